/*
 * Runnable that copies the pending text from the settings' text input into the caption of each
 * given item's image, then gives keyboard focus back to the list component. Items without an
 * image, and images whose status is Uploading, are left unchanged.
 */
package com.lannefen.uploader.gui.listviews;

import java.util.List;

import com.lannefen.uploader.ImageEvent;
import com.lannefen.uploader.ImageItem;
import com.lannefen.uploader.UploadStatus;

final class ApplyTextTask implements Runnable {
    private List items;
    private ViewDelegate view;

    ApplyTextTask(ViewDelegate delegate, List items) {
        this.view = delegate;
        this.items = items;
    }

    public final void run() {
        // Runs first, so the description row is set to -1 even when there is no pending text and
        // the method returns early.
        ViewDelegate.setDescriptionRow(this.view, -1);
        if(this.view.settings.textInput.getPendingText().isEmpty()) {
            return;
        }

        String text = this.view.settings.textInput.getPendingText().getValue();
        for(ImageEvent item : (List<ImageEvent>)this.items) {
            ImageItem image;
            if((image = item.getImage()) != null && image.getStatus() != UploadStatus.Uploading) {
                image.setCaption(text);
            }
        }

        this.view.listView.getComponent().requestFocusInWindow();
    }
}
