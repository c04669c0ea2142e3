package com.lannefen.uploader;

import java.io.File;

/** 002's name of an item of the upload list (001's ImageFile), with the members its upload classes call. */
public interface ImageItem {
  File getFile();

  String getFileName();

  long getSourceSize();
}
