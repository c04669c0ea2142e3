package com.lannefen.uploader.gui.listviews.model;

import com.lannefen.uploader.ImageEvent;

/**
 * Фильтр по имени.
 */
public class NameFilter {
    /**
     * Текст фильтра.
     */
    private String filterText;
  
    /**
     * Конструктор фильтра по имени. Если имя фильтра равно null или пустая строка - фильтр будет пропускать все элементы.
     * @param filterText Текст фильтра.
     */
    public NameFilter(String filterText) {
        this.filterText = (filterText == null ? "" : filterText.toLowerCase());
    }

    /**
     * Указывает, является ли Item пропускным.
     * @param item Item для проверки.
     * @return Возвращает <b>true</b> если фильтр пуст или Title элемента содержит текст фильтра.
     */
    public boolean matches(ImageEvent item) {
        // empty filter matches all items
        if (filterText.equals("")) return true;
        return item.getTitle().toLowerCase().contains(filterText);
    }

    public NameFilter() {
        this.filterText = "";
    }
}
