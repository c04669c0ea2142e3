/*
 * Builds one thumbnail task per configured converter for a single image, runs the tasks, and
 * reports progress over a phase weight of 500. EXIF and IPTC segments are read from the source
 * JPEG at most once and cached in fields shared by all converters. If any task has no file after
 * the first pass, every task goes to ThumbnailLicensing.fillThumbnails and is processed again. A
 * finished thumbnail that is no smaller than an eligible source is then replaced by the source
 * file. The static zip helpers write a file into a ZipArchiver archive and return its path or a
 * stream over it.
 */
package com.lannefen.uploader.upload;

import com.lannefen.uploader.ImageFile;
import com.lannefen.uploader.gui.buttons.ButtonImage;
import com.lannefen.uploader.gui.buttons.ButtonStyle;
import com.lannefen.uploader.imaging.ImageFormatDetector;
import com.lannefen.uploader.imaging.ImageMetadataHelper;
import com.lannefen.uploader.imaging.ImageUtils;
import com.lannefen.uploader.imaging.thumbnails.ThumbnailLicensing;
import com.lannefen.uploader.licensing.TooLargeThumbnailException;
import com.lannefen.uploader.upload.archive.ZipArchiver;
import com.lannefen.uploader.util.ButtonState;
import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.util.FitMode;
import com.lannefen.uploader.filebrowser.ItemKind;
import com.lannefen.uploader.util.ZipEntryWriter;
import com.lannefen.uploader.view.Converter;
import com.lannefen.uploader.view.UploaderContext;
import com.lannefen.uploader.view.Watermark;
import com.drew.imaging.jpeg.JpegProcessingException;
import com.drew.imaging.jpeg.JpegSegmentReader;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;

public final class ThumbnailBuilder
{
	ThumbnailBuilder(ImageFile thumbnailedItem) 
	{
		source = thumbnailedItem;
		config = source.getUploaderContext();
		file = thumbnailedItem.getFile();
		thumbnails = new ArrayList<>();
	}

	final Thumbnail getThumbnail(int index)
	{
		return thumbnails.get(index).getThumbnail();
	}

	final int size()
	{
		return thumbnails.size();
	}

	final void generate(ProgressReporter reporter)
	{
		reporter.report(0, 500.0F);

		int n =  config.converters.count();
		// r guards the division: with no converters m is 500, and with 4 converters each finished
		// task adds 125.
		int r = n == 0 ? 1 : n;
		float m = 500.0F / (float)(r);
		int k = 0;
		boolean needSlowProcessing = false;
		for (int pos = 0; pos < n; pos++)
		{
			k++;
			ThumbnailTask ia = createThumbnail(pos);
			if (null != ia)
			{
				thumbnails.add(ia);
				ia.process();
				if (null == ia.file)
				{
					// Undoing the increment keeps a fileless task out of the reported progress.
					// Its share is left to fillThumbnails, which gets m*k as start and m*n as end:
					// with 4 converters and one fileless task, that is 375 to 500.
					k--;
					needSlowProcessing = true;
					continue;
				}
			}
			
			reporter.report(m * k, 500.0F);
		}
		
		if (needSlowProcessing)
		{
			ThumbnailLicensing.fillThumbnails(config, thumbnails, reporter, m * k, m * n);
			for (ThumbnailTask item : thumbnails)
			{
				item.process();
			}
		}

		for(int i = 0; i < thumbnails.size(); i++)
		{
			Thumbnail thumbnail = thumbnails.get(i).getThumbnail();
			Converter converter = config.converters.get(thumbnail.converterIndex);
			// On reuse the generated file is deleted and the task points at the original file
			// instead.
			if(canReuseThumbnail(converter, thumbnail, source))
			{
				thumbnails.get(i).file.delete();
				thumbnails.get(i).file = source.getFile();
			}
		}
		reporter.report(500.0F, 500.0F);
	}

	private ThumbnailTask createThumbnail(int itemIndex)
	{
		Converter converter;
		try 
		{
			converter = config.converters.get(itemIndex);
		}
		catch(IndexOutOfBoundsException ex) 
		{
			// An index outside the converter list is logged, and no task is made for it.
			CommonUtils.logException(ex);
			return null;
		}

		// A converter without a mode produces no task.
		if(CommonUtils.isNullOrEmpty(converter.getMode())) 
		{
			return null;
		}

		FitMode fillMode = converter.fitMode.get();

		try
		{
			boolean writeExif = converter.keepExif.get();
			boolean writeIptc = converter.keepIptc.get();

			// The file is read only when a wanted segment is not cached yet. If it is not a
			// readable JPEG, the exception is swallowed and the thumbnail is built without that
			// metadata.
			if((writeExif && exifBytes == null) || (writeIptc && iptcBytes == null))
			{
				try 
				{
					JpegSegmentReader jpegReader = new JpegSegmentReader(file);

					if(writeExif && exifBytes == null) 
					{
						// (byte) -31 is 0xE1, the JPEG APP1 marker; the -19 below is 0xED, APP13,
						// whose content is wrapped as a Photoshop IPTC block.
						exifBytes = jpegReader.readSegment((byte) -31);
					}
					else if (!writeExif)
					{
						exifBytes = null;
					}

					if(writeIptc && iptcBytes == null) 
					{
						iptcBytes = ImageMetadataHelper.buildPhotoshopIptcBlock(jpegReader.readSegment((byte) -19));
					}
					else if (!writeIptc)
					{
						iptcBytes = null;
					}
				
					CommonUtils.checkInterrupted();
				}
				catch(JpegProcessingException ex)
				{}
			}

			// A watermark size of 0 falls back to the source offsets as width and height; any
			// other value gives a square of that side.
			Dimension watermarkSize =
				converter.watermarkSize.get() == 0
					? new Dimension(source.getOffsetX(), source.getOffsetY())
					: new Dimension(converter.watermarkSize.get(), converter.watermarkSize.get());

			CommonUtils.checkInterrupted();
			Watermark watermark = converter.getWatermark();
			// A watermark with a valid button template but no image gets a button image registered
			// as "IUWatermark_" plus the converter index, such as "IUWatermark_2".
			if(ButtonStyle.isValid(watermark.getTemplate())
				&& watermark.isValid() 
				&& watermark.getImage() == null) 
			{
				ButtonImage wmButton = new ButtonImage(watermark.getTemplate().getId(), watermark, "IUWatermark_" + itemIndex, ButtonState.Normal);
				config.buttonImages.add(wmButton);
			}
			CommonUtils.checkInterrupted();

			Rectangle cropRectangle = converter.useCrop.get()
																	  ? source.getCropRect()
											          : new Rectangle(source.getWidth(), source.getHeight());

			Dimension resolution = new Dimension(converter.width.get(), converter.height.get());
			
			// Every fit mode except ActualSize has its final area checked against the license
			// before the task is built. The area is computed as a long, so 800x600 gives 480000
			// and large sizes cannot overflow int.
			if (fillMode != FitMode.ActualSize)
			{
				Dimension thumbSize = ImageUtils.computeFitDimension(fillMode, source.getRotation(), resolution, cropRectangle.getSize());
					
				Dimension caclulatedSize = ImageUtils.fitDimension(thumbSize, cropRectangle.getSize());

				config.licenseFeatures.checkThumbnailArea((long)caclulatedSize.width * caclulatedSize.height);
			}
			UploadOptions options = new UploadOptions(
				file,
				cropRectangle,
				fillMode,
				resolution,
				converter.resampleQuality.get(),
				source.getRotation(),
				converter.outputFormat.get()
			);

			UploadItem params = new UploadItem(
				config.backgroundColor.getColor(),
				writeExif ? exifBytes : null,
				writeIptc ? iptcBytes : null,
				converter.quality.get(),
				watermark,
				watermarkSize
			);

			return new ThumbnailTask(config, itemIndex, converter.getFileName(source.getFile().getName()), options, params);
		}
		catch(Throwable ex)
		{
			// a too large thumbnail or an interruption aborts the whole job
			if (ex instanceof TooLargeThumbnailException || ex instanceof InterruptedException)
			{
				throw sneakyThrow(ex);
			}
			CommonUtils.logException(ex);
			return null;
		}
	}

	/**
	 * Rethrows any Throwable unchanged without declaring it, because the cast to T is unchecked;
	 * the RuntimeException return type only lets callers write "throw", and nothing is ever
	 * returned.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}

	private final UploaderContext config;
	private final ImageFile source;
  private final File file;
	private final ArrayList<ThumbnailTask> thumbnails;

	/**
	 * Cached per builder, so later converters reuse the segments read for an earlier one.
	 */
	private byte[] exifBytes = null;
	private byte[] iptcBytes = null;

	/**
	 * Returns the archive path as a File, or logs and returns null if writing the entry fails; the
	 * archiver is closed in every case before the path is used.
	 */
	static File compressToZip(File sourceFile, UploaderContext config)
	{		
		ZipArchiver zipper = null;
		try
		{
			zipper = new ZipArchiver(config);
			if (!ZipEntryWriter.writeZipEntry(sourceFile, zipper))	
			{
				throw new Exception("Zip compression error");
			}
			
			return new File(zipper.getPath());
		}
		catch (Exception e2)
		{
			CommonUtils.logException(e2);
			return null;
		}
		finally
		{
			CommonUtils.closeQuietly(zipper);
		}
	}

	/** The zip converter's stream (as FileConversion reads it): the file zipped into a swap file. */
	static java.io.InputStream createZipStream(File sourceFile, UploaderContext config)
	{
		File zip = compressToZip(sourceFile, config);
		// Null here means compressToZip failed and has already logged the error.
		return zip == null ? null : new com.lannefen.uploader.upload.body.RereadableFileStream(zip);
	}

	private static boolean canReuseThumbnail(Converter converter, Thumbnail thumbnail, ImageFile source)
	{
		// Reuse needs all of these: reuseSource enabled, a plain thumbnail item, a source detected
		// as format 1, no watermark content, a known size, no rotation, a source within the
		// converter's width and height, and a valid generated file. Any exception counts as no.
		if (!converter.reuseSource.get())
		{
			return false;
		}	

		try
		{			
			if (thumbnail.type != ItemKind.Thumbnail)
			{
				return false;
			}

			if (ImageFormatDetector.detectFormat(source.getFile()) != 1)
			{
				return false;
			}

			if (converter.getWatermark().hasContent())
			{
				return false;
			}

			if (source.getWidth() == 0 || source.getHeight() == 0)
			{
				return false;
			}

			if (source.getRotation() != 0)
			{
				return false;
			}

			if (source.getHeight() > converter.height.get() || source.getWidth() > converter.width.get())
			{
				return false;
			}

			if (!ZipArchiver.isValidFile(thumbnail.file))
			{
				return false;
			}

			// the source is sent instead of a thumbnail that is not smaller
			if (source.getFileSize() <= thumbnail.file.length())
			{
				return true;
			}

			return false;

		}
		catch(Exception e)
		{
			CommonUtils.logException(e);
			return false;
		}
	}
}
