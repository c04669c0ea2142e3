/*
 * Checks the fields set by the base validateKey and turns them into a status code for a server
 * host. A key is accepted only for product 118 and version 255, and type 4 also needs an expiry
 * time. getLicenseStatus picks a host-matching rule by license type, and each rule compares the
 * low 24 bits of a seeded host hash with the key's hostHash. The remaining accessors test single
 * bits of flags, or compare maintenanceExpiry with the build time.
 */
package com.lannefen.uploader.licensing;

import com.lannefen.uploader.EventWaiter;
import com.lannefen.uploader.ProductInfo;
import com.lannefen.uploader.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class LicenseChecker extends LicenseKey
{
	public LicenseChecker()
	{
		super(ProductInfo.getLicenseSeeds());
	}

	@Override
	protected final synchronized void validateKey(String key) throws WrongLicenseKeyException
	{
		super.validateKey(key);

		if ((productCode != 118) || (versionCode != 255))
			throw new WrongLicenseKeyException(key);

		if (licenseType == 4)
		{
			if (expiryTime == 0)
				throw new WrongLicenseKeyException(key);
		}		
	}

	public final int getLicenseStatus(String host)
	{
		// Returns 4 for type 0, 2 once a set expiry time has passed, 0 on a host match, 1 for type
		// 4 whatever the host, and 3 otherwise, including for unknown types.
		if (licenseType == 0)
		{
			return 4;
		}
		else if ((expiryTime > 0) && (new Date().getTime() > expiryTime))
		{
			return 2;
		}

		try
		{
			host = EventWaiter.toAsciiHost(host);
		}
		catch(Exception e)
		{
			// When the ASCII conversion fails, the error is logged and the host is matched as
			// given.
			CommonUtils.logError("error: cannot punycode server name " + host, e);
		}
		
		int status = 3;
		
		switch (licenseType)
		{
			case 1:
				status = matchHost(host);
				break;

			case 2:
				status = matchExtractedHost(host);
				break;

			case 3:
				status = matchDomain(host);
				break;

			case 4:
				status = 1;
				break;

			case 6:
				status = matchParentDomain(host);
				break;
		}
			
		return status;
	}

	private int matchHost(String host)
	{
		// Only the low 24 bits are compared: a hash of 0x12345678 counts as 0x345678.
		long seed = HostHash.compute(HostNormalizer.normalize(host), hashSeed) & 0x0ffffff;
		return (seed == hostHash ? 0 : 3);
	}

	private int matchExtractedHost(String host)
	{
		int status = 3;
		// The extracted domain is tried only when flag bit 1 or bit 2 is set; otherwise the result
		// stays 3.
		if ((flags & 6) != 0)
		{
			String dom = HostNormalizer.extractDomain(host);
			if (dom != null && dom.length() > 0)
			{
				long seed = HostHash.compute(dom, hashSeed) & 0x0ffffff;
				if (seed == hostHash)
				{
					status = 0;
				}
			}
		}

		return status;
	}

	private int matchDomain(String host)
	{
		int status = matchHost(host);

		host = host.toLowerCase();
		int pos = host.lastIndexOf('.');
		// Tries ever longer suffixes leftward from the last dot, stopping at the first match. For
		// "a.b.example.com" it hashes "com", then "example.com", then "b.example.com". With pos >
		// 0 the whole host, already tried by matchHost, is not hashed again, and a trailing dot
		// yields "." as the suffix.
		while ((pos > 0) && (status == 3))
		{
			int len = host.length();
			String dom = host.substring(pos + (((pos < (len - 1))) ? 1 : 0));
			long seed = HostHash.compute(dom, hashSeed) & 0x0ffffff;
			if (hostHash == seed)
			{
				status = 0;
			}
			else
			{
				pos = host.lastIndexOf('.', pos - 1);
			}
		}

		return status;
	}
	
	private int matchParentDomain(String host)
	{
		// Recurses through parent domains until one matches or parentDomain returns an empty
		// string.
		int status = matchHost(host);
		if (status == 3)
		{
			String dom = HostNormalizer.parentDomain(host);
			if (dom.length() > 0)
				status = matchParentDomain(dom);
		}
		
		return status;
	}

	public final boolean isExpired()
	{
		// Compares the build time of the product, not the current time, with the maintenance
		// expiry.
		return (ProductInfo.getBuildTimeMillis() > maintenanceExpiry);
	}

	public final String getExpiryDate()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		return sdf.format(new Date(maintenanceExpiry));
	}

	public final boolean isFullLicense() 
	{
		// A full license has none of the three low flag bits set.
		return (flags & 7) == 0;
	}

	public final boolean allowsSaving() 
	{
		return (flags & 1) != 0;
	}

	public final boolean allowsBatch()
	{
		return (flags & 128) != 0;
	}

	public final boolean allowsCloud()
	{
		return (flags & 64) != 0;
	}
}
