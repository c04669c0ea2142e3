/*
 * Handles the outcome of a button image download. On success it decodes the file, scaled to the
 * ButtonStyle size, and stores it through the ButtonCustomizer as the icon for that ButtonId and
 * state. It then signals a flag change. On failure it only reports an error.
 */
package com.lannefen.uploader.gui.customization;

import com.lannefen.uploader.ErrorReporter;
import com.lannefen.uploader.gui.ButtonId;
import com.lannefen.uploader.filebrowser.ButtonState;
import com.lannefen.uploader.filebrowser.ProportionalUsage;
import com.lannefen.uploader.filebrowser.QualityLevel;
import com.lannefen.uploader.filebrowser.ScaleMode;
import com.lannefen.uploader.imaging.ImageDecoder;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.ImageIcon;

final class ThumbnailLoadListener implements DownloadCallback {
    private ButtonStyle propertyHolder;
    
    private ButtonId componentId;
    
    private ButtonCustomizer customizer;

    ThumbnailLoadListener(ButtonCustomizer customizer, ButtonStyle propertyHolder, ButtonId componentId) {
        this.customizer = customizer;
        this.propertyHolder = propertyHolder;
        this.componentId = componentId;
    }

    public final void onSuccess(ErrorReporter reporter, String filename, ButtonState state) {
        ScaleMode scaleMode = ScaleMode.Fit;
        // Without a positive width and height the image keeps its natural size; for example, a
        // 24x0 style uses ActualSize.
        if(propertyHolder.getWidth() <= 0 || propertyHolder.getHeight() <= 0) {
        	scaleMode = ScaleMode.ActualSize;
        }
    	BufferedImage image;
        // A null image, from an unsupported or corrupt file, falls through to the error report
        // below.
        if((image = ImageDecoder.loadScaledImage(new File(filename), ProportionalUsage.DontUse, scaleMode, new Dimension(propertyHolder.getWidth(), propertyHolder.getHeight()), QualityLevel.High, null)) != null) {
            customizer.setIcon(componentId, state, new ImageIcon(image));
            // Flag value 2 is the bit StatefulIconButton.onFlagsChanged tests before refreshing
            // its icon.
            customizer.propertyHolder.flagsNotifier.notifyListeners(2);
            return;
        }
        reporter.error("unsupported type of a image or a corrupted file: " + filename);
    }

    public final void onFailure(ErrorReporter reporter, String url, String filename, int state, int code) {
        reporter.report(String.format("error %d: Cannot download file %s to %s. Response code: %d", Integer.valueOf(state), url, filename, Integer.valueOf(code)));
    }

}
