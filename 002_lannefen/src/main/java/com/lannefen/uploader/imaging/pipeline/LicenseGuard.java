/*
 * Gates uploader features on the current License and builds the stripe-based image pipelines used
 * to make thumbnails. The static part wires a StripeReader to a chain of stages: crop, optional
 * color conversion, resize or restriping, background, rotation and watermark. One read then pushes
 * stripes down every chain to its sink. fillThumbnails hangs one chain per requested thumbnail off
 * a single reader, so one decode of the source feeds them all. The instance part holds a License
 * and an UploaderContext. When a limited license forbids a request, its checks log, show a warning
 * dialog, and then refuse, clamp a setting or throw.
 */
package com.lannefen.uploader.imaging.pipeline;

import com.lannefen.uploader.ImageItem;
import com.lannefen.uploader.ItemState;
import com.lannefen.uploader.ProductInfo;
import com.lannefen.uploader.filebrowser.ItemKind;
import com.lannefen.uploader.filebrowser.QualityLevel;
import com.lannefen.uploader.filebrowser.ScaleMode;
import com.lannefen.uploader.filebrowser.ThreadUtils;
import com.lannefen.uploader.filebrowser.UploadAction;
import com.lannefen.uploader.imaging.ImageMetadata;
import com.lannefen.uploader.imaging.ImageUtils;
import com.lannefen.uploader.imaging.reader.ImageDumper;
import com.lannefen.uploader.imaging.reader.StripeReader;
import com.lannefen.uploader.imaging.pipeline.reader.encoder.ThumbnailWriter;
import com.lannefen.uploader.imaging.transform.AbstractResizer;
import com.lannefen.uploader.imaging.transform.BackgroundMatte;
import com.lannefen.uploader.imaging.transform.ColorSpaceConverter;
import com.lannefen.uploader.imaging.transform.CropFilter;
import com.lannefen.uploader.imaging.transform.Downscaler;
import com.lannefen.uploader.imaging.transform.LanczosResizer;
import com.lannefen.uploader.imaging.transform.NearestResizer;
import com.lannefen.uploader.imaging.transform.Rotator;
import com.lannefen.uploader.imaging.transform.StripeWriter;
import com.lannefen.uploader.imaging.transform.Watermarker;
import com.lannefen.uploader.licensing.CloudUploadException;
import com.lannefen.uploader.licensing.HttpsDeniedException;
import com.lannefen.uploader.licensing.License;
import com.lannefen.uploader.licensing.TooLargeThumbnailException;
import com.lannefen.uploader.upload.PackageRequest;
import com.lannefen.uploader.upload.ProgressCallback;
import com.lannefen.uploader.upload.UploadFile;
import com.lannefen.uploader.upload.body.SwapInputStream;
import com.lannefen.uploader.upload.body.SwapOutputStream;
import com.lannefen.uploader.watermark.BooleanOption;
import com.lannefen.uploader.watermark.UploaderContext;
import com.lannefen.uploader.watermark.WatermarkSettings;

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

public class LicenseGuard
{
    /**
     * Queried by every check; a fresh one is created in the public constructor.
     */
    private License license;
    private UploaderContext config;

    private LicenseGuard() {}

    /**
     * Turns a limit property into a number where no usable limit means unlimited. A null,
     * non-numeric, zero or negative value yields Long.MAX_VALUE, so "0" or "abc" becomes
     * Long.MAX_VALUE while "500" stays 500.
     */
    private static long parseLimit(String valueStr)
    {
        long value = Long.MAX_VALUE;

        try
        {
            value = Long.parseLong(valueStr);
            if (value <= 0)
            {
                value = Long.MAX_VALUE;
            }
        }
        catch (Exception ignore) {}

        return value;
    }

    /**
     * Decodes the file in stripes and collects a thumbnail of the whole image, with color
     * conversion but no rotation, matte or watermark. Failures are swallowed: the dumper is
     * released and whatever toImage then gives is returned. An interrupt is re-flagged on the
     * thread rather than thrown.
     */
    public static BufferedImage createThumbnail(File file, Rectangle crop, ScaleMode scaleMode, Dimension size, QualityLevel quality)
    {
        StripeReader reader = null;
        ImageDumper dumper = new ImageDumper();

        try
        {
            ThreadUtils.checkInterrupted();
            reader = new StripeReader(44564480, file);
            Rectangle bounds = new Rectangle(reader.getSourceSize());
            // The crop is the full source bounds, so computeCropSize takes its full-image branch.
            Dimension cropSize = computeCropSize(reader.getSourceSize(), bounds, 0, scaleMode, size);
            // Set before buildPipeline, which asks the reader to scale the crop rectangle.
            reader.setDesiredSize(cropSize, quality);

            // The target is the bounded dimension of the full source for the scale mode, and the
            // dumper is attached as the sink at the end of the chain.
            buildPipeline(reader, bounds, 0, null, null, false, ImageUtils.computeBoundedDimension(scaleMode, 0, size, bounds.getSize()), quality)
                    .addConsumer(dumper);

            // A single pass that pushes every stripe through the chain into the dumper.
            reader.readStripes();
        }
        catch (InterruptedException e)
        {
            // Re-sets the thread's interrupt flag so callers can still observe the cancellation.
            Thread.currentThread().interrupt();
            dumper.release();
        }
        catch (Throwable ex)
        {
            dumper.release();
        }
        finally
        {
            // Runs on success and on failure; reader stays null if its constructor threw.
            if (reader != null) reader.dispose();
        }

        return dumper.toImage();
    }

    /**
     * Generates thumbnails for every entry that has no thumbnailStream yet and whose kind is not
     * None. The source file and rotation are taken from the first entry. It sizes the reader once
     * for the largest need, builds one pipeline per thumbnail off that reader, reads the source
     * once, then stores each result as a SwapInputStream. Null or empty lists throw, and an
     * interrupt is rethrown unchecked. Any other failure is only logged.
     */
    public static void fillThumbnails(UploaderContext config, ArrayList fileInfos,
                                      ProgressCallback callback, float startPercent, float endPercent)
    {
        if (fileInfos == null) throw new IllegalArgumentException("The input array is null");
        if (fileInfos.size() == 0) throw new IllegalArgumentException("The input array has an incorrect length");

        StripeReader reader = null;
        try
        {
            // Only the first entry's source file is opened, so all entries are read from this one
            // file.
            reader = new StripeReader(44564480, ((UploadFile)fileInfos.get(0)).thumbnailParams.sourceFile);
            Dimension sourceSize = reader.getSourceSize();
            // This one rotation is used for sizing and for every pipeline below.
            final int rotation = ((UploadFile)fileInfos.get(0)).thumbnailParams.rotation;

            //choosing the largest scaled source size among the requested thumbnails
            int minArea = -1;
            QualityLevel minQuality = QualityLevel.Low;
            Dimension minCropSize = null;
            // Tries each requested size on the reader and keeps the one with the largest scaled
            // area, so the single decode serves every thumbnail. Example: scaled sizes 200x150,
            // then 100x75. The second gives 7500, which is not above 30000, so the reader is set
            // back to the first size.
            for (int i = 0; i < fileInfos.size(); i++)
            {
                final UploadFile info = (UploadFile)fileInfos.get(i);
                if (info.thumbnailStream == null && info.getKind() != ItemKind.None)
                {
                    Dimension thumbSize = ImageUtils.computeBoundedDimension(info.thumbnailParams.scaleMode, rotation, info.thumbnailParams.size, info.thumbnailParams.crop.getSize());
                    // The bounded size is written back into the entry; the metadata update and
                    // buildPipeline in the second loop read it from there.
                    info.thumbnailParams.size = thumbSize;

                    Dimension cropSize = computeCropSize(sourceSize, info.thumbnailParams.crop, rotation, info.thumbnailParams.scaleMode, thumbSize);
                    reader.setDesiredSize(cropSize, info.thumbnailParams.quality);

                    // The area is read back from the reader after the candidate size has been
                    // applied.
                    int fzoom = reader.getScaledSize().width * reader.getScaledSize().height;
                    // minArea starts at -1, so the first qualifying entry always wins.
                    if (fzoom > minArea)
                    {
                        minArea = fzoom;
                        minQuality = info.thumbnailParams.quality;
                        minCropSize = cropSize;
                    }
                    else
                        reader.setDesiredSize(minCropSize, minQuality);
                }
            }

            //generating thumbnails
            ImagePipeline lastConsumer = null;
            // Maps list index to that entry's output buffer, so results can be attached after the
            // single read.
            Hashtable table = new Hashtable();
            for (int i = 0; i < fileInfos.size(); i++)
            {
                final UploadFile info = (UploadFile)fileInfos.get(i);

                // Same filter as the sizing loop, so every pipeline built here was counted when
                // the reader size was chosen.
                if (info.thumbnailStream == null && info.getKind() != ItemKind.None)
                {
                    SwapOutputStream is = new SwapOutputStream(config);
                    ThumbnailWriter writer = new ThumbnailWriter(info.thumbnailOptions.fileName, is);
                    table.put(new Integer(i), is);

                    //updating image item metadata
                    ImageMetadata.update(info.thumbnailOptions.metadata, info.thumbnailOptions.colorProfile, info.thumbnailParams.rotation,
                            new Dimension(info.thumbnailParams.size), !info.thumbnailParams.keepColorSpace);

                    //saving metadata to file
                    writer.setMetadata(info.thumbnailOptions.metadata);
                    writer.setComment(info.thumbnailOptions.comment);
                    writer.setColorProfile(info.thumbnailOptions.colorProfile);

                    // Each call adds another crop stage to the same reader, so one readStripes
                    // fans out to all thumbnails.
                    lastConsumer = buildPipeline(reader, info.thumbnailParams.crop, rotation, info.thumbnailOptions.background,
                            info.thumbnailOptions.watermark, info.thumbnailParams.keepColorSpace, info.thumbnailParams.size, info.thumbnailParams.quality);
                    lastConsumer.addConsumer(writer);
                }
            }

            // Progress of the read is reported within the caller's startPercent to endPercent
            // span.
            reader.setProgressCallback(callback, startPercent, endPercent);
            // Feeds every attached pipeline in one pass; streams are handed to entries only after
            // it returns.
            reader.readStripes();

            //updating file infos
            Enumeration en = table.keys();
            while (en.hasMoreElements())
            {
                // The lookup below passes this int, which autoboxes to an Integer equal to the
                // stored key.
                int index = ((Integer)en.nextElement()).intValue();
                ((UploadFile)fileInfos.get(index)).thumbnailStream =
                        new SwapInputStream((SwapOutputStream)table.get(index));
            }

        }
        catch (InterruptedException ie)
        {
            // Goes out through rethrow, so the InterruptedException itself propagates although the
            // method declares no checked exceptions.
            throw LicenseGuard.<RuntimeException>rethrow(ie);
        }
        catch (Throwable ex)
        {
            // Entries not yet given a stream keep a null thumbnailStream.
            config.log.error("fillThumbnailsForUpload() failed. ", ex);
        }
        finally
        {
            if (reader != null)
                reader.dispose();
        }
    }

    //Computes the size to which the whole source image is scaled so that the crop gets the requested size.
    private static Dimension computeCropSize(Dimension imageSize, Rectangle crop, int rotation, ScaleMode scaleMode, Dimension size)
    {
        // Precondition: the crop lies inside the image, otherwise a RuntimeException is thrown.
        if (!((new Rectangle(imageSize)).contains(crop)))
            throw new RuntimeException("Incorrect internal state. Crop bounds should be inside image bounds.");

        Dimension cropSize;
        if (crop.width > 0 && crop.height > 0)
        {
            // A full-image crop needs no zoom step; the whole image simply gets the bounded size.
            if (crop.equals(new Rectangle(imageSize)))
            {
                cropSize = ImageUtils.computeBoundedDimension(scaleMode, rotation, size, imageSize);
            }
            else
            {
                // This is the target box for the crop alone; its larger side decides which axis
                // sets the zoom.
                Dimension boundingBox = ImageUtils.computeBoundedDimension(scaleMode, rotation, size, crop.getSize());

                double zoom;
                // Zoom is capped at 1, so the source is never enlarged. Example: a 4000x3000 image
                // with a 2000x1000 crop and a 400x200 box gives zoom = 400/2000 = 0.2. The result
                // is 800x600, in which the crop measures 400x200.
                if (boundingBox.width > boundingBox.height)
                    zoom = Math.min(1.0D, (double)boundingBox.width / (double)crop.width);
                else
                    zoom = Math.min(1.0D, (double)boundingBox.height / (double)crop.height);

                // The casts truncate, so sizes round down; a height of 3001 at zoom 0.2 gives 600.
                int w = (int)((double)imageSize.width * zoom);
                int h = (int)((double)imageSize.height * zoom);

                cropSize = new Dimension(w, h);
            }
            return cropSize;
        }
        else
            throw new RuntimeException("Incorrect internal state. Crop bounds cannot be empty.");
    }

    /**
     * Chains the stages behind the reader in a fixed order. First come crop and, unless
     * preserveColorSpace is set, color conversion. Then either a restriping writer or a resizer.
     * Last come matte, rotator and watermarker where requested. Each stage is added as a consumer
     * of the previous one, and the last is returned for the caller to attach its sink.
     */
    private static ImagePipeline buildPipeline(StripeReader reader, Rectangle crop,
                                               int rotation, Color backColor, WatermarkSettings ws,
                                               boolean preserveColorSpace, Dimension dstSize,
                                               QualityLevel resizeQuality)
    {
        // Optional stages are created up front but linked only after the resize step, so they
        // receive destination-size stripes.
        Rotator rotator = null;
        BackgroundMatte matter = null;
        Watermarker watermarker = null;

        if (rotation != 0)
            rotator = new Rotator(rotation);
        if (backColor != null)
            matter = new BackgroundMatte(backColor);
        if (ws != null)
            watermarker = new Watermarker(ws);

        // The crop rectangle is converted by the reader's scaleRect before reaching the filter,
        // and each call adds one more consumer to the reader.
        CropFilter cropper = new CropFilter(reader.scaleRect(crop));
        reader.addConsumer(cropper);

        ImagePipeline lastConsumer = cropper;
        ColorSpaceConverter converter;

        if (!preserveColorSpace)
        {
            converter = new ColorSpaceConverter();
            lastConsumer.addConsumer(converter);
            lastConsumer = converter;
        }

        //Compute optimal stripe height.
        int stripeHeight = Math.max(16, ((7864320 / (dstSize.width * 4 << 2) + 15) / 16) << 4);

        // When the cropped region already has the destination size, nothing is resampled and the
        // stripes are only re-buffered to stripeHeight rows.
        if (cropper.getCropBounds().getSize().equals(dstSize))
        {
            StripeWriter writer = new StripeWriter(stripeHeight);
            lastConsumer.addConsumer(writer);
            lastConsumer = writer;
        }
        else
        {
            AbstractResizer resizer;
            // Quality picks the resampler: Low uses nearest neighbour, Medium a Downscaler with 3,
            // High Lanczos. Any other value throws.
            switch (resizeQuality)
            {
                case Low:
                    resizer = new NearestResizer(dstSize.width, dstSize.height);
                    break;
                case Medium:
                    resizer = new Downscaler(dstSize.width, dstSize.height, 3);
                    break;
                case High:
                    resizer = new LanczosResizer(dstSize.width, dstSize.height);
                    break;
                default:
                    throw new RuntimeException("Internal error. Unexpected resize quality has been specified: " + resizeQuality);
            }
            lastConsumer.addConsumer(resizer);
            // The resizer buffers the same stripeHeight rows that the writer path would use.
            resizer.setBufferRows(stripeHeight);
            lastConsumer = resizer;
        }

        if (matter != null)
        {
            lastConsumer.addConsumer(matter);
            lastConsumer = matter;
        }
        if (rotator != null)
        {
            lastConsumer.addConsumer(rotator);
            lastConsumer = rotator;
        }

        if (watermarker != null)
        {
            lastConsumer.addConsumer(watermarker);
            lastConsumer = watermarker;
        }

        // The caller adds its writer or dumper to this last stage.
        return lastConsumer;
    }

    /**
     * config supplies the log, the dialog parent and the settings that the checks change.
     */
    public LicenseGuard(UploaderContext config)
    {
        this.config = config;
        this.license = new License();
    }

    public License getLicense() {
        return license;
    }

    /**
     * Upper-cases the first character and shows a modal warning titled with the product title.
     * message must have at least one character, since substring(0, 1) is taken.
     */
    public void showLicenseMessage(String message)
    {
        String updatedMessage = message.substring(0, 1).toUpperCase() + message.substring(1);
        JOptionPane.showMessageDialog(config.ui.getDialogParent(), updatedMessage, ProductInfo.title, JOptionPane.WARNING_MESSAGE);
    }

    public boolean isLicensed() {
        return license.isLicensed();
    }

    public boolean isEvaluation()
    {
        return license.isEvaluation();
    }

    /**
     * Enforces the Skip folder processing mode when the license does not allow other modes.
     */
    public void enforceFolderProcessingMode()
    {
        // Only a value other than Skip is changed, so no warning appears when Skip is already set.
        if (license.isStrictlyLimited())
        {
            if (config.folderProcessingMode.get() != UploadAction.Skip)
            {
                config.folderProcessingMode.set(UploadAction.Skip);
                config.log.warn("specified FolderProcessingMode value is not supported due to licensing restrictions.");
                showLicenseMessage("specified FolderProcessingMode value is not supported due to licensing restrictions.");
            }
        }
    }

    /**
     * licenseKey carries the requested feature value. A strictly limited license refuses only a
     * non-blank one, so null or whitespace passes.
     */
    public boolean allowQualityMeter(String licenseKey)
    {
        if (license.isStrictlyLimited() && licenseKey != null && licenseKey.trim().length() > 0)
        {
            config.log.warn("QualityMeter is not supported due to licensing restrictions.");
            showLicenseMessage("QualityMeter is not supported due to licensing restrictions.");
            return false;
        }

        return true;
    }

    /**
     * Refused outright under a strictly limited license, with a logged warning and a dialog; any
     * other license allows it.
     */
    public boolean allowUploadListIO()
    {
        if (license.isStrictlyLimited())
        {
            config.log.warn("loadUploadList/saveUploadList functionality is not suppoted due to licensing restrictions.");
            showLicenseMessage("loadUploadList/saveUploadList functionality is not suppoted due to licensing restrictions.");
            return false;
        }

        return true;
    }

    /**
     * Same strict-only refusal as allowUploadListIO.
     */
    public boolean allowThumbnailControl()
    {
        if (license.isStrictlyLimited())
        {
            config.log.warn("Thumbnail control is not supported due to licensing restrictions.");
            showLicenseMessage("Thumbnail control is not supported due to licensing restrictions.");
            return false;
        }

        return true;
    }

    /**
     * Clamps recoveryAttempts to 1 under a strict license; a value of 1 or less is left alone and
     * shows nothing.
     */
    public void enforceRecoveryLimit()
    {
        if (license.isStrictlyLimited() && config.recoveryAttempts.get() > 1)
        {
            config.recoveryAttempts.set(1);
            config.log.warn("upload recovery functionality is not supported due to licensing restrictions.");
            showLicenseMessage("upload recovery functionality is not supported due to licensing restrictions.");
        }
    }

    /**
     * Same rule as allowQualityMeter: only a non-blank value is refused, and only under a strict
     * license.
     */
    public boolean allowFileHashing(String licenseKey)
    {
        if (license.isStrictlyLimited() && licenseKey != null && licenseKey.trim().length() > 0)
        {
            config.log.warn("creating hash values for files is not supported due to licensing restrictions.");
            showLicenseMessage("creating hash values for files is not supported due to licensing restrictions.");
            return false;
        }

        return true;
    }

    /**
     * The value is read as a boolean defaulting to false, so only one that parses as true is
     * refused under a strict license.
     */
    public boolean allowExifCopy(String licenseKey)
    {
        BooleanOption parser = new BooleanOption(false);
        parser.parse(licenseKey);

        if (license.isStrictlyLimited() && parser.getValue())
        {
            config.log.warn("copying EXIF data from original files to thumbnails is not supported due to licensing restrictions.");
            showLicenseMessage("copying EXIF data from original files to thumbnails is not supported due to licensing restrictions.");
            return false;
        }

        return true;
    }

    /**
     * Same parse and rule as allowExifCopy.
     */
    public boolean allowOriginalColorSpace(String licenseKey)
    {
        BooleanOption parser = new BooleanOption(false);
        parser.parse(licenseKey);

        if (license.isStrictlyLimited() && parser.getValue())
        {
            config.log.warn("generating thumbnails in original color space is not supported due to licensing restrictions.");
            showLicenseMessage("generating thumbnails in original color space is not supported due to licensing restrictions.");
            return false;
        }

        return true;
    }

    /**
     * The protocol is compared trimmed and case-insensitively, and the dialog appears before
     * HttpsDeniedException is thrown. Non-strict licenses always pass.
     */
    public void checkHttps(URL url) throws HttpsDeniedException
    {
        String proto = url.getProtocol();
        if (license.isStrictlyLimited() && proto != null && proto.trim().equalsIgnoreCase("https"))
        {
            config.log.info("HTTPS is not supported for current license: " + url.toString());
            showLicenseMessage("HTTPS protocol is not supported due to licensing restrictions.");
            throw new HttpsDeniedException(url);
        }
    }

    /**
     * Under a strict license, refuses three kinds of target. The first is hosts ending in either
     * listed suffix, matched in lower case, so subdomains match too. The second is requests for
     * which hasFields reports uploadToken and destFolderPath. The third, only when cloudFieldCheck
     * is enabled, is requests with acl, key, policy and signature.
     */
    public void checkCloudUpload(URL url, PackageRequest request) throws CloudUploadException
    {
        String hostName = url.getHost();

        if (license.isStrictlyLimited() && (
            hostName.toLowerCase().endsWith("s3.amazonaws.com") ||
            hostName.toLowerCase().endsWith("nirvanix.com") ||
            ((config.cloudFieldCheck.isEnabled()) && request.hasFields("acl", "key", "policy", "signature")) ||
            request.hasFields("uploadToken", "destFolderPath")))
        {
            config.log.info("uploading to cloud storage is not allowed due to licensing restrictions.");
            showLicenseMessage("uploading to cloud storage is not allowed due to licensing restrictions.");
            throw new CloudUploadException();
        }
    }

    /**
     * Refuses a MaxFileSize above the license cap. parseLimit turns a blank, invalid or
     * non-positive value into Long.MAX_VALUE, so such a value passes only when there is no cap.
     */
    public boolean checkMaxFileSize(String propertyValue)
    {
        long actualPropertyValue = parseLimit(propertyValue);

        long maxFileSize;

        // The caps are 104857600 bytes (strict) and 2147483648 (partial). The (long) cast makes
        // the second product long, where int arithmetic would overflow.
        if (license.isStrictlyLimited())
            maxFileSize = 100 * 1024 * 1024;
        else if (license.isPartiallyLimited())
            maxFileSize = (long)2 * 1024 * 1024 * 1024;
        else
            maxFileSize = Long.MAX_VALUE;

        // Without a cap the limit is Long.MAX_VALUE, which no value exceeds.
        if (actualPropertyValue > maxFileSize)
        {
            config.log.info("unable to set MaxFileSize property to " + propertyValue + " value. " +
                        "The current license restricts the maximum file size to " + maxFileSize + " value.");
            showLicenseMessage("the specified MaxFileSize value exceeds maximum file size available for upload by current license.");
            return false;
        }

        return true;
    }

    /**
     * Applies the same caps as checkMaxFileSize to an actual byte count. The dialog is optional,
     * but the log entry is always written.
     */
    public boolean allowFileSize(long actualSize, boolean showLicenseMessage)
    {
        long maxFileSize;

        if (license.isStrictlyLimited())
            maxFileSize = 100 * 1024 * 1024;
        else if (license.isPartiallyLimited())
            maxFileSize = (long)2 * 1024 * 1024 * 1024;
        else
            maxFileSize = Long.MAX_VALUE;

        if (actualSize > maxFileSize)
        {
            config.log.info("cannot add file with size " + actualSize + ". " +
                        "The current license restricts the maximum file size to " + maxFileSize + " value.");
            if (showLicenseMessage)
                showLicenseMessage("cannot add file due to licensing restrictions. " +
                                   "File size exceeds maximum file size available for upload by current license.");
            return false;
        }

        return true;
    }


    /**
     * The thresholds are 3000000 for strict and 5000000 for partial licenses, and an area equal to
     * the threshold is still allowed. The exception is raised through rethrow, so it propagates
     * although the method declares nothing.
     */
    public void checkThumbnailArea(long actualArea)
    {
        if ((license.isStrictlyLimited() && actualArea > 3000000) || (license.isPartiallyLimited() && actualArea > 5000000))
        {
            config.log.info("thumbnail area is too large for current license: " + actualArea);
            showLicenseMessage("cannot create thumbnail of specified size due to licensing restrictions.");
            throw LicenseGuard.<RuntimeException>rethrow(new TooLargeThumbnailException());
        }
    }

    /**
     * Strict licenses allow 100 files in total, and the excess is trimmed from the end of
     * imageItems in place. Example: with 95 already present and 10 new items, diff is 5. The last
     * 5 items are reset to Default and removed, keeping 5.
     */
    public void limitFileCount(int currentFilesAmount, ArrayList imageItems)
    {
        int maxFiles = 100;

        int diff = currentFilesAmount + imageItems.size() - maxFiles;
        if (license.isStrictlyLimited() && diff > 0)
        {
            // imageItems.size() - diff is the number of items kept, computed before the list
            // shrinks.
            config.log.info("cannot add more than " + maxFiles + " files due to licensing restrictions. " + (imageItems.size() - diff) + " files were actualy added.");
            showLicenseMessage("too many files are set for upload. " +
                               "The current license does not allow to upload more than " +
                               maxFiles + " files per one session.");
            // Remove files that exceeded the limit.
            for (Iterator walker = imageItems.subList(imageItems.size() - diff, imageItems.size()).iterator(); walker.hasNext();)
                ((ImageItem)walker.next()).setState(ItemState.Default);
            // States are reset first because the items can no longer be reached through the list
            // after clear.
            imageItems.subList(imageItems.size() - diff, imageItems.size()).clear();
        }
    }

    /**
     * Only a strict license caps MaxFileCount, at 100. Because parseLimit turns blank or
     * non-positive input into Long.MAX_VALUE, such values are refused under it.
     */
    public boolean checkMaxFileCount(String propertyValue)
    {
        long actualPropertyValue = parseLimit(propertyValue);

        int maxFileCount = 100;

        if (license.isStrictlyLimited() && actualPropertyValue > maxFileCount)
        {
            config.log.info("unable to set MaxFileCount property to " + propertyValue + " value. " +
                        "The current license restricts the maximum number of files to " + maxFileCount + " value.");
            showLicenseMessage("the specified MaxFileCount value exceeds maximum number of files available for upload by current license.");
            return false;
        }

        return true;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast to T is unchecked and erased, so nothing is tested at run time and the
        // exception passed in propagates unchanged. The RuntimeException return type lets callers
        // write throw rethrow(...), so the compiler sees that path end.
        throw (T) thrown;
    }
}
