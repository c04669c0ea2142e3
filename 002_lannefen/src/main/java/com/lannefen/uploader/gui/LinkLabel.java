/*
 * Label that behaves like a hyperlink. It draws an underline beneath its text, shows a hand
 * cursor, takes keyboard focus and shows a focus border. It runs an assigned action on a mouse
 * click or on Space or Enter. The underline position is measured once and cached until the text or
 * font changes.
 */
package com.lannefen.uploader.gui;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.Border;

import com.lannefen.uploader.view.UploaderContext;

public final class LinkLabel extends JLabel implements FocusListener, MouseListener {
    private static final long serialVersionUID = 1;

    private final UploaderContext theme;

    /**
     * Run on click and on key press; while it is null, a click only takes focus.
     */
    private AbstractAction action = null;
    /**
     * The border in place before focus was gained, restored on focus loss.
     */
    private Border savedBorder = null;
    private final Border focusBorder;

    /**
     * Cached underline geometry; textWidth == -1 marks it as stale, and paintComponent then
     * recomputes all three values.
     */
    private int textX = -1;
    private int underlineY = -1;
    private int textWidth = -1;

    public LinkLabel(UploaderContext theme, String text) {
        super(text);

        this.theme = theme;

        focusBorder = UIManager.getBorder("List.focusCellHighlightBorder");

        setBackground(null);
        setForeground(this.theme.qualityMeterBorderColor.getColor());

        setFocusable(true);
        addFocusListener(this);
        addMouseListener(this);

        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    public LinkLabel(UploaderContext theme) {
        this.theme = theme;

        this.focusBorder = UIManager.getBorder("List.focusCellHighlightBorder");

        this.setForeground(this.theme.qualityMeterBorderColor.getColor());

        this.setFocusable(true);
        this.addFocusListener(this);
        this.addMouseListener(this);

        this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

     public final void setAction(AbstractAction action) {
         this.action = action;

        // Space and Enter map to the same action key in the input map used while focused, so the
        // keyboard runs the same action as a click.
        this.getActionMap().put("click", this.action);
        this.getInputMap().put(KeyStroke.getKeyStroke("SPACE"), "click");
        this.getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "click");
     }

    /** 001's name of setAction (the progress row's "clear all" link). */
    public final void addClickListener(AbstractAction action) {
        setAction(action);
    }

    protected final void paintComponent(Graphics g) {
        super.paintComponent(g);

        if (textWidth == -1) {
            FontMetrics metrics = getFontMetrics(getFont());
            textWidth = metrics.stringWidth(getText());
            // Centres the underline under the text: e.g. width 100 and text width 60 give textX
            // 20. underlineY sits 2 pixels below the font's max ascent.
            textX = (getWidth() - textWidth) / 2;
            underlineY = metrics.getMaxAscent() + 2;
        }

        g.drawLine(textX, underlineY, textX + textWidth, underlineY);
    }

    public final void setFont(Font font) {
        super.setFont(font);

        // Forces paintComponent to remeasure the underline for the new font.
        textWidth = -1;
    }

    public final void setText(String text) {
        super.setText(text);

        textWidth = -1;
    }

    public final void focusGained(FocusEvent e) {
        // Remembers the current border so focusLost can put it back.
        savedBorder = getBorder();
        setBorder(focusBorder);
    }

    public final void focusLost(FocusEvent e) {
        setBorder(savedBorder);
    }

    public final void mouseClicked(MouseEvent e) {
        // Takes focus first so the focus border appears, then runs the action with an event whose
        // id is 0 and whose command is empty.
        requestFocusInWindow();

        if (action != null) {
            action.actionPerformed(new ActionEvent(this, 0, ""));
        }
    }

    public final void mouseEntered(MouseEvent e) {
        // EMPTY
    }

    public final void mouseExited(MouseEvent e) {
        // EMPTY
    }

    public final void mousePressed(MouseEvent e) {
        // EMPTY
    }

    public final void mouseReleased(MouseEvent e) {
        // EMPTY
    }
}
