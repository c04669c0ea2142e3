/*
 * Supplies the items and default component that ComponentListFocusPolicy traverses.
 */
package com.lannefen.uploader.gui;

import java.awt.Component;
import java.util.List;

public interface FocusItemProvider {
    public List getItems();

    public Component getDefaultComponent();
}
