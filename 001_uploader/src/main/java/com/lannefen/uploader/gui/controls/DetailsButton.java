package com.lannefen.uploader.gui.controls;

import com.lannefen.uploader.gui.buttons.UploadButton;
import com.lannefen.uploader.view.UploaderContext;

/** 001's name of UploadButton: the button at the end of the upload list's status row. */
public class DetailsButton extends UploadButton {
    private static final long serialVersionUID = 1L;

    public DetailsButton(UploaderContext context) {
        super(context);
    }

    /** Shows the button as the stop button while the upload runs, else as the upload button. */
    public final void setExpanded(boolean expanded) {
        setUploading(expanded);
    }
}
