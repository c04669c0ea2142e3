package com.lannefen.uploader.gui.resize;

import com.lannefen.uploader.view.UploaderContext;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * The component that shows an image under a resizable border: the ResizeController adds its panels
 * to it, listens to its mouse and maps between the image and the rectangle the image takes on it.
 */
public interface ResizeHost {
    UploaderContext getUploaderContext();

    /** Where the image is drawn, in host coordinates. */
    RectangleIntersector getHostRect();

    /** The unzoomed size of the image. */
    Dimension getHostSize();

    Component add(Component component);

    void remove(Component component);

    void repaint();

    void addMouseListener(MouseListener listener);

    void addMouseMotionListener(MouseMotionListener listener);
}
