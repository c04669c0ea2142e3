package com.lannefen.uploader.gui.listviews.model;

import com.lannefen.uploader.ImageEvent;

/**
 * Фильтр готовых элементов.
 */
public final class ReadyFilter extends NameFilter {

    /**
     * Конструктор фильтра готовности.
     * @param name Текст фильтра.
     */
    public ReadyFilter(String name) {
        super(name);
    }

    /**
     * Указывает, является ли Item пропускным в соответствии с обеими фильтрами (готовности и имени).
     * @param item Item для проверки.
     * @return Возвращает <b>true</b> если элемент готов и отвечает фильтру по имени.
     */
    public final boolean matches(ImageEvent item) {
        // ready-filter
        if (!item.isReady()) return false;
        // name-filter
        return super.matches(item);
    }
}
