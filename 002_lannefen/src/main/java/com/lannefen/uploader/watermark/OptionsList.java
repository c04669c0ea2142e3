/*
 * Keeps up to 25 image items and caches their summed cost estimate, capped at 0.5, until markDirty
 * is called.
 */
package com.lannefen.uploader.watermark;

import java.util.ArrayList;

public class OptionsList
{
	private final ArrayList items = new ArrayList();

	private boolean dirty = true;

	private float cachedWeight = 0.5f;

	public final void markDirty()
	{
		this.dirty = true;
	}

	public final ImageItem getItem(int i)
	{
		return (ImageItem) items.get(i);
	}

	/**
	 * When 25 items are already held, the item is dropped and the returned index is that of the
	 * last existing item.
	 */
	public final int addItem(ImageItem item)
	{
		if (items.size() < 25)
		{
			items.add(item);
		}
		return items.size() - 1;
	}

	public final void removeItem(int i)
	{
		items.remove(i);
	}

	public final int size()
	{
		return items.size();
	}
	
	public final void clear()
	{
		items.clear();
	}

	/**
	 * Recomputes only while dirty, so markDirty must precede a read for changes to items to be
	 * reflected.
	 */
	public final float getTotalWeight()
	{
		if (dirty)
		{
			float w = 0;
			for (Object obj : items)
			{
				final ImageItem item = (ImageItem) obj;
				w += item.estimateCost();
			}

			cachedWeight = java.lang.Math.min(0.5f, w);
			dirty = false;
		}

		return cachedWeight;
	}
}
