/*
 * A first-in, first-out list of download requests drained by a worker thread that load starts.
 * enqueue and add append under the queue's monitor. load starts a QueueWorkerThread only when
 * requests are waiting and worker is null. The thread sets worker back to null under the same
 * monitor once the list is empty. reload reaches load through a privileged action and a background
 * task. execute downloads one request with a new Downloader on the calling thread. The static
 * helpers read HTTP parameters with defaults.
 */
package com.lannefen.uploader.gui.customization;

import com.lannefen.uploader.gui.buttons.DownloadListener;
import com.lannefen.uploader.gui.buttons.Downloader;
import com.lannefen.uploader.view.UploaderContext;
import com.lannefen.uploader.util.ButtonState;

import java.security.AccessController;
import java.util.ArrayList;

import org.apache.http.HttpVersion;
import org.apache.http.ProtocolVersion;

public class DownloadQueue {

	UploaderContext propertyHolder;

	ArrayList requests;

	Thread worker = null;

	public DownloadQueue(UploaderContext propertyHolder) {
		this.propertyHolder = propertyHolder;
		requests = new ArrayList();
	}

	private synchronized void addRequest(DownloadRequest request) {
		if (request != null)
			requests.add(request);
	}

	public final synchronized void enqueue(final String url, final DownloadListener callback,
			final String cacheKey, final ButtonState state) {
		// A null or empty url or cacheKey, or a null callback, is dropped without error.
		if (url != null && url.length() > 0 && callback != null && cacheKey != null
				&& cacheKey.length() > 0) {
			addRequest(new DownloadRequest(url, callback, cacheKey, state));
		}
	}

	public final synchronized void load() {
		if (requests.size() <= 0)
			return;
		if (worker != null)
			return;
		worker = new QueueWorkerThread(this);
		worker.start();
	}

	public final void reload() {
		AccessController.doPrivileged(new PrivilegedQueueAction(this));
	}

	public final void execute(DownloadRequest request) {
		Downloader downloader = new Downloader(propertyHolder);
		downloader.download(request);
	}
	
	private DownloadQueue() {

	}

	public static String getContentCharset(org.apache.http.params.HttpParams params) {
		if (params == null) {
			throw new IllegalArgumentException("HTTP parameters may not be null");
		}
		String charset = (String) params.getParameter("http.protocol.element-charset");
		if (charset == null) {
			charset = "US-ASCII";
		}
		return charset;
	}

	public static ProtocolVersion getProtocolVersion(org.apache.http.params.HttpParams params) {
		if (params == null) {
			throw new IllegalArgumentException("HTTP parameters may not be null");
		}
		Object obj = params.getParameter("http.protocol.version");
		if (obj == null) {
			obj = HttpVersion.HTTP_1_1;
		}
		return (ProtocolVersion) obj;
	}

	/** Queues a request made by the caller (the upload's watermark image). */
	public final void add(DownloadRequest request) {
		addRequest(request);
	}
}
