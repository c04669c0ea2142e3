/*
 * A mutable holder for one download: the URL, the listener told about the result, the cache key
 * and the button state the image is for. The static helpers read the socket and connection
 * timeouts from HttpParams; they return 0 when unset and reject null params.
 */
package com.lannefen.uploader.gui.customization;

import com.lannefen.uploader.util.ButtonState;
import com.lannefen.uploader.gui.buttons.DownloadListener;

public class DownloadRequest {

	public String url;

	public DownloadListener listener;

	public String cacheKey;

	public ButtonState state;

	public DownloadRequest(String url, DownloadListener listener, String cacheKey, ButtonState state) {
		this.url = url;
		this.listener = listener;
		this.cacheKey = cacheKey;
		this.state = state;
	}

	private DownloadRequest() {
		
	}

	public static int getSocketTimeout(org.apache.http.params.HttpParams params) {
		if (params == null) {
			throw new IllegalArgumentException("HTTP parameters may not be null");
		}
		return params.getIntParameter("http.socket.timeout", 0);
	}
	
	public static int getConnectionTimeout(org.apache.http.params.HttpParams params) {
		if (params == null) {
			throw new IllegalArgumentException("HTTP parameters may not be null");
		}
		return params.getIntParameter("http.connection.timeout", 0);
	}
}
