/*
 * Fills an HTML template with a file item's details and shows it in a transparent panel of fixed
 * size. setDescription replaces bracketed placeholders with the item's values, keeps only the
 * template's <p> blocks, strips a rows attribute from blocks holding a sized span, and then swaps
 * in a new HtmlParagraphPane holding the result.
 */
package com.lannefen.uploader.gui.listviews;

import java.awt.Color;
import java.awt.Dimension;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JPanel;

import com.lannefen.uploader.FileItem;
import com.lannefen.uploader.ImageFile;
import com.lannefen.uploader.view.UploaderContext;

public final class FileDescriptionPanel extends JPanel {
	private final int width;
	private final int height;
	final UploaderContext context;
	private HtmlParagraphPane descriptionLabel;

	public FileDescriptionPanel(UploaderContext context, int width, int height) {
		super.setOpaque(false);
		this.context = context;

		this.width = width;
		this.height = height;
		super.setPreferredSize(new Dimension(this.width, this.height));
	}

	public final void setDescription(String descriptionHTML, FileItem item, Color focusColor, Color retColor) {
		String fileName;
		String size;
		String fileType;
		String date;
		String width_height;
		// These start as a non-breaking space, so an item that is not an ImageFile, or has no
		// custom name or user description, still fills its slot.
		String fileDescription = "&nbsp;";
		String fileTag = "&nbsp;";

		// With a null item the placeholders stay as written and only the <p> filtering below is
		// applied.
		if (item != null) {
			fileName = item.getDisplayName();
			size = item.getSizeLabel();
			date = item.getDateText();
			width_height = item.getDescription();
			fileType = item.getTypeName();
			if (item instanceof ImageFile) {
				fileDescription = ((ImageFile) item).getCustomName();
				if (fileDescription == null || fileDescription.length() == 0)
					fileDescription = "&nbsp;";
				else
					fileDescription = fileDescription.replace("\n", "<br>");
				fileTag = ((ImageFile) item).getUserDescription();
				if (fileTag == null || fileTag.length() == 0)
					fileTag = "&nbsp;";
				else
					fileTag = fileTag.replace("\n", "<br>");
			}

			// Placeholders match in any letter case, so [filename] and [FILENAME] are replaced as
			// well.
			Pattern pattern = Pattern.compile("\\[FileName\\]", Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(descriptionHTML);
			descriptionHTML = matcher.replaceAll(Matcher.quoteReplacement(fileName));
			pattern = Pattern.compile("\\[FileSize\\]", Pattern.CASE_INSENSITIVE);
			matcher = pattern.matcher(descriptionHTML);
			descriptionHTML = matcher.replaceAll(size.length() > 0 ? size : "&nbsp;");
			pattern = Pattern.compile("\\[FileType\\]", Pattern.CASE_INSENSITIVE);
			matcher = pattern.matcher(descriptionHTML);
			descriptionHTML = matcher.replaceAll(fileType.length() > 0 ? fileType : "&nbsp;");
			pattern = Pattern.compile("\\[DateModified\\]", Pattern.CASE_INSENSITIVE);
			matcher = pattern.matcher(descriptionHTML);
			descriptionHTML = matcher.replaceAll(date.length() > 0 ? date : "&nbsp");
			pattern = Pattern.compile("\\[Dimensions\\]", Pattern.CASE_INSENSITIVE);
			matcher = pattern.matcher(descriptionHTML);
			descriptionHTML = matcher.replaceAll(width_height.length() > 0 ? width_height : "&nbsp");
			pattern = Pattern.compile("\\[Description\\]", Pattern.CASE_INSENSITIVE);
			matcher = pattern.matcher(descriptionHTML);
			descriptionHTML = matcher.replaceAll(Matcher.quoteReplacement(fileDescription));
			pattern = Pattern.compile("\\[Tag\\]", Pattern.CASE_INSENSITIVE);
			matcher = pattern.matcher(descriptionHTML);
			descriptionHTML = matcher.replaceAll(Matcher.quoteReplacement(fileTag));
		}

		String s = descriptionHTML;

		// keep only the <p> blocks; an unclosed block leaves the remaining text as it is
		String returnText = "";
		// Example: "x<p>a</p>y<p>b</p>z" becomes "<p>a</p><p>b</p>"; text before, between and
		// after the blocks is dropped.
		String part = s;
		while (true) {
			if (!part.toLowerCase().contains("<p"))
				break;
			int begIndex = part.toLowerCase().indexOf("<p");
			int endIndex = part.toLowerCase().indexOf("</p");
			// No closing tag after the opening one (indexOf gives -1, or the close comes first):
			// the whole remaining text, including anything before the <p, is appended unchanged.
			if (endIndex <= begIndex) {
				returnText = returnText + part;
				break;
			}
			// Moves endIndex past the closing tag's '>' so the block includes the full </p>.
			endIndex += part.substring(endIndex, part.indexOf(">", endIndex) + 1).length();
			s = part.substring(begIndex, endIndex);
			// Since . does not match line breaks here, a block that spans several lines never
			// matches and keeps its rows attribute.
			Pattern pattern = Pattern.compile("<p\\s*.*\\s*rows\\s*=\\s*['\"]?.*", Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(s);
			if (matcher.matches()) {
				pattern = Pattern.compile(".*<span\\s*.*\\s*width\\s*=\\s*['\"]?.*", Pattern.CASE_INSENSITIVE);
				matcher = pattern.matcher(s);
				if (matcher.matches()) {
					// Only the first rows="n" attribute in the block is removed, with any
					// whitespace after it.
					pattern = Pattern.compile("rows\\s*=\\s*['\"]\\d*['\"]\\s*", Pattern.CASE_INSENSITIVE);
					matcher = pattern.matcher(s);
					s = matcher.replaceFirst("");
				}
			}
			returnText = returnText + s;
			part = part.substring(endIndex);
		}

		descriptionHTML = returnText;

		// Each call discards the previous pane and builds a new one with the given colors and the
		// panel's fixed size.
		super.removeAll();
		this.descriptionLabel = new HtmlParagraphPane(this, this, retColor, focusColor, this.width, this.height);
		this.descriptionLabel.setText(descriptionHTML);
		super.add(this.descriptionLabel);
	}
}
