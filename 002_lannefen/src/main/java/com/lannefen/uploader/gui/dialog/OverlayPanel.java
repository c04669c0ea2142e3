/*
 * Turns a panel into a modal overlay by installing it as the glass pane of the root pane around
 * the context's UI component. It keeps the previous glass pane and its visibility so that hiding
 * can restore them. The content panel is centered inside a shadowed rounded border, and everything
 * else is transparent so the UI behind shows around it. Both showOverlay and hideOverlay check
 * isOverlayShown first, so a repeated call does nothing.
 */
package com.lannefen.uploader.gui.dialog;

import com.lannefen.uploader.gui.border.RoundedBorder;
import com.lannefen.uploader.gui.border.ShadowBorder;
import com.lannefen.uploader.view.UploaderContext;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

public abstract class OverlayPanel extends JPanel {
  protected final UploaderContext context;
  private JComponent rootComponent;
  protected final JPanel contentPanel = new JPanel();
  private Component savedGlassPane;
  private boolean savedGlassVisible;

  protected OverlayPanel(UploaderContext context) {
    this.context = context;
    // The UI component is read once; its root pane is looked up again on every show, hide and
    // check.
    this.rootComponent = this.context.viewContext.getSource();
    this.contentPanel.setOpaque(false);
    this.contentPanel.setBorder(new ShadowBorder(null, new RoundedBorder(7, context.dialogBorderColor.getColor(), context.dialogColor.getColor())));
    this.setOpaque(false);
    this.setLayout(new GridBagLayout());
    GridBagConstraints constraints;
    (constraints = new GridBagConstraints()).anchor = 10;
    constraints.weightx = 1.0D;
    this.add(this.contentPanel, constraints);
  }

  protected void showOverlay() {
    if (!this.isOverlayShown()) {
      this.savedGlassPane = this.rootComponent.getRootPane().getGlassPane();
      if (this.savedGlassPane != null) {
        this.savedGlassVisible = this.savedGlassPane.isVisible();
      }

      this.savedGlassPane.setVisible(false);
      this.rootComponent.getRootPane().setGlassPane(this);
      this.setVisible(true);
      this.requestFocus();
      this.repaint();
    }
  }

  public void hideOverlay() {
    if (this.isOverlayShown()) {
      this.rootComponent.getRootPane().setGlassPane(this.savedGlassPane);
      if (this.savedGlassPane != null) {
        this.savedGlassPane.setVisible(this.savedGlassVisible);
      }

    }
  }

  public final boolean isOverlayShown() {
    // True when the current glass pane is any instance of this panel's runtime class, not only
    // this object.
    return this.getClass().isInstance(this.rootComponent.getRootPane().getGlassPane());
  }
}
