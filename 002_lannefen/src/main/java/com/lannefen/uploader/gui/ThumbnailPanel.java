/*
 * Paints one image item's thumbnail, scaled to fit and centred, or the item's icon when no
 * thumbnail comes back. setSource only records the item and its rotation and clears the cached
 * image. The thumbnail is then fetched lazily on the next paint, at the panel's size at that
 * moment, and reused afterwards, while resizing and rotating are redone on every paint.
 */
package com.lannefen.uploader.gui;
import com.lannefen.uploader.util.FitMode;
import com.lannefen.uploader.util.ResampleQuality;

import com.lannefen.uploader.ImageFile;
import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.imaging.ImageUtils;
import com.lannefen.uploader.util.CommonUtils;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * A simple label control used to display thumbnail for an image.
 */
public final class ThumbnailPanel extends JLabel {

    public static final long serialVersionUID = 1L;

    /**
     * Rotation of the source at the time it was set.
     */
    private int zoom;

    /**
     * Used to store the properties of the thumbnail for this control.
     */
    private ImageFile source = null;

    /**
     * Image loaded from the source.
     */
    private BufferedImage sourceImage = null;

    /** The scaled and rotated image. */
    private BufferedImage scaledImage = null;

    /**
     * Set thumbnail source to display for this control.
     * 
     * @param source Thumbnail to retrieve image and rotation for the control.
     */
    public final void setSource(final ImageFile source) {
        // Items are compared by reference, so setting the same item again keeps the cached image
        // and the recorded rotation.
        if (this.source != source) {
            this.source = source;
            // zoom keeps the rotation at the time the item was set, and paint rotates by the
            // difference from the item's current rotation.
            if (this.source != null)
                this.zoom = this.source.getRotation();

            sourceImage = null;
            this.repaint();
        }
    }

    /** 
     * Update image before painting the control; falls back to the source icon when no image is available.
     */
    @Override
    public final void paint(final Graphics g) {
        Dimension size = getSize();
        g.setColor(getBackground());
        g.fillRect(0, 0, size.width, size.height);
        if (this.source == null)
            return;

        if (this.sourceImage == null) {
            // Fetched only once per source, so later size changes reuse this image and only
            // rescale it.
            this.sourceImage = this.source.getScaledThumbnail(new Dimension(size.width, size.height));
            this.scaledImage = this.sourceImage;
        }

        if (this.sourceImage != null) {
            Dimension newSize = ImageUtils.computeBoundedDimension(FitMode.Fit, this.source.getRotation(), size, new Dimension(this.sourceImage
                    .getWidth(), this.sourceImage.getHeight()));
            this.scaledImage = ImageUtils.resizeImage(this.sourceImage, newSize.width, newSize.height, ResampleQuality.Medium);
            // Example: zoom 90 and a current rotation of 180 give a difference of 90, which is
            // passed through AppLog.rotationFor.
            this.scaledImage = ImageUtils.rotateImage(this.scaledImage, CommonUtils.normalizeAngle(source.getRotation() - zoom));
            // Centring example: a panel 100 wide and an image 80 wide give x = 10.
            int x = (size.width - this.scaledImage.getWidth()) / 2;
            int y = (size.height - this.scaledImage.getHeight()) / 2;
            g.drawImage(scaledImage, x, y, null);
        } else {
            Dimension currentSize = getSize();
            int minSide = Math.min(currentSize.width, currentSize.height);
            Icon icon;
            // The large icon needs both sides to be at least 32; a 48×24 panel has minSide 24 and
            // gets the small icon.
            if (minSide >= 32 && this.source.getLargeIcon() != null)
                icon = this.source.getLargeIcon();
            else
                icon = this.source.getSmallIcon();
            if (icon != null) {
                Point point = new Point((getWidth() - icon.getIconWidth()) / 2,
                        (getHeight() - icon.getIconHeight()) / 2);
                icon.paintIcon(this, g, point.x, point.y);
            }
        }
    }
}
