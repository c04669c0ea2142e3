/*
 * Writes one converted file entry into an UploadPackage's requests, and splits it over several
 * requests when a positive maxTotalSize caps each request. The package must already hold a
 * request, because the first part goes into lastItem(). Every extra request triggers
 * notifyListener and gets the package index, count and GUID fields.
 */
package com.lannefen.uploader.upload;

import com.lannefen.uploader.ImageItem;
import com.lannefen.uploader.view.UploaderContext;

import java.io.UnsupportedEncodingException;

final class EntryProcessor {
	private final UploadPackage uploadPackage;
	private final UploaderContext settings;
	private final int chunkSize;

	public EntryProcessor(UploaderContext context, UploadPackage target) {
		this.settings = context;
		this.uploadPackage = target;
		// A non-positive limit means no chunking; the Integer.MAX_VALUE sentinel also keeps the
		// chunk index and count fields from being written.
		this.chunkSize = context.maxTotalSize.getValue() > 0 ? context.maxTotalSize.getValue() : Integer.MAX_VALUE;
	}

	public final void writeFile(int ordinal, ImageItem source,
			FileEntry entry) throws UnsupportedEncodingException {
		long streamSize = entry.length();
		String type;

		switch (entry.type) {
		case Zip:
			type = "application/zip";
			break;
		case SourceFile:
			type = MimeTypes.fromFileName(((source).getFile())
					.getName());
			break;
		default:
			type = "image/jpeg";
		}

		String caption;

		// With file name a.jpg and entry number 2, a Zip entry becomes a.jpg_Compressed2.zip, an
		// icon a.jpg_Icon2.jpg and any other kind a.jpg_Thumbnail2.jpg.
		switch (entry.type) {
		case Zip:
			caption = source.getFileName() + "_Compressed" + entry.number
					+ ".zip";
			break;
		case SourceFile:
			caption = source.getFileName();
			break;
		case Icon:
			caption = source.getFileName() + "_Icon" + entry.number
					+ ".jpg";
			break;
		default:
			caption = source.getFileName() + "_Thumbnail" + entry.number
					+ ".jpg";
		}
		
		long readed = 0;
		// The first part fills what is left of the last request. With chunkSize 100, a request
		// already 30 long and a 250-byte stream, the first part is 70 and ceil(180 / 100) = 2 more
		// follow: chunkCount 3, sizes 70, 100 and 80. An empty stream still yields one zero-length
		// part.
		long currentChunkSize = Math.min(streamSize, this.chunkSize - this.uploadPackage.lastItem().getLength());
		long chunkCount = 1 + ((Math.max(0, streamSize - currentChunkSize) + this.chunkSize - 1) / this.chunkSize);

		for (long i = 0; i < chunkCount; i++) {	
			if (this.chunkSize != Integer.MAX_VALUE) {
				this.uploadPackage.lastItem().addField(i,
						PostField.ChunkIndex, entry.number, ordinal);
				this.uploadPackage.lastItem().addField(chunkCount,
						PostField.ChunkCount, entry.number, ordinal);
			}
			this.uploadPackage.lastItem().addFile(entry.stream, readed,
					currentChunkSize, entry.length(), type, caption,
					ordinal, PostField.File, new Object[] {
							entry.number, ordinal });
			
			if (i < chunkCount - 1) {
				this.uploadPackage
				.addItem(new RequestWriter(this.settings));
				this.uploadPackage.notifyListener();
								
				this.uploadPackage.lastItem().addField(
						this.uploadPackage.index, PostField.PackageIndex);
				this.uploadPackage.lastItem().addField(this.uploadPackage.count,
						PostField.PackageCount);
				this.uploadPackage.lastItem().addField(this.uploadPackage.name,
						PostField.PackageGuid);
				
				readed += currentChunkSize;
				currentChunkSize = Math.min(streamSize - readed, this.chunkSize);		
			}
		}
	}
}
