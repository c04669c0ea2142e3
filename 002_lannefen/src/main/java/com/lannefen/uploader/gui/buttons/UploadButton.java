/*
 * The upload button, which becomes the cancel button while an upload runs. setUploading switches
 * the flag, the label and, through updateState, the componentId whose icons are looked up. Flag
 * bit 1 refreshes the label, and bit 2 is handled by the superclass.
 */
package com.lannefen.uploader.gui.buttons;

import com.lannefen.uploader.gui.CustomizableComponent;
import com.lannefen.uploader.view.UploaderContext;

public class UploadButton extends StatefulIconButton {
	private static final long serialVersionUID = 1;

	private boolean uploading = false;

	public UploadButton(UploaderContext propertyHolder) {
		super(propertyHolder, CustomizableComponent.UploadButton, propertyHolder.uploadButton.getValue());
		// The value 3 sets both bits, so the label and the state are refreshed once construction
		// is done.
		onFlagsChanged(3);
	}

	public final void setUploading(boolean uploading) {
		if (uploading == this.uploading)
			return;
		this.uploading = uploading;
		if (!propertyHolder.cancelButtonDisabled.getValue()
				|| (propertyHolder.uploadSettings.isEnabled() && propertyHolder.cancelTextEnabled.getValue()))
			setText(this.uploading ? propertyHolder.cancelButtonText.getValue()
					: propertyHolder.uploadButton.getValue());
		updateState();
		getParent().validate(); // apply changed sizes on parent components
	}

	@Override
	public final void onFlagsChanged(int changedFlags) {
		super.onFlagsChanged(changedFlags);
		if ((changedFlags & 1) != 0) {
			setText(uploading ? propertyHolder.cancelButtonText.getValue()
					: propertyHolder.uploadButton.getValue());
		}
	}

	@Override
	public final void updateState() {
		// This also runs inside the superclass constructor, before this class's field
		// initializers. At that point uploading is still false by default, so UploadButton is
		// chosen.
		componentId = (uploading && !propertyHolder.cancelButtonDisabled.getValue()) ? CustomizableComponent.CancelUploadButton
				: CustomizableComponent.UploadButton;
		super.updateState();
	}
}
