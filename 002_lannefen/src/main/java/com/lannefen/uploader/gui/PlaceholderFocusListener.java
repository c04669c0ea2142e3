/*
 * Hides the placeholder while the field has focus and shows it again on focus loss if the field is
 * empty.
 */
package com.lannefen.uploader.gui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class PlaceholderFocusListener implements FocusListener {
    private PlaceholderTextField textField;

    PlaceholderFocusListener(PlaceholderTextField textField) {
        this.textField = textField;
    }

    public final void focusGained(FocusEvent e) {
        textField.setPlaceholderMode(false);
    }

    public final void focusLost(FocusEvent e) {
        // getText returns an empty string while the placeholder is shown, so the placeholder stays
        // shown.
        textField.setPlaceholderMode(textField.getText() == null || textField.getText().length() == 0);
    }
}
