package com.lannefen.uploader.gui.imageeditor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/** Hides the description hint while the text area has the focus and shows it again when it is left empty. */
final class PlaceholderFocusListener implements FocusListener {
    private PlaceholderTextArea textArea;

    PlaceholderFocusListener(PlaceholderTextArea textArea) {
        this.textArea = textArea;
    }

    public final void focusGained(FocusEvent event) {
        this.textArea.setHintVisible(false);
    }

    public final void focusLost(FocusEvent event) {
        this.textArea.setHintVisible(this.textArea.getText() == null || this.textArea.getText().length() == 0);
    }
}
