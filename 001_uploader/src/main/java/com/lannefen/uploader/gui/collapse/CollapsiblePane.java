/*
 * Builds a side panel with a header (text label and toggle button) above scrollable content, which
 * collapses or expands by moving the divider of a JSplitPane it is given. The collapsed state is
 * never stored: isCollapsed works it out each time from the divider position. paintComponent then
 * removes or re-adds the content, sets the toggle's look to match, and draws three dots when
 * collapsed. The toggle's action runs toggleCollapsed, which saves or restores the divider
 * location. Nothing collapses until setSplitPane has been called.
 */
package com.lannefen.uploader.gui.collapse;

import com.lannefen.uploader.gui.ContainerFocusPolicy;
import com.lannefen.uploader.gui.ContextMenuHost;
import com.lannefen.uploader.gui.ThemedPanel;
import com.lannefen.uploader.gui.buttons.ToggleButton;
import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.view.UploaderContext;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public final class CollapsiblePane extends JPanel implements ContextMenuHost, ActionListener {
    private static final long serialVersionUID = 1L;
    private ThemedPanel header = null;
    private JLabel textLabel = new JLabel();
    ToggleButton toggle = new ToggleButton(true);
    ScrollablePanel content = null;
    private JSplitPane splitPane = null;
    private UploaderContext settings = null;

    /**
     * Divider location saved at the last collapse and restored on expand. Its starting value of -1
     * is below any threshold, so the first expand computes a width instead.
     */
    private int savedDivider = -1;
    private Color dotColor = null;

    public CollapsiblePane(ScrollablePanel pp, UploaderContext c) {
        this.settings = c;
        this.settings.settingsListeners.register(this);

        this.header = new ThemedPanel(this.settings.headerColors.get(0), this.settings.headerColors.get(1), this.settings.headerStyle.getValue());

        this.content = pp;

        CollapsiblePane p = this;
        p.setBackground(p.settings.panelBackground.getValue());

        p.dotColor = CommonUtils.shadeColor(p.getBackground());

        p.textLabel.setFont(p.settings.getHeaderFont());
        p.textLabel.setForeground(p.settings.headerTextColor.getValue());

        // A single space gives the label a text height for the layout pass below;
        // onSettingsChanged(1) at the end sets the real text.
        p.textLabel.setText(" ");
        p.textLabel.setBorder(BorderFactory.createEmptyBorder(4, 10, 4, 10));

        p.header.setLayout(new BoxLayout(p.header, BoxLayout.X_AXIS));
        p.header.setBorder(BorderFactory.createEmptyBorder());
        p.header.add(p.textLabel);
        p.header.add(Box.createHorizontalGlue());
        p.header.add(p.toggle);

        p.header.getLayout().layoutContainer(p.header);
        p.header.addMouseListener(new HeaderClickListener(p));

        p.textLabel.setMinimumSize(new Dimension(0, 0));
        p.toggle.addActionListener(p);

        p.addMouseListener(new PanelClickListener(p));

        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        p.setMinimumSize(p.toggle.getPreferredSize());

        p.add(p.header);
        // The content must sit at index 1, right after the header, because paintComponent removes
        // and re-adds it by that index.
        p.add(p.content, 1);
        p.add(Box.createVerticalGlue());
        p.onSettingsChanged(1);

        p.setFocusTraversalPolicyProvider(true);
        p.setFocusTraversalPolicy(new ContainerFocusPolicy(new FocusOrderPolicy(p)));
    }

    public final void setHeaderHeight(int h) {
        this.header.setMinimumSize(new Dimension(this.getMinimumSize().width, h));
        this.header.setPreferredSize(new Dimension(this.getPreferredSize().width, h));
        this.invalidate();
    }

    @Override
    public final void onSettingsChanged(int section) {
        if ((section & 1) != 0) {
            this.textLabel.setText(this.settings.paneHeaderText.getValue());
        }
    }

    public final void setSplitPane(JSplitPane sp) {
        this.splitPane = sp;
    }

    /**
     * Only the content's two scroll bars are switched, since super.setEnabled is not called, so
     * the pane's own enabled state stays as it was.
     */
    @Override
    public final void setEnabled(boolean b) {
        this.content.getVerticalScrollBar().setEnabled(b);
        this.content.getHorizontalScrollBar().setEnabled(b);
    }

    @Override
    protected final void paintComponent(Graphics g) {
        if (this.isCollapsed()) {
            if (this.content.getParent() != null) {
                this.remove(1);
                this.validate();
            }
            this.toggle.setCollapsed(true);
        } else {
            if (this.content.getParent() == null) {
                this.add(this.content, 1);
                this.validate();
            }
            this.toggle.setCollapsed(false);
        }
        super.paintComponent(g);

        if (this.isCollapsed()) {
            // three dots in the middle mark the collapsed pane
            g.setColor(this.dotColor);

            ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);

            // Each dot is a 4x4 oval whose top-left corner is on the centre column, with the
            // others 10 pixels above and below. In a 40x300 pane the ovals start at (20,140),
            // (20,150) and (20,160).
            int centerX = this.getWidth() / 2;
            int centerY = this.getHeight() / 2;

            g.fillOval(centerX, centerY, 4, 4);
            g.fillOval(centerX, centerY - 10, 4, 4);
            g.fillOval(centerX, centerY + 10, 4, 4);
        }
    }

    /**
     * With no split pane the pane always reads as expanded. Example: a toggle 24 wide and a left
     * inset of 2 make any divider location up to 26 count as collapsed.
     */
    final boolean isCollapsed() {
        if (this.splitPane == null) {
            return false;
        }
        return this.splitPane.getDividerLocation() <= this.toggle.getWidth() + this.splitPane.getInsets().left;
    }

    final void toggleCollapsed() {
        if (this.splitPane == null) {
            return;
        }

        if (this.isCollapsed()) {
            this.content.setFocusable(false);

            // With no usable saved width, as on the first expand, the code takes the wider
            // preferred width of header and content plus the left inset, capped so the right
            // component keeps its minimum width.
            if (this.savedDivider <= this.toggle.getWidth() + this.splitPane.getInsets().left) {
                this.savedDivider = this.splitPane.getInsets().left + Math.max(this.header.getPreferredSize().width, this.content.getPreferredSize().width);

                // Example: a split pane 800 wide with insets 2 and 2, a divider of 5 and a right
                // minimum of 300 gives max 491, so a wanted 602 is cut to 491.
                int max = this.splitPane.getWidth() - this.splitPane.getInsets().left - this.splitPane.getInsets().right - this.splitPane.getDividerSize() - this.splitPane.getRightComponent().getMinimumSize().width;

                if (this.savedDivider > max) {
                    this.savedDivider = max;
                }
            }
            this.splitPane.setDividerLocation(this.savedDivider);
        } else {
            this.content.setFocusable(true);

            this.savedDivider = this.splitPane.getDividerLocation();

            // Putting the divider exactly at the threshold makes isCollapsed true from here on,
            // and the next repaint drops the content.
            this.splitPane.setDividerLocation(this.toggle.getWidth() + this.splitPane.getInsets().left);

            this.setBackground(this.settings.panelBackground.getValue());
            this.dotColor = CommonUtils.shadeColor(this.getBackground());
        }
    }

    public final void actionPerformed(ActionEvent e) {
        this.toggleCollapsed();
    }
}
