package com.lannefen.uploader.gui.controls;

import com.lannefen.uploader.gui.buttons.ExpandCollapseButton;

/** 001's name of ExpandCollapseButton in the status pane. */
public class ExpandButton extends ExpandCollapseButton {
    private static final long serialVersionUID = 1L;

    public ExpandButton(boolean isTree) {
        super(isTree);
    }

    /** While the status pane is collapsed the button offers to expand it. */
    public final void setCollapsed(boolean collapsed) {
        setExpanded(collapsed);
    }
}
