/*
 * Shows a dialog later on the event dispatch thread; CommonUtils.showConfirmDialog uses it on
 * Mac OS unless dialogs are deferred.
 */
package com.lannefen.uploader.util;

import javax.swing.JDialog;

final class VisibleDialogTask implements Runnable {
    private final JDialog dialog;

    VisibleDialogTask(JDialog dialog) {
        this.dialog = dialog;
    }

    public final void run() {
        this.dialog.setVisible(true);
    }
}
