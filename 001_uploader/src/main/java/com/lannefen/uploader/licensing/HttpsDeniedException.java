package com.lannefen.uploader.licensing;

import java.net.URL;

/** The licence does not allow uploads over HTTPS. */
public final class HttpsDeniedException extends Exception
{
	public HttpsDeniedException(URL url)
	{
		super("HTTPS is not supported for current license: " + url);
	}
}
