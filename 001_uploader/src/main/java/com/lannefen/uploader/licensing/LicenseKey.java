/*
 * Stand-in for the missing licence key base class. How a key is decoded into the fields below
 * cannot be known from the code, so this class decodes nothing: validateKey refuses every key with
 * WrongLicenseKeyException, and the fields keep their zero defaults. No key passes it.
 */
package com.lannefen.uploader.licensing;

public abstract class LicenseKey
{
	protected final long[] seeds;

	protected int productCode;

	protected int versionCode;

	protected int licenseType;

	protected int flags;

	protected long expiryTime;

	protected long maintenanceExpiry;

	protected long hashSeed;

	protected long hostHash;

	protected LicenseKey(long[] seeds)
	{
		this.seeds = seeds;
	}

	protected synchronized void validateKey(String key) throws WrongLicenseKeyException
	{
		throw new WrongLicenseKeyException(key);
	}
}
