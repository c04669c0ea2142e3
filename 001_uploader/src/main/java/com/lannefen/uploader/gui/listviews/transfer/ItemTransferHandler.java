/*
 * Exports the selected items of a list pane as a transferable, allowing copy only while
 * drag-and-drop is allowed. Clipboard exports set a flag before the base class asks for source
 * actions, so a clipboard copy works even when the pane's popup is disabled.
 */
package com.lannefen.uploader.gui.listviews.transfer;

import com.lannefen.uploader.FileItem;
import com.lannefen.uploader.gui.listviews.ListPane;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class ItemTransferHandler
extends TransferHandler {
    private static final long serialVersionUID = 1;
    /**
     * The string is only the human-readable name; the MIME type comes from the FileItem class.
     */
    protected static final DataFlavor itemFlavor = new DataFlavor(FileItem.class, "x-upload/item; class=<com.lannefen.imageuploader.Item>");
    private boolean clipboardExport = false;

    public int getSourceActions(JComponent c) {
        if (c instanceof ListPane && c.isEnabled()) {
            ListPane panel = (ListPane)c;
            if (!panel.getContext().enableDragAndDrop.isAllowed() || !this.clipboardExport && !panel.isPopupEnabled()) {
                return 0;
            }
            // Returns COPY (1) after clearing the flag, so the clipboard exception lasts for one
            // request.
            this.clipboardExport = false;
            return 1;
        }
        return 0;
    }

    public void exportAsDrag(JComponent comp, InputEvent e, int action) {
        this.clipboardExport = false;
        super.exportAsDrag(comp, e, action);
    }

    public void exportToClipboard(JComponent comp, Clipboard clip, int action) {
        this.clipboardExport = true;
        super.exportToClipboard(comp, clip, action);
    }

    public Transferable createTransferable(JComponent c) {
        if (!(c instanceof ListPane)) {
            return null;
        }
        ListPane owner = (ListPane)c;
        List<FileItem> items = owner.getSelectedItems();
        return new ItemTransferable(this, c, items);
    }
}
