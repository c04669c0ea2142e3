/*
 * A wrapped, length-limited text area that, when empty, shows a hint as real document text, drawn
 * in the hint colour with an italic copy of the current font. The showingPlaceholder flag marks
 * that the document holds the hint rather than user text. setText and updatePlaceholder decide
 * when the hint appears, getText hides it from callers, and settingsChanged refreshes the hint
 * text from the context.
 */
package com.lannefen.uploader.gui.imageeditor;

import com.lannefen.uploader.core.AppContext;
import com.lannefen.uploader.gui.LengthLimitedDocument;
import com.lannefen.uploader.gui.SettingsListener;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JTextArea;

public final class PlaceholderTextArea extends JTextArea
    implements SettingsListener
{
    private final AppContext context;
    private String placeholderText;
    /**
     * True while the document holds the placeholder. getText and setPlaceholderShown(false) both
     * depend on it.
     */
    private boolean showingPlaceholder;
    private Font normalFont;
    private Font placeholderFont;
    private Color normalColor;
    private Color placeholderColor;

    public PlaceholderTextArea(AppContext context)
    {
        this.context = context;
        this.context.changeListeners.add(this);
        this.setFont(this.context.getDefaultFont());
        // Limits the description to the configured maximum length.
        this.setDocument(new LengthLimitedDocument(context.descriptionMaxLength.get()));
        this.setLineWrap(true);
        this.setWrapStyleWord(true);
        this.normalColor = this.context.descriptionTextColor.getValue();
        this.placeholderColor = this.context.hintTextColor.getValue();
        this.setBackground(this.context.descriptionBackgroundColor.getValue());
        this.setSelectionColor(this.context.selectionColor.getValue());
        this.setSelectedTextColor(this.context.selectedTextColor.getValue());
        // Loads the placeholder text before it is first shown.
        this.settingsChanged(1);
        this.setPlaceholderShown(true);
        this.addFocusListener(new PlaceholderFocusListener(this));
    }

    @Override
    public final void settingsChanged(int mask)
    {
        if ((mask & 1) != 0)
        {
            this.placeholderText = this.context.descriptionPlaceholderText.getValue();
            if (this.showingPlaceholder)
                this.setPlaceholderShown(true);
        }
    }

    public final void updatePlaceholder()
    {
        // Shows the hint only when the area is unfocused and empty. When it gains focus while
        // showing the hint, getText reports empty, the argument is false, and the hint is cleared
        // for typing.
        this.setPlaceholderShown(!this.hasFocus() && (this.getText() == null || this.getText().length() == 0));
    }

    @Override
    public final void setText(String text)
    {
        // Null or empty input shows the hint. Other text first clears any hint, restoring the
        // normal colour and font, and then replaces the content.
        this.setPlaceholderShown(text == null || text.length() == 0);
        if (!this.showingPlaceholder)
            super.setText(text);
    }

    // The placeholder is not part of the content.
    @Override
    public final String getText()
    {
        return this.showingPlaceholder ? "" : super.getText();
    }

    @Override
    public final void setFont(Font font)
    {
        super.setFont(font);
        this.normalFont = font;
        // The hint font is re-derived on every setFont, so it always tracks the normal font's
        // family and size.
        this.placeholderFont = this.normalFont.deriveFont(2);
    }

    // Shows the placeholder in the italic hint style, or clears it back to the normal style.
    final void setPlaceholderShown(boolean value)
    {
        if (value)
        {
            this.setForeground(this.placeholderColor);
            super.setFont(this.placeholderFont);
            super.setText(this.placeholderText);
            this.showingPlaceholder = true;
        }
        else
        {
            // The area already holds user text, so returning here keeps that text instead of
            // clearing it.
            if (!this.showingPlaceholder)
                return;
            this.setForeground(this.normalColor);
            super.setFont(this.normalFont);
            super.setText("");
            this.showingPlaceholder = false;
        }
    }
}
