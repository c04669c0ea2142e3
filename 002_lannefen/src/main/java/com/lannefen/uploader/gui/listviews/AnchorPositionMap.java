package com.lannefen.uploader.gui.listviews;

import com.lannefen.uploader.filebrowser.AnchorPosition;

// Maps AnchorPosition ordinals to switch case numbers.
final class AnchorPositionMap {
    static final int[] caseByOrdinal = new int[AnchorPosition.values().length];

    static {
        try {
            caseByOrdinal[AnchorPosition.TopCenter.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[AnchorPosition.TopRight.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[AnchorPosition.CenterLeft.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[AnchorPosition.Center.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[AnchorPosition.CenterRight.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[AnchorPosition.BottomLeft.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[AnchorPosition.BottomCenter.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[AnchorPosition.BottomRight.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
