package com.lannefen.uploader.gui.imageeditor;

import com.lannefen.uploader.gui.resize.RectangleIntersector;
import com.lannefen.uploader.imaging.ImageLoader;
import com.lannefen.uploader.imaging.ImageUtils;
import com.lannefen.uploader.threading.AsyncOperation;
import com.lannefen.uploader.util.FitMode;
import com.lannefen.uploader.util.ProfileUsage;
import com.lannefen.uploader.util.ResampleQuality;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

/**
 * Loads the editor's preview in the background: the image scaled to the given size, cut to the
 * scaled crop rectangle and turned by the model's rotation; then hands it to the model.
 */
final class LoadTask extends AsyncOperation {
    private final EditorModel model;
    private final Dimension size;
    private final RectangleIntersector bounds;
    private BufferedImage result;

    LoadTask(EditorModel model, Dimension size, RectangleIntersector bounds) {
        this.model = model;
        this.size = size;
        this.bounds = bounds;
    }

    @Override
    protected final void onBackground() {
        result = ImageLoader.loadScaledImage(model.item.getFile(), ProfileUsage.DontUse, FitMode.Fit, size, ResampleQuality.Medium, null);
        if (result != null) {
            result = ImageUtils.cropImage(result, bounds);
            result = ImageUtils.rotateImage(result, model.rotation);
        }
    }

    @Override
    protected final void onDone() {
        if (isCancelled()) {
            return;
        }
        model.image = result;
        model.state = LoadState.Obtainted;
        model.fireChanged();
    }
}
