/*
 * Receives what HostLicenseChecker.activate finds and keeps it for the licence guards: a page on
 * localhost, each key that was decoded, and whether only restricted (batch or cloud) keys were
 * found. The guards stay restricted until a page on localhost or a key lifts them; when only batch
 * or cloud keys fit the host the limits are partial (isLimited), when none fits they stay strict.
 * Nothing here passes a check: it only records what the checker reports.
 */
package com.lannefen.uploader.licensing;

public class LicenseCallback
{
	private boolean licensed;

	private boolean extended;

	private boolean restricted = true;

	private boolean limited;

	public void onLocalhost()
	{
		restricted = false;
	}

	public void onKeyChecked(LicenseChecker checker)
	{
		licensed = true;
		restricted = false;
	}

	public void onRestrictedKeysOnly(boolean batchKey, boolean cloudKey)
	{
		limited = batchKey || cloudKey;
		restricted = !limited;
	}

	public boolean isLicensed()
	{
		return licensed;
	}

	public boolean isExtended()
	{
		return extended;
	}

	public boolean isRestricted()
	{
		return restricted;
	}

	public boolean isLimited()
	{
		return limited;
	}
}
