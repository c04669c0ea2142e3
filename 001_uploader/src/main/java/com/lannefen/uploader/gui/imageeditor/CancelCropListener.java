/*
 * Cancel-crop handler: resets the model to the full image, which also drops its preview, hides the
 * viewport and refreshes the button states.
 */
package com.lannefen.uploader.gui.imageeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelCropListener implements ActionListener {
    private ImageEditorDialog dialog;

    CancelCropListener(ImageEditorDialog c) {
        this.dialog = c;
    }

    public final void actionPerformed(ActionEvent e) {
        this.dialog.view.getItem().reset();
        this.dialog.view.getViewport().setShown(false);
        this.dialog.updateButtonStates();
    }
}
