/*
 * Takes an image as a header followed by horizontal stripes, converts each stripe, and forwards
 * the header and the stripes to every registered consumer. onImageInfo must come first, because it
 * stores the descriptor and resets the row count and first-stripe flag that onRaster depends on. A
 * stripe is converted through its ICC profile to sRGB, or is reshaped to three bands. Consumers
 * get one new header just before the first converted stripe, then each stripe in the order it
 * arrives.
 */
package com.lannefen.uploader.imaging.stripe;

import com.lannefen.uploader.imaging.ImageUtils;
import com.lannefen.uploader.imaging.pipeline.JpegColorSpace;
import com.lannefen.uploader.imaging.pipeline.ImageInfo;
import com.lannefen.uploader.imaging.pipeline.ImageConsumer;
import com.lannefen.uploader.imaging.pipeline.ImagePipeline;
import com.lannefen.uploader.util.CommonUtils;

import java.awt.RenderingHints;
import java.awt.color.ColorSpace;
import java.awt.color.ICC_ColorSpace;
import java.awt.color.ICC_Profile;
import java.awt.image.ColorConvertOp;
import java.awt.image.DataBuffer;
import java.awt.image.PixelInterleavedSampleModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.util.ArrayList;

public final class StripeConverter extends ImagePipeline implements ImageConsumer
{
	private ImageInfo descriptor;
	private int processedRows;
	private boolean firstStripe;

	public final void onImageInfo(ImageInfo descriptor)
	{
		this.descriptor = descriptor;

		this.processedRows = 0;
		this.firstStripe = true;
	}

	public final void onRaster(WritableRaster writableRaster) 
	{
		if(this.descriptor == null)
		{
			throw new RuntimeException("Internal error! Object is used without initialization.");
		}

		if(writableRaster == null)
		{
			throw new RuntimeException("null argument!");
		}
		
		// The running row count keeps the stripes within the image height: with a height of 100
		// and 60 rows already processed, a 50-row stripe is rejected.
		if(writableRaster.getHeight() + processedRows > this.descriptor.height)
		{
			throw new RuntimeException("invalid argument value - stripe is too large.");
		}

		if(writableRaster.getWidth() != this.descriptor.width)
		{
			throw new RuntimeException("invalid argument value - stripe width differs from width of the source image.");
		}

		// hasAlpha is passed as ignoreAlpha and bitDepth as colorConvertion, so a bit depth of 1
		// forces profile conversion even for data already in the accepted layout.
		WritableRaster wr = StripeConverter.convertStripe(writableRaster, descriptor.iccProfile, descriptor.hasAlpha, descriptor.bitDepth);

		CommonUtils.checkInterrupted();

		// The consumer header is sent only after the first stripe has converted and the interrupt
		// check has passed. It keeps width, height and alpha but declares YCbCr with an sRGB
		// profile.
		if (firstStripe)
		{
			ArrayList<ImageConsumer> sinks = this.getConsumers();
			for (ImageConsumer sink : sinks)
			{
				ImageInfo descn = new ImageInfo();
				ImageInfo descr = this.descriptor;
				descn.width = descr.width;
				descn.height = descr.height;
				descn.colorSpace = JpegColorSpace.YCbCr;
				descn.hasAlpha = descr.hasAlpha;
				descn.iccProfile = ICC_Profile.getInstance(ColorSpace.CS_sRGB);					
				sink.onImageInfo(descn);
			}

			firstStripe = false;
		}

		ArrayList<ImageConsumer> sinks = this.getConsumers();
		for (ImageConsumer sink : sinks)
		{
			sink.onRaster(wr);
		}

		// The row count rises only after every consumer has taken the stripe, so a consumer that
		// throws leaves the stripe uncounted.
		processedRows += wr.getHeight();
	}

	/**
	 * Returns the raster itself when it has three bands, or four bands with ignoreAlpha false.
	 * Otherwise it fills a new 8-bit interleaved RGB raster with a row stride of w*3, so a
	 * 10-pixel-wide stripe gets 30 bytes per row: alpha is flattened onto white when ignoreAlpha
	 * is set, and gray is expanded to RGB when it is not.
	 */
	private static WritableRaster toThreeBands(WritableRaster raster, boolean ignoreAlpha)
	{
		if (raster.getNumBands() == 3 || ((!ignoreAlpha) && (raster.getNumBands() == 4)))
			return raster;

		int w = raster.getWidth();
		int h = raster.getHeight();
		PixelInterleavedSampleModel dsm = new PixelInterleavedSampleModel(DataBuffer.TYPE_BYTE, w, h, 3, w * 3, new int[]{0, 1, 2});
		WritableRaster result = Raster.createWritableRaster(dsm, null);
		if (ignoreAlpha)
			ImageUtils.flattenAlphaOnWhite(raster, result);
		else
		ImageUtils.grayToRgb(raster, result);
		return result;
	}

	/**
	 * By the code, alreadyRgb holds for three bands, or four bands with ignoreAlpha true. With
	 * four bands and hasAlpha false, incomplete is true and alreadyRgb is false, so the stripe is
	 * converted or flattened onto white. With four bands and hasAlpha true it passes unchanged
	 * unless colorConvertion is 1.
	 */
	private static WritableRaster convertStripe(WritableRaster raster, ICC_Profile profile, boolean ignoreAlpha, int colorConvertion)
	{
		WritableRaster res = raster;

			boolean incomplete = !ignoreAlpha && (raster.getNumBands() == 4);
			boolean alreadyRgb = (!incomplete && (raster.getNumBands() == 4))
							   || (raster.getNumBands() == 3);
			
			if (profile != null && (!alreadyRgb || colorConvertion == 1))
			{
				try
				{
					RenderingHints rh = new RenderingHints(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
					ColorSpace dest = ColorSpace.getInstance(ColorSpace.CS_sRGB);
					ColorConvertOp op = new ColorConvertOp(new ICC_ColorSpace(profile), dest, rh);
					// Taking the destination from the op gives a raster whose bands match the sRGB
					// target.
					res = op.createCompatibleDestRaster(raster);
					op.filter(raster, res);
				}
				catch (RuntimeException e) 
				{
					// A failed ICC conversion is not rethrown: the stripe falls back to band
					// reshaping, or passes through unchanged when already in the accepted layout.
					if (incomplete || !alreadyRgb)
					{
						res = toThreeBands(raster, incomplete);
					}
					else
					{
						res = raster;
					}
				}
			}
			else if (!alreadyRgb)
			{
				res = toThreeBands(raster, incomplete);
			}

			return res;
	}
}
