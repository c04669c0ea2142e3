/*
 * Overlay popup for editing a text, drawn as a speech bubble that points at a given location. show
 * fills the text area, places the content panel below or above the point and stores a close
 * callback. The save button and plain Enter close the popup as kept, while the cancel link, Escape
 * and a press outside set dismissed first. Every one of these closes through hideOverlay, which
 * runs the callback, and the callback can then read getText and isDismissed.
 */
package com.lannefen.uploader.gui.dialog;

import com.lannefen.uploader.gui.ComponentListFocusPolicy;
import com.lannefen.uploader.gui.FocusFlagsListener;
import com.lannefen.uploader.gui.FocusItemList;
import com.lannefen.uploader.gui.LinkLabel;
import com.lannefen.uploader.gui.border.ShadowBorder;
import com.lannefen.uploader.gui.border.SpeechBubbleBorder;
import com.lannefen.uploader.gui.imageeditor.PlaceholderTextArea;
import com.lannefen.uploader.view.UploaderContext;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.KeyListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

public final class PopupPanel extends OverlayPanel implements FocusFlagsListener {
   private SpeechBubbleBorder popupLayout;
   /**
    * Package-visible so the key handler can insert line breaks into it.
    */
   PlaceholderTextArea list;
   private LinkLabel input;
   private JLabel label;
   private JButton button;
   private Runnable onClose;
   /**
    * Reset to false by each show; the cancel link, Escape and outside presses set it.
    */
   boolean dismissed;

   public PopupPanel(UploaderContext context) {
      super(context);
      // Added so that onFlagsChanged can refresh the button, hint and link texts when bit 1 is
      // set.
      super.context.changeNotifier.addListener(this);
      // With no layout manager the content panel keeps exactly the bounds that show gives it.
      super.setLayout(null);
      this.popupLayout = new SpeechBubbleBorder(7, super.context.informationBarMessageColor.getColor(), super.context.checkedItemTextColor.getColor());
      this.list = new PlaceholderTextArea(super.context);
      this.list.setSelectionColor(super.context.selectionColor.getColor());
      this.list.setForeground(super.context.textColor.getColor());
      this.list.setBackground(super.context.backgroundColor.getColor());
      this.list.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
      // 20 shows a vertical scrollbar when needed and 31 never shows a horizontal one.
      JScrollPane pane = new JScrollPane(this.list, 20, 31);
      pane.setPreferredSize(new Dimension(180, 50));
      pane.setBorder(BorderFactory.createLineBorder(super.context.informationBarMessageColor.getColor()));
      this.input = new LinkLabel(super.context);
      this.input.setFont(super.context.getPrimaryFont());
      this.label = new JLabel();
      this.label.setFont(super.context.getPrimaryFont());
      this.label.setForeground(super.context.textColor.getColor());
      this.button = new JButton();
      this.button.setFont(super.context.getPrimaryFont());
      Box panel = Box.createHorizontalBox();
      panel.add(this.input);
      panel.add(this.label);
      panel.add(Box.createHorizontalGlue());
      panel.add(this.button);
      this.onFlagsChanged(1);
      super.contentPanel.setBorder(new ShadowBorder(null, this.popupLayout));
      super.contentPanel.setLayout(new BoxLayout(super.contentPanel, BoxLayout.Y_AXIS));
      super.contentPanel.add(pane);
      super.contentPanel.add(Box.createVerticalStrut(4));
      super.contentPanel.add(panel);
      // The mouse listeners on the overlay keep presses and motion from reaching the components
      // beneath it.
      this.addMouseMotionListener(new PopupMouseMotionHandler(this));
      this.addMouseListener(new PopupMouseHandler(this));
      KeyListener closeKeyHandler = new PopupEscapeHandler(this);
      this.button.addKeyListener(closeKeyHandler);
      this.button.addActionListener(new PopupActionHandler(this));
      this.input.addKeyListener(closeKeyHandler);
      this.input.setAction(new PopupCloseAction(this));
      this.list.addKeyListener(new PopupKeyHandler(this));
      // While the popup is shown, focus cycles only among the text area, the save button and the
      // cancel link, in that order.
      this.setFocusCycleRoot(true);
      this.setFocusTraversalPolicyProvider(true);
      this.setFocusTraversalPolicy(new ComponentListFocusPolicy(new FocusItemList(Arrays.asList(new Component[]{this.list, this.button, this.input}))));
   }

   public final void onFlagsChanged(int flags) {
      if ((flags & 1) != 0) {
         this.input.setText(super.context.cancelText.getValue());
         this.label.setText(super.context.escHint.getValue());
         this.button.setText(super.context.saveButton.getValue());
      }

   }

   public final String getText() {
      return this.list.getText();
   }

   public final boolean isDismissed() {
      return this.dismissed;
   }

   // the description editor's callers ask whether the edit was cancelled
   public final boolean isCancelled() {
      return this.dismissed;
   }

   public final void show(Point location, String list, Runnable onClose) {
      this.list.setText(list);
      super.showOverlay();
      Point p = new Point(location);
      Dimension rootPaneSize = this.getRootPane().getSize();
      Dimension prefSize = super.contentPanel.getPreferredSize();
      // Shown below the point, or above it and shifted left when it would not fit
      int x = location.x - 25;
      // For example, with a 400 by 380 root pane and a 200 by 120 content panel, the point (100,
      // 300) gives x 75, y 180 and a downward arrow at 25, while (350, 50) gives x 175, y 50 and
      // an upward arrow at 175, still over the point.
      int y = location.y - (p.y + prefSize.height > rootPaneSize.height ? prefSize.height : 0);
      boolean arrowUp = true;
      int arrowPosition = 25;
      if (x + prefSize.width > rootPaneSize.width) {
         arrowPosition = prefSize.width - 25;
         x = p.x - arrowPosition;
      }

      if (p.y + prefSize.height > rootPaneSize.height) {
         arrowUp = false;
      }

      super.contentPanel.setBounds(x, y, prefSize.width, prefSize.height);
      this.popupLayout.setPointer(arrowUp, arrowPosition);
      // The callback is kept after closing, so any later hideOverlay runs it again until the next
      // show replaces it.
      this.onClose = onClose;
      this.dismissed = false;
      // Focus goes to the text area so typing starts there at once.
      this.list.requestFocusInWindow();
   }

   @Override
   public final void hideOverlay() {
      // Hides first, so the callback runs with the popup already gone and can read the final text
      // and dismissed flag.
      super.hideOverlay();
      if (this.onClose != null) {
         this.onClose.run();
      }

   }
}
