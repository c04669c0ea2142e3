package com.lannefen.uploader.gui.dialogs;

import com.lannefen.uploader.FileSelectionState;
import com.lannefen.uploader.ValidationAction;
import com.lannefen.uploader.gui.ContextMenuHost;
import com.lannefen.uploader.view.UploaderContext;

import javax.swing.Timer;

public final class IndeterminateProgressPanel extends ProgressPanel implements ContextMenuHost
{
    FileSelectionState uploader;
    final Timer timer;

    public IndeterminateProgressPanel(UploaderContext uploader)
    {
        super(uploader);
        
        this.context.localizationListeners.add(this);

        progressBar.setIndeterminate(true);

        updateTexts(1);

        timer = new Timer(300, new ProgressTimerListener(this));
        timer.setRepeats(true);
        timer.setInitialDelay(0);
    }

    public final void updateTexts(int changed)
    {
        if((changed & 1) != 0)
        {
            this.titleLabel.setText(this.context.indeterminateProgressTitleText.getValue());
            this.headerLabel.setText(this.titleLabel.getText());
            this.stopButton.setText(this.context.indeterminateProgressCancelText.getValue());
        }
    }


    @Override
    protected final void cancel() 
    {
        uploader.setStatus(ValidationAction.CancelCompletely);
    }

    public final void start(FileSelectionState uploader) {
        this.uploader = uploader;
        super.showOverlay();
        timer.start();
    }

    @Override
    public final void hideOverlay() {
        super.hideOverlay();
        timer.stop();
    }

}
