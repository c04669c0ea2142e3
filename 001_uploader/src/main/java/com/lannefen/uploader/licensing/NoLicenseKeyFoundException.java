package com.lannefen.uploader.licensing;

/** No valid licence key was found for the host that the upload goes to. */
public final class NoLicenseKeyFoundException extends LicenseException
{
	public NoLicenseKeyFoundException(String host)
	{
		super("there is no valid license key for server: '" + host + "'.");
	}
}
