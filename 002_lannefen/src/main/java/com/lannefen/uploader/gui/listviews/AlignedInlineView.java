/*
 * Renders a run of HTML text that can take a fixed width and an alignment from an enclosing span,
 * and fits it into the pane. In a paragraph that is not multi-row, the text stays on one line. It
 * is cut with three dots where it runs past the pane width, counted from the end of earlier
 * sibling runs. In a multi-row paragraph, the run that RowsParagraphView marks as truncated gets
 * its last three characters turned into dots. getText records endOffset and textWidth, which later
 * siblings and paint read, so it must run before them.
 */
package com.lannefen.uploader.gui.listviews;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Enumeration;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;

final class AlignedInlineView extends javax.swing.text.html.InlineView {

  /**
   * Lower bound for the X span, taken from the span's width attribute. 0 means none, and any
   * positive value makes inRowsParagraph report false.
   */
  private float fixedWidth = 0f;
  private String align = "left";
  private float textWidth = 0f;
  /**
   * Set by RowsParagraphView on the views of a paragraph's last counted row; getText clears it
   * once the dots are written.
   */
  boolean truncated = false;

  private ParagraphViewFactory viewFactory;
  /**
   * End of the range last passed to getText. Later siblings compare it with their own p0 to decide
   * whether this run counts toward their start.
   */
  private int endOffset;

  public AlignedInlineView(ParagraphViewFactory viewFactory, javax.swing.text.Element elem) {
    super(elem);
    this.viewFactory = viewFactory;

    javax.swing.text.AttributeSet attributes = elem.getAttributes();
    Object span = attributes.getAttribute(HTML.Tag.SPAN);

    if (span != null && span instanceof SimpleAttributeSet) {
      try {

        SimpleAttributeSet attrs = (SimpleAttributeSet) span;
        Enumeration attrNames = attrs.getAttributeNames();
        while (attrNames.hasMoreElements()) {
          Object attrName = attrNames.nextElement();
          Object attrValue = attrs.getAttribute(attrName);
          if (!(attrValue instanceof javax.swing.text.AttributeSet)) {
            // Names and values are lower-cased, so WIDTH matches and an align of RIGHT compares
            // equal to right.
            String attrNameString = attrName.toString().toLowerCase();
            String attrValueString = attrValue.toString().toLowerCase();

            if (attrNameString.equals("width")) {
              // A px suffix is cut off before parsing, e.g. 120px becomes 120f.
              if (attrValueString.endsWith("px"))
                attrValueString = attrValueString.substring(0, attrValueString.indexOf("px"));
              fixedWidth = Float.valueOf(attrValueString);
            } else if (attrNameString.equals("align"))
              align = attrValueString;
          }
        }
      } catch (Exception e) {
        // malformed span attributes: keep the defaults
      }
    }
  }

  /**
   * Walks up from the given view to the nearest RowsParagraphView and returns whether it allows
   * more than one row. Returns false if there is no such ancestor or if this run has a fixed
   * width.
   */
  private boolean inRowsParagraph(javax.swing.text.View currentView) {
    if (fixedWidth <= 0f) {
      do {

        if (currentView instanceof RowsParagraphView)
          return ((RowsParagraphView) currentView).isMultiRow();

        if (currentView != null)
          currentView = currentView.getParent();
        else
          return false;

      } while (true);
    }

    return false;
  }

  /**
   * X spans are raised to the fixed width, so 30 px of text with a width of 80 still takes 80 px;
   * Y spans are left alone.
   */
  @Override
  public final float getMaximumSpan(int axis) {
    if (axis == javax.swing.text.View.X_AXIS)
      return Math.max(super.getMaximumSpan(axis), fixedWidth);
    else
      return super.getMaximumSpan(axis);
  }

  @Override
  public final float getMinimumSpan(int axis) {
    if (axis == javax.swing.text.View.X_AXIS)
      return Math.max(super.getMinimumSpan(axis), fixedWidth);
    else
      return super.getMinimumSpan(axis);
  }

  @Override
  public final float getPreferredSpan(int axis) {
    if (axis == javax.swing.text.View.X_AXIS)
      return Math.max(super.getPreferredSpan(axis), fixedWidth);
    else
      return super.getPreferredSpan(axis);
  }

  @Override
  public final javax.swing.text.Segment getText(int p0, int p1) {
    javax.swing.text.Segment segment = super.getText(p0, p1);

    // Out-of-range requests get the unmodified segment and leave endOffset and textWidth
    // unchanged.
    if (p0 < 0 || p0 > segment.array.length || p1 < 0 || p1 < p0 || p1 > segment.array.length)
      return segment;

    endOffset = p1;

    javax.swing.text.View currentView = super.getParent();

    if (!inRowsParagraph(currentView)) {
      // single line: cut the text with "..." where it runs past the pane width
      int top = 0;
      // Finds where this run starts by summing, for each earlier aligned run ending at or before
      // p0, the larger of its text and fixed width. It stops at this view or at the first sibling
      // of another kind.
      for (int i = 0; i < currentView.getViewCount(); i++) {
        javax.swing.text.View findedView = currentView.getView(i);
        if (findedView instanceof AlignedInlineView) {
          if (findedView == this)
            break;

          AlignedInlineView inlineAlignedView = (AlignedInlineView) findedView;
          if (p0 >= inlineAlignedView.endOffset)
            top += Math.max(inlineAlignedView.textWidth, inlineAlignedView.fixedWidth);
        } else
          break;
      }

      FontMetrics fontMetrics = viewFactory.pane.owner.getFontMetrics(super.getFont());

      // Nothing is cut when earlier runs already fill the pane width.
      if (top < viewFactory.pane.width) {
        if (fontMetrics.stringWidth(segment.toString()) > (viewFactory.pane.width - top)) {
          int width = 0;
          char[] buf = segment.array;
          int i = p0;
          // Grows the measured prefix, always counting three extra characters for the dots, until
          // it reaches the room left. With 10 px glyphs, 70 px free and text abcdefghij, the loop
          // stops at i = 5 and the text becomes abcde... followed by two spaces.
          while (width < (viewFactory.pane.width - top)) {
            width = fontMetrics.stringWidth(String.valueOf(buf, p0, i - p0 + 3));
            i++;
          }

          // At most three dots fit before p1, and the rest is blanked with spaces, so the run
          // keeps its length of p1 - p0.
          int k = Math.min(3, p1 - i);

          int j = 0;
          while (j < k) {
            buf[i++] = '.';
            j++;
          }

          while (i < p1) {
            buf[i] = ' ';
            i++;
          }
        }
      }

      // Measured after cutting; paint uses it for alignment and later siblings use it for their
      // start.
      textWidth = fontMetrics.stringWidth(segment.toString());
    } else if (truncated && segment.count > 1 && (p1 == segment.array.length || segment.array[p1] != '\n')) {
      // last visible row of a multi-row paragraph ends with "..."
      for (int i = 3; i > 0; i--) {
        // Only on a marked run whose row does not end in a newline; the flag is reset afterwards
        // so the dots are written once per marking.
        segment.array[p1 - i] = '.';
      }

      truncated = false;
    }

    return segment;
  }

  @Override
  public final void paint(Graphics g, Shape a) {
    // Shifts the text inside its box: with a 120 px box and 80 px of text, right moves it 40 px
    // and center 20 px, and any other value leaves it at the left. textWidth changes only on the
    // single-line path of getText.
    Rectangle r = new Rectangle(a.getBounds());
    int delta = 0;
    if (align.equals("right"))
      delta = (int) (r.width - textWidth);
    else if (align.equals("center"))
      delta = (int) (r.width - textWidth) / 2;
    r.translate(delta, 0);
    super.paint(g, r);
  }

  /**
   * Outside a multi-row paragraph, forbidding breaks keeps the run on one line so the dot cutting
   * in getText applies; inside one, normal line breaking is used.
   */
  @Override
  public final int getBreakWeight(int axis, float pos, float len) {
    if (!inRowsParagraph(super.getParent()))
      return javax.swing.text.View.BadBreakWeight;
    else
      return super.getBreakWeight(axis, pos, len);
  }

}
