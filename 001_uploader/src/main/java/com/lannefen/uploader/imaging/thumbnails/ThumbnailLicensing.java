package com.lannefen.uploader.imaging.thumbnails;

import com.lannefen.uploader.FileState;
import com.lannefen.uploader.ImageFile;
import com.lannefen.uploader.ProductInfo;
import com.lannefen.uploader.imaging.ImageMetadataHelper;
import com.lannefen.uploader.imaging.ImageOps;
import com.lannefen.uploader.imaging.decode.ImageResult;
import com.lannefen.uploader.imaging.decode.SubsampledImageSource;
import com.lannefen.uploader.imaging.thumbnails.decode.sink.ThumbnailSink;
import com.lannefen.uploader.imaging.stripe.BicubicResizer;
import com.lannefen.uploader.imaging.stripe.BorderStage;
import com.lannefen.uploader.imaging.stripe.BoxResizer;
import com.lannefen.uploader.imaging.stripe.ColorStage;
import com.lannefen.uploader.imaging.stripe.NearestResizer;
import com.lannefen.uploader.imaging.stripe.OrientationStage;
import com.lannefen.uploader.imaging.stripe.PassThroughStage;
import com.lannefen.uploader.imaging.stripe.Resizer;
import com.lannefen.uploader.imaging.stripe.SourceStage;
import com.lannefen.uploader.imaging.stripe.StripeConverter;
import com.lannefen.uploader.licensing.CloudUploadException;
import com.lannefen.uploader.licensing.HttpsDeniedException;
import com.lannefen.uploader.licensing.LicenseCallback;
import com.lannefen.uploader.licensing.TooLargeThumbnailException;
import com.lannefen.uploader.upload.ProgressReporter;
import com.lannefen.uploader.upload.ThumbnailInfoHost;
import com.lannefen.uploader.upload.UploadFields;
import com.lannefen.uploader.upload.archive.ZipArchiver;
import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.util.FitMode;
import com.lannefen.uploader.util.FolderProcessingMode;
import com.lannefen.uploader.util.ResampleQuality;
import com.lannefen.uploader.util.ThumbnailMode;
import com.lannefen.uploader.view.BooleanProperty;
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

    public static BufferedImage createThumbnail(File file, Rectangle excludeRect, FitMode fitMode, Dimension size, ResampleQuality quality) {
        SubsampledImageSource subsampledImageSource = null;
        ImageResult imageResult = new ImageResult();
        try {
            CommonUtils.checkInterrupted();
            subsampledImageSource = new SubsampledImageSource(44564480, file);
            Rectangle cropRect = new Rectangle(subsampledImageSource.getSourceSize());
            java.awt.Dimension scaledSize = computeThumbnailSize(subsampledImageSource.getSourceSize(), cropRect, 0, fitMode, size);
            subsampledImageSource.setDesiredSize(scaledSize, quality);
            Dimension finalSize = ImageOps.computeFitSize(fitMode, 0, size, cropRect.getSize());
            ImageSourceBase firstStage = buildPipeline(subsampledImageSource, cropRect, 0, null, null, false, finalSize, quality);
            firstStage.connect(imageResult);

            subsampledImageSource.process();
        }
        catch (InterruptedException e) {
            Thread.interrupted();
            imageResult.clear();
        } catch(Throwable ex) {
            imageResult.clear();
        }
        finally {
            if(subsampledImageSource != null)
                subsampledImageSource.release();
        }
        return imageResult.getImage();
    }

    public static void fillThumbnails(UploaderContext context, ArrayList thumbinfo, ProgressReporter progress, float minProg, float rangeProg){
        if(thumbinfo == null)
            throw new IllegalArgumentException("The input array is null");
        else if(thumbinfo.size() == 0) {
            throw new IllegalArgumentException("The input array has an incorrect length");
        } else {
            SubsampledImageSource subsampledSource = null;
            try {
                subsampledSource = new SubsampledImageSource(44564480, ((ThumbnailInfoHost)thumbinfo.get(0)).source.file);
                java.awt.Dimension imageSize = subsampledSource.getSourceSize();
                int orientation = ((ThumbnailInfoHost)thumbinfo.get(0)).source.orientation;
                int maxArea = -1;
                ResampleQuality maxAreaQuality = ResampleQuality.Low;
                java.awt.Dimension maxThumbnailSize = null;

                // Decode once at the largest scaled size any thumbnail needs
                int i;
                ThumbnailInfoHost pipeline;
                for(i = 0; i < thumbinfo.size(); ++i) {
                    pipeline = (ThumbnailInfoHost)thumbinfo.get(i);
                    if(pipeline.thumbnailFile == null && pipeline.getThumbnailMode() != ThumbnailMode.None) {
                        pipeline.source.size = ImageOps.computeFitSize(pipeline.source.fitMode, orientation, pipeline.source.size, pipeline.source.cropBounds.getSize());
                        java.awt.Dimension dest = computeThumbnailSize(imageSize, pipeline.source.cropBounds, orientation, pipeline.source.fitMode, pipeline.source.size);
                        subsampledSource.setDesiredSize(dest, pipeline.source.quality);
                        int area = subsampledSource.getScaledSize().width * subsampledSource.getScaledSize().height;
                        if(area > maxArea) {
                            maxArea = area;
                            maxAreaQuality = pipeline.source.quality;
                            maxThumbnailSize = dest;
                        } else {
                            subsampledSource.setDesiredSize(maxThumbnailSize, maxAreaQuality);
                        }
                    }
                }

                Hashtable storages = new Hashtable();

                for(i = 0; i < thumbinfo.size(); ++i) {
                    pipeline = (ThumbnailInfoHost)thumbinfo.get(i);
                    if(pipeline.thumbnailFile == null && pipeline.getThumbnailMode() != ThumbnailMode.None) {
                        ZipArchiver imageStorage = new ZipArchiver(context);
                        ThumbnailSink imageSink = new ThumbnailSink(pipeline.output.format, imageStorage);
                        imageSink.setExifData(ImageMetadataHelper.buildExifData(pipeline.output, pipeline.source));
                        imageSink.setJpegQuality(pipeline.output.jpegQuality);
                        imageSink.setColorSpace(pipeline.output.colorSpace);
                        storages.put(new Integer(i), imageStorage);
                        ImageSourceBase firstStage = buildPipeline(subsampledSource, pipeline.source.cropBounds, orientation, pipeline.output.fillColor, pipeline.output.watermark, pipeline.source.keepLinear, pipeline.source.size, pipeline.source.quality);
                        firstStage.connect(imageSink);
                    }
                }

                subsampledSource.setProgressListener(progress, minProg, rangeProg);
                subsampledSource.process();
                Enumeration keys = storages.keys();

                while(keys.hasMoreElements()) {
                    i = ((Integer)keys.nextElement()).intValue();
                    ((ThumbnailInfoHost)thumbinfo.get(i)).thumbnailFile = new File(((ZipArchiver) storages.get(Integer.valueOf(i))).getFilePath());
                }
            }
            catch (InterruptedException e) {
                throw sneakyThrow(e);
            } catch(Throwable e) {
                context.log.error("fillThumbnailsForUpload() failed. ", e);
            } finally {
                if(subsampledSource != null)
                    subsampledSource.release();
            }
        }
    }

    private static Dimension computeThumbnailSize(java.awt.Dimension fullImageSize, Rectangle cropBounds, int orientation, FitMode resizeMode, java.awt.Dimension desiredThumbnailSize) {
        if(!new Rectangle(fullImageSize).contains(cropBounds)) {
            throw new RuntimeException("Incorrect internal state. Crop bounds should be inside image bounds.");
        }
        if(cropBounds.width <= 0 || cropBounds.height <= 0) {
            throw new RuntimeException("Incorrect internal state. Crop bounds cannot be empty.");
        }
        if(cropBounds.equals(new Rectangle(fullImageSize))) {
            return ImageOps.computeFitSize(resizeMode, orientation, desiredThumbnailSize, fullImageSize);
        } else {
            java.awt.Dimension croppedImageSize = ImageOps.computeFitSize(resizeMode, orientation, desiredThumbnailSize, cropBounds.getSize());
            double zoom;
            if(croppedImageSize.width > croppedImageSize.height) {
                zoom = Math.min(1.0D, (double)croppedImageSize.width / (double)cropBounds.width);
            } else {
                zoom = Math.min(1.0D, (double)croppedImageSize.height / (double)cropBounds.height);
            }

            int scaledWidth = (int)((double)fullImageSize.width * zoom);
            int scaledHeight = (int)((double)fullImageSize.height * zoom);
            return new java.awt.Dimension(scaledWidth, scaledHeight);
        }
    }

    private static ImageSourceBase buildPipeline(SubsampledImageSource fullImage, Rectangle excludeRect, int orientationMode, Color fillColor, Watermark watermark, boolean keepLinear, java.awt.Dimension finalSize, ResampleQuality resizeQuality) {
        OrientationStage orientation = null;
        ColorStage colorFiller = null;
        BorderStage watermarkRenderer = null;
        if(orientationMode != 0) {
            orientation = new OrientationStage(orientationMode);
        }

        if(fillColor != null) {
            colorFiller = new ColorStage(fillColor);
        }

        if(watermark != null) {
            watermarkRenderer = new BorderStage(watermark);
        }

        ImageSourceBase firstStage = fullImage;
        SourceStage source = new SourceStage(fullImage.scaleRectangle(excludeRect));
        firstStage.connect(source);
        firstStage = source;
        if(!keepLinear) {
            StripeConverter stripeStage = new StripeConverter();
            firstStage.connect(stripeStage);
            firstStage = stripeStage;
        }

        ImageSourceBase stageN = firstStage;
        // Stripe height for a buffer of about 7.5 MB, rounded up to a multiple of 16 rows
        int rowsPerStripe = 7864320 / (finalSize.width * 4 << 2);
        rowsPerStripe = (rowsPerStripe + 15) / 16 * 16;
        rowsPerStripe = Math.max(16, rowsPerStripe);
        if(source.getBounds().getSize().equals(finalSize)) {
            PassThroughStage currentStage1 = new PassThroughStage(rowsPerStripe);
            stageN.connect(currentStage1);
            stageN = currentStage1;
        } else {
            Resizer currentStage = null;
            switch(resizeQuality) {
                case Low:
                    currentStage = new NearestResizer(finalSize.width, finalSize.height);
                    break;
                case Medium:
                    currentStage = new BicubicResizer(finalSize.width, finalSize.height, 3);
                    break;
                case High:
                    currentStage = new BoxResizer(finalSize.width, finalSize.height);
                    break;
                default:
                    throw new RuntimeException("Internal error. Unexpected resize quality has been specified: " + resizeQuality);
            }

            Resizer resizer = currentStage;
            stageN.connect(resizer);
            resizer.setStripeHeight(rowsPerStripe);
            stageN = resizer;
        }

        if(colorFiller != null) {
            stageN.connect(colorFiller);
            stageN = colorFiller;
        }

        if(orientation != null) {
            stageN.connect(orientation);
            stageN = orientation;
        }

        if(watermarkRenderer != null) {
            stageN.connect(watermarkRenderer);
            stageN = watermarkRenderer;
        }

        return stageN;
    }

    private UploaderContext context;
    private LicenseCallback license;

    private ThumbnailLicensing() {
    }

    public ThumbnailLicensing(UploaderContext context) {
        this.context = context;
        this.license = new LicenseCallback();
    }

    public LicenseCallback getLicense() {
        return this.license;
    }

    public void showLicenseMessage(String message) {
        message = message.substring(0, 1).toUpperCase() + message.substring(1);
        JOptionPane.showMessageDialog(this.context.ui.getParentComponent(), message, ProductInfo.productName, 2);
    }

    public boolean isLicensed(){
        return this.license.isLicensed();
    }

    public boolean isExtended(){
        return this.license.isExtended();
    }

    public void enforceFolderProcessingMode() {
        if(this.license.isRestricted() && this.context.folderProcessingMode.get() != FolderProcessingMode.Skip) {
            this.context.folderProcessingMode.set(FolderProcessingMode.Skip);
            this.context.log.info("specified FolderProcessingMode value is not supported due to licensing restrictions.");
            this.showLicenseMessage("specified FolderProcessingMode value is not supported due to licensing restrictions.");
        }

    }

    public boolean checkQualityMeter(String script) {
        if(this.license.isRestricted() && script != null && script.trim().length() > 0) {
            this.context.log.info("QualityMeter is not supported due to licensing restrictions.");
            this.showLicenseMessage("QualityMeter is not supported due to licensing restrictions.");
            return false;
        } else {
            return true;
        }
    }

    public boolean checkUploadListFunctionality() {
        if(this.license.isRestricted()) {
            this.context.log.info("loadUploadList/saveUploadList functionality is not suppoted due to licensing restrictions.");
            this.showLicenseMessage("loadUploadList/saveUploadList functionality is not suppoted due to licensing restrictions.");
            return false;
        } else {
            return true;
        }
    }

    public boolean checkThumbnailControl() {
        if(this.license.isRestricted()) {
            this.context.log.info("Thumbnail control is not supported due to licensing restrictions.");
            this.showLicenseMessage("Thumbnail control is not supported due to licensing restrictions.");
            return false;
        } else {
            return true;
        }
    }

    public void enforceUploadRecovery() {
        if(this.license.isRestricted() && this.context.maxUploadAttempts.get() > 1) {
            this.context.maxUploadAttempts.set(1);
            this.context.log.info("upload recovery functionality is not supported due to licensing restrictions.");
            this.showLicenseMessage("upload recovery functionality is not supported due to licensing restrictions.");
        }

    }

    public boolean checkHashCreation(String hashFieldName) {
        if (this.license.isRestricted() && hashFieldName != null && hashFieldName.trim().length() > 0) {
            this.context.log.info("creating hash values for files is not supported due to licensing restrictions.");
            this.showLicenseMessage("creating hash values for files is not supported due to licensing restrictions.");
            return false;
        } else {
            return true;
        }
    }

    public boolean checkExifCopy(String copyExif) {
        BooleanProperty flag = new BooleanProperty(false);
        flag.parse(copyExif);
        if (this.license.isRestricted() && flag.get()) {
            this.context.log.info("copying EXIF data from original files to thumbnails is not supported due to licensing restrictions.");
            this.showLicenseMessage("copying EXIF data from original files to thumbnails is not supported due to licensing restrictions.");
            return false;
        } else {
            return true;
        }
    }

    public boolean checkColorSpace(String colorSpace) {
        BooleanProperty flag = new BooleanProperty(false);
        flag.parse(colorSpace);
        if (this.license.isRestricted() && flag.get()) {
            this.context.log.info("generating thumbnails in original color space is not supported due to licensing restrictions.");
            this.showLicenseMessage("generating thumbnails in original color space is not supported due to licensing restrictions.");
            return false;
        } else {
            return true;
        }
    }

    public void checkHttps(URL url) {
        String protocol = url.getProtocol();
        if(this.license.isRestricted() && protocol != null && protocol.trim().equalsIgnoreCase("https")) {
            this.context.log.warn("HTTPS is not supported for current license: " + url.toString());
            this.showLicenseMessage("HTTPS protocol is not supported due to licensing restrictions.");
            throw sneakyThrow(new HttpsDeniedException(url));
        }
    }

    public void checkCloudUpload(URL url, UploadFields uploadPageParams) {
        String host = url.getHost();
        if(this.license.isRestricted() && (host.toLowerCase().endsWith("s3.amazonaws.com") || host.toLowerCase().endsWith("nirvanix.com") || this.context.s3FieldCheck.get() && uploadPageParams.hasFields(new String[]{"acl", "key", "policy", "signature"}) || uploadPageParams.hasFields(new String[]{"uploadToken", "destFolderPath"}))) {
            this.context.log.warn("uploading to cloud storage is not allowed due to licensing restrictions.");
            this.showLicenseMessage("uploading to cloud storage is not allowed due to licensing restrictions.");
            throw sneakyThrow(new CloudUploadException());
        }
    }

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
        if(this.license.isRestricted() && thumbnailArea > 3000000L || this.license.isLimited() && thumbnailArea > 5000000L) {
            this.context.log.warn("thumbnail area is too large for current license: " + thumbnailArea);
            this.showLicenseMessage("cannot create thumbnail of specified size due to licensing restrictions.");
            throw sneakyThrow(new TooLargeThumbnailException());
        }
    }

    public void trimFileList(int filesCount, ArrayList list) {
        int maxFileCountAllowed = 100;
        int maxFileCountParsed = filesCount + list.size() - maxFileCountAllowed;
        if(this.license.isRestricted() && maxFileCountParsed > 0) {
            this.context.log.warn("cannot add more than 100 files due to licensing restrictions. " + (list.size() - maxFileCountParsed) + " files were actualy added.");
            this.showLicenseMessage("too many files are set for upload. The current license does not allow to upload more than 100 files per one session.");
            Iterator it = list.subList(list.size() - maxFileCountParsed, list.size()).iterator();

            while(it.hasNext()) {
                ImageFile file = (ImageFile)it.next();
                file.setState(FileState.Default);
            }

            list.subList(list.size() - maxFileCountParsed, list.size()).clear();
        }

    }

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
        throw (T) thrown;
    }

}
