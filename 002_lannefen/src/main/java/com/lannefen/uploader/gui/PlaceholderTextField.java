/*
 * Text field that shows an italic hint in a secondary colour while empty, with a clear button
 * inside its right edge. Placeholder mode swaps font, colour and displayed text together, and
 * getText hides the hint so callers only see typed text. updateDisplayText sets the hint,
 * shortened with an ellipsis to fit.
 */
package com.lannefen.uploader.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import com.lannefen.uploader.view.UploaderContext;

public final class PlaceholderTextField extends JTextField {
    private final UploaderContext theme;

    private String placeholder;
    private boolean showingPlaceholder;

    private Font normalFont;
    private Font placeholderFont;

    private Color normalForeground;
    private Color placeholderForeground;

    private JButton clearButton;

    public PlaceholderTextField(UploaderContext theme, int columns) {
        super(columns);

        this.theme = theme;

        normalForeground = this.theme.textColor.getColor();
        placeholderForeground = this.theme.auxiliaryTextColor.getColor();

        setBackground(this.theme.backgroundColor.getColor());
        setSelectionColor(this.theme.selectionColor.getColor());
        setSelectedTextColor(this.theme.selectedTextColor.getColor());

        clearButton = new PlaceholderClearButton(this, this.theme, CustomizableComponent.FilterClearButton, "");
        clearButton.setBorder(null);
        clearButton.setBackground(null);

        // Set before measuring, so the preferred height used below reflects the theme font.
        setFont(this.theme.getPrimaryFont());
        setLayout(null);
        add(clearButton);

        Border textFieldBorder;

        // Only the outer part of a compound border is kept; the matte margin added below takes the
        // inner part's place.
        if (getBorder().getClass().equals(CompoundBorder.class)) {
            textFieldBorder = ((CompoundBorder)getBorder()).getOutsideBorder();
        } else {
            textFieldBorder = getBorder();
        }

        // The button is square and as tall as the field inside its outer border; e.g. height 24
        // with insets 3 and 3 gives 18.
        int iconSize = getPreferredSize().height - textFieldBorder.getBorderInsets(this).top - textFieldBorder.getBorderInsets(this).bottom;

        // A right margin as wide as the button keeps text from running under it.
        Border clearButtonBorder = BorderFactory.createMatteBorder(0, 0, 0, iconSize, getBackground());
        setBorder(BorderFactory.createCompoundBorder(textFieldBorder, clearButtonBorder));

        Insets insets = textFieldBorder.getBorderInsets(this);

        // With the null layout these bounds stay as set.
        clearButton.setBounds(getPreferredSize().width-iconSize-insets.right, insets.top, iconSize, iconSize);

        addFocusListener(new PlaceholderFocusListener(this));
        clearButton.addActionListener(new PlaceholderClearListener(this));
    }

    public final void updateDisplayText(String text) {
        int fullTextWidth = (int)getPreferredSize().getWidth();
        int freeWidth = fullTextWidth - (getInsets().left + getInsets().right);
        FontRenderContext fontRenderContext = new FontRenderContext(new AffineTransform(), true, false);
        // Measured in the italic font, so setFont must have run first.
        int textWidth = (int)placeholderFont.getStringBounds(text, fontRenderContext).getWidth();

        if (textWidth > freeWidth) {
            // Cuts one character at a time and appends "..." until the text fits or nothing is
            // left; e.g. a 12-character hint first becomes 9 characters plus "...".
            int k = text.length()-3;
            do {
                String firstPart = text.substring(0, k--);
                String tmpText = firstPart + "...";
                textWidth = (int)placeholderFont.getStringBounds(tmpText, fontRenderContext).getWidth();
                text = tmpText;
            } while((k > 0) && (textWidth > freeWidth));
        }

        placeholder = text;
    }

    public final void setText(String text) {
        setPlaceholderMode(text == null || text.length() == 0);

        // Leaving placeholder mode cleared the hint, so only real text is set here.
        if (!showingPlaceholder) {
            super.setText(text);
        }
    }

    public final String getText() {
        if (showingPlaceholder) {
            return "";
        } else {    
            return super.getText();
        }
    }

    public final void setFont(Font font) {
        super.setFont(font);

        normalFont = font;
        // setPlaceholderMode uses super.setFont, so switching to italic never overwrites
        // normalFont.
        placeholderFont = normalFont.deriveFont(Font.ITALIC);
    }

    public final Dimension getMinimumSize() {
        return super.getPreferredSize();
    }

    void setPlaceholderMode(boolean value) {
        if (value) {
            setForeground(placeholderForeground);
            super.setFont(placeholderFont);
            super.setText(placeholder);
            showingPlaceholder = true;
        } else if (showingPlaceholder) {
            setForeground(normalForeground);
            super.setFont(normalFont);
            super.setText("");
            showingPlaceholder = false;
        }
     }
}
