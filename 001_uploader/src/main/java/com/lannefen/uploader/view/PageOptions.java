/* 001's name for the converter list (watermark.OptionsList). */
package com.lannefen.uploader.view;

import com.lannefen.uploader.watermark.OptionsList;

public final class PageOptions extends OptionsList {
}
