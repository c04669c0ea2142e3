/*
 * Clear button drawn inside PlaceholderTextField.
 */
package com.lannefen.uploader.gui;

import com.lannefen.uploader.gui.buttons.StatefulIconButton;
import com.lannefen.uploader.view.UploaderContext;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

final class PlaceholderClearButton extends StatefulIconButton {
    private static final long serialVersionUID = 1L;

    PlaceholderClearButton(PlaceholderTextField textField, UploaderContext theme, CustomizableComponent id, String toolTipKey) {
        super(theme, id, toolTipKey);
    }

    protected final void processMouseEvent(MouseEvent evt) {
        // Resets the cursor on every mouse event so the button shows the default pointer instead
        // of inheriting the text field's text cursor.
        setCursor(Cursor.getDefaultCursor());

        super.processMouseEvent(evt);
    }
}
