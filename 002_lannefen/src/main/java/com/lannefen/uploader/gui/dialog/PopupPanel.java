package com.lannefen.uploader.gui.dialog;

import com.lannefen.uploader.gui.ComponentListFocusPolicy;
import com.lannefen.uploader.gui.FocusFlagsListener;
import com.lannefen.uploader.gui.FocusItemList;
import com.lannefen.uploader.gui.LinkLabel;
import com.lannefen.uploader.gui.border.CalloutBorder;
import com.lannefen.uploader.gui.border.CalloutShape;
import com.lannefen.uploader.gui.text.PopupTextArea;
import com.lannefen.uploader.watermark.UploaderContext;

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

public final class PopupPanel extends BasePopupPanel implements FocusFlagsListener {
   private CalloutShape popupLayout;
   PopupTextArea list;
   private LinkLabel input;
   private JLabel label;
   private JButton button;
   private Runnable onClose;
   boolean dismissed;

   public PopupPanel(UploaderContext context) {
      super(context);
      super.context.listeners.add(this);
      super.setLayout(null);
      this.popupLayout = new CalloutShape(7, super.context.accentColor.getValue(), super.context.highlightColor.getValue());
      this.list = new PopupTextArea(super.context);
      this.list.setSelectionColor(super.context.selectionColor.getValue());
      this.list.setForeground(super.context.textColor.getValue());
      this.list.setBackground(super.context.backgroundColor.getValue());
      this.list.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
      JScrollPane pane = new JScrollPane(this.list, 20, 31);
      pane.setPreferredSize(new Dimension(180, 50));
      pane.setBorder(BorderFactory.createLineBorder(super.context.accentColor.getValue()));
      this.input = new LinkLabel(super.context);
      this.input.setFont(super.context.getFont());
      this.label = new JLabel();
      this.label.setFont(super.context.getFont());
      this.label.setForeground(super.context.textColor.getValue());
      this.button = new JButton();
      this.button.setFont(super.context.getFont());
      Box panel = Box.createHorizontalBox();
      panel.add(this.input);
      panel.add(this.label);
      panel.add(Box.createHorizontalGlue());
      panel.add(this.button);
      this.onFlagsChanged(1);
      super.body.setBorder(new CalloutBorder(null, this.popupLayout));
      super.body.setLayout(new BoxLayout(super.body, 1));
      super.body.add(pane);
      super.body.add(Box.createVerticalStrut(4));
      super.body.add(panel);
      this.addMouseMotionListener(new PopupMouseMotionHandler(this));
      this.addMouseListener(new PopupMouseHandler(this));
      KeyListener closeKeyHandler = new PopupEscapeHandler(this);
      this.button.addKeyListener(closeKeyHandler);
      this.button.addActionListener(new PopupActionHandler(this));
      this.input.addKeyListener(closeKeyHandler);
      this.input.setAction(new PopupCloseAction(this));
      this.list.addKeyListener(new PopupKeyHandler(this));
      this.setFocusCycleRoot(true);
      this.setFocusTraversalPolicyProvider(true);
      this.setFocusTraversalPolicy(new ComponentListFocusPolicy(new FocusItemList(Arrays.asList(new Component[]{this.list, this.button, this.input}))));
   }

   public final void onFlagsChanged(int flags) {
      if ((flags & 1) != 0) {
         this.input.setText(super.context.linkText.getValue());
         this.label.setText(super.context.labelText.getValue());
         this.button.setText(super.context.buttonText.getValue());
      }

   }

   public final String getText() {
      return this.list.getText();
   }

   public final boolean isDismissed() {
      return this.dismissed;
   }

   public final void show(Point location, String list, Runnable onClose) {
      this.list.setText(list);
      super.showPanel();
      Point p = new Point(location);
      Dimension rootPaneSize = this.getRootPane().getSize();
      Dimension prefSize = super.body.getPreferredSize();
      // Shown below the point, or above it and shifted left when it would not fit
      int x = location.x - 25;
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

      super.body.setBounds(x, y, prefSize.width, prefSize.height);
      this.popupLayout.setArrow(arrowUp, arrowPosition);
      this.onClose = onClose;
      this.dismissed = false;
      this.list.requestFocusInWindow();
   }

   @Override
   public final void hidePanel() {
      super.hidePanel();
      if (this.onClose != null) {
         this.onClose.run();
      }

   }
}
