package com.lannefen.uploader.upload;

import com.lannefen.uploader.util.FitMode;
import com.lannefen.uploader.util.ResampleQuality;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;

/** 001's name of what a converter reads from the source file (002's SourceFileInfo). */
final class UploadOptions extends SourceFileInfo {
	UploadOptions(File file, Rectangle bounds, FitMode mode, Dimension size, ResampleQuality quality, int rotation,
			boolean keepColorSpace) {
		super(file, bounds, mode, size, quality, rotation, keepColorSpace);
	}
}
