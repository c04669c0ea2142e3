/*
 * A list view component that keeps its own hover state; ViewDelegate tells it when the pointer
 * leaves the items.
 */
package com.lannefen.uploader.gui.listviews;

interface HoverAwareView {
    void hoverCleared();
}
