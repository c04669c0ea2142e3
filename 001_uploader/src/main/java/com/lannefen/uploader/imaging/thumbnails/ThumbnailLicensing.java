/*
 * Builds encoded thumbnails from image files and applies licence restrictions to uploader
 * settings. The static methods decode a source once through a subsampled reader and feed it
 * through one or more stage chains that buildPipeline assembles: crop, optional stripe conversion,
 * resize, matte, rotation and watermark. Each chain ends in an in-memory sink or a BufferedImage
 * collector. computeThumbnailSize picks the decode size so that the crop region comes out at the
 * thumbnail size. Instance methods ask a per-instance LicenseCallback whether the licence is
 * restricted, limited or extended. When a setting is refused they log, show a warning dialog, and
 * then return false, overwrite a context setting, trim a list, or throw unchecked through
 * sneakyThrow.
 */
package com.lannefen.uploader.imaging.thumbnails;

import com.lannefen.uploader.FileState;
import com.lannefen.uploader.ImageFile;
import com.lannefen.uploader.ProductInfo;
import com.lannefen.uploader.imaging.ImageMetadataHelper;
import com.lannefen.uploader.imaging.ImageUtils;
import com.lannefen.uploader.imaging.reader.ImageDumper;
import com.lannefen.uploader.imaging.decode.SubsampledImageSource;
import com.lannefen.uploader.imaging.jpeg.encoder.ThumbnailSink;
import com.lannefen.uploader.imaging.pipeline.ImagePipeline;
import com.lannefen.uploader.imaging.transform.Downscaler;
import com.lannefen.uploader.imaging.transform.Watermarker;
import com.lannefen.uploader.imaging.transform.LanczosResizer;
import com.lannefen.uploader.imaging.transform.BackgroundMatte;
import com.lannefen.uploader.imaging.transform.NearestResizer;
import com.lannefen.uploader.imaging.transform.Rotator;
import com.lannefen.uploader.imaging.transform.StripeWriter;
import com.lannefen.uploader.imaging.transform.AbstractResizer;
import com.lannefen.uploader.imaging.transform.CropFilter;
import com.lannefen.uploader.imaging.stripe.StripeConverter;
import com.lannefen.uploader.licensing.CloudUploadException;
import com.lannefen.uploader.licensing.HttpsDeniedException;
import com.lannefen.uploader.licensing.LicenseCallback;
import com.lannefen.uploader.licensing.TooLargeThumbnailException;
import com.lannefen.uploader.upload.ProgressReporter;
import com.lannefen.uploader.upload.FileConversion;
import com.lannefen.uploader.upload.PackageRequest;
import com.lannefen.uploader.upload.body.SwapInputStream;
import com.lannefen.uploader.upload.body.SwapOutputStream;
import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.util.FitMode;
import com.lannefen.uploader.util.FolderProcessingMode;
import com.lannefen.uploader.util.ResampleQuality;
import com.lannefen.uploader.filebrowser.ItemKind;
import com.lannefen.uploader.watermark.FlagSetting;
import com.lannefen.uploader.view.UploaderContext;
import com.lannefen.uploader.view.Watermark;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JOptionPane;

/*
 * Licensing tools for Thumbnail Generation tool
 */
public class ThumbnailLicensing
{

    /**
     * Decodes the whole file at reduced size with no rotation, fill or watermark, and collects the
     * result in an ImageDumper. Failures and interruption are not thrown: the dumper is released,
     * the interrupt flag is set again, and whatever toImage yields is returned.
     */
    public static BufferedImage createThumbnail(File file, Rectangle excludeRect, FitMode fitMode, Dimension size, ResampleQuality quality) {
        SubsampledImageSource subsampledImageSource = null;
        ImageDumper imageResult = new ImageDumper();
        try {
            // Checked before the file is opened, so a thread that is already interrupted starts no
            // decode.
            CommonUtils.checkInterrupted();
            subsampledImageSource = new SubsampledImageSource(44564480, file);
            Rectangle cropRect = new Rectangle(subsampledImageSource.getSourceSize());
            // The crop equals the full image here, so computeThumbnailSize reduces to the bounded
            // dimension of the whole source, and the decoder is asked for the thumbnail size
            // directly.
            java.awt.Dimension scaledSize = computeThumbnailSize(subsampledImageSource.getSourceSize(), cropRect, 0, fitMode, size);
            subsampledImageSource.setDesiredSize(scaledSize, quality);
            // finalSize is what the resize stage must output. buildPipeline compares it with the
            // scaled crop size to decide whether resampling is needed at all.
            Dimension finalSize = ImageUtils.computeBoundedDimension(fitMode, 0, size, cropRect.getSize());
            ImagePipeline firstStage = buildPipeline(subsampledImageSource, cropRect, 0, null, null, false, finalSize, quality);
            firstStage.addConsumer(imageResult);

            // process pushes decoded rows through the chain. It must come after addConsumer, or
            // the dumper receives nothing.
            subsampledImageSource.process();
        }
        catch (InterruptedException e) {
            // Restores the flag that catching InterruptedException cleared, so callers can still
            // see the interruption.
            Thread.currentThread().interrupt();
            imageResult.release();
        } catch(Throwable ex) {
            imageResult.release();
        }
        finally {
            // Runs on every path, including when process throws, so the decoder's resources are
            // freed exactly once.
            if(subsampledImageSource != null)
                subsampledImageSource.release();
        }
        return imageResult.toImage();
    }

    /**
     * Fills the stream field of each FileConversion that has no stream yet and whose current type
     * is not None. The shared source file is decoded once, and every pending pipeline is fed in
     * the same pass. The file and the rotation are taken from element 0 and used for every item.
     */
    public static void fillThumbnails(UploaderContext context, ArrayList thumbinfo, ProgressReporter progress, float minProg, float rangeProg){
        // Null and empty lists are rejected with IllegalArgumentException before any file is
        // opened.
        if(thumbinfo == null)
            throw new IllegalArgumentException("The input array is null");
        else if(thumbinfo.size() == 0) {
            throw new IllegalArgumentException("The input array has an incorrect length");
        } else {
            SubsampledImageSource subsampledSource = null;
            try {
                subsampledSource = new SubsampledImageSource(44564480, ((FileConversion)thumbinfo.get(0)).source.file);
                java.awt.Dimension imageSize = subsampledSource.getSourceSize();
                int orientation = ((FileConversion)thumbinfo.get(0)).source.rotation;
                // Starts at -1 so the first qualifying item always becomes the maximum, since any
                // area is at least 0.
                int maxArea = -1;
                ResampleQuality maxAreaQuality = ResampleQuality.Low;
                java.awt.Dimension maxThumbnailSize = null;

                // Decode once at the largest scaled size any thumbnail needs
                int i;
                FileConversion pipeline;
                for(i = 0; i < thumbinfo.size(); ++i) {
                    pipeline = (FileConversion)thumbinfo.get(i);
                    if(pipeline.stream == null && pipeline.getCurrentType() != ItemKind.None) {
                        // Overwrites the item's requested size with its bounded dimension, so
                        // buildPipeline below receives the final output size for that item.
                        pipeline.source.size = ImageUtils.computeBoundedDimension(pipeline.source.mode, orientation, pipeline.source.size, pipeline.source.bounds.getSize());
                        java.awt.Dimension dest = computeThumbnailSize(imageSize, pipeline.source.bounds, orientation, pipeline.source.mode, pipeline.source.size);
                        // setDesiredSize is called here to learn which scaled size the decoder
                        // would choose for this item, and getScaledSize reads that size back.
                        subsampledSource.setDesiredSize(dest, pipeline.source.format);
                        int area = subsampledSource.getScaledSize().width * subsampledSource.getScaledSize().height;
                        if(area > maxArea) {
                            maxArea = area;
                            maxAreaQuality = pipeline.source.format;
                            maxThumbnailSize = dest;
                        } else {
                            subsampledSource.setDesiredSize(maxThumbnailSize, maxAreaQuality);
                        }
                    }
                }

                // Maps list index to output buffer, so streams are attached to items only after
                // process has finished writing every buffer.
                Hashtable storages = new Hashtable();

                for(i = 0; i < thumbinfo.size(); ++i) {
                    pipeline = (FileConversion)thumbinfo.get(i);
                    if(pipeline.stream == null && pipeline.getCurrentType() != ItemKind.None) {
                        // Each pending item gets its own SwapOutputStream, and its ThumbnailSink
                        // writes the encoded output into it together with the EXIF, IPTC and
                        // density data set below.
                        SwapOutputStream imageStorage = new SwapOutputStream(context);
                        ThumbnailSink imageSink = new ThumbnailSink(pipeline.result.quality, imageStorage);
                        imageSink.setExifData(ImageMetadataHelper.buildExifData(pipeline.result, pipeline.source));
                        imageSink.setIptcData(pipeline.result.previewData);
                        imageSink.setDensity(pipeline.result.dimensions);
                        storages.put(new Integer(i), imageStorage);
                        // All pipelines hang off the same subsampledSource, so the single process
                        // call below drives all of them. The item's enabled flag is passed as
                        // keepLinear, and its format as the resize quality.
                        ImagePipeline firstStage = buildPipeline(subsampledSource, pipeline.source.bounds, orientation, pipeline.result.background, pipeline.result.profile, pipeline.source.enabled, pipeline.source.size, pipeline.source.format);
                        firstStage.addConsumer(imageSink);
                    }
                }

                // Set after every pipeline is attached and just before process, which is the call
                // that reports progress.
                subsampledSource.setProgressListener(progress, minProg, rangeProg);
                subsampledSource.process();
                // Hashtable key order is unspecified, but each key is the item's own index, so the
                // order of attachment doesn't matter.
                Enumeration keys = storages.keys();

                while(keys.hasMoreElements()) {
                    i = ((Integer)keys.nextElement()).intValue();
                    ((FileConversion)thumbinfo.get(i)).stream = new SwapInputStream((SwapOutputStream) storages.get(Integer.valueOf(i)));
                }
            }
            catch (InterruptedException e) {
                // Interruption leaves unchecked as the original InterruptedException. Any other
                // failure is logged and not rethrown, so items whose stream was not yet assigned
                // keep a null stream.
                throw sneakyThrow(e);
            } catch(Throwable e) {
                context.log.error("fillThumbnailsForUpload() failed. ", e);
            } finally {
                if(subsampledSource != null)
                    subsampledSource.release();
            }
        }
    }

    /**
     * Returns the size at which the whole image should be decoded so that the crop region lands at
     * the desired thumbnail size. The crop must lie inside the image and be non-empty; otherwise a
     * RuntimeException is thrown.
     */
    private static Dimension computeThumbnailSize(java.awt.Dimension fullImageSize, Rectangle cropBounds, int orientation, FitMode resizeMode, java.awt.Dimension desiredThumbnailSize) {
        if(!new Rectangle(fullImageSize).contains(cropBounds)) {
            throw new RuntimeException("Incorrect internal state. Crop bounds should be inside image bounds.");
        }
        if(cropBounds.width <= 0 || cropBounds.height <= 0) {
            throw new RuntimeException("Incorrect internal state. Crop bounds cannot be empty.");
        }
        // Without cropping, the decode size is simply the bounded dimension of the full image.
        if(cropBounds.equals(new Rectangle(fullImageSize))) {
            return ImageUtils.computeBoundedDimension(resizeMode, orientation, desiredThumbnailSize, fullImageSize);
        } else {
            java.awt.Dimension croppedImageSize = ImageUtils.computeBoundedDimension(resizeMode, orientation, desiredThumbnailSize, cropBounds.getSize());
            double zoom;
            // The zoom comes from the longer side of the bounded crop, and a square uses the
            // height. It is capped at 1, so the image is never decoded above its own size.
            if(croppedImageSize.width > croppedImageSize.height) {
                zoom = Math.min(1.0D, (double)croppedImageSize.width / (double)cropBounds.width);
            } else {
                zoom = Math.min(1.0D, (double)croppedImageSize.height / (double)cropBounds.height);
            }

            // Example: image 4000x3000, crop 2000x1000, bounded crop 400x200. Width wins, zoom =
            // 400/2000 = 0.2, so the decode size is 800x600, and the casts truncate any fraction.
            int scaledWidth = (int)((double)fullImageSize.width * zoom);
            int scaledHeight = (int)((double)fullImageSize.height * zoom);
            return new java.awt.Dimension(scaledWidth, scaledHeight);
        }
    }

    /**
     * Chains stages onto fullImage in a fixed order and returns the last one, to which the caller
     * attaches its sink. Orientation 0, a null fill colour and a null watermark each leave their
     * stage out. Because the crop is scaled with the decoder's current scale, setDesiredSize must
     * be called before this method.
     */
    private static ImagePipeline buildPipeline(SubsampledImageSource fullImage, Rectangle excludeRect, int orientationMode, Color fillColor, Watermark watermark, boolean keepLinear, java.awt.Dimension finalSize, ResampleQuality resizeQuality) {
        Rotator orientation = null;
        BackgroundMatte colorFiller = null;
        Watermarker watermarkRenderer = null;
        if(orientationMode != 0) {
            orientation = new Rotator(orientationMode);
        }

        if(fillColor != null) {
            colorFiller = new BackgroundMatte(fillColor);
        }

        if(watermark != null) {
            watermarkRenderer = new Watermarker(watermark);
        }

        ImagePipeline firstStage = fullImage;
        // The crop rectangle arrives in full-image coordinates and is mapped into the decoder's
        // scaled coordinates.
        CropFilter source = new CropFilter(fullImage.scaleRectangle(excludeRect));
        firstStage.addConsumer(source);
        firstStage = source;
        // StripeConverter is inserted only when keepLinear is false. Both callers route stripe
        // conversion through this flag.
        if(!keepLinear) {
            StripeConverter stripeStage = new StripeConverter();
            firstStage.addConsumer(stripeStage);
            firstStage = stripeStage;
        }

        ImagePipeline stageN = firstStage;
        // Stripe height for a buffer of about 7.5 MB, rounded up to a multiple of 16 rows
        int rowsPerStripe = 7864320 / (finalSize.width * 4 << 2);
        rowsPerStripe = (rowsPerStripe + 15) / 16 * 16;
        rowsPerStripe = Math.max(16, rowsPerStripe);
        // If the scaled crop already equals finalSize, no resampling happens, and StripeWriter
        // only regroups rows into stripes of rowsPerStripe.
        if(source.getCropBounds().getSize().equals(finalSize)) {
            StripeWriter currentStage1 = new StripeWriter(rowsPerStripe);
            stageN.addConsumer(currentStage1);
            stageN = currentStage1;
        } else {
            AbstractResizer currentStage = null;
            // Low uses nearest-neighbour, Medium uses Downscaler, and High uses Lanczos. Each of
            // them targets exactly finalSize.
            switch(resizeQuality) {
                case Low:
                    currentStage = new NearestResizer(finalSize.width, finalSize.height);
                    break;
                case Medium:
                    currentStage = new Downscaler(finalSize.width, finalSize.height, 3);
                    break;
                case High:
                    currentStage = new LanczosResizer(finalSize.width, finalSize.height);
                    break;
                default:
                    throw new RuntimeException("Internal error. Unexpected resize quality has been specified: " + resizeQuality);
            }

            AbstractResizer resizer = currentStage;
            stageN.addConsumer(resizer);
            resizer.setBufferRows(rowsPerStripe);
            stageN = resizer;
        }

        // The matte, rotation and watermark stages follow the resize, so they work on final-size
        // pixels. The watermark is last, so it is drawn on the already rotated image.
        if(colorFiller != null) {
            stageN.addConsumer(colorFiller);
            stageN = colorFiller;
        }

        if(orientation != null) {
            stageN.addConsumer(orientation);
            stageN = orientation;
        }

        if(watermarkRenderer != null) {
            stageN.addConsumer(watermarkRenderer);
            stageN = watermarkRenderer;
        }

        return stageN;
    }

    /**
     * context supplies the dialog parent, the log and the settings that the enforce methods
     * overwrite. license is consulted by every check below.
     */
    private UploaderContext context;
    private LicenseCallback license;

    private ThumbnailLicensing() {
    }

    public ThumbnailLicensing(UploaderContext context) {
        this.context = context;
        // Each instance creates its own LicenseCallback, so the licence state is not shared
        // between instances.
        this.license = new LicenseCallback();
    }

    public LicenseCallback getLicense() {
        return this.license;
    }

    /**
     * The message must be non-empty, because substring(0, 1) throws on an empty string. The first
     * letter is upper-cased, and type 2 is JOptionPane.WARNING_MESSAGE, titled with the product
     * name.
     */
    public void showLicenseMessage(String message) {
        message = message.substring(0, 1).toUpperCase() + message.substring(1);
        JOptionPane.showMessageDialog(this.context.ui.getParentComponent(), message, ProductInfo.productName, 2);
    }

    // The names that UploaderPanel calls: the licence message, and the licence's leave to save and load the upload list.
    public void showMessage(String message) {
        showLicenseMessage(message);
    }

    /**
     * Under a restricted licence every call also logs and shows the refusal dialog, because it
     * runs the full upload-list check.
     */
    public boolean isLoggingEnabled() {
        return checkUploadListFunctionality();
    }

    public boolean isLicensed(){
        return this.license.isLicensed();
    }

    // The full path of an upload item goes to the page (getUploadFileName) only under an unrestricted licence.
    public boolean isPathVisible() {
        return !this.license.isRestricted();
    }

    public boolean isExtended(){
        return this.license.isExtended();
    }

    /**
     * Changes the setting only when it is not already Skip, so repeated calls after the first
     * change show no further dialog.
     */
    public void enforceFolderProcessingMode() {
        if(this.license.isRestricted() && this.context.folderProcessingMode.get() != FolderProcessingMode.Skip) {
            this.context.folderProcessingMode.set(FolderProcessingMode.Skip);
            this.context.log.info("specified FolderProcessingMode value is not supported due to licensing restrictions.");
            this.showLicenseMessage("specified FolderProcessingMode value is not supported due to licensing restrictions.");
        }

    }

    /**
     * A null or blank script is allowed under any licence. Only a non-blank script under a
     * restricted licence is refused.
     */
    public boolean checkQualityMeter(String script) {
        if(this.license.isRestricted() && script != null && script.trim().length() > 0) {
            this.context.log.info("QualityMeter is not supported due to licensing restrictions.");
            this.showLicenseMessage("QualityMeter is not supported due to licensing restrictions.");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns false under a restricted licence whatever the caller intends, and shows the dialog
     * each time it is called.
     */
    public boolean checkUploadListFunctionality() {
        if(this.license.isRestricted()) {
            this.context.log.info("loadUploadList/saveUploadList functionality is not suppoted due to licensing restrictions.");
            this.showLicenseMessage("loadUploadList/saveUploadList functionality is not suppoted due to licensing restrictions.");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Has the same shape as the upload-list check. It does not look at the requested thumbnail
     * settings.
     */
    public boolean checkThumbnailControl() {
        if(this.license.isRestricted()) {
            this.context.log.info("Thumbnail control is not supported due to licensing restrictions.");
            this.showLicenseMessage("Thumbnail control is not supported due to licensing restrictions.");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Values of 1 or less are left unchanged. Only a larger attempt count is cut to 1 under a
     * restricted licence.
     */
    public void enforceUploadRecovery() {
        if(this.license.isRestricted() && this.context.maxUploadAttempts.get() > 1) {
            this.context.maxUploadAttempts.set(1);
            this.context.log.info("upload recovery functionality is not supported due to licensing restrictions.");
            this.showLicenseMessage("upload recovery functionality is not supported due to licensing restrictions.");
        }

    }

    /**
     * A null or blank field name means no hash is requested, so it passes under any licence.
     */
    public boolean checkHashCreation(String hashFieldName) {
        if (this.license.isRestricted() && hashFieldName != null && hashFieldName.trim().length() > 0) {
            this.context.log.info("creating hash values for files is not supported due to licensing restrictions.");
            this.showLicenseMessage("creating hash values for files is not supported due to licensing restrictions.");
            return false;
        } else {
            return true;
        }
    }

    /**
     * The flag starts false before parsing, and only a parsed true value under a restricted
     * licence is refused.
     */
    public boolean checkExifCopy(String copyExif) {
        FlagSetting flag = new FlagSetting(false);
        flag.parse(copyExif);
        if (this.license.isRestricted() && flag.get()) {
            this.context.log.info("copying EXIF data from original files to thumbnails is not supported due to licensing restrictions.");
            this.showLicenseMessage("copying EXIF data from original files to thumbnails is not supported due to licensing restrictions.");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Mirrors checkExifCopy: a parsed true value is refused only under a restricted licence.
     */
    public boolean checkColorSpace(String colorSpace) {
        FlagSetting flag = new FlagSetting(false);
        flag.parse(colorSpace);
        if (this.license.isRestricted() && flag.get()) {
            this.context.log.info("generating thumbnails in original color space is not supported due to licensing restrictions.");
            this.showLicenseMessage("generating thumbnails in original color space is not supported due to licensing restrictions.");
            return false;
        } else {
            return true;
        }
    }

    /**
     * The protocol is trimmed and compared without regard to case. A refusal throws
     * HttpsDeniedException through sneakyThrow, so this method declares no checked exception.
     */
    public void checkHttps(URL url) {
        String protocol = url.getProtocol();
        if(this.license.isRestricted() && protocol != null && protocol.trim().equalsIgnoreCase("https")) {
            this.context.log.warn("HTTPS is not supported for current license: " + url.toString());
            this.showLicenseMessage("HTTPS protocol is not supported due to licensing restrictions.");
            throw sneakyThrow(new HttpsDeniedException(url));
        }
    }

    /**
     * Registration applies only the HTTPS check.
     */
    public void register(URL url) {
        this.checkHttps(url);
    }

    /**
     * Preparation applies only the cloud-upload check.
     */
    public void prepare(URL url, PackageRequest uploadPageParams) {
        this.checkCloudUpload(url, uploadPageParams);
    }

    public void checkCloudUpload(URL url, PackageRequest uploadPageParams) {
        String host = url.getHost();
        // Everything after isRestricted is one OR group. The host tests match by suffix.
        // s3FieldCheck gates only the acl/key/policy/signature test, while the
        // uploadToken/destFolderPath test applies whenever the licence is restricted.
        if(this.license.isRestricted() && (host.toLowerCase().endsWith("s3.amazonaws.com") || host.toLowerCase().endsWith("nirvanix.com") || this.context.s3FieldCheck.get() && uploadPageParams.hasParts(new String[]{"acl", "key", "policy", "signature"}) || uploadPageParams.hasParts(new String[]{"uploadToken", "destFolderPath"}))) {
            this.context.log.warn("uploading to cloud storage is not allowed due to licensing restrictions.");
            this.showLicenseMessage("uploading to cloud storage is not allowed due to licensing restrictions.");
            throw sneakyThrow(new CloudUploadException());
        }
    }

    /**
     * The limit is the smallest under a restricted licence, the middle one under a limited
     * licence, and Long.MAX_VALUE otherwise. Example: "0" or a non-number parses to
     * Long.MAX_VALUE, so it is refused under either limit and accepted without one.
     */
    public boolean checkMaxFileSize(String maxFileSize) {
        long maxFileSizeAllowed = 9223372036854775807L;
        if(this.license.isRestricted()) {
            maxFileSizeAllowed = 104857600L;
        } else if(this.license.isLimited()) {
            maxFileSizeAllowed = 2147483648L;
        }

        long maxFileSizeParsed = parsePositiveLong(maxFileSize);
        if(maxFileSizeParsed > maxFileSizeAllowed) {
            this.context.log.warn("unable to set MaxFileSize property to " + maxFileSize + " value. The current license restricts the maximum file size to " + maxFileSizeAllowed + " value.");
            this.showLicenseMessage("the specified MaxFileSize value exceeds maximum file size available for upload by current license.");
            return false;
        } else {
            return true;
        }
    }

    /**
     * The comparison is strict, so a file exactly at the limit is accepted. The log entry is
     * written even when showMessage is false.
     */
    public boolean canAddFile(long fileSize, boolean showMessage) {
        long maxFileSizeAllowed = 9223372036854775807L;
        if(this.license.isRestricted()) {
            maxFileSizeAllowed = 104857600L;
        } else if(this.license.isLimited()) {
            maxFileSizeAllowed = 2147483648L;
        }

        if(fileSize > maxFileSizeAllowed) {
            this.context.log.warn("cannot add file with size " + fileSize + ". The current license restricts the maximum file size to " + maxFileSizeAllowed + " value.");
            if(showMessage) {
                this.showLicenseMessage("cannot add file due to licensing restrictions. File size exceeds maximum file size available for upload by current license.");
            }

            return false;
        } else {
            return true;
        }
    }

    public void checkThumbnailArea(long thumbnailArea) {
        // Example: a 2000x2000 thumbnail has area 4000000, which throws under a restricted licence
        // and passes under a limited one.
        if(this.license.isRestricted() && thumbnailArea > 3000000L || this.license.isLimited() && thumbnailArea > 5000000L) {
            this.context.log.warn("thumbnail area is too large for current license: " + thumbnailArea);
            this.showLicenseMessage("cannot create thumbnail of specified size due to licensing restrictions.");
            throw sneakyThrow(new TooLargeThumbnailException());
        }
    }

    /**
     * filesCount is the number of files already present and list holds the new ones. Only a
     * restricted licence trims. Example: 95 present and 10 new gives overflow 5, so the first 5
     * new files are kept and the last 5 are removed.
     */
    public void trimFileList(int filesCount, ArrayList list) {
        int maxFileCountAllowed = 100;
        int maxFileCountParsed = filesCount + list.size() - maxFileCountAllowed;
        if(this.license.isRestricted() && maxFileCountParsed > 0) {
            this.context.log.warn("cannot add more than 100 files due to licensing restrictions. " + (list.size() - maxFileCountParsed) + " files were actualy added.");
            this.showLicenseMessage("too many files are set for upload. The current license does not allow to upload more than 100 files per one session.");
            Iterator it = list.subList(list.size() - maxFileCountParsed, list.size()).iterator();

            while(it.hasNext()) {
                ImageFile file = (ImageFile)it.next();
                // States are reset while the sublist still holds the removed files, because
                // clearing it below also removes them from list.
                file.setState(FileState.Default);
            }

            list.subList(list.size() - maxFileCountParsed, list.size()).clear();
        }

    }

    // The licence's file size and file count limits under the names the upload list calls them by.
    public boolean checkFileSize(long fileSize, boolean showMessage) {
        return canAddFile(fileSize, showMessage);
    }

    public void trimToCountLimit(int filesCount, ArrayList list) {
        trimFileList(filesCount, list);
    }

    // The guard's checks under the names Uploader calls them by.
    public LicenseCallback getProductCode() {
        return getLicense();
    }

    public boolean isDeveloperLicense() {
        return isLicensed();
    }

    public boolean isStagingLicense() {
        return isExtended();
    }

    public void enforceAutoRecoveryLimit() {
        enforceUploadRecovery();
    }

    public boolean isQualityMeterFormatAllowed(String value) {
        return checkQualityMeter(value);
    }

    public boolean isHashAlgorithmAllowed(String value) {
        return checkHashCreation(value);
    }

    public boolean isCopyExifAllowed(String value) {
        return checkExifCopy(value);
    }

    public boolean isKeepColorSpaceAllowed(String value) {
        return checkColorSpace(value);
    }

    public boolean isMaxFileSizeAllowed(String value) {
        return checkMaxFileSize(value);
    }

    public boolean isMaxFileCountAllowed(String value) {
        return checkMaxFileCount(value);
    }

    /**
     * Only a restricted licence limits the count. Under it, "0", a negative value or a non-number
     * parses to Long.MAX_VALUE and is refused, while "50" passes.
     */
    public boolean checkMaxFileCount(String maxFileCount) {
        int maxFileCountAllowed = 100;
        if(this.license.isRestricted()) {
            long maxFileCountParsed = parsePositiveLong(maxFileCount);
            if(maxFileCountParsed > (long)maxFileCountAllowed) {
                this.context.log.warn("unable to set MaxFileCount property to " + maxFileCount + " value. The current license restricts the maximum number of files to " + maxFileCountAllowed + " value.");
                this.showLicenseMessage("the specified MaxFileCount value exceeds maximum number of files available for upload by current license.");
                return false;
            }
        }

        return true;
    }

    /**
     * Returns Long.MAX_VALUE, meaning no limit, for null, unparsable, zero or negative input.
     * Otherwise it returns the parsed value.
     */
    private static long parsePositiveLong(String v) {
        long res = 9223372036854775807L;

        try {
            res = Long.parseLong(v);
            if(res <= 0L) {
                res = 9223372036854775807L;
            }
        } catch (Exception ignored) {
            // not a number: no limit
        }

        return res;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast is not checked at runtime, so the original exception object
        // is thrown unchanged.
        throw (T) thrown;
    }

}
