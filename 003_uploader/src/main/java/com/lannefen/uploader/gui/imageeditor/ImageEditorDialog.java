/*
 * A modal editor for one image item: showItem configures the image panel's crop tool from the
 * context settings, wraps the item in an EditableImage on the shared imagePanel, fills the title,
 * info line and description, then shows the dialog and blocks until it is hidden. The dialog hands
 * itself to listener objects for its buttons, the Escape key, window, resize and crop-selection
 * events. The methods rotate, applyCrop, cancelCrop, updateButtonStates and closeEditor act on
 * imagePanel and its crop tool. Saving writes the description, crop bounds and rotation angle back
 * into currentItem. When a callback was requested, the page's script host gets the result together
 * with itemIndex.
 */
package com.lannefen.uploader.gui.imageeditor;

import com.lannefen.uploader.Environment;
import com.lannefen.uploader.ImageItem;
import com.lannefen.uploader.core.AppContext;
import com.lannefen.uploader.gui.SettingsListener;
import com.lannefen.uploader.gui.StringName;
import com.lannefen.uploader.gui.controls.SkinnedButton;
import com.lannefen.uploader.gui.imageeditor.crop.CropSelection;
import com.lannefen.uploader.util.DialogResult;
import com.lannefen.uploader.util.Log;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

public final class ImageEditorDialog extends JDialog implements SettingsListener
{
    AppContext context;
    ImagePanel imagePanel;
    ImageItem currentItem;
    private JLabel infoLabel;
    private SkinnedButton rotateButton;
    PlaceholderTextArea textArea;
    private SkinnedButton cropButton;
    private SkinnedButton cancelCropButton;
    private SkinnedButton cancelButton;
    private SkinnedButton saveButton;
    private Box buttonBox;
    /**
     * Position of the edited item as given to showItem; closeEditor passes it back in the closed
     * event.
     */
    int itemIndex;
    /**
     * When false, closeEditor hides the dialog without firing any closed event.
     */
    boolean callbackEnabled;

    public ImageEditorDialog(AppContext context)
    {
        // Modal, so setVisible(true) in showItem does not return until the dialog is hidden again.
        super(context.applet.getFrame(), true);
        this.buttonBox = Box.createHorizontalBox();
        this.context = context;
        // Registered so settingsChanged can refresh the button labels when the settings change.
        this.context.changeListeners.add(this);
        this.setSize(new Dimension(800, 600));
        this.imagePanel = new ImagePanel(this.context);
        this.imagePanel.setFocusable(true);
        this.infoLabel = new JLabel();
        // A zero minimum size lets the layout squeeze the label below its text width when space is
        // short.
        this.infoLabel.setMinimumSize(new Dimension());
        this.infoLabel.setIconTextGap(0);
        this.infoLabel.setAlignmentY(0.0F);
        Box infoBox = Box.createHorizontalBox();
        infoBox.add(Box.createHorizontalStrut(7));
        infoBox.add(this.infoLabel);
        this.buttonBox.setAlignmentY(0.5F);
        this.rotateButton = new SkinnedButton(this.context, StringName.ImageEditorRotateButton, "");
        this.rotateButton.addActionListener(new RotateActionListener(this));
        this.buttonBox.add(Box.createHorizontalGlue());
        this.buttonBox.add(this.rotateButton);
        this.cropButton = new SkinnedButton(this.context, StringName.ImageEditorCropButton, "");
        this.cropButton.addActionListener(new CropActionListener(this));
        this.buttonBox.add(this.cropButton);
        this.cancelCropButton = new SkinnedButton(this.context, StringName.ImageEditorCancelCropButton, "");
        this.cancelCropButton.addActionListener(new CancelCropActionListener(this));
        this.buttonBox.add(this.cancelCropButton);
        this.buttonBox.add(Box.createHorizontalStrut(20));
        this.saveButton = new SkinnedButton(this.context, StringName.ImageEditorSaveButton, "");
        this.saveButton.addActionListener(new SaveActionListener(this));
        this.buttonBox.add(this.saveButton);
        this.cancelButton = new SkinnedButton(context, StringName.ImageEditorCancelButton, "");
        this.cancelButton.addActionListener(new CancelActionListener(this));
        this.buttonBox.add(this.cancelButton);
        this.textArea = new PlaceholderTextArea(this.context);
        // Vertical scroll bar as needed and horizontal never, so wrapped description lines only
        // scroll up and down. The preferred width of 1 leaves the real width to the horizontal
        // fill.
        JScrollPane textScroller = new JScrollPane(this.textArea, 20, 31);
        textScroller.setPreferredSize(new Dimension(1, 70));
        textScroller.setBorder(BorderFactory.createEmptyBorder());
        // One constraints object is reused for every add. GridBagLayout stores its own copy per
        // component, so changing gbc for a later row does not alter earlier ones.
        GridBagConstraints gbc = new GridBagConstraints();
        this.setLayout(new GridBagLayout());
        // Rows are image, info line, optional description box and buttons. Only the image row has
        // vertical weight and fills both ways, so it takes all extra height.
        this.add(this.imagePanel, layoutConstraints(gbc, 0, 0, 1.0D, 1.0D, 0, 0, 3, 1));
        this.add(infoBox, layoutConstraints(gbc, 0, 1, 1.0D, 0.0D, 0, 0, 3, 2));
        if (this.context.descriptionEditorEnabled.isEnabled())
            this.add(textScroller, layoutConstraints(gbc, 0, 2, 1.0D, 0.0D, 7, 7, 7, 2));
        // When the description box is present, its 7-pixel bottom inset already separates it from
        // the buttons, so the button row's top inset drops to 0 instead of 7.
        this.add(this.buttonBox, layoutConstraints(gbc, 0, 3, 1.0D, 0.0D, 7, this.context.descriptionEditorEnabled.isEnabled() ? 0 : 7, 7, 2));
        this.validate();
        this.updateColors();
        this.updateFonts();
        this.addComponentListener(new EditorComponentListener(this));
        this.addWindowListener(new EditorWindowListener(this));
        String cancelActionKey = "closeImageEditorAction";
        // Escape (key code 27) pressed anywhere in the focused window runs the close action.
        this.getRootPane().getInputMap(2).put(KeyStroke.getKeyStroke(27, 0), cancelActionKey);
        this.getRootPane().getActionMap().put(cancelActionKey, new CloseEditorAction(this));
        this.imagePanel.getCropTool().addSelectionListener(new CropSelectionListener(this));
        // Mask 1 applies the configured button labels once at construction.
        this.settingsChanged(1);
    }

    /**
     * Applies the default font to the info label and to every child of the button box, including
     * the glue and struts.
     */
    private void updateFonts()
    {
        this.infoLabel.setFont(this.context.getDefaultFont());
        Component[] components;
        int length = (components = this.buttonBox.getComponents()).length;
        for (int index = 0; index < length; ++index)
        {
            Component c = components[index];
            c.setFont(this.context.getDefaultFont());
        }
    }

    // The column and horizontal weight are fixed at 0 and 1.0 whatever is passed.
    private static GridBagConstraints layoutConstraints(GridBagConstraints c, int x, int y, double helpWeightX, double weightY, int horizontalIndent, int topIndent, int bottomIndent, int fill)
    {
        c.gridx = 0;
        c.gridy = y;
        c.weightx = 1.0D;
        c.weighty = weightY;
        c.fill = fill;
        // Left and right both take horizontalIndent. For example, the button row passes 7, 0 and 7
        // and gets insets top 0, left 7, bottom 7, right 7.
        c.insets.set(topIndent, horizontalIndent, bottomIndent, horizontalIndent);
        return c;
    }

    @Override
    public final void settingsChanged(int mask)
    {
        // Only bit 0 of the mask is handled. Other bits leave the labels unchanged.
        if ((mask & 1) != 0)
        {
            this.rotateButton.setText(this.context.rotateButtonText.getValue());
            this.rotateButton.updateSize();
            this.saveButton.setText(this.context.saveButtonText.getValue());
            this.saveButton.updateSize();
            this.cropButton.setText(this.context.cropButtonText.getValue());
            this.cropButton.updateSize();
            this.cancelCropButton.setText(this.context.cancelCropButtonText.getValue());
            this.cancelCropButton.updateSize();
            this.cancelButton.setText(this.context.cancelButtonText.getValue());
            this.cancelButton.updateSize();
        }
    }

    public final void showItem(ImageItem item, int editingIndex, boolean hasCallback)
    {
        // Crop settings are re-read on every showItem, so context changes take effect the next
        // time an item is opened. The second argument to setAspectRatio is true when the
        // configured ratio is not fixed.
        this.imagePanel.getCropTool().setCropEnabled(this.context.cropEnabled.isEnabled());
        this.imagePanel.getCropTool().setAspectRatio(this.context.cropRatio.getRatio(), !this.context.cropRatio.isFixed());
        this.imagePanel.getCropTool().setMinimumCropSize(this.context.cropMinSize.get());
        this.imagePanel.getCropTool().setSelectionVisible(true);
        this.itemIndex = editingIndex;
        this.callbackEnabled = hasCallback;
        ImageItem newItem = item;
        // Clears the previous item and disposes its image before the new EditableImage is built.
        this.detachCurrentItem();
        this.currentItem = newItem;
        EditableImage previousImage = this.imagePanel.getImage();
        EditableImage image = new EditableImage(newItem);
        this.imagePanel.setImage(image);
        if (previousImage != null)
            previousImage.dispose();

        this.setTitle(newItem.getName() + " - " + Environment.productName);
        this.infoLabel.setText(newItem.getDimensionsText() + "  " + newItem.getSizeText());
        // Goes through PlaceholderTextArea.setText, which shows the placeholder when the
        // description is null or empty.
        this.textArea.setText(newItem.getDescription());
        this.updateButtonStates();
        this.setVisible(true);
    }

    private void updateColors()
    {
        this.getContentPane().setBackground(this.context.dialogBackgroundColor.getValue());
        Component[] components;
        int length = (components = this.buttonBox.getComponents()).length;
        for (int index = 0; index < length; ++index)
        {
            Component c = components[index];
            c.setBackground(this.context.dialogBackgroundColor.getValue());
        }
        // One border colour, derived from the description background, is used for both the image
        // and text borders so they match.
        Color borderColor = Log.getBorderColor(this.context.descriptionBackgroundColor.getValue());
        this.imagePanel.setBorder(BorderFactory.createLineBorder(borderColor));
        this.textArea.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(borderColor), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        this.imagePanel.updateColors();
        this.infoLabel.setForeground(this.context.hintTextColor.getValue());
    }

    final void updateButtonStates()
    {
        // Visibility follows the rotate and crop settings. Enabled states are refreshed only while
        // cropping is on, so with cropping off the hidden crop buttons keep their last state.
        this.rotateButton.setVisible(this.context.rotateEnabled.isEnabled());
        this.cropButton.setVisible(this.context.cropEnabled.isEnabled());
        this.cancelCropButton.setVisible(this.context.cropEnabled.isEnabled());
        if (this.context.cropEnabled.isEnabled())
        {
            // Crop needs a current selection. Cancel-crop needs an image that is already cropped,
            // which holds after applyCrop and until cancelCrop resets it.
            this.cropButton.setEnabled(this.context.cropEnabled.isEnabled() && this.imagePanel.getCropTool().hasSelection());
            this.cancelCropButton.setEnabled(this.imagePanel.getImage() != null && this.imagePanel.getImage().isCropped());
        }
    }

    /**
     * Takes the image out of the panel before disposing it, so the panel is never left holding a
     * disposed image.
     */
    final void detachCurrentItem()
    {
        this.currentItem = null;
        EditableImage oldImage = this.imagePanel.getImage();
        this.imagePanel.setImage(null);
        if (oldImage != null)
            oldImage.dispose();

    }

    // Stores the edits into the item when saving, notifies the page if asked to, and hides the dialog.
    final void closeEditor(boolean save)
    {
        if (save)
        {
            // A selection that is still drawn but was not applied is cropped in now, so the save
            // includes it.
            if (this.imagePanel.getCropTool().hasSelection())
                this.imagePanel.getImage().crop(this.imagePanel.getCropTool().getSelection());
            // getText returns an empty string while the placeholder is shown, so the hint text is
            // never stored as the description.
            this.currentItem.setDescription(this.textArea.getText());
            this.currentItem.setCropBounds(this.imagePanel.getImage().getCropBounds(true));
            this.currentItem.setRotateAngle(this.imagePanel.getImage().getRotateAngle());
            // Ok or Cancel is reported with itemIndex only when the dialog was opened with
            // hasCallback set.
            if (this.callbackEnabled)
                this.context.applet.getScriptHost().getEvents().fireImageEditorClosed(this.itemIndex, DialogResult.Ok);
        }
        else if (this.callbackEnabled)
        {
            this.context.applet.getScriptHost().getEvents().fireImageEditorClosed(this.itemIndex, DialogResult.Cancel);
        }
        // Hiding the modal dialog lets the blocked showItem call return.
        this.setVisible(false);
    }

    final void rotate()
    {
        // The selection and image size are taken before rotating, so the selection is turned 90
        // degrees against the old image size. It is then set back on the crop tool to match the
        // rotated image.
        CropSelection selection = this.imagePanel.getCropTool().getSelection();
        Dimension imageSize = this.imagePanel.getImageSize();
        this.imagePanel.getImage().rotate(90);
        selection.rotate(90, imageSize);
        this.imagePanel.getCropTool().clearSelection();
        this.imagePanel.getCropTool().setSelection(selection);
    }

    final void applyCrop()
    {
        // Applies the selection, hides the selection overlay, and re-evaluates both crop buttons
        // against the now cropped image.
        this.imagePanel.getImage().crop(this.imagePanel.getCropTool().getSelection());
        this.imagePanel.getCropTool().setSelectionVisible(false);
        this.updateButtonStates();
    }

    final void cancelCrop()
    {
        // Resets the crop, hides the selection, and re-evaluates the crop buttons against the
        // uncropped image.
        this.imagePanel.getImage().resetCrop();
        this.imagePanel.getCropTool().setSelectionVisible(false);
        this.updateButtonStates();
    }
}
