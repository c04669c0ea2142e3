/*
 * HTML editor kit that puts the pane's CSS rule on top of the default style sheet and hands out
 * factories for the custom paragraph and text views.
 */
package com.lannefen.uploader.gui.listviews;

import javax.swing.text.ViewFactory;
import javax.swing.text.html.StyleSheet;

final class ParagraphEditorKit extends javax.swing.text.html.HTMLEditorKit {

  private HtmlParagraphPane pane;

  private final StyleSheet styleSheet = new StyleSheet();

  public ParagraphEditorKit(HtmlParagraphPane pane) {
    super();
    this.pane = pane;
    styleSheet.addStyleSheet(super.getStyleSheet());
    styleSheet.addRule(pane.cssRule);
  }

  @Override
  public final ViewFactory getViewFactory() {
    return new ParagraphViewFactory(pane);
  }

  @Override
  public StyleSheet getStyleSheet() {
    // The field is still null while the superclass constructor runs, so a call from there gets the
    // default sheet.
    return styleSheet != null ? styleSheet : super.getStyleSheet();
  }

}
