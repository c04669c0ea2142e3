/*
 * Clears the text field when the clear button fires.
 */
package com.lannefen.uploader.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PlaceholderClearListener implements ActionListener {
    private PlaceholderTextField textField;

    PlaceholderClearListener(PlaceholderTextField textField) {
        this.textField = textField;
    }

    public final void actionPerformed(ActionEvent e) {
        // Goes through the overridden setText, so the empty value switches the field into
        // placeholder mode.
        textField.setText("");
    }
}
