package com.lannefen.uploader.gui.imageeditor;

import com.lannefen.uploader.gui.imageeditor.geometry.Bounds;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RotateListener implements ActionListener {
    private ImageEditorDialog dialog;

    RotateListener(ImageEditorDialog c) {
        this.dialog = c;
    }

    public final void actionPerformed(ActionEvent e) {
        Bounds bounds = this.dialog.view.getCropTool().getSelection();
        Dimension dimension = this.dialog.view.getDisplaySize();
        this.dialog.view.getModel().rotate(90);
        bounds.rotate(90, dimension);
        this.dialog.view.getCropTool().clearSelection();
        this.dialog.view.getCropTool().setSelection(bounds);
    }
}
