/*
 * Chooses views for HTML elements: text content becomes AlignedInlineView, paragraphs become
 * RowsParagraphView, and every other element goes to the standard HTML factory. The pane it holds
 * gives those views its size, owner and background.
 */
package com.lannefen.uploader.gui.listviews;

import javax.swing.text.AbstractDocument;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;

final class ParagraphViewFactory extends javax.swing.text.html.HTMLEditorKit.HTMLFactory
      implements javax.swing.text.ViewFactory {

    final HtmlParagraphPane pane;

    public ParagraphViewFactory(HtmlParagraphPane pane) {
      super();
      this.pane = pane;
    }

    @Override
    public final javax.swing.text.View create(javax.swing.text.Element elem) {

    	javax.swing.text.AttributeSet attrs = elem.getAttributes();

    	Object elementName = attrs.getAttribute(AbstractDocument.ElementNameAttribute);
    	// Elements with an explicit element name are not looked up by tag and fall through to the
    	// default factory.
    	Object o = (elementName != null) ? null : attrs.getAttribute(StyleConstants.NameAttribute);

      if (o instanceof HTML.Tag) {
      	HTML.Tag kind = (HTML.Tag) o;
        if (kind == HTML.Tag.CONTENT) {
          return new AlignedInlineView(this, elem);
        } else if (kind == HTML.Tag.P) {
          return new RowsParagraphView(this, elem);
        }
      }

      return super.create(elem);
    }

}
