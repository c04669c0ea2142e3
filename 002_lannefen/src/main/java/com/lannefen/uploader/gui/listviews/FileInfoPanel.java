/*
 * Shows a file's description as a fixed-size HTML pane built from a template. setDescription fills
 * the template's bracketed placeholders from the item and keeps only its paragraph blocks. It
 * drops the rows attribute from paragraphs that also hold fixed-width spans, then replaces the
 * panel's content with a new HtmlParagraphPane of the panel's size.
 */
package com.lannefen.uploader.gui.listviews;

import com.lannefen.uploader.ImageEvent;
import com.lannefen.uploader.ImageItem;
import com.lannefen.uploader.watermark.UploaderContext;

import java.awt.Color;
import java.awt.Dimension;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JPanel;

public final class FileInfoPanel extends JPanel {

    private final int width;
    private final int height;

    private HtmlParagraphPane editor;

    /**
     * HtmlParagraphPane reads the font from this context.
     */
    final UploaderContext context;

    public FileInfoPanel(UploaderContext context, int width, int height) {
        super.setOpaque(false);
        this.width = width;
        this.height = height;
        this.context = context;
        super.setPreferredSize(new Dimension(this.width, this.height));
    }

    public final void setDescription(String value, ImageEvent item, Color textColor,
            Color bgColor) {
        // With a null item the placeholders stay as written.
        if (item != null) {
            String content = "&nbsp;";
            String tag= "&nbsp;";

            // Description and tag come only from an ImageItem. Null, empty or non-ImageItem values
            // become a non-breaking space, and newlines become br tags so they show as line
            // breaks.
            if (item instanceof ImageItem) {
                content = ((ImageItem) item).getDescription();
                if (content == null || content.length() == 0) {
                    content = "&nbsp;";
                }
                content = content.replace("\n", "<br>");

                tag = (((ImageItem) item).getTag());
                if (tag == null || tag.length() == 0) {
                    tag = "&nbsp;";
                }
                tag = tag.replace("\n", "<br>");
            }

            // Placeholders match in any case, so [filename] works too. File name, description and
            // tag go through quoteReplacement so a $ or backslash in them is inserted literally.
            value = Pattern.compile("\\[FileName\\]", Pattern.CASE_INSENSITIVE).matcher(value)
                    .replaceAll(java.util.regex.Matcher.quoteReplacement(item.getFileName()));
            value = Pattern.compile("\\[FileSize\\]", Pattern.CASE_INSENSITIVE).matcher(value)
                    .replaceAll(item.getFileSize().length() > 0 ? item.getFileSize() : "&nbsp;");
            value = Pattern.compile("\\[FileType\\]", Pattern.CASE_INSENSITIVE).matcher(value)
                    .replaceAll(item.getFileType().length() > 0 ? item.getFileType() : "&nbsp;");
            value = Pattern.compile("\\[DateModified\\]", Pattern.CASE_INSENSITIVE).matcher(value)
                    .replaceAll(item.getDateModified().length() > 0 ? item.getDateModified() : "&nbsp");
            value = Pattern.compile("\\[Dimensions\\]", Pattern.CASE_INSENSITIVE).matcher(value)
                    .replaceAll(item.getDimensions().length() > 0 ? item.getDimensions() : "&nbsp");
            value = Pattern.compile("\\[Description\\]", Pattern.CASE_INSENSITIVE).matcher(value)
                    .replaceAll(java.util.regex.Matcher.quoteReplacement(content));
            value = Pattern.compile("\\[Tag\\]", Pattern.CASE_INSENSITIVE).matcher(value)
                .replaceAll(java.util.regex.Matcher.quoteReplacement(tag));
        }

        String contents = value;
        String modified = contents;
        String pText = "";

        // Copies each block from its <p to the > of the next closing tag. Text before a block or
        // after the last one is dropped, and a template with no <p gives empty content. If the
        // first closing tag does not come after the first opening one, the whole remainder is
        // appended as is.
        while (modified.toLowerCase().contains("<p")) {
            int tStart = modified.toLowerCase().indexOf("<p");
            int tEnd = modified.toLowerCase().indexOf("</p");
            if (tEnd <= tStart) {
                pText += modified;
                break;
            }

            int nEnd = tEnd + modified.substring(tEnd, modified.indexOf(">", tEnd) + 1).length();
            String tPar = modified.substring(tStart, nEnd);

            // a paragraph with both a rows limit and fixed-width spans loses its rows attribute
            Matcher tPRowsMatcher = Pattern.compile("<p\\s*.*\\s*rows\\s*=\\s*['\"]?.*",
                    Pattern.CASE_INSENSITIVE).matcher(tPar);
            if (tPRowsMatcher.matches()) {
                Matcher tSpanWidthMatcher = Pattern.compile(".*<span\\s*.*\\s*width\\s*=\\s*['\"]?.*",
                        Pattern.CASE_INSENSITIVE).matcher(tPar);
                if (tSpanWidthMatcher.matches()) {
                    // Removes the first quoted rows value and its trailing spaces, e.g. <p
                    // rows="2"><span width="80"> becomes <p ><span width="80">. The paragraph then
                    // counts as single-line and its spans are cut to the pane width.
                    String tPRowsReplace = Pattern.compile("rows\\s*=\\s*['\"]\\d*['\"]\\s*", Pattern.CASE_INSENSITIVE)
                            .matcher(tPar).replaceFirst("");
                    tPar = tPRowsReplace;
                }
            }
            pText += tPar;
            modified = modified.substring(nEnd);
        }

        contents = pText;

        // Each call replaces the previous pane, because the colours are fixed in the pane's CSS
        // rule when it is built.
        super.removeAll();
        editor = new HtmlParagraphPane(this, this, bgColor, textColor, width, height);
        editor.setText(contents);
        super.add(editor);
    }

}
