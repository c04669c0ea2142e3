/*
 * Holds one button's caption and tooltip texts, its placement (Center unless changed) and a table
 * of icons keyed by ButtonState, each loaded from images/icons/ through the class loader. The
 * short constructor loads only the normal icon; the longer one then adds the hovered icon. The
 * ButtonRegistry argument is not stored.
 */
package com.lannefen.uploader.gui.buttons;

import com.lannefen.uploader.watermark.LabelText;
import com.lannefen.uploader.util.ButtonState;
import com.lannefen.uploader.util.Placement;

import java.net.URL;
import java.util.Hashtable;

import javax.swing.ImageIcon;

final class ButtonEntry {

	public final Hashtable icons = new Hashtable();

	public final LabelText caption;

	public final LabelText tooltip;

	public Placement position = Placement.Center;

	private void loadIcon(ButtonState state, String name) {
		// A null name leaves that state out of icons.
		if (name != null) {
			URL url = this.getClass().getClassLoader().getResource("images/icons/" + name);
			icons.put(state, new ImageIcon(url));
		}
	}

	ButtonEntry(ButtonRegistry buttonCustomizer, String normalIconName, LabelText text, LabelText tooltip) {
		loadIcon(ButtonState.Normal, normalIconName);
		this.caption = text;
		this.tooltip = tooltip;
	}

	ButtonEntry(ButtonRegistry buttonCustomizer, String normalIconName, String hoveredIconName, LabelText text, LabelText tooltip) {
		this(buttonCustomizer, normalIconName, text, tooltip);
		loadIcon(ButtonState.Hovered, hoveredIconName);
	}
}
