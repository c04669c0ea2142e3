/*
 * Builds one multipart POST from named string and file-region parts, sends it and records the
 * response. Parts are named through PackageField.format, so a disabled field gets an empty name
 * and send leaves it out of the body. send appends the terminator field and posts with the headers
 * from applyHeaders. It reads the response text and cookies and turns any non-200 status into
 * UploadException. On success it merges the first Set-Cookie into the context and disposes all
 * parts. writeParts gives each part its byte offset and listener.
 */
package com.lannefen.uploader.upload;

import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.upload.body.FileRegionBody;
import com.lannefen.uploader.upload.body.StringBody;
import com.lannefen.uploader.upload.body.UploadBody;
import com.lannefen.uploader.view.UploaderContext;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HeaderElement;

public class PackageRequest {
	private UploaderContext context;
	private ArrayList<UploadBody> parts;
	/**
	 * Running sum of part lengths, narrowed to int on each add.
	 */
	private int totalLength;

	private int statusCode;

	private String responseText;
	private Header[] cookies;

	public PackageRequest(UploaderContext context) {
		this.context = context;
		this.parts = new ArrayList<>();
	}

	public final int getLength() {
		return totalLength;
	}

	private void addPart(UploadBody part) {
		this.parts.add(part);
		this.totalLength = ((int) (this.totalLength + part.getLength()));
	}

	public final void addField(Object value, PostField postField, Object... placeholderValues)
			throws UnsupportedEncodingException {
		// value is written through toString, so a null value throws here.
		this.addPart(new StringBody(postField.build(this.context, placeholderValues), value.toString(),
				this.context.encoding.getCharset()));
	}

	public final void addFile(InputStream file, long len, long offset,
			long canSeek, String name, String contentType, int videoIndex,
			PostField postField, Object... placeholderValues) {
		this.addPart(new FileRegionBody(postField.build(this.context,
				placeholderValues), file, name, contentType, videoIndex,
				context.encoding.getCharset(), canSeek, len, offset));
	}

	public final void send(URL _url, org.apache.http.impl.client.DefaultHttpClient _client,
			org.apache.http.protocol.HttpContext _ctx)
			throws UploadException, IOException, InterruptedException {

		AppLog.checkpoint();
		long freeMemory = Runtime.getRuntime().freeMemory();
		long totalMemory = Runtime.getRuntime().totalMemory();

		// When less than 5% of the heap is free, a warning is logged and a GC is requested before
		// the body is built.
		if (((float) freeMemory) / totalMemory < 0.05D) {
			AppLog.logWarning(String.format(
					"warning: low memory: %d of %d free. Manually initiating GC...",
					new Object[] { Long.valueOf(freeMemory),
							Long.valueOf(totalMemory) }));
			System.gc();
		}

		// Added last with no placeholders, so its name is RequestComplete unless a replacement is
		// stored.
		addField(Integer.valueOf(1), PostField.RequestTerminator);

		boolean hasFiles = true;

		org.apache.http.entity.mime.MultipartEntity multi = new org.apache.http.entity.mime.MultipartEntity();
		for (UploadBody now : this.parts) {
			String name;
			// Parts with an empty name are not added to the body.
			if ((name = now.getName()).length() > 0) {
				multi.addPart(name, now);

				if ((now instanceof FileRegionBody)) {
					hasFiles = false;
				}
			}
		}

		// hasFiles stays true only when no named FileRegionBody part was added, and then only a
		// log line is written.
		if (hasFiles) {
			context.logger.info("sending request without files.");
		}

		org.apache.http.client.methods.HttpPost httpPost = new org.apache.http.client.methods.HttpPost(
				_url.toExternalForm());
		httpPost.setEntity(multi);
		applyHeaders(context, httpPost);

		org.apache.http.HttpResponse response;
		org.apache.http.StatusLine statusLine;
		response = _client.execute(httpPost, _ctx);

		statusLine = response.getStatusLine();
		AppLog.checkpoint();

		statusCode = statusLine.getStatusCode();

		responseText = readBody(response);
		cookies = response.getAllHeaders();

		// The status code and response text are recorded before this check, so callers can still
		// read them after an exception.
		if ((statusLine == null) || (statusLine.getStatusCode() != 200)) {
			org.apache.http.HttpResponse r = response;
			URL __url = _url;

			org.apache.http.StatusLine status;

			if ((status = r.getStatusLine()) == null) {
				// A missing status line gives kind 0 with status -1; 404 gives kind 2 with host
				// plus path, and any other code except 302 gives kind 4.
				throw new UploadException(0, -1, responseText, "");
			}

			Header first;
			String location;
			String host;
			switch (status.getStatusCode()) {
			case 404:
				host = __url.getHost() + __url.getPath();
				throw new UploadException(2, status.getStatusCode(),
						responseText, host);

			case 302:
				// A 302 reports the Location header value when present and non-empty, otherwise
				// the response body, with kind 11.
				location = responseText;

				if (((first = r.getFirstHeader("location")) != null)
						&& (first.getValue() != null)
						&& (first.getValue().length() > 0)) {
					location = first.getValue();
					context.logger
							.warn("Server redirection attempt: \"" + location + "\"");
				}
				throw new UploadException(11, status.getStatusCode(),
						location, status.getReasonPhrase());

			default:
				throw new UploadException(4, status.getStatusCode(),
						responseText, status.getReasonPhrase());
			}
		}

		storeCookies(context, response);

		httpPost.getEntity().consumeContent();

		response.getEntity().consumeContent();

		// Runs only after a 200, so parts stay in place when an exception is thrown.
		clearParts();
	}

	/**
	 * Offsets run one after another: starting at 1000 with parts of 200 and 50 bytes, the parts
	 * begin at 1000 and 1200, and 1250 is returned.
	 */
	public final long writeParts(long offset, ProgressListener listener) {
		for (UploadBody part : this.parts) {
			part.setListener(listener);
			part.setOffset(offset);
			offset += part.getLength();
		}

		return offset;
	}

	public static void applyHeaders(UploaderContext context, org.apache.http.HttpMessage request) {
		String cookies;
		// Cookie is set only for non-empty cookie text, and Referer only for a non-empty base URL.
		if ((cookies = context.getCookiesForRequest()).length() > 0) {
			request.setHeader("Cookie", cookies);
		}

		if ((context.getBaseUrl() != null)
				&& (context.getBaseUrl().toString().length() > 0)) {
			request.addHeader("Referer", context.getBaseUrl().toString());
		}

		request.addHeader("Connection", "Keep-Alive");
		request.addHeader("Cache-Control", "no-cache");
		request.addHeader("Accept", "text/html");
		request.addHeader("Accept-Encoding", "identity");
	}

	// Reads at most 32767 characters of the response body
	protected static String readBody(org.apache.http.HttpResponse response) {
		StringBuilder text = new StringBuilder();
		try {
			if (response.getEntity() == null) {
				return text.toString();
			}
			org.apache.http.entity.BufferedHttpEntity entity = new org.apache.http.entity.BufferedHttpEntity(
					response.getEntity());
			long length = Math.min(32767L, entity.getContentLength());

			InputStream stream = entity.getContent();
			if (stream != null) {
				org.apache.http.HttpEntity input = entity;

				if (input == null) {
					throw new IllegalArgumentException(
							"HTTP entity may not be null");
				}

				String charset = null;

				if (input.getContentType() != null) {
					HeaderElement[] values;
					org.apache.http.NameValuePair v;
					if (((values = input.getContentType().getElements()).length > 0)
							&& ((v = values[0].getParameterByName("charset")) != null)) {
						charset = v.getValue();
					}
				}
				if (charset == null) {
					// When the content type has no charset parameter, ISO-8859-1 is used.
					charset = "ISO-8859-1";
				}

				Reader reader = new InputStreamReader(stream, charset);
				try {
					char[] buffer = new char[1024];

					int n;
					while ((text.length() < length)
							&& ((n = reader.read(buffer)) != -1)) {
						text.append(buffer, 0, n);
					}
				} finally {
					reader.close();
				}
			}
		} catch (Exception e) {
			// Any failure while reading is logged and gives an empty string rather than a partial
			// body.
			AppLog.logError(e);

			text = new StringBuilder();
		}

		return text.toString();
	}

	// Replaces the value of the stored cookie named by the first Set-Cookie header
	static void storeCookies(UploaderContext __ctx,
			org.apache.http.HttpResponse _response) {
		Header[] cookies;
		if ((cookies = _response.getHeaders("Set-Cookie")).length > 0) {
			Header cookie = cookies[0];

			String newCookie = cookie.getValue();
			int end = newCookie.indexOf(";");
			if (end < 0) {
				end = newCookie.length();
			}
			// Stored a=1;sid=old;b=2 with a Set-Cookie of sid=new; Path=/ gives a=1;sid=new;b=2.
			// Names not already stored are not added.
			String[] newPair = newCookie.substring(0, end).split("=", 2);

			String[] _in = __ctx.primaryCookies.getValue().split(";");
			String cookieString = "";
			for (int i = 0; i < _in.length; i++) {
				String[] oldPair;

				if ((oldPair = _in[i].split("="))[0]
						.equals(newPair[0])) {
					cookieString = cookieString + oldPair[0] + "="
							+ newPair[1];
				} else {
					cookieString = cookieString + _in[i];
				}
				if (i < _in.length - 1) {
					cookieString = cookieString + ";";
				}
			}
			// The setter is called only when the merged string differs.
			if (!cookieString.equals(__ctx.primaryCookies.getValue())) {
				__ctx.primaryCookies.setValue(cookieString);
			}
		}
	}

	public final Header[] getCookies() {
		return cookies;
	}

	// the names the package sender (RequestManager) calls
	static void handleResponse(UploaderContext context, org.apache.http.HttpResponse response) {
		storeCookies(context, response);
	}

	public final Header[] getHeaders() {
		return getCookies();
	}

	public final int getResponseCode() {
		return getStatusCode();
	}

	public final String getResponseText() {
		return responseText;
	}

	public final int getStatusCode() {
		return statusCode;
	}

	public final void clearParts() {
		for (UploadBody part : parts) {
			part.setListener(null);
			part.dispose();
		}
		parts.clear();
		// The context is dropped as well, so adding fields or sending after this throws
		// NullPointerException.
		context = null;
	}

	public final void resetResponse() {
		responseText = null;
		cookies = new Header[0];
	}

	/**
	 * Counts name matches across all parts and returns true once the count reaches the number of
	 * names. With no names, any part gives true; with no parts the result is false.
	 */
	public final boolean hasParts(String... names) {
		int count = 0;
		for (UploadBody part : parts) {
			for (String name : names) {
				if (part.getName().equalsIgnoreCase(name)) {
					count++;
				}
			}
			if (count == names.length) {
				return true;
			}
		}
		return false;
	}

	/** addField under the name that 001's PackageUploader calls. */
	public final void write(Object value, PostField postField, Object... placeholderValues)
			throws UnsupportedEncodingException {
		addField(value, postField, placeholderValues);
	}
}
