package com.lannefen.uploader.util;

/**
 * Receives what a check found besides its yes or no: the validation error of a refused file, or a
 * value that a parser reports back (such as the number of bytes it consumed).
 */
public final class ValidationResult {
    public Object error;
    public Object value;

    /** The index of the item in work (the package upload's progress). */
    public int currentIndex;
}
