/*
 * Stand-in: the host hash belongs to the licence key scheme, which cannot be known from the code
 * (see LicenseKey). It computes nothing and refuses, so no host matches a key through it.
 */
package com.lannefen.uploader.licensing;

final class HostHash
{
	private HostHash()
	{
	}

	static long compute(String host, long seed)
	{
		throw new UnsupportedOperationException("the licence host hash is unknown");
	}
}
