/*
 * Handles the window's close button exactly as Cancel does: it reports Cancel when notifyResult is
 * set, then hides and disposes the dialog without writing anything to the item.
 */
package com.lannefen.uploader.gui.imageeditor;

import com.lannefen.uploader.util.DialogResult;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DialogCloseListener extends WindowAdapter {
    private ImageEditorDialog dialog;

    DialogCloseListener(ImageEditorDialog c) {
        this.dialog = c;
    }

    @Override
    public final void windowClosing(WindowEvent e) {
        if(this.dialog.notifyResult) {
            this.dialog.settings.host.getEvents().getDialogEvents().fireDialogClosed(this.dialog.dialogId, DialogResult.Cancel);
        }

        this.dialog.setVisible(false);
        this.dialog.dispose();
    }
}
