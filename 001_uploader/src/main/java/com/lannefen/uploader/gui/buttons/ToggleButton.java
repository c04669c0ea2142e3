package com.lannefen.uploader.gui.buttons;

/** 001's name of ExpandCollapseButton in the collapsible folder pane's header. */
public class ToggleButton extends ExpandCollapseButton {
    private static final long serialVersionUID = 1L;

    public ToggleButton(boolean isTree) {
        super(isTree);
    }

    /** While the pane is collapsed the button offers to expand it (the folder tree pane does the same). */
    public final void setCollapsed(boolean collapsed) {
        setExpanded(collapsed);
    }
}
