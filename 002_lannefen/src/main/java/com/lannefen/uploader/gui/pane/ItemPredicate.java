/*
 * Declares a single yes-or-no test on an image event, which filters implement.
 */
package com.lannefen.uploader.gui.pane;

import com.lannefen.uploader.ImageEvent;

interface ItemPredicate {
    boolean accepts(ImageEvent itemevent);
}
