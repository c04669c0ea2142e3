package com.lannefen.uploader.licensing;

import com.lannefen.uploader.MessageLogger;

import java.net.URL;

public interface LicenseService
{
	void setListener(MessageLogger listener);
	int activate(String licenseId, URL url, String encoding, LicenseCallback callback);
	int validate(String key);
}
