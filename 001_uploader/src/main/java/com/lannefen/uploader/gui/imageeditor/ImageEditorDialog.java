package com.lannefen.uploader.gui.imageeditor;

import com.lannefen.uploader.ImageFile;
import com.lannefen.uploader.ProductInfo;
import com.lannefen.uploader.gui.CustomizableComponent;
import com.lannefen.uploader.gui.ContextMenuHost;
import com.lannefen.uploader.gui.buttons.ResourceButton;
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
    private ResourceButton rotateButton;
    private ResourceButton cropButton;
    private ResourceButton cancelCropButton;
    private ResourceButton cancelButton;
    private ResourceButton saveButton;
    private Box buttonBox = Box.createHorizontalBox();
    ImageFile item;
    int dialogId;
    boolean notifyResult;

    public ImageEditorDialog(UploaderContext c) {
        super(c.host.getOwnerFrame(), true);
        this.settings = c;
        this.settings.settingsListeners.register(this);
        this.setSize(new Dimension(800, 600));

        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        this.setLayout(new GridBagLayout());

        this.view = new ImageView(this.settings);
        this.view.setFocusable(true);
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
        if (this.settings.showComment.get()) {
            JScrollPane dc = new JScrollPane(this.commentArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            dc.setPreferredSize(new Dimension(1, 70));
            dc.setBorder(BorderFactory.createEmptyBorder());
            this.add(dc, makeConstraints(gridBagConstraints, 0, 2, 1.0D, 0.0D, 7, 7, 7, 2));
        }

        this.buttonBox.setAlignmentY(0.5F);

        this.rotateButton = new ResourceButton(this.settings, CustomizableComponent.ImageEditorRotateButton, "");
        this.rotateButton.addActionListener(new RotateListener(this));
        this.buttonBox.add(Box.createHorizontalGlue());
        this.buttonBox.add(this.rotateButton);

        this.cropButton = new ResourceButton(this.settings, CustomizableComponent.ImageEditorCropButton, "");
        this.cropButton.addActionListener(new CropListener(this));
        this.buttonBox.add(this.cropButton);

        this.cancelCropButton = new ResourceButton(this.settings, CustomizableComponent.ImageEditorCancelCropButton, "");
        this.cancelCropButton.addActionListener(new CancelCropListener(this));
        this.buttonBox.add(this.cancelCropButton);

        this.buttonBox.add(Box.createHorizontalStrut(20));

        this.saveButton = new ResourceButton(this.settings, CustomizableComponent.ImageEditorSaveButton, "");
        this.saveButton.addActionListener(new SaveListener(this));
        this.buttonBox.add(this.saveButton);

        this.cancelButton = new ResourceButton(this.settings, CustomizableComponent.ImageEditorCancelButton, "");
        this.cancelButton.addActionListener(new CancelListener(this));

        this.buttonBox.add(this.cancelButton);

        this.add(this.buttonBox, makeConstraints(gridBagConstraints, 0, 3, 1.0D, 0.0D, 7, this.settings.showComment.get()?0:7, 7, 2));

        this.validate();

        this.updateColors();
        this.updateButtonFonts();

        this.addComponentListener(new ResizeListener(this));
        this.addWindowListener(new DialogCloseListener(this));

        String closeImageEditorAction = "closeImageEditorAction";
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), closeImageEditorAction);
        this.getRootPane().getActionMap().put(closeImageEditorAction, new EscapeKeyAction(this));

        this.view.getCropTool().addChangeListener(new ButtonStateListener(this));

        this.onSettingsChanged(1);
    }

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
            this.rotateButton.refresh();
            this.saveButton.setText(this.settings.saveButtonText.getValue());
            this.saveButton.refresh();
            this.cropButton.setText(this.settings.cropButtonText.getValue());
            this.cropButton.refresh();
            this.cancelCropButton.setText(this.settings.cancelCropButtonText.getValue());
            this.cancelCropButton.refresh();
            this.cancelButton.setText(this.settings.cancelButtonText.getValue());
            this.cancelButton.refresh();
        }
    }

    public final void showItem(ImageFile item, int id, boolean notifyResult) {
        this.view.getCropTool().setCropEnabled(this.settings.allowCrop.get());
        this.view.getCropTool().setCropSize(this.settings.cropSize.get(), !this.settings.cropSize.getValue());
        this.view.getCropTool().setCropRatio(this.settings.cropRatio.get());
        this.view.getCropTool().setActive(true);

        this.dialogId = id;
        this.notifyResult = notifyResult;
        ImageFile item1 = item;

        detachItem();
        this.item = item1;

        EditorModel oldModel = this.view.getModel();
        EditorModel model = new EditorModel(item1);
        this.view.setModel(model);
        if (oldModel != null) {
            oldModel.clear();
        }

        this.setTitle(item1.getDisplayName() + " - " + ProductInfo.productName);
        this.infoLabel.setText(item1.getDescription() + "  " + item1.getInfoText());
        this.commentArea.setText(item1.getCustomName());

        this.updateButtonStates();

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

        Color borderColor = CommonUtils.shadeColor(this.settings.editorBackground.getValue());
        this.view.setBorder(BorderFactory.createLineBorder(borderColor));
        this.commentArea.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(borderColor), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        this.view.applyColors();
        this.infoLabel.setForeground(this.settings.secondaryTextColor.getValue());
    }

    final void updateButtonStates() {
        this.rotateButton.setVisible(this.settings.allowRotate.get());
        this.cropButton.setVisible(this.settings.allowCrop.get());
        this.cancelCropButton.setVisible(this.settings.allowCrop.get());

        if (this.settings.allowCrop.get()) {
            this.cropButton.setEnabled(this.settings.allowCrop.get() && this.view.getCropTool().hasSelection());
            this.cancelCropButton.setEnabled(this.view.getModel() != null && this.view.getModel().isCropped());
        }
    }

    final void detachItem() {
        this.item = null;
        EditorModel model = this.view.getModel();
        this.view.setModel(null);
        if (model != null) {
            model.clear();
        }
    }
}
