/*
 * Lists the nine handles of a resize border, each carrying a bit mask with one bit per side plus
 * bit 32 for corners, so each corner combines its two sides. The query methods test these bits,
 * letting callers ask which edges a grip touches without switching on the constant.
 */
package com.lannefen.uploader.gui.resize;

/**
 * Types of resize grips.
 */
enum GripType {
    Center(1), LeftBar(2), TopBar(4), RightBar(8), BottomBar(16),
    /**
     * LeftTopCorner is 2|4|32 = 38; every corner exceeds 32 because it always includes side bits.
     */
    LeftTopCorner(LeftBar.flags|TopBar.flags|32),
    RightTopCorner(RightBar.flags|TopBar.flags|32),
    RightBottomCorner(RightBar.flags|BottomBar.flags|32),
    LeftBottomCorner(LeftBar.flags|BottomBar.flags|32);

    private final int flags;

    GripType(int flags) {
        this.flags = flags;
    }

    /**
     * Is grip is corner
     * @return true is grip is corner
     */
    public final boolean isCorner() {
        // Center (1) and the bars (2 to 16) are all below 32, so only corners pass.
        return this.flags > 32;
    }

    /**
     * GripType opposite to current.
     * @return the opposite grip type
     */
    public final GripType opposite() {
        // Maps a grip to a corner on the far side: the left and top bars both map to the
        // bottom-right corner. Center has no entry and throws.
        switch(this) {
        case LeftTopCorner:
        case LeftBar:
        case TopBar:
            return RightBottomCorner;
        case RightBottomCorner:
        case RightBar:
        case BottomBar:
            return LeftTopCorner;
        case RightTopCorner:
            return LeftBottomCorner;
        case LeftBottomCorner:
            return RightTopCorner;
        default:
            throw new RuntimeException("Unexpected grip type has been specified.");
        }
    }

    /**
     * Check grip type is horizontal
     * @return true if grip type is horizontal
     */
    public final boolean isHorizontal() {
        // True for TopBar, BottomBar and all four corners, since every corner holds a top or
        // bottom bit.
        return (this.flags & (TopBar.flags | BottomBar.flags)) != 0;
    }

    /**
     * Check grip type is vertical
     * @return true if grip type is vertical
     */
    public final boolean isVertical() {
        return (this.flags & (LeftBar.flags | RightBar.flags)) != 0;
    }

    /**
     * Check grip type is top grip type
     * @return true if grip type is top grip type
     */
    public final boolean hasTop() {
        return (this.flags & TopBar.flags) != 0;
    }

    /**
     * Check grip type is left grip type
     * @return true if grip type is left grip type
     */
    public final boolean hasLeft() {
        return (this.flags & LeftBar.flags) != 0;
    }

    /**
     * Check grip type is right grip type
     * @return true if grip type is right grip type
     */
    public final boolean hasRight() {
        return (this.flags & RightBar.flags) != 0;
    }

    /**
     * Check grip type is bottom grip type
     * @return true if grip type is bottom grip type
     */
    public final boolean hasBottom() {
        return (this.flags & BottomBar.flags) != 0;
    }
}
