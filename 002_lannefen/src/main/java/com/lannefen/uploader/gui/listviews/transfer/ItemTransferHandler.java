package com.lannefen.uploader.gui.listviews.transfer;

import com.lannefen.uploader.ImageEvent;
import com.lannefen.uploader.gui.listviews.ListViewApi;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Манипулятор перетаскивания
 */
public class ItemTransferHandler extends TransferHandler {
    private static final long serialVersionUID = 1L;
    
    /**
     * Тип данных для перетаскивания.
     */
    protected static final DataFlavor itemFlavor = new DataFlavor(ImageEvent.class, "x-upload/item; class=<com.lannefen.imageuploader.Item>");
    
    private boolean clipboardExport = false;

    /**
     * Возвращает тип источника для перетаскивания на основе типа экспорта в буфер обмена.
     * @param c Компонент
     * @return Тип источника
     */
    public int getSourceActions(JComponent c) {
        if ((!(c instanceof ListViewApi)) || !c.isEnabled()) return NONE;

        ListViewApi filesView = (ListViewApi)c;
        if (!filesView.getConfig().allowDragAndDrop.getValue()) return NONE;

        if (clipboardExport || filesView.isDragAllowed()) {
            clipboardExport = false;
            return COPY;
        }
        
        return NONE;
    }

    /**
     * Сбрасывает признак экспорта в буфер обмена и начинает перетаскивание.
     * @param comp JComponent
     * @param e InputEvent
     * @param action Действие
     */
    public void exportAsDrag(JComponent comp, InputEvent e, int action) {
        clipboardExport = false;
        super.exportAsDrag(comp, e, action);
    }

    /**
     * Устанавливает признак экспорта в буфер обмена и экспортирует данные.
     * @param comp JComponent
     * @param clip Clipboard
     * @param action Действие
     */
    public void exportToClipboard(JComponent comp, Clipboard clip, int action) {
        clipboardExport = true;
        super.exportToClipboard(comp, clip, action);
    }

    /**
     * Создает экземпляр <code>Transferable</code>, используемый для переноса данных.
     * @param c Компонент
     * @return возвращяет экземпляр <code>Transferable</code>
     */
    public Transferable createTransferable(JComponent c) {
        if (!(c instanceof ListViewApi)) return null;
        List items = ((ListViewApi)c).getItems();
        return new ItemTransferable(this, c, items);
    }
}
