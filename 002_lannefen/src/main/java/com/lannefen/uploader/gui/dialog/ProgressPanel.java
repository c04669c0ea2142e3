/*
 * Builds the shared layout of a modal progress overlay. A header label sits above a white info box
 * holding the title, status, detail and progress bar, and a gray strip holds the cancel button.
 * All of it is stacked in the inherited content panel. The panel absorbs mouse input and keeps
 * keyboard focus on its buttons, and the cancel button calls the abstract onCancel through
 * CancelActionListener. Subclasses fill in the texts and values; showing and hiding come from
 * OverlayPanel.
 */
package com.lannefen.uploader.gui.dialog;

import com.lannefen.uploader.gui.ComponentListFocusPolicy;
import com.lannefen.uploader.gui.FocusItemList;
import com.lannefen.uploader.view.UploaderContext;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public abstract class ProgressPanel extends OverlayPanel {
  protected final JLabel headerLabel;
  protected final JLabel titleLabel;
  protected final JLabel statusLabel;
  protected final JLabel detailLabel;
  protected final JProgressBar progressBar;
  protected final JButton cancelButton;
  protected final JPanel buttonPanel;

  public ProgressPanel(UploaderContext context) {
    super(context);
    // Registering even do-nothing mouse and motion listeners makes Swing deliver mouse events to
    // this panel instead of to the components beneath it while it is the glass pane.
    this.addMouseListener(new BlockingMouseListener(this));
    this.addMouseMotionListener(new BlockingMouseMotionListener(this));
    this.headerLabel = new JLabel("Dummy text");
    // Width is capped at 340 so long text can't widen the BoxLayout column; height stays
    // unbounded.
    this.headerLabel.setMaximumSize(new Dimension(340, 2147483647));
    this.headerLabel.setAlignmentX(0.0F);
    this.headerLabel.setFont(context.getPrimaryFont());
    this.headerLabel.setForeground(context.textColor.getColor());
    this.titleLabel = new JLabel("Dummy text");
    this.titleLabel.setFont(context.getSecondaryFont());
    this.titleLabel.setForeground(context.textColor.getColor());
    this.statusLabel = new JLabel();
    this.statusLabel.setMaximumSize(new Dimension(340, 2147483647));
    this.statusLabel.setFont(context.getPrimaryFont());
    this.statusLabel.setForeground(context.textColor.getColor());
    this.detailLabel = new JLabel();
    this.detailLabel.setMaximumSize(new Dimension(340, 2147483647));
    this.detailLabel.setFont(context.getPrimaryFont());
    this.detailLabel.setForeground(context.textColor.getColor());
    this.progressBar = new JProgressBar();
    this.progressBar.setPreferredSize(new Dimension(340, 21));
    this.progressBar.setMinimumSize(new Dimension(340, 21));
    this.progressBar.setBackground(null);
    this.cancelButton = new JButton();
    this.cancelButton.setBackground(null);
    this.cancelButton.setFont(context.getPrimaryFont());
    this.cancelButton.addActionListener(new CancelActionListener(this));
    // One constraints object is reused for every add because GridBagLayout clones the constraints,
    // insets included, when a component is added.
    GridBagConstraints constraints = new GridBagConstraints();
    JPanel infoPanel;
    (infoPanel = new JPanel()).setBackground(context.backgroundColor.getColor());
    infoPanel.setAlignmentX(0.0F);
    infoPanel.setLayout(new GridBagLayout());
    // Rows 0 to 3 share column 0 at LINE_START (21). The top/bottom insets of 14/10, 0/1, 0/10 and
    // 0/13 set the vertical spacing.
    infoPanel.add(this.titleLabel, gridConstraints(constraints, 21, 1.0D, 0, 0, 14, 10));
    infoPanel.add(this.statusLabel, gridConstraints(constraints, 21, 1.0D, 0, 1, 0, 1));
    infoPanel.add(this.detailLabel, gridConstraints(constraints, 21, 1.0D, 0, 2, 0, 10));
    infoPanel.add(this.progressBar, gridConstraints(constraints, 21, 1.0D, 0, 3, 0, 13));
    // The info box border leaves out its bottom edge and the button strip's leaves out its top, so
    // the two draw as one frame.
    infoPanel.setBorder(BorderFactory.createMatteBorder(1, 1, 0, 1, context.dialogBorderColor.getColor()));
    this.buttonPanel = new JPanel();
    this.buttonPanel.setBackground(context.panelColor.getColor());
    this.buttonPanel.setAlignmentX(0.0F);
    this.buttonPanel.setLayout(new GridBagLayout());
    // The weighted strut in column 0 takes all spare width, which pushes the cancel button to the
    // right edge.
    this.buttonPanel.add(Box.createHorizontalStrut(1), gridConstraints(constraints, 21, 1.0D, 0, 0, 9, 8));
    this.buttonPanel.add(this.cancelButton, gridConstraints(constraints, 21, 0.0D, 1, 0, 9, 8));
    this.buttonPanel.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, context.dialogBorderColor.getColor()));
    this.contentPanel.setLayout(new BoxLayout(this.contentPanel, BoxLayout.Y_AXIS));
    this.contentPanel.add(this.headerLabel);
    this.contentPanel.add(Box.createVerticalStrut(7));
    this.contentPanel.add(infoPanel);
    this.contentPanel.add(this.buttonPanel);
    // As focus cycle root with a policy listing only the cancel button, Tab stays inside the
    // overlay.
    this.setFocusCycleRoot(true);
    this.setFocusTraversalPolicyProvider(true);
    this.setFocusTraversalPolicy(new ComponentListFocusPolicy(new FocusItemList(Arrays.asList(new Component[]{this.cancelButton}))));
  }

  /**
   * Writes the cell, anchor, weight and vertical insets into the shared object, always with
   * 18-pixel side insets, and returns that same object.
   */
  private static GridBagConstraints gridConstraints(GridBagConstraints constraints, int anchor, double weightx, int gridx, int gridy, int top, int bottom) {
    constraints.gridx = gridx;
    constraints.gridy = gridy;
    constraints.anchor = anchor;
    constraints.insets.left = 18;
    constraints.insets.right = 18;
    constraints.insets.top = top;
    constraints.insets.bottom = bottom;
    constraints.weightx = weightx;
    return constraints;
  }

  protected abstract void onCancel();
}
