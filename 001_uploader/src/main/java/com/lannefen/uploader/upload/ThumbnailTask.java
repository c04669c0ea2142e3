package com.lannefen.uploader.upload;

import com.lannefen.uploader.filebrowser.ItemKind;
import com.lannefen.uploader.upload.body.SwapInputStream;
import com.lannefen.uploader.upload.body.SwapOutputStream;
import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.view.UploaderContext;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 001's name of one converter's run over an upload item (002's FileConversion). The converted stream is
 * kept in a file, which the package builder sends, or replaces with the source file when that is no larger.
 */
final class ThumbnailTask extends FileConversion {
	File file;
	private final UploaderContext config;
	private final int converterIndex;

	ThumbnailTask(UploaderContext config, int converterIndex, List converters, UploadOptions options, UploadItem params) {
		super(config, converterIndex, converters, options, params);
		this.config = config;
		this.converterIndex = converterIndex;
	}

	/** Runs the converters; a stream they made (the thumbnail only after the slow pass) goes into the file. */
	final void process() {
		applyConverters();
		if (this.file != null || this.stream == null) {
			return;
		}
		if (getCurrentType() == ItemKind.SourceFile) {
			this.file = this.source.file;
			return;
		}
		SwapOutputStream output = new SwapOutputStream(this.config);
		try {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = this.stream.read(buffer)) > 0) {
				output.write(buffer, 0, count);
			}
			this.file = new File(output.getPath());
		}
		catch (IOException e) {
			CommonUtils.logException(e);
		}
		finally {
			CommonUtils.closeQuietly(this.stream);
			if (this.stream instanceof SwapInputStream) {
				((SwapInputStream) this.stream).deleteFile();
			}
		}
	}

	final Thumbnail getThumbnail() {
		return new Thumbnail(this.file, getCurrentType(), this.source.size, this.converterIndex);
	}
}
