/*
 * Read-only HTML pane of fixed size whose paragraphs take the context font and the given text
 * colour through one CSS rule for p. Its owner, background, width and height are read by the
 * custom views during layout, cutting and painting.
 */
package com.lannefen.uploader.gui.listviews;

final class HtmlParagraphPane extends javax.swing.JEditorPane {

  final java.awt.Component owner;
  final java.awt.Color background;
  final int width;
  final int height;

  final String cssRule;

  public HtmlParagraphPane(FileDescriptionPanel panel, java.awt.Component owner,
      java.awt.Color background, java.awt.Color textColor, int width,
      int height) {
    this.owner = owner;
    this.background = background;
    this.width = width;
    this.height = height;

    java.awt.Font f = (panel.context
        .getFont());

    // Alpha is dropped and no # is added: opaque red gives ff0000.
    String textColorHex = Integer.toHexString(textColor.getRGB() & 0x00FFFFFF);

    cssRule = (new StringBuilder())
      .append("p{ font-family: ")
      .append(f.getFamily()).append("; ")
      .append("font-size: ").append(f.getSize()).append("pt; margin: 1 0; ")
      .append("font-style: ").append(f.isItalic() ? "italic" :  "normal").append(";")
      .append("font-weight: ").append(f.isBold() ? "bold" :  "normal").append("; ")
      .append("width: ").append(this.width).append("; ")
      .append("color: ").append(textColorHex).append("}")
      .toString();

    super.setBackground(this.background);
    super.setBorder(null);
    super.setEditable(false);
    super.setPreferredSize(new java.awt.Dimension(this.width, this.height));
    super.setMaximumSize(new java.awt.Dimension(this.width, this.height));
    super.setMinimumSize(new java.awt.Dimension(this.width, this.height));
    super.setContentType("text/html");
    // The CSS rule has to exist before the kit is built, since ParagraphEditorKit adds it to its
    // style sheet in its constructor.
    super.setEditorKit(new ParagraphEditorKit(this));
  }

}
