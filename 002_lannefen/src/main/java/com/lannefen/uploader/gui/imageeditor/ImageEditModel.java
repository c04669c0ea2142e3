/*
 * Holds the editable state of one image, its crop rectangle and rotation, along with a cached
 * thumbnail. bounds is kept in the unrotated coordinates of the original image, while callers work
 * in the rotated, cropped view that getImageSize describes. requestThumbnail chooses a scale and
 * starts a ThumbnailLoader on the context's thread pool. The loader writes image and state back
 * into this model and calls notifyListeners. Every edit also notifies each listener with a null
 * event.
 */
package com.lannefen.uploader.gui.imageeditor;

import com.lannefen.uploader.ImageItem;
import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.filebrowser.ScaleMode;
import com.lannefen.uploader.gui.resize.RectangleIntersector;
import com.lannefen.uploader.imaging.ImageUtils;
import com.lannefen.uploader.threading.AsyncOperation;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Model capable of loading an image rasterized according
 * to the specified rotation and crop rectangle.
 */
final class ImageEditModel {
	ImageItem source;
	private final RectangleIntersector originalSize;
	int rotation;
	private RectangleIntersector bounds;
	/**
	 * Thumbnail pixels per original pixel; -1 after reset, which forces the next request to
	 * reload.
	 */
	private double scale; // scaled loaded image size/ orig
	LoadState state;
	BufferedImage image;
	private AsyncOperation loader;
	private ArrayList listeners = new ArrayList();

	public ImageEditModel(final ImageItem source) {
		super();
		this.source = source;
		this.originalSize = new RectangleIntersector(source.getImageWidth(), source.getImageHeight());
		rotation = source.getRotation();
		bounds = new RectangleIntersector(source.getCropBounds());
		state = LoadState.None;
	}

	public final RectangleIntersector getBounds(final boolean ignoredRotation) {
		// The flag is ignored; callers always get a copy, so they cannot change the model's
		// bounds.
		return new RectangleIntersector(bounds);
	}

	/**
	 * Indicates whether the current image area differs from the original one.
	 */
	public final boolean isCropped() {
		if (bounds.x == 0 && bounds.y == 0 && bounds.width == originalSize.width && bounds.height == originalSize.height) {
			return false;
		} else return true;
	}

	/**
	 * Updates bounds according to the specified crop rectangle,
	 * given relative to the current image area.
	 */
	public final void applyCrop(final RectangleIntersector croppedRectangle) {
		RectangleIntersector origBounds = bounds;
		// The view-space rectangle is turned back by -rotation and then shifted by the old crop
		// origin. For example, with bounds at 100,50 and no rotation, a crop at 10,10 of size
		// 50x50 gives bounds 110,60,50,50.
		bounds = RectangleIntersector.rotated(croppedRectangle, -rotation, getImageSize());
		bounds.x += origBounds.x;
		bounds.y += origBounds.y;
		bounds.clipTo(originalSize);
		
		if (image != null) {
		    // The cached thumbnail is cropped at once, at least 1 pixel and kept inside the image,
		    // so the view updates without waiting for a reload.
		    RectangleIntersector scale1 = RectangleIntersector.scaled(croppedRectangle, scale);
		    scale1.atLeast(1);
			scale1.moveInside(new RectangleIntersector(image.getWidth(), image.getHeight()));
			image = ImageUtils.cropImage(image, scale1);
		}
		
		state = LoadState.None;
		notifyListeners();
	}

	public final void reset() {
		bounds = new RectangleIntersector(source.getImageWidth(), source.getImageHeight());
		image = null;
		// A scale of -1 never equals a computed scale, which is always above 0, so the next
		// request reloads.
		scale = -1;
		state = LoadState.None;
		notifyListeners();
	}

	public final int getRotation() {
		return rotation;
	}

	/**
	 * The argument is ignored; each call adds 90 degrees.
	 */
	public final void rotate(final int unused) {
		int original = rotation;
		rotation = AppLog.normalizeAngle(rotation + 90);
		// The cached image is turned by the change in angle, which is negative when the angle
		// wraps around.
		image = ImageUtils.rotateImage(this.image, rotation - original);
		state = LoadState.None;
		notifyListeners();
	}

	public final LoadState getState() {
		return state;
	}

	public final BufferedImage getImage() {
		return this.image;
	}

	public final void requestThumbnail(final Dimension size) {
	    Dimension fit = computeFitSize(size);

		double s = 1.0;
		Dimension targetSize = getImageSize();
		// The scale comes from the longer side and is capped at 1, so a thumbnail is never
		// enlarged. For example, a fitted width of 800 for a 4000-pixel-wide area gives 0.2.
		if (targetSize.width > targetSize.height)
			s = Math.min(1, (double) fit.width / targetSize.width);
		else
			s = Math.min(1, (double) fit.height / targetSize.height);
		
		boolean dirty;
		// Skips the reload when an image is already held at the same scale.
		if (image != null && s == this.scale) {
			dirty = false;
		} else {
			this.scale = s;
			dirty = true;
		}
		if (dirty) {
		    // The whole source is decoded at this scale and the scaled crop is cut from it, so a
		    // 4000x3000 source at 0.2 is decoded at 800x600.
		    targetSize = new Dimension((int) (source.getImageWidth() * scale), (int) (source.getImageHeight() * scale));
			RectangleIntersector crop = RectangleIntersector.scaled(bounds, scale);
			crop.atLeast(1);
			crop.moveInside(new RectangleIntersector(targetSize));
			
			if (this.loader != null) {
				// Cancelling the older loader stops its onDone from overwriting this newer
				// request.
				loader.cancel();
			}
			
			loader = new ThumbnailLoader(this, targetSize, crop);
			loader.execute(source.getContext().threadPool);

			state = LoadState.Requested;
		} else {
		    // The name is spelled Obtainted here, exactly as the LoadState constant is declared.
		    state = LoadState.Obtainted;
		}
	}

	public final Dimension getImageSize() {
	    return RectangleIntersector.rotated((Rectangle)this.bounds, this.rotation, (Dimension)null).getSize();
	}

	public final Dimension computeFitSize(final Dimension boundingSize) {
		return ImageUtils.computeBoundedDimension(ScaleMode.Fit, 0, boundingSize, getImageSize());
	}	

	public final void clear() {
		bounds = new RectangleIntersector();
		rotation = 0;
		image = null;
		state = LoadState.None;
		// Listeners are dropped as well, so later changes notify nobody; a loader that is still
		// running is not cancelled.
		listeners.clear();
	}

	final void notifyListeners() {
		for (Iterator i = listeners.iterator(); i.hasNext();) {
			ActionListener l = (ActionListener) i.next();
			l.actionPerformed(null);
		}
	}

	public final void addListener(final ActionListener listener) {
		listeners.add(listener);
	}

	public final void removeListener(final ActionListener listener) {
		listeners.remove(listener);
	}
}
