/*
 * Paints a 9 by 5 pixel filled triangle pointing up or down, as chosen at construction. Each
 * direction is drawn once into a static image shared by every instance and then drawn onto the
 * target graphics at the given position. The fill is the contrast of the background of whichever
 * component first paints that direction, and it stays that color afterwards.
 */
package com.lannefen.uploader.gui.listviews;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

import com.lannefen.uploader.filebrowser.AppLog;

final class ArrowIcon implements Icon {
	private static BufferedImage upImage = null, downImage = null;
	private final boolean up;

	protected ArrowIcon(boolean up) {
		this.up = up;
	}

	public final void paintIcon(Component c, Graphics g, int x, int y) {
		if(up && upImage == null || !up && downImage == null)
			if(up) {
				upImage = new BufferedImage(9, 5, BufferedImage.TYPE_INT_ARGB);
				final Graphics2D g2 = upImage.createGraphics();
				g2.setColor(new Color(255, 255, 255, 0));
				g2.fillRect(0, 0, 9, 5);
				g2.setColor(AppLog.contrastColor(c.getBackground()));
				g2.fillPolygon(new int[]{0, 4, 8}, new int[]{4, 0, 4}, 3);
				g2.dispose();
			} else {
				downImage = new BufferedImage(9, 5, BufferedImage.TYPE_INT_ARGB);
				Graphics2D g2 = downImage.createGraphics();
				// Scaling y by -1 and then translating by -5 maps y to 5 - y, so the up arrow's
				// apex at row 0 lands in the bottom row.
				AffineTransform tx = AffineTransform.getScaleInstance(1, -1);
				tx.translate(0, -5);
				if(upImage != null)
					g2.drawImage(upImage, tx, null);
				else {
					g2.setColor(AppLog.contrastColor(c.getBackground()));
					g2.fillPolygon(new int[]{0, 4, 8}, new int[]{1, 5, 1}, 3);
				}
				g2.dispose();
			}
		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
		g.drawImage(up? upImage : downImage, x, y, 9, 5, null);
	}

	public final int getIconWidth() { return 9; }
	public final int getIconHeight() { return 5; }

}
