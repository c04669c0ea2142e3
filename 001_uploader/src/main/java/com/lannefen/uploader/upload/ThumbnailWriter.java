package com.lannefen.uploader.upload;

import com.lannefen.uploader.ImageFile;
import com.lannefen.uploader.view.UploaderContext;

import java.io.UnsupportedEncodingException;

/** 001's name of the writer that puts an item's converted files into the package's requests (002's EntryProcessor). */
final class ThumbnailWriter {
	private final EntryProcessor processor;

	ThumbnailWriter(UploaderContext context, UploadPackage pkg) {
		this.processor = new EntryProcessor(context, pkg);
	}

	/** Writes the converted file of item itemIndex; count is the number of the item's converted files. */
	final void write(int itemIndex, ImageFile image, Thumbnail thumbnail, int count) throws UnsupportedEncodingException {
		this.processor.writeFile(itemIndex, image, thumbnail);
	}
}
