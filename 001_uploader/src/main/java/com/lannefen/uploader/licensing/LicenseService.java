package com.lannefen.uploader.licensing;

import com.lannefen.uploader.MessageLogger;

import java.net.URL;

public interface LicenseService
{
	void setListener(MessageLogger listener);
	int activate(String licenseId, URL url, String encoding, LicenseCallback callback);
	int validate(String key);
	// The key check as the upload's start calls it (0 passes, 6 maintenance expired, 7 too many keys).
	default int getAction(String key)
	{
		return validate(key);
	}

	// The same activation under the names its callers use (Uploader's start, the package upload).
	default int validate(String keys, URL codeBase, String htmlFile, LicenseCallback callback)
	{
		return activate(keys, codeBase, htmlFile, callback);
	}

	default int check(String keys, URL codeBase, String htmlFile, LicenseCallback callback)
	{
		return activate(keys, codeBase, htmlFile, callback);
	}
}
