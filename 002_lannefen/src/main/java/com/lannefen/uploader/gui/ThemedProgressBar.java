/*
 * Draws a progress bar with a text label laid over it, and rebuilds the label text from the
 * current value whenever the value changes, a flags notification has its lowest bit set, or a size
 * is requested. The label sits at index 0 in a vertical BoxLayout and is centred horizontally
 * inside the bar.
 */
package com.lannefen.uploader.gui;

import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.view.UploaderContext;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/** 
 * A JProgressBar that shows its progress in percents in a label centered along the X axis.
 */
public final class ThemedProgressBar extends JProgressBar implements FocusFlagsListener {

    private final UploaderContext context;

    private final JLabel percentLabel;

    public ThemedProgressBar(final UploaderContext context, final int aValue, final int aMax) {
        super(0, 0, 100);
        this.context = context;
        this.context.changeNotifier.addListener(this);

        percentLabel = new JLabel();
        percentLabel.setOpaque(false);
        percentLabel.setBorder(BorderFactory.createEmptyBorder(3, 12, 0, 12));
        percentLabel.setAlignmentX(0.5f); // center
        percentLabel.setFont(this.context.getDefaultFont());

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(percentLabel, 0);

        updateText();
    }

    public final void onFlagsChanged(final int flags) {
        if ((flags & 1) != 0)
            updateText();
    }

    private void updateText() {
        // A space keeps one line of text in the label, so its height does not collapse while the
        // value is 0 or less.
        String textToSet = " ";
        if (getValue() > 0)
            textToSet = CommonUtils.replaceLiteralFirst(context.uploadingProgressMessage.getValue(), "[percents]", Integer.toString(getValue()));
        percentLabel.setText(textToSet);
    }

    @Override
    public final void setValue(final int n) {
        super.setValue(n);
        updateText();
    }

    @Override
    public final Dimension getPreferredSize() {
        // The text is refreshed first so the measured label matches the current value. Example: a
        // bar 146 wide and a label 40×16 give max(146, 40 + 24) = 146 wide and 16 + 3 = 19 high.
        updateText();
        Dimension labelSize = percentLabel.getPreferredSize();
        int width = Math.max(super.getPreferredSize().width, labelSize.width + 12 * 2);
        int height = labelSize.height + 3;
        return new Dimension(width, height);
    }

    @Override
    public final Dimension getMinimumSize() {
        return getPreferredSize();
    }
}
