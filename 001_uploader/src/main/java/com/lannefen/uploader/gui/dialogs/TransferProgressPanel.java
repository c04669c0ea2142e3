/*
 * Shows a determinate overlay for a transfer: a 0 to 100 progress bar, the current file name and a
 * status line built from a localized template. The constructor adds a cancel button beside the
 * inherited stop button. showOverlay decides on each show whether the content panel and the cancel
 * button are visible. updateProgress is the per-update entry point, and cancel passes the request
 * to the handler given at construction. contains can treat the area of one chosen component as
 * outside the panel.
 */
package com.lannefen.uploader.gui.dialogs;

import com.lannefen.uploader.MessageLogger;
import com.lannefen.uploader.gui.ContainerFocusPolicy;
import com.lannefen.uploader.gui.ContextMenuHost;
import com.lannefen.uploader.gui.FocusOrder;
import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.util.PaneLayout;
import com.lannefen.uploader.util.PendingValue;
import com.lannefen.uploader.view.UploaderContext;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Rectangle;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public final class TransferProgressPanel extends ProgressPanel implements ContextMenuHost
{
    /**
     * May be null, in which case cancel does nothing.
     */
    final CancelHandler handler;
    private JButton cancelButton;
    private JComponent excludedComponent;

    public TransferProgressPanel(UploaderContext uploader, CancelHandler handler)
    {
        super(uploader);

        this.context.localizationListeners.add(this);

        this.handler = handler;

        this.progressBar.setIndeterminate(false);
        this.progressBar.setMaximum(100);
        this.progressBar.setMinimum(0);
        this.progressBar.setFocusable(true);

        this.cancelButton = new JButton();
        this.cancelButton.setFont(this.context.getDefaultFont());
        // Stays hidden until showOverlay finds the one-pane layout and the visibility flag both
        // set.
        this.cancelButton.setVisible(false);
        this.cancelButton.addActionListener(new TransferButtonListener(this));

        // Removed and re-added so the cancel button takes column 1 and stop sits to its right in
        // column 2.
        this.buttonPanel.remove(this.stopButton);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        // One constraints object serves both adds; GridBagLayout keeps its own copy on add, so the
        // second call does not move the first button. Cancel gets a 9 px right gap and stop gets
        // 18 px.
        this.buttonPanel.add(this.cancelButton, placeConstraints(gridBagConstraints, 1, 0, 0, 9, 9, 8));
        this.buttonPanel.add(this.stopButton, placeConstraints(gridBagConstraints, 2, 0, 0, 18, 9, 8));

        this.updateTexts(1);

        // Tab order is stop, then cancel.
        this.setFocusTraversalPolicy(new ContainerFocusPolicy(new FocusOrder(Arrays.asList(new Component[] {
                this.stopButton, this.cancelButton }))));
    }

    // Only gridx and the right inset are taken from the arguments; the rest is fixed.
    private static GridBagConstraints placeConstraints(GridBagConstraints gridBagConstraints,
            int gridx, int gridy, int left, int right, int top, int bottom) 
    {
        gridBagConstraints.gridx = gridx;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets.left = 0;
        gridBagConstraints.insets.right = right;
        gridBagConstraints.insets.top = 9;
        gridBagConstraints.insets.bottom = 8;
        return gridBagConstraints;
    }

    public final void updateTexts(int changed) 
    {
        if ((changed & 1) != 0) 
        {
            this.titleLabel.setText(this.context.transferTitleText.getValue());
            this.headerLabel.setText(this.titleLabel.getText());
            this.stopButton.setText(this.context.transferStopButtonText.getValue());
            this.cancelButton.setText(this.context.transferCancelButtonText.getValue());
        }
    }

    public final void setStatus()
    {
        this.statusLabel.setText(this.context.transferStatusText.getValue());
    }

    @Override
    public final void showOverlay() {
        this.contentPanel.setVisible(this.context.progressContentVisible.get());
        // Re-enabled on every show, whatever state the last transfer left it in.
        this.stopButton.setEnabled(true);

        // Checked on each show, so a change of layout or setting takes effect the next time the
        // panel opens.
        this.cancelButton.setVisible(this.context.paneLayout.get() == PaneLayout.OnePane
                                        && this.context.cancelButtonVisible.get());
        super.showOverlay();
    }

    public final void updateProgress(int percentComplete, String fileName,
            int completedFiles, int totalFiles, long completedBytes,
            long totalBytes) 
    {
        // The bar's range is 0 to 100, and its model pins values outside that range to the nearest
        // end.
        this.progressBar.setValue(percentComplete);
        this.fileNameLabel.setText(fileName);
        // The waiting text appears only when neither files nor bytes are done; a single completed
        // file or byte switches to the progress template.
        if (completedFiles == 0 && completedBytes == 0) {
            this.statusLabel.setText(this.context.transferWaitingText.getValue());
        } else {
            // Each placeholder gets its value; for example, 3 of 10 files gives [files] 3 and
            // [totalFiles] 10, and byte counts are formatted by MessageLogger.formatSize.
            PendingValue[] replacements = new PendingValue[] {
                    new PendingValue("[files]", String.valueOf(completedFiles)),
                    new PendingValue("[totalFiles]", String.valueOf(totalFiles)),
                    new PendingValue("[bytes]", MessageLogger.formatSize(
                            completedBytes, this.context)),
                    new PendingValue("[totalBytes]", MessageLogger.formatSize(
                            totalBytes, this.context)), };
            this.statusLabel.setText(CommonUtils.applyReplacements(this.context.transferProgressTemplateText.getValue(), replacements));
        }
    }

    @Override
    protected final void cancel() 
    {
        if (this.handler != null)
            this.handler.cancel(0);
    }

    public final void setExcludedComponent(JComponent excludedComponent) {
        this.excludedComponent = excludedComponent;
    }

    // Points over the excluded component do not belong to this panel.
    @Override
    public final boolean contains(int x, int y) {
        if (this.excludedComponent != null) {
            // Built from the component's size at its own origin, then converted into this panel's
            // coordinates. It is redone on every call, so it follows the component's moves and
            // resizes.
            Rectangle excludedRect = new Rectangle(
                                            this.excludedComponent.getSize());
            excludedRect = SwingUtilities.convertRectangle(
                    this.excludedComponent, excludedRect, this);
            if (excludedRect.contains(x, y))
                return false;
        }
        return super.contains(x, y);
    }

}
