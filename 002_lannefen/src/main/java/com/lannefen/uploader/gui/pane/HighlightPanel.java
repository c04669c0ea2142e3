/*
 * Gradient panel that uses the GradientPanel image while selected and, otherwise, a gradient with
 * the end and start colors swapped.
 */
package com.lannefen.uploader.gui.pane;

import java.awt.Color;
import java.awt.image.BufferedImage;

import com.lannefen.uploader.gui.GradientPanel;

public class HighlightPanel extends GradientPanel {

	private boolean selected = false;
	private BufferedImage cachedImage = null;

	public HighlightPanel(Color hoverColor, Color unhoverColor, Color focusedColor) {
		super(hoverColor, unhoverColor, focusedColor);
	}

	@Override
	protected final BufferedImage getGradientImage() {
		if (selected)
			return super.getGradientImage();
		else {
			// The unselected image is built once, at the panel's height on first use, and reused
			// afterwards even if the height changes.
			if (this.cachedImage == null)
				this.cachedImage = createGradientImage(getHeight(), this.endColor, this.startColor);
			return this.cachedImage;
		}
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
		// Repaints so that the switch between the two images shows at once.
		this.repaint();
	}

}
