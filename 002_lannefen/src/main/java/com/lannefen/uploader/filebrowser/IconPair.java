/*
 * Mutable holder of two untyped objects, both null by default.
 */
package com.lannefen.uploader.filebrowser;

public class IconPair
{
	public Object first;
	public Object second;
	
	public IconPair()
	{}
	
	public IconPair(Object first, Object second)
	{
        this.first = first;
        this.second = second;
	}
}
