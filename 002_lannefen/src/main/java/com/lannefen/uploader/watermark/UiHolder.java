/*
 * Keeps the uploader's top-level UI references in one place for the shared UploaderContext. The
 * Uploader and MainPanel are injected through setters; the enclosing Frame is found by walking up
 * from the panel and then cached; the file chooser and authentication dialogs are built on first
 * request with the same context. Layout queries read layoutMode from the context on every call, so
 * they follow later changes.
 */
package com.lannefen.uploader.watermark;

import com.lannefen.uploader.MainPanel;
import com.lannefen.uploader.Uploader;
import com.lannefen.uploader.filebrowser.LayoutMode;
import com.lannefen.uploader.gui.WatermarkPanel;
import com.lannefen.uploader.gui.dialogs.AuthDialog;
import com.lannefen.uploader.gui.dialog.PopupPanel;

import java.awt.Container;
import java.awt.Frame;

/**
 * Holds references to the main UI components and lazily created dialogs.
 */
public final class UiHolder {

    /**
     * Package-private, so code in this package can assign it directly as well as through
     * setUploader.
     */
    Uploader uploader;

    private MainPanel contentPanel;

    // The enclosing AWT frame, looked up on first use
    private Frame frame;

    private PopupPanel fileChooserDialog;

    private AuthDialog authDialog;

    private UploaderContext settings;

    public UiHolder(UploaderContext main) {
        settings = main;

        // Dialogs are created when first requested
        fileChooserDialog = null;
        authDialog = null;
    }

    // Getter for the main AWT Frame (window)
    public final Frame getFrame() {
        // The search stops at the first Frame and caches it, so later calls skip the walk; null
        // comes back while the panel is unset or not yet inside a Frame.
        if (frame == null && contentPanel != null) {
            Container parent = contentPanel.getParent();

            // Walk up the component hierarchy until we find the Frame
            for (Container current = parent; current != null; current = current.getParent()) {
                if (current instanceof Frame) {
                    frame = (Frame) current;
                    break;
                }
            }
        }
        return frame;
    }

    public final void setContentPanel(MainPanel panel) {
        contentPanel = panel;
    }

    public final MainPanel getContentPanel() {
        return contentPanel;
    }

    public final Uploader getUploader() {
        return uploader;
    }

    public final void setUploader(Uploader uploader) {
        this.uploader = uploader;
    }

    /**
     * Created on first request and returned as the same instance afterwards; the authentication
     * dialog follows the same pattern.
     */
    public final PopupPanel getFileChooserDialog() {
        if (fileChooserDialog == null) {
            fileChooserDialog = new PopupPanel(settings);
        }
        return fileChooserDialog;
    }

    public final AuthDialog getAuthDialog() {
        if (authDialog == null) {
            authDialog = new AuthDialog(settings);
        }
        return authDialog;
    }

    // Check if a glass pane overlay is currently visible
    public final boolean isGlassPaneVisible() {
        // False when there is no uploader or when the glass pane is a WatermarkPanel, so only
        // other glass panes count as visible.
        if (uploader == null) {
            return false;
        } else if (uploader.getGlassPane() instanceof WatermarkPanel) {
            return false;
        } else {
            return uploader.getGlassPane().isVisible();
        }
    }

    public final boolean isThreePanes() {
        if (settings.layoutMode.getValue() == LayoutMode.ThreePanes) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Both layout checks are false for any mode other than the one they test.
     */
    public final boolean isOnePane() {
        if (settings.layoutMode.getValue() == LayoutMode.OnePane) {
            return true;
        } else {
            return false;
        }
    }
}
