package com.lannefen.uploader.gui.imageeditor;

import com.lannefen.uploader.ImageFile;
import com.lannefen.uploader.executor.ImageLoader;
import com.lannefen.uploader.gui.imageeditor.geometry.Bounds;
import com.lannefen.uploader.imaging.ImageOps;
import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.util.FitMode;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

final class EditorModel {
    private final Bounds originalSize;
    ImageFile item;
    private Bounds viewRect;
    int rotation;
    LoadState state;
    BufferedImage image;
    private double scale;
    private ImageLoader pendingLoad;
    private ArrayList listeners = new ArrayList();

    public EditorModel(ImageFile item) {
        this.item = item;
        this.originalSize = new Bounds(this.item.getWidth(), this.item.getHeight());
        this.rotation = this.item.getRotation();
        this.viewRect = new Bounds(this.item.getCropRect());
        this.state = LoadState.None;
    }

    // the flag has no effect; the copy is always returned as is
    public final Bounds copyViewRect(boolean ignored) {
        return new Bounds(this.viewRect);
    }

    public final boolean isCropped() {
        if (this.viewRect.x == 0 && this.viewRect.y == 0 && this.viewRect.width == this.originalSize.width && this.viewRect.height == this.originalSize.height) {
            return false;
        }
        return true;
    }

    public final void applyCrop(Bounds screenCropRect) {
        Bounds oldViewRect = this.viewRect;
        this.viewRect = Bounds.rotated(screenCropRect, -this.rotation, this.getImageSize());
        this.viewRect.x += oldViewRect.x;
        this.viewRect.y += oldViewRect.y;
        this.viewRect.limitTo(this.originalSize);

        if (this.image != null) {
            Bounds realCropRect = Bounds.scaled(screenCropRect, this.scale);
            realCropRect.inflate(1);
            realCropRect.intersect(new Bounds(this.image.getWidth(), this.image.getHeight()));
            this.image = ImageOps.crop(this.image, realCropRect);
        }

        this.state = LoadState.None;
        this.fireChanged();
    }

    public final void reset() {
        this.viewRect = new Bounds(this.item.getWidth(), this.item.getHeight());
        this.image = null;
        this.scale = -1.0;
        this.state = LoadState.None;
        this.fireChanged();
    }

    public final int getRotation() {
        return this.rotation;
    }

    public final void rotate(int angle) {
        int oldAngle = this.rotation;
        this.rotation = CommonUtils.normalizeAngle(this.rotation + 90);
        this.image = ImageOps.rotate(this.image, this.rotation - oldAngle);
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
        if (imgSize.width > imgSize.height) {
            newScale = Math.min(1.0, ((double) drawSize.width) / imgSize.width);
        } else {
            newScale = Math.min(1.0, ((double) drawSize.height) / imgSize.height);
        }

        boolean loadNeeded;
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
            Bounds realViewRect = Bounds.scaled(this.viewRect, this.scale);
            realViewRect.inflate(1);
            realViewRect.intersect(new Bounds(resizeSize));

            if (this.pendingLoad != null) {
                this.pendingLoad.cancel();
            }
            this.pendingLoad = new LoadTask(this, resizeSize, realViewRect);

            this.pendingLoad.submit(this.item.getUploaderContext().imageLoadQueue);
            this.state = LoadState.Requested;
        }
    }

    public final Dimension getImageSize() {
        return Bounds.rotated((Rectangle)this.viewRect, this.rotation, (Dimension)null).getSize();
    }

    public final Dimension computeFitSize(Dimension size) {
        return ImageOps.fitSize(FitMode.Fit, 0, size, this.getImageSize());
    }

    public final void clear() {
        this.viewRect = new Bounds();
        this.rotation = 0;
        this.image = null;
        this.state = LoadState.None;
        this.listeners.clear();
    }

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
