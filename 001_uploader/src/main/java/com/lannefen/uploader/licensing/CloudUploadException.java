package com.lannefen.uploader.licensing;

/** The licence does not allow uploads to cloud storage. */
public final class CloudUploadException extends Exception
{
	public CloudUploadException()
	{
		super("uploading to cloud storage is not allowed due to licensing restrictions.");
	}
}
