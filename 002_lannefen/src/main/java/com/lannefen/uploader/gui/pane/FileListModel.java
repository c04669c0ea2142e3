/*
 * Holds the ImageEvent items shown by one AbstractListPane in a raw ArrayList whose order is the
 * display order. The pane is linked by the AbstractListPane constructor and is needed by
 * applySelectionState and getParentModel. Font metrics given to setFontMetrics drive the tracking
 * of the item with the widest display name. getThumbnailType and applyThumbnailType pick how items
 * are drawn for the current view mode.
 */
package com.lannefen.uploader.gui.pane;

import com.lannefen.uploader.ImageEvent;
import com.lannefen.uploader.ImageFileItem;
import com.lannefen.uploader.ImageItem;
import com.lannefen.uploader.ThumbnailType;
import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.filebrowser.ViewMode;
import com.lannefen.uploader.gui.listviews.ListViewApi;
import com.lannefen.uploader.watermark.UploaderContext;

import java.awt.FontMetrics;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class FileListModel {
	protected UploaderContext context;
	/**
	 * Every element is an ImageEvent; each accessor casts to that type.
	 */
	protected ArrayList items;
	protected AbstractListPane pane;
	/**
	 * maxTextWidth holds the pixel width of this item's display name under fontMetrics; 0 and null
	 * mean nothing has been measured yet.
	 */
	protected ImageEvent widestItem;

	private int maxTextWidth = 0;
	private FontMetrics fontMetrics;

	public FileListModel(UploaderContext context) {
		this.context = context;
		this.items = new ArrayList();
	}

	protected final void setPane(AbstractListPane paneIn) {
		this.pane = paneIn;
	}

	public final boolean contains(ImageEvent item) {
		return this.items.contains(item);
	}

	public final ImageEvent getItem(int index) {
		return (ImageEvent) this.items.get(index);
	}

	public final int indexOf(ImageEvent item) {
		return this.items.indexOf(item);
	}

	public final int size() {
		return this.items.size();
	}

	@SuppressWarnings("unchecked")
	public final ArrayList copyItems() {
		// A new list over the same elements, so callers may sort or change it without altering the
		// model's order.
		return new ArrayList(this.items);
	}

	public final ImageEvent findItemByFile(File file) {
		for (Object element : this.items) {
			ImageEvent item = (ImageEvent) element;
			// Returns the first item whose file equals file, or null; each item's getFile must be
			// non-null.
			if (item.getFile().equals(file))
				return item;
		}
		return null;
	}

	public final ImageEvent getWidestItem() {
		return this.widestItem;
	}

	public final void setFontMetrics(FontMetrics metrics) {
		// metrics must be non-null; metrics equal to the stored ones skip the rescan.
		if (metrics.equals(this.fontMetrics))
			return;
		this.fontMetrics = metrics;
		recomputeWidestItem();
	}

	protected final void recomputeWidestItem() {
		// An empty model clears the tracking; otherwise the tracking is cleared and every item is
		// measured afresh.
		if (this.items.size() == 0) {
			this.maxTextWidth = 0;
			this.widestItem = null;
			return;
		}

		this.maxTextWidth = 0;
		this.widestItem = null;
		for (Object element : this.items) {
			updateWidestItem((ImageEvent) element);
		}
	}

	public final void updateWidestItem(ImageEvent item) {
		// Without metrics or a display name, the item is not measured.
		if (this.fontMetrics == null || item.getDisplayName() == null)
			return;
		int textWidth = this.fontMetrics.stringWidth(item.getDisplayName());
		// Only a strictly wider name replaces the current one, so on a tie the first item measured
		// stays; widths 40, 55 and 55 leave the second item widest.
		if (textWidth > this.maxTextWidth) {
			this.maxTextWidth = textWidth;
			this.widestItem = item;
		}
	}

	public final void swapItems(int indexA, int indexB) {

		// Both indexes must be in range, or ArrayList.get throws before anything changes; equal
		// indexes leave the list unchanged.
		final Object itemA = this.items.get(indexA);
		final Object itemB = this.items.get(indexB);
		this.items.set(indexA, itemB);
		this.items.set(indexB, itemA);
	}

	public final void attachView(ListViewApi view) {
		// setViewMode calls detachView with the old view first and then this with the new one.
		for (Object element : this.items)
			((ImageEvent) element).attachView(view);
	}

	public final void detachView(ListViewApi view) {
		for (Object element : this.items)
			((ImageEvent) element).detachView(view);
	}

	/*
	 * Check or uncheck files; selected files are skipped when checking
	 */
	public final void applySelectionState(boolean isChecked) {
		List source;
		// The selection of the parent pane's view also counts when there is one, and the skipped
		// items are removed from a copy, so the model's list is never altered.
		if (isChecked) {
			source = new ArrayList(this.items);
			source.removeAll(this.pane.getView2().getSelectionModel().getSelectedItems());
			if (this.pane.getParentPane() != null) {
				source.removeAll(this.pane.getParentPane().getView2().getSelectionModel().getSelectedItems());
			}
		} else
			source = this.items;

		for (Object element : source) {
			final ImageEvent item = (ImageEvent) element;
			// Only ImageItem instances carry a checked state; other items are skipped.
			if (item instanceof ImageItem)
				((ImageItem) item).setChecked(isChecked);
		}
	}

	/*
	 * Return thumbnail type according to current view
	 */
	@SuppressWarnings("unchecked")
	protected final ThumbnailType getThumbnailType() {
		// FolderListModel instances follow folderViewMode; every other model follows
		// uploadViewMode.
		boolean isFolderPane = this instanceof FolderListModel;
		ViewMode mode = isFolderPane ? (ViewMode) this.context.folderViewMode.get() : (ViewMode) this.context.uploadViewMode
				.get();
		ThumbnailType type = null;
		switch (mode) {
		case Thumbnails:
			type = isFolderPane ? ThumbnailType.FolderPaneThumbnail : ThumbnailType.UploadPaneThumbnail;
			break;
		case Tiles:
			type = isFolderPane ? ThumbnailType.FolderPaneTileThumbnail : ThumbnailType.UploadPaneTileThumbnail;
			break;
		case List:
			type = ThumbnailType.ListIcon;
			break;
		case Details:
		// Details, and any other mode, yields null.
		default:
			type = null;
		}
		return type;
	}

	/*
	 * Apply thumbnail type to items in array
	 */
	protected final void applyThumbnailType(List items) {
		ThumbnailType type = getThumbnailType();
		// A null type, as in Details mode, falls back to FolderPaneTileThumbnail for both kinds of
		// model.
		if (type == null)
			type = ThumbnailType.FolderPaneTileThumbnail;
		for (Object element : items) {
			final ImageEvent item = (ImageEvent) element;
			// Each item is refreshed before its thumbnail type is set.
			item.refresh();
			item.setThumbnailType(type);
		}
	}

	public final FileListModel getParentModel() {
		// null when the pane has no parent pane.
		return this.pane.getParentPane() != null ? this.pane.getParentPane().getItemModel() : null;
	}

	public final ImageEvent createItem(File file) {
		// Files that AppLog.isImage accepts become ImageFileItem; all others become ImageItem.
		if (AppLog.isImage(file))
			return new ImageFileItem(file, this.context);
		else
			return new ImageItem(file, this.context);
	}

}
