/*
 * Panel painted with a vertical gradient between two colours, with a one-pixel border line along
 * its bottom edge.
 */
package com.lannefen.uploader.gui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class GradientPanel extends JPanel {
    protected final Color startColor, endColor;
    private final Color borderColor;
    private BufferedImage cachedImage = null;

    /**
     * Renders the gradient into an image only one pixel wide; paintComponent stretches it across
     * the panel's width.
     */
    protected static BufferedImage createGradientImage(int height, Color topColor, Color bottomColor) {
        BufferedImage gradientImage = new BufferedImage(1, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D imageGraphics = gradientImage.createGraphics();
        GradientPaint paint = new GradientPaint(0, 0, topColor, 0, height, bottomColor);
        imageGraphics.setPaint(paint);
        imageGraphics.fillRect(0, 0, 1, gradientImage.getHeight());
        imageGraphics.dispose();

        return gradientImage;
    }

    /**
     * Constructs a new GradientPanel
     *
     * @param startColor the color at the top
     * @param endColor the color at the bottom
     */
    public GradientPanel(Color startColor, Color endColor, Color borderColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.borderColor = borderColor;
    }

    /**
     * Draws panel.
     */
    protected void paintComponent(Graphics g) {
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);

        // Nearest-neighbour interpolation, set above, copies the single column across the width
        // without blending.
        g.drawImage(getGradientImage(), 0, 0, getWidth(), getHeight(), null);
        g.setColor(borderColor);
        // The line is drawn on the bottom row, y = height - 1, so it sits inside the panel.
        g.drawLine(0, getHeight()-1, getWidth()-1,getHeight()-1);
    }

    protected BufferedImage getGradientImage() {
        // Built once, at the panel height of the first paint, and reused on later paints;
        // drawImage scales it to the current size.
        if (cachedImage == null) {
            cachedImage = createGradientImage(getHeight(), startColor, endColor);
        }
        return cachedImage;
    }
}
