/*
 * A long option parsed from text and clamped between the minValue and maxValue fields, with the
 * default used when parsing fails.
 */
package com.lannefen.uploader.watermark;

public class LongSetting
{
	private long value;

	private final long defaultValue;

	private final long minValue;

	private final long maxValue;

	public LongSetting(final long defaultValue, final long minValue, final long maxValue)
	{
		this.defaultValue = defaultValue;
		this.value = this.defaultValue;
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	/**
	 * Null or non-numeric text, or a value beyond the long range, restores the default.
	 */
	public final void setValueFromString(final String valueStr)
	{
		try
		{
			long v = Long.parseLong(valueStr);
			LongSetting self = this;
			v = java.lang.Math.min(self.maxValue, java.lang.Math.max(self.minValue, v));
			value = v;
		}
		catch (Exception ex)
		{
			value = defaultValue;
		}
	}

	public final long getValue()
	{
		return value;
	}
}
