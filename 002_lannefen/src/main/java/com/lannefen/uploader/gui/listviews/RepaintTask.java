package com.lannefen.uploader.gui.listviews;

import java.awt.Rectangle;

/**
 * Repaints the given area of the delegate's list view.
 */
final class RepaintTask implements Runnable
{
    private  ViewDelegate view;
    private  Rectangle dirtyRect;
    
    RepaintTask(ViewDelegate view, Rectangle dirtyRect)
    {
		this.view = view;
		this.dirtyRect = dirtyRect;
	}
    
	public final void run()
	{
		view.listView.repaint(dirtyRect);
	}
}
