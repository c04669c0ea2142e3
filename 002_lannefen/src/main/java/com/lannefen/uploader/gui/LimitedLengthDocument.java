/*
 * A plain text document that refuses any insertion that would push its length past a fixed
 * maximum.
 */
package com.lannefen.uploader.gui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document that can only handle limited length of text.
 */
public final class LimitedLengthDocument extends PlainDocument {

    /**
     * A maximum allowed length for this document.
     */
    private int maxLength;

    /**
     * Creates a new instance of {@link LimitedLengthDocument} with specified maximum allowed length.
     * 
     * @param maxLength A maximum length.
     */
    public LimitedLengthDocument(final int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public final void insertString(final int offset, final String str, final AttributeSet a) throws BadLocationException {
        if (str == null)
            return; // do nothing
        // The whole insert is dropped rather than cut short: with maxLength 10 and 8 characters
        // present, inserting "abc" (total 11) adds nothing, while "ab" fits.
        if (getLength() + str.length() <= maxLength)
            // no more than limit
            super.insertString(offset, str, a);
    }
}
