/*
 * Forwards every ChangeEvent from a StatefulIconButton's model, such as armed or rollover changes,
 * to updateState so its icon follows.
 */
package com.lannefen.uploader.gui.buttons;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class StateChangeListener implements ChangeListener {
	private StatefulIconButton button;

	StateChangeListener(StatefulIconButton button) {
		this.button = button;
	}

	public final void stateChanged(ChangeEvent event) {
		button.updateState();
	}
}
