package com.lannefen.uploader.gui.listviews;

import javax.swing.text.ViewFactory;

final class ParagraphEditorKit extends javax.swing.text.html.HTMLEditorKit {

  private HtmlParagraphPane pane;

  public ParagraphEditorKit(HtmlParagraphPane pane) {
    super();
    this.pane = pane;
    super.getStyleSheet().addRule(pane.cssRule);
  }

  @Override
  public final ViewFactory getViewFactory() {
    return new ParagraphViewFactory(pane);
  }

}
