/*
 * Lists the colour spaces a JPEG frame in the imaging pipeline can use.
 */
package com.lannefen.uploader.imaging.pipeline;

public enum JpegColorSpace { Grayscale, YCbCr, Ycck }
