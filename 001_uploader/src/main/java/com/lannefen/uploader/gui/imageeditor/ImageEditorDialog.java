/*
 * Shows one image in a modal dialog for rotating, cropping and adding a comment, and writes the
 * result back to the image item. showItem configures the crop viewport from settings, swaps in a
 * new EditorModel, fills the title, info line and comment, and queues ShowDialogTask. The listener
 * classes reach into this dialog's package-visible fields (view, settings, item, commentArea,
 * dialogId, notifyResult); the crop-related ones call updateButtonStates after each change.
 * Cancel, window close and Escape report DialogResult.Cancel and Save reports Ok, each only when
 * notifyResult is set.
 */
package com.lannefen.uploader.gui.imageeditor;

import com.lannefen.uploader.ImageFile;
import com.lannefen.uploader.ProductInfo;
import com.lannefen.uploader.gui.CustomizableComponent;
import com.lannefen.uploader.gui.ContextMenuHost;
import com.lannefen.uploader.gui.buttons.StatefulIconButton;
import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.view.UploaderContext;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

public final class ImageEditorDialog extends JDialog implements ContextMenuHost {
    UploaderContext settings;
    ImageView view;
    private JLabel infoLabel;
    PlaceholderTextArea commentArea;
    private StatefulIconButton rotateButton;
    private StatefulIconButton cropButton;
    private StatefulIconButton cancelCropButton;
    private StatefulIconButton cancelButton;
    private StatefulIconButton saveButton;
    private Box buttonBox = Box.createHorizontalBox();
    ImageFile item;
    /**
     * Passed back in fireDialogClosed by every close path.
     */
    int dialogId;
    /**
     * Set on each showItem call; when false, closing fires no dialog event.
     */
    boolean notifyResult;

    public ImageEditorDialog(UploaderContext c) {
        // The dialog is modal, so setVisible(true) blocks until it closes, which is why showItem
        // defers that call.
        super(c.host.getOwnerFrame(), true);
        this.settings = c;
        this.settings.settingsListeners.register(this);
        this.setSize(new Dimension(800, 600));

        // One constraints object serves every add because GridBagLayout keeps its own copy of the
        // constraints it is given.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        this.setLayout(new GridBagLayout());

        this.view = new ImageView(this.settings);
        this.view.setFocusable(true);
        // Row 0 is the image view, which takes all spare space (weighty 1, fill BOTH) with 3
        // pixels below.
        this.add(this.view, makeConstraints(gridBagConstraints, 0, 0, 1.0D, 1.0D, 0, 0, 3, 1));

        this.infoLabel = new JLabel();
        this.infoLabel.setMinimumSize(new Dimension());
        this.infoLabel.setIconTextGap(0);
        this.infoLabel.setAlignmentY(0.0F);

        Box box = Box.createHorizontalBox();
        box.add(Box.createHorizontalStrut(7));
        box.add(this.infoLabel);
        this.add(box, makeConstraints(gridBagConstraints, 0, 1, 1.0D, 0.0D, 0, 0, 3, 2));

        this.commentArea = new PlaceholderTextArea(this.settings);
        // The comment row is added only when showComment is set, but the area always exists, so
        // SaveListener can still read it.
        if (this.settings.showComment.get()) {
            JScrollPane dc = new JScrollPane(this.commentArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            dc.setPreferredSize(new Dimension(1, 70));
            dc.setBorder(BorderFactory.createEmptyBorder());
            this.add(dc, makeConstraints(gridBagConstraints, 0, 2, 1.0D, 0.0D, 7, 7, 7, 2));
        }

        this.buttonBox.setAlignmentY(0.5F);

        this.rotateButton = new StatefulIconButton(this.settings, CustomizableComponent.ImageEditorRotateButton, "");
        this.rotateButton.addActionListener(new RotateListener(this));
        this.buttonBox.add(Box.createHorizontalGlue());
        this.buttonBox.add(this.rotateButton);

        this.cropButton = new StatefulIconButton(this.settings, CustomizableComponent.ImageEditorCropButton, "");
        this.cropButton.addActionListener(new CropListener(this));
        this.buttonBox.add(this.cropButton);

        this.cancelCropButton = new StatefulIconButton(this.settings, CustomizableComponent.ImageEditorCancelCropButton, "");
        this.cancelCropButton.addActionListener(new CancelCropListener(this));
        this.buttonBox.add(this.cancelCropButton);

        this.buttonBox.add(Box.createHorizontalStrut(20));

        this.saveButton = new StatefulIconButton(this.settings, CustomizableComponent.ImageEditorSaveButton, "");
        this.saveButton.addActionListener(new SaveListener(this));
        this.buttonBox.add(this.saveButton);

        this.cancelButton = new StatefulIconButton(this.settings, CustomizableComponent.ImageEditorCancelButton, "");
        this.cancelButton.addActionListener(new CancelListener(this));

        this.buttonBox.add(this.cancelButton);

        // A comment row above already ends with a 7-pixel bottom inset, so the buttons then take
        // no top inset; otherwise they take 7.
        this.add(this.buttonBox, makeConstraints(gridBagConstraints, 0, 3, 1.0D, 0.0D, 7, this.settings.showComment.get()?0:7, 7, 2));

        this.validate();

        this.updateColors();
        this.updateButtonFonts();

        this.addComponentListener(new ResizeListener(this));
        this.addWindowListener(new DialogCloseListener(this));

        String closeImageEditorAction = "closeImageEditorAction";
        // The binding is on the root pane with WHEN_IN_FOCUSED_WINDOW, so Escape closes the dialog
        // whichever child has focus.
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), closeImageEditorAction);
        this.getRootPane().getActionMap().put(closeImageEditorAction, new EscapeKeyAction(this));

        this.view.getViewport().setActionListener(new ButtonStateListener(this));

        // This must run after every button exists, because bit 1 sets all five button texts.
        this.onSettingsChanged(1);
    }

    /**
     * The default font goes to the info label and to every child of the button row, glue and
     * struts included.
     */
    private void updateButtonFonts() {
        this.infoLabel.setFont(this.settings.getDefaultFont());
        Component[] components;
        int length = (components = this.buttonBox.getComponents()).length;

        for(int index = 0; index < length; ++index) {
            Component component = components[index];
            component.setFont(this.settings.getDefaultFont());
        }

    }

    // gridx and weightx are always 0 and 1.0; the insets are (top, horizontal, bottom, horizontal)
    private static GridBagConstraints makeConstraints(GridBagConstraints gridbagconstrctrs, int gridx, int gridy, double weightx, double weighty, int horizontalInset, int topInset, int bottomInset, int fill) {
        gridbagconstrctrs.gridx = 0;
        gridbagconstrctrs.gridy = gridy;
        gridbagconstrctrs.weightx = 1.0;
        gridbagconstrctrs.weighty = weighty;
        gridbagconstrctrs.fill = fill;
        gridbagconstrctrs.insets.set(topInset, horizontalInset, bottomInset, horizontalInset);
        return gridbagconstrctrs;
    }

    @Override
    public final void onSettingsChanged(int section) {
        if((section & 1) != 0) {
            this.rotateButton.setText(this.settings.rotateButtonText.getValue());
            this.rotateButton.updateState();
            this.saveButton.setText(this.settings.saveButtonText.getValue());
            this.saveButton.updateState();
            this.cropButton.setText(this.settings.cropButtonText.getValue());
            this.cropButton.updateState();
            this.cancelCropButton.setText(this.settings.cancelCropButtonText.getValue());
            this.cancelCropButton.updateState();
            this.cancelButton.setText(this.settings.cancelButtonText.getValue());
            this.cancelButton.updateState();
        }
    }

    /**
     * The viewport is configured and shown first. The old model is detached and cleared so its
     * listeners are gone, and the button states are computed only after the new model is in the
     * view.
     */
    public final void showItem(ImageFile item, int id, boolean notifyResult) {
        this.view.getViewport().setEnabled(this.settings.allowCrop.get());
        this.view.getViewport().setAspectRatio(this.settings.cropRatio.get(), !this.settings.cropRatio.getValue());
        this.view.getViewport().setMinSize(this.settings.cropMinSize.get());
        this.view.getViewport().setShown(true);

        this.dialogId = id;
        this.notifyResult = notifyResult;
        ImageFile item1 = item;

        detachItem();
        this.item = item1;

        EditorModel oldModel = this.view.getItem();
        EditorModel model = new EditorModel(item1);
        this.view.setItem(model);
        if (oldModel != null) {
            oldModel.clear();
        }

        this.setTitle(item1.getDisplayName() + " - " + ProductInfo.productName);
        this.infoLabel.setText(item1.getDescription() + "  " + item1.getInfoText());
        // An empty or null custom name makes the comment area show its hint instead.
        this.commentArea.setText(item1.getCustomName());

        this.updateButtonStates();

        // Deferred so the blocking setVisible of this modal dialog runs after showItem has
        // returned.
        SwingUtilities.invokeLater(new ShowDialogTask(this));
    }

    private void updateColors() {
        this.getContentPane().setBackground(this.settings.panelBackground.getValue());
        Component[] components;
        int length = (components = this.buttonBox.getComponents()).length;

        for(int index = 0; index < length; ++index) {
            Component component = components[index];
            component.setBackground(this.settings.panelBackground.getValue());
        }

        // The view and comment borders share a shade derived from the editor background.
        Color borderColor = CommonUtils.shadeColor(this.settings.editorBackground.getValue());
        this.view.setBorder(BorderFactory.createLineBorder(borderColor));
        this.commentArea.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(borderColor), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        this.view.applyTheme();
        this.infoLabel.setForeground(this.settings.secondaryTextColor.getValue());
    }

    final void updateButtonStates() {
        this.rotateButton.setVisible(this.settings.allowRotate.get());
        this.cropButton.setVisible(this.settings.allowCrop.get());
        this.cancelCropButton.setVisible(this.settings.allowCrop.get());

        // Enabled states change only when cropping is allowed, since otherwise the crop buttons
        // are hidden. Crop needs an active viewport, and cancel-crop needs a model whose view rect
        // differs from the full image.
        if (this.settings.allowCrop.get()) {
            this.cropButton.setEnabled(this.settings.allowCrop.get() && this.view.getViewport().isActive());
            this.cancelCropButton.setEnabled(this.view.getItem() != null && this.view.getItem().isCropped());
        }
    }

    final void detachItem() {
        this.item = null;
        EditorModel model = this.view.getItem();
        this.view.setItem(null);
        if (model != null) {
            model.clear();
        }
    }
}
