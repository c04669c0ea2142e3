/*
 * Reads back a swap file written by SwapOutputStream, taking its path and length at construction.
 * Each read opens a RandomAccessFile, seeks to the current position, reads and closes it again, so
 * no handle stays open between calls. close only rewinds to 0, which lets the stream be read
 * again, while deleteFile removes the file and empties the stream.
 */
package com.lannefen.uploader.upload.body;

import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.util.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public final class SwapInputStream extends InputStream {

	private String path = "";
	private long length = 0;
	private long position = 0;
	private long markPosition = 0;

	public SwapInputStream(SwapOutputStream swapStream) {
		path = swapStream.getPath();
		length = swapStream.getLength();
	}

	public int available() {
		return (int) (length - position);
	}

	public void deleteFile() {
		try {
			length = 0;
			position = 0;

			if (path.length() > 0) {
				File f = new File(path);
				f.delete();
				path = "";
			}

		}
		catch (Exception e) {
			AppLog.logException(e);
		}

	}

	public void close() {
		position = 0;
		markPosition = 0;
	}

	public void mark(int param) {
		markPosition = position;
	}

	public boolean markSupported() {
		return true;
	}

	public void reset() {
		position = markPosition;
	}

	public int read() {
		int output = 0;
		byte b[] = new byte[1];

		if (read(b) != 1) {
			return -1;
		}
		output = AppLog.toUnsigned(b[0]);

		return output;
	}

	public int read(byte b[]) {
		return b != null ? read(b, 0, b.length) : 0;
	}

	public int read(byte b[], int offset, int len) {
		// Requests are clamped to the bytes left: with length 10, position 8 and len 4, only 2
		// bytes are read and returned. A zero-length read at the end returns 0, not -1.
		if (len > 0 && position >= length) {
			return -1;
		}
		if (position + len > length) {
			len = (int) (length - position);
		}
		RandomAccessFile RAIn = null;
		try {
			RAIn = new RandomAccessFile(path, "r");

			RAIn.seek(position);
			if (RAIn.getFilePointer() != position) {
				throw new RuntimeException(
						"Internal error! Cannot seek to specified position in the file.");
			}
			// A seek mismatch or short read is logged and raised as a RuntimeException, since
			// these read methods declare no IOException.
			if (RAIn.read(b, offset, len) != len) {
				throw new RuntimeException(
						"Internal error! Cannot read requested buffer from the file "
								+ path);
			}
			position += len;
		}
		catch (Exception e) {
			AppLog.logException(e);
			throw new RuntimeException("Internal error!", e);
		}
		finally {
			if (RAIn != null) {
				try {
					RAIn.close();
				}
				catch (IOException e) {
					throw new RuntimeException("Internal error!", e);
				}
			}
		}
		return len;
	}

	public long skip(long count) {
		long withdraw = count;

		// skip is clamped to the end in the same way and only moves position, without touching the
		// file.
		if (position + count > length) {
			withdraw = length - position;
		}
		position += withdraw;

		return withdraw;
	}

	public long getLength() {
		return length;
	}
}
