/*
 * Keeps the charset for text output. A requested name is resolved through the JVM, then through a
 * small alias table, and otherwise the charset reverts to the default given at construction.
 */
package com.lannefen.uploader.watermark;

import java.nio.charset.Charset;

public class CharsetSetting
{
	private Charset charset;

	private Charset defaultCharset;
	
	public CharsetSetting(final String defaultCharsetName)
	{		
		defaultCharset = charset = Charset.forName(defaultCharsetName);
	}

	private static String[][] charsetAliases = new String[][] { { "DOS-862", "Cp862" },
			{ "gb2312", "x-EUC-CN" }, { "ibm852", "Cp852" },
			{ "windows-874", "MS874" } };

	/**
	 * Any failure, such as a null or malformed name, lands on the default, so the charset is never
	 * left unset. For example, "ibm852", if the JVM does not support it, maps to Cp852.
	 */
	public final void setCharset(final String charsetName)
	{
		try
		{
			if (Charset.isSupported(charsetName))
			{
				charset = Charset.forName(charsetName);
			}
			else
			{
				for (int i = 0; i < charsetAliases.length; i++)
				{
					if (charsetName.equalsIgnoreCase(charsetAliases[i][0]))
					{
						charset = Charset.forName(charsetAliases[i][1]);
						return;
					}
				}

				this.charset = defaultCharset;
			}
		}
		catch (Exception ex)
		{
			this.charset = defaultCharset;
		}
	}

	public final Charset getCharset()
	{
		return this.charset;
	}
}
