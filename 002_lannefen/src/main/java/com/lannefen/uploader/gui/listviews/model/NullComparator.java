/*
 * Treats every pair as equal, so a key using it never decides order.
 */
package com.lannefen.uploader.gui.listviews.model;

import java.util.Comparator;

final class NullComparator implements Comparator {

    public final int compare(Object obj1, Object obj2) {
        return 0;
    }
}
