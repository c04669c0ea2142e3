package com.lannefen.uploader.licensing;

/** The licence does not allow a thumbnail of the requested area. */
public final class TooLargeThumbnailException extends Exception
{
	public TooLargeThumbnailException()
	{
		super("cannot create thumbnail of specified size due to licensing restrictions.");
	}
}
