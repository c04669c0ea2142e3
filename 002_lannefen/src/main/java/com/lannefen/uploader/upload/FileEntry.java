/*
 * Carries one conversion result to EntryProcessor: stream, kind, dimensions and the number used in
 * part names.
 */
package com.lannefen.uploader.upload;

import com.lannefen.uploader.upload.body.SwapInputStream;
import com.lannefen.uploader.filebrowser.ItemKind;

import java.awt.Dimension;
import java.io.File;
import java.io.InputStream;

class FileEntry {
	public final ItemKind type;
	public final Dimension size;
	public final InputStream stream;
	public final int number;
	private File file;

	public FileEntry(File original, InputStream stream,
			ItemKind type, Dimension size, int number) {
		this.stream = stream;
		this.type = type;
		this.size = size;
		this.number = number;
		this.file = original;
	}

	/**
	 * Zero when there is no stream. A SwapInputStream reports its own length, and any other stream
	 * is measured by the original file's size.
	 */
	public final long length() {
		long streamSize = 0;
		if (this.stream != null) {
			if (this.stream instanceof SwapInputStream)
				streamSize = ((SwapInputStream) this.stream).getLength();
			else
				streamSize = this.file.length();
		}
		return streamSize;
	}
}
