/*
 * Scroll pane that shows one folder's items and reloads them when the path changes. onNavigate
 * keeps the old path, stores and saves the new one, then showLoading cancels any unfinished load,
 * puts a centred loading label in the viewport and starts a FolderLoadTask on the context
 * executor. While that task is unfinished, painting is suppressed. An update for another folder
 * navigates and remembers the item as pendingItem, while one for the current folder reveals it at
 * once. refresh either appends the sorted folder items to the parent UploadPane or removes them
 * from it.
 */
package com.lannefen.uploader.gui.filelist;

import com.lannefen.uploader.FileItem;
import com.lannefen.uploader.events.UploadListener;
import com.lannefen.uploader.threading.AsyncOperation;
import com.lannefen.uploader.gui.overlay.ComponentBoundsSupplier;
import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.util.FolderPath;
import com.lannefen.uploader.view.UploaderContext;
import com.lannefen.uploader.gui.listviews.ListPane;

import java.awt.Container;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import javax.swing.SwingConstants;
public final class FolderPane extends DragSelectScrollPane implements UploadListener, ComponentBoundsSupplier {
    private static final long serialVersionUID = 1L;

    /**
     * Only setItems assigns this field; the constructor itself never does.
     */
    FolderFileList folderModel;

    private FolderPath previousPath;

    FolderPath currentPath;

    private final JLabel label;

    /**
     * Item to reveal once the load started by onUpdate has finished.
     */
    FileItem pendingItem;

    private AsyncOperation loadTask;

    public FolderPane(UploaderContext config, ListPane listView, FolderFileList folderModel) {
        super(config, listView, folderModel);

        this.previousPath = null;
        this.currentPath = null;
        this.pendingItem = null;
        this.loadTask = null;
        this.label = new JLabel();
        this.label.setHorizontalAlignment(SwingConstants.CENTER);
        this.label.setVerticalAlignment(SwingConstants.CENTER);
        this.label.setBackground(getBackground());
        this.label.setForeground(config.messageColor.getValue());
        this.label.setFont(config.getDefaultFont());
    }

    @Override
    public final boolean isFolderPane() {
        return true;
    }

    public final FolderFileList getFolderModel() {
        return this.folderModel;
    }

    public final void onNavigate(FolderPath path) {
        // A null path or the current path does nothing, so navigating to the folder already shown
        // starts no reload.
        if (path != null && !path.equals(this.currentPath)) {
            this.previousPath = this.currentPath;
            this.currentPath = new FolderPath(path);
            showLoading();
            this.currentPath.saveToPreferences();
        }
    }

    public final void onUpdate(FolderPath path, FileItem item) {
        if (path != null && !path.equals(this.currentPath)) {
            onNavigate(path);
            // Set after onNavigate has already started the load; the task reads it only when it is
            // done.
            this.pendingItem = item;
        } else {
            revealItem(item);
        }
    }

    public final void autoScrollAndRepaint() {
        FolderPath folderPath = new FolderPath(this.currentPath);
        // The length check runs first, so navigateUp is never called on an empty path, and a path
        // that cannot go up fires no event.
        if (folderPath.getLength() > 0 && folderPath.navigateUp())
            this.context.host.getEvents().folderChanged(folderPath);
    }

    public final Rectangle toViewportRectangle(JComponent c) {
        return SwingUtilities.convertRectangle(this, getViewportBorderBounds(), c);
    }

    public final FolderPath getPreviousPath() {
        return this.previousPath;
    }

    public final FolderPath getPath() {
        return this.currentPath;
    }

    public final void refresh(boolean shouldSort) {
        // A pane with no parent pane does nothing.
        if (this.parentPane == null)
            return;
        if (shouldSort) {
            ArrayList folderItems = this.folderModel.getFolderItems();
            // Sorted with the list view's comparator and appended at the parent's current size, so
            // a parent holding 5 items gets them from index 5.
            Collections.sort(folderItems, this.listView.getItemModel().getComparator());
            ((UploadPane)this.parentPane).addItemsAt(this.parentPane.getItems().size(), folderItems);
        } else {
            ((UploadPane)this.parentPane).removeItemsAndFolders(this.folderModel.getFolderItems());
        }
    }

    public final void showLoading() {
        // Cancelling makes the older task's onDone return early, so only the newest load updates
        // the viewport.
        if (this.loadTask != null && !this.loadTask.isDone())
            this.loadTask.cancel();
        this.label.setText(this.context.loadingText.getValue());
        setViewportView(this.label);
        // currentPath must already be set, since its file gives the folder name shown in the
        // status.
        String folderName = CommonUtils.getFileSystemView().getSystemDisplayName(this.currentPath.getFile());
        // Focus is read before the label replaces the list, so the task can give focus back to the
        // list when loading ends.
        boolean hasFocus = (this.listView.getComponent().hasFocus());
        ((InputPanel)super.getParent()).showStatus(folderName);
        ((InputPanel)super.getParent()).clearAndDisable();
        repaint();
        (this.loadTask = new FolderLoadTask(this, hasFocus)).execute(this.context.executor);
    }

    // Loads the folder again (its thumbnail size has changed).
    public final void reloadItems() {
        showLoading();
    }

    public final void revealItem(FileItem item) {
        // An item not found in the copy (index -1) is neither selected nor scrolled to.
        ArrayList folderItems = this.folderModel.copyItems();
        int i = folderItems.indexOf(item);
        if (i != -1) {
            this.context.host.getEvents().itemSelected(i);
            this.listView.scrollToIndex(i);
        }
    }

    @Override
    protected final boolean isPaintSuppressed() {
        if (this.loadTask != null && !this.loadTask.isDone())
            return true;
        return false;
    }

    public final InputPanel getParentView() {
        return (InputPanel)super.getParent();
    }

    @Override
    public final FileListModel getItems() {
        return this.folderModel;
    }

    @Override
    protected final void setItems(FileListModel items) {
        // A model that is not a FolderFileList fails here with a ClassCastException.
        this.folderModel = (FolderFileList)items;
    }

    @Override
    public final Container getParent() {
        return (InputPanel)super.getParent();
    }
}
