/*
 * Focus order for the queue panel, with no default component: too small with no detail gives
 * nothing; not too small with a non-empty list gives detail then list, or the list alone; any
 * other case gives only the detail, if there is one.
 */
package com.lannefen.uploader.gui.filelist;

import com.lannefen.uploader.gui.FocusItemProvider;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class QueueFocusOrder implements FocusItemProvider {
    private QueuePanel owner;

    QueueFocusOrder(QueuePanel panel) {
        this.owner = panel;
    }

    public final List getItems() {
        if (owner.isTooSmall() && this.owner.detail == null) {
            return new ArrayList();
        }
        else if (!owner.isTooSmall() && owner.list.getModel().size() != 0) {
            return this.owner.detail == null ? Arrays.asList(this.owner.list) : Arrays.asList(this.owner.detail, this.owner.list);
        }
        return this.owner.detail == null ? new ArrayList() : Arrays.asList(this.owner.detail);
    }

    public final Component getDefaultComponent() {
        return null;
    }

}
