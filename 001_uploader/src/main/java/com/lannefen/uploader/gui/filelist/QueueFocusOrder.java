package com.lannefen.uploader.gui.filelist;

import com.lannefen.uploader.gui.FocusItemProvider;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Focus order of the upload panel: the progress row, then the list while it is shown and not empty. */
final class QueueFocusOrder implements FocusItemProvider {
	private final QueuePanel panel;

	QueueFocusOrder(QueuePanel panel) {
		this.panel = panel;
	}

	public final List getItems() {
		if (this.panel.isTooSmall() && this.panel.detail == null) {
			return new ArrayList();
		}
		if (!this.panel.isTooSmall() && this.panel.list.getModel().size() != 0) {
			return this.panel.detail == null ? Arrays.asList(new Component[] { this.panel.list })
					: Arrays.asList(new Component[] { this.panel.detail, this.panel.list });
		}
		return this.panel.detail == null ? new ArrayList() : Arrays.asList(new Component[] { this.panel.detail });
	}

	public final Component getDefaultComponent() {
		return null;
	}
}
