/*
 * Mutable description of an image given to consumers through onImageInfo: size, bit depth, alpha,
 * color space and ICC profile.
 */
package com.lannefen.uploader.imaging.pipeline;

import java.awt.color.ICC_Profile;

public final class ImageInfo
{
    public int width, height;
    public int bitDepth;
    public boolean hasAlpha;
    public JpegColorSpace colorSpace;
    public ICC_Profile iccProfile;
}
