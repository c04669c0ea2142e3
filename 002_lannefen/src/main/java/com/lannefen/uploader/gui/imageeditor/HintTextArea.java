/*
 * Turns a word-wrapping text area into one that shows a placeholder hint while it is empty and not
 * focused. The hint is real document text, drawn in italics and in the hint colour. The
 * showingHint flag marks that state, and while it is set getText reports an empty string.
 * HintFocusListener calls showHint on focus changes, and dialogHelper reloads the hint text
 * through onFlagsChanged.
 */
package com.lannefen.uploader.gui.imageeditor;

import com.lannefen.uploader.gui.FocusFlagsListener;
import com.lannefen.uploader.gui.LimitedLengthDocument;
import com.lannefen.uploader.watermark.UploaderContext;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JTextArea;

/**
 * JTextArea that can show a short hint.
 */
public final class HintTextArea extends JTextArea implements FocusFlagsListener {
    private final UploaderContext settings;
    
	private String hintText;
	private boolean showingHint;
	private Font normalFont;
	private Font hintFont;
	private Color normalForeground;
	private Color hintForeground;
	
	public HintTextArea(final UploaderContext settings) {
		this.settings = settings;
		this.settings.dialogHelper.addListener(this);
		
		// This runs the overridden setFont, which sets normalFont and hintFont before showHint
		// needs them.
		this.setFont(this.settings.getDefaultFont());
		this.setDocument(new LimitedLengthDocument(this.settings.previewSize.getIntValue()));
		this.setLineWrap(true);
		this.setWrapStyleWord(true);
		
		this.normalForeground = this.settings.blackColor.getValue();
		this.hintForeground = this.settings.borderColor.getValue();
		this.setBackground(this.settings.whiteColor.getValue());
		this.setSelectionColor(this.settings.hoverColorA.getValue());
		this.setSelectedTextColor(this.settings.shadowColor.getValue());
		
		// The hint text has to be loaded before showHint(true) first puts it into the document.
		onFlagsChanged(1);
		showHint(true);
		
		addFocusListener(new HintFocusListener(this));
	}
	
	public final void onFlagsChanged(final int flags) {
		if ((flags & 1) != 0) {
		    this.hintText = this.settings.descriptionPlaceholder.getValue();
		    if (this.showingHint) {
		        showHint(true);
			}
		}
	}
	
	public final void updateHintVisibility() {
		// Shows the hint only when the field has no focus and holds no real text.
		showHint(!hasFocus() && (getText() == null || getText().length() == 0));
	}
	
	@Override
	public final void setText(final String value) {
		// For non-empty text, the hint is cleared and the normal font restored before the value is
		// stored.
		if (value == null || value.length() == 0) {
			showHint(true);
		} else {
			showHint(false);
			super.setText(value);
		}
	}
	
	@Override
	public final String getText() {
	    if (this.showingHint) {
			// While the hint shows, callers always see an empty string rather than the hint text.
			return "";
	    }
		else {
			return super.getText();
	    }
	}
	
	@Override
	public final void setFont(final Font font) {
		super.setFont(font);
		normalFont = font;
		hintFont = normalFont.deriveFont(Font.ITALIC);
	}
	
	final void showHint(final boolean value) {
		if (value) {
			this.setForeground(this.hintForeground);
			// super.setFont is used so that the italic font does not overwrite normalFont or
			// hintFont.
			super.setFont(this.hintFont);
			super.setText(this.hintText);
			this.showingHint = true;
		} else if (this.showingHint) {
			this.setForeground(this.normalForeground);
			super.setFont(this.normalFont);
			super.setText("");
			this.showingHint = false;
		}
	}
}
