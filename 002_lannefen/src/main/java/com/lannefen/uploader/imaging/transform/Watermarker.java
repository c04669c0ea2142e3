/*
 * Draws a text and/or image watermark onto YCbCr image stripes as they stream through, then
 * forwards every stripe to the consumers. onImageInfo renders the text once into an ARGB image and
 * places text and image in whole-image coordinates. onRaster tests each stripe against the union
 * of those bounds and paints only the stripes that overlap it, shifting the drawing up by the rows
 * already passed. The header goes downstream with the first stripe, and rowsEmitted ties each
 * stripe to its row, so stripes must arrive top to bottom.
 */
package com.lannefen.uploader.imaging.transform;

import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.imaging.pipeline.JpegColorSpace;
import com.lannefen.uploader.imaging.pipeline.ImageConsumer;
import com.lannefen.uploader.imaging.pipeline.ImageInfo;
import com.lannefen.uploader.imaging.pipeline.ImagePipeline;
import com.lannefen.uploader.view.Watermark;
import com.lannefen.uploader.util.CommonUtils;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.WritableRaster;

public final class Watermarker extends ImagePipeline implements ImageConsumer {

    /**
     * Null when no watermark is wanted, including inactive settings that the constructor drops;
     * every drawing step checks it.
     */
    private Watermark settings;
    private int rowsEmitted;
    private ImageInfo source;
    /**
     * Pre-rendered text with its background, fill and outline, alpha already applied; null when
     * the settings have no text.
     */
    private BufferedImage textImage;
    private boolean headerPending;
    /**
     * Union of the text and image rectangles in whole-image coordinates, used to skip stripes the
     * watermark does not touch.
     */
    private Rectangle watermarkBounds;
    /**
     * watermarkOrigin holds the top-left of the image watermark and imageOrigin the top-left of
     * the rendered text, both in whole-image coordinates.
     */
    private Point watermarkOrigin;
    private Point imageOrigin;

    public Watermarker(Watermark settings) {
        this.settings = settings;
        if (this.settings != null && !this.settings.isActive())
            this.settings = null;
    }

    public final void onImageInfo(ImageInfo info) {
        source = info;
        headerPending = true;
        rowsEmitted = 0;

        if (settings != null) {
            textImage = null;
            if (settings.hasText()) {
                // The 1x1 scratch image only supplies a Graphics2D for font metrics, so the text
                // can be measured before its real canvas is sized.
                BufferedImage tim = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
                Graphics2D tg = tim.createGraphics();
                tg.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                int fontStyle = Font.PLAIN;
                if (settings.isBold())
                    fontStyle |= Font.BOLD;
                if (settings.isItalic())
                    fontStyle |= Font.ITALIC;
                Font font;

                try
                {
                    font = new Font(settings.getFontName(), fontStyle, settings.getFontSize());
                }
                catch (Exception ex)
                {
                    // If building the requested font throws, the default font's family is used
                    // with the same style and size.
                    font = new Font(tg.getFont().getName(), fontStyle, settings.getFontSize());
                }

                tg.setFont(font);

                Rectangle2D stringBounds = tg.getFontMetrics().getStringBounds(settings.getText(), tg);

                int backgroundMarginWidth = settings.hasBackground() ? settings.getBackgroundMarginWidth() : 0, backgroundMarginHeight = settings.hasBackground() ? settings.getBackgroundMarginHeight() : 0;
                // The canvas is the string bounds plus a margin on each side, hence the shift by
                // one, which doubles it: a 300x40 string with 8x4 margins gives 316x48. Without a
                // background both margins are zero.
                textImage = new BufferedImage((int) Math.ceil(stringBounds.getWidth()) + (backgroundMarginWidth << 1), (int) Math.ceil(stringBounds.getHeight()) + (backgroundMarginHeight << 1), BufferedImage.TYPE_INT_ARGB);

                Graphics2D token = textImage.createGraphics();
                token.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                // Percent opacity is mapped to an alpha of 0-255 and rounded in withAlpha: 50
                // gives 127.5, stored as 128.
                float opacity = 255.0f * (settings.getOpacity() / 100.0f);

                if (settings.hasBackground())
                {
                    token.setColor(withAlpha(settings.getBackgroundColor(), opacity));
                    token.fillRect(0, 0, textImage.getWidth(), textImage.getHeight());
                }

                if (settings.hasFillColor())
                {
                    int underY = settings.isUnderlined() ? 2 : 0;
                    token.setFont(font);
                    token.setColor(withAlpha(settings.getFillColor(), opacity));
                    // The baseline is put fontSize pixels below the top margin, and the underline
                    // runs 2 pixels under that baseline.
                    token.drawString(settings.getText(), backgroundMarginWidth, settings.getFontSize() + backgroundMarginHeight);
                    if (settings.isUnderlined())
                        token.drawLine(backgroundMarginWidth, settings.getFontSize() + underY + backgroundMarginHeight, (int) Math.round(stringBounds.getWidth()) + backgroundMarginWidth, settings.getFontSize() + underY + backgroundMarginHeight);
                }

                if (settings.hasOutline())
                {
                    // The outline uses the same font and baseline as the fill, turned into a Shape
                    // so it can be stroked at the configured width.
                    FontRenderContext frc = new FontRenderContext(null, false, false);
                    TextLayout textTl = new TextLayout(settings.getText(), font, frc);
                    Shape outline = textTl.getOutline(AffineTransform.getTranslateInstance(backgroundMarginWidth, settings.getFontSize() + backgroundMarginHeight));

                    token.setColor(withAlpha(settings.getOutlineColor(), opacity));
                    token.setStroke(new BasicStroke(settings.getOutlineWidth()));
                    token.draw(outline);
                }
                token.dispose();

                tg.dispose();
            }

            // MAX_VALUE marks a coordinate that was not computed; in the center and remaining
            // cases it stays for a missing text or image, which is then not drawn.
            int imageX = Integer.MAX_VALUE, textX = Integer.MAX_VALUE;
            switch (settings.getPosition()) {
                case TopLeft:
                case CenterLeft:
                case BottomLeft:
                    imageX = textX = settings.getOffsetX();
                    break;

                case TopCenter:
                case Center:
                case BottomCenter:
                    if (settings.getImage() != null)
                        imageX = (source.width - settings.getImage().getWidth()) / 2 + settings.getOffsetX();
                    if (textImage != null)
                        textX = (source.width - textImage.getWidth()) / 2 + settings.getOffsetX();
                    break;

                // Remaining positions measure offsetX inward from the right edge: width 1000, text
                // 200 wide and offset 10 put the text at x 790.
                default:
                    if (settings.getImage() != null)
                        imageX = source.width - settings.getImage().getWidth() - settings.getOffsetX();
                    if (textImage != null)
                        textX = source.width - textImage.getWidth() - settings.getOffsetX();
                    break;
            }

            int imageY = Integer.MAX_VALUE, textY = Integer.MAX_VALUE;
            switch (settings.getPosition()) {
                case TopLeft:
                case TopCenter:
                case TopRight:
                    imageY = textY = settings.getOffsetY();
                    break;

                case CenterLeft:
                case Center:
                case CenterRight:
                    if (settings.getImage() != null)
                        imageY = (source.height - settings.getImage().getHeight()) / 2 + settings.getOffsetY();
                    if (textImage != null)
                        textY = (source.height - textImage.getHeight()) / 2 + settings.getOffsetY();
                    break;

                // Remaining positions measure offsetY upward from the bottom edge.
                default:
                    if (settings.getImage() != null)
                        imageY = source.height - settings.getImage().getHeight() - settings.getOffsetY();
                    if (textImage != null)
                        textY = source.height - textImage.getHeight() - settings.getOffsetY();
                    break;
            }

            Rectangle textBounds = null;
            Rectangle imageBounds = null;

            if (textImage != null) {
                imageOrigin = new Point(textX, textY);
                textBounds = new Rectangle(textX, textY, textImage.getWidth(),
                        textImage.getHeight());
            }

            if (settings.getImage() != null) {
                watermarkOrigin = new Point(imageX, imageY);
                imageBounds = new Rectangle(imageX, imageY, settings.getImage().getWidth(), settings.getImage().getHeight());
            }

            // With both text and image the bounds cover both; with only one, its rectangle is used
            // alone.
            if(textBounds != null) {
                if(imageBounds != null) {
                    watermarkBounds = textBounds.union(imageBounds);

                } else {
                    watermarkBounds = textBounds;
                }

            } else {
                watermarkBounds = imageBounds;
            }
        }
    }

    /**
     * Keeps the color's RGB and replaces its alpha with the rounded opacity.
     */
    private static Color withAlpha(Color baseColor, float opacity) {
        return new Color(baseColor.getRed(), baseColor.getGreen(), baseColor.getBlue(), Math.round(opacity));
    }

    public final void onRaster(WritableRaster src) {
        if (source == null)
            throw new RuntimeException("Invalid internal state. Watermarker object is used without initialization.");
        // Only YCbCr stripes are watermarked; other stripes are passed on unchanged.
        if(source.colorSpace == JpegColorSpace.YCbCr) {
            if (src == null)
                throw new RuntimeException("null argument!");

            if (src.getHeight() + rowsEmitted > source.height)
                throw new RuntimeException("invalid argument value - stripe is too large.");
            if (src.getWidth() != source.width)
                throw new RuntimeException("invalid argument value - stripe width differs from width of the source image.");

            if (settings != null) {
                // The stripe's rectangle in whole-image coordinates starts at row rowsEmitted.
                Rectangle srcRect = new Rectangle(0, rowsEmitted, source.width, src.getHeight());

                if (srcRect.intersects(watermarkBounds)) {
                    ColorSpace sRgbSpace = ColorSpace.getInstance(ColorSpace.CS_sRGB);
                    ComponentColorModel colorModel = new ComponentColorModel(sRgbSpace, false, false, Transparency.OPAQUE, DataBuffer.TYPE_BYTE);
                    // The stripe raster itself is wrapped in an opaque three-component byte image,
                    // so drawing writes straight into the stripe's pixels.
                    BufferedImage image = new BufferedImage(colorModel, src, false, null);
                    Graphics2D g2d = image.createGraphics();
                    if (settings.getImage() != null) {
                        // The image watermark gets its opacity from an alpha composite, set only
                        // below 100; the text already carries its alpha from onImageInfo.
                        int opacity = settings.getOpacity();
                        if (opacity < 100)
                            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opacity / 100.0f));
                        // Subtracting rowsEmitted turns whole-image y into stripe y: a watermark
                        // at y 950 on a stripe starting at row 900 is drawn at 50, and parts
                        // outside the stripe are clipped.
                        g2d.drawImage(settings.getImage(), watermarkOrigin.x, watermarkOrigin.y - rowsEmitted, null);
                    }

                    if (textImage != null)
                        g2d.drawImage(textImage, imageOrigin.x, imageOrigin.y - rowsEmitted, textImage.getWidth(), textImage.getHeight(), null);

                    g2d.dispose();

                    src = image.getRaster();
                    CommonUtils.checkInterrupted();
                }
            }
        }
        forwardRaster(src);
        // Counted after forwarding and for every stripe, watermarked or not, so the next stripe's
        // position stays correct.
        rowsEmitted += src.getHeight();
    }

    private void forwardRaster(WritableRaster src) {
        // The header reaches consumers only with the first stripe; onImageInfo resets the flag for
        // each new image.
        if (headerPending) {
            headerPending = false;
            for (ImageConsumer consumer: getConsumers())
                consumer.onImageInfo(source);
        }

        for (ImageConsumer consumer: getConsumers())
            consumer.onRaster(src);
    }
}
