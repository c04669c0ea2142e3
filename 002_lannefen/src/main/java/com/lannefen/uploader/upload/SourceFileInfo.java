/*
 * Holds the per-file settings that a conversion reads. size is the only field FileConversion
 * reassigns: to 0x0, to 16x16 or to a rotation-swapped pair.
 */
package com.lannefen.uploader.upload;

import com.lannefen.uploader.util.ResampleQuality;
import com.lannefen.uploader.util.FitMode;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;

public class SourceFileInfo {
	public final File file;
	public final Rectangle bounds;
	public final FitMode mode;
	public Dimension size;
	public final ResampleQuality format;
	public final int rotation;
	public final boolean enabled;

	public SourceFileInfo(File file, Rectangle bounds, FitMode mode,
			Dimension size, ResampleQuality format, int rotation, boolean enabled) {
		this.file = file;
		this.bounds = bounds;
		this.mode = mode;
		// Copied, so later changes to the caller's Dimension don't reach this object.
		this.size = new Dimension(size);
		this.format = format;
		this.rotation = rotation;
		this.enabled = enabled;
	}
}
