/*
 * Holds a boolean option that starts at its default and can be set directly or parsed from
 * configuration text. Unknown text falls back to the default. Two static helpers convert between a
 * String and the mime4j byte container types.
 */
package com.lannefen.uploader.watermark;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

public class FlagSetting
{
	private boolean value;

	private boolean defaultValue;

	public FlagSetting(final boolean defaultValue)
	{
		this.defaultValue = defaultValue;
		value = this.defaultValue;
	}

	public final void setValue(final boolean v)
	{
		this.value = v;
	}

	/**
	 * Accepts true or yes in any case, or 1 or -1, as true, and false or no in any case, or 0, as
	 * false. Null or any other text, such as "2" or " yes", restores the default rather than
	 * keeping the previous value.
	 */
	public final void setValueFromString(final String valueStr)
	{
		if (valueStr != null)
		{
			if (valueStr.equalsIgnoreCase("true") || valueStr.equalsIgnoreCase("yes")
					|| valueStr.equals("1") || valueStr.equals("-1"))
			{
				value = true;
				return;
			}

			if (valueStr.equalsIgnoreCase("false") || valueStr.equalsIgnoreCase("no")
					|| valueStr.equals("0"))
			{
				value = false;
				return;
			}
		}

		value = defaultValue;
	}

	// The names that 001's callers use (ThumbnailLicensing, the image editor).
	public void parse(final String valueStr)
	{
		setValueFromString(valueStr);
	}

	public boolean get()
	{
		return getValue();
	}

	public final boolean getValue()
	{
		return value;
	}

	private FlagSetting()
	{
	}

	public static org.apache.james.mime4j.util.ByteSequence encode(final Charset charset,
			final String s)
	{
		// The encoded bytes start at bb.position() and span bb.remaining(), so those bounds are
		// passed on with the backing array, not its full length.
		final ByteBuffer bb = charset.encode(CharBuffer.wrap(s));
		final org.apache.james.mime4j.util.ByteArrayBuffer result = new org.apache.james.mime4j.util.ByteArrayBuffer(bb
				.remaining());
		result.append(bb.array(), bb.position(), bb.remaining());
		return result;
	}

	public static String decode(final org.apache.james.mime4j.util.ByteSequence b)
	{
		// Always decodes with the charset held in US_ASCII, from offset zero, over the count returned
		// by b.length(). The branch only picks which accessor supplies the byte array.
		Charset charset = org.apache.james.mime4j.util.CharsetUtil.US_ASCII;
		int len = b.length();
		int offset = 0;
		org.apache.james.mime4j.util.ByteSequence aux = b;
		Charset usedCharset = charset;
		int length = len;

		if (aux instanceof org.apache.james.mime4j.util.ByteArrayBuffer)
		{
			return decodeBytes(usedCharset, ((org.apache.james.mime4j.util.ByteArrayBuffer) aux).buffer(),
					offset, length);
		}
		else
		{
			return decodeBytes(usedCharset, aux.toByteArray(), offset, length);
		}
	}

	private static String decodeBytes(final Charset charset, final byte[] bytes,
			final int offset, final int length)
	{
		final ByteBuffer buf = ByteBuffer.wrap(bytes, offset, length);
		final CharBuffer cbuf = charset.decode(buf);
		return cbuf.toString();
	}
}
