package com.lannefen.uploader.licensing;

import com.lannefen.uploader.MessageLogger;

import java.net.URL;

public interface LicenseService
{
	void setListener(MessageLogger listener);
	int activate(String licenseId, URL url, String encoding, LicenseCallback callback);
	int validate(String key);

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
