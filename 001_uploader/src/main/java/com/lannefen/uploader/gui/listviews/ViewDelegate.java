/*
 * Drives a list view of file items for a ListViewAccess. It owns the SelectionModel and acts as
 * its validator, resolves drop positions and inserts dropped items, picks the colors and borders
 * each cell is painted with, and runs the per-cell button actions. Drag, press, hover and edit
 * state lives in package-visible fields, which the methods here read when validating selection,
 * picking borders and resolving drops. Cell buttons are matched by position against the renderer
 * component and dispatched by name, through reflection, to the public *Clicked methods. Selection
 * survives model changes through savedSelection: saveSelection or a drop fills it, and
 * restoreSelection maps the items back to sorted rows and empties it.
 */
package com.lannefen.uploader.gui.listviews;

import com.lannefen.uploader.FileItem;
import com.lannefen.uploader.FileState;
import com.lannefen.uploader.ImageFile;
import com.lannefen.uploader.gui.CustomizableComponent;
import com.lannefen.uploader.gui.borders.ColoredBorder;
import com.lannefen.uploader.gui.filelist.DragSelectScrollPane;
import com.lannefen.uploader.gui.filelist.UploadPane;
import com.lannefen.uploader.gui.filelist.FolderPane;
import com.lannefen.uploader.gui.imageeditor.ImageEditorDialog;
import com.lannefen.uploader.gui.listviews.model.ItemDataSource;
import com.lannefen.uploader.gui.listviews.model.SortableItemModel;
import com.lannefen.uploader.gui.listviews.selection.DeniedSelectionChangeException;
import com.lannefen.uploader.gui.listviews.selection.SelectionChange;
import com.lannefen.uploader.gui.listviews.selection.SelectionModel;
import com.lannefen.uploader.gui.listviews.selection.SelectionValidator;
import com.lannefen.uploader.util.Browser;
import com.lannefen.uploader.util.ButtonState;
import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.util.Placement;
import com.lannefen.uploader.view.UploaderContext;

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

/**
 * Implements SelectionValidator so that every change to its own selection model passes through
 * validateSelectionChange.
 */
public final class ViewDelegate implements SelectionValidator
{
  final ListViewAccess listView;
  final SelectionModel selectionModel;
  final UploaderContext context;

  /**
   * Pane that currently holds the list, null until setDropHandler is called; its runtime type,
   * UploadPane or FolderPane, switches behavior in several methods below.
   */
  DragSelectScrollPane dropHandler;
  Point lastPoint;
  Point dragStart;
  Point dragEnd;
  boolean dragging;
  /**
   * When true, validateSelectionChange rejects all changes and the drop methods skip their
   * drop(null) call.
   */
  boolean externalDrag;
  /**
   * Mouse press that started the current gesture; while it is set and no drag is under way,
   * validateSelectionChange limits changes at the pressed row.
   */
  MouseEvent pressEvent;
  /**
   * Row whose description editor is open, or -1; isHoverIndex treats this row as hovered so it
   * keeps its hover look while editing.
   */
  int editIndex;

  int hoverIndex;
  Point hoverPoint;
  /**
   * Sentinel with index -1 and flag false; it is the initial default target and is what
   * getDropLocation returns while a dialog is open.
   */
  static final HttpEntityBytes noDropTarget = new HttpEntityBytes(-1, false);
  HttpEntityBytes defaultDropTarget;
  /**
   * Raw list of FileItems waiting to be re-selected by restoreSelection.
   */
  private List savedSelection;

  private Color backgroundColor;
  private Color selectedColor;
  private Color hoverColor;
  private Color labelColor;
  private final Border emptyBorder;
  private Border selectedFocusBorder;
  private Border selectedBorder;
  private Border hoverBorder;
  private Border hoverSelectedBorder;
  private Border focusedIdleBorder;
  private Border idleBorder;
  private Border focusedSelectedAltBorder;
  private Border selectedAltBorder;
  private Border focusedHoverAltBorder;
  private Border hoverAltBorder;
  private Border focusedHoverSelectedBorder;
  private Border hoverSelectedAltBorder;
  private JLabel emptyLabel;

  final ListViewContextMenu contextMenu;
  protected final AbstractAction action = new SelectionRestoreAction(this);
  protected final KeyListener keyListener = new ViewKeyListener(this);
  protected final MouseAdapter mouseListener = new ViewMouseListener(this);
  protected final MouseMotionAdapter mouseMotionListener = new ViewMouseMotionAdapter(this);
  protected final DropTargetAdapter dropTargetListener = new ViewDropTargetAdapter(this);
  private FocusAdapter focusListener = new ViewFocusListener(this);

  /**
   * Parallel to callbackNames: the button at position i dispatches to the method named at position
   * i, so both arrays must keep the same order and length.
   */
  static final CustomizableComponent[] buttonTypes = new CustomizableComponent[]{CustomizableComponent.Checkbox, CustomizableComponent.RotationButton, CustomizableComponent.ImageEditorButton, CustomizableComponent.RemovalButton, CustomizableComponent.DescriptionEditorButton};
  /**
   * Each name must match a public method of this class taking (int, Point), because
   * handleCellButtonClick looks it up with getMethod when the click happens.
   */
  static final String[] callbackNames = new String[]{"checkboxClicked", "rotateButtonClicked", "editImageButtonClicked", "removeButtonClicked", "editDescriptionButtonClicked"};

  public ViewDelegate(UploaderContext context, ListViewAccess listView)
  {
    this.dropHandler = null;
    this.lastPoint = null;
    this.dragStart = null;
    this.dragEnd = null;
    this.dragging = false;
    this.externalDrag = false;
    this.pressEvent = null;
    // -1 means no row, both here and for hoverIndex.
    this.editIndex = -1;

    this.hoverIndex = -1;
    this.hoverPoint = null;
    this.defaultDropTarget = noDropTarget;

    this.savedSelection = new ArrayList();

    // resolveBorder returns this for idle non-alt cells, and because it is not a ColoredBorder,
    // resolveBorderColor falls back to the background color for it.
    this.emptyBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);

    this.emptyLabel = new JLabel();


    this.context = context;
    this.selectionModel = new SelectionModel();
    // From here on, every change to this model is checked by validateSelectionChange.
    this.selectionModel.setValidator(this);
    this.contextMenu = new ListViewContextMenu(this.context, this);
    // Mask 48 is AWTEvent.MOUSE_EVENT_MASK (16) plus MOUSE_MOTION_EVENT_MASK (32), so this
    // listener receives mouse and motion events from the whole application, not only from this
    // component.
    Toolkit.getDefaultToolkit().addAWTEventListener(new ViewMouseEventListener(this), 48L);

    this.listView = listView;
    this.listView.getComponent().removeKeyListener(this.keyListener);
    this.listView.getComponent().removeMouseListener(this.mouseListener);
    this.listView.getComponent().removeMouseMotionListener(this.mouseMotionListener);
    this.listView.getComponent().removeFocusListener(this.focusListener);
    // The view gets the model created above, so the view and the validator work on the same
    // selection.
    this.listView.setSelectionModel(this.selectionModel);

    // Colors and borders are read from the context once, here; these private fields are never
    // reassigned later, so later changes to the context values are not picked up.
    this.backgroundColor = this.context.itemBackgroundColor.getValue();
    this.selectedColor = this.context.selectedItemColor.getValue();
    this.hoverColor = this.context.hoverItemColor.getValue();
    this.labelColor = this.context.itemTextColor.getValue();

    // Two border sets, alt and non-alt; resolveBorder picks among them by selection, hover, focus
    // and the alt flag.
    this.selectedFocusBorder = new ColoredBorder(this.context.selectedFocusBorderOuterColor.getValue(), this.context.selectedFocusBorderInnerColor.getValue(), 8);
    this.selectedBorder = new ColoredBorder(this.context.selectedBorderOuterColor.getValue(), this.context.selectedBorderInnerColor.getValue(), 8);
    this.hoverBorder = new ColoredBorder(this.context.hoverBorderOuterColor.getValue(), this.context.hoverBorderInnerColor.getValue(), 8);
    this.hoverSelectedBorder = new ColoredBorder(this.context.hoverSelectedBorderOuterColor.getValue(), this.context.hoverSelectedBorderInnerColor.getValue(), 8);
    this.focusedIdleBorder = new ColoredBorder(this.context.focusedIdleBorderOuterColor.getValue(), this.context.focusedIdleBorderInnerColor.getValue(), 8);
    this.idleBorder = new ColoredBorder(this.context.idleBorderOuterColor.getValue(), this.context.idleBorderInnerColor.getValue(), 8);

    this.focusedSelectedAltBorder = new ColoredBorder(this.context.focusedSelectedAltBorderOuterColor.getValue(), this.context.focusedSelectedAltBorderInnerColor.getValue(), 8);
    this.selectedAltBorder = new ColoredBorder(this.context.selectedAltBorderOuterColor.getValue(), this.context.selectedAltBorderInnerColor.getValue(), 8);
    this.focusedHoverAltBorder = new ColoredBorder(this.context.focusedHoverAltBorderOuterColor.getValue(), this.context.focusedHoverAltBorderInnerColor.getValue(), 8);
    this.hoverAltBorder = new ColoredBorder(this.context.hoverAltBorderOuterColor.getValue(), this.context.hoverAltBorderInnerColor.getValue(), 8);
    this.focusedHoverSelectedBorder = new ColoredBorder(this.context.focusedHoverSelectedBorderOuterColor.getValue(), this.context.focusedHoverSelectedBorderInnerColor.getValue(), 8);
    this.hoverSelectedAltBorder = new ColoredBorder(this.context.hoverSelectedAltBorderOuterColor.getValue(), this.context.hoverSelectedAltBorderInnerColor.getValue(), 8);

    this.emptyLabel.setForeground(this.labelColor);
  }

  final ListViewAccess getListView()
  {
    return this.listView;
  }

  /**
   * Reuses an existing model by swapping in the new source, or wraps the source in a new model
   * when none exists yet; a null source throws IllegalArgumentException.
   */
  protected static SortableItemModel addItem(SortableItemModel model, ItemDataSource source)
  {
    if (source == null) {
      throw new IllegalArgumentException();
    }
    if (model == null) {
      return new SortableItemModel(source);
    }
    model.setSource(source);
    return model;
  }

  /**
   * Snapshots the selected items rather than their indices, so they can be re-selected after rows
   * move.
   */
  protected final void saveSelection() {
    this.savedSelection = getSelectedItems();
  }

  /**
   * Replaces the current selection with the saved items at their present sorted rows, then empties
   * the saved list, so a second call selects nothing.
   */
  protected final void restoreSelection() {
    this.listView.clearSelection();

    SortableItemModel viewModel = this.listView.getItemModel();
    ItemDataSource dataSource = viewModel.getSource();
    for (FileItem item : (List<FileItem>)this.savedSelection) {
      // Each item is mapped from its source index to its sorted row; an item no longer in the
      // model yields -1 and is skipped.
      int row = viewModel.toSortedRow(dataSource.indexOf(item));
      if (row != -1) {
        this.listView.addSelectionInterval(row, row);
      }
    }
    this.savedSelection.clear();
  }

  /**
   * Commits any pending sort first, so the returned row matches the order that locationToIndex and
   * the model report. A true flag tells callers to insert after the row. With no location, the
   * lead selection row is used; with no row under the point, the last row is used so the drop
   * appends. For 5 rows that gives (4, true) and a drop index of 5.
   */
  HttpEntityBytes resolveDropTarget(Point location) {
    SortableItemModel model = this.listView.getItemModel();
    model.commitSort();

    if (location == null) {
      return new HttpEntityBytes(this.selectionModel.getLeadSelectionIndex(), true);
    }
    int index = this.listView.locationToIndex(location);
    if (index == -1) {
      return new HttpEntityBytes(model.getRowCount() - 1, true);
    }
    // Over a row, the flag comes from isPointInCell on that row's bounds.
    Rectangle bounds = this.listView.getItemBounds(index);
    return new HttpEntityBytes(index, this.listView.isPointInCell(bounds, location));
  }

  /**
   * Inserts the items into the upload pane at the resolved position; an empty list does nothing.
   */
  protected final void dropItems(Point dropLocation, final List items)
  {
    if (items.size() == 0) {
      return;
    }
    // Taken before the insert, so the old selection can be restored if adding the items leaves
    // nothing selected.
    List prevSelection = getSelectedItems();

    HttpEntityBytes insert = resolveDropTarget(dropLocation);
    // A true flag means after the row: target (3, true) gives index 4, while (3, false) gives 3.
    final int dropIndex = insert.buffered ? insert.size + 1 : insert.size;

    ((UploadPane)this.dropHandler).addItemsAt(dropIndex, items);
    // The old selection is stored rather than applied; a later restoreSelection puts it back.
    if (this.selectionModel.isSelectionEmpty()) {
      this.savedSelection = prevSelection;
    }
    this.listView.getComponent().requestFocusInWindow();
    // For an internal drag, the drop listener is called here with a null event; for an external
    // drag this call is skipped.
    if (!this.externalDrag)
      this.dropTargetListener.drop(null);
  }

  /**
   * Inserts into the data source directly instead of through the pane, and saves the dropped items
   * as the selection, so the next restoreSelection selects them.
   */
  protected final void dropItemsIntoModel(Point dropLocation, final List items)
  {
    if (items.size() == 0) {
      return;
    }
    HttpEntityBytes insert = resolveDropTarget(dropLocation);
    final int dropIndex = insert.buffered ? insert.size + 1 : insert.size;

    this.listView.getItemModel().getSource().insertItems(dropIndex, items);
    this.savedSelection = items;
    if (!this.externalDrag)
      this.dropTargetListener.drop(null);
  }

  /**
   * Setting the same handler again does nothing.
   */
  protected final void setDropHandler(DragSelectScrollPane handler)
  {
    if (this.dropHandler == handler) {
      return;
    }
    this.dropHandler = handler;
  }

  /** The pane that shows this list, as the transfer handler asks for it. */
  public final DragSelectScrollPane getFilePane() {
    return getDropHandler();
  }

  public final DragSelectScrollPane getDropHandler() {
    return this.dropHandler;
  }

  protected final Point getDragStart() {
    return this.dragStart;
  }

  protected final Point getHoverPoint() {
    return this.hoverPoint;
  }

  /**
   * While any dialog of the UI is open, reports the -1 sentinel instead of the current default
   * target.
   */
  protected final HttpEntityBytes getDropLocation() {
    if (this.context.ui.isDialogOpen()) {
      return noDropTarget;
    }
    return this.defaultDropTarget;
  }

  /**
   * A row counts as hovered while the pointer is over it or while its description editor is open.
   */
  protected final boolean isHoverIndex(int index) {
    return (this.hoverIndex == index) || (this.editIndex == index);
  }

  /**
   * Uses the color of the border that resolveBorder would pick; a border that is not a
   * ColoredBorder, such as the idle empty border, gives the background color.
   */
  protected final Color resolveBorderColor(boolean selected, boolean focused, boolean hover, boolean alt)
  {
    Border border = resolveBorder(selected, hover, alt);
    if ((border instanceof ColoredBorder)) {
      return ((ColoredBorder)border).getColor();
    }
    return this.backgroundColor;
  }

  /**
   * With check-by-click enabled, selection is ignored and only hover changes the color; otherwise
   * selection takes precedence over hover.
   */
  protected final Color resolveBackgroundColor(boolean selected, boolean hover)
  {
    if (this.context.enableCheckByClick.isEnabled()) {
      selected = false;
    }
    if (selected)
      return this.selectedColor;
    if (hover) {
      return this.hoverColor;
    }
    return this.labelColor;
  }

  /**
   * Non-alt style checks selection plus hover, then hover, then selection, and only the plain
   * selected border has a focused variant; anything else gets the empty border. In the alt style,
   * every combination, idle included, has a focused and an unfocused variant. With check-by-click
   * enabled, every cell is painted as unselected.
   */
  protected final Border resolveBorder(boolean selected, boolean hover, boolean alt)
  {
    if (this.context.enableCheckByClick.isEnabled()) {
      selected = false;
    }
    if (!alt) {
      if ((selected) && (hover))
        return this.hoverSelectedBorder;
      if (hover)
        return this.hoverBorder;
      if (selected) {
        if (this.listView.hasFocus()) {
          return this.selectedFocusBorder;
        }
        return this.selectedBorder;
      }
      return this.emptyBorder;
    }

    if ((selected) && (hover)) {
      if (this.listView.hasFocus()) {
        return this.focusedHoverSelectedBorder;
      }
      return this.hoverSelectedAltBorder;
    }
    if (hover) {
      if (this.listView.hasFocus()) {
        return this.focusedHoverAltBorder;
      }
      return this.hoverAltBorder;
    }
    if (selected) {
      if (this.listView.hasFocus()) {
        return this.focusedSelectedAltBorder;
      }
      return this.selectedAltBorder;
    }
    if (this.listView.hasFocus()) {
      return this.focusedIdleBorder;
    }
    return this.idleBorder;
  }

  /**
   * A button on a selected row acts on the whole selection; on an unselected row it acts only on
   * that row's item.
   */
  private List getTargetItems(int index)
  {
    List items;
    if (this.listView.isSelectedIndex(index))
      items = getSelectedItems();
    else {
      items = new ArrayList(1);
      items.add(this.listView.getItemAt(index));
    }
    return items;
  }

  /**
   * Adds 90 degrees to the rotation of each loadable image among the target items and skips other
   * file items. The value is added without wrapping, so 270 becomes 360. Nothing happens unless
   * rotation is allowed.
   */
  public final void rotateButtonClicked(int index, Point location)
  {
    if (this.context.allowRotation.isEnabled()) {
      for (FileItem item : (List<FileItem>)getTargetItems(index)) {
        if (!(item instanceof ImageFile)) continue;
        ImageFile image = (ImageFile)item;
        if (!image.isLoadable()) {
          continue;
        }
        image.setRotation(image.getRotation() + 90);
      }
      // The event fires and the list refreshes once per click, even when none of the items was an
      // image.
      this.context.host.getEvents().fireImageRotated();

      this.context.ui.getMainWindow().getFileList().refresh();
    }
  }

  /**
   * Opens the description editor for the clicked row's target items and marks that row as being
   * edited.
   */
  public final void editDescriptionButtonClicked(int index, Point location)
  {
    this.editIndex = index;

    // The clicked item is cast to ImageFile, so any other item type throws ClassCastException
    // here.
    ImageFile imageFile = (ImageFile)this.listView.getItemAt(index);
    Rectangle rect = this.listView.getItemBounds(index);
    // The editor is placed in root-pane coordinates at the row's corner plus the click offset, or
    // two thirds into the row when no location is given; a 90x60 row gives an offset of (60, 40).
    Point p = SwingUtilities.convertPoint(this.listView.getComponent(), rect.getLocation(), this.listView.getComponent().getRootPane());
    if (location != null)
      p.translate(location.x, location.y);
    else {
      p.translate(2 * rect.width / 3, 2 * rect.height / 3);
    }
    List items = getTargetItems(index);

    String desc = imageFile.hasCustomName() ? imageFile.getCustomName() : "";

    // Only prefill the editor when every target item shares the same description
    if (desc.length() > 0) {
      for (FileItem item : (List<FileItem>)items) {
        ImageFile current = item.getFileItem();
        // Items whose getFileItem is null are ignored; the first item with a different or missing
        // name empties the text.
        if ((current == null) || ((current.hasCustomName()) && (current.getCustomName().equals(desc))))
          continue;
        desc = ""; break;
      }

    }

    this.context.ui.getDescriptionEditor().show(p, desc, new ApplyDescriptionTask(this, items));
  }

  /**
   * Opens the image editor on the clicked row only, ignoring the selection, and skips unloadable
   * items; the last argument tells the dialog whether the list is the upload pane.
   */
  public final void editImageButtonClicked(int index, Point location)
  {
    FileItem item = this.listView.getItemAt(index);
    if (!item.isLoadable()) {
      return;
    }
    ImageEditorDialog dialog = new ImageEditorDialog(this.context);
    dialog.showItem(item.getFileItem(), index, this.dropHandler instanceof UploadPane);
    this.listView.getComponent().requestFocusInWindow();
  }

  /**
   * Removes the target items except those currently uploading.
   */
  public final void removeButtonClicked(int index, Point location)
  {
    List itemsToRemove = new ArrayList();
    for (FileItem item : (List<FileItem>)getTargetItems(index)) {
      if (item.getState() == FileState.Uploading) {
        continue;
      }
      itemsToRemove.add(item);
    }

    removeItems(itemsToRemove);
  }

  /**
   * Toggles the queued state of the clicked item, or of the whole selection when the clicked row
   * is selected. The new state depends only on the clicked item: Default becomes Queued and any
   * other state becomes Default. So a mixed selection is brought in line with the clicked item
   * instead of each item flipping on its own.
   */
  public final void checkboxClicked(int index, Point location)
  {
    int repaintFrom = -1;
    int repaintTo = -1;
    ArrayList itemsToCheck = new ArrayList();
    FileItem clickedItem = this.listView.getItemAt(index);
    FileState clickedItemState = clickedItem.getState();
    // Uploading and non-uploadable rows in the selection are left out; the repaint span runs from
    // the first to the last selected index.
    if (this.listView.isSelectedIndex(index)) {
      int[] selection = this.listView.getSelectedIndices();
      int i;
      for (i = 0; i < selection.length; i++) {
        FileItem item = this.listView.getItemAt(selection[i]);
        if ((item.getState() != FileState.Uploading) && (item.isUploadable()))
          itemsToCheck.add(item);
      }
      repaintFrom = selection[0];
      repaintTo = selection[(i - 1)];
    } else {
      // Clicking an unselected row that is uploading does nothing.
      if (clickedItemState == FileState.Uploading) {
        return;
      }
      itemsToCheck.add(clickedItem);
      repaintFrom = repaintTo = index;
    }

    FileState newState = clickedItemState == FileState.Default ? FileState.Queued : FileState.Default;

    // Items already in the target state are dropped, so a click that would change nothing returns
    // early.
    Iterator iterator = itemsToCheck.iterator();
    while (iterator.hasNext()) {
      FileItem itemToCheck = (FileItem)iterator.next();
      if (itemToCheck.getState() == newState)
        iterator.remove();
    }
    if (itemsToCheck.size() == 0) {
      return;
    }

    // Changes go through the upload pane: the current handler if it is one, otherwise the
    // handler's parent pane.
    UploadPane listPane = (UploadPane)(this.dropHandler instanceof UploadPane ? this.dropHandler : this.dropHandler.getParentPane());
    if (newState == FileState.Queued)
    {
      // Queuing appends the items after the parent pane's current items; the items' own state is
      // not set here.
      listPane.addItemsAt(this.dropHandler.getParentPane().getItems().getCount(), itemsToCheck);
    } else {
      // Unchecking sets each item to Default first, then removes the items from the upload pane.
      for (FileItem itemToCheck : (List<FileItem>)itemsToCheck) {
        itemToCheck.setState(newState);
      }
      listPane.removeItemsAndFolders(itemsToCheck);
    }

    // In the folder pane, the affected span of rows is repainted through invokeLater, so the
    // repaint runs after the changes above.
    if ((this.dropHandler instanceof FolderPane)) {
      Rectangle rect = this.listView.getCellBounds(repaintFrom, repaintTo);
      SwingUtilities.invokeLater(new RepaintTask(this, rect));
    }
  }

  /**
   * Calls checkboxClicked on the first selected row that is still Default, or on the first
   * selected row if none is. So if any selected row is unchecked the click queues, and otherwise
   * it unchecks. With no selection, nothing happens.
   */
  public final void checkFirstUnchecked()
  {
    int[] selected = this.listView.getSelectedIndices();
    if (selected.length > 0) {
      int index = selected[0];
      for (int idx : selected) {
        FileItem item = this.listView.getItemAt(idx);
        if (item.getState() == FileState.Default) {
          index = idx;
          break;
        }
      }
      checkboxClicked(index, null);
    }
    else {
      return;
    }
  }

  protected final FocusAdapter getFocusListener() {
    return this.focusListener;
  }

  /**
   * Finds which cell button, if any, lies under a point given in list coordinates, and invokes the
   * matching callback when callbacks are supplied. Returns true when the point is consumed: it
   * lies outside the row's item bounds, on a visible button, or over a zero-sized button that has
   * a callback. Returns false when no buttons are given or none is hit. With null callbacks it
   * only detects, which is how validateSelectionChange uses it.
   */
  boolean handleCellButtonClick(CustomizableComponent[] buttons, String[] callbacks, Point location) {
    if ((callbacks != null) && (buttons.length != callbacks.length)) {
      throw new IllegalArgumentException("Sizes of name and callbacks arrays are different");
    }

    if (buttons.length == 0) {
      return false;
    }
    int index = this.listView.locationToIndex(location);
    if (!this.listView.getItemBounds(index).contains(location)) {
      return true;
    }
    Rectangle cellBounds = this.listView.getCellBounds(index, index);
    // Buttons are tested in cell coordinates: a click at (130, 245) in a cell at (100, 200)
    // becomes (30, 45), and the same offset is passed to the callback.
    Point relativeLocation = new Point(location.x - cellBounds.x, location.y - cellBounds.y);

    // The renderer component is decorated once per button type to get that button as laid out in
    // this cell.
    JComponent component = this.listView.getRendererComponent(index);
    for (int i = 0; i < buttons.length; i++) {
      JComponent button = this.listView.decorateComponent(component, buttons[i]);
      if ((button == null) || (!button.isVisible())) continue;
      // Every visible removal button met in the loop repaints the cell, whether or not it is hit.
      if ((button instanceof RemovalButtonItem))
        this.listView.repaint(cellBounds);
      if (button.contains(SwingUtilities.convertPoint(component, relativeLocation, button)))
      {
        if ((callbacks != null) && (callbacks[i] != null)) {
          // Callbacks are public methods of this class looked up by name
          try {
            // Reflective dispatch needs the (int, Point) signature; any lookup or invocation
            // failure is printed, and the click still counts as handled.
            Method method = getClass().getMethod(callbacks[i], new Class[] { Integer.TYPE, Point.class });
            method.invoke(this, new Object[] { Integer.valueOf(index), relativeLocation });
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        return true;
      }
      // A zero-sized button can never contain the point, so when it has a callback the click is
      // consumed anyway and returns true.
      if (((button.getWidth() <= 0) || (button.getHeight() <= 0)) &&
        (callbacks != null) && (callbacks[i] != null))
      {
        return true;
      }
    }

    return false;
  }

  /**
   * Builds a new list of the selected items, so later selection changes do not alter it.
   */
  protected final List getSelectedItems() {
    int[] indices = this.listView.getSelectedIndices();
    ArrayList selectedItems = new ArrayList(indices.length);
    for (int index : indices)
      selectedItems.add(this.listView.getItemAt(index));
    return selectedItems;
  }

  /**
   * Adds the given items to any already saved, applies them at once, and leaves the saved list
   * empty.
   */
  protected final void queueSelection(List savedSelection) {
    this.savedSelection.addAll(savedSelection);
    restoreSelection();
  }

  /**
   * Collects the items from the first through the last visible row, both inclusive, so rows 3 to 7
   * give five items; if either end is -1 the list is empty.
   */
  public final List getVisibleItems() {
    ArrayList items = new ArrayList();
    int firstIdx = this.listView.getFirstVisibleIndex();
    int lastIdx = this.listView.getLastVisibleIndex();
    if ((firstIdx == -1) || (lastIdx == -1)) {
      return items;
    }
    items.ensureCapacity(lastIdx - firstIdx + 1);
    for (int i = firstIdx; i <= lastIdx; i++) {
      items.add(this.listView.getItemAt(i));
    }
    return items;
  }

  /**
   * Refreshes the data source, then clears the selection and sets anchor and lead to -1, so no
   * range origin remains. The folder pane also scrolls to its top-left corner, since the empty
   * rectangle sits at (0, 0).
   */
  protected final void resetSelectionState() {
    this.listView.getItemModel().getSource().refresh();
    this.selectionModel.clearSelection();
    this.selectionModel.setAnchorSelectionIndex(-1);
    this.selectionModel.moveLeadSelectionIndex(-1);
    if ((this.dropHandler instanceof FolderPane))
      this.listView.scrollRectToVisible(new Rectangle());
  }

  /**
   * Keeps the visible size and x position but moves the top to the point's y.
   */
  protected final void scrollToPoint(Point point)
  {
    Rectangle rect = new Rectangle(this.listView.getVisibleRect());
    rect.y = point.y;
    this.listView.scrollRectToVisible(rect);
  }

  /**
   * The top inset reaches half a row below the top of the visible area: a visible y of 200 and a
   * row height of 40 give 220.
   */
  protected final Insets getDropInsets() {
    int visibleTop = this.listView.getVisibleRect().y + this.listView.getRowHeight() / 2;
    return new Insets(visibleTop, 0, 0, 0);
  }

  /**
   * Denies every change during an external drag. While a press is held without dragging, a change
   * at the pressed row passes only if the press lies inside the item bounds (or the change is
   * forced) and is not on a cell button. So pressing a button leaves the selection alone. Changes
   * at other rows, and all changes when dragging or with no press, pass.
   */
  public final void validateSelectionChange(SelectionChange change) throws DeniedSelectionChangeException
  {
    if (this.externalDrag) {
      throw new DeniedSelectionChangeException();
    }
    if ((this.pressEvent != null) && (!this.dragging)) {
      Point point = this.pressEvent.getPoint();
      int listIndex = this.listView.locationToIndex(point);
      if (listIndex != change.getIndex())
        return;
      if (((this.listView.getItemBounds(listIndex).contains(point)) || (change.isForced())) && 
        (!handleCellButtonClick(buttonTypes, null, point))) {
        return;
      }
      throw new DeniedSelectionChangeException();
    }
  }

  /**
   * Rows outside 0 to the pane's item count minus one are ignored, so callers may pass -1.
   */
  protected final void repaintRow(int row)
  {
    if ((row < 0) || (row >= this.dropHandler.getItems().getCount())) {
      return;
    }
    this.listView.repaint(this.listView.getItemBounds(row));
  }

  /**
   * Casts the handler to UploadPane; any other handler type throws ClassCastException.
   */
  void removeItems(List list) {
    UploadPane listPane = (UploadPane)this.dropHandler;
    listPane.removeItemsAndFolders(list);
  }

  final boolean isFlatView() {
    return this.dropHandler instanceof FolderPane;
  }

  final boolean isListLayout() {
    return this.dropHandler instanceof UploadPane;
  }

  /**
   * Paints a drop hint only in a non-folder pane whose model has no rows.
   */
  protected final void paintEmptyState(Graphics g) {
    if ((this.dropHandler instanceof FolderPane)) {
      return;
    }
    if (this.listView.getItemModel().getRowCount() != 0)
      return;
    ImageIcon image = null;
    Placement position = null;
    // On a Mac, the Mac icon is used when the skin has a non-empty path for it; otherwise, or if
    // that icon is null, the generic icon is used.
    if ((Browser.isMac) && (!this.context.skin.getImagePath(CustomizableComponent.DropFilesHereMacIcon).equals(""))) {
      image = this.context.skin.getIcon(CustomizableComponent.DropFilesHereMacIcon, ButtonState.Normal);
      position = this.context.skin.getPlacement(CustomizableComponent.DropFilesHereMacIcon);
    }
    if (image == null) {
      image = this.context.skin.getIcon(CustomizableComponent.DropFilesHereIcon, ButtonState.Normal);
      position = this.context.skin.getPlacement(CustomizableComponent.DropFilesHereIcon);
    }
    if (image != null) {
      Dimension size = new Dimension(image.getIconWidth(), image.getIconHeight());
      Dimension viewSize = this.listView.getComponent().getSize();
      Point location = new Point();
      // dx and dy are the free space around the icon, and each placement case puts the icon at 0,
      // half, or all of that space. A 400x300 view with a 100x50 icon gives dx 300 and dy 250, so
      // case 4 places it at (150, 125). A placement that maps to no case leaves it at (0, 0).
      int dx = viewSize.width - size.width;
      int dy = viewSize.height - size.height;

      switch (AnchorPositionMap.caseByOrdinal[position.ordinal()]) { case 1:
        location.x = (dx / 2); location.y = 0; break;
      case 2:
        location.x = dx; location.y = 0; break;
      case 3:
        location.x = 0; location.y = (dy / 2); break;
      case 4:
        location.x = (dx / 2); location.y = (dy / 2); break;
      case 5:
        location.x = dx; location.y = (dy / 2); break;
      case 6:
        location.x = 0; location.y = dy; break;
      case 7:
        location.x = (dx / 2); location.y = dy; break;
      case 8:
        location.x = dx; location.y = dy;
      }

      // The Graphics is translated and then translated back, so the caller's origin is unchanged.
      g.translate(location.x, location.y);
      g.drawImage(image.getImage(), 0, 0, null);
      g.translate(-location.x, -location.y);
    }
    else {
      // Without any icon, a text label is centered instead; the Mac text is used only when it is
      // non-empty.
      if ((Browser.isMac) && (!CommonUtils.isNullOrEmpty(this.context.dropFilesHereMacText.getValue())))
        this.emptyLabel.setText(this.context.dropFilesHereMacText.getValue());
      else {
        this.emptyLabel.setText(this.context.dropFilesHereText.getValue());
      }

      this.emptyLabel.setFont(this.context.getFont());
      this.emptyLabel.setSize(this.emptyLabel.getPreferredSize());

      int halfWidth = (this.listView.getComponent().getWidth() - this.emptyLabel.getWidth()) / 2;
      int halfHeight = (this.listView.getComponent().getHeight() - this.emptyLabel.getHeight()) / 2;

      g.translate(halfWidth, halfHeight);
      this.emptyLabel.paint(g);
      g.translate(-halfWidth, -halfHeight);
    }
  }

  /**
   * Right-clicking an unselected row selects just that row, a selected row keeps the current
   * selection, and empty space clears it. The menu opens only when context menus are allowed and
   * either the toolbar's selection actions are off or nothing is selected.
   */
  void showContextMenu(MouseEvent event)
  {
    if (this.context.allowContextMenu.isEnabled()) {
      int index = this.listView.locationToIndex(event.getPoint());
      if (this.listView.getItemBounds(index).contains(event.getPoint())) {
        if (!this.listView.isSelectedIndex(index)) {
          this.listView.setSelectedIndices(new int[]{index});
        }
      } else {
        this.listView.clearSelection();
      }
      if (!this.context.ui.getToolbar().isSelectionActionsEnabled() || getSelectedItems().size() <= 0) {
        this.contextMenu.show(event.getComponent(), event.getX(), event.getY());
      }
    }
  }

  /**
   * Records the drag anchor and gives the pane a copy, so later changes to the caller's Point do
   * not move it; null clears both.
   */
  void updateDragStart(Point point)
  {
    this.dragStart = point;
    if (this.dragStart == null) {
      this.dropHandler.setPressPoint((Point)null);
      return;
    }
    this.dropHandler.setPressPoint(new Point(this.dragStart));
  }

  /**
   * Sets hover to none, repaints the row that was hovered, and notifies a hover-aware component;
   * hoverPoint becomes (0, 0), not null.
   */
  void clearHover()
  {
    int previousIndex = this.hoverIndex;
    this.hoverIndex = -1;
    this.hoverPoint = new Point();
    if (previousIndex != -1) {
      this.listView.repaint(this.listView.getItemBounds(previousIndex));
    }
    if (this.listView.getComponent() instanceof HoverAwareView) {
      ((HoverAwareView)this.listView.getComponent()).hoverCleared();
    }
  }

  /**
   * Rubber-band selection: with an anchor set, selects every row whose bounds meet the rectangle
   * between the anchor and the current point, and gives the pane a copy of the end point. Null
   * clears the pane's drag point and leaves the selection unchanged.
   */
  void updateDragEnd(Point point)
  {
    this.dragEnd = point;
    if (this.dragEnd == null) {
      this.dropHandler.setDragPoint(null);
      return;
    }
    if (this.dragStart != null) {
      // Corners are normalized so dragging up or left works: start (50, 80) and end (10, 20) give
      // a rectangle at (10, 20) that is 40 wide and 60 high.
      Point topLeft = new Point(Math.min(this.dragStart.x, this.dragEnd.x), Math.min(this.dragStart.y, this.dragEnd.y));
      Point bottomRight = new Point(Math.max(this.dragStart.x, this.dragEnd.x), Math.max(this.dragStart.y, this.dragEnd.y));
      Rectangle area = new Rectangle(topLeft.x, topLeft.y, bottomRight.x - topLeft.x, bottomRight.y - topLeft.y);
      // Select every row whose bounds intersect the rubber-band rectangle
      int[] rows = new int[this.listView.getItemModel().getRowCount()];
      int count = 0;
      for (int row = 0; row < rows.length; row++) {
        if (this.listView.getItemBounds(row).intersects(area)) {
          rows[count++] = row;
        }
      }
      // The row buffer is sized for the case where every row matches, then trimmed to the number
      // found.
      this.listView.setSelectedIndices(CommonUtils.resizeIntArray(rows, count));
    }
    this.dropHandler.setDragPoint(new Point(this.dragEnd));
  }
}
