/*
 * Draws one cell of the tile view. The thumbnail or icon sits in a left column with an info strip
 * under it and a status strip beside it, and a template-filled HTML description sits to the right.
 * Action buttons go at the bottom-right and a check box at the top-left. folderPane chooses the
 * tile size settings, the icon type and the template. The constructor fixes most positions on a
 * null layout. Each render call refreshes the icon border and description, updates visibility,
 * places the button row and status strip, and hands the hover point to each part.
 */
package com.lannefen.uploader.gui.listviews;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.lannefen.uploader.IconType;
import com.lannefen.uploader.view.UploaderContext;

public final class TileThumbnailItemView extends ItemCellRenderer {
	private final boolean folderPane;
	private ItemPanel leftPart;
	private ItemPanel rightPart;
	private List parts;
	private JPanel iconPanel;
	private FileDescriptionPanel descriptionPanel;
	private ItemColorStrip sidePart;
	private final Dimension paneSize;

	public TileThumbnailItemView(UploaderContext context, boolean folderPane) {
		super(context);
		this.iconPanel = new JPanel(new GridBagLayout());
		this.folderPane = folderPane;

		if (this.folderPane)
			this.paneSize = new Dimension(context.folderTileWidth.getValue(), context.folderTileHeight.getValue());
		else
			this.paneSize = new Dimension(context.uploadTileWidth.getValue(), context.uploadTileHeight.getValue());
		// The cell's preferred size is the tile plus horizontal padding on both sides and vertical
		// padding above and below; index holds that full height.
		this.contentPanel.setPreferredSize(this.paneSize);
		this.index = this.paneSize.height + 2 * this.verticalPadding;
		super.setPreferredSize(new Dimension(this.paneSize.width + 2 * this.horizontalPadding, this.index));

		ListElement rotationButton = new RotationButtonItem(this.context);
		ListElement imageEditorButton = new ImageEditorButtonColumn(this.context);
		ListElement descriptionEditorButton = new DescriptionEditorButtonColumn(this.context);
		ListElement remove = new RemovalButtonItem(this.context);
		this.components.put(rotationButton.getKind(), rotationButton.asComponent());
		this.components.put(imageEditorButton.getKind(), imageEditorButton.asComponent());
		this.components.put(descriptionEditorButton.getKind(), descriptionEditorButton.asComponent());
		this.components.put(remove.getKind(), remove.asComponent());

		// INIT PANELS
		this.rightPart = new ItemPanel(true);
		List rightPartSet = Arrays.asList(new ListElement[]{rotationButton, imageEditorButton, descriptionEditorButton, remove});
		this.rightPart.setItems(rightPartSet, true);

		this.leftPart = new ItemPanel(false);
		List leftPartSet = Arrays.asList(new ListElement[]{new CroppedImageColumn(this.context), new DescriptionAddedColumn(this.context)});
		this.leftPart.setItems(leftPartSet, true);

		this.sidePart = new ItemColorStrip(this.context, false);

		this.parts = Arrays.asList(new ListElement[]{this.rightPart, this.leftPart, this.sidePart});

		// Example with icon size 64 and 1-pixel content insets: a 300x100 tile gives an icon
		// column 68x90 placed at (5, 5).
		Dimension iconDimension = new Dimension(context.getIconSize(this.getRenderSpec()) + 2 * 2, this.paneSize.height - 8 - this.contentPanel.getInsets().top - this.contentPanel.getInsets().bottom);
		this.iconPanel.setOpaque(false);
		this.iconPanel.add(this.iconLabel);
		this.iconPanel.setMaximumSize(iconDimension);
		this.iconPanel.setPreferredSize(iconDimension);
		this.iconPanel.setBounds(4 + this.contentPanel.getInsets().left, 4 + this.contentPanel.getInsets().top, iconDimension.width, iconDimension.height);

		// Continuing the example, the description area is 300-68-5-2*(1+1+4) = 215 wide and
		// 100-(1+1)*2 = 96 high.
		int descrWidth = this.paneSize.width - iconDimension.width - 5 - 2 * (this.contentPanel.getInsets().left + this.contentPanel.getInsets().right + 4);
		int descrHeight = this.paneSize.height - (this.contentPanel.getInsets().top + this.contentPanel.getInsets().bottom) * 2;
		this.descriptionPanel = new FileDescriptionPanel(context, descrWidth, descrHeight);

		// Positions are absolute: the check box sits at the top-left, the info strip is centred
		// under the icon column with its bottom 2 pixels above the inner bottom edge, and the
		// description starts 9 pixels right of the icon column (x 82 in the example, ending at
		// 297).
		this.contentPanel.setLayout(null);
		// Parts added at index 0 move to the front of the z-order, so the button row added last
		// paints over the rest.
		this.contentPanel.add(this.iconPanel);
		this.contentPanel.add(this.checkBox, 0);
		this.contentPanel.add(this.leftPart, 0);
		this.contentPanel.add(this.descriptionPanel, 0);
		this.contentPanel.add(this.sidePart, 0);
		this.contentPanel.add(this.rightPart, 0);

		// INITIALIZE CHECKBOX POSITION
		this.checkBox.setBounds(0, 0, this.checkBox.getPreferredSize().width, this.checkBox.getPreferredSize().height);
		// INITIALIZE LEFTBOTTOMCORNER
		this.leftPart.setBounds(this.contentPanel.getInsets().left + 4
				+ (iconDimension.width - this.leftPart.getPreferredSize().width) / 2, this.paneSize.height - this.contentPanel.getInsets().bottom - 2 - this.leftPart.getPreferredSize().height,
				this.leftPart.getPreferredSize().width, this.leftPart.getPreferredSize().height);

		// INITIALIZE FILE DESCRIPTION PANEL POSITION
		this.descriptionPanel.setBounds(13 + iconDimension.width + this.contentPanel.getInsets().left,
				this.contentPanel.getInsets().top, descrWidth, descrHeight);
	}

	@Override
	protected final IconType getRenderSpec() {
		if (this.folderPane)
			return IconType.FolderPaneTileThumbnail;
		else
			return IconType.UploadPaneTileThumbnail;
	}

	@Override
	public final Component getListCellRendererComponent(JList list, Object obj, int index, boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, obj, index, isSelected, cellHasFocus);

		// With no thumbnail, a fallback icon is framed by the line border plus padding that brings
		// it to the icon size plus 2: a 32-wide icon at icon size 64 gets (66-32)/2 = 17 pixels on
		// each side, and an odd difference loses a pixel to integer division.
		if (this.item.getThumbnail(this.getRenderSpec()) == null) {
			this.iconPanel.setBorder(null);
			if (this.iconLabel.getIcon() != null) {
				int spaceX = this.context.getIconSize(this.getRenderSpec()) + 1 + 1 - this.iconLabel.getIcon().getIconWidth();
				spaceX /= 2;
				int spaceY = this.context.getIconSize(this.getRenderSpec()) + 1 + 1 - this.iconLabel.getIcon().getIconHeight();
				spaceY /= 2;
				this.iconLabel.setBorder(BorderFactory.createCompoundBorder(this.lineBorder, BorderFactory.createEmptyBorder(spaceY, spaceX, spaceY, spaceX)));
			}
		} else {
			this.iconLabel.setBorder(this.focusBorder);
			this.iconPanel.setBorder(null);
		}
		// file description
		String s;
		// Folder tiles always use the folder template; upload tiles use the item's subtitle when
		// it is non-null, else the upload template.
		if (this.folderPane)
			s = this.context.folderTileTemplate.getString();
		else
			s = this.item.getSubtitle() == null ? this.context.uploadTileTemplate.getString() : this.item.getSubtitle();

		// The description pane is rebuilt on every render, with the placeholders filled from this
		// item.
		this.descriptionPanel.setDescription(s, this.item, this.textLabel.getForeground(), this.contentPanel.getBackground());

		// setting up layouts
		ItemListView listView = (ItemListView) list;
		boolean over_index = listView.isIndexSelectedInDelegate(index);

		Iterator it = this.parts.iterator();
		ListElement iPanel = null;
		while (it.hasNext()) {
			iPanel = (ListElement) it.next();
			iPanel.updateVisibility(listView, this.item, isSelected, over_index);
		}

		// The button row's bottom-right corner sits 4 pixels in from the right inset and 2 pixels
		// above the bottom inset, placed after visibility sets its width.
		this.rightPart.setBounds(this.paneSize.width - this.contentPanel.getInsets().right - 4 - this.rightPart.getPreferredSize().width, this.paneSize.height - this.contentPanel.getInsets().bottom - 2
				- this.rightPart.getPreferredSize().height, this.rightPart.getPreferredSize().width, this.rightPart.getPreferredSize().height);

		Dimension psize = this.sidePart.getPreferredSize();
		// The status strip's height is capped at the tile height less 8; it is centred vertically
		// and ends 4 pixels left of the description, so in the example a 6-wide strip lands at x =
		// 82-6-4 = 72.
		psize.height = Math.min(psize.height, this.paneSize.height - 8);
		this.sidePart.setBounds(this.descriptionPanel.getX() - psize.width - 4, (this.paneSize.height - psize.height) / 2, psize.width, psize.height);

		it = this.parts.iterator();
		Point cPoint;
		while (it.hasNext()) {
			iPanel = (ListElement) it.next();
			cPoint = null;
			// Only when the delegate reports this index does a part get the hover point, mapped
			// into its own coordinates.
			if (over_index && listView.getHoverPoint() != null)
				cPoint = SwingUtilities.convertPoint(this.contentPanel, listView.getHoverPoint(), iPanel.asComponent());
			iPanel.updateState(listView, this, this.item, isSelected, over_index, cPoint);
		}

		return this;
	}

	@Override
	final ItemCellRenderer copy() {
		return new TileThumbnailItemView(this.context, this.folderPane);
	}

	@Override
	protected final void setHighlighted(boolean on) {
		this.checkBox.setVisible(on);
		if (on) {
			this.checkBox.setSelected(this.item.isPending());
		}
	}
}
