/*
 * Shows or hides the text area's hint as focus changes. Gaining focus hides it, and losing focus
 * shows it again if there is no real text.
 */
package com.lannefen.uploader.gui.imageeditor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * The listener that removes hint text when the control
 * being hinted gets focus and shows it again when the control
 * loses focus while empty.
 */
final class PlaceholderFocusListener implements FocusListener {
	private PlaceholderTextArea textArea;
	
	PlaceholderFocusListener(final PlaceholderTextArea textArea) {
		this.textArea = textArea;
	}

	public final void focusGained(final FocusEvent event) {
		textArea.setHintVisible(false);
	}

	public final void focusLost(final FocusEvent event) {
		// getText returns an empty string while the hint shows, so the hint stays on if it was
		// already visible.
		textArea.setHintVisible(textArea.getText() == null || textArea.getText().length() == 0);
	}
}
