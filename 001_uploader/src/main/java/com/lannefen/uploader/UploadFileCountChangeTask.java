package com.lannefen.uploader;

import com.lannefen.uploader.util.CommonUtils;

import netscape.javascript.JSObject;

// Tells the page that the number of files in the upload list changed (UploadFileCountChangeListener).
final class UploadFileCountChangeTask extends com.lannefen.uploader.executor.CallbackTask {
	private JsBridge host;

	UploadFileCountChangeTask(JsBridge host) {
		this.host = host;
	}

	public final Object run() {
		try {
			JSObject window = host.getWindow();
			if (window != null) {
				window.eval(host.context.uploadFileCountChangeListener.getValue() + "();");
			}
		} catch (Throwable e) {
			CommonUtils.logError("error: uploadFileCountChange() failed. ", e);
		}

		return null;
	}
}
