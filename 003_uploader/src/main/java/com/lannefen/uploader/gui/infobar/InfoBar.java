/*
 * A notification bar whose reported height animates. show sets the message and background,
 * restarts currentHeight at 0 and starts a 15 ms slide timer. The size methods report
 * currentHeight while active and 0 otherwise, so the parent's layout gives an inactive bar no
 * room. A one-shot hide timer handles message timeouts. dismiss stops both timers, collapses the
 * bar and notifies the close listener.
 */
package com.lannefen.uploader.gui.infobar;

import com.lannefen.uploader.view.UploaderContext;
import com.lannefen.uploader.gui.CustomizableComponent;
import com.lannefen.uploader.gui.buttons.StatefulIconButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

public final class InfoBar extends JPanel
{
    private JLabel messageLabel;
    private StatefulIconButton closeButton;
    /**
     * When false, both size methods report height 0.
     */
    boolean active;
    /**
     * One label line's height plus 10 pixels of padding, used as the content box's preferred
     * height.
     */
    int fullHeight;
    // Grown by the slide timer while the bar appears.
    int currentHeight;
    Timer slideTimer;
    private Timer hideTimer;
    private ActionListener closeListener;
    private final UploaderContext context;

    public InfoBar(ActionListener closeListener, UploaderContext context)
    {
        this.closeListener = closeListener;
        this.context = context;
        this.active = false;
        // The label gets one character of text only so its height h for one line can be measured.
        // h also sizes the square close button.
        this.messageLabel = new JLabel("1");
        this.messageLabel.validate();
        int h = this.messageLabel.getPreferredSize().height;
        this.messageLabel.setMinimumSize(new Dimension(5, h));
        this.fullHeight = h + 10;
        this.closeButton = new StatefulIconButton(this.context, CustomizableComponent.InformationBarCloseButton, "");
        this.closeButton.addActionListener(new CloseButtonListener(this));
        this.closeButton.setPreferredSize(new Dimension(h, h));
        this.closeButton.setBackground(null);
        Box box = Box.createHorizontalBox();
        box.setAlignmentY(1.0F);
        box.add(Box.createHorizontalStrut(5));
        box.add(this.messageLabel);
        box.add(Box.createHorizontalGlue());
        box.add(Box.createHorizontalStrut(5));
        box.add(this.closeButton);
        box.add(Box.createHorizontalStrut(5));
        // The very large preferred width lets the box span whatever width the bar gets. Anchored
        // South, it sits at the bar's bottom edge while the bar is still shorter than fullHeight.
        box.setPreferredSize(new Dimension(10000, this.fullHeight));
        // A one-pixel line along the bottom edge only.
        this.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, this.context.panelBorderColor.getColor()));
        this.setLayout(new BorderLayout());
        this.add(box, "South");
        this.setDoubleBuffered(true);
        this.validate();
        this.slideTimer = new Timer(15, new SlideTimerListener(this));
        this.hideTimer = new Timer(0, new HideTimerListener(this));
        // Fires once, after a delay that show sets per message.
        this.hideTimer.setRepeats(false);
    }

    public final boolean isActive()
    {
        return this.active;
    }

    public final void show(InfoBarMessage message)
    {
        this.messageLabel.setFont(this.context.getPrimaryFont());
        message.applyTo(this.messageLabel);
        this.setBackground(message.getBackgroundColor());
        // Stopping first keeps an earlier message's timeout from hiding this one. A timeout of 0
        // or less leaves the bar up until it is dismissed.
        this.hideTimer.stop();
        if (message.getTimeout() > 0)
        {
            this.hideTimer.setInitialDelay(message.getTimeout());
            this.hideTimer.start();
        }

        this.active = true;
        this.slideTimer.start();
        // Each show restarts the slide from zero height, even if the bar was already open.
        this.currentHeight = 0;
        // The parent re-runs its layout so it picks up the changed preferred height.
        if (this.getParent() != null)
            ((JComponent)this.getParent()).revalidate();

    }

    final void dismiss()
    {
        this.active = false;
        this.slideTimer.stop();
        this.hideTimer.stop();
        if (this.getParent() != null)
            ((JComponent)this.getParent()).revalidate();

        // The close listener receives a null event.
        this.closeListener.actionPerformed(null);
    }

    @Override
    public final Dimension getPreferredSize()
    {
        // Width comes from the normal layout; only the height is overridden.
        return this.active ? new Dimension(super.getPreferredSize().width, this.currentHeight) : new Dimension(super.getPreferredSize().width, 0);
    }

    @Override
    public final Dimension getMinimumSize()
    {
        return this.active ? new Dimension(super.getMinimumSize().width, this.currentHeight) : new Dimension(super.getMinimumSize().width, 0);
    }
}
