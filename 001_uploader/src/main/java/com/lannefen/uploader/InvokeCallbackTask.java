/*
 * Calls the page function named by viewChangeListener with the stored arguments. Failures from the
 * call are not caught here.
 */
package com.lannefen.uploader;

import netscape.javascript.JSObject;

final class InvokeCallbackTask extends com.lannefen.uploader.executor.CallbackTask {
	private JsBridge host;
	private Object[] args;

	InvokeCallbackTask(JsBridge host, Object[] args) {
		this.host = host;
		this.args = args;
	}

	public final Object run() {
		JSObject window = host.getWindow();
		if (window != null)
			window.call(host.context.viewChangeListener.getValue(), args);
		return null;
	}
}
