/*
 * Turns the image and the crop selection a quarter turn together. The selection and host size are
 * read before the model rotates and notifies its listeners. The rectangle is then turned within
 * that size and set back once the viewport has swapped orientation.
 */
package com.lannefen.uploader.gui.imageeditor;

import com.lannefen.uploader.gui.resize.RectangleIntersector;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RotateListener implements ActionListener {
    private ImageEditorDialog dialog;

    RotateListener(ImageEditorDialog c) {
        this.dialog = c;
    }

    public final void actionPerformed(ActionEvent e) {
        RectangleIntersector bounds = this.dialog.view.getViewport().getRect();
        Dimension dimension = this.dialog.view.getHostSize();
        this.dialog.view.getItem().rotate(90);
        bounds.rotateWithin(90, dimension);
        this.dialog.view.getViewport().swapOrientation();
        this.dialog.view.getViewport().setBounds(bounds);
    }
}
