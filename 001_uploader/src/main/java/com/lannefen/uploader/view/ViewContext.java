package com.lannefen.uploader.view;

import com.lannefen.uploader.Uploader;
import com.lannefen.uploader.UploaderPanel;
import com.lannefen.uploader.gui.OverlayPane;
import com.lannefen.uploader.gui.dialogs.SuggestionPopup;
import com.lannefen.uploader.gui.toolbar.Toolbar;
import com.lannefen.uploader.util.PaneLayout;

import java.awt.Frame;

import javax.swing.SwingUtilities;

/**
 * The viewContext is a supplementary class for storing some shared values and components
 * related to the UI.
 */
public final class ViewContext {

    private UploaderPanel source;
    Uploader uploader;
    private SuggestionPopup panelController;
    private Toolbar toolbar;
    private UploaderContext context;

    public ViewContext(UploaderContext context) {
        this.context = context;
        panelController = null;
        toolbar = null;
    }

    public final Frame getFrame() {
        return (Frame) SwingUtilities.getAncestorOfClass(Frame.class, source);
    }

    public final void setSource(UploaderPanel source) {
        this.source = source;
    }
    public final UploaderPanel getSource() {
        return source;
    }

    public final Uploader getUploader() {
        return uploader;
    }
    public final void setUploader(Uploader value) {
        uploader = value;
    }

    public final SuggestionPopup getPanelController() {
        if (panelController == null)
            panelController = new SuggestionPopup(context);
        return panelController;
    }

    public final Toolbar getToolbar() {
        if (toolbar == null)
            toolbar = new Toolbar(context);
        return toolbar;
    }

    public final boolean isGlassPaneVisible() {
        if (uploader == null)
            return false;
        if (uploader.getGlassPane() instanceof OverlayPane)
            return false;
        return uploader.getGlassPane().isVisible();
    }

    public final boolean isThreePanes() {
        return context.paneLayout.getValue() == PaneLayout.ThreePanes;
    }
    public final boolean isOnePane() {
        return context.paneLayout.getValue() == PaneLayout.OnePane;
    }
}
