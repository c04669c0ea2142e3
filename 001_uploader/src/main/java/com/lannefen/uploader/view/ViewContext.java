package com.lannefen.uploader.view;

import com.lannefen.uploader.Uploader;
import com.lannefen.uploader.UploaderPanel;
import com.lannefen.uploader.gui.OverlayPane;
import com.lannefen.uploader.gui.dialog.PopupPanel;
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
    private PopupPanel panelController;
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

    public final PopupPanel getPanelController() {
        if (panelController == null)
            panelController = new PopupPanel(context);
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

    // FileSelectionState's name for the status bar that shows its messages
    public final com.lannefen.uploader.gui.infobar.InformationBar getMessenger() {
        return getInformationBar();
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
    /** An item opened in a view (a folder) is navigated to in the panel. */
    public final ViewContext getRefresher() {
        return this;
    }
    public final void refresh(com.lannefen.uploader.util.FolderPath path) {
        source.navigateTo(path);
    }
    public final Uploader getContainer() {
        return uploader;
    }
    /** The parent of the licence messages. */
    public final java.awt.Component getParentComponent() {
        return getFrame();
    }
    public final com.lannefen.uploader.JsBridge getEvents() {
        return uploader.getState();
    }
    /** The folder tree stands only in the three panes layout. */
    public final boolean isTreeEnabled() {
        return isThreePanes();
    }

    // The names that the list views, the context menu and the list panes call (001's "ui", "controller"
    // and "view" of the context are this hub): the open dialog is the visible glass pane, the main panel and
    // window are the panel, the description editor is the suggestion popup, the script's API is the applet.
    public final boolean isDialogOpen() {
        return isGlassPaneVisible();
    }
    public final UploaderPanel getMainWindow() {
        return source;
    }
    public final UploaderPanel getMainPanel() {
        return source;
    }
    public final PopupPanel getDescriptionEditor() {
        return getPanelController();
    }
    public final Uploader getScriptApi() {
        return uploader;
    }
    public final boolean isOnePaneLayout() {
        return isOnePane();
    }
    /** The folder pane stands beside the upload list (every layout but one pane). */
    public final boolean isTwoPanesLayout() {
        return !isOnePane();
    }
    /** The toolbar exists once a pane has asked for it. */
    public final boolean hasToolbar() {
        return toolbar != null;
    }
    /** Switched off while a batch of items is checked: the folder pane's header (its check-all box, filter field
     *  and scroll bars; the panel where there is no folder pane). The page's events stay on, so that a refused
     *  item's restriction-failed event reaches the page. */
    public final javax.swing.JComponent getNotifier() {
        return source.getFolderPane() != null ? (javax.swing.JComponent) source.getFolderPane().getParentView() : source;
    }
    /** Whether the panel is uploading (no panel yet: no). */
    public final boolean isUploading() {
        return source != null && source.isUploading();
    }
    /** Starts and stops the upload for the progress row. */
    public final com.lannefen.uploader.core.UploadController getController() {
        return context.getUploadController();
    }

    // The names under which the list views read the hub as the description editor and as the view mode: the
    // editor's result is its popup (cancelled: dismissed), it edits while the popup is shown; the folder panes
    // (every layout but one pane) show check boxes, the removal button shows as the page sets it.
    public final PopupPanel getResult() {
        return getDescriptionEditor();
    }
    public final boolean isEditing() {
        return getDescriptionEditor().isOverlayShown();
    }
    public final boolean hasCheckboxes() {
        return !isOnePane();
    }
    public final boolean hasRemovalButton() {
        return context.enableRemoveIcon.getValue();
    }
    /** The upload controller's status: whether the panel is uploading. */
    public final boolean isRunning() {
        return isUploading();
    }
}
