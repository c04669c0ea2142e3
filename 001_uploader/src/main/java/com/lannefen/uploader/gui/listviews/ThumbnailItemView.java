/*
 * Draws one cell of the thumbnail grid: a centred thumbnail or icon, an optional caption below it,
 * a check box at the top-left with an info strip beside it, a row of action buttons, and a status
 * strip on the right edge. The constructor builds these once on a null layout. Each render call
 * re-centres the icon and caption, updates every part's visibility, places the button row and
 * status strip, and hands the hover point to every part. Apart from being passed on by copy,
 * folderPane only picks the icon type.
 */
package com.lannefen.uploader.gui.listviews;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.lannefen.uploader.IconType;
import com.lannefen.uploader.view.UploaderContext;

public final class ThumbnailItemView extends ItemCellRenderer {
	private JPanel wrapperPanel;
	private List renderers;
	private ItemPanel infoPart;
	private ItemPanel thumbnailPart;
	private ItemColorStrip iconPart;
	private boolean folderPane;

	public ThumbnailItemView(UploaderContext context, boolean folderPane) {
		super(context);
		this.folderPane = folderPane;

		iconLabel.setBorder(focusBorder);
		iconLabel.setAlignmentX(0.5f);
		// Example: an icon size of 100 with 2-pixel label insets on each side gives iconPanelSize
		// 104, so without a caption the content is 120 by 120, with a 16-pixel margin.
		int coordinateSpace = context.getIconSize(this.getRenderSpec());
		int iconPanelSize = coordinateSpace + this.iconLabel.getInsets().left + this.iconLabel.getInsets().right;

		wrapperPanel = new JPanel();
		wrapperPanel.setOpaque(false);
		wrapperPanel.add(iconLabel);

		ListElement rotationButton = new RotationButtonItem(this.context);
		ListElement imageEditorButton = new ImageEditorButtonColumn(this.context);
		ListElement descriptionEditorButton = new DescriptionEditorButtonColumn(this.context);
		ListElement remove = new RemovalButtonItem(this.context);
		// Registers each button's component under its kind in the inherited components map.
		this.components.put(rotationButton.getKind(), rotationButton.asComponent());
		this.components.put(imageEditorButton.getKind(), imageEditorButton.asComponent());
		this.components.put(descriptionEditorButton.getKind(), descriptionEditorButton.asComponent());
		this.components.put(remove.getKind(), remove.asComponent());

		// INIT PANELS
		thumbnailPart = new ItemPanel(true);
		List thumbnailItemSet = Arrays.asList(new ListElement[]{rotationButton, imageEditorButton, descriptionEditorButton, remove});
		thumbnailPart.setItems(thumbnailItemSet, true);

		iconPart = new ItemColorStrip(this.context, true);

		infoPart = new ItemPanel(false);
		List infoSet = Arrays.asList(new ListElement[]{new CroppedImageColumn(this.context), new DescriptionAddedColumn(this.context)});
		infoPart.setItems(infoSet, true);

		this.renderers = Arrays.asList(new ListElement[]{thumbnailPart, infoPart, iconPart});

		// LAYOUT
		int totalHeight = iconPanelSize + (this.context.showThumbnailText.getValue() ? this.textLabel.getPreferredSize().height : 0) + 16;

		contentPanel.setLayout(null);
		contentPanel.setPreferredSize(new Dimension(iconPanelSize + 16, totalHeight));

		// add(c, 0) moves c to the front of the z-order, so a part added later here paints over
		// earlier ones; the wrapper, added without an index, stays at the back.
		contentPanel.add(this.wrapperPanel);
		contentPanel.add(this.checkBox, 0);
		contentPanel.add(infoPart, 0);
		contentPanel.add(this.iconPart, 0);
		contentPanel.add(this.thumbnailPart, 0);
		if (this.context.showThumbnailText.getValue()) {
			contentPanel.add(this.textLabel, 0);
		}

		this.index = totalHeight + 2 * this.verticalPadding;

		Dimension check_rect = this.checkBox.getPreferredSize();
		this.checkBox.setBounds(2, 2, check_rect.width, check_rect.height);
		Dimension infoSize = infoPart.getPreferredSize();
		int xPos = checkBox.getX() + checkBox.getWidth();
		int yPos = checkBox.getY() + (checkBox.getHeight() - infoSize.height) / 2;
		infoPart.setBounds(xPos, yPos, infoSize.width, infoSize.height);

		Dimension panel_size = this.getPreferredSize();
		this.setBounds(0, 0, panel_size.width, panel_size.height);
		this.doLayout();
	}

	@Override
	protected final IconType getRenderSpec() {
		if (this.folderPane)
			return IconType.FolderPaneThumbnail;
		else
			return IconType.UploadPaneThumbnail;
	}

	@Override
	public final Component getListCellRendererComponent(JList list, Object obj, int index, boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, obj, index, isSelected, cellHasFocus);

		ItemListView v = (ItemListView) list;
		boolean over_index = v.isIndexSelectedInDelegate(index);

		// Without a thumbnail the outline goes on the wrapper panel; with one, the label itself
		// carries the focus border.
		if (this.item.getThumbnail(this.getRenderSpec()) == null) {
			this.wrapperPanel.setBorder(this.lineBorder);
			this.iconLabel.setBorder(null);
		} else {
			this.iconLabel.setBorder(this.focusBorder);
			this.wrapperPanel.setBorder(null);
		}

		// layout wrapper
		Dimension psize = this.wrapperPanel.getPreferredSize();
		// getSize returns a copy, so shrinking cc_size below only reduces the space the icon is
		// centred in, not the panel.
		Dimension cc_size = this.contentPanel.getSize();

		if (this.context.showThumbnailText.getValue()) {
			Dimension h_size = this.textLabel.getPreferredSize();
			// The caption is at most 16 pixels narrower than the content, centred, and sits 8
			// pixels above the bottom; a 120x140 content area and a 20-pixel caption put it at y
			// 112.
			h_size.width = Math.min(h_size.width, cc_size.width - 16);
			int xStrings = (cc_size.width - h_size.width) / 2;
			int yHiden = cc_size.height - h_size.height - 8;
			this.textLabel.setBounds(xStrings, yHiden, h_size.width, h_size.height);
			cc_size.height -= h_size.height;
		}

		int xIcon = (cc_size.width - psize.width) / 2;
		int yIcon = (cc_size.height - psize.height) / 2;
		this.wrapperPanel.setBounds(xIcon, yIcon, psize.width, psize.height);
		this.wrapperPanel.doLayout();

		// setting up layouts
		Iterator it = this.renderers.iterator();
		ListElement iPanel = null;
		// Visibility is updated before any preferred size below is read.
		while (it.hasNext()) {
			iPanel = (ListElement) it.next();
			iPanel.updateVisibility(v, this.item, isSelected, over_index);
		}

		int width = this.contentPanel.getWidth();
		int height = this.contentPanel.getHeight();

		// aligning buts panel
		Dimension pSize = this.thumbnailPart.getPreferredSize();
		xIcon = (width - pSize.width) / 2;
		// The button row's top sits two thirds of the way down the free space: a 140-high cell and
		// a 20-high row give y = 2*120/3 = 80.
		yIcon = (2 * (height - pSize.height)) / 3;
		this.thumbnailPart.setBounds(xIcon, yIcon, pSize.width, pSize.height);
		this.thumbnailPart.doLayout();

		// aligning status indicator;
		pSize = this.iconPart.getPreferredSize();
		// The status strip is at least 16 pixels shorter than the content, right-aligned 8 pixels
		// in and centred vertically.
		pSize.height = Math.min(pSize.height, height - 16);
		xIcon = width - pSize.width - 8;
		yIcon = (height - pSize.height) / 2;
		this.iconPart.setBounds(xIcon, yIcon, pSize.width, pSize.height);
		this.iconPart.doLayout();

		it = this.renderers.iterator();
		Point cPoint;
		while (it.hasNext()) {
			iPanel = (ListElement) it.next();
			// A part gets the hover point, converted into its own coordinates, only when the
			// delegate reports this index and a hover point exists; otherwise it gets null.
			cPoint = null;
			if (over_index && v.getHoverPoint() != null)
				cPoint = SwingUtilities.convertPoint(this.contentPanel, v.getHoverPoint(), iPanel.asComponent());
			iPanel.updateState(v, this, this.item, isSelected, over_index, cPoint);
		}

		return this;
	}

	@Override
	protected final void setHighlighted(boolean on) {
		// The check box shows only while highlighted, ticked when the item is pending.
		this.checkBox.setVisible(on);
		if (on) {
			this.checkBox.setSelected(this.item.isPending());
		}
	}

	@Override
	final ItemCellRenderer copy() {
		return new ThumbnailItemView(this.context, this.folderPane);
	}
}
