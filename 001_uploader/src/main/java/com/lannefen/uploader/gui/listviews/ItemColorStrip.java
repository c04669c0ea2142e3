/*
 * Draws a small vertical strip with one coloured cell per configured size option, showing whether
 * the item's image already fits that size, can reach it by scaling, or is too small.
 * updateVisibility shows the strip only when the item has a loadable image file and at least one
 * size option exists. updateState then rebuilds the colour list from the image's dimensions and,
 * given a mouse point, sets the parent's tooltip to the option under it. paint centres the stacked
 * cells inside a bordered frame. Because the component is reused as a renderer, its repaint and
 * property-change calls do nothing.
 */
package com.lannefen.uploader.gui.listviews;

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

import com.lannefen.uploader.FileItem;
import com.lannefen.uploader.ImageFile;
import com.lannefen.uploader.gui.CustomizableComponent;
import com.lannefen.uploader.view.SizeOption;
import com.lannefen.uploader.view.UploaderContext;

final class ItemColorStrip extends JComponent implements ListElement {

	/**
	 * 13 px when large, 7 px otherwise; the preferred width adds 2 px to this.
	 */
	private final int width;
	private final UploaderContext context;
	/**
	 * One Color per size option, in reverse option order; it starts empty, so paint draws only the
	 * frame until updateState has run.
	 */
	private List colors;

	public ItemColorStrip(UploaderContext context, final boolean large) { 
		this.context = context;
		colors = Arrays.asList();
		width = large? 13: 7;
	}

	/**
	 * The strip has no CustomizableComponent kind.
	 */
	public CustomizableComponent getKind() {
		return null;
	}

	// Used as a renderer: change notifications and repaint requests are suppressed.
	@Override public final void revalidate() { }
	@Override protected final void firePropertyChange(String propertyName, Object oldValue, Object newValue) { }
	@Override public final void firePropertyChange(String propertyName, byte oldValue, byte newValue) { }
	@Override public final void firePropertyChange(String propertyName, double oldValue, double newValue) { }
	@Override public final void firePropertyChange(String propertyName, float oldValue, float newValue) { }
	@Override public final void firePropertyChange(String propertyName, long oldValue, long newValue) { }
	@Override public final void firePropertyChange(String propertyName, short oldValue, short newValue) { }
	@Override public final void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) { }
	@Override public final void firePropertyChange(String propertyName, char oldValue, char newValue) { }
	@Override public final void firePropertyChange(String propertyName, int oldValue, int newValue) { }
	@Override public final void repaint(long tm, int x, int y, int width, int height) { }
	@Override public final void repaint(Rectangle r) { }
	@Override public final void repaint() { }
	@Override public final void repaint(int x, int y, int width, int height) { }
	@Override public final void repaint(long tm) { }

	public final JComponent asComponent() {
		return this;
	}

	public final boolean isHovered() {
		return false;
	}

	/**
	 * Read live from the context on each call, so it can differ from colors.size() if the options
	 * change between updateState and paint.
	 */
	private int getItemCount() {
		return context.sizeOptions.getValue().size();
	}

	public final void updateVisibility(ItemListView itemListener,
			FileItem fileItem, boolean selected, boolean aboutToSelect) {
		final ImageFile file = fileItem.getFileItem();
		// A null image file always hides the strip.
		setVisible(file != null? file.isLoadable() && getItemCount() > 0: false);
	}

	public final void updateState(ItemListView itemListener, JComponent parent,
			FileItem fileItem, boolean selected, boolean aboutToSelect, Point relPoint) {
		// Relies on updateVisibility having run first for the same item, since the strip becomes
		// visible only when getFileItem() is non-null.
		if (!isVisible()) {
			return;
		}
		final int imgwidth = fileItem.getFileItem().getWidth(), imgHeight = fileItem.getFileItem().getHeight();
		colors = new ArrayList(getItemCount());
		// colors are stored in reverse order of the options
		final List options = context.sizeOptions.getValue();
		for (ListIterator iter = options.listIterator(options.size()); iter.hasPrevious();) {
			final SizeOption option = (SizeOption)iter.previous();
			// Option and image sides are compared longest against longest, so orientation is
			// ignored: an 800x600 option fits a 600x1024 image (800<=1024, 600<=600).
			final int decent = Math.max(option.width, option.height);
			final int ascent = Math.min(option.width, option.height);
			final int imgMajor = Math.max(imgwidth, imgHeight);
			final int imgMinor = Math.min(imgwidth, imgHeight);
			if (decent <= imgMajor && ascent <= imgMinor) {
				colors.add(context.sizeFitsColor.getColor());
			} else if (Math.round(option.maxScale * imgMajor) >= decent && Math.round(option.maxScale * imgMinor) >= ascent) {
				colors.add(context.sizeScalableColor.getColor());
			} else {
				colors.add(context.sizeTooSmallColor.getColor());
			}
		}
		showTooltip(parent, relPoint);
	}

	private void showTooltip(final JComponent parent, final Point relPoint) {
		if (relPoint == null) {
			return;
		}
		// The 1 px border is excluded from the hover area.
		final Rectangle rect = new Rectangle(getBounds().getSize());
		rect.grow(-1, -1);
		if (rect.contains(relPoint)) {
			// Cell pitch including the 1 px separator; for example, a height of 40 with 3 options
			// gives chrome 6 and (34/3)+1 = 12, so the cells start at y = 2, 14 and 26.
			final int height = 1 + (getBounds().height - getChromeHeight()) / getItemCount();
			int i;
		    for (i = 0; i < getItemCount(); i++) {
		    	final int y = 2 + i * height;
		    	if (relPoint.y >= y && relPoint.y < y + height) {
		    		break;
		    	}
		    }
		    if (i < getItemCount()) {
		    	// Colours are stored reversed, so the top cell (i = 0) maps to the last option.
		    	parent.setToolTipText(((SizeOption)context.sizeOptions.getValue().get(getItemCount() - i - 1)).name);
		    }
		}
	}

	private int getChromeHeight() {
		// One separator per gap plus the outer edges; for example, 3 options give 4 + 2 = 6 px.
		return (getItemCount() + 1) + 2;
	}

	@Override
	public final Dimension getPreferredSize() {
		// For example, 3 options with stripItemHeight 10 give a preferred height of 30 + 6 = 36.
		final int height = getItemCount() * context.stripItemHeight.getValue() + getChromeHeight();
		return new Dimension(width + 2, height);
	}

	@Override
	public final void paint(final Graphics g) {
		if (getItemCount() <= 0) {
			return;
		}
		final int chromeHeight = getChromeHeight();
		final int requiredHeight = getItemCount() + chromeHeight;
		final int width = getWidth(), height = getHeight();
		// Painting needs at least 1 px per cell and room for the 2 px inner margins.
		if (height < requiredHeight || width < 3) {
			return;
		}
		final int itemHeight = (height - chromeHeight) / getItemCount();
		// Uses colors.size() so the frame matches the cells actually drawn, and centres that frame
		// vertically.
		final int heightNeeded = itemHeight * colors.size() + chromeHeight;
		final int y = (getHeight() - heightNeeded) / 2;
		g.setColor(context.stripBackgroundColor.getColor());
		g.fillRect(0, y, width, heightNeeded);
		g.setColor(context.stripBorderColor.getColor());
		g.drawRect(0, y, width - 1, heightNeeded - 1);
		int top = y + 2;
		final int colorWidth = width - 4;
		for (Iterator iter = colors.iterator(); iter.hasNext();) {
			final Color color = (Color)iter.next();
			g.setColor(color);
			g.fillRect(2, top, colorWidth, itemHeight);
			// Leaves a 1 px separator between cells.
			top += itemHeight + 1;
		}
	}
}
