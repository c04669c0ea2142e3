/*
 * Forwards every action from the crop viewport, where the dialog installs it, to
 * updateButtonStates.
 */
package com.lannefen.uploader.gui.imageeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ButtonStateListener implements ActionListener {
    private ImageEditorDialog dialog;

    ButtonStateListener(ImageEditorDialog c) {
        this.dialog = c;
    }

    public final void actionPerformed(ActionEvent e) {
        this.dialog.updateButtonStates();
    }
}
