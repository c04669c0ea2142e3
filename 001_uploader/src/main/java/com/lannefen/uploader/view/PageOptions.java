/* 001's name for the converter list (watermark.OptionsList). */
package com.lannefen.uploader.view;

import com.lannefen.uploader.watermark.OptionsList;

public final class PageOptions extends OptionsList {
    // The members as the page-script API (AddConverter, RemoveConverter, getConverterCount,
    // setConverter*) and the upload call them.
    public int add(Converter converter) {
        return addItem(converter);
    }

    public void remove(int index) {
        removeItem(index);
    }

    public Converter get(int index) {
        return (Converter) getItem(index);
    }

    public int getCount() {
        return size();
    }

    public int count() {
        return size();
    }

    public void fireChanged() {
        markDirty();
    }

    public float getProgressShare() {
        return getTotalWeight();
    }

    public void dispose() {
        clear();
    }

    /** The converter as the package builder reads it (the hash algorithms of its output). */
    public com.lannefen.uploader.upload.ImageConverter getConverter(int index) {
        return new com.lannefen.uploader.upload.ImageConverter(get(index));
    }
}
