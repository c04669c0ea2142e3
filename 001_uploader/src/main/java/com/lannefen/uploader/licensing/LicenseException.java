package com.lannefen.uploader.licensing;

/** A licence check stopped the upload. */
public class LicenseException extends Exception
{
	public LicenseException(String message)
	{
		super(message);
	}
}
