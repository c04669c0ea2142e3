package com.lannefen.uploader.gui.collapse;

import com.lannefen.uploader.gui.foldertree.FolderScrollPane;

import java.awt.Component;

/** 001's name of FolderScrollPane: the scroll pane around the folder tree. */
public class ScrollablePanel extends FolderScrollPane {
	private static final long serialVersionUID = 1L;

	public ScrollablePanel(final Component component) {
		super(component);
	}
}
