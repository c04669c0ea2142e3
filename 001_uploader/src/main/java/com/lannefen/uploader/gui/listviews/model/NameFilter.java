/*
 * Case-insensitive substring filter on display names that the sortable model uses to hide rows;
 * null or empty text lets every item through.
 */
package com.lannefen.uploader.gui.listviews.model;

import com.lannefen.uploader.FileItem;

public class NameFilter {
    private String filterText;

    public NameFilter(String nameBegins) {
        // Lower-cased once here, so matches only has to lower the display name. Example: "IMG"
        // finds "holiday_img1.jpg".
        this.filterText = nameBegins == null ? "" : nameBegins.toLowerCase();
    }

    public boolean matches(FileItem item) {
        if (this.filterText.equals("")) {
            return true;
        }
        if (item.getDisplayName().toLowerCase().contains(this.filterText)) {
            return true;
        }
        return false;
    }

    public NameFilter() {
        this.filterText = "";
    }
}
