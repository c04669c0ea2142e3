/*
 * Turns a list of wildcard masks into one case-insensitive regex, where * matches any run of
 * characters and ? matches one, and tests whole file names against it.
 */
package com.lannefen.uploader.watermark;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileTypeFilter
{
	private static final Pattern masksPattern = Pattern.compile("[*?]+");

	private String source;

	private String pattern;

	private Pattern compiledPattern;

	private boolean hasDots;

	public FileTypeFilter(final String source)
	{
		this.source = source;
		setPattern(this.source);
	}

	public final void setPattern(final String pattern)
	{
		this.pattern = pattern == null ? source : pattern;
		ArrayList<String> tokens = com.lannefen.uploader.util.CommonUtils.parseQuotedValues(this.pattern);
		FileTypeFilter self = this;
		
		StringBuilder builder = new StringBuilder(512);
		for (String str : tokens)
		{
			Matcher matcher = masksPattern.matcher(str);
			int index = 0;
			// Literal text between wildcard runs is quoted so dots and other regex characters
			// match themselves. "*.jpg" becomes ".*\Q.jpg\E", and masks are joined by "|".
			while (matcher.find())
			{
				if (index != matcher.start())
				{
					builder.append(Pattern.quote(str.substring(index, matcher.start())));
				}
				builder.append(matcher.group().replace("*", ".*").replace("?", "."));
				index = matcher.end();
			}
			if (index != str.length())
			{
				builder.append(Pattern.quote(str.substring(index)));
			}
			builder.append("|");
		}
		if (builder.length() > 0)
		{
			builder.setLength(builder.length() - 1);
		}
		self.compiledPattern = Pattern.compile(builder.toString(), Pattern.CASE_INSENSITIVE
				| Pattern.UNICODE_CASE);

		hasDots = this.pattern.contains(".");
	}

	public final String getNormalized()
	{
		return this.pattern;
	}

	public final String getRegex()
	{
		return this.compiledPattern.pattern();
	}

	/**
	 * When the masks contain a dot and the name has none after its first character, a trailing dot
	 * is added so "README" can match "*.*". The match must cover the whole name.
	 */
	public final boolean matchesMasks(final String fileName)
	{
		char ch = '.';
		String name = fileName;

		if (hasDots && fileName.length() > 0 && !fileName.substring(1).contains("."))
		{
			name += ch;
		}

		return compiledPattern.matcher(name).matches();
	}

	// The names that the file chooser's filter calls: a name matches the masks, which also describe the filter.
	public boolean matches(final String fileName)
	{
		return matchesMasks(fileName);
	}

	public final String getDescription()
	{
		return getNormalized();
	}
}
