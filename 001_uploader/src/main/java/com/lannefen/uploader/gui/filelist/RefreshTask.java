package com.lannefen.uploader.gui.filelist;

import com.lannefen.uploader.util.CommonUtils;

/**
 * Brings the progress row up to date on the event dispatch thread: the button's state, the count
 * text, and the "clear all" link, which shows only while idle with files in the list.
 */
final class RefreshTask implements Runnable {
	private final ProgressPanel panel;

	RefreshTask(ProgressPanel panel) {
		this.panel = panel;
	}

	public final void run() {
		ProgressPanel p = this.panel;
		p.input.setExpanded(p.expanded);
		if (p.expanded) {
			p.input.setEnabled(!p.resources.progressEnabled.get() || (p.resources.view.isOnePane()
					&& p.resources.progressBarEnabled.get() && !p.statusView.isOverlayShown()));
		} else {
			// Uploading needs at least the configured minimum number of files.
			p.input.setEnabled(Math.max(1L, p.resources.minFileCount.get()) <= p.mode);
		}
		if (p.mode > 0) {
			p.label.setText(CommonUtils.replaceLiteralFirst(p.resources.statusPaneFilesToUploadText.getValue(), "[count]",
					String.valueOf(p.mode)));
		} else {
			p.label.setText(p.resources.statusPaneNoFilesToUploadText.getValue());
		}
		p.row.setVisible(!p.expanded && p.mode > 0 && (!p.toggle.isExpanded() || !p.resources.progressCollapsible.get())
				&& !CommonUtils.isNullOrEmpty(p.resources.clearAllText.getValue()));
		p.validate();
	}
}
