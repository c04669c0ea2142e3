/*
 * Shows the files of one folder location. Setting a new location cancels any running load, puts a
 * loading label in the viewport in place of the list, reports the folder's display name to the
 * owning InputPanel and starts a ViewSwitchTask on the context thread pool. That task fills the
 * model and then swaps the list component back in. The task reads currentLocation, model, view and
 * pendingFile from this pane directly. Items can be handed to a parent ImageListPane, and the
 * parent folder or a removal is requested through the browser in the context's uiContext.
 */
package com.lannefen.uploader.gui.pane;

import java.awt.Container;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import com.lannefen.uploader.ImageEvent;
import com.lannefen.uploader.listeners.DetailedEventListener;
import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.filebrowser.FolderPath;
import com.lannefen.uploader.gui.listviews.ListViewApi;
import com.lannefen.uploader.gui.overlay.ComponentBoundsSupplier;
import com.lannefen.uploader.threading.AsyncOperation;
import com.lannefen.uploader.watermark.UploaderContext;

/**
 * Pane that shows the contents of the current folder
 */
public final class PlaceholderPane extends AbstractListPane implements DetailedEventListener, ComponentBoundsSupplier {
	private static final long serialVersionUID = 1L;

	/**
	 * Assigned through setItemModel while the superclass constructor runs; it has no initializer,
	 * so that assignment is not overwritten when this class's fields are initialized afterwards.
	 */
	FolderListModel model;
	/**
	 * Location shown before the last change, returned by getSelectionRectangle; it is updated only
	 * when the location really changes.
	 */
	private FolderPath previousLocation = null;
	FolderPath currentLocation = null;
	private final JLabel label;
	/**
	 * File handed to removeItem when the running ViewSwitchTask finishes; a null value matches no
	 * item unless the model holds null, so nothing happens.
	 */
	ImageEvent pendingFile = null;
	/**
	 * Most recently started load; while it is not done, isDragging reports true and the selection
	 * rectangle is not painted.
	 */
	private AsyncOperation loadTask = null;

	public PlaceholderPane(UploaderContext context, ListViewApi view, FolderListModel model) {
		super(context, view, model);
		this.label = new JLabel();
		label.setHorizontalAlignment(JLabel.CENTER);
		label.setVerticalAlignment(JLabel.CENTER);
		label.setBackground(getBackground());
		label.setForeground(context.blackColor.getColor());
		label.setFont(context.getDefaultFont());
	}

	@Override
	public final boolean isFolderPane() {
		return true;
	}

	/**
	 * Returns the folder model and changes no state.
	 */
	public final FolderListModel resetDragState() {
		return model;
	}

	/*
	 * Change location
	 */
	public final void setCurrentLocation(FolderPath location) {
		// A null or equal location leaves everything as it is, so reselecting the shown folder
		// starts no reload and keeps previousLocation.
		if (location == null || location.equals(this.currentLocation))
			return;
		this.previousLocation = this.currentLocation;
		// currentLocation must be set before refreshView, which reads it for the display name and
		// the load task; it is saved to preferences only after the load has started.
		this.currentLocation = new FolderPath(location);
		refreshView();
		currentLocation.saveToPreferences();
	}

	/*
	 * Change location and remember the file to handle once the folder is loaded;
	 * handle it now if the location does not change
	 */
	public final void setCurrentLocationAndFile(FolderPath location, ImageEvent file) {
		// A null location counts as no change, so the file is handled at once against the items
		// already loaded.
		if (location != null && !location.equals(this.currentLocation)) {
			setCurrentLocation(location);
			// ViewSwitchTask reads this field in its onDone instead of receiving it, so it is
			// consulted when that load completes.
			this.pendingFile = file;
		} else {
			removeItem(file);
		}
	}

	/*
	 * Requests parent folder
	 */
	public final void updateSelectionRect() {
		// Works on a new FolderPath so that navigateUp does not act on the currentLocation object.
		// At depth 0, or when navigateUp fails, nothing is requested, and the browser's setFolder
		// decides whether this pane moves.
		FolderPath location = new FolderPath(this.currentLocation);
		if (location.getDepth() > 0 && location.navigateUp()) {
			this.context.uiContext.getBrowser().setFolder(location);
		}
	}

	public final Rectangle getViewportBorderBounds(JComponent comp) {
		// Converts the viewport border bounds from this pane's coordinates into those of comp.
		Rectangle result = SwingUtilities.convertRectangle(this, getViewportBorderBounds(), comp);
		return result;
	}

	public final FolderPath getSelectionRectangle() {
		return this.previousLocation;
	}

	public final FolderPath getCurrentLocation() {
		return this.currentLocation;
	}

	/*
	 * Pass this pane's items to the parent pane
	 */
	public final void refreshItems(boolean isDragging) {
		// Without a parent pane there is nowhere to send items; the parent must be an
		// ImageListPane or the cast fails.
		if (this.parentPane == null)
			return;
		if (isDragging) {
			// Dragged items are sorted with the view's current comparator and appended after the
			// parent's last item, at index size().
			ArrayList movedItems = model.getVisibleItems();
			Collections.sort(movedItems, this.view.getSortOrder().getComparator());
			ImageListPane imageListPane = (ImageListPane) this.parentPane;
			imageListPane.insertItems(imageListPane.getItemModel().size(), movedItems);
		} else {
			ImageListPane imageListPane = (ImageListPane) this.parentPane;
			// Dropped items go to addDroppedItems in the order getVisibleItems returns them.
			imageListPane.addDroppedItems(model.getVisibleItems());
		}

	}

	public final void refreshView() {

		// A load that is still running is cancelled so that its onDone does not restore the view
		// for a folder that is no longer current.
		if (this.loadTask != null && !this.loadTask.isDone())
			this.loadTask.cancel();
		this.label.setText(this.context.loadingText.getText());
		this.setViewportView(this.label);
		String folderName = AppLog.getFileSystemView().getSystemDisplayName(this.currentLocation.getCurrentFolder());
		// Focus is recorded and passed to the task so the list can take focus again once it is
		// back in the viewport.
		boolean hasFocus = this.view.getComponent().hasFocus();
		// currentLocation must be non-null here; setCurrentLocation ensures that before it calls.
		this.getOwner().showMessage(folderName);
		this.getOwner().clearState();
		this.repaint();
		// A new task is made for each call; the field lets the next call cancel it and lets
		// isDragging see that it is running.
		this.loadTask = new ViewSwitchTask(this, hasFocus);
		this.loadTask.execute(this.context.threadPool);
	}

	public final void removeItem(ImageEvent item) {
		ArrayList items = model.copyItems();
		// Looks up the index in a copy of the model's items, gives that index to the browser's
		// removeAt and then selects the same index in the view. For an item at 3 both calls get 3;
		// an item that is not found does nothing.
		int index = items.indexOf(item);
		if (index != -1) {
			this.context.uiContext.getBrowser().removeAt(index);
			this.view.selectIndex(index);
		}
	}

	@Override
	protected final boolean isDragging() {
		return this.loadTask != null && !this.loadTask.isDone();
	}

	public final InputPanel getOwner() {
		// Requires the direct parent to be an InputPanel; any other parent fails the cast.
		return (InputPanel) super.getParent();
	}

	@Override
	public final FileListModel getItemModel() {
		return this.model;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected final void setItemModel(FileListModel model) {
		// Called from the AbstractListPane constructor; a model that is not a FolderListModel
		// fails the cast.
		this.model = (FolderListModel) model;
	}

	@Override
	public final Container getParent() {
		// Narrows the parent the same way getOwner does, so the InputPanel requirement applies to
		// every caller of getParent.
		return (InputPanel) super.getParent();
	}
}
