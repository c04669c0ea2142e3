package com.lannefen.uploader.gui.listviews;

import com.lannefen.uploader.filebrowser.ContentAlignment;

// Maps ContentAlignment ordinals to switch case numbers.
final class AnchorPositionMap {
    static final int[] caseByOrdinal = new int[ContentAlignment.values().length];

    static {
        try {
            caseByOrdinal[ContentAlignment.TopCenter.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ContentAlignment.TopRight.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ContentAlignment.CenterLeft.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ContentAlignment.Center.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ContentAlignment.CenterRight.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ContentAlignment.BottomLeft.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ContentAlignment.BottomCenter.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[ContentAlignment.BottomRight.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
