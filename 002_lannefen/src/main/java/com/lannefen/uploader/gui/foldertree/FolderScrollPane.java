/*
 * Wraps the folder tree in a scroll pane with no horizontal scrollbar. It reports a preferred
 * height equal to its parent's inner height, so it fills the panel's box layout.
 * toViewportRectangle gives the viewport's border bounds in another component's coordinates.
 */
package com.lannefen.uploader.gui.foldertree;

import com.lannefen.uploader.gui.overlay.ComponentBoundsSupplier;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The panel that contains the FolderTree and adds a scrollbar to it.
 * Its preferred height fills the parent's inner height.
 */
public class FolderScrollPane extends JScrollPane implements ComponentBoundsSupplier {
	private static final long serialVersionUID = 1L;

	public FolderScrollPane(final Component component) {
		super(component);

		setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	}

	@Override
	public final Dimension getPreferredSize() {
		int width, height;
		
		width = super.getPreferredSize().width;

		if (getParent() != null) {
			// For example, a parent 300 pixels high with top and bottom insets of 2 gives a height
			// of 296.
			height = getParent().getHeight() - getParent().getInsets().top - getParent().getInsets().bottom;
		}
		else {
			height = super.getPreferredSize().height;
		}						
		
		return new Dimension(width, height);
	}

	public final Rectangle toViewportRectangle(final JComponent relative) {
        if (getParent() != null) {
            return SwingUtilities.convertRectangle(this, this.getViewportBorderBounds(), relative);
        } else {        
            // While detached, for instance after CollapsiblePanel removes it on collapse, there is
            // no position to convert, so an empty rectangle is returned.
            return new Rectangle();
        }
    }
}
