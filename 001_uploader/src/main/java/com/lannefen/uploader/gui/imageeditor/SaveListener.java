/*
 * Commits the edit: applies any active crop selection and copies comment, crop rect and rotation
 * to the item. It fires an image-rotated event only when the rotation changed, reports Ok if
 * asked, then hides and disposes the dialog.
 */
package com.lannefen.uploader.gui.imageeditor;

import com.lannefen.uploader.util.DialogResult;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveListener implements ActionListener {
    private ImageEditorDialog dialog;

    SaveListener(ImageEditorDialog c) {
        this.dialog = c;
    }

    public final void actionPerformed(ActionEvent e) {
        // A selection still active in the viewport is applied first, so Save keeps it without a
        // press of Crop.
        if(this.dialog.view.getViewport().isActive()) {
            this.dialog.view.getItem().applyCrop(this.dialog.view.getViewport().getRect());
        }

        this.dialog.item.setCustomName(this.dialog.commentArea.getText());
        this.dialog.item.setCropRect(this.dialog.view.getItem().copyViewRect(true));
        int oldRotation = this.dialog.item.getRotation();
        this.dialog.item.setRotation(this.dialog.view.getItem().getRotation());
        if (oldRotation != this.dialog.item.getRotation()) // the page hears of the turn as from the item's rotate button
            this.dialog.settings.host.getEvents().fireImageRotated();

        if(this.dialog.notifyResult) {
            this.dialog.settings.host.getEvents().getDialogEvents().fireDialogClosed(this.dialog.dialogId, DialogResult.Ok);
        }

        this.dialog.setVisible(false);
        this.dialog.dispose();
    }
}
