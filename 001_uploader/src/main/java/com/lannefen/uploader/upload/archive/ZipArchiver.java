package com.lannefen.uploader.upload.archive;

import com.lannefen.uploader.upload.body.SwapOutputStream;
import com.lannefen.uploader.view.UploaderContext;

import java.io.File;
import java.io.FilterOutputStream;

/** 001's name of the swap file (upload.body.SwapOutputStream) that a file is zipped into. */
public final class ZipArchiver extends FilterOutputStream {
	private final SwapOutputStream swap;

	public ZipArchiver(UploaderContext context) {
		this(new SwapOutputStream(context));
	}

	private ZipArchiver(SwapOutputStream swap) {
		super(swap);
		this.swap = swap;
	}

	public void write(byte[] b, int offset, int len) {
		this.swap.write(b, offset, len);
	}

	public String getPath() {
		return this.swap.getPath();
	}

	/** Whether the file is there to be sent. */
	public static boolean isValidFile(File file) {
		return file != null && file.isFile() && file.canRead();
	}
}
