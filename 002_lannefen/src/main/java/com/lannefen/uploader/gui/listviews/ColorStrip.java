/*
 * Draws a vertical strip of colored bars, one per watermark item in the context, beside a ready
 * image. updateColors rebuilds the colors by comparing each watermark's size with the image's
 * size, then sets the row's tooltip to the item under the mouse. paint lays out the bars with the
 * same band height that the tooltip lookup assumes.
 */
package com.lannefen.uploader.gui.listviews;

import com.lannefen.uploader.ImageEvent;
import com.lannefen.uploader.ImageItem;
import com.lannefen.uploader.gui.ButtonId;
import com.lannefen.uploader.watermark.UploaderContext;
import com.lannefen.uploader.watermark.WatermarkItem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JComponent;

final class ColorStrip extends JComponent implements ListCell {
	private final UploaderContext context;
	private final int stripWidth;
	private List colors;

	public ColorStrip(UploaderContext ctx, boolean spacer) {
		this.context = ctx;
		this.colors = Arrays.asList();
		// Spacer strips are 13 pixels wide and others 7; getPreferredSize adds 2 to either width.
		this.stripWidth = spacer? 13 : 7;
	}

	public final ButtonId getButtonType() {
		return null;
	}

	public final JComponent asComponent() {
		return this;
	}

	public final boolean isSelectionAllowed() {
		return false;
	}

	private int getItemCount() {
		return context.watermarks.getItems().size();
	}

	public final void updateVisibility(ListState state, ImageEvent img, boolean heading, boolean enabled) {
		final ImageItem image = img.getImage();
		setVisible(image != null && image.isReady() && getItemCount() > 0);
	}

	public final void updateColors(ListState state, JComponent uploaderComp, ImageEvent img, boolean heading, boolean enabled, Point localMousePos) {
		if(!isVisible()) return;
		final ColorStrip cs = this;
		final int pw = img.getImage().getWidth(), ph = img.getImage().getHeight();
		cs.colors = new ArrayList(cs.getItemCount());
		List items = cs.context.watermarks.getItems();
		// Items are walked from last to first, so colors holds them in reverse order;
		// updateTooltip maps back with getItemCount() - i - 1.
		final ListIterator iter = items.listIterator(items.size());
		while(iter.hasPrevious()) {
			final WatermarkItem item = (WatermarkItem)iter.previous();
			final int iw = item.width, ih = item.height;
			// Longest sides are compared with each other, and so are shortest sides, so
			// orientation doesn't matter. For an 800 by 600 image, a 300 by 100 watermark fits as
			// is. A 1000 by 200 watermark at scale 1.5 gives 1200 and 900, so it counts as scaled;
			// at scale 0.5 it gives 400, under 1000, so it overflows.
			final int maxd = Math.max(iw, ih), mind = Math.min(iw, ih);
			final int mpd = Math.max(pw, ph), mnd = Math.min(pw, ph);
			// fits as is, fits after scaling, or does not fit
			cs.colors.add(maxd <= mpd && mind <= mnd?
							cs.context.fitColor.getColor() :
							Math.round(item.scale * mpd) >= maxd && Math.round(item.scale * mnd) >= mind?
								cs.context.scaledColor.getColor() : cs.context.overflowColor.getColor());
		}
		cs.updateTooltip(uploaderComp, localMousePos);
	}

	private void updateTooltip(JComponent uploaderComp, Point localMousePos) {
		if(localMousePos == null) return;
		final Rectangle bounds = new Rectangle(getBounds().getSize());
		bounds.grow(-1, -1);
		if(bounds.contains(localMousePos)) {
			// Band height is paint's bar height plus its one-pixel gap: at height 43 with two
			// items, (43 - 5) / 2 + 1 = 20, so y 2 to 21 hits the first band, which is the last
			// item.
			final int h = 1 +
						(getBounds().height - getHeaderHeight()) /
						getItemCount();
			int i = 0;
			for(; i < getItemCount(); i++)
				if(localMousePos.y >= 2 + i * h &&
					localMousePos.y < 2 + i * h + h)
					break;
			if(i < getItemCount())
				uploaderComp.setToolTipText(((WatermarkItem)context.watermarks.getItems().get(getItemCount() - i - 1)).name);
		}
	}
	
	private int getHeaderHeight() {
		// The item count plus 3 pixels, e.g. 5 for two items.
		return getItemCount() + 1 + 2;
	}

	public final Dimension getPreferredSize() {
		// Height is itemHeight per watermark plus the header, e.g. two items at 20 give 45.
		final int wm = getItemCount(), hm = wm * context.itemHeight.getValue();
		return new Dimension(stripWidth + 2, hm + getHeaderHeight());
	}

	public final void paint(Graphics g) {
		if(getItemCount() <= 0) return;
		final int headerHeight = getHeaderHeight();
		final int minHeight = headerHeight + getItemCount();
		final int w = getWidth(), h = getHeight();
		// Skips painting unless each bar gets at least one pixel and the width leaves room inside
		// the border.
		if(h < minHeight || w < 3) return;
		final int rh = (h - headerHeight) / getItemCount(), th = rh * colors.size() + headerHeight;
		// Centers the block vertically: at height 50 with two items, rh is 22, th is 49 and y is
		// 0, so the bars start at 2 and 25.
		int y = (getHeight() - th) / 2;
		g.setColor(context.stripBackground.getColor());
		g.fillRect(0, y, w, th);
		g.setColor(context.stripBorder.getColor());
		g.drawRect(0, y, w - 1, th - 1);
		y += 2;
		final int rw = w - 4;
		for(Iterator iter = colors.iterator(); iter.hasNext(); y += rh + 1) {
			final Color col = (Color)iter.next();
			g.setColor(col);
			g.fillRect(2, y, rw, rh);
		}
	}

	// Empty overriding methods follow

	public final void repaint(long tm, int x, int y, int width, int height) {}
	/**
	 * Repaint, revalidate and property-change calls do nothing, since the strip is painted through
	 * a renderer.
	 */
	public final void repaint(Rectangle r) {}
	public final void repaint() {}
	public final void repaint(int x, int y, int width, int height) {}
	public final void repaint(long tm) {}
	public final void revalidate() {}
	public final void firePropertyChange(String pn, byte o, byte n) {}
	public final void firePropertyChange(String pn, double o, double n) {}
	public final void firePropertyChange(String pn, float o, float n) {}
	public final void firePropertyChange(String pn, long o, long n) {}
	protected final void firePropertyChange(String pn, Object o, Object n) {}
	public final void firePropertyChange(String pn, short o, short n) {}
	public final void firePropertyChange(String pn, boolean o, boolean n) {}
	public final void firePropertyChange(String pn, char o, char n) {}
	public final void firePropertyChange(String pn, int o, int n) {}

}
