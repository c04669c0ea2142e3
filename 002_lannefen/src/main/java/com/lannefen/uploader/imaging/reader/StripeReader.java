/*
 * Decodes an image file with ImageIO in horizontal stripes and pushes each stripe, as a byte
 * raster, to the pipeline's consumers. The constructor opens a reader and sizes the stripes;
 * setDesiredSize picks a subsampling factor, and readStripes then walks the source top to bottom.
 * Before the first stripe it sends one ImageInfo to every consumer, built from the first decoded
 * stripe and the embedded ICC profile. JPEG stripes are read as raw rasters and colour-converted
 * here. Other formats are drawn into an sRGB or grey byte image. Interruption checks between steps
 * and the abort listener let the reading thread cancel a read.
 */
package com.lannefen.uploader.imaging.reader;

import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.filebrowser.QualityLevel;
import com.lannefen.uploader.imaging.ImageMetadata;
import com.lannefen.uploader.imaging.ImageUtils;
import com.lannefen.uploader.imaging.pipeline.JpegColorSpace;
import com.lannefen.uploader.imaging.pipeline.ImageConsumer;
import com.lannefen.uploader.imaging.pipeline.ImageInfo;
import com.lannefen.uploader.imaging.pipeline.ImagePipeline;
import com.lannefen.uploader.upload.ProgressCallback;
import com.drew.imaging.jpeg.JpegSegmentData;
import com.drew.imaging.jpeg.JpegSegmentReader;
import com.sun.imageio.plugins.bmp.BMPImageReader;
import com.sun.imageio.plugins.jpeg.JPEGImageReader;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.color.ICC_Profile;
import java.awt.image.BandCombineOp;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.PixelInterleavedSampleModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.zip.InflaterInputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.event.IIOReadProgressListener;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

import org.w3c.dom.NodeList;

public final class StripeReader extends ImagePipeline {
	private final File file;
	private ImageReader reader;
	/**
	 * Output rows per stripe; each stripe covers stripeHeight * scale source rows.
	 */
	private int stripeHeight;

	private int sourceWidth;
	private int sourceHeight;
	private int scaledWidth;
	private int scaledHeight;
	/**
	 * Subsampling step in both axes; it stays 1 unless setDesiredSize changes it.
	 */
	private int scale;
	private ImageInfo info;

	/**
	 * Raw JPEG segments, loaded only for the JPEG plugin reader; used for the Adobe segment check
	 * and the ICC profile chunks.
	 */
	private JpegSegmentData jpegMetadata = null;

	private ProgressCallback progressCallback = null;
	private float progressStart = 0;
	private float progressEnd = 0;
	private int reportedStripes = 0;
	/**
	 * Share of the from-to range that each reportProgress call adds, set at the start of
	 * readStripes.
	 */
	private float progressStep = 0;
	
	private IIOReadProgressListener progressListener = new ReadAbortListener(this);

	public StripeReader(int stripeSize, File file) {
		this.scale = 1;

		this.file = file;
		try {
			this.reader = createReader(this.file);

			if (this.reader == null) {
				throw new RuntimeException("Cannot create reader for the file. Let's try Sun decoder.");
			}

			this.reader.addIIOReadProgressListener(this.progressListener);
			// Only the first image in the file is read, here and in every later read call.
			this.scaledWidth = this.sourceWidth = this.reader.getWidth(0);
			this.scaledHeight = this.sourceHeight = this.reader.getHeight(0);
			
			if (this.reader instanceof JPEGImageReader) {
				this.jpegMetadata = (new JpegSegmentReader(this.file)).getSegmentData();
			}
		}
		catch (Throwable tx) {
			// On any failure the input stream is closed before the error is rethrown as a
			// RuntimeException carrying only its string form.
			if (this.reader != null) {
				closeInput(this.reader);
			}
			throw new RuntimeException(tx.toString());
		}

		int STRIPE_SIZE = 44564480;

		int factor = 2;
		int numberOfComponents = isFourBandJpeg() ? 4 : 3;
		STRIPE_SIZE = this.isFourBandJpeg() ? STRIPE_SIZE / 3 : STRIPE_SIZE;

		// The shift multiplies width times bands by 4. Example: width 4000 with 3 bands gives
		// 44564480 / 48000 = 928 rows. A four-band JPEG first has its budget cut to a third,
		// giving 14854826 / 64000 = 232 rows.
		this.stripeHeight = STRIPE_SIZE / (sourceWidth * numberOfComponents << factor);
	}

	/**
	 * Closes the input, unhooks the listener, frees the reader and drops the consumers, so the
	 * object cannot read again afterwards.
	 */
	public void dispose() {
		try {
			Object input = this.reader.getInput();
			if (input instanceof ImageInputStream)
				((ImageInputStream) input).close();
		}
		catch (IOException e) {}

		this.reader.removeIIOReadProgressListener(this.progressListener);
		this.reader.dispose();
		this.reader = null;
		this.getConsumers().clear();
	}

	public Dimension getSourceSize() {
		return new Dimension(this.sourceWidth, this.sourceHeight);
	}

	public Dimension getScaledSize() {
		return new Dimension(this.scaledWidth, this.scaledHeight);
	}

	/**
	 * Maps a source rectangle onto the subsampled image by rounding each value up and clamping the
	 * size to the scaled bounds. Example with scale 2: x 5 becomes 3 and width 7 becomes 4, cut to
	 * scaledWidth - 3 if that is smaller.
	 */
	public Rectangle scaleRect(Rectangle sourceRect) {
		Rectangle result = new Rectangle(sourceRect);

		result.x = (result.x + this.scale - 1) / this.scale;
		result.y = (result.y + this.scale - 1) / this.scale;
		result.width = Math.min((result.width + this.scale - 1) / this.scale, this.scaledWidth - result.x);
		result.height = Math.min((result.height + this.scale - 1) / this.scale, this.scaledHeight - result.y);

		return result;
	}

	private boolean isFourBandJpeg() {
		boolean result = false;

		try {
			if (this.reader.getFormatName().equalsIgnoreCase("jpeg") || this.reader.getFormatName().equalsIgnoreCase("jpg")) {
				Iterator imageTypesIterator = this.reader.getImageTypes(0);
				// A JPEG reader that reports no image types counts as four-band; any exception
				// makes the result false.
				result = true;
				if (imageTypesIterator.hasNext()) {
					result = (((ImageTypeSpecifier) imageTypesIterator.next()).getNumBands() == 4);
				}
			}
		}
		catch (Exception e) {}

		return result;
	}

	public void setDesiredSize(Dimension desiredSize, QualityLevel qualityLevel) {
		// The target must fit inside the source in both axes.
		if ((desiredSize == null) || (desiredSize.width > this.sourceWidth) || (desiredSize.height > this.sourceHeight)) {
			throw new RuntimeException("Invalid desiredSize value.");
		} else {
			this.scale = ImageUtils.calculateScaleDownFactor(this.sourceWidth, this.sourceHeight, desiredSize.width, desiredSize.height, qualityLevel);
			// Ceiling division, so a 3001-pixel side with scale 2 gives 1501 output pixels.
			this.scaledWidth = (this.sourceWidth + this.scale - 1) / this.scale;
			this.scaledHeight = (this.sourceHeight + this.scale - 1) / this.scale;
		}
	}

	public void setProgressCallback(ProgressCallback progressCallback, float from, float to) {
		this.progressCallback = progressCallback;
		this.progressStart = from;
		this.progressEnd = to;
	}

	/**
	 * Reads the whole image once, from the first source row to the last, delivering stripes in
	 * order. Checked errors other than interruption are wrapped in a RuntimeException.
	 */
	public void readStripes() {
		try {
			AppLog.checkInterrupted();

			// Progress
			if (this.progressCallback != null) {
				int count;
				// When the image fits into a single stripe, progress is reported once per
				// consumer. Otherwise it is reported once per stripe: for example, 3000 rows with
				// stripeHeight 928 and scale 1 give ceil(3.23) = 4 steps.
				if (this.sourceHeight <= this.stripeHeight) {
					// whole-picture-at-once loading
					count = this.getConsumers().size();
				} else {
					count = (int) Math.ceil((float) this.sourceHeight / (float) (this.stripeHeight * this.scale));
				}
				this.progressStep = (this.progressEnd - this.progressStart) / (float) count;
			}

			ImageReadParam param = this.reader.getDefaultReadParam();
			// The subsampling offsets are 0, and every region except the last is a whole multiple
			// of scale tall. Each stripe's sampled rows therefore follow the same grid as a single
			// read of the whole image.
			param.setSourceSubsampling(this.scale, this.scale, 0, 0);

			ICC_Profile iccProfile = this.readIccProfile();

			JpegColorSpace outputColorSpace = JpegColorSpace.YCbCr;

			for (int offsetY = 0; offsetY < this.sourceHeight;) {
				int regionHeight = Math.min(this.stripeHeight * this.scale, this.sourceHeight - offsetY);
				Rectangle region = new Rectangle(0, offsetY, this.sourceWidth, regionHeight);
				param.setSourceRegion(region);

				AppLog.checkInterrupted();
				// the BMP reader is recreated for every stripe after the first one
				if (this.reader instanceof BMPImageReader && offsetY > 0) {
					// The listener moves to the new reader so that interruption can still abort
					// its reads.
					this.reader.removeIIOReadProgressListener(this.progressListener);
					closeInput(this.reader);
					this.reader.dispose();
					this.reader = null;
					this.reader = createReader(this.file);
					this.reader.addIIOReadProgressListener(this.progressListener);
				}

				WritableRaster stripe = null;

				if (this.reader instanceof JPEGImageReader) {
					// readRaster on the JPEG plugin returns the decoded samples without colour
					// conversion, so the conversion is done below.
					Raster buffer = this.reader.readRaster(0, param);

					AppLog.checkInterrupted();

					// The output colour space and ImageInfo are fixed from the first stripe and
					// sent before any consumer gets a raster, which ImageDumper requires.
					if (offsetY == 0) {
						switch (buffer.getNumBands()) {
						case 4:
							outputColorSpace = JpegColorSpace.Ycck;
							break;
						case 3:
							outputColorSpace = JpegColorSpace.YCbCr;
							break;
						case 1:
							outputColorSpace = JpegColorSpace.Grayscale;
							break;
						}
						this.setOutputInfo(iccProfile, false, outputColorSpace);
					}

					boolean mustConvertYCbCrToRGB = true;
					if (this.jpegMetadata != null) {
						// When the Adobe segment has exactly 12 bytes and its last byte is 0, the
						// samples are copied as stored; in every other case they are converted.
						byte[] adobeSegments = this.jpegMetadata.getSegment((byte) 0xEE, 0);
						mustConvertYCbCrToRGB = (adobeSegments != null && adobeSegments.length == 12)
								? (adobeSegments[11] == 0 ? false : true) : true;
					}

					Raster source = buffer;

					stripe = Raster.createInterleavedRaster(DataBuffer.TYPE_BYTE, buffer.getWidth(),
						source.getHeight(), source.getNumBands(), null);

					if (!mustConvertYCbCrToRGB || source.getNumBands() == 1) {
						stripe.setRect(source);

						// Each band becomes 255 minus its value through bandMatrix; for example,
						// 200 becomes 55.
						if (source.getNumBands() == 4) { // inverts all four bands
							new BandCombineOp(bandMatrix, null).filter(stripe, stripe);
						}
					}
					else if (source.getNumBands() == 3) {
						ImageUtils.ycbcrToRgb(source, stripe);
					}
					else {
						ImageUtils.ycbcrAToRgba(source, stripe);
					}
				}
				else {
					BufferedImage buffer = this.reader.read(0, param);

					AppLog.checkInterrupted();

					if (offsetY == 0) {
						int type = buffer.getType();
						if (buffer.getColorModel().hasAlpha() || (type != BufferedImage.TYPE_BYTE_GRAY && type != BufferedImage.TYPE_USHORT_GRAY)) {
							outputColorSpace = JpegColorSpace.YCbCr;
						}
						else {
							outputColorSpace = JpegColorSpace.Grayscale;
						}
						this.setOutputInfo(iccProfile, buffer.getColorModel().hasAlpha(), outputColorSpace);
					}

					// Non-grey or alpha sources are drawn into sRGB bytes, grey ones into one byte
					// band.
					stripe = toRaster(buffer, outputColorSpace == JpegColorSpace.YCbCr);
				}

				AppLog.checkInterrupted();

				Iterator<ImageConsumer> consumers = this.getConsumers().iterator();
				while (consumers.hasNext()) {
					ImageConsumer consumer = consumers.next();
					// Every consumer receives the same raster object.
					consumer.onRaster(stripe);

					if (this.progressCallback != null && this.sourceHeight <= this.stripeHeight) {
						this.reportProgress();
					}
				}

				// Advances by source rows, not output rows, so the last region stops at
				// sourceHeight.
				offsetY += regionHeight;

				if (this.progressCallback != null && this.sourceHeight > this.stripeHeight) {
					this.reportProgress();
				}
			}
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (Throwable tx) {
			if (tx instanceof InterruptedException) {
				// an interruption is passed on unchanged
				throw StripeReader.<RuntimeException>rethrowUnchecked(tx);
			}
			// Only the message text of the original error is kept.
			throw new RuntimeException(tx.toString());
		}
	}

	/**
	 * Builds one ImageInfo with the scaled size and sends it to every consumer through
	 * onImageInfo.
	 */
	private void setOutputInfo(ICC_Profile iccProfile, boolean hasAlpha, JpegColorSpace outputColorSpace) {
		this.info = new ImageInfo();
		this.info.width = this.scaledWidth;
		this.info.height = this.scaledHeight;
		this.info.iccProfile = iccProfile;
		this.info.hasAlpha = hasAlpha;
		this.info.colorSpace = outputColorSpace;
		this.info.bitDepth = ImageMetadata.getColorSpace(this.file);

		Iterator<ImageConsumer> consumers = this.getConsumers().iterator();
		while (consumers.hasNext()) {
			consumers.next().onImageInfo(this.info);
		}
	}

	/**
	 * Returns null, after closing the stream, when ImageIO offers no reader for the file. Any
	 * exception is rethrown as a RuntimeException.
	 */
	private static ImageReader createReader(File file) {
		ImageReader result = null;
		try {
			ImageInputStream stream = ImageIO.createImageInputStream(file);

			Iterator readers = ImageIO.getImageReaders(stream);

			// Takes the first non-null reader the iterator yields.
			while (readers.hasNext() && (result = (ImageReader) readers.next()) == null) {}

			if (result != null) {
				result.setInput(stream);
			}
			else if (stream != null) {
				stream.close();
			}
		}
		catch (Exception e) {
			throw new RuntimeException(e.toString());
		}

		return result;
	}

	private static void closeInput(ImageReader reader) {
		try {
			Object input = reader.getInput();
			if (input instanceof ImageInputStream)
				((ImageInputStream) input).close();
		}
		catch (IOException e) {}
	}

	/**
	 * Returns the embedded ICC profile of a JPEG or PNG file. It returns null when there is none,
	 * for other formats, and on any failure, such as bytes that ICC_Profile rejects.
	 */
	private ICC_Profile readIccProfile() {
		ICC_Profile result = null;

		try {
			if (this.reader.getFormatName().equalsIgnoreCase("jpg") || this.reader.getFormatName().equalsIgnoreCase("jpeg")) {
				if (this.jpegMetadata == null) {
					return null;
				}
				
				// (byte) -30 equals 0xE2, the same segment type read in the loop below.
				int chunks = this.jpegMetadata.getSegmentCount((byte) -30);
				if (chunks == 0) {
					return null;
				}

				// Each chunk's capacity is 0xFFFB bytes, enough for every chunk's payload.
				ByteBuffer profileBuffer = ByteBuffer.allocate(chunks * 0xFFFB);

				for (int i = 0; i < chunks; i++) {
					byte[] buffer = this.jpegMetadata.getSegment((byte) 0xE2, i);
					// Chunks without the ICC_PROFILE tag are skipped; the rest are joined in the
					// order they are stored.
					if (buffer == null || buffer.length < 14 || !new String(buffer, 0, 11, "US-ASCII").equals("ICC_PROFILE")) {
						continue;
					}
					// copy without the 14 byte chunk header
					profileBuffer.put(buffer, 14, buffer.length - 14);
				}

				byte[] profileBytes = new byte[profileBuffer.position()];
				profileBuffer.rewind();
				profileBuffer.get(profileBytes);

				result = ICC_Profile.getInstance(profileBytes);
			}
			else if (this.reader.getFormatName().equalsIgnoreCase("png")) {
				IIOMetadata iioMetadata = this.reader.getImageMetadata(0);

				String metaFormatName = iioMetadata.getNativeMetadataFormatName();

				IIOMetadataNode root = (IIOMetadataNode) iioMetadata.getAsTree(metaFormatName);

				NodeList iccList = root.getElementsByTagName("iCCP");
				if (iccList.getLength() > 0) {
					IIOMetadataNode iccElement = (IIOMetadataNode) iccList.item(0);
					byte[] compressed = (byte[]) iccElement.getUserObject();

					ByteArrayInputStream bis = new ByteArrayInputStream(compressed);
					InflaterInputStream iis = new InflaterInputStream(bis);

					// The iCCP user object holds compressed bytes. The buffer starts at twice
					// their size and grows by half whenever it fills: for 1000 compressed bytes,
					// 2000, then 3000, then 4500.
					ByteBuffer profileBuffer = ByteBuffer.allocate(compressed.length << 1);

					int c;
					while ((c = iis.read()) != -1) {
						if (profileBuffer.position() == profileBuffer.capacity()) {
							ByteBuffer doubleBuffer = ByteBuffer.allocate(profileBuffer.capacity() + profileBuffer.capacity() / 2);
							profileBuffer.rewind();
							doubleBuffer.put(profileBuffer);
							profileBuffer = doubleBuffer;
						}

						profileBuffer.put((byte) c);
					}

					iis.close();
					bis.close();

					byte[] profileBytes = new byte[profileBuffer.position()];
					profileBuffer.rewind();
					profileBuffer.get(profileBytes);

					result = ICC_Profile.getInstance(profileBytes);
				}
			}
		}
		catch (Throwable tx2) {}

		return result;
	}

	/**
	 * Reports start + step * (calls so far + 1), clamped to the end value. Example: from 0.2 to
	 * 0.6 over 4 steps reports 0.3, 0.4, 0.5 and 0.6.
	 */
	private void reportProgress() {
		if (this.progressCallback == null) {
			return;
		}
		
		float currentReportProgress = this.progressStart + this.progressStep * (this.reportedStripes + 1); 
		
		if (currentReportProgress > this.progressEnd) {
			currentReportProgress = this.progressEnd;
		}

		this.progressCallback.onProgress(currentReportProgress, this.progressEnd);
		this.reportedStripes++;
	}

	/**
	 * Draws the decoded image into a new byte-interleaved image, sRGB with 3 or 4 bands or
	 * single-band grey, and returns that image's raster. The source's colour model is converted by
	 * Java2D during the draw.
	 */
	private static WritableRaster toRaster(BufferedImage source, boolean toYCbCr) {
		BufferedImage dest;
		int width = source.getWidth();
		int height = source.getHeight();
		
		if (toYCbCr) {
			boolean hasAlpha = source.getColorModel().hasAlpha();
			int numBands = hasAlpha ? 4 : 3;
			int[] bandOffsets = new int[numBands];
			for (int i = 0; i < numBands; i++) {
				bandOffsets[i] = i;
			}

			PixelInterleavedSampleModel model = new PixelInterleavedSampleModel(DataBuffer.TYPE_BYTE,
				width, height, numBands, width * numBands, bandOffsets);

			WritableRaster raster = Raster.createWritableRaster(model, null);
			ColorSpace jcsYCbCr = ColorSpace.getInstance(ColorSpace.CS_sRGB);		
			ColorModel destCM = new ComponentColorModel(jcsYCbCr, hasAlpha, false, hasAlpha ? Transparency.TRANSLUCENT : Transparency.OPAQUE, DataBuffer.TYPE_BYTE);
			dest = new BufferedImage(destCM, raster, false, null);
		}
		else {
			dest = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
		}

		java.awt.Graphics2D g2d = dest.createGraphics();

		g2d.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
		g2d.drawImage(source, 0, 0, width, height, null);
		g2d.dispose();

		return dest.getRaster();
	}

	/**
	 * T is inferred as RuntimeException at the call site, so the compiler does not demand a throws
	 * clause, and the erased cast throws the original checked exception. The return type lets
	 * callers write throw before the call.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Each row maps one band to -1 * value + 255, inverting all four bands.
	 */
	private static final float[][] bandMatrix = new float[][] { { -1, 0, 0, 0, 255 }, { 0, -1, 0, 0, 255 },
		{ 0, 0, -1, 0, 255 }, { 0, 0, 0, -1, 255 } };
}
