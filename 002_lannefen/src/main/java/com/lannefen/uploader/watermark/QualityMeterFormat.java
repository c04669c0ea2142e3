/* The name under which QualityMeterProperty builds its entries; the entry is view.SizeOption. */
package com.lannefen.uploader.watermark;

import com.lannefen.uploader.view.SizeOption;

public final class QualityMeterFormat extends SizeOption
{
	public QualityMeterFormat(final String name, final int width, final int height, final float maxScale)
	{
		super(name, width, height, maxScale);
	}
}
