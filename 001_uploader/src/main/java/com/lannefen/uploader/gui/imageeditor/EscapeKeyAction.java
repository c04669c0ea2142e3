/*
 * Escape key action on the dialog's root pane: like Cancel, it reports DialogResult.Cancel when
 * notifyResult is set, then hides and disposes the dialog.
 */
package com.lannefen.uploader.gui.imageeditor;

import com.lannefen.uploader.util.DialogResult;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeKeyAction extends AbstractAction {
    private ImageEditorDialog dialog;

    EscapeKeyAction(ImageEditorDialog c) {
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
