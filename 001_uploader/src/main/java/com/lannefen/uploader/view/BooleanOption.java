/* Uploader's name for the boolean option; the same option as BoolOption. */
package com.lannefen.uploader.view;

public final class BooleanOption extends BoolOption {
    public BooleanOption(boolean defaultValue) {
        super(defaultValue);
    }
}
