/*
 * Reports a rejected licence key, with the key text in its message.
 */
package com.lannefen.uploader.licensing;

public final class WrongLicenseKeyException extends Exception
{
	public WrongLicenseKeyException(String key)
	{
		super("wrong license key: " + key);
	}
}
