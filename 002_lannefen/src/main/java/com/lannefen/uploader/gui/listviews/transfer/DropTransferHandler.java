/*
 * Accepts drops into the upload views and queues the dropped items. importData picks the preferred
 * flavor on offer, then turns internal item lists, file lists or URI text into items. It then asks
 * the target view to move them when the drag began in that same view, or to insert them otherwise,
 * at the mouse position. Drops are refused while an upload is active or when drag and drop is
 * turned off.
 */
package com.lannefen.uploader.gui.listviews.transfer;

import com.lannefen.uploader.ImageEvent;
import com.lannefen.uploader.gui.listviews.ListViewApi;
import com.lannefen.uploader.gui.pane.AbstractListPane;
import com.lannefen.uploader.gui.pane.FileListModel;
import com.lannefen.uploader.gui.pane.QueueListView;
import com.lannefen.uploader.gui.pane.UploadQueue;
import com.lannefen.uploader.watermark.UploaderContext;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Манипулятор перетаскивания
 */
public final class DropTransferHandler extends ItemTransferHandler {

    private final UploaderContext context;

    public DropTransferHandler(UploaderContext context) {
        this.context = context;
    }

    private static final long serialVersionUID = 1L;

    /**
     * Возвращает тип источника для перетаскивания на основе типа экспорта в буфер обмена.
     * @param c Компонент
     * @return Тип источника
     */
    public final int getSourceActions(JComponent c) {
        // Any drag that the base class allows is reported as MOVE rather than COPY.
        if (super.getSourceActions(c) == TransferHandler.NONE) return TransferHandler.NONE;
        return TransferHandler.MOVE;
    }

    /**
     * Указание на то, что метод может импортировать данные в указанном формате.
     * @param c Компонент
     * @param flavors Тип данных
     * @return Возможность импорта
     */
    public final boolean canImport(JComponent c, DataFlavor[] flavors) {
        if (context.uploadState.isActive() || !context.allowDragAndDrop.getValue()) return false;
        DataFlavor desiredFlavor = findSupportedFlavor(flavors);
        if (desiredFlavor != null) return true;
        return false;
    }

    /**
     * Priority order: the item flavor stops the scan at once, a file-list flavor replaces a string
     * one, and a string flavor is kept only when nothing else was chosen. For example, offering
     * [string, file list] yields the file list. Returns null when no flavor matches.
     */
    private static DataFlavor findSupportedFlavor(DataFlavor[] flavors) {
        DataFlavor desiredFlavor = null;
        //First, try to get the transferable as a list of items.
        //If that fails, try to get a javaFileListFlavor.
        //If that fails, try to get a StringFlavor.
        for (DataFlavor flavor : flavors) {
            if (flavor.equals(itemFlavor)) {
                desiredFlavor = flavor;
                break;
            } else if (flavor.equals(DataFlavor.javaFileListFlavor)) {
                desiredFlavor = flavor;
            } else if (flavor.equals(DataFlavor.stringFlavor)) {
                if (desiredFlavor == null) desiredFlavor = flavor;
            }
        }
        return desiredFlavor;
    }

    /**
     * Импорт данных.
     * @param c Компонент
     * @param t Перетаскиваемые данные
     * @return Удачно ли происходит импорт
     */
    public final boolean importData(JComponent c, Transferable t) {
        DataFlavor flavor = findSupportedFlavor(t.getTransferDataFlavors());
        if (flavor == null) return false;

        List utilItems = null;
        TransferData ids = null;
        JComponent sourceComponent = null;

        if (flavor.equals(itemFlavor)) {
            try {
                ids = (TransferData)t.getTransferData(itemFlavor);
                utilItems = ids.items;
                sourceComponent = ids.component;
            } catch (Exception ufe) {
                return false;
            }
        } else {
            List files = null;
            try {
                if (flavor.equals(DataFlavor.javaFileListFlavor)) {
                    files = (List)t.getTransferData(DataFlavor.javaFileListFlavor);
                } else {
                    String value = (String)t.getTransferData(DataFlavor.stringFlavor);
                    files = new ArrayList<File>();
                    // Text is read as lines separated by CRLF, each one a URI naming a file, and
                    // lines starting with # are skipped. A malformed URI or a URI that is not a
                    // file URI throws, and the catch turns that into a refused drop.
                    String[] splittedItems = value.split("\r\n");
                    for (String item : splittedItems) {
                        if (!item.startsWith("#")) {
                            files.add(new File(new URI(item)));
                        }
                    }
                    System.out.println(files);
                }
            } catch (Exception e) {
                return false;
            }

            utilItems = new ArrayList();
            // The target queue is the component itself when it is a pane, otherwise the queue view
            // of the view's pane; resetDragState supplies the queue.
            final UploadQueue queue = ((QueueListView)(c instanceof AbstractListPane ? c : ((ListViewApi)c).getListPane().getQueueView())).resetDragState();
            final FileListModel files2 = queue.getSourceModel();
            // Each file is looked up first in the queue, then in the source file list, and an item
            // is created only when both lookups miss; files that still yield null are skipped.
            for (Object obj1 : files) {
                ImageEvent item = queue.findItem((File)obj1);
                if (item == null && files2 != null) item = files2.findItemByFile((File)obj1);
                if (item == null) item = queue.createItem((File)obj1);
                if (item != null) {
                    utilItems.add(item);
                }
            }
        }

        // Returns false when nothing usable was found, for example when every text line was
        // skipped.
        if (utilItems.size() == 0) return false;

        // target list view
        ListViewApi dropComponent = (c instanceof AbstractListPane
                ? ((AbstractListPane)c).getView2()
                : ((ListViewApi)c));
        Point dropPoint;
        try {
            // getMousePosition(true) also counts child components. It returns null when the
            // pointer is outside, and a thrown exception is treated the same way, so the drop
            // still reports success but places nothing.
            dropPoint = dropComponent.getComponent().getMousePosition(true);
        } catch (Exception ignore) {
            dropPoint = null;
        }

        if (dropPoint != null) {
            // sourceComponent is set only for the item flavor, so external files always go through
            // addItemsAt.
            if (dropComponent == sourceComponent) {
                dropComponent.moveItemsTo(dropPoint, utilItems);
            }
            else {
                dropComponent.addItemsAt(dropPoint, utilItems);
            }
        }
        return true;
    }
}
