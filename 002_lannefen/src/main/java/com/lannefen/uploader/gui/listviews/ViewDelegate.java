/*
 * Acts as the selection guard, event hub and cell-styling source for a list of image items,
 * working on a ViewDelegate2 view and its owning pane. The constructor builds a RowSelectionModel
 * guarded by this object, hands it to the view and precomputes every gradient border from the
 * UploaderContext colors. Helper listener objects take this delegate and reach its private steps
 * through the static access methods at the end. Per-row buttons are hit-tested in handleClick and
 * dispatched by name to the public *Clicked methods. Drops and moves go through locateTarget, then
 * pendingItems and restoreSelection re-select the moved items by identity.
 */
package com.lannefen.uploader.gui.listviews;

import com.lannefen.uploader.ImageEvent;
import com.lannefen.uploader.ImageItem;
import com.lannefen.uploader.ItemStatus;
import com.lannefen.uploader.watermark.UploaderContext;
import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.filebrowser.ButtonState;
import com.lannefen.uploader.filebrowser.ContentAlignment;
import com.lannefen.uploader.filebrowser.PlatformInfo;
import com.lannefen.uploader.gui.ButtonId;
import com.lannefen.uploader.gui.borders.GradientBorder;
import com.lannefen.uploader.gui.editor.ImageEditor;
import com.lannefen.uploader.gui.listviews.model.ItemListModel;
import com.lannefen.uploader.gui.listviews.model.SortedItemModel;
import com.lannefen.uploader.gui.listviews.selection.DeniedSelectionChangeException;
import com.lannefen.uploader.gui.listviews.selection.RowSelectionModel;
import com.lannefen.uploader.gui.listviews.selection.SelectionChange;
import com.lannefen.uploader.gui.listviews.selection.SelectionGuard;
import com.lannefen.uploader.gui.pane.AbstractListPane;
import com.lannefen.uploader.gui.pane.PlaceholderPane;
import com.lannefen.uploader.gui.pane.QueueListView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.dnd.DropTargetAdapter;
import java.awt.event.FocusAdapter;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public final class ViewDelegate implements SelectionGuard {
  /**
   * buttonKinds and callbackNames are parallel arrays: entry i of one pairs with entry i of the
   * other, so Checkbox maps to checkboxClicked and RemovalButton to removeButtonClicked;
   * reordering one without the other sends clicks to the wrong handler.
   */
  static final ButtonId[] buttonKinds = {ButtonId.Checkbox,
    ButtonId.RotationButton, ButtonId.ImageEditorButton,
    ButtonId.RemovalButton, ButtonId.DescriptionEditorButton};
  static final String[] callbackNames = {"checkboxClicked", "rotateButtonClicked", "editImageButtonClicked", "removeButtonClicked", "editDescriptionButtonClicked"};
  /**
   * Returned by getTarget while the main window is locked; size -1 marks no row.
   */
  static final HttpEntityBytes noTarget = new HttpEntityBytes(-1, false);
  final ViewDelegate2 listView;
  final RowSelectionModel selectionModel;
  AbstractListPane owner = null;
  Point lastPoint = null;
  Point dragStartPoint = null;
  Point dragEndPoint = null;
  boolean dragActive = false;
  boolean dropDisabled = false;
  MouseEvent pressEvent = null;
  /**
   * Row whose description editor is open, or -1; isRowHighlighted treats it like the hover row so
   * it stays highlighted while editing.
   */
  int descriptionRow = -1;
  int hoverRow = -1;
  Point hoverPoint;
  HttpEntityBytes fallbackTarget = noTarget;
  /**
   * Items captured before a model change so restoreSelection can reselect them by identity;
   * restoreSelection empties it after use.
   */
  private List pendingItems = new ArrayList();
  private Color defaultColor;
  private Color selectedColor;
  private Color focusedColor;
  private Color textColor;
  private final Border emptyBorder = BorderFactory.createEmptyBorder(1,
    1, 1, 1);
  private Border selectedFocusBorder;
  private Border selectedBorder;
  private Border highlightBorder;
  private Border selectedHighlightBorder;
  private Border focusBorder;
  private Border plainBorder;
  private Border selectedFocusEditBorder;
  private Border selectedEditBorder;
  private Border highlightFocusEditBorder;
  private Border highlightEditBorder;
  private Border selectedHighlightFocusEditBorder;
  private Border selectedHighlightEditBorder;
  private JLabel messageLabel = new JLabel();
  final UploaderContext settings;
  final ListViewContextMenu contextMenu;
  protected final AbstractAction keyAction = new SelectionRestoreAction(this);
  protected final KeyListener keyHandler = new ViewKeyListener(this);
  protected final MouseAdapter mouseHandler = new ViewMouseAdapter(this);
  protected final MouseMotionAdapter mouseMotionHandler = new ViewMouseMotionAdapter(this);
  protected final DropTargetAdapter dropHandler = new ViewDropTargetAdapter(this);
  private FocusAdapter focusHandler = new ViewFocusAdapter(this);

  /**
   * Builds all colors and borders once from settings, so later changes to those settings values
   * are not seen by an existing delegate.
   */
  public ViewDelegate(UploaderContext uploadSettings, ViewDelegate2 viewList) {
    this.settings = uploadSettings;
    this.selectionModel = new RowSelectionModel();
    // The guard must be installed before the model is handed to the view, so that
    // onSelectionChanging can veto every change from the start.
    this.selectionModel.setGuard(this);
    this.contextMenu = new ListViewContextMenu(this.settings, this);
    // 48 = mouse and mouse-motion events
    Toolkit.getDefaultToolkit().addAWTEventListener(new ViewMouseEventListener(this),
      48L);
    this.listView = viewList;
    this.listView.getListComponent().removeKeyListener(this.keyHandler);
    this.listView.getListComponent().removeMouseListener(this.mouseHandler);
    this.listView.getListComponent().removeMouseMotionListener(this.mouseMotionHandler);
    this.listView.getListComponent().removeFocusListener(this.focusHandler);
    this.listView.setSelectionModel(this.selectionModel);
    this.defaultColor = this.settings.itemBorderColor.getValue();
    this.selectedColor = this.settings.selectedItemColor
      .getValue();
    this.focusedColor = this.settings.focusedItemColor.getValue();
    this.textColor = this.settings.itemTextColor.getValue();
    this.selectedFocusBorder = new GradientBorder(
      this.settings.selectedFocusBorderStartColor.getValue(),
      this.settings.selectedFocusBorderEndColor.getValue(), 8);
    this.selectedBorder = new GradientBorder(this.settings.selectedBorderStartColor
      .getValue(), this.settings.selectedBorderEndColor.getValue(), 8);
    this.highlightBorder = new GradientBorder(
      this.settings.highlightBorderStartColor.getValue(),
      this.settings.highlightBorderEndColor.getValue(), 8);
    this.selectedHighlightBorder = new GradientBorder(
      this.settings.selectedHighlightBorderStartColor.getValue(),
      this.settings.selectedHighlightBorderEndColor.getValue(), 8);
    this.focusBorder = new GradientBorder(
      this.settings.focusBorderStartColor.getValue(),
      this.settings.focusBorderEndColor.getValue(), 8);
    this.plainBorder = new GradientBorder(
      this.settings.plainBorderStartColor.getValue(),
      this.settings.plainBorderEndColor.getValue(), 8);
    this.selectedFocusEditBorder = new GradientBorder(
      this.settings.selectedFocusEditBorderStartColor.getValue(), this.settings.selectedFocusEditBorderEndColor.getValue(), 8);
    this.selectedEditBorder = new GradientBorder(this.settings.selectedEditBorderStartColor.getValue(),
      this.settings.selectedEditBorderEndColor.getValue(), 8);
    this.highlightFocusEditBorder = new GradientBorder(this.settings.highlightFocusEditBorderStartColor
      .getValue(), this.settings.highlightFocusEditBorderEndColor.getValue(), 8);
    this.highlightEditBorder = new GradientBorder(this.settings.highlightEditBorderStartColor
      .getValue(), this.settings.highlightEditBorderEndColor.getValue(), 8);
    this.selectedHighlightFocusEditBorder = new GradientBorder(
      this.settings.selectedHighlightFocusEditBorderStartColor.getValue(),
      this.settings.selectedHighlightFocusEditBorderEndColor.getValue(), 8);
    this.selectedHighlightEditBorder = new GradientBorder(
      this.settings.selectedHighlightEditBorderStartColor.getValue(),
      this.settings.selectedHighlightEditBorderEndColor.getValue(), 8);
    this.messageLabel.setForeground(this.textColor);
  }

  final ViewDelegate2 getView() {
    return this.listView;
  }

  /**
   * Reuses an existing sorted model by swapping in the new item list, and creates one only when
   * none is given; a null item list is rejected outright.
   */
  @SuppressWarnings("unchecked")
  protected static SortedItemModel prepareModel(SortedItemModel model,
                                                ItemListModel items) {
    if (items == null)
      throw new IllegalArgumentException();
    if (model == null)
      return new SortedItemModel(items);
    ((SortedItemModel) model).setModel(items);
    return model;
  }

  /**
   * Call before a change to the model and pair it with restoreSelection afterwards, so selection
   * follows the items rather than the row numbers.
   */
  protected final void refreshItems() {
    this.pendingItems = getSelectedItems();
  }

  /**
   * Clears the view selection, then maps each pending item to its model index and from there to
   * its view row under the current sort; items whose view row comes back as -1 are skipped, so
   * items no longer in the list drop out of the selection.
   */
  @SuppressWarnings("unchecked")
  protected final void restoreSelection() {
    this.listView.clearSelection();
    SortedItemModel renderingModel;
    ItemListModel itemModel = (renderingModel = this.listView
      .getRenderingModel()).getModel();
    for (ImageEvent element : (List<ImageEvent>) this.pendingItems) {
      int viewRow;
      if ((viewRow = renderingModel.toViewRow(itemModel.indexOfItem(element))) != -1)
        this.listView.addSelectionInterval(viewRow, viewRow);
    }
    this.pendingItems.clear();
  }

  /**
   * Finds the row a drop lands on, with the flag buffered telling callers to insert after that
   * row. The sort is committed first so row numbers match the view. A null point means the lead
   * selection, inserted after. A point over no row targets the last row, inserted after; with 5
   * rows that gives size 4 and insert index 5, the end of the list.
   */
  private HttpEntityBytes locateTarget(Point point) {
    SortedItemModel renderingModel;
    (renderingModel = this.listView.getRenderingModel()).commitSort();
    if (point == null)
      return new HttpEntityBytes(this.selectionModel
        .getLeadSelectionIndex(), true);
    int index;
    if ((index = this.listView.locationToIndex(point)) == -1)
      return new HttpEntityBytes(renderingModel.getRowCount() - 1, true);
    Rectangle itemBounds = this.listView.getItemBounds(index);
    // On a row, isPastMidpoint decides before or after: a point in the lower half of row 2 yields
    // insert index 3, a point in the upper half yields 2.
    return new HttpEntityBytes(index, this.listView.isPastMidpoint(
      itemBounds, point));
  }

  @SuppressWarnings("unchecked")
  protected final void dropItems(Point point, List itemList) {
    if (itemList.size() == 0)
      return;
    List selectedItems = getSelectedItems();
    HttpEntityBytes target = locateTarget(point);
    int insertIndex = (target.buffered ? target.size + 1 : target.size);
    ((QueueListView) this.owner).insertItems(insertIndex, itemList);
    if (this.selectionModel.isSelectionEmpty())
      this.pendingItems = selectedItems;
    this.listView.getListComponent().requestFocusInWindow();
    if (!this.dropDisabled)
      this.dropHandler.drop(null);
  }

  @SuppressWarnings("unchecked")
  protected final void moveItems(Point point, List list) {
    if (list.size() == 0)
      return;
    HttpEntityBytes target = locateTarget(point);
    int insertIndex = (target.buffered ? target.size + 1 : target.size);
    this.listView.getRenderingModel().getModel().insertItems(insertIndex, list);
    this.pendingItems = list;
    if (!this.dropDisabled)
      this.dropHandler.drop(null);
  }

  protected final void setOwner(AbstractListPane pane) {
    if (this.owner == pane)
      return;
    this.owner = pane;
  }

  public final AbstractListPane getOwner() {
    return this.owner;
  }

  protected final Point getDragStartPoint() {
    return this.dragStartPoint;
  }

  protected final Point getHoverPoint() {
    return this.hoverPoint;
  }

  /**
   * A row counts as highlighted when the mouse hovers over it or when its description is being
   * edited.
   */
  protected final boolean isRowHighlighted(int row) {
    return (this.hoverRow == row || this.descriptionRow == row);
  }

  protected final HttpEntityBytes getTarget() {
    return this.settings.mainWindow.isLocked() ? noTarget
      : this.fallbackTarget;
  }

  /**
   * Derives the border color from the border getBorder picks: a GradientBorder gives its own
   * color, and any other border, such as the empty one, falls back to the configured item border
   * color.
   */
  protected final Color getBorderColor(boolean isSelected,
                                       boolean isListLocked, boolean hasBadge, boolean isThumbnailView) {
    Border border;
    return ((border = getBorder(isSelected, hasBadge, isThumbnailView)) instanceof GradientBorder ? ((GradientBorder) border)
      .getColor()
      : this.defaultColor);
  }

  /**
   * When hideSelection is set, a selected row is painted as unselected. The remaining cases are:
   * selected uses the selected color, otherwise a locked list uses the focused color, and anything
   * else uses the item text color.
   */
  protected final Color getBackgroundColor(boolean isSelected,
                                           boolean isListLocked) {
    if (this.settings.hideSelection.isSet())
      isSelected = false;
    return isSelected ? this.selectedColor
      : (isListLocked ? this.focusedColor : this.textColor);
  }

  /**
   * Chooses one of the precomputed borders. Rows without a badge get a highlight or selection
   * border, or a 1-pixel empty border when neither applies. Badged rows always get a gradient, and
   * whether the list view has focus picks between each focus and non-focus variant.
   */
  protected final Border getBorder(boolean isSelected, boolean isListFocused, boolean hasBadge) {
    if (this.settings.hideSelection.isSet())
      isSelected = false;
    if (!hasBadge) {
      if (isSelected && isListFocused)
        return this.selectedHighlightBorder;
      if (isListFocused)
        return this.highlightBorder;
      if (isSelected)
        return (this.listView.hasFocus() ? this.selectedFocusBorder
          : this.selectedBorder);
      return this.emptyBorder;
    }
    if (isSelected && isListFocused)
      return (this.listView.hasFocus() ? this.selectedHighlightFocusEditBorder
        : this.selectedHighlightEditBorder);
    if (isListFocused)
      return (this.listView.hasFocus() ? this.highlightFocusEditBorder
        : this.highlightEditBorder);
    if (isSelected)
      return (this.listView.hasFocus() ? this.selectedFocusEditBorder
        : this.selectedEditBorder);
    return (this.listView.hasFocus() ? this.focusBorder
      : this.plainBorder);
  }

  /**
   * Button actions work on the whole selection when the clicked row is selected, and only on that
   * row when it is not.
   */
  private List getItemsForRow(int index) {
    List items;
    if (this.listView.isSelectedIndex(index))
      items = getSelectedItems();
    else {
      (items = new ArrayList(1)).add(this.listView.getItemAt(index));
    }
    return items;
  }

  /**
   * Each click adds 90 to the rotation of every editable ImageItem in the affected set; items that
   * are not ImageItem or not editable are left unchanged. The current list is refreshed only when
   * rotation is allowed.
   */
  public final void rotateButtonClicked(int index, Point p) {
    if (this.settings.allowRotation.isSet()) {
      for (ImageEvent iterator1 : (List<ImageEvent>) getItemsForRow(index)) {
        ImageEvent event;
        ImageItem item;
        if ((event = iterator1) instanceof ImageItem && (item = (ImageItem) event).isEditable())
          item.setRotation(item.getRotation() + 90);
      }
      this.settings.mainWindow.getListsPanel().getCurrentList().refresh();
    }
  }

  /**
   * Opens the description editor near the row. The location is converted to root-pane coordinates
   * and offset by the click point, or by two thirds of the row size when there is no point; a
   * 120x90 row is offset by (80,60).
   */
  public final void editDescriptionButtonClicked(int row, Point point) {
    this.descriptionRow = row;

    ImageItem singleItem = (ImageItem) this.listView.getItemAt(row);
    Rectangle bound = this.listView.getItemBounds(row);
    Point locaton = SwingUtilities.convertPoint(this.listView
        .getListComponent(), bound.getLocation(),
      this.listView.getListComponent().getRootPane());
    if (point != null)
      locaton.translate(point.x, point.y);
    else
      locaton.translate(bound.width * 2 / 3, bound.height * 2 / 3);
    List items = getItemsForRow(row);

    String text;
    if (singleItem.hasDescription())
      text = singleItem.getDescription();
    else
      text = "";
    // The clicked row's description is prefilled only if every affected item that has an image
    // item carries exactly the same description. One item with a different description or none
    // resets the text to empty, so the editor never suggests overwriting differing texts.
    if (text.length() > 0) {
      for (Iterator iterator1 = items.iterator(); iterator1.hasNext(); ) {
        ImageEvent item;
        ImageItem itm;
        if ((itm = (item = (ImageEvent) iterator1.next()).getImageItem()) == null ||
          (itm.hasDescription() && itm.getDescription().equals(text)))
          continue;
        text = "";
        break;
      }
    }
    this.settings.mainWindow.getDescriptionEditor().show(locaton, text, new ApplyTextTask(this, items));
  }

  /**
   * Only editable items open the editor; the third argument tells the editor whether this is the
   * queue list. Focus goes back to the list afterwards.
   */
  public final void editImageButtonClicked(int index, Point point) {
    ImageEditor editor;
    ImageEvent event;
    if (!(event = this.listView.getItemAt(index)).isEditable())
      return;
    (editor = new ImageEditor(this.settings)).open(event.getImageItem(), index, this.owner instanceof QueueListView);
    this.listView.getListComponent().requestFocusInWindow();
  }

  @SuppressWarnings("unchecked")
  public final void removeButtonClicked(int index, Point point) {
    ArrayList renderItems = new ArrayList();
    for (ImageEvent imageEvent : (List<ImageEvent>) getItemsForRow(index)) {
      ImageEvent imgEvent;
      if ((imgEvent = (ImageEvent) imageEvent).getStatus() != ItemStatus.Uploading)
        renderItems.add(imgEvent);
    }
    removeItems(renderItems);
  }

  @SuppressWarnings("unchecked")
  public final void checkboxClicked(int index, Point point) {
    ArrayList items;
    ImageEvent item;
    ItemStatus oldStatus = (item = (ImageEvent) this.listView
      .getItemAt(index)).getStatus();
    items = new ArrayList();

    int lastSelectedIndex;
    int firstSelectedIndex;
    if (this.listView.isSelectedIndex(index)) {
      int[] selectedIndexes = this.listView.getSelectedIndices();
      int count = 0;
      ImageEvent imageEvent;
      for (count = 0; count < selectedIndexes.length; count++) {
        if ((imageEvent = (ImageEvent) this.listView
          .getItemAt(selectedIndexes[count])).getStatus() != ItemStatus.Uploading)
          if (imageEvent.isCheckable())
            items.add(imageEvent);
      }
      firstSelectedIndex = selectedIndexes[0];
      // After the loop, count equals the selection length, which is at least 1 because the clicked
      // row is selected, so this is the last selected index.
      lastSelectedIndex = selectedIndexes[count - 1];
    } else {
      // Clicking the checkbox of a single, unselected, uploading item does nothing.
      if (oldStatus == ItemStatus.Uploading)
        return;
      lastSelectedIndex = index;
      firstSelectedIndex = index;
      items.add(item);
    }

    ItemStatus newStatus = oldStatus == ItemStatus.Default ? ItemStatus.Queued
      : ItemStatus.Default;
    // Items already at the target status are dropped, so a mixed selection only moves the items
    // that actually change; if none are left, nothing happens.
    for (Iterator it = items.iterator(); it.hasNext(); ) {
      ImageEvent e;
      if ((e = (ImageEvent) it.next()).getStatus() == newStatus)
        it.remove();
    }
    if (items.size() == 0)
      return;
    QueueListView queueView = (QueueListView) (this.owner instanceof QueueListView ? this.owner
      : this.owner.getQueueList());
    // Queued items are appended at the end of the queue list. Items going back to Default get
    // their status set first and are then passed to addDroppedItems.
    if (newStatus == ItemStatus.Queued)
      queueView.insertItems(this.owner.getQueueList().getItemModel().getCount(), items);
    else {
      for (ImageEvent item2 : (ArrayList<ImageEvent>) items) {
        ImageEvent e;
        (e = (ImageEvent) item2).setStatus(newStatus);
      }
      queueView.addDroppedItems(items);
    }

    // For a PlaceholderPane, the cells from the first to the last affected index are repainted on
    // a later event-queue turn.
    if (this.owner instanceof PlaceholderPane) {
      Rectangle rect = this.listView.getCellBounds(firstSelectedIndex,
        lastSelectedIndex);
      SwingUtilities.invokeLater(new RepaintTask(this, rect));
    }
  }

  /**
   * Prefers the first selected item whose status is Default, so a selection with any unqueued item
   * gets queued as a whole. Only when all are non-Default does the first selected item drive the
   * toggle toward Default.
   */
  public final void toggleSelectedCheckbox() {
    int[] indices;
    if ((indices = this.listView.getSelectedIndices()).length > 0) {
      int index = indices[0];
      int[] candidates = indices;
      int length = indices.length;
      for (int n = 0; n < length; n++) {
        int i;
        if (this.listView.getItemAt(i = candidates[n]).getStatus() == ItemStatus.Default) {
          index = i;
          break;
        }
      }
      checkboxClicked(index, null);
    }
  }

  protected final FocusAdapter getFocusHandler() {
    return this.focusHandler;
  }

  /**
   * Hit-tests the per-row buttons at p and returns true when the point is consumed. A point
   * outside the row's item bounds also returns true. With null callbacks it only detects hits,
   * which is how the selection guard uses it. A hit on a visible button invokes the matching
   * public method reflectively; failures are printed and still count as a hit.
   */
  private boolean handleClick(ButtonId[] buttonTypes, String[] callbacks,
                              Point p) {
    if (callbacks != null && buttonTypes.length != callbacks.length)
      throw new IllegalArgumentException(
        "Sizes of name and callbacks arrays are different");
    if (buttonTypes.length == 0)
      return false;
    int index = this.listView.locationToIndex(p);
    Rectangle itemBounds = this.listView.getItemBounds(index);
    if (!itemBounds.contains(p))
      return true;
    // Converts p to cell-local coordinates, then into each button's own coordinates, because the
    // button components sit inside the row's item component.
    Rectangle cellBounds = this.listView.getCellBounds(index, index);
    Point localPoint = new Point(p.x - cellBounds.x,
      p.y - cellBounds.y);
    JComponent itemComp = this.listView.getItemComponent(index);
    for (int i = 0; i < buttonTypes.length; i++) {
      JComponent button;
      if ((button = this.listView.findButtonComponent(itemComp,
        buttonTypes[i])) != null && button.isVisible()) {
        if (button instanceof RemovalButtonItem)
          this.listView.repaint(cellBounds);
        Point tempPoint = SwingUtilities.convertPoint(itemComp,
          localPoint, button);

        if (button.contains(tempPoint)) {
          if (callbacks != null && callbacks[i] != null)
            // calls one of the *Clicked(int, Point) handlers by name
            try {
              Method callbackMethod;
              (callbackMethod = this.getClass().getMethod(callbacks[i],
                Integer.TYPE, Point.class)).invoke(this, index, localPoint);
            } catch (Exception e) {
              e.printStackTrace();
            }
          return true;
        }
        // A visible button with zero width or height is treated as hit, but only when a callback
        // exists for it.
        if (button.getWidth() <= 0 || button.getHeight() <= 0)
          if (callbacks != null && callbacks[i] != null)
            return true;
      }
    }
    return false;
  }

  /**
   * Returns the items in the order of getSelectedIndices, as view rows mapped through getItemAt.
   */
  protected final List getSelectedItems() {
    int[] selectedIndexes = this.listView
      .getSelectedIndices();
    ArrayList selItems = new ArrayList(
      selectedIndexes.length);
    int[] indexes = selectedIndexes;
    int length = indexes.length;
    for (int n = 0; n < length; n++) {
      int selID = indexes[n];
      selItems.add(this.listView.getItemAt(selID));
    }
    return selItems;
  }

  @SuppressWarnings("unchecked")
  protected final void addPendingItems(List pendingItems) {
    this.pendingItems.addAll(pendingItems);
    restoreSelection();
  }

  /**
   * Returns the rows from the first to the last visible index inclusive, or an empty list when
   * either index is -1.
   */
  public final List getVisibleItems() {
    ArrayList items = new ArrayList();
    int firstVisibleIndex = this.listView.getFirstVisibleIndex();
    int lastVisibleIndex = this.listView.getLastVisibleIndex();
    if (firstVisibleIndex != -1 && lastVisibleIndex != -1) {
      items.ensureCapacity(lastVisibleIndex
        - firstVisibleIndex + 1);
      for (int i = firstVisibleIndex; i <= lastVisibleIndex; i++) {
        items.add(this.listView.getItemAt(i));
      }
    }
    return items;
  }

  /**
   * Empties the underlying item model, then resets selection, anchor and lead to -1 so no stale
   * index points past the empty list. A table view scrolls back to the origin.
   */
  protected final void resetSelection() {
    ItemListModel model;
    model = this.listView.getRenderingModel().getModel();
    model.clear();
    this.selectionModel.clearSelection();
    this.selectionModel.setAnchorSelectionIndex(-1);
    this.selectionModel.moveLeadSelectionIndex(-1);
    if (this.owner instanceof PlaceholderPane)
      this.listView.scrollRectToVisible(new Rectangle());
  }

  /**
   * Keeps the visible rectangle's size and x position and only moves its top to point.y.
   */
  protected final void scrollToY(Point point) {
    Rectangle rect = new Rectangle(
      this.listView.getVisibleRect());
    rect.y = point.y;
    this.listView.scrollRectToVisible(rect);
  }

  /**
   * Top inset is the visible top plus half a row: a visible y of 200 with 40-pixel rows gives 220.
   */
  protected final Insets getTopInset() {
    int offset = this.listView.getVisibleRect().y
      + this.listView.getRowHeight() / 2;
    return new Insets(offset, 0, 0, 0);
  }

  /**
   * Called by the selection model before each change, and throwing vetoes it. All changes are
   * refused while drops are disabled. During a press that has not become a drag, only the pressed
   * row is checked. A press outside the item bounds may only deselect, and a press on any row
   * button never changes the selection, so clicking a button leaves the selection as it was.
   */
  public final void onSelectionChanging(SelectionChange change)
    throws DeniedSelectionChangeException {
    if (this.dropDisabled)
      throw new DeniedSelectionChangeException();
    if (this.pressEvent != null && !this.dragActive) {
      Point point = this.pressEvent.getPoint();
      int rowIndex;
      if ((rowIndex = this.listView.locationToIndex(point)) != change.getRow())
        return;
      if (!this.listView.getItemBounds(rowIndex).contains(point)
        && !change.isDeselection())
        throw new DeniedSelectionChangeException();
      if (handleClick(buttonKinds, null, point))
        throw new DeniedSelectionChangeException();
    }
  }

  /**
   * Ignores indices outside the owner's item count, so callers may pass -1 or stale rows.
   */
  protected final void repaintRow(int idx) {
    if (idx < 0 || idx >= this.owner.getItemModel().getCount())
      return;
    this.listView.repaint(this.listView.getItemBounds(idx));
  }

  @SuppressWarnings("unchecked")
  private void removeItems(List items) {
    QueueListView queueList;
    (queueList = (QueueListView) this.owner).addDroppedItems(items);
  }

  final boolean isTableView() {
    return (this.owner instanceof PlaceholderPane);
  }

  final boolean isThumbnailView() {
    return (this.owner instanceof QueueListView);
  }

  /**
   * Draws the drop hint only on an empty list and never on a PlaceholderPane. On macOS a
   * Mac-specific icon is used when one is configured; otherwise the generic icon. If no icon
   * exists, centered text is drawn instead.
   */
  protected final void paintPlaceholder(Graphics graphics) {
    if (this.owner instanceof PlaceholderPane)
      return;
    if (this.listView.getRenderingModel().getRowCount() == 0) {
      ImageIcon image = null;
      ContentAlignment position = null;
      if (PlatformInfo.isMacOs
        && !this.settings.images.getImageUrl(ButtonId.DropFilesHereMacIcon)
        .equals("")) {
        image = this.settings.images.getIcon(
          ButtonId.DropFilesHereMacIcon, ButtonState.Normal);
        position = this.settings.images
          .getAlignment(ButtonId.DropFilesHereMacIcon);
      }
      if (image == null) {
        image = this.settings.images.getIcon(
          ButtonId.DropFilesHereIcon, ButtonState.Normal);
        position = this.settings.images
          .getAlignment(ButtonId.DropFilesHereIcon);
      }
      if (image != null) {
        Dimension imageSize = new Dimension(
          image.getIconWidth(), image.getIconHeight());
        Dimension size = this.listView.getListComponent()
          .getSize();
        Point point = new Point(0, 0);
        int xOffset;
        int yOffset;
        // The offsets are the free space on each axis. For a 400x300 list and a 100x50 icon,
        // xOffset is 300 and yOffset is 250, so Center places the icon at (150,125) and
        // BottomRight at (300,250). Any alignment value not listed here leaves the icon at (0,0).
        xOffset = size.width - imageSize.width;
        yOffset = size.height - imageSize.height;
        int xCenter = xOffset / 2;
        int yCenter = yOffset / 2;
        switch (position) {
          case TopCenter: {
            point.x = xCenter;
            point.y = 0;
            break;
          }
          case TopRight: {
            point.x = xOffset;
            point.y = 0;
            break;
          }
          case MiddleLeft: {
            point.x = 0;
            point.y = yCenter;
            break;
          }
          case Center: {
            point.x = xCenter;
            point.y = yCenter;
            break;
          }
          case MiddleRight: {
            point.x = xOffset;
            point.y = yCenter;
            break;
          }
          case BottomLeft: {
            point.x = 0;
            point.y = yOffset;
            break;
          }
          case BottomCenter: {
            point.x = xCenter;
            point.y = yOffset;
            break;
          }
          case BottomRight: {
            point.x = xOffset;
            point.y = yOffset;
          }
        }
        // The graphics origin is moved for the draw and then moved back, so later painting with
        // the same Graphics is not shifted.
        graphics.translate(point.x, point.y);
        graphics.drawImage(image.getImage(), 0, 0, null);
        graphics.translate(-point.x, -point.y);
      } else {
        // The Mac text is used only when it is set and not empty; otherwise the generic drop text
        // is used.
        if (PlatformInfo.isMacOs
          && !AppLog.isNullOrEmpty(this.settings.macDropFilesHereText.getValue()))
          this.messageLabel.setText(this.settings.macDropFilesHereText.getValue());
        else
          this.messageLabel.setText(this.settings.dropFilesHereText.getValue());
        this.messageLabel.setFont(this.settings.getFont());
        this.messageLabel.setSize(this.messageLabel
          .getPreferredSize());
        int x = (this.listView.getListComponent().getWidth() - this.messageLabel
          .getWidth()) / 2;
        int y = (this.listView.getListComponent().getHeight() - this.messageLabel
          .getHeight()) / 2;
        graphics.translate(x, y);
        this.messageLabel.paint(graphics);
        graphics.translate(-x, -y);
      }
    }
  }

  /**
   * Static entry points that take the delegate explicitly, so helper classes built with this
   * delegate can reach its private steps.
   */
  static void accessRemoveItems(ViewDelegate delegate, List list) {
    delegate.removeItems(list);
  }

  /**
   * Right-clicking an unselected row selects only that row; a selected row keeps the whole
   * selection; a click beside any item clears the selection. The menu is suppressed only while the
   * editor panel is editing and items are selected.
   */
  static void showContextMenu(ViewDelegate delegate, MouseEvent event) {
    if (delegate.settings.allowContextMenu.isSet()) {
      int index = delegate.listView.locationToIndex(event.getPoint());
      if (delegate.listView.getItemBounds(index).contains(event.getPoint())) {
        if (!delegate.listView.isSelectedIndex(index))
          delegate.listView.setSelectedIndices(new int[]{index});
      } else
        delegate.listView.clearSelection();
      if (!delegate.settings.mainWindow.getEditorPanel().isEditing()
        || delegate.getSelectedItems().size() <= 0)
        delegate.contextMenu.show(event.getComponent(), event.getX(), event.getY());
    }
  }

  /**
   * A null point clears the rubber band start; otherwise the owner gets a copy, so later changes
   * to the owner's point do not alter the delegate's.
   */
  static void setDragStartPoint(ViewDelegate delegate, Point point) {
    delegate.dragStartPoint = point;
    if (delegate.dragStartPoint == null) {
      delegate.owner.setRubberBandStart((Point) null);
      return;
    }
    delegate.owner.setRubberBandStart(new Point(delegate.dragStartPoint));
  }

  static boolean accessHandleClick(ViewDelegate delegate, ButtonId[] buttonTypes, String[] callbacks,
                                   Point point) {
    return delegate.handleClick(buttonTypes, callbacks, point);
  }

  /**
   * Clears the hover row and point, repaints the previously hovered row if there was one, and
   * resets the list's own hover state when the list tracks hovering.
   */
  static void clearHover(ViewDelegate delegate) {
    int oldRow = delegate.hoverRow;
    delegate.hoverRow = -1;
    delegate.hoverPoint = new Point();
    if (oldRow != -1)
      delegate.listView.repaint(delegate.listView.getItemBounds(oldRow));
    if (delegate.listView.getListComponent() instanceof HoverTrackingList)
      ((HoverTrackingList) delegate.listView.getListComponent()).resetHover();
  }

  // selects every row that intersects the rectangle between the drag start and end points
  static void setDragEndPoint(ViewDelegate delegate, Point point) {
    // Normalizes the two corners, so dragging in any direction gives the same rectangle: start
    // (10,40) and end (5,100) give x 5, y 40, width 5, height 60. A null end point only clears the
    // rubber band end.
    delegate.dragEndPoint = point;
    if (delegate.dragEndPoint == null) {
      delegate.owner.setRubberBandEnd(null);
      return;
    }
    if (delegate.dragStartPoint != null) {
      Point topLeft = new Point(Math.min(delegate.dragStartPoint.x, delegate.dragEndPoint.x),
        Math.min(delegate.dragStartPoint.y, delegate.dragEndPoint.y));
      Point bottomRight = new Point(Math.max(delegate.dragStartPoint.x, delegate.dragEndPoint.x),
        Math.max(delegate.dragStartPoint.y, delegate.dragEndPoint.y));
      Rectangle area = new Rectangle(topLeft.x, topLeft.y, bottomRight.x - topLeft.x,
        bottomRight.y - topLeft.y);
      // Matching rows fill the front of hits, and count marks how many are valid, so only the
      // first count entries are used for the selection.
      int[] hits = new int[delegate.listView.getRenderingModel().getRowCount()];
      int count = 0;
      for (int row = 0; row < hits.length; row++) {
        if (delegate.listView.getItemBounds(row).intersects(area))
          hits[count++] = row;
      }
      delegate.listView.setSelectedIndices(AppLog.truncate(hits, count));
    }
    delegate.owner.setRubberBandEnd(new Point(delegate.dragEndPoint));
  }

  static HttpEntityBytes accessLocateTarget(ViewDelegate delegate, Point point) {
    return delegate.locateTarget(point);
  }

  /**
   * Clears the description row so the row stops being highlighted, and always returns -1; the
   * value argument is not read.
   */
  static int resetDescriptionRow(ViewDelegate delegate, int value) {
    delegate.descriptionRow = -1;
    return -1;
  }
}
