/*
 * A JButton that paints one icon picked by button state instead of the usual look. updateState
 * derives the state from the enabled flag, the model and focus, then looks up the icon for
 * componentId in the shared context. It sizes the button to a size parsed from the component's
 * image format, or else to the icon. The constructor, setEnabled and paint call it, as do
 * listeners for model, focus, macOS mouse rollover and context flag changes. Without an icon,
 * normal JButton painting is used.
 */
package com.lannefen.uploader.gui.buttons;

import com.lannefen.uploader.gui.CustomizableComponent;
import com.lannefen.uploader.view.UploaderContext;
import com.lannefen.uploader.util.ButtonState;
import com.lannefen.uploader.filebrowser.PlatformInfo;
import com.lannefen.uploader.gui.FocusFlagsListener;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class StatefulIconButton extends JButton implements FocusFlagsListener {
	protected final UploaderContext propertyHolder;

	protected CustomizableComponent componentId;

	private ButtonState state;

	private ImageIcon icon;

	public StatefulIconButton(UploaderContext propertyHolder, CustomizableComponent componentId, String text) {
		super(text);
		this.propertyHolder = propertyHolder;
		this.propertyHolder.changeNotifier.addListener(this);
		this.componentId = componentId;
		this.state = ButtonState.Normal;
		this.addChangeListener(new StateChangeListener(this));
		this.addFocusListener(new StatefulButtonFocusListener(this));
		if (PlatformInfo.isMacOs) {
			addMouseListener(new RolloverListener(this));
		}
		updateState();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		updateState();
	}

	@Override
	public Dimension getPreferredSize() {
		// Once updateState has called setPreferredSize, isPreferredSizeSet is true and that
		// explicit size wins over the icon size.
		if (this.icon != null && !this.isPreferredSizeSet()) {
			return new Dimension(icon.getIconWidth(), icon.getIconHeight());
		} else {
			return super.getPreferredSize();
		}
	}

	@Override
	public void paint(Graphics g) {
		if (icon == null) {
			updateState();
		}
		if (icon != null) {
			int width = getWidth();
			int height = getHeight();
			if (getBackground() != null) {
				g.setColor(getBackground());
				g.fillRect(0, 0, width, height);
			}
			// center the icon inside the button
			int offsetX = (width - icon.getIconWidth()) / 2;
			int offsetY = (height - icon.getIconHeight()) / 2;
			// For a 30x20 button and a 16x16 icon the offsets are 7 and 2.
			icon.paintIcon(this, g, offsetX, offsetY);
			if (getBorder() != null) {
				getBorder().paintBorder(this, g, 0, 0, width, height);
			}
		} else {
			super.paint(g);
		}
	}

	public void onFlagsChanged(int changedFlags) {
		if ((changedFlags & 2) != 0)
			updateState();
	}

	public void updateState() {
		// The order sets the priority: disabled beats armed, armed beats focus, and focus beats
		// plain rollover. A focused, hovered button therefore reports HoveredFocused.
		if (!isEnabled()) {
			state = ButtonState.Disabled;
		} else if (getModel().isArmed()) {
			state = ButtonState.Pressed;
		} else if (isFocusOwner()) {
			if (getModel().isRollover()) {
				state = ButtonState.HoveredFocused;
			} else {
				state = ButtonState.NormalFocused;
			}
		} else if (getModel().isRollover()) {
			state = ButtonState.Hovered;
		} else {
			state = ButtonState.Normal;
		}
		boolean buttonSizeAdjusted = false;
		ImageIcon newIcon = propertyHolder.componentSettings.getIcon(componentId, state);
		ButtonStyle style;
		Dimension dimension;
		// A positive width and height parsed from the image format set all four sizes and override
		// the icon's size. A null style or a non-positive value falls through to sizing by the
		// icon.
		if ((style = ButtonStyle.parse(propertyHolder.componentSettings.getImageFormat(componentId))) != null
				&& (dimension = new Dimension(style.getWidth(), style.getHeight())).width > 0
				&& dimension.height > 0) {
			setSize(dimension);
			setPreferredSize(dimension);
			setMinimumSize(dimension);
			setMaximumSize(dimension);
			buttonSizeAdjusted = true;
		}
		// This is an identity check, so only a different ImageIcon object triggers resizing and
		// repaint.
		if (newIcon != icon) {
			boolean iconSizeChanged = (newIcon == null || icon == null)
					|| !(newIcon.getIconWidth() == icon.getIconWidth() && newIcon.getIconHeight() == icon
							.getIconHeight());
			icon = newIcon;
			if (!buttonSizeAdjusted && icon != null) {
				Dimension dimension1 = new Dimension(icon.getIconWidth(), icon.getIconHeight());
				setSize(dimension1);
				setPreferredSize(dimension1);
				setMinimumSize(dimension1);
				setMaximumSize(dimension1);
			}
			// The parent is re-laid out only when the size differs or one side is null. A 16x16
			// icon replacing a 16x16 icon just repaints.
			if (iconSizeChanged && getParent() != null)
				getParent().validate();
			repaint();
		}
		if (icon == null) {
			String text = getText();
			// A button without an icon stays visible only if it has text to paint.
			setVisible((text != null && text.length() > 0));
		}
	}
}
