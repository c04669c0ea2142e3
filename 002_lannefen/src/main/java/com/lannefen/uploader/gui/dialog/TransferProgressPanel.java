/*
 * Specialises the progress overlay for uploads. The bar runs from 0 to 100, and the status line
 * shows either a preparing message or a filled-in files/bytes template. An extra hide button sits
 * left of cancel, and both buttons report to the ProgressCallback: cancel as action 0, hide as
 * action 1. Texts come from the context and are reloaded whenever the dialog helper reports flag
 * bit 1; the constructor also triggers this once. contains lets mouse input through over one
 * excluded component.
 */
package com.lannefen.uploader.gui.dialog;
import com.lannefen.uploader.util.PaneLayout;

import com.lannefen.uploader.MessageLogger;
import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.filebrowser.IconPair;
import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.gui.ComponentListFocusPolicy;
import com.lannefen.uploader.gui.FocusFlagsListener;
import com.lannefen.uploader.gui.FocusItemList;
import com.lannefen.uploader.view.UploaderContext;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Rectangle;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public final class TransferProgressPanel extends ProgressPanel implements FocusFlagsListener {
  final ProgressCallback listener;
  private JButton paneButton;
  private JComponent excludedComponent;

  public TransferProgressPanel(UploaderContext context, ProgressCallback listener) {
    super(context);
    context.changeNotifier.addListener(this);
    this.listener = listener;
    this.progressBar.setIndeterminate(false);
    this.progressBar.setMaximum(100);
    this.progressBar.setMinimum(0);
    this.progressBar.setFocusable(true);
    this.paneButton = new JButton();
    this.paneButton.setFont(context.getDefaultFont());
    this.paneButton.setVisible(false);
    this.paneButton.addActionListener(new PaneButtonActionListener(this));
    // Cancel is removed and added back after the hide button, giving the order strut, hide (column
    // 1), cancel (column 2, 18-pixel right inset).
    this.buttonPanel.remove(this.cancelButton);
    GridBagConstraints constraints = new GridBagConstraints();
    this.buttonPanel.add(this.paneButton, buttonConstraints(constraints, 1, 0, 0, 9, 9, 8));
    this.buttonPanel.add(this.cancelButton, buttonConstraints(constraints, 2, 0, 0, 18, 9, 8));
    // Loads the first texts, since bit 1 covers every label and button.
    this.onFlagsChanged(1);
    this.setFocusTraversalPolicy(new ComponentListFocusPolicy(new FocusItemList(Arrays.asList(new Component[]{this.cancelButton, this.paneButton}))));
  }

  private static GridBagConstraints buttonConstraints(GridBagConstraints constraints, int gridx, int gridy, int weightx, int right, int top, int bottom) {
    constraints.gridx = gridx;
    constraints.gridy = 0;
    constraints.anchor = 21;
    constraints.insets.left = 0;
    constraints.insets.right = right;
    constraints.insets.top = 9;
    constraints.insets.bottom = 8;
    return constraints;
  }

  public final void onFlagsChanged(int flags) {
    if ((flags & 1) != 0) {
      this.titleLabel.setText(this.context.uploadingMessage.getValue());
      this.headerLabel.setText(this.titleLabel.getText());
      this.cancelButton.setText(this.context.cancelUploadButton.getValue());
      this.paneButton.setText(this.context.hideButton.getValue());
    }

  }

  // The names under which 001's status pane (gui/filelist/ProgressPanel) drives its status view.
  public final void setStatus() {
    resetStatus();
  }

  public final void updateState() {
    showOverlay();
  }

  public final void hidePanel() {
    hideOverlay();
  }

  public final void resetStatus() {
    this.statusLabel.setText(this.context.reconnectingMessage.getValue());
  }

  @Override
  public final void showOverlay() {
    this.contentPanel.setVisible(this.context.enableUncheck.getValue());
    this.cancelButton.setEnabled(true);
    // The hide button appears only in the one-pane layout with the folder tree shown.
    this.paneButton.setVisible(this.context.leftPaneLayout.getValue() == PaneLayout.OnePane && this.context.enableCrop.getValue());
    super.showOverlay();
  }

  public final void updateProgress(int percent, String currentFile, int files, int totalFiles, long bytes, long totalBytes) {
    this.progressBar.setValue(percent);
    this.detailLabel.setText(currentFile);
    // With no files and no bytes sent yet, the status shows the preparing text. Otherwise, for
    // example, files 3 and totalFiles 10 fill [files] with 3 and [totalFiles] with 10, and the
    // byte placeholders get sizes from ErrorReporter.formatSize.
    if (files == 0 && bytes == 0L) {
      this.statusLabel.setText(this.context.preparingMessage.getValue());
    } else {
      IconPair[] replacements = new IconPair[]{new IconPair("[files]", String.valueOf(files)), new IconPair("[totalFiles]", String.valueOf(totalFiles)), new IconPair("[bytes]", MessageLogger.formatSize(bytes, this.context)), new IconPair("[totalBytes]", MessageLogger.formatSize(totalBytes, this.context))};
      this.statusLabel.setText(CommonUtils.applyReplacements(this.context.filesUploadedMessage.getValue(), replacements));
    }

  }

  @Override
  protected final void onCancel() {
    if (this.listener != null) {
      this.listener.onAction(0);
    }

  }

  public final void setExcludedComponent(JComponent component) {
    this.excludedComponent = component;
  }

  @Override
  public final boolean contains(int x, int y) {
    Rectangle bounds;
    return this.excludedComponent != null && (bounds = SwingUtilities.convertRectangle(this.excludedComponent, new Rectangle(this.excludedComponent.getSize()), this)).contains(x, y) ? false : super.contains(x, y);
  }
}
