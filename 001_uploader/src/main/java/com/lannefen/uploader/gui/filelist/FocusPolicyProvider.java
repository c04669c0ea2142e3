/*
 * Supplies the focus policy of AbstractListPane with the current view component as both the
 * default and the only item. It reads pane.view on every call, so it follows a view that
 * setViewMode has replaced.
 */
package com.lannefen.uploader.gui.filelist;

import com.lannefen.uploader.gui.FocusItemProvider;

import java.awt.Component;
import java.util.Arrays;
import java.util.List;

final class FocusPolicyProvider implements FocusItemProvider {
	
	private DragSelectScrollPane pane;

	FocusPolicyProvider(DragSelectScrollPane pane)
	{
		this.pane = pane;
	}
	
	public final Component getDefaultComponent() {
		return this.pane.listView.getComponent();
	}

	public final List getItems() {
		return Arrays.asList(new Component[] { this.pane.listView.getComponent() });
	}
	
}
