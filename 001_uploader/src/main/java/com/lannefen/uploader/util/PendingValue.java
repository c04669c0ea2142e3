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
		this.name = first instanceof String ? (String) first : null;
		this.values = second instanceof java.util.Collection ? (java.util.Collection) second : null;
	}

	/** A custom field's name and values, as the upload classes read them (first and second). */
	public String name;
	public java.util.Collection values;
}
