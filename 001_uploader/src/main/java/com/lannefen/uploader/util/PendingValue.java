package com.lannefen.uploader.util;

import com.lannefen.uploader.filebrowser.IconPair;

/** 001's name of IconPair: two values held together. */
public class PendingValue extends IconPair
{
	public PendingValue()
	{}

	public PendingValue(Object first, Object second)
	{
		super(first, second);
	}
}
