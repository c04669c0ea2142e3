/*
 * Text area that shows a hint from settings, in italic secondary color, while it holds no text,
 * and keeps that hint apart from real content. getText returns an empty string while the hint
 * shows, and setText with null or empty text shows the hint instead of storing it.
 * onSettingsChanged refreshes the hint text and redisplays it if it is showing.
 */
package com.lannefen.uploader.gui.imageeditor;

import com.lannefen.uploader.gui.ContextMenuHost;
import com.lannefen.uploader.gui.LimitedLengthDocument;
import com.lannefen.uploader.view.UploaderContext;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JTextArea;

public final class PlaceholderTextArea extends JTextArea implements ContextMenuHost {
    private boolean showingHint;
    private final UploaderContext settings;
    private String hintText;
    /**
     * normalFont and hintFont are both set by setFont; hintFont is the italic variant of
     * normalFont.
     */
    private Font normalFont;
    private Font hintFont;
    private Color normalColor;
    private Color hintColor;

    public PlaceholderTextArea(UploaderContext c) {
        this.settings = c;
        this.settings.settingsListeners.register(this);
        this.setFont(this.settings.getDefaultFont());
        this.setDocument(new LimitedLengthDocument(this.settings.maxCommentLength.get()));
        this.setLineWrap(true);
        this.setWrapStyleWord(true);

        PlaceholderTextArea p = this;
        p.normalColor = p.settings.textColor.getColor();
        p.hintColor = p.settings.secondaryTextColor.getValue();

        p.setBackground(p.settings.editorBackground.getValue());
        p.setSelectionColor(p.settings.selectionColor.getColor());
        p.setSelectedTextColor(p.settings.selectedTextColor.getColor());

        p.onSettingsChanged(1);
        p.setHintVisible(true);
        p.addFocusListener(new PlaceholderFocusListener(p));
    }

    @Override
    public final void onSettingsChanged(int section) {
        if ((section & 1) != 0) {
            this.hintText = this.settings.commentHintText.getValue();
            if (this.showingHint) {
                this.setHintVisible(true);
            }
        }
    }

    public final void updateHint() {
        this.setHintVisible(!this.hasFocus() && (this.getText() == null || this.getText().length() == 0));
    }

    @Override
    public final void setText(String text) {
        // Null or empty text shows the hint and skips the super call. Any other text first clears
        // the hint state and is then stored.
        this.setHintVisible(text == null || text.length() == 0);
        if (!this.showingHint) super.setText(text);
    }

    @Override
    public final String getText() {
        if (this.showingHint) {
            return "";
        }
        return super.getText();
    }

    @Override
    public final void setFont(Font f) {
        super.setFont(f);
        // setHintVisible calls super.setFont, so the italic font never overwrites normalFont and
        // the area can switch back.
        normalFont = f;
        hintFont = normalFont.deriveFont(Font.ITALIC);
    }

    final void setHintVisible(boolean hintVisible) {
        if (hintVisible) {
            this.setForeground(this.hintColor);
            super.setFont(this.hintFont);
            super.setText(this.hintText);
            this.showingHint = true;
        } else if (this.showingHint) {
            this.setForeground(this.normalColor);
            super.setFont(this.normalFont);
            super.setText("");
            this.showingHint = false;
        }
    }
}
