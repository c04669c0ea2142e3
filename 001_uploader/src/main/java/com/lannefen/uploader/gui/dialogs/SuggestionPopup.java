/*
 * Shows a callout-shaped overlay holding an editable text area, a link, a label and a button,
 * placed next to a point in the root pane. show fills in the text and shows the overlay, then
 * sizes and positions the content panel by hand and points the callout arrow at the point. Hiding
 * runs the callback passed to show. cancel marks the popup cancelled first, so callers can tell a
 * cancel from a normal close through isCancelled and read the text through getSelectedText. Labels
 * follow language changes through updateTexts.
 */
package com.lannefen.uploader.gui.dialogs;

import com.lannefen.uploader.gui.ContainerFocusPolicy;
import com.lannefen.uploader.gui.ContextMenuHost;
import com.lannefen.uploader.gui.FocusOrder;
import com.lannefen.uploader.gui.LinkLabel;
import com.lannefen.uploader.gui.callout.CalloutArrow;
import com.lannefen.uploader.gui.callout.CalloutBorder;
import com.lannefen.uploader.gui.imageeditor.PlaceholderTextArea;
import com.lannefen.uploader.view.UploaderContext;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

public final class SuggestionPopup extends OverlayPanel implements ContextMenuHost
{
    /**
     * Shared with the border; show moves its tail so it points at the invoking point.
     */
    private CalloutArrow arrow;
    PlaceholderTextArea list;
    private LinkLabel input;
    private JLabel label;
    private JButton button;
    private Runnable onHide;

    /**
     * Reset to false on every show and set by cancel before hiding.
     */
    boolean cancelled;

    public SuggestionPopup(UploaderContext uploader)
    {
        super(uploader);
        
        this.context.localizationListeners.add(this);

        // With no layout manager, show places the content panel with setBounds.
        this.setLayout(null);

        this.arrow = new CalloutArrow(7, this.context.popupBorderColor.getValue(), this.context.popupFillColor.getValue());

        this.list = new PlaceholderTextArea(this.context);
        this.list.setSelectionColor(this.context.popupSelectionColor.getValue());
        this.list.setForeground(this.context.popupTextColor.getValue());
        this.list.setBackground(this.context.popupBackgroundColor.getValue());
        this.list.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));

        JScrollPane listPane = new JScrollPane(this.list, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // The preferred 180x50 area sets the popup's base size; only a vertical scroll bar can
        // appear.
        listPane.setPreferredSize(new Dimension(180, 50));
        listPane.setBorder(BorderFactory.createLineBorder(this.context.popupBorderColor.getValue()));

        this.input = new LinkLabel(this.context);
        this.input.setFont(this.context.getDefaultFont());

        this.label = new JLabel();
        this.label.setFont(this.context.getDefaultFont());
        this.label.setForeground(this.context.popupTextColor.getValue());

        this.button = new JButton();
        this.button.setFont(this.context.getDefaultFont());

        Box inputBox = Box.createHorizontalBox();
        inputBox.add(this.input);
        inputBox.add(this.label);
        inputBox.add(Box.createHorizontalGlue());
        inputBox.add(this.button);

        this.updateTexts(1);

        this.contentPanel.setBorder(new CalloutBorder(null, this.arrow));
        this.contentPanel.setLayout(new BoxLayout(this.contentPanel, BoxLayout.Y_AXIS));
        this.contentPanel.add(listPane);
        this.contentPanel.add(Box.createVerticalStrut(4));
        this.contentPanel.add(inputBox);

        MouseMotionListener mouseMotion = new PopupMouseMotionListener(this);
        MouseListener mouse = new PopupMouseListener(this);
        this.addMouseMotionListener(mouseMotion);
        this.addMouseListener(mouse);
        
        KeyListener onEscape = new PopupKeyListener(this);
        this.button.addKeyListener(onEscape);
        this.button.addActionListener(new PopupButtonListener(this));
        this.input.addKeyListener(onEscape);
        this.input.addLinkListener(new PopupLinkListener(this));
        this.list.addKeyListener(new PopupTextKeyListener(this));

        // Makes the popup its own focus cycle, so Tab moves among the list, button and link in
        // that order and wraps around.
        this.setFocusCycleRoot(true);
        this.setFocusTraversalPolicyProvider(true);
        this.setFocusTraversalPolicy(new ContainerFocusPolicy(new FocusOrder(Arrays.asList(new Component[] {
                list, button, input }))));
    }

    public final void updateTexts(int changed) {
        if ((changed & 1) != 0) {
            this.input.setText(this.context.popupLinkText.getValue());
            this.label.setText(this.context.popupLabelText.getValue());
            this.button.setText(this.context.popupButtonText.getValue());
        }
    }

    public final String getSelectedText()
    {
        // Returns the whole text of the area as edited, not a selection within it.
        return this.list.getText();
    }

    public final boolean isCancelled() {
        return this.cancelled;
    }

    public final void show(Point invokerLocation, String extString,
            Runnable internalCallback) {
        this.list.setText(extString);
        // Shown before measuring, so the preferred size is read with the new text in place.
        super.showOverlay();

        Dimension rootPaneSize = this.getRootPane().getSize();
        Dimension bestSize = this.contentPanel.getPreferredSize();

        // By default the popup starts 25 px left of the point and the tail sits 25 px in, so the
        // tail lands on the point; upper stays true while the popup hangs below the point.
        int tailRightShift = 25;
        boolean upper = true;

        int x = invokerLocation.x - 25;
        int y = invokerLocation.y;

        // Keep the popup inside the root pane: shift it left or place it above the point.
        if (x + bestSize.width > rootPaneSize.width) {
            // For example, with root width 800, popup width 200 and point x 700, the default 675 +
            // 200 overflows, so x becomes 525 and the tail shifts to 175, again landing on 700.
            x = invokerLocation.x - (bestSize.width - 25);
            tailRightShift = bestSize.width - 25;
        }

        if (y + bestSize.height > rootPaneSize.height) {
            // For example, with root height 600, popup height 120 and point y 550, the popup would
            // end at 670, so it moves up to y 430 and ends at the point.
            y = invokerLocation.y - bestSize.height;
            upper = false;
        }

        this.contentPanel.setBounds(x, y, bestSize.width,
                bestSize.height);
        this.arrow.setTailPosition(upper, tailRightShift);

        // Stored so hideOverlay can run it; it is not cleared, so each later hide runs it again
        // until the next show replaces it.
        this.onHide = internalCallback;
        this.cancelled = false;

        // Focus goes to the text area so typing edits it right away.
        this.list.requestFocusInWindow();
    }

    @Override
    public final void hideOverlay()
    {
        super.hideOverlay();

        // If show was given no callback, hiding just hides.
        if (this.onHide != null)
            this.onHide.run();
    }

    // Marks the popup as cancelled before hiding it.
    static void cancel(SuggestionPopup popup) {
        // Set first so the callback run by hideOverlay already sees isCancelled as true.
        popup.cancelled = true;
        popup.hideOverlay();
    }
}
