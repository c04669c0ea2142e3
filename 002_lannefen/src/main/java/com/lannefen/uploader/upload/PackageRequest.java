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
import com.lannefen.uploader.upload.body.FileRegionBody;
import com.lannefen.uploader.upload.body.StringBody;
import com.lannefen.uploader.upload.body.UploadBody;
import com.lannefen.uploader.watermark.UploaderContext;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.c_2;
import org.apache.http.d_2;

public final class PackageRequest {
	private UploaderContext context;
	private ArrayList<UploadBody> parts;
	/**
	 * Running sum of part lengths, narrowed to int on each add.
	 */
	private int totalLength;

	private int statusCode;

	private String responseText;
	private c_2[] cookies;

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

	public final void addField(Object value, PackageField postField, Object... placeholderValues)
			throws UnsupportedEncodingException {
		// value is written through toString, so a null value throws here.
		this.addPart(new StringBody(postField.format(this.context, placeholderValues), value.toString(),
				this.context.encoding.getCharset()));
	}

	public final void addFile(InputStream file, long len, long offset,
			long canSeek, String name, String contentType, int videoIndex,
			PackageField postField, Object... placeholderValues) {
		this.addPart(new FileRegionBody(postField.format(this.context,
				placeholderValues), file, name, contentType, videoIndex,
				context.encoding.getCharset(), canSeek, len, offset));
	}

	public final void send(URL _url, org.apache.http.impl.client.f _client,
			org.apache.http.e.d _ctx)
			throws UploadException, IOException {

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
		addField(Integer.valueOf(1), PackageField.RequestTerminator);

		boolean hasFiles = true;

		org.apache.http.a.a.g multi = new org.apache.http.a.a.g();
		for (UploadBody now : this.parts) {
			String name;
			// Parts with an empty name are not added to the body.
			if ((name = now.getName()).length() > 0) {
				multi.a(name, now);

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

		org.apache.http.client.a.d httpPost = new org.apache.http.client.a.d(
				_url.toExternalForm());
		httpPost.a(multi);
		applyHeaders(context, httpPost);

		org.apache.http.p response;
		org.apache.http.x statusLine;
		response = _client.a(httpPost, _ctx);

		statusLine = response.a();
		AppLog.checkpoint();

		statusCode = statusLine.b();

		responseText = readBody(response);
		cookies = response.d();

		// The status code and response text are recorded before this check, so callers can still
		// read them after an exception.
		if ((statusLine == null) || (statusLine.b() != 200)) {
			org.apache.http.p r = response;
			URL __url = _url;

			org.apache.http.x status;

			if ((status = r.a()) == null) {
				// A missing status line gives kind 0 with status -1; 404 gives kind 2 with host
				// plus path, and any other code except 302 gives kind 4.
				throw new UploadException(0, -1, responseText, "");
			}

			c_2 first;
			String location;
			String host;
			switch (status.b()) {
			case 404:
				host = __url.getHost() + __url.getPath();
				throw new UploadException(2, status.b(),
						responseText, host);

			case 302:
				// A 302 reports the Location header value when present and non-empty, otherwise
				// the response body, with kind 11.
				location = responseText;

				if (((first = r.c("location")) != null)
						&& (first.d() != null)
						&& (first.d().length() > 0)) {
					location = first.d();
					context.logger
							.warn("Server redirection attempt: \"" + location + "\"");
				}
				throw new UploadException(11, status.b(),
						location, status.c());

			default:
				throw new UploadException(4, status.b(),
						responseText, status.c());
			}
		}

		storeCookies(context, response);

		httpPost.b().h();

		response.b().h();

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

	public static void applyHeaders(UploaderContext context, org.apache.http.m request) {
		String cookies;
		// Cookie is set only for non-empty cookie text, and Referer only for a non-empty base URL.
		if ((cookies = context.getCookies()).length() > 0) {
			request.b("Cookie", cookies);
		}

		if ((context.getBaseUrl() != null)
				&& (context.getBaseUrl().toString().length() > 0)) {
			request.a("Referer", context.getBaseUrl().toString());
		}

		request.a("Connection", "Keep-Alive");
		request.a("Cache-Control", "no-cache");
		request.a("Accept", "text/html");
		request.a("Accept-Encoding", "identity");
	}

	// Reads at most 32767 characters of the response body
	protected static String readBody(org.apache.http.p response) {
		StringBuilder text = new StringBuilder();
		try {
			if (response.b() == null) {
				return text.toString();
			}
			org.apache.http.a.c entity = new org.apache.http.a.c(
					response.b());
			long length = Math.min(32767L, entity.c());

			InputStream stream = entity.f();
			if (stream != null) {
				org.apache.http.i input = entity;

				if (input == null) {
					throw new IllegalArgumentException(
							"HTTP entity may not be null");
				}

				String charset = null;

				if (input.d() != null) {
					d_2[] values;
					org.apache.http.t v;
					if (((values = input.d().e()).length > 0)
							&& ((v = values[0].a("charset")) != null)) {
						charset = v.b();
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
			org.apache.http.p _response) {
		c_2[] cookies;
		if ((cookies = _response.b("Set-Cookie")).length > 0) {
			c_2 cookie = cookies[0];

			String newCookie = cookie.d();
			int end = newCookie.indexOf(";");
			if (end < 0) {
				end = newCookie.length();
			}
			// Stored a=1;sid=old;b=2 with a Set-Cookie of sid=new; Path=/ gives a=1;sid=new;b=2.
			// Names not already stored are not added.
			String[] newPair = newCookie.substring(0, end).split("=");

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

	public final c_2[] getCookies() {
		return cookies;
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
		cookies = new c_2[0];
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
}
