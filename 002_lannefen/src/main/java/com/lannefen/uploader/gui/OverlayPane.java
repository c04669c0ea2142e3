/*
 * Transparent overlay that paints a fixed text in a translucent red box at its bottom-right
 * corner; because contains always returns false, mouse input reaches whatever lies beneath it. The
 * font and box are measured on the first paint and cached, so later font changes are ignored.
 */
package com.lannefen.uploader.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.TextLayout;

import javax.swing.JPanel;

public final class OverlayPane extends JPanel {

    private Font font;

    private String text;

    private Point textOffset;

    private Rectangle textBox;

    public OverlayPane(final String text) {
        super(null);
        setOpaque(false);
        this.text = text;
    }

    @Override
    protected final void paintComponent(final Graphics g0) {
        Graphics2D g = (Graphics2D) g0;

        if (textOffset == null) {
            font = getFont().deriveFont(Font.BOLD, 27.0f);
            TextLayout layout = new TextLayout(text, font, g.getFontRenderContext());
            Rectangle box = layout.getBounds().getBounds();
            textBox = (Rectangle) box.clone();
            // Pads the text bounds by 20 on each side horizontally and by 10 on each side
            // vertically, so textOffset.x comes out as 20.
            textBox.grow(20, 10);
            // center box
            textOffset = new Point();
            textOffset.x = (textBox.width - box.width) / 2;
            // Example: with text bounds 20 high, the box is 40 high and y = 27 + 13 / 3 = 31.
            textOffset.y = font.getSize() + (textBox.height - font.getSize()) / 3;
        }

        int x = getWidth() - textBox.width - 2;
        int y = getHeight() - textBox.height - 2;

        g.setColor(Color.RED);
        // The 0.4 alpha composite stays set, so the white text is drawn translucent too.
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4f));
        g.fillRect(x, y, textBox.width, textBox.height);
        g.setColor(Color.white);
        g.setFont(font);

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.drawString(text, x + textOffset.x, y + textOffset.y);
    }

    @Override
    public final boolean contains(final int x, final int y) {
        return false;
    }
}
