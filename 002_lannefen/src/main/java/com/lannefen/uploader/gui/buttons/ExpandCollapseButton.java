/*
 * A borderless toggle button that shows the expand or collapse variant of three icon sets (normal,
 * rollover, pressed), chosen by its expanded flag. The constructor loads either the tree images or
 * the status-pane images from the class path into IconPairs, with the expand image first and the
 * collapse image second. setExpanded stores the flag and calls updateIcons, which swaps all three
 * variants at once, and focus changes call updateIcons too. Nothing in the class flips the flag on
 * a click, so callers must call setExpanded.
 */
package com.lannefen.uploader.gui.buttons;

import com.lannefen.uploader.Uploader;
import com.lannefen.uploader.filebrowser.IconPair;

import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class ExpandCollapseButton extends JButton {
	private IconPair normalIcons;

	private IconPair hoveredIcons;

	private IconPair pressedIcons;

	private boolean expanded = false;

	public ExpandCollapseButton(boolean isTree) {
		if (isTree) {
			normalIcons = new IconPair(loadIcon("TreeExpand.png"), loadIcon("TreeCollapse.png"));
			hoveredIcons = new IconPair(loadIcon("TreeExpandHovered.png"), loadIcon("TreeCollapseHovered.png"));
			pressedIcons = new IconPair(loadIcon("TreeExpandPressed.png"), loadIcon("TreeCollapsePressed.png"));
		} else {
			normalIcons = new IconPair(loadIcon("StatusPaneExpand.png"), loadIcon("StatusPaneCollapse.png"));
			hoveredIcons = new IconPair(loadIcon("StatusPaneExpandHovered.png"), loadIcon("StatusPaneCollapseHovered.png"));
			pressedIcons = new IconPair(loadIcon("StatusPaneExpandPressed.png"), loadIcon("StatusPaneCollapsePressed.png"));
		}
		setText("");
		setIconTextGap(0);
		setContentAreaFilled(false);
		setFocusPainted(true);
		setBorder(BorderFactory.createEmptyBorder(2, 3, 2, 3));
		addFocusListener(new ToggleFocusListener(this));
		updateIcons();
	}

	private static ImageIcon loadIcon(String name) {
		URL url = Uploader.class.getClassLoader().getResource("images/icons/" + name);
		// A missing resource gives null, which leaves that variant without an icon instead of
		// failing.
		return url != null ? new ImageIcon(url) : null;
	}

	public final boolean isExpanded() {
		return this.expanded;
	}

	public final void setExpanded(boolean expanded) {
		this.expanded = expanded;
		updateIcons();
	}

	final void updateIcons() {
		if (expanded) {
			setIcon((ImageIcon) normalIcons.first);
			setRolloverIcon((ImageIcon) hoveredIcons.first);
			setPressedIcon((ImageIcon) pressedIcons.first);
		} else {
			setIcon((ImageIcon) normalIcons.second);
			setRolloverIcon((ImageIcon) hoveredIcons.second);
			setPressedIcon((ImageIcon) pressedIcons.second);
		}
		this.invalidate();
	}
}
