package com.lannefen.uploader.upload;

import com.lannefen.uploader.view.Watermark;

import java.awt.Color;
import java.awt.Dimension;

/** 001's name of what a converter writes into its output (002's ConvertedImage). */
final class UploadItem extends ConvertedImage {
	UploadItem(Color background, byte[] exif, byte[] iptc, int quality, Watermark watermark, Dimension resolution) {
		super(background, exif, iptc, quality, watermark, resolution);
	}
}
