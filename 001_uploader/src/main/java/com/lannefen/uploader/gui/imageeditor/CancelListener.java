/*
 * Cancel button handler: reports DialogResult.Cancel with the dialog's id when notifyResult is
 * set, then hides and disposes the dialog, leaving the item unchanged.
 */
package com.lannefen.uploader.gui.imageeditor;

import com.lannefen.uploader.util.DialogResult;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener {
    private ImageEditorDialog dialog;

    CancelListener(ImageEditorDialog c) {
        this.dialog = c;
    }

    public final void actionPerformed(ActionEvent e) {
        if(this.dialog.notifyResult) {
            this.dialog.settings.host.getEvents().getDialogEvents().fireDialogClosed(this.dialog.dialogId, DialogResult.Cancel);
        }

        this.dialog.setVisible(false);
        this.dialog.dispose();
    }
}
