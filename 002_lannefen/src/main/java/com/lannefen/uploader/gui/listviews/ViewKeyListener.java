/*
 * Handles key presses on the list. Backspace in table view updates the owner's selection rect.
 * Enter opens the selected items, and Space toggles the selected checkbox unless text is being
 * edited. The context-menu key shows the popup menu at the anchor cell, or near the top-left
 * corner when there is no anchor.
 */
package com.lannefen.uploader.gui.listviews;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;

import com.lannefen.uploader.ImageEvent;
import com.lannefen.uploader.ItemEditor;
import com.lannefen.uploader.gui.pane.PlaceholderPane;

final class ViewKeyListener implements KeyListener {
    private ViewDelegate view;

    ViewKeyListener(ViewDelegate delegate) {
        this.view = delegate;
    }

    public final void keyReleased(KeyEvent event) {
    }

    public final void keyTyped(KeyEvent event) {
    }

    public final void keyPressed(KeyEvent event) {
        // Backspace
        if(this.view.isTableView() && event.getKeyCode() == 8) {
            ((PlaceholderPane)this.view.owner).updateSelectionRect();
            // This relies on the owner being a PlaceholderPane whenever isTableView is true; any
            // other owner type throws ClassCastException. Backspace then matches none of the
            // branches below.
            event.consume();
        }

        // Enter
        if(event.getKeyCode() == 10) {
            List items = this.view.getSelectedItems();
            if(items.size() > 0) {
                ItemEditor editor = null;
                Iterator iterator = items.iterator();
                // Stops at the first selected item that has an editor, so only that one editor is
                // opened, even with several items selected. When no item has an editor, each item
                // is opened on its own, but only if openWithoutEditor is on.
                while(iterator.hasNext() && (editor = ((ImageEvent)iterator.next()).getEditor()) == null) {
                }

                if(editor != null) {
                    editor.open();
                } else if(this.view.settings.openWithoutEditor.getValue()) {
                    for(ImageEvent item : (List<ImageEvent>)items) {
                        item.open();
                    }
                }
            }

            // Enter is consumed even when nothing is selected.
            event.consume();
        } else if(event.getKeyCode() == 32 && !this.view.settings.textInput.isEditing()) {
            // Space
            this.view.toggleSelectedCheckbox();
            event.consume();
        } else if(event.getKeyCode() == 525) {
            // Context menu key
            MouseEvent menuEvent;
            int anchorIndex;
            // An anchor index of -1 means there is no anchor, so the menu goes to (10,10).
            // Otherwise it goes to the anchor cell's center; for example, a 200x60 cell at (0,40)
            // gives (100,70).
            if((anchorIndex = this.view.listView.getAnchorIndex()) != -1) {
                Rectangle cellBounds = this.view.listView.getCellBounds(anchorIndex);
                // The event is built by hand with popupTrigger true and a click count of 1. Its
                // id, time, modifiers and button are all 0.
                menuEvent = new MouseEvent(this.view.listView.getComponent(), 0, 0L, 0, cellBounds.x + cellBounds.width / 2, cellBounds.y + cellBounds.height / 2, 1, true, 0);
                this.view.listView.scrollRectToVisible(cellBounds);
            } else {
                menuEvent = new MouseEvent(this.view.listView.getComponent(), 0, 0L, 0, 10, 10, 1, true, 0);
            }

            // Unlike Enter and Space, this key event is not consumed.
            ViewDelegate.showContextMenu(this.view, menuEvent);
        }

    }
}
