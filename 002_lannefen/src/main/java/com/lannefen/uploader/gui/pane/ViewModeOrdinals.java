/*
 * Gives ViewMode.List, Tiles and Thumbnails the numbers 1, 2 and 3 by ordinal, leaving any other
 * constant at 0.
 */
package com.lannefen.uploader.gui.pane;

import com.lannefen.uploader.util.ViewMode;

// Switch lookup table for ViewMode constants
final class ViewModeOrdinals
{
	static final int[] ordinals;

	static
	{
		ordinals = new int[ViewMode.values().length];

		// Catching NoSuchFieldError leaves a missing constant's slot at 0 instead of failing class
		// initialisation.
		try
		{
			ViewModeOrdinals.ordinals[ViewMode.List.ordinal()] = 1;
		}
		catch (NoSuchFieldError noSuchFieldError)
		{
		}
		try
		{
			ViewModeOrdinals.ordinals[ViewMode.Tiles.ordinal()] = 2;
		}
		catch (NoSuchFieldError noSuchFieldError)
		{
		}
		try
		{
			ViewModeOrdinals.ordinals[ViewMode.Thumbnails.ordinal()] = 3;
		}
		catch (NoSuchFieldError noSuchFieldError)
		{
		}
	}
}
