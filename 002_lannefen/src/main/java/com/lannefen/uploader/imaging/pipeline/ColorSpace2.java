package com.lannefen.uploader.imaging.pipeline;

public enum ColorSpace2 { Grayscale, YCbCr, Ycck }
