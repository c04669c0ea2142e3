package com.lannefen.uploader.gui.filelist;

import com.lannefen.uploader.gui.dialog.ProgressCallback;

/** Takes the status view's buttons: cancel (0) stops the upload, hide (1) turns back to the in-row bar. */
final class StatusViewHandler implements ProgressCallback {
	private final ProgressPanel panel;

	StatusViewHandler(ProgressPanel panel) {
		this.panel = panel;
	}

	public final void onAction(int action) {
		if (action == 0) {
			this.panel.resources.view.getController().stopUpload();
		} else if (action == 1 && this.panel.resources.view.isOnePane() && this.panel.resources.progressBarEnabled.get()
				&& this.panel.expanded) {
			this.panel.progressBar.setVisible(true);
			this.panel.input.setEnabled(true);
		}
	}
}
