/*
 * Turns one source image (an ImageItem) into upload entries, one EntryProcessor per usable setting
 * in context.thumbnails. loadThumbnails builds and processes each entry through createItem and
 * reports progress on a 0 to 500 scale. Entries left without a stream are handed to
 * LicenseGuard.processItems under context.processingLock, and then every entry is processed again.
 * A last pass swaps a generated stream for the source file itself wherever canReuseThumbnail
 * allows it. EXIF and IPTC segments are read from the source only while a wanted one is still
 * uncached, and all createItem calls share them.
 */
package com.lannefen.uploader.upload;

import com.lannefen.uploader.ImageItem;
import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.filebrowser.ButtonState;
import com.lannefen.uploader.filebrowser.ItemKind;
import com.lannefen.uploader.filebrowser.QualityLevel;
import com.lannefen.uploader.filebrowser.ScaleMode;
import com.lannefen.uploader.filebrowser.ZipArchiver;
import com.lannefen.uploader.gui.customization.ButtonStyle;
import com.lannefen.uploader.gui.customization.DownloadRequest;
import com.lannefen.uploader.imaging.ImageDecoder;
import com.lannefen.uploader.imaging.ImageFormatProbe;
import com.lannefen.uploader.imaging.ImageMetadata;
import com.lannefen.uploader.imaging.ImageUtils;
import com.lannefen.uploader.imaging.pipeline.LicenseGuard;
import com.lannefen.uploader.licensing.TooLargeThumbnailException;
import com.lannefen.uploader.upload.body.SwapInputStream;
import com.lannefen.uploader.upload.body.SwapOutputStream;
import com.lannefen.uploader.watermark.ThumbnailSettings;
import com.lannefen.uploader.watermark.UploaderContext;
import com.lannefen.uploader.watermark.WatermarkSettings;
import com.drew.imaging.jpeg.JpegProcessingException;
import com.drew.imaging.jpeg.JpegSegmentReader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

public final class ThumbnailBuilder {
	private final ImageItem request;
	private final UploaderContext context;
	private final File sourceFile;
	private final ArrayList items;
	/**
	 * These cached segments persist across createItem calls, so the source file is parsed again
	 * only while a requested segment is still null.
	 */
	private byte[] exifSegment = null;
	private byte[] iptcSegment = null;

	public ThumbnailBuilder(ImageItem request) {
		this.request = request;
		this.context = this.request.getContext();
		this.sourceFile = request.getFile();
		this.items = new ArrayList();
	}

	public final FileEntry getItem(int index) {
		return ((EntryProcessor) items.get(index)).getEntry();
	}

	public final int getCount() {
		return items.size();
	}

	public final void loadThumbnails(ProgressCallback progressCallback) {
		progressCallback.setProgress(0.0f, 500.0f);
		boolean isApplicationRequired = false;

		int itemCount = context.thumbnails.getCount();
		// Each setting's share of the 500-point scale: with 4 settings each step is 125. A count
		// of 0 is divided as 1, which avoids dividing by zero.
		float percentStep = 500.0f / (itemCount == 0 ? 1 : itemCount);
		int itemIndex = 0;

		// create thumbnails
		for (int i = 0; i < itemCount; i++) {
			itemIndex++;
			EntryProcessor entryProcessor;

			if ((entryProcessor = createItem(i)) != null) {
				items.add(entryProcessor);
				entryProcessor.process();
				// An entry still without a stream after process() is not counted and flags the
				// second stage. With 4 settings and one such entry, itemIndex ends at 3, so the
				// fallback starts at 375 of 500.
				if (entryProcessor.stream == null) {
					itemIndex--;
					isApplicationRequired = true;
					continue;
				}
			}
			progressCallback.setProgress(itemIndex * percentStep, 500.0f);
		}

		if (isApplicationRequired) {
			// process the items that were left without a stream
			float executedPercent = itemIndex * percentStep;
			float totalPercent = percentStep * itemCount;
			try {
				// The fallback runs while holding the context's shared processingLock, and finally
				// releases it even if processItems throws.
				context.processingLock.lock();
				LicenseGuard
						.processItems(context, items, progressCallback, executedPercent,
								totalPercent);
			}
			finally {
				context.processingLock.unlock();
			}
			for (EntryProcessor item : (ArrayList<EntryProcessor>) items) {
				EntryProcessor thumbnailBuilderItem;
				(thumbnailBuilderItem = item).process();
			}
		}

		// reuse original thumbnails
		for (int i = 0; i < items.size(); i++) {
			FileEntry proxy = ((EntryProcessor) items.get(i)).getEntry();
			ThumbnailSettings imageItem;
			// settingsIndex maps each entry back to its ThumbnailSettings. When reuse is allowed,
			// the generated stream is closed before it is replaced by ImageDecoder.openStream over
			// the source file.
			if (canReuseThumbnail(imageItem = context.thumbnails.get(proxy.settingsIndex), proxy, request)) {
				AppLog.closeQuietly(((EntryProcessor) items.get(i)).stream);
				((EntryProcessor) items.get(i)).stream = ImageDecoder.openStream(request.getFile());
			}
		}
		progressCallback.setProgress(500.0f, 500.0f);
	}

	/**
	 * Builds one entry for the setting at itemIndex. It returns null when the index is out of
	 * range (logged) or the setting's name is empty.
	 */
	private EntryProcessor createItem(int itemIndex) {
		ThumbnailSettings imageItem;

		try {
			imageItem = context.thumbnails.get(itemIndex);
		}
		catch (IndexOutOfBoundsException e) {
			AppLog.logException(e);
			return null;
		}

		if (AppLog.isEmpty(imageItem.getName())) {
			return null;
		}

		ScaleMode scaleMode = (ScaleMode) imageItem.scaleMode.get();

		try {
			boolean codetar = imageItem.copyExif.get();
			boolean codetar2 = imageItem.copyIptc.get();

			// Segments are read only when a requested one is missing from the cache. A setting
			// that does not ask for a segment clears that cache entry, so a later setting that
			// asks for it triggers a new read.
			if ((codetar && exifSegment == null)
					|| (codetar2 && iptcSegment == null)) {
				// A JpegProcessingException is ignored: any segment not yet assigned stays null,
				// this entry goes without it, and the next setting that asks retries the read.
				try {
					JpegSegmentReader segmentReader = new JpegSegmentReader(sourceFile);

					if (codetar && exifSegment == null) {
						exifSegment = segmentReader
								.readSegment((byte) -31);
					} else if (!codetar) {
						exifSegment = null;
					}

					if (codetar2 && iptcSegment == null) {
						iptcSegment = ImageMetadata.extractIptc(segmentReader
								.readSegment((byte) -19));
					} else if (!codetar2) {
						iptcSegment = null;
					}

					AppLog.checkInterrupted();
				} catch (JpegProcessingException e) {
				}
			}

			// An adjustSize of 0 falls back to the request's adjust width and height; any other
			// value gives a square, e.g. 200 yields 200 by 200.
			Dimension adjustSize = (imageItem.adjustSize.get() == 0) ? new Dimension(
					request.getAdjustWidth(), request.getAdjustHeight()) : new Dimension(
							imageItem.adjustSize.get(), imageItem.adjustSize
							.get());
			AppLog.checkInterrupted();
			WatermarkSettings watermarkSettings;
			{
				// A watermark whose template has a URL, that is enabled and that has no image yet
				// is queued for download as "IUWatermark_" plus the setting index, so each setting
				// gets its own request.
				if (ButtonStyle.hasUrl((watermarkSettings = imageItem.getWatermark()).getTemplate()) && watermarkSettings.isEnabled()
						&& (watermarkSettings.getImage() == null)) {
					DownloadRequest downloadRequest = new DownloadRequest(
							watermarkSettings.getTemplate().getUrl(),
							watermarkSettings,
							"IUWatermark_" + itemIndex,
							ButtonState.Normal);
					context.downloader.enqueue(downloadRequest);
				}
			}
			AppLog.checkInterrupted();

			Rectangle rectangle = imageItem.useCrop
					.get() ? request
							.getCropRectangle() : new Rectangle(request.getWidth(),
									request.getHeight());
			Dimension dimension = new Dimension(
					imageItem.width.get(),
					imageItem.height.get());
			// Only scaled modes are checked. The target size is computed from mode, rotation,
			// requested size and region size, then clamped against the region by fitDimension, and
			// its pixel count goes to thumbnailLimit. The long product avoids int overflow: 50000
			// by 50000 is 2.5 billion.
			if (scaleMode != ScaleMode.ActualSize) {
				Dimension fitDimension = ImageUtils.computeFitDimension(
						scaleMode,
						request
								.getRotation(),
						dimension, rectangle
								.getSize());

				fitDimension = ImageUtils.fitDimension(fitDimension,
						rectangle.getSize());
				context.thumbnailLimit.checkPixelCount(
						(long) fitDimension.width * (long) fitDimension.height);
			}

			ThumbnailSettings ii = imageItem;

			Color backColor = context.backgroundColor.getColor();
			ThumbnailParams thumbnailParams = new ThumbnailParams(
					sourceFile, rectangle, scaleMode, dimension,
					(QualityLevel) ii.quality.get(), request.getRotation(),
					ii.resampleFilter.get());
			// Segments are passed only if this setting asks for them, because the shared cache may
			// still hold one read for an earlier setting.
			ThumbnailOptions options = new ThumbnailOptions(
					backColor, codetar ? exifSegment : null, codetar2 ? iptcSegment : null,
					ii.outputMode.get(), watermarkSettings, adjustSize);
			return new EntryProcessor(context, itemIndex, imageItem.getEntryName(request
					.getFile().getName()), thumbnailParams, options);
		}
		catch (Throwable t) {
			// size and interruption errors go on to the caller
			if (t instanceof TooLargeThumbnailException || t instanceof InterruptedException) {
				throw ThumbnailBuilder.<RuntimeException>rethrow(t);
			}
			AppLog.logException(t);
			return null;
		}
	}

	protected static InputStream createZipStream(File originalFile,
			UploaderContext context) {
		SwapOutputStream swapStream = null;
		InputStream createZipStream;
		try {
			swapStream = new SwapOutputStream(context);

			if (!ZipArchiver.zipFile(originalFile, swapStream)) {
				throw new Exception("Zip compression error");
			}
			createZipStream = new SwapInputStream(swapStream);
		}
		catch (Exception e) {
			AppLog.logException(e);
			createZipStream = null;
		}
		finally {
			AppLog.closeQuietly(swapStream);
		}
		return createZipStream;
	}

	/**
	 * Returns true only when all of these hold: the setting allows originals, the entry is a
	 * Thumbnail, the format probe returns 1, and no watermark is active. The image must also have
	 * nonzero size, no rotation and fit the setting's width and height, and the generated stream
	 * must be a SwapInputStream at least as long as the source. An 80 KB source beside a 120 KB
	 * generated stream is reused. Any exception is logged and gives false.
	 */
	private static boolean canReuseThumbnail(ThumbnailSettings proxy, FileEntry entryProxy,
			ImageItem item) {
		if (!proxy.allowOriginal.get()) {
			return false;
		}

		try {
			if (entryProxy.kind != ItemKind.Thumbnail) {
				return false;
			}

			if (ImageFormatProbe.detectFormat(item.getFile()) != 1) {
				return false;
			}

			if (proxy.getWatermark().isActive()) {
				return false;
			}

			if (item.getWidth() == 0 || item.getHeight() == 0) {
				return false;
			}

			if (item.getRotation() != 0) {
				return false;
			}

			if (item.getHeight() > proxy.height.get()
					|| item.getWidth() > proxy.width.get()) {
				return false;
			}

			if (!(entryProxy.stream instanceof SwapInputStream)) {
				return false;
			}

			if (item.getFileSize() <= ((SwapInputStream) entryProxy.stream)
					.getLength())
				return true;
			else
				return false;

		}
		catch (Exception e) {
			AppLog.logException(e);
		}
		return false;
	}

	// throws a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast is erased, so the original Throwable is thrown as it is. The
		// RuntimeException return type lets callers write throw rethrow(t), so the compiler treats
		// that branch as ending.
		throw (T) thrown;
	}
}
