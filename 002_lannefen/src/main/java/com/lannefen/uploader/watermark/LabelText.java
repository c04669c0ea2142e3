/*
 * Wraps a string that accepts an assignment only when its length is within a range and otherwise
 * reverts to the default text, with an option to store null as empty text.
 */
package com.lannefen.uploader.watermark;

/**
 * Text property with validation and bounds checking
 * This class ensures text values stay within acceptable length limits
 * and provides a fallback to default values if assignments are invalid
 */
public class LabelText {

    // The default value to use if assignments are invalid or missing
    private final String defaultValue;

    // Minimum allowed length for the text
    private final int minLength;

    // Maximum allowed length for the text
    private final int maxLength;

    // Whether null values should be converted to empty strings
    private final boolean nullToEmpty;

    // The current text value
    protected String value;

    // Constructor for the text property (calls main constructor with nullToEmpty = false)
    public LabelText(String defaultText, int minLen, int maxLen) {
        this(defaultText, minLen, maxLen, false);
    }

    // Main constructor for the text property
    public LabelText(String defaultText, int minLen, int maxLen, boolean convertNullToEmpty) {
        defaultValue = defaultText;
        // The default is never checked against the range, so a default shorter than minLength
        // stays in use until a valid value arrives.
        value = defaultValue;        // Start with default value
        minLength = minLen;          // Minimum acceptable length
        maxLength = maxLen;          // Maximum acceptable length
        nullToEmpty = convertNullToEmpty;
    }

    // Method to set a new text value with validation
    public void setValue(String newValue) {
        // If nullToEmpty is enabled and newValue is null, convert to empty string
        if (nullToEmpty && newValue == null) {
            newValue = "";
        }

        // Check if the new value is valid (within length bounds)
        if (newValue != null && newValue.length() >= minLength && newValue.length() <= maxLength) {
            value = newValue;        // Accept the new value
        } else {
            value = defaultValue;    // Use default value if assignment is invalid
        }
    }

    // Getter methods
    
    // The Thumbnail applet's name for setting a parameter's text.
    public final void fromString(String newValue) {
        setValue(newValue);
    }

    public final String getValue() {
        return value;        // Return the current text value
    }

    public final String getDefaultValue() {
        return defaultValue; // Return the default value
    }
}
