/*
 * Appends written bytes to a uniquely named temp file in a subfolder of java.io.tmpdir named by
 * the context, and counts them in length for SwapInputStream. Each write opens the file in append
 * mode and closes it again, so close and flush have nothing to do.
 */
package com.lannefen.uploader.upload.body;

import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.view.UploaderContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public final class SwapOutputStream extends OutputStream {

	private String path = "";
	private long length = 0;
	private final byte singleByte[] = new byte[1];

	public SwapOutputStream(UploaderContext context) {
		try {
			String swapPath = System.getProperty("java.io.tmpdir");

			// A separator is added only when tmpdir lacks a trailing slash or backslash.
			if (!swapPath.endsWith("/") && !swapPath.endsWith("\\"))
				swapPath = swapPath
						+ System.getProperty("file.separator");

			File swapDirectory = new File(swapPath + context.getTempFolderName());

			AppLog.createDirectory(swapDirectory.getAbsolutePath());
			File tempFile = File.createTempFile("IUJ", "TfosSwap.tmp",
					swapDirectory);
			path = tempFile.getAbsolutePath();

		}
		catch (Exception e) {
			AppLog.logException(e);
			throw new RuntimeException(e);
		}
	}

	public void close() {
	}

	public void flush() {
	}

	public void write(byte b[]) {
		if (b != null) {
			write(b, 0, b.length);
		}
	}

	public void write(byte b[], int offset, int len) {
		// Writes are dropped when the buffer is null or path is empty.
		if (b == null || path.compareTo("") == 0) {
			return;
		}
		FileOutputStream RAOut = null;

		try {
			RAOut = new FileOutputStream(path, true);
			RAOut.write(b, offset, len);
			long fileLength = len;
			RAOut.close();
			// length grows only after the write and close have both succeeded.
			length += fileLength;
		}
		catch (Exception e) {
			AppLog.logException(e);
			AppLog.closeQuietly(RAOut);
			throw new RuntimeException(e);
		}
	}

	public void write(int b) {
		singleByte[0] = (byte) b;
		write(singleByte, 0, 1);
	}

	public String getPath() {
		return path;
	}

	public long getLength() {
		return length;
	}
}
