package com.lannefen.uploader.gui.listviews.transfer;

import java.util.List;

import javax.swing.JComponent;

/**
 * Данные для перетаскивания.
 */
public class TransferData {

    /**
     * Перетаскиваемый компонент.
     */
    public JComponent component;
    /**
     * Объекты к перемещению.
     */
    public List items;

    /**
     * Конструктор.
     */
    public TransferData(ItemTransferHandler handler, JComponent c, List objects) {
        component = c;
        items = objects;
    }

    /**
     * Конструктор по умолчанию.
     */
    private TransferData() {
    }

    /**
     * Возвращает hashcode
     * @param oldhash &quot;Старый&quot; hashcode
     * @param a Хешируемый объект
     * @return "Новый" haschcode
     */
    public static int combineHash(int oldhash, Object a) {
        int newhash = a != null ? a.hashCode() : 0;
        return oldhash*37 + newhash;
    }

    /**
     * Проверить равенство двух объектов.
     * @param obj1 Первый объект
     * @param obj2 Второй объект
     * @return true, если два объекта одинаковых.
     */
    public static boolean safeEquals(Object obj1, Object obj2) {
        if (obj1 == null) {
            if (obj2 == null) return true;
            return false;
        }
        else return obj1.equals(obj2);
    }
}
