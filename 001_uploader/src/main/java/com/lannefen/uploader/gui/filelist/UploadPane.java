/*
 * Shows the upload queue in a scroll pane. Additions run as a ListUpdateTask on the context's
 * executor, with an indeterminate progress panel for large batches or ones with items lacking a
 * file item. Removals go straight to the FileQueue, and a folder is expanded into the queued files
 * under it. The pane is itself a FileUploadListener, so count changes reach it and become a
 * refresh on the Swing event thread. The selection listener is detached while the view mode
 * changes and attached again afterwards.
 */
package com.lannefen.uploader.gui.filelist;

import com.lannefen.uploader.FileItem;
import com.lannefen.uploader.FileSelectionState;
import com.lannefen.uploader.FileState;
import com.lannefen.uploader.FolderItem;
import com.lannefen.uploader.events.FileUploadListener;
import com.lannefen.uploader.util.ViewMode;
import com.lannefen.uploader.view.UploaderContext;
import com.lannefen.uploader.gui.dialogs.IndeterminateProgressPanel;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

public final class UploadPane extends DragSelectScrollPane implements FileUploadListener {
    private static final long serialVersionUID = 1L;

    /**
     * The queue this pane shows; setItems stores it, cast to FileQueue.
     */
    FileQueue model;

    private ListSelectionListener selectionListener;

    final IndeterminateProgressPanel progressPanel;

    public UploadPane(UploaderContext config, com.lannefen.uploader.gui.listviews.ListPane listView, FileQueue model) {
        super(config, listView, model);
        this.selectionListener = new UploadSelectionListener(this);
        // Uses the list view component's transfer handler, so drops on the pane are handled the
        // same way as drops on the list.
        setTransferHandler(listView.getComponent().getTransferHandler());
        listView.addListSelectionListener(this.selectionListener);
        this.progressPanel = new IndeterminateProgressPanel(config);
    }

    @Override
    public final boolean isFolderPane() {
        return false;
    }

    public final FileQueue getModel() {
        return this.model;
    }

    public final void addItemsAt(int index, List filesCopy) {
        // The progress panel is skipped only for small batches whose items all have a file item.
        boolean progress = (filesCopy.size() > 50);
        if (!progress) {
            int i = 0;
            while (true) {
                if (i < filesCopy.size() && (
                        (FileItem)filesCopy.get(i)).getFileItem() != null) {
                    i++;
                    continue;
                }
                progress = !(i == filesCopy.size()) ? true : false;
                break;
            }
        }
        FileSelectionState selectionState = new FileSelectionState(this.model, this.context);
        if (progress)
            this.progressPanel.start(selectionState);
        // The selection is captured now and restored by the task in onDone.
        List selectionCopy = this.listView.getSelectedItems();
        (new ListUpdateTask(this, index, filesCopy, selectionState, selectionCopy)).execute(this.context.executor);
    }

    public final void addItems(int index, List filesCopy) { addItemsAt(index, filesCopy); }

    public final void removeItemsAndFolders(List filesCopy) {
        List selectionCopy = this.listView.getSelectedItems();
        ArrayList items = new ArrayList();
        for (Iterator<FileItem> iterator1 = filesCopy.iterator(); iterator1.hasNext(); ) {
            FileItem item1 = iterator1.next();
            if (item1 instanceof FolderItem) {
                // A folder stands for every queued item below its path.
                String folderPath = ((FolderItem)item1).getFile().getAbsolutePath();
                // The separator is appended so that folder /a/b matches /a/b/x but not /a/bc/x;
                // the folder path itself is matched with equals.
                String folderPrefix = folderPath.endsWith(java.io.File.separator) ? folderPath : folderPath + java.io.File.separator;
                for (int i = 0; i < this.model.size(); i++) {
                    FileItem item = this.model.getItem(i);
                    // Items being uploaded are never removed, whether they are named directly or
                    // reached through a folder.
                    if (item.getState() != FileState.Uploading)
                        if (item.getFile().getAbsolutePath().equals(folderPath) || item.getFile().getAbsolutePath().startsWith(folderPrefix))
                            items.add(item);
                }
                continue;
            }
            if (item1.getState() != FileState.Uploading)
                items.add(item1);
        }
        // The removal notifies the listeners once; then the selection from before it is set again.
        this.model.dequeueItems(items, true);
        this.listView.setSelectedItems(selectionCopy);
        validate();
        repaint();
    }

    public final void removeItems(List selectionCopy) {
        // Listeners are notified only when the list is not empty.
        this.model.dequeueItems(selectionCopy, !selectionCopy.isEmpty());
        this.listView.getItemModel().getSource().refresh();
    }

    @Override
    public final void setViewMode(ViewMode viewMode) {
        // While the listener is detached, selection changes during the switch do not reach it; it
        // is then added to whatever listView holds after the switch.
        this.listView.removeListSelectionListener(this.selectionListener);
        super.setViewMode(viewMode);
        this.listView.addListSelectionListener(this.selectionListener);
    }

    @Override
    protected final boolean isPaintSuppressed() {
        return false;
    }

    public final void itemCountChanged(int count) {
        // Runs the refresh at once on the event thread and otherwise posts it there with
        // invokeLater, so calls from other threads do not touch the view directly.
        Runnable r = new UploadRefreshTask(this);
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }

    // The panel around this pane, which shows the upload's progress (the upload lists it among its listeners).
    public final QueuePanel autoScrollAndRepaint() {
        return getHost();
    }

    /**
     * Casts the Swing parent to QueuePanel; a ClassCastException follows if the pane sits in any
     * other container.
     */
    public final QueuePanel getHost() {
        return (QueuePanel)super.getParent();
    }

    @Override
    public final FileListModel getItems() {
        return this.model;
    }

    @Override
    protected final void setItems(FileListModel items) {
        this.model = (FileQueue)items;
    }

    @Override
    public final Container getParent() {
        // getParent is narrowed the same way, so callers of the Container method get the
        // QueuePanel.
        return (QueuePanel)super.getParent();
    }
}
