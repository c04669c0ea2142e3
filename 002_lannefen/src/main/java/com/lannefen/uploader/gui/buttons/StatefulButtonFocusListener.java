/*
 * Calls updateState on both focus gain and focus loss, because StatefulIconButton.updateState
 * picks the focused icon variants from isFocusOwner.
 */
package com.lannefen.uploader.gui.buttons;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class StatefulButtonFocusListener implements FocusListener {
	private StatefulIconButton button;

	StatefulButtonFocusListener(StatefulIconButton button) {
		this.button = button;
	}

	public final void focusLost(FocusEvent event) {
		button.updateState();
	}

	public final void focusGained(FocusEvent event) {
		button.updateState();
	}
}
