package com.lannefen.uploader.gui.filelist;

import com.lannefen.uploader.FileItem;
import com.lannefen.uploader.events.FolderChangeListener;
import com.lannefen.uploader.executor.ImageLoader;
import com.lannefen.uploader.gui.selection.ViewportBoundsProvider;
import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.util.LicenseValidator;
import com.lannefen.uploader.view.UploaderContext;
import com.lannefen.uploader.gui.listviews.ListPane;

import java.awt.Container;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public final class MessagePane extends DragSelectScrollPane implements FolderChangeListener, ViewportBoundsProvider {
    private static final long serialVersionUID = 1L;

    FolderFileList folderModel;

    private LicenseValidator previousPath;

    LicenseValidator currentPath;

    private final JLabel label;

    FileItem pendingItem;

    private ImageLoader loadTask;

    public MessagePane(UploaderContext config, ListPane listView, FolderFileList folderModel) {
        super(config, listView, folderModel);

        this.previousPath = null;
        this.currentPath = null;
        this.pendingItem = null;
        this.loadTask = null;
        this.label = new JLabel();
        this.label.setHorizontalAlignment(0);
        this.label.setVerticalAlignment(0);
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

    public final void setPath(LicenseValidator path) {
        if (path != null && !path.equals(this.currentPath)) {
            this.previousPath = this.currentPath;
            this.currentPath = new LicenseValidator(path);
            showLoading();
            this.currentPath.validate();
        }
    }

    public final void setPathWithItem(LicenseValidator path, FileItem item) {
        if (path != null && !path.equals(this.currentPath)) {
            setPath(path);
            this.pendingItem = item;
        } else {
            removeItem(item);
        }
    }

    public final void autoScrollAndRepaint() {
        LicenseValidator folderPath = new LicenseValidator(this.currentPath);
        if (folderPath.getLength() > 0 && folderPath.isValid())
            this.config.host.getEvents().folderChanged(folderPath);
    }

    public final Rectangle getBoundsIn(JComponent c) {
        return SwingUtilities.convertRectangle(this, getViewportBorderBounds(), c);
    }

    public final LicenseValidator getSelectionRect() {
        return this.previousPath;
    }

    public final LicenseValidator getPath() {
        return this.currentPath;
    }

    public final void refresh(boolean shouldSort) {
        if (this.parentPane == null)
            return;
        if (shouldSort) {
            ArrayList folderItems = this.folderModel.getFolderItems();
            Collections.sort(folderItems, this.listView.getItemModel().getComparator());
            ((UploadPane)this.parentPane).addItemsAt(this.parentPane.getItems().size(), folderItems);
        } else {
            ((UploadPane)this.parentPane).refreshItems(this.folderModel.getFolderItems());
        }
    }

    public final void showLoading() {
        if (this.loadTask != null && !this.loadTask.isDone())
            this.loadTask.cancel();
        this.label.setText(this.config.loadingText.getValue());
        setViewportView(this.label);
        String folderName = CommonUtils.getFileSystemView().getSystemDisplayName(this.currentPath.getFile());
        boolean hasFocus = (this.listView.getComponent().hasFocus());
        ((FolderPanel)super.getParent()).setFolderName(folderName);
        ((FolderPanel)super.getParent()).updateHeader();
        repaint();
        (this.loadTask = new FolderLoadTask(this, hasFocus)).execute(this.config.executor);
    }

    public final void removeItem(FileItem item) {
        ArrayList folderItems = this.folderModel.copyItems();
        int i = folderItems.indexOf(item);
        if (i != -1) {
            this.config.host.getEvents().itemSelected(i);
            this.listView.setColumnCount(i);
        }
    }

    @Override
    protected final boolean isPaintSuppressed() {
        if (this.loadTask != null && !this.loadTask.isDone())
            return true;
        return false;
    }

    public final FolderPanel getParentView() {
        return (FolderPanel)super.getParent();
    }

    @Override
    public final FileListModel getItems() {
        return this.folderModel;
    }

    @Override
    protected final void setItems(FileListModel items) {
        this.folderModel = (FolderFileList)items;
    }

    @Override
    public final Container getParent() {
        return (FolderPanel)super.getParent();
    }
}
