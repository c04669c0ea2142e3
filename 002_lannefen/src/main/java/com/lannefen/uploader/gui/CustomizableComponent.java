/*
 * Lists identifiers of buttons and icons, each tagged with a fixed hasLabel flag.
 */
package com.lannefen.uploader.gui;

public enum CustomizableComponent {
    Checkbox(false),
    UploadButton(true),
    CancelUploadButton(true),
    RotationButton(true),
    DescriptionEditorButton(true),
    ImageEditorButton(true),
    RemovalButton(true),
    DescriptionAddedIcon(false),
    ImageCroppedIcon(false),
    ImageEditorCancelCropButton(true),
    ImageEditorCancelButton(true),
    ImageEditorCropButton(true),
    ImageEditorRotateButton(true),
    ImageEditorSaveButton(true),
    InformationBarCloseButton(true),
    FilterClearButton(true),
    DropFilesHereIcon(true),
    DropFilesHereMacIcon(true),;

    /**
     * Set per constant and never changed; it is false only for Checkbox, DescriptionAddedIcon and
     * ImageCroppedIcon.
     */
    public final boolean hasLabel;

    CustomizableComponent(boolean hasLabel) {
        this.hasLabel = hasLabel;
    }
}
