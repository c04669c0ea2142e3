package com.lannefen.uploader.gui.resize;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Area;

import javax.swing.JPanel;

/**
 * Lies over the image on the host and darkens the part of it outside the resize border, so the
 * area the border keeps stands out; mouse input passes through to the host.
 */
final class OutlinePanel extends JPanel {
    private final GripPanel gripPanel;

    OutlinePanel(GripPanel gripPanel) {
        super(null);
        this.gripPanel = gripPanel;
        this.setOpaque(false);
    }

    @Override
    protected final void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D) g.create();
        Area outside = new Area(new Rectangle(0, 0, this.getWidth(), this.getHeight()));
        Rectangle border = this.gripPanel.getBounds();
        border.translate(-this.getX(), -this.getY());
        outside.subtract(new Area(border));
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5F));
        g2d.setColor(Color.black);
        g2d.fill(outside);
        g2d.dispose();
    }

    @Override
    public final boolean contains(int x, int y) {
        return false;
    }
}
