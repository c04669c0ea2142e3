package com.lannefen.uploader.gui.buttons;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// sets the rollover state of the button's model when the mouse enters or leaves it
final class RolloverListener extends MouseAdapter {
	private StatefulIconButton button;

	RolloverListener(StatefulIconButton button) {
		this.button = button;
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
		button.getModel().setRollover(true);
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		button.getModel().setRollover(false);
	}
}
