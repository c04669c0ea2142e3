/*
 * Bundles five texts with different length and null rules, a rotation angle setting and a
 * background color into one mutable group; each field checks its own assignments.
 */
package com.lannefen.uploader.watermark;

/**
 * Group of text, angle and color settings.
 */
public final class AppletParameters {
	public LabelText labelText = new LabelText("", 1, 512);

	public LabelText captionText = new LabelText("", 1, 512);

	public LabelText hintText = new LabelText("", 0, 100, true);   // Allow null -> empty

	public LabelText tooltipText = new LabelText("", 1, 512, true); // Allow null -> empty

	public LabelText placeholderText = new LabelText("", 0, 100);

	// Range 0 to 270
	public IntSetting rotationAngle = new IntSetting(0, 0, 270, true, false);

	public BackgroundColorSetting backgroundColor = new BackgroundColorSetting(16777215);

	// The names under which the Thumbnail applet reads its parameters (Guid, FileName, Angle,
	// ParentControlName, InitCompleteListener, ClickListener), in the order of the fields above.
	public final LabelText guid = labelText;
	public final LabelText fileName = captionText;
	public final LabelText parentControlName = hintText;
	public final LabelText initCompleteListener = tooltipText;
	public final LabelText clickListener = placeholderText;
	public final IntSetting angle = rotationAngle;
}
