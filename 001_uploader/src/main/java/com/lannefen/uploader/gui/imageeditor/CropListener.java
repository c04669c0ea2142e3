/*
 * Crop button handler: applies the viewport's rectangle to the model, hides the viewport, then
 * refreshes the buttons so they reflect the new crop.
 */
package com.lannefen.uploader.gui.imageeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CropListener implements ActionListener {
    private ImageEditorDialog dialog;

    CropListener(ImageEditorDialog c) {
        this.dialog = c;
    }

    public final void actionPerformed(ActionEvent e) {
        this.dialog.view.getItem().applyCrop(this.dialog.view.getViewport().getRect());
        this.dialog.view.getViewport().setShown(false);
        this.dialog.updateButtonStates();
    }
}
