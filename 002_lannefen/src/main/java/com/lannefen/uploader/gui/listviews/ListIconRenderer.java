/*
 * Lays out one list row horizontally as check box, centered icon box, text label and trailing
 * glue, reusing the iconLabel, textLabel, checkBox and panel from ItemCellRenderer. The row height
 * is fixed in the constructor from the list-icon thumbnail size. Each render draws the icon border
 * only when a thumbnail exists, and updateCheckBox swaps the check box with an equally sized rigid
 * area in the row's first slot.
 */
package com.lannefen.uploader.gui.listviews;

import com.lannefen.uploader.ThumbnailType;
import com.lannefen.uploader.watermark.UploaderContext;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JList;

/**
 * Cell renderer that shows items with small list icons.
 */
public final class ListIconRenderer extends ItemCellRenderer
{
	//icons' boxes
	private javax.swing.Box iconBox = javax.swing.Box.createHorizontalBox();
	private javax.swing.JComponent rigidArea;
	private Container rowContainer;

	/**
	 * Constructs a ListIconRenderer.
	 *
	 * @param app an application context.
	 */
	public ListIconRenderer(UploaderContext app)
	{
		super(app);

		iconBox.add(javax.swing.Box.createHorizontalGlue());
		iconBox.add(iconLabel);
		iconBox.add(javax.swing.Box.createHorizontalGlue());

		// Leaves four pixels of room around the thumbnail; a 16-pixel list icon gives a 20 by 20
		// box.
		int iconSize = this.context.getThumbnailSize(ThumbnailType.ListIcon) + 4;
		iconBox.setMaximumSize(new Dimension(iconSize, iconSize));
		iconBox.setPreferredSize(new Dimension(iconSize, iconSize));

		// With a 20-pixel box, zero panel insets and padding 2, the height is 20 + 0 + 0 + 2 × 3 =
		// 26.
		this.cellHeight =
			iconSize
				+ panel.getInsets().top
				+ panel.getInsets().bottom
				+ 2 * (padding + 1);

		// Placeholder that keeps the layout when the check box is removed.
		rigidArea = (javax.swing.JComponent)javax.swing.Box.createRigidArea(checkBox.getPreferredSize());
		rigidArea.setAlignmentX(checkBox.getAlignmentX());
		
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

		panel.add(checkBox);
		panel.add(iconBox);
		panel.add(Box.createHorizontalStrut(4));
		panel.add(textLabel);
		panel.add(Box.createHorizontalStrut(4));
		panel.add(Box.createHorizontalGlue());

		rowContainer = panel;
	}

	@Override
	protected final ThumbnailType getThumbnailType()
	{
		return ThumbnailType.ListIcon;
	}

	@Override
	public final Component getListCellRendererComponent(
		JList list,
		Object value,
		int index,
		boolean isSelected,
		boolean cellHasFocus)
	{
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

		if (item.getThumbnail(ThumbnailType.ListIcon) == null)
			iconLabel.setBorder(null);
		else
			iconLabel.setBorder(iconBorder);

		return this;
	}

	@Override
	protected final void updateCheckBox(boolean enabled)
	{
		if (enabled)
		{
			// Reinserting only when the box is absent keeps repeated renders from reshuffling
			// children; index 0 puts it back before the icon box.
			if (checkBox.getParent() != rowContainer)
			{
				rowContainer.remove(rigidArea);
				rowContainer.add(checkBox, 0);
			}

			checkBox.setSelected(item.isChecked());
		}
		else 
		{
			if (checkBox.getParent() == rowContainer)
			{
				rowContainer.remove(checkBox);

				// Without a folder pane the slot is left empty, so the row's contents shift left
				// rather than keeping the check box's width.
				if(context.controller.hasFolderPane())
					rowContainer.add(rigidArea, 0);
			}
		}
	}

	@Override
	ItemCellRenderer createCopy()
	{
		return new ListIconRenderer(context);
	}
}
