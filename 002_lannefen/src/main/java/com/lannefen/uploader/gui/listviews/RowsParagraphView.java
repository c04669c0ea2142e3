/*
 * Lays out an HTML paragraph whose height is limited by a rows attribute and by the pane height.
 * The Y span is the height of the first rows lines that still fit below earlier paragraphs, worked
 * out once and cached. The text view of the last counted line is marked, so AlignedInlineView ends
 * it with dots. Painting fills the pane background around the paragraph down to the pane height.
 */
package com.lannefen.uploader.gui.listviews;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

final class RowsParagraphView extends javax.swing.text.html.ParagraphView {

  private int rows = 1;
  private int accumulatedSpan = 0;
  private ParagraphViewFactory viewFactory;

  public RowsParagraphView(ParagraphViewFactory viewFactory, javax.swing.text.Element elem) {
    super(elem);
    this.viewFactory = viewFactory;
    javax.swing.text.AttributeSet attrs = elem.getAttributes();
    // RowsAttributeKey equals any key whose text is rows in any case.
    Object rowsAttr = attrs.getAttribute(new RowsAttributeKey(this));
    try {
      rows = Integer.valueOf(rowsAttr.toString()).intValue();
    } catch (Exception e) {
      // missing or non-numeric rows attribute: keep a single row
    }
  }

  public final boolean isMultiRow() {
    if (rows > 1)
      return true;
    return false;
  }

  @Override
  public final float getAlignment(int axis) {
    if (axis == javax.swing.text.View.X_AXIS)
      return 0.0f;
    else
      return super.getAlignment(axis);
  }

  @Override
  public final float getMaximumSpan(int axis) {

    if (axis == javax.swing.text.View.X_AXIS)
      return super.getMaximumSpan(axis);

    int top = 0;
    // Sums the cached heights of earlier paragraph siblings, stopping at this view or at the first
    // sibling of another kind.
    for (int i = 0; i < getParent().getViewCount(); i++) {

      javax.swing.text.View v = getParent().getView(i);

      if (v instanceof RowsParagraphView) {
        if (v == this)
          break;
        top += ((RowsParagraphView) v).accumulatedSpan;
      } else {
        break;
      }
    }

    // height of the first rows lines, as far as they still fit into the pane
    if (accumulatedSpan == 0) {
      // Runs only while the cache is 0, so later calls return the first result. With rows = 3, 15
      // px lines, a 40 px pane and nothing above, the total goes 15, then 30, and 45 is not below
      // 40, so 30 is kept.
      for (int k = 0; k < rows; k++) {

        float biggestY;

        if (k < getViewCount()) {
          javax.swing.text.View view = getView(k);
          biggestY = view.getMaximumSpan(axis);
          if (k == rows - 1)
            markOverflow(view);
        } else {
          // With fewer lines than rows, the last line's height is counted again for each missing
          // one.
          javax.swing.text.View view = getView(getViewCount() - 1);
          biggestY = view.getMaximumSpan(axis);
        }

        if ((top + accumulatedSpan + biggestY) < viewFactory.pane.height)
          accumulatedSpan += biggestY;
      }

    }

    return accumulatedSpan;
  }

  @Override
  public final float getPreferredSpan(int axis) {
    // Both axes prefer the maximum; on Y this triggers the height calculation.
    return getMaximumSpan(axis);
  }

  /**
   * Searches the view tree depth-first and flags each AlignedInlineView it meets without
   * descending into it.
   */
  private void markOverflow(javax.swing.text.View view) {
    if (view instanceof AlignedInlineView) {
      AlignedInlineView alignedInlineView = (AlignedInlineView) view;
      alignedInlineView.truncated = true;
      return;
    }

    if (view == null)
      return;

    for (int i = 0; i < view.getViewCount(); i++) {
      markOverflow(view.getView(i));
    }

  }

  @Override
  public final void paint(Graphics g, Shape a) {
    if (a instanceof Rectangle) {
      Rectangle r = (Rectangle) a;
      g.setColor(viewFactory.pane.background);
      // Clears the full pane height before painting so older content does not show, then repaints
      // the area below the paragraph to cover anything drawn past its bounds.
      g.fillRect(r.x, r.y, r.width, viewFactory.pane.height);
      super.paint(g, r);
      g.setColor(viewFactory.pane.background);
      g.fillRect(r.x, r.y + r.height, r.width, viewFactory.pane.height - r.height);
    } else
      super.paint(g, a);
  }

}
