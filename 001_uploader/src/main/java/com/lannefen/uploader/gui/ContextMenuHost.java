package com.lannefen.uploader.gui;

/**
 * A component that the context's change notifier tells of changed settings (texts, colors, state flags).
 * Its implementers take the flags under one of three names; the others do nothing.
 */
public interface ContextMenuHost extends FocusFlagsListener {
    default void onSettingsChanged(int flags) {
    }

    default void updateTexts(int flags) {
    }

    default void onStateChanged(int flags) {
    }

    @Override
    default void onFlagsChanged(int flags) {
        onSettingsChanged(flags);
        updateTexts(flags);
        onStateChanged(flags);
    }
}
