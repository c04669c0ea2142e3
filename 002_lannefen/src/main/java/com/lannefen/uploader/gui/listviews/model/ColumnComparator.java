package com.lannefen.uploader.gui.listviews.model;

import com.lannefen.uploader.ImageEvent;

import java.util.Comparator;

public final class ColumnComparator implements Comparator {

    private SortedItemModel owner;

    /**
     * Конструктор упорядочевателя на основании данных ItemSourceModel модели.
     * @param owner Владелец
     */
    public ColumnComparator(SortedItemModel owner) {
        this.owner = owner;
    }

    /**
     * Сравнивает 2 Item.
     * @param item1 Первый сравниваемый элемент
     * @param item2 Второй сравниваемый элемент
     * @return Возвращает целочисленное значение сравнения первого Item со вторым:
     * отрицательный результат означает, что первый Item меньше;
     * нулевое значение, что они равны; положительный результат означает,
     * что первый Item больше второго Item.
     */
    public final int compareItems(ImageEvent item1, ImageEvent item2) {
        for (SortKey key : owner.sortKeys) {
            int result = 0;
            if (item1 == null && item2 == null) {
                result = 0;
            } else if (item1 == null) {
                result = -1;
            } else if (item2 == null) {
                result = 1;
            } else {
                boolean photo1 = item1.getPhoto() != null;
                boolean photo2 = item2.getPhoto() != null;
                if (photo1 && !photo2) {
                    result = key.ascending ? 1 : -1;
                } else if (!photo1 && photo2) {
                    result = key.ascending ? -1 : 1;
                } else {
                    result = ((Comparator)SortedItemModel.comparators.get(key.column)).compare(item1, item2);
                }
            }
            if (result != 0) {
                return key.ascending ? result : -result;
            }
        }
        return 0;
    }

    /**
     * Сравнивает 2 Item.
     * @param obj1 Первый сравниваемый объект
     * @param obj2 Второй сравниваемый объект
     * @return Возвращает целочисленное значение сравнения первого Item со вторым:
     * отрицательный результат означает, что первый Item меньше;
     * нулевое значение, что они равны; положительный результат означает,
     * что первый Item больше второго Item.
     */
    public final int compare(Object obj1, Object obj2) {
        return compareItems((ImageEvent)obj1, (ImageEvent)obj2);
    }
}
