package com.lannefen.uploader.upload;

import com.lannefen.uploader.filebrowser.ItemKind;
import com.lannefen.uploader.upload.body.RereadableFileStream;

import java.awt.Dimension;
import java.io.File;

/**
 * 001's name of one converted file of an upload item (002's FileEntry), as the package builder reads it:
 * what the converter made (source), the converter's index and the file that holds it.
 */
final class Thumbnail extends FileEntry {
	public final ItemKind source;
	public final int converterIndex;
	public final File file;

	Thumbnail(File file, ItemKind kind, Dimension size, int converterIndex) {
		super(file, file == null ? null : new RereadableFileStream(file), kind, size, converterIndex);
		this.source = kind;
		this.converterIndex = converterIndex;
		this.file = file;
	}

	public final long getLength() {
		return length();
	}
}
