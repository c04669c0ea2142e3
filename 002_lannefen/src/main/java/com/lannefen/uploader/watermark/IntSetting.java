/*
 * A bounded integer option. Out-of-range values either clamp to the nearest bound or revert to the
 * default, chosen separately for each end.
 */
package com.lannefen.uploader.watermark;

public class IntSetting
{
	private int value;

	private final int defaultValue;

	private final int minValue;

	private final int maxValue;

	private final boolean clampLowToMin;

	private final boolean clampHighToMax;

	public IntSetting(final int defaultValue, final int minValue, final int maxValue,
			final boolean clampLowToMin, final boolean clampHighToMax)
	{
		this.defaultValue = defaultValue;
		this.value = this.defaultValue;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.clampLowToMin = clampLowToMin;
		this.clampHighToMax = clampHighToMax;
	}

	/**
	 * With (96, 10, 50000, true, false), 5 becomes 10 but 60000 becomes 96.
	 */
	public final void setValue(final int v)
	{
		if (v < minValue)
		{
			value = clampLowToMin ? minValue : defaultValue;
		}
		else if (v > maxValue)
		{
			value = clampHighToMax ? maxValue : defaultValue;
		}
		else
		{
			value = v;
		}
	}

	/**
	 * Null or non-numeric text, such as "12px", restores the default instead of keeping the
	 * current value.
	 */
	public final void setValueFromString(final String valueStr)
	{
		try
		{
			final int v = Integer.parseInt(valueStr);
			setValue(v);
		}
		catch (Exception ex)
		{
			value = defaultValue;
		}
	}

	// The Thumbnail applet's names (parameter text in, number out).
	public final void fromString(final String valueStr)
	{
		setValueFromString(valueStr);
	}

	public final int intValue()
	{
		return getValue();
	}

	public final int getValue()
	{
		return value;
	}

	/** The name the applet's upload classes read the value by. */
	public int get()
	{
		return getValue();
	}
}
