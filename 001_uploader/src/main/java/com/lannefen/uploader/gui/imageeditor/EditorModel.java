/*
 * Holds one image's edit state: a crop rectangle in unrotated original-image coordinates, a
 * rotation, and a scaled preview loaded in the background. fitToSize picks a preview scale for an
 * area. It then either reuses the current preview or cancels any pending load and starts a
 * LoadTask on the item's executor, with state tracking the load. Crop, reset and rotate set state
 * back to None and notify listeners through fireChanged. clear drops everything, listeners
 * included.
 */
package com.lannefen.uploader.gui.imageeditor;

import com.lannefen.uploader.ImageFile;
import com.lannefen.uploader.threading.AsyncOperation;
import com.lannefen.uploader.gui.resize.RectangleIntersector;
import com.lannefen.uploader.imaging.ImageUtils;
import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.util.FitMode;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

final class EditorModel {
    /**
     * Full-image bounds: isCropped compares against them and applyCrop clips to them.
     */
    private final RectangleIntersector originalSize;
    ImageFile item;
    private RectangleIntersector viewRect;
    int rotation;
    LoadState state;
    BufferedImage image;
    /**
     * Preview-to-full-image ratio, at most 1.0, and -1 after reset.
     */
    private double scale;
    private AsyncOperation pendingLoad;
    private ArrayList listeners = new ArrayList();

    public EditorModel(ImageFile item) {
        this.item = item;
        this.originalSize = new RectangleIntersector(this.item.getWidth(), this.item.getHeight());
        this.rotation = this.item.getRotation();
        this.viewRect = new RectangleIntersector(this.item.getCropRect());
        this.state = LoadState.None;
    }

    // the flag has no effect; the copy is always returned as is
    public final RectangleIntersector copyViewRect(boolean ignored) {
        return new RectangleIntersector(this.viewRect);
    }

    public final boolean isCropped() {
        if (this.viewRect.x == 0 && this.viewRect.y == 0 && this.viewRect.width == this.originalSize.width && this.viewRect.height == this.originalSize.height) {
            return false;
        }
        return true;
    }

    /**
     * The code treats screenCropRect as lying in the rotated current view at full size. Turning it
     * by -rotation and adding the old origin gives full-image coordinates, and scaling it by scale
     * gives the same area in the existing preview, which is cropped directly rather than reloaded.
     */
    public final void applyCrop(RectangleIntersector screenCropRect) {
        RectangleIntersector oldViewRect = this.viewRect;
        this.viewRect = RectangleIntersector.rotated(screenCropRect, -this.rotation, this.getImageSize());
        this.viewRect.x += oldViewRect.x;
        this.viewRect.y += oldViewRect.y;
        this.viewRect.clipTo(this.originalSize);

        if (this.image != null) {
            RectangleIntersector realCropRect = RectangleIntersector.scaled(screenCropRect, this.scale);
            realCropRect.atLeast(1);
            realCropRect.moveInside(new RectangleIntersector(this.image.getWidth(), this.image.getHeight()));
            this.image = ImageUtils.cropImage(this.image, realCropRect);
        }

        this.state = LoadState.None;
        this.fireChanged();
    }

    /**
     * Rotation is kept, and the null preview forces the next fitToSize to load again.
     */
    public final void reset() {
        this.viewRect = new RectangleIntersector(this.item.getWidth(), this.item.getHeight());
        this.image = null;
        this.scale = -1.0;
        this.state = LoadState.None;
        this.fireChanged();
    }

    public final int getRotation() {
        return this.rotation;
    }

    /**
     * The preview is turned by the difference between the normalized new angle and the old one, so
     * it follows rotation without a reload.
     */
    public final void rotate(int angle) {
        int oldAngle = this.rotation;
        this.rotation = CommonUtils.normalizeAngle(this.rotation + angle);
        this.image = ImageUtils.rotateImage(this.image, this.rotation - oldAngle);
        this.state = LoadState.None;
        this.fireChanged();
    }

    public final LoadState getState() {
        return this.state;
    }

    public final BufferedImage getImage() {
        return this.image;
    }

    public final void fitToSize(Dimension size) {
        Dimension drawSize = this.computeFitSize(size);

        double newScale;
        Dimension imgSize = this.getImageSize();
        // Scale is set by the longer side of the rotated view and never enlarges. A 4000x3000 view
        // with a draw width of 800 gives 0.2, while a 500x400 view with width 800 would give 1.6
        // and is capped at 1.0.
        if (imgSize.width > imgSize.height) {
            newScale = Math.min(1.0, ((double) drawSize.width) / imgSize.width);
        } else {
            newScale = Math.min(1.0, ((double) drawSize.height) / imgSize.height);
        }

        boolean loadNeeded;
        // A preview already at this exact scale is reused; a missing preview always forces a load.
        if (this.image != null && newScale == this.scale) {
            loadNeeded = false;
        } else {
            this.scale = newScale;
            loadNeeded = true;
        }

        if (!loadNeeded) {
            this.state = LoadState.Obtainted;
        } else {
            Dimension resizeSize = new Dimension((int)(this.item.getWidth() * this.scale), (int)(this.item.getHeight() * this.scale));
            RectangleIntersector realViewRect = RectangleIntersector.scaled(this.viewRect, this.scale);
            realViewRect.atLeast(1);
            realViewRect.moveInside(new RectangleIntersector(resizeSize));

            // Each model keeps only one load in flight, so the older one is cancelled before its
            // replacement starts.
            if (this.pendingLoad != null) {
                this.pendingLoad.cancel();
            }
            this.pendingLoad = new LoadTask(this, resizeSize, realViewRect);

            this.pendingLoad.execute(this.item.getUploaderContext().executor);
            this.state = LoadState.Requested;
        }
    }

    public final Dimension getImageSize() {
        return RectangleIntersector.rotated((Rectangle)this.viewRect, this.rotation, (Dimension)null).getSize();
    }

    public final Dimension computeFitSize(Dimension size) {
        return ImageUtils.computeBoundedDimension(FitMode.Fit, 0, size, this.getImageSize());
    }

    public final void clear() {
        this.viewRect = new RectangleIntersector();
        this.rotation = 0;
        this.image = null;
        this.state = LoadState.None;
        // After clear no listener hears from this model again.
        this.listeners.clear();
    }

    /**
     * Listeners receive a null event and must not read it.
     */
    final void fireChanged() {
        for (Object listener : this.listeners) {
            ActionListener listener1 = (ActionListener)listener;
            listener1.actionPerformed(null);
        }
    }

    public final void addChangeListener(ActionListener listener) {
        this.listeners.add(listener);
    }

    public final void removeChangeListener(ActionListener listener) {
        this.listeners.remove(listener);
    }
}
