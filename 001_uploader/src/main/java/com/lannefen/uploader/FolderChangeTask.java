/*
 * Callback task that evaluates the configured folder-change listener as a global function call,
 * e.g. "onFolder();", in the page window. It does nothing when no window is available, and it logs
 * any failure instead of throwing.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.util.CommonUtils;

import netscape.javascript.JSObject;

final class FolderChangeTask extends com.lannefen.uploader.executor.CallbackTask {
	private JsBridge host;

	FolderChangeTask(JsBridge host) {
        this.host = host;
    }

	public final Object run() {
        try {
        	JSObject window = host.getWindow();
            if (window != null) {
                window.eval(host.context.folderChangeListener.getValue() + "();");
            }
        } catch (Throwable e) {
            CommonUtils.logError("error: folderChange() failed. ", e);
        }
        
        return null;
	}
}
