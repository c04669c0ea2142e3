/*
 * Static image helpers: a subsampling factor for a target size, fitting an image size into a view
 * under a FitMode, rotating images and rasters by quarter turns, cropping, flattening alpha onto a
 * background color, resizing, and row-by-row conversions between YCbCr, RGB, alpha and gray
 * rasters. computeBoundedDimension chains computeFitDimension into fitDimension, rotateImage and
 * rotateRaster share createRotationOp, and resizeImage finishes through toBufferedImage. The color
 * converters share static lookup tables that the static initializer fills when the class loads, so
 * they are ready before any call. The conversions read and write the 0..255 sample range.
 */
package com.lannefen.uploader.imaging;

import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.util.ResampleQuality;
import com.lannefen.uploader.util.FitMode;
import com.lannefen.uploader.gui.resize.RectangleIntersector;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public final class ImageUtils {
    private ImageUtils() {
    }

    /**
     * Divides each original side by its target side and by a quality reserve factor, floors both
     * quotients and keeps the smaller one. For example, 4000x3000 to 800x600 at Medium gives
     * 4000/800/2 = 2.5 and 3000/600/2 = 2.5, so the factor is 2. At High both quotients are 1.0,
     * so the factor is 1.
     */
    public static int calculateScaleDownFactor(int originalWidth, int originalHeight, int actualWidth, int actualHeight, ResampleQuality qualityLevel) {
        // Only the original sizes are checked here; the target sizes go straight into the
        // divisions.
        if (originalWidth <= 0) {
            throw new RuntimeException("Invalid argument: originalWidth");
        }
        if (originalHeight <= 0) {
            throw new RuntimeException("Invalid argument: originalHeight");
        }

        float reserveFactor;
        // A larger reserve factor gives a smaller subsampling factor, so more source resolution is
        // kept for higher quality levels.
        switch (qualityLevel) {
            case Low:
                reserveFactor = 1f;
                break;
            case Medium:
                reserveFactor = 2f;
                break;
            case High:
                reserveFactor = 5f;
                break;
            default:
                reserveFactor = 1f;
        }

        int calculated = Math.min(
                (int) Math.floor((float) originalWidth / (float) actualWidth / reserveFactor),
                (int) Math.floor((float) originalHeight / (float) actualHeight / reserveFactor));

        // When the target is larger than the original, both quotients floor to 0, so the result is
        // held at 1.
        return Math.max(1, calculated);
    }

    /**
     * Unconstrainedly fits dimension2 into dimension1.
     * dimension1 is clamped in place to dimension2.
     */
    public static Dimension fitDimension(Dimension dimension1, Dimension dimension2) {
        // Returns (-1,-1) when there is no bound, or when both sides are unbounded
        // (Integer.MAX_VALUE) or non-positive. If only one side is unbounded, processing continues
        // and the clamp below replaces that side with the image's own size.
        if (dimension1 == null || (dimension1.width == Integer.MAX_VALUE || dimension1.width <= 0)
                && (dimension1.height == Integer.MAX_VALUE || dimension1.height <= 0)) {
            return new Dimension(-1, -1);
        }

        // This writes into the caller's dimension1, so the caller sees it clamped to the image
        // size after the call.
        dimension1.width = Math.min(dimension1.width, dimension2.width);
        dimension1.height = Math.min(dimension1.height, dimension2.height);
        float boundedWidth = dimension1.width;
        float boundedHeight = dimension1.height;

        float width;
        float height;

        // An image larger than the bound on either side is scaled with its aspect ratio kept.
        // Width is fitted first, then height if it still overflows. For a 800x600 bound and a
        // 1600x1600 image: height = 1600*800/1600 = 800 > 600, so width = 800*600/800 = 600,
        // giving 600x600.
        if (dimension2.width > boundedWidth || dimension2.height > boundedHeight) {
            height = (float) dimension2.height * boundedWidth / Math.max(1f, dimension2.width);
            width = boundedWidth;

            if (height > boundedHeight) {
                width = Math.round(width * boundedHeight / Math.max(1f, height));
                height = boundedHeight;
            }
        } else {
            width = dimension2.width;
            height = dimension2.height;
        }

        // Width from the first branch is rounded only here, and both sides are kept at least 1
        // pixel.
        return new Dimension(Math.round(Math.max(1f, width)), Math.round(Math.max(1f, height)));
    }

    /**
     * Unconstrained fitting for given FitMode.
     */
    public static Dimension computeFitDimension(FitMode scaleMode, int rotation, Dimension imageViewSize, Dimension imageDimension) {
        Dimension fitDimension = null;
        // Fit bounds both sides by the view. Width and Height leave the other side unbounded with
        // Integer.MAX_VALUE, which fitDimension later clamps to the image size. For example, Width
        // with an 800x600 view and a 1600x1200 image ends as 800x600.
        switch (scaleMode) {
            case Fit:
                fitDimension = new Dimension(imageViewSize);
                break;
            case Width:
                fitDimension = new Dimension(imageViewSize.width, Integer.MAX_VALUE);
                break;
            case Height:
                fitDimension = new Dimension(Integer.MAX_VALUE, imageViewSize.height);
                break;
            case ActualSize:
                return new Dimension(imageDimension);
            case OrientationalFit:
                // The view is swapped for 90 or 270 degrees so it is compared in the image's
                // unrotated frame. A square view counts as landscape in isLandscape.
                if (rotation % 180 != 0) {
                    imageViewSize = new Dimension(imageViewSize.height, imageViewSize.width);
                }
                // When the image and the view differ in orientation, the view is returned
                // transposed. For an 800x600 view and a 600x800 image at rotation 0, the result is
                // 600x800. These returns skip the swap below.
                if (!isLandscape(imageDimension) && isLandscape(imageViewSize)
                        || isLandscape(imageDimension) && !isLandscape(imageViewSize)) {
                    return new Dimension(imageViewSize.height, imageViewSize.width);
                } else {
                    return new Dimension(imageViewSize);
                }
            default:
                break;
        }
        // For odd quarter turns, the bound is transposed because it is applied to the image before
        // rotation.
        if (rotation % 180 != 0) {
            fitDimension = new Dimension(fitDimension.height, fitDimension.width);
        }

        return fitDimension;
    }

    private static boolean isLandscape(Dimension dimension) {
        return dimension.width >= dimension.height;
    }

    public static Dimension computeBoundedDimension(FitMode scaleMode, int rotation, Dimension imageViewSize, Dimension imageDimension) {
        Dimension fitDimension = computeFitDimension(scaleMode, rotation, imageViewSize, imageDimension);
        return fitDimension(fitDimension, imageDimension);
    }

    /**
     * Builds a translate-and-rotate matrix for exactly 90, 180 or 270 degrees; any other angle
     * throws. The translation moves the rotated pixels back into positive coordinates. For 90
     * degrees a point (x, y) maps to (height - y, x), so the output width equals the input height.
     */
    private static AffineTransformOp createRotationOp(int width, int height, int rotation) {
        double m00, m01, m10, m11, m02, m12;

        switch (rotation) {
            case 90:
                m00 = 0;
                m01 = -1;
                m10 = 1;
                m11 = 0;
                m02 = height;
                m12 = 0;
                break;
            case 180:
                m00 = -1;
                m01 = 0;
                m10 = 0;
                m11 = -1;
                m02 = width;
                m12 = height;
                break;
            case 270:
                m00 = 0;
                m01 = 1;
                m10 = -1;
                m11 = 0;
                m02 = 0;
                m12 = width;
                break;
            default:
                throw new RuntimeException("Internal error. Incorrect angle has been specified.");
        }

        AffineTransform transform = new AffineTransform();
        // AffineTransform.setTransform takes its arguments in the order m00, m10, m01, m11, m02,
        // m12, which is why they are not passed in declaration order.
        transform.setTransform(m00, m10, m01, m11, m02, m12);

        // Nearest-neighbor sampling keeps quarter-turn rotations from blending neighboring pixels
        // into new colors.
        AffineTransformOp op = new AffineTransformOp(
                transform,
                AffineTransformOp.TYPE_NEAREST_NEIGHBOR);

        return op;
    }

    public static BufferedImage rotateImage(BufferedImage image, int rotation) {
        if (image == null) {
            return null;
        }

        // Only normalized results of 0, 90, 180 or 270 are handled; angle 0 returns the same
        // object, and other values throw in createRotationOp.
        int angle = CommonUtils.normalizeAngle(rotation);

        BufferedImage rotatedImage = image;
        if (angle != 0) {
            AffineTransformOp op = createRotationOp(image.getWidth(), image.getHeight(), angle);
            // With a null destination the op allocates a new image, after which the source's
            // cached resources are released by flush.
            rotatedImage = op.filter(image, null);
            image.flush();
        }

        return rotatedImage;
    }

    public static WritableRaster rotateRaster(WritableRaster raster, int rotation) {
        if (raster == null) {
            return null;
        }

        int angle = CommonUtils.normalizeAngle(rotation);

        WritableRaster rotatedRaster = raster;
        if (angle != 0) {
            AffineTransformOp op = createRotationOp(raster.getWidth(), raster.getHeight(), angle);
            // Same rotation as rotateImage for a bare raster; nothing is flushed here.
            rotatedRaster = op.filter(raster, null);
        }

        return rotatedRaster;
    }

    public static BufferedImage cropImage(BufferedImage image, Rectangle rectangle) {
        // The requested rectangle is first intersected with the image bounds through
        // RectangleIntersector. getSubimage returns a view that shares pixel data with the source,
        // so writes to the crop affect the original.
        RectangleIntersector intersection = RectangleIntersector.intersectWith(rectangle, new Rectangle(image.getWidth(), image.getHeight()));
        return image.getSubimage(intersection.x, intersection.y, intersection.width, intersection.height);
    }

    /**
     * A BufferedImage is returned as is. Any other Image is drawn into a new INT_ARGB or INT_RGB
     * image. If an exception occurs, it is caught, so the result can be null when allocation
     * failed.
     */
    private static BufferedImage toBufferedImage(Image img, boolean isAlpha) {
        if (img == null) {
            return null;
        }

        BufferedImage bufferedImage = null;

        if (img instanceof BufferedImage) {
            bufferedImage = (BufferedImage) img;
        } else {
            try {
                Graphics2D g2;
                int width = img.getWidth(null);
                int height = img.getHeight(null);

                bufferedImage = new BufferedImage(width, height, isAlpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
                g2 = bufferedImage.createGraphics();
                g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
                g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
                g2.drawImage(img, 0, 0, null);
                g2.dispose();
            } catch (Exception e) {
            }
        }

        return bufferedImage;
    }

    /**
     * No alpha channel in result image. Transparent pixels are filled with background color.
     */
    public static BufferedImage flattenOnBackground(BufferedImage sourceImage, Color backColor) {
        // Images without alpha, or calls with no color, come back as the same object rather than a
        // copy.
        if (!sourceImage.getColorModel().hasAlpha() || backColor == null) {
            return sourceImage;
        }

        Graphics2D g2 = null;
        BufferedImage destImage = null;

        try {
            destImage = new BufferedImage(sourceImage.getWidth(), sourceImage.getHeight(), BufferedImage.TYPE_INT_RGB);
            g2 = destImage.createGraphics();
            // Drawing with a background color composites translucent pixels over backColor; the
            // RGB destination then drops the alpha channel.
            g2.drawImage(sourceImage, 0, 0, backColor, null);
        } finally {
            if (g2 != null) {
                g2.dispose();
            }
        }

        return destImage;
    }

    public static BufferedImage resizeImage(BufferedImage bufferedImage, int newWidth, int newHeight, ResampleQuality qualityLevel) {
        BufferedImage resizedImage;
        Image scaledImage;
        int hints;

        // Alpha is read before any grayscale conversion, so it describes the caller's image and
        // chooses the result type in toBufferedImage.
        boolean isAlpha = bufferedImage.getColorModel().hasAlpha();

        // Low uses pixel replication; every other level uses smooth scaling.
        switch (qualityLevel) {
        case Low:
            hints = Image.SCALE_REPLICATE;
            break;
        case Medium:
            hints = Image.SCALE_SMOOTH;
            break;
        case High:
            hints = Image.SCALE_SMOOTH;
            break;
        default:
            hints = Image.SCALE_SMOOTH;
            break;
        }

        // convert grayscale images to RGB before scaling
        if (bufferedImage.getType() == BufferedImage.TYPE_BYTE_GRAY) {
            // A TYPE_BYTE_GRAY source has no alpha, so the scratch image here is INT_RGB. The
            // parameter is replaced by the scratch image, and only that copy is scaled.
            BufferedImage scratchImage = new BufferedImage(bufferedImage.getWidth(), bufferedImage.getHeight(), isAlpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
            Graphics2D g2 = scratchImage.createGraphics();
            g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
            g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
            g2.drawImage(bufferedImage, 0, 0, bufferedImage.getWidth(), bufferedImage.getHeight(), null);
            g2.dispose();
            bufferedImage = scratchImage;
        }

        // scale
        scaledImage = bufferedImage.getScaledInstance(newWidth, newHeight, hints);

        // lead back to buffered image
        resizedImage = toBufferedImage(scaledImage, isAlpha);

        return resizedImage;
    }

    //*********************************************************************************************************
    // convertors
    //*********************************************************************************************************

    private static int[] crToRedTable = new int[256];
    /**
     * Lookup tables for the chroma terms of YCbCr-to-RGB conversion, indexed by the raw 0..255 Cb
     * or Cr sample, so each pixel costs table reads instead of multiplications.
     */
    private static int[] cbToBlueTable = new int[256];
    private static int[] crToGreenTable = new int[256];
    private static int[] cbToGreenTable = new int[256];
    /**
     * Clamping table: clampTable[256 + v] equals v for 0..255, 0 for v in -256..-1, and 255 for v
     * in 256..511.
     */
    private static int[] clampTable = new int[768];

    static {
        for (int i = 0; i < 256; i++) {
            // Each entry is the coefficient times (sample - 128). Adding 0.5 and casting truncates
            // toward zero. For example, crToRedTable[255] = (int)(1.402*127 + 0.5) = 178.
            crToRedTable[i] = (int) (1.402f * (i - 128) + 0.5f);
            cbToBlueTable[i] = (int) (1.772f * (i - 128) + 0.5f);
            crToGreenTable[i] = (int) (0.71414f * (i - 128) + 0.5f);
            cbToGreenTable[i] = (int) (0.34414f * (i - 128) + 0.5f);
            clampTable[i + 256] = i;
        }
        // These two loops fill the low and high ends of clampTable that the first loop leaves
        // unset.
        for (int i = 0; i < 256; i++) {
            clampTable[i] = 0;
        }
        for (int i = 512; i < 768; i++) {
            clampTable[i] = 255;
        }
    }

    /**
     * Converts one row at a time through reused buffers. It expects three interleaved bands with
     * 0..255 samples, because those samples index the tables directly. For Y = 250 and Cr = 255,
     * red is clampTable[256 + 250 + 178] = clampTable[684] = 255.
     */
    public static void ycbcrToRgb (Raster input, WritableRaster output) {
        int height = input.getHeight();
        int width = input.getWidth();
        int[] pixelsYCbCr = new int[width * 3];
        int[] pixelsRgb = new int[width * 3];
        for (int i = 0; i < height; i++) {
            pixelsYCbCr = input.getPixels(0, i, width, 1, pixelsYCbCr);

            // For 8-bit input, every sum stays inside the table's -256..511 window: red is at most
            // 255 + 178 and blue at most 255 + 225.
            for (int pixelIndex = 0; pixelIndex < pixelsRgb.length; pixelIndex += 3) {
                int y = pixelsYCbCr[pixelIndex];
                int cb = pixelsYCbCr[pixelIndex + 1];
                int cr = pixelsYCbCr[pixelIndex + 2];

                //set red
                pixelsRgb[pixelIndex] = clampTable[256 + y + crToRedTable[cr]];

                //set green
                pixelsRgb[pixelIndex + 1] = clampTable[256 + y - cbToGreenTable[cb] - crToGreenTable[cr]];

                //set blue
                pixelsRgb[pixelIndex + 2] = clampTable[256 + y + cbToBlueTable[cb]];
            }
            output.setPixels(0, i, width, 1, pixelsRgb);
        }
    }

    /**
     * Reads float samples so the weighted sums keep fractions until the +0.5 rounding cast. White
     * (255,255,255) gives Y = 255, and Cb and Cr both land at 128.
     */
    public static void rgbToYcbcr(Raster input, WritableRaster output) {
        int height = input.getHeight();
        int width = input.getWidth();
        float[] pixelsRgb = new float[width * 3];
        int[] pixelsYCbCr = new int[width * 3];
        for (int i = 0; i < height; i++) {
            pixelsRgb = input.getPixels(0, i, width, 1, pixelsRgb);

            for (int pixelIndex = 0; pixelIndex < pixelsRgb.length; pixelIndex += 3) {
                float r = pixelsRgb[pixelIndex];
                float g = pixelsRgb[pixelIndex + 1];
                float b = pixelsRgb[pixelIndex + 2];

                //set y
                pixelsYCbCr[pixelIndex] = clampTable[256 + (int)(0.299f * r + 0.587f * g + 0.114f * b + 0.5f)];

                //set cb
                pixelsYCbCr[pixelIndex + 1] = clampTable[256 + (int)(128 - 0.168736f * r - 0.331264f * g + 0.5f * b + 0.5f)];

                //set cr
                pixelsYCbCr[pixelIndex + 2] = clampTable[256 + (int) (128f + 0.5f * r - 0.418688f * g - 0.081312f * b + 0.5f)];
            }
            output.setPixels(0, i, width, 1, pixelsYCbCr);
        }
    }

    /**
     * Converts colors as ycbcrToRgb does. The fourth band is stored inverted, so output alpha is
     * 255 minus the input band, and the & 0xff keeps it in 0..255.
     */
    public static void ycbcrAToRgba (Raster input, WritableRaster output) {
        int height = input.getHeight();
        int width = input.getWidth();
        int[] pixelsYCbCrA = new int[width * 4];
        int[] pixelsRgba = new int[width * 4];
        for (int i = 0; i < height; i++) {
            pixelsYCbCrA = input.getPixels(0, i, width, 1, pixelsYCbCrA);

            for (int pixelIndex = 0; pixelIndex < pixelsRgba.length; pixelIndex += 4) {
                // set red
                pixelsRgba[pixelIndex] = clampTable[256 + pixelsYCbCrA[pixelIndex] + crToRedTable[pixelsYCbCrA[pixelIndex + 2]]];

                //set green
                pixelsRgba[pixelIndex + 1] = clampTable[256 + pixelsYCbCrA[pixelIndex] - cbToGreenTable[pixelsYCbCrA[pixelIndex + 1]] - crToGreenTable[pixelsYCbCrA[pixelIndex + 2]]];

                //set blue
                pixelsRgba[pixelIndex + 2] = clampTable[256 + pixelsYCbCrA[pixelIndex] + cbToBlueTable[pixelsYCbCrA[pixelIndex + 1]]];

                //set alpha
                pixelsRgba[pixelIndex + 3] = (255 - pixelsYCbCrA[pixelIndex + 3]) & 0xff;
            }
            output.setPixels(0, i, width, 1, pixelsRgba);
        }
    }

    /**
     * Uses Math.round instead of +0.5 truncation. The alpha band is inverted here the same way
     * ycbcrAToRgba inverts it, so converting back restores the original alpha.
     */
    public static void rgbaToYcbcrA(Raster input, WritableRaster output) {
        int height = input.getHeight();
        int width = input.getWidth();
        float[] pixelsRgba = new float[width * 4];
        int[] pixelsYCbCrA = new int[width * 4];
        for (int i = 0; i < height; i++) {
            pixelsRgba = input.getPixels(0, i, width, 1, pixelsRgba);

            for (int pixelIndex = 0; pixelIndex < pixelsRgba.length; pixelIndex += 4) {
                // set Y
                pixelsYCbCrA[pixelIndex] = clampTable[256 + Math.round(0.299f * pixelsRgba[pixelIndex] + 0.587f * pixelsRgba[pixelIndex + 1] + 0.114f * pixelsRgba[pixelIndex + 2])];

                // set cb
                pixelsYCbCrA[pixelIndex + 1] = clampTable[256 + Math.round(128 - 0.168736f * pixelsRgba[pixelIndex] - 0.331264f * pixelsRgba[pixelIndex + 1] + 0.5f * pixelsRgba[pixelIndex + 2])];

                // set cr
                pixelsYCbCrA[pixelIndex + 2] = clampTable[256 + Math.round(128f + 0.5f * pixelsRgba[pixelIndex] - 0.418688f * pixelsRgba[pixelIndex + 1] - 0.081312f * pixelsRgba[pixelIndex + 2])];

                //set alpha
                pixelsYCbCrA[pixelIndex + 3] = ((int) (255 - pixelsRgba[pixelIndex + 3] + 0.5f)) & 0xff;
            }
            output.setPixels(0, i, width, 1, pixelsYCbCrA);
        }
    }

    /**
     * Reads four bands and writes three. Each output channel is (255 - c) * (1 - a/255), with a
     * the fourth band. For c = 55: a = 0 gives 200, and a = 255 gives 0.
     */
    public static void flattenAlphaOnWhite (Raster input, WritableRaster output) {
        int height = input.getHeight();
        int width = input.getWidth();
        // width << 2 equals width * 4, one slot per band of each pixel in the row.
        float[] pixelsArgb = new float[width << 2];
        int[] pixelsRgb = new int[width * 3];
        for (int i = 0; i < height; i++) {
            pixelsArgb = input.getPixels(0, i, width, 1, pixelsArgb);

            for (int col = 0; col < width; col++) {
                int componentsIndex = col << 2;
                int rgbIndex = col * 3;

                float alpha = 1 - (pixelsArgb[componentsIndex + 3] / 255);
                pixelsRgb[rgbIndex] = clampTable[256 + (int)((255 - pixelsArgb[componentsIndex]) * alpha + 0.5f)];
                pixelsRgb[rgbIndex + 1] = clampTable[256 + (int)((255 - pixelsArgb[componentsIndex + 1]) * alpha + 0.5f)];
                pixelsRgb[rgbIndex + 2] = clampTable[256 + (int)((255 - pixelsArgb[componentsIndex + 2]) * alpha + 0.5f)];
            }
            output.setPixels(0, i, width, 1, pixelsRgb);
        }
    }

    /**
     * Copies the single gray band into all three RGB bands, one row per pass.
     */
    public static void grayToRgb(Raster input, WritableRaster output) {
        int height = input.getHeight();
        int width = input.getWidth();
        int[] pixelsGray = new int[width];
        int[] pixelsRgb = new int[width * 3];
        for (int i = 0; i < height; i++) {
            pixelsGray = input.getPixels(0, i, width, 1, pixelsGray);

            int rgbIndex = 0;
            for (int grayIndex = 0; grayIndex < width; grayIndex++) {
                pixelsRgb[rgbIndex++] = pixelsGray[grayIndex];
                pixelsRgb[rgbIndex++] = pixelsGray[grayIndex];
                pixelsRgb[rgbIndex++] = pixelsGray[grayIndex];
            }
            output.setPixels(0, i, width, 1, pixelsRgb);
        }
    }
}
