/*
 * Builds a lookup table from each Placement constant's ordinal to a case number from 1 to 8, so
 * that code can switch on the number instead of the enum. The table is filled once, in the static
 * initializer, when the class is first used.
 */
package com.lannefen.uploader.gui.listviews;

import com.lannefen.uploader.util.Placement;

// Maps Placement ordinals to switch case numbers.
final class AnchorPositionMap {
    /**
     * Sized to the number of Placement constants at load time. Any constant not assigned below
     * keeps the default 0, which matches none of the cases 1 to 8.
     */
    static final int[] caseByOrdinal = new int[Placement.values().length];

    static {
        // Each assignment has its own try, so a constant missing from Placement at run time raises
        // NoSuchFieldError for that entry only, and the remaining entries are still filled.
        try {
            caseByOrdinal[Placement.TopCenter.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[Placement.TopRight.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[Placement.CenterLeft.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[Placement.Center.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[Placement.CenterRight.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[Placement.BottomLeft.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[Placement.BottomCenter.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            caseByOrdinal[Placement.BottomRight.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
