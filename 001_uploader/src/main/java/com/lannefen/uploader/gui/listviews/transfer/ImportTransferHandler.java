/*
 * Accepts drops of file items, file lists or URI text onto an upload list and turns them into file
 * items of that list's queue. Internal items are preferred over file lists, and file lists over
 * text. Files already in this queue or the opposite one are reused rather than created again. A
 * drop from the same pane goes to the pane's drop handling at the pointer; any other drop opens a
 * popup there.
 */
package com.lannefen.uploader.gui.listviews.transfer;

import com.lannefen.uploader.FileItem;
import com.lannefen.uploader.gui.filelist.DragSelectScrollPane;
import com.lannefen.uploader.gui.filelist.FileListModel;
import com.lannefen.uploader.gui.filelist.UploadPane;
import com.lannefen.uploader.gui.filelist.FileQueue;
import com.lannefen.uploader.gui.listviews.ListPane;
import com.lannefen.uploader.view.UploaderContext;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

public final class ImportTransferHandler
extends ItemTransferHandler {
    private static final long serialVersionUID = 1;
    private final UploaderContext uploader;

    public ImportTransferHandler(UploaderContext uploader) {
        this.uploader = uploader;
    }

    /**
     * Turns the base class's copy permission into a move (TransferHandler.MOVE is 2), keeping the
     * base checks on pane, drag-and-drop and popup.
     */
    public final int getSourceActions(JComponent c) {
        if (super.getSourceActions(c) == 0) {
            return 0;
        }
        return 2;
    }

    /**
     * Drops are refused while an upload runs or while drag-and-drop is off.
     */
    public final boolean canImport(JComponent c, DataFlavor[] transferFlavors) {
        if (this.uploader.uploadStatus.isUploading()) {
            return false;
        }
        boolean enabled = this.uploader.enableDragAndDrop.isAllowed();
        if (!enabled) {
            return false;
        }
        return ImportTransferHandler.findSupportedFlavor(transferFlavors) != null;
    }

    /**
     * Returns the best flavor offered: the item flavor ends the search, a file list replaces any
     * earlier pick, and text counts only if nothing was picked yet. Example: [text, file list]
     * gives the file list; [text, item] gives the item.
     */
    private static DataFlavor findSupportedFlavor(DataFlavor[] transferFlavors) {
        DataFlavor result = null;
        for (DataFlavor flavor : transferFlavors) {
            if (flavor.equals(itemFlavor)) {
                result = flavor;
                break;
            }
            if (flavor.equals(DataFlavor.javaFileListFlavor)) {
                result = flavor;
                continue;
            }
            if (!flavor.equals(DataFlavor.stringFlavor) || result != null) continue;
            result = flavor;
        }
        return result;
    }

    public final boolean importData(JComponent c, Transferable t) {
        List<FileItem> items;
        JComponent sourceComp = null;
        DataFlavor flavor = ImportTransferHandler.findSupportedFlavor(t.getTransferDataFlavors());
        if (flavor == null) {
            return false;
        }
        if (flavor.equals(itemFlavor)) {
            try {
                TransferData data = (TransferData)t.getTransferData(itemFlavor);
                items = data.items;
                sourceComp = data.component;
            }
            catch (Exception e) {
                return false;
            }
        } else {
            List fileList;
            try {
                if (flavor.equals(DataFlavor.javaFileListFlavor)) {
                    fileList = (List)t.getTransferData(DataFlavor.javaFileListFlavor);
                } else {
                    String data = (String)t.getTransferData(DataFlavor.stringFlavor);
                    List<File> files = new ArrayList<File>();
                    // Each line is read as a file URI, skipping lines that start with #. Any line
                    // that fails to parse or convert makes the whole import return false.
                    for (String s : data.split("\r\n")) {
                        if (s.startsWith("#")) continue;
                        File file = new File(new URI(s));
                        files.add(file);
                    }
                    fileList = files;
                }
            }
            catch (Exception e) {
                return false;
            }
            items = new ArrayList<FileItem>();
            // The target queue comes from c itself when it is a drag-select scroll pane, otherwise
            // from the list pane's file pane.
            final FileQueue queue = ((UploadPane)(c instanceof DragSelectScrollPane ? c : ((ListPane)c).getDelegate().getFilePane())).getModel();
            final FileListModel container = queue.getOppositeModel();
            for (File item : (List<File>)fileList) {
                FileItem newItem;
                FileItem i = queue.findItem(item);
                if (i == null && container != null) {
                    i = container.findItem(item);
                }
                // An item found in either list is reused; a file for which createItem returns null
                // is left out of the import.
                if ((newItem = i == null ? queue.createItem(item) : i) == null) continue;
                items.add(newItem);
            }
        }
        if (items.size() == 0) {
            return false;
        }
        ListPane panel = c instanceof DragSelectScrollPane ? ((DragSelectScrollPane)c).getListView() : (ListPane)c;
        Point point = null;
        try {
            point = panel.getComponent().getMousePosition(true);
        }
        catch (Exception ex) {
            // no pointer position, nothing is dropped
        }
        // A pointer outside the pane, or a failed lookup, leaves point null, so nothing is dropped
        // though the method returns true. Files from outside carry no source component and always
        // go to the popup.
        if (point != null) {
            if (panel == sourceComp) {
                panel.handleDrop(point, items);
            } else {
                panel.showPopupAt(point, items);
            }
        }
        return true;
    }
}
