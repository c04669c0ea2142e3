/* A color option under the name that 001's image editor reads: getValue() and resolve() give its Color. */
package com.lannefen.uploader.view;

import java.awt.Color;
import java.util.function.Function;

public final class ColorRef {
    private final UploaderContext context;
    private final Function<UploaderContext, ColorOption> option;

    public ColorRef(UploaderContext context, Function<UploaderContext, ColorOption> option) {
        this.context = context;
        this.option = option;
    }

    public Color getValue() {
        return option.apply(context).getColor();
    }

    public Color resolve() {
        return getValue();
    }

    public Color getColor() {
        return getValue();
    }

    /** The i-th color of a gradient option (the last one past its end). */
    public Color get(int i) {
        return option.apply(context).getColorAt(i);
    }

    /** The color, as the folder pane header reads it. */
    public Color get() {
        return getValue();
    }
}
