/*
 * Runs the converter stage for one source file. applyConverters takes the first converter in the
 * list that yields a stream, and createEntry then wraps the stream, kind, size and index as a
 * FileEntry. The converter list is shared and gets cut by Thumbnail, and source.size is rewritten
 * to match the kind produced.
 */
package com.lannefen.uploader.upload;

import com.lannefen.uploader.MessageLogger;
import com.lannefen.uploader.filebrowser.ItemKind;
import com.lannefen.uploader.imaging.ImageDecoder;
import com.lannefen.uploader.view.UploaderContext;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.io.InputStream;
import java.util.List;

public class FileConversion {
	public final SourceFileInfo source;
	public final ConvertedImage result;
	public InputStream stream = null;
	private ItemKind currentType = ItemKind.None;
	private List converters;
	private final int index;
	private final MessageLogger context;
	private UploaderContext settings = null;

	protected FileConversion(UploaderContext uploaderContext,
			int index, List converters, SourceFileInfo source,
			ConvertedImage result) {
		this.settings = uploaderContext;
		this.context = uploaderContext.logger;
		this.index = index;
		this.converters = converters;
		this.source = source;
		this.result = result;
	}

	public final ItemKind getCurrentType() {
		return this.currentType;
	}

	protected final void applyConverters() {
		// A stream that is already set means the conversion has run, so only the size is adjusted.
		// It is swapped when rotation is not a multiple of 180, so 640x480 at rotation 90 becomes
		// 480x640.
		if (this.stream != null) {
			if (this.currentType == ItemKind.Zip
					|| this.currentType == ItemKind.None)
				this.source.size = new Dimension(0, 0);
			else if (this.currentType == ItemKind.Icon)
				// ретард в том, что для Thumbnail ничего не делается!
				this.source.size = new Dimension(16, 16);

			if (this.source.rotation % 180 != 0) {
				this.source.size = new Dimension((int) this.source.size
						.getHeight(), (int) this.source.size.getWidth());
			}
			return;
		}

		Color background = this.result.background;

		File file = this.source.file;
		boolean disableApplied = false;

		if (converters.size() == 0) {
			this.source.size = new Dimension(0, 0);
			this.currentType = ItemKind.None;
		} else
			for (int i = 0; i < converters.size(); i++) {
				this.currentType = (ItemKind) converters.get(i);

				switch (this.currentType) {
				case SourceFile:
					this.stream = ImageDecoder.createStream(file);
					break;

				case Zip:
					this.stream = ThumbnailBuilder.createZipStream(file,
							this.settings);
					break;

				case Icon:
					this.stream = ImageDecoder.createIconJpeg(file,
							background, this.settings);
					break;

				// Thumbnail stops with no stream and removes itself and every earlier converter
				// from the shared list. The type stays Thumbnail and the size is left as it was.
				case Thumbnail:
					this.stream = null;
					converters.subList(0, i+1).clear();
					return;

					
				// None marks the stage as deliberately off, which only suppresses the warning
				// below.
				case None:
					disableApplied = true;
				}

				if (this.stream != null) {
					break;
				}
			}

		if (this.stream == null) {
			this.source.size = new Dimension(0, 0);
			this.currentType = ItemKind.None;
		}

		// An empty converter list also reaches this warning, since it leaves the stream null
		// without setting disableApplied.
		if (this.stream == null && !disableApplied)
			this.context.warn("converter #" + this.index
					+ " was not applied for " + this.source.file.getName());
	}

	protected final FileEntry createEntry() {
		return new FileEntry(this.source.file, this.stream,
				this.currentType, this.source.size, this.index);
	}
}
