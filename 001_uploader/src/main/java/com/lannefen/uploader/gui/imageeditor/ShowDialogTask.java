/*
 * Runnable that makes the dialog visible; showItem queues it with invokeLater.
 */
package com.lannefen.uploader.gui.imageeditor;

final class ShowDialogTask implements Runnable {
    private ImageEditorDialog dialog;

    ShowDialogTask(ImageEditorDialog c) {
        this.dialog = c;
    }

    public final void run() {
        this.dialog.setVisible(true);
    }
}
