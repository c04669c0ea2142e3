/*
 * Shows an indeterminate progress overlay while files are being added, with a cancel button that
 * sets the file selection state to cancel completely. start stores that state, shows the overlay
 * and starts a repeating 300 ms timer. hideOverlay, also reached through stop, hides it and stops
 * the timer. Texts come from the context and are refreshed when the change notifier reports flag
 * bit 1.
 */
package com.lannefen.uploader.gui.dialogs;

import com.lannefen.uploader.FileSelectionState;
import com.lannefen.uploader.ValidationAction;
import com.lannefen.uploader.gui.FocusFlagsListener;
import com.lannefen.uploader.gui.dialog.ProgressPanel;
import com.lannefen.uploader.gui.dialog.ProgressTimerListener;
import com.lannefen.uploader.view.UploaderContext;

import javax.swing.Timer;

public final class IndeterminateProgressPanel extends ProgressPanel implements FocusFlagsListener
{
    /**
     * Set by start and used by onCancel, so it is null until the first start.
     */
    public FileSelectionState uploader;
    public final Timer timer;

    public IndeterminateProgressPanel(UploaderContext uploader)
    {
        super(uploader);
        
        this.context.changeNotifier.addListener(this);

        progressBar.setIndeterminate(true);

        onFlagsChanged(1);

        timer = new Timer(300, new ProgressTimerListener(this));
        timer.setRepeats(true);
        // With no initial delay, the first tick fires as soon as start runs, then every 300 ms.
        timer.setInitialDelay(0);
    }

    public final void onFlagsChanged(int changed)
    {
        if((changed & 1) != 0)
        {
            this.titleLabel.setText(this.context.addingFilesMessage.getValue());
            this.headerLabel.setText(this.titleLabel.getText());
            this.cancelButton.setText(this.context.cancelAddingButton.getValue());
        }
    }


    @Override
    protected final void onCancel() 
    {
        uploader.setStatus(ValidationAction.CancelCompletely);
    }

    public final void start(FileSelectionState uploader) {
        this.uploader = uploader;
        super.showOverlay();
        timer.start();
    }

    /** Ends what start began: hides the panel and stops its timer. */
    public final void stop() {
        hideOverlay();
    }

    @Override
    public final void hideOverlay() {
        super.hideOverlay();
        timer.stop();
    }

}
