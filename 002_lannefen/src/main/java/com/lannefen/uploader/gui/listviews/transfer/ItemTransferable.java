/*
 * Carries a dragged or copied item list in a single custom flavor. Asking for that flavor wraps
 * the source component and the items in a new TransferData, which DropTransferHandler reads to
 * tell a move within one view from a drop coming from elsewhere.
 */
package com.lannefen.uploader.gui.listviews.transfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.List;

import javax.swing.JComponent;

final class ItemTransferable implements Transferable {

    private JComponent component;
    private List items;
    private ItemTransferHandler owner;

    ItemTransferable(ItemTransferHandler owner, JComponent component, List items) {
        this.owner = owner;
        this.component = component;
        this.items = items;
    }

    public final Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        // Any other flavor, including file-list or string flavors, is refused with
        // UnsupportedFlavorException.
        if (flavor.equals(ItemTransferHandler.itemFlavor)) {
            return new TransferData(owner, component, items);
        }
        throw new UnsupportedFlavorException(flavor);
    }

    public final DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { ItemTransferHandler.itemFlavor };
    }

    public final boolean isDataFlavorSupported(DataFlavor flavor) {
        if (flavor.equals(ItemTransferHandler.itemFlavor)) {
            return true;
        }
        return false;
    }
}
