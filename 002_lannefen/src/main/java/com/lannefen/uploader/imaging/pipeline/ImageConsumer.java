/*
 * Receiver contract for pipeline stages, taking an image description and pixel rasters.
 */
package com.lannefen.uploader.imaging.pipeline;

import java.awt.image.WritableRaster;

public interface ImageConsumer
{
	void onImageInfo(final ImageInfo info);

	void onRaster(final WritableRaster wr);
}
