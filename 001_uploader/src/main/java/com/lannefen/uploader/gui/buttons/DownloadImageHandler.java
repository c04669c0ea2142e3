/*
 * Handles the outcome of one style's downloads for one component and is shared by every state
 * request that loadButton enqueues. On success it decodes and scales the temp file, stores the
 * image through ButtonRegistry.setIcon under the state that came with the request, and signals the
 * context's change notifier. Failed downloads and files that cannot be decoded are only logged.
 */
package com.lannefen.uploader.gui.buttons;

import com.lannefen.uploader.MessageLogger;
import com.lannefen.uploader.gui.CustomizableComponent;
import com.lannefen.uploader.imaging.ImageLoader;
import com.lannefen.uploader.util.ButtonState;
import com.lannefen.uploader.util.FitMode;
import com.lannefen.uploader.util.ProfileUsage;
import com.lannefen.uploader.util.ResampleQuality;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.ImageIcon;

final class DownloadImageHandler implements DownloadListener {
    private ButtonStyle style;
    private CustomizableComponent component;
    private ButtonRegistry registry;

    DownloadImageHandler(ButtonRegistry registry, ButtonStyle style, CustomizableComponent component) {
        this.registry = registry;
        this.style = style;
        this.component = component;
    }

    public final void onDownloaded(MessageLogger logger, String filePath, ButtonState state) {
        FitMode fitMode = FitMode.Fit;
        // Fit scaling is used only when both width and height are positive. For example, width 24
        // with height 0 loads the image at its actual size.
        if (this.style.getWidth() <= 0 || this.style.getHeight() <= 0) {
            fitMode = FitMode.ActualSize;
        }

        BufferedImage image;
        // Null means the file could not be decoded as an image, and then no icon is stored.
        if ((image = ImageLoader.loadScaledImage(new File(filePath), ProfileUsage.DontUse, fitMode, new Dimension(this.style.getWidth(), this.style.getHeight()), ResampleQuality.High, null)) != null) {
            this.registry.setIcon(this.component, state, new ImageIcon(image));
            this.registry.properties.changeNotifier.notifyChanged(2);
        } else {
            logger.error("unsupported type of a image or a corrupted file: " + filePath);
        }
    }

    public final void onDownloadFailed(MessageLogger logger, String url, String filePath, int errorCode, int responseCode) {
        logger.log(String.format("error %d: Cannot download file %s to %s. Response code: %d", errorCode, url, filePath, responseCode));
    }
}
