/*
 * Keeps an expand/collapse button's icons in step with keyboard focus by calling its updateIcons
 * whenever focus is gained or lost.
 */
package com.lannefen.uploader.gui.buttons;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class ToggleFocusListener implements FocusListener {
	private ExpandCollapseButton button;

	ToggleFocusListener(ExpandCollapseButton button) {
		this.button = button;
	}

	/**
	 * Both focus directions take the same path, so updateIcons must work out the current focus
	 * state itself.
	 */
	public final void focusLost(FocusEvent event) {
		button.updateIcons();
	}

	public final void focusGained(FocusEvent event) {
		button.updateIcons();
	}
}
