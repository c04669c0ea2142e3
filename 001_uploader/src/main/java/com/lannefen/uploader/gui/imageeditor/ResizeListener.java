package com.lannefen.uploader.gui.imageeditor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Lays the preview out again, at the new size, when the editor dialog is resized. */
final class ResizeListener extends ComponentAdapter {
    private ImageEditorDialog dialog;

    ResizeListener(ImageEditorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void componentResized(ComponentEvent e) {
        this.dialog.view.layoutItem();
    }
}
