/*
 * Decodes, crops and rotates a thumbnail for an ImageEditModel in the background. onBackground
 * decodes the model's source to fit the given size, then cuts out the scaled crop rectangle and
 * applies the model's current rotation. onDone then stores the image and the Obtainted state in
 * the model and notifies its listeners.
 */
package com.lannefen.uploader.gui.imageeditor;

import com.lannefen.uploader.util.ProfileUsage;
import com.lannefen.uploader.util.ResampleQuality;
import com.lannefen.uploader.util.FitMode;
import com.lannefen.uploader.gui.resize.RectangleIntersector;
import com.lannefen.uploader.imaging.ImageDecoder;
import com.lannefen.uploader.imaging.ImageUtils;
import com.lannefen.uploader.threading.AsyncOperation;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

/**
 * Loads a thumbnail for an ImageEditModel.
 */
final class LoadTask extends AsyncOperation {
    private BufferedImage result;

    private Dimension size;
    private RectangleIntersector bounds;
    private EditorModel model;

    LoadTask(final EditorModel model, final Dimension size, final RectangleIntersector bounds) {
        super();
        this.model = model;
        this.size = size;
        this.bounds = bounds;
    }

    @Override
    protected final void onBackground() {
        result = ImageDecoder.loadScaledImage(model.item.getFile(), ProfileUsage.DontUse, FitMode.Fit, size, ResampleQuality.Medium, null);
        // A failed decode leaves the result null, and the model later receives that null image.
        if (result != null) {
            result = ImageUtils.cropImage(result, bounds);
            result = ImageUtils.rotateImage(result, model.rotation);
        }
    }

    @Override
    protected final void onDone() {
        // A cancelled load has been replaced by a newer request, so its result is thrown away.
        if (isCancelled()) {
            return;
        }
        model.image = result;
        model.state = LoadState.Obtainted;
        model.fireChanged();
    }
}
