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

    // The applet as the hub's callers name it.
    public final Uploader getApplet() {
        return uploader;
    }
    public final void setApplet(Uploader value) {
        uploader = value;
    }

    /** The last visited folder is restored into the folder pane, which one pane layout lacks. */
    public final boolean canRestoreFolder() {
        return !isOnePane();
    }

    private com.lannefen.uploader.gui.infobar.InformationBar informationBar;

    public final synchronized com.lannefen.uploader.gui.infobar.InformationBar getInformationBar() {
        if (informationBar == null)
            informationBar = new com.lannefen.uploader.gui.infobar.InformationBar(context);
        return informationBar;
    }

    /** The frame that owns the applet's dialogs. */
    public final Frame getOwnerFrame() {
        return getFrame();
    }

    // The names that the panel, the upload handler, the panes and the items call: the status bar is the
    // information bar, the view is the panel, the script's events go through the applet's JsBridge.
    public final com.lannefen.uploader.gui.infobar.InformationBar getStatusBar() {
        return getInformationBar();
    }
    public final UploaderPanel getView() {
        return source;
    }
    public final ViewContext getScript() {
        return this;
    }
    public final ViewContext getBridge() {
        return this;
    }
    public final com.lannefen.uploader.JsBridge getEvents() {
        return uploader.getState();
    }
    /** The folder tree stands only in the three panes layout. */
    public final boolean isTreeEnabled() {
        return isThreePanes();
    }
}
