/*
 * Parses enum options from text, either by constant name ignoring case or by ordinal when the text
 * is all digits, falling back to a default. The enum's constants are found reflectively through
 * its static values() method. Instances cache that array so each parse skips the reflection.
 */
package com.lannefen.uploader.watermark;

import java.lang.reflect.Method;

public class EnumSetting
{
	public static Enum parse(final String str, final Enum defaultValue)
	{
		return parseWithValues(str, defaultValue, null);
	}

	private static Enum parseWithValues(final String str, final Enum defaultValue,
			Enum[] values)
	{
		Enum result = defaultValue;
		if (values == null)
		{
			values = getEnumValues(defaultValue);
		}
		if ((str != null) && (str.length() > 0) && (values != null))
		{
			final String lowerStr = str.trim().toLowerCase();
			// Only digits count, so "-1" or "+1" is treated as a name, matches no constant and
			// yields the default. "2" picks values[2] when it exists.
			boolean isNumber = lowerStr.matches("[0-9]+");
			if (!isNumber)
			{
				for (Enum e : values)
				{
					if (e.toString().toLowerCase().equals(lowerStr))
					{
						result = e;
						break;
					}
				}
			}
			else
			{
				int ind = Integer.valueOf(lowerStr);
				if ((ind >= 0) && (ind < values.length))
				{
					result = values[ind];
				}
			}
		}
		return result;
	}

	private static Enum[] getEnumValues(final Enum defaultValue)
	{
		Enum[] values = null;
		try
		{
			// On any failure the error is logged and null is returned, which makes parseWithValues
			// keep the default.
			final Method valuesMethod = defaultValue.getClass().getMethod("values");
			values = (Enum[]) valuesMethod.invoke(null);
		}
		catch (Throwable ex)
		{
			com.lannefen.uploader.util.CommonUtils.logException(ex);
		}
		return values;
	}

	private Enum defaultValue;

	private Enum currentValue;

	private Enum[] cachedValues = null;

	public EnumSetting(final Enum defaultValue)
	{
		this.defaultValue = defaultValue;
		currentValue = this.defaultValue;
		cachedValues = getEnumValues(this.defaultValue);
	}

	public final void setValueFromString(final String valueStr)
	{
		currentValue = parseWithValues(valueStr, defaultValue, cachedValues);
	}

	public final void setValue(final Enum object)
	{
		this.currentValue = object;
	}

	public final Enum getValue()
	{
		return currentValue;
	}
}
