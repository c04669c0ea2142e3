/*
 * Holds conversion output settings and data; FileConversion passes background to icon creation.
 * The byte arrays and Dimension are stored as given, not copied, so later changes by the caller
 * show through.
 */
package com.lannefen.uploader.upload;

import com.lannefen.uploader.view.Watermark;

import java.awt.Color;
import java.awt.Dimension;

public class ConvertedImage {
	public final Color background;
	public final byte[] data;
	public final byte[] previewData;
	public final int quality;
	public final Watermark profile;
	public final Dimension dimensions;

	public ConvertedImage(Color background, byte[] data,
			byte[] previewData, int quality, Watermark watermark,
			Dimension size) {
		this.background = background;
		this.data = data;
		this.previewData = previewData;
		this.quality = quality;
		this.profile = watermark;
		this.dimensions = size;
	}
}
