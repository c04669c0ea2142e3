/*
 * Holds a watermark's settings, parsed by loadSettings from a semicolon-separated key=value
 * string, and hands them to callers. A watermark is either text, styled by the font, size, offset,
 * colour, outline, background and opacity entries, or an image, used when ButtonStyle.parse turns
 * the same string into a valid template. For the image case the object also listens for the
 * image's download: onDownloaded scales the file to the template's size and keeps it. A decode
 * failure or a failed download clears the valid flag. loadSettings must run before a download
 * reports back, since onDownloaded reads the template it sets.
 */
package com.lannefen.uploader.view;

import com.lannefen.uploader.FileSelectionState;
import com.lannefen.uploader.MessageLogger;
import com.lannefen.uploader.gui.buttons.ButtonStyle;
import com.lannefen.uploader.gui.buttons.DownloadListener;
import com.lannefen.uploader.imaging.ImageLoader;
import com.lannefen.uploader.util.ButtonState;
import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.util.FitMode;
import com.lannefen.uploader.util.Placement;
import com.lannefen.uploader.util.ProfileUsage;
import com.lannefen.uploader.util.ResampleQuality;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

public final class Watermark implements DownloadListener {
    private static String defaultSettings = "Font=Arial;Text='';Position=BottomRight;Size=12;OffsetX=0;OffsetY=0;Backgroundoffsetx=0;Backgroundoffsety=0;Outlinewidth=1;Fillcolor=#000000;Backgroundcolor=#ffffff;Outlinecolor=#ffffff;Opacity=100;Outline=false;Background=false;Fill=true;Bold=false;Italic=false;Underlined=false";
    /**
     * True only after loadSettings found a valid image template, and set back to false when the
     * image fails to download or decode; text alone never sets it.
     */
    private boolean valid = false;
    private ButtonStyle template;
    private BufferedImage image;
    private String settings = "";
    private ColumnSetting fontFamily = new ColumnSetting("Arial", 1, 500);
    private ColumnSetting text = new ColumnSetting("", 1, 10000);
    private IntOption fontSize = new IntOption(12, 1, 100, true, false);
    private IntOption offsetX = new IntOption(0, 0, 5000, true, false);
    private IntOption offsetY = new IntOption(0, 0, 5000, true, false);
    private IntOption backgroundMarginWidth = new IntOption(0, 0, 10000, true, false);
    private IntOption backgroundMarginHeight = new IntOption(0, 0, 5000, true, false);
    /**
     * The fillColorSet, outlineSet and backgroundSet flags record whether the string named any key
     * of their group, so callers can tell an explicit value from the field's initial one.
     */
    private boolean fillColorSet;
    private ColorOption fillColor = new ColorOption(0x00000000);
    private boolean outlineSet;
    private ColorOption outlineColor = new ColorOption(0x00FFFFFF);
    private IntOption outlineWidth = new IntOption(1, 1, 5000, true, false);
    private boolean backgroundSet;
    private ColorOption backgroundColor = new ColorOption(0x00FFFFFF);
    private IntOption opacity = new IntOption(100, 0, 100, true, false);
    private Placement position = Placement.BottomRight;
    private boolean bold;
    private boolean italic;
    private boolean underlined;

    public Watermark() {
    }

    /**
     * Something is to be drawn when there is non-empty text or a still-valid image template; both
     * can be true at once.
     */
    public boolean hasContent() {
        return hasText() || valid;
    }

    public boolean hasText() {
        return text.getValue().length() > 0;
    }

    public boolean isValid() {
        return valid;
    }

    public void loadSettings(String value) {
        // Every field is reset first, so a value from an earlier call never survives into a string
        // that omits its key; the image and template from a previous load are dropped as well.
        valid = false;
        outlineSet = false;
        backgroundSet = false;
        fillColorSet = false;
        settings = defaultSettings;
        fontFamily.setValue(null);
        text.setValue(null);
        position = Placement.BottomRight;
        fontSize.setValue(null);
        offsetX.setValue(null);
        offsetY.setValue(null);
        backgroundMarginWidth.setValue(null);
        backgroundMarginHeight.setValue(null);
        outlineWidth.setValue(null);
        fillColor.setValue(null);
        backgroundColor.setValue(null);
        outlineColor.setValue(null);
        opacity.setValue(null);
        bold = false;
        italic = false;
        underlined = false;
        image = null;
        template = null;
        settings = value;
        ArrayList<String> keys = new ArrayList<String>();
        ArrayList<String> values = new ArrayList<String>();
        // The string is split into parallel key and value lists, where index i of one matches
        // index i of the other.
        CommonUtils.parseKeyValuePairs(value, keys, values);

        ButtonStyle t;
        // The whole string, not a single key, is handed to ButtonStyle.parse, so the template's
        // entries, such as its width and height, share the string with the text keys.
        if (ButtonStyle.isValid(t = ButtonStyle.parse(value))) {
            template = t;
            valid = true;
        }

        String key;
        String val;
        String style = "";

        // Keys match case-insensitively and unknown keys are ignored; a key that appears twice
        // ends with its last value, since each pair simply overwrites the field.
        for (int i = 0; i < keys.size(); i++) {
            key = keys.get(i);
            val = values.get(i);

            if (key.equalsIgnoreCase("text"))
                text.setValue(val);
            else if (key.equalsIgnoreCase("backgroundcolor")) {
                backgroundColor.setValue(val);
                backgroundSet = true;
            } else if (key.equalsIgnoreCase("backgroundmarginwidth")) {
                // Either background margin, like the background colour, counts as asking for a
                // background.
                backgroundMarginWidth.setValue(val);
                backgroundSet = true;
            } else if (key.equalsIgnoreCase("backgroundmarginheight")) {
                backgroundMarginHeight.setValue(val);
                backgroundSet = true;
            } else if (key.equalsIgnoreCase("fillcolor")) {
                fillColor.setValue(val);
                fillColorSet = true;
            } else if (key.equalsIgnoreCase("font"))
                fontFamily.setValue(val);
            else if (key.equalsIgnoreCase("offsetx"))
                offsetX.setValue(val);
            else if (key.equalsIgnoreCase("offsety"))
                offsetY.setValue(val);
            else if (key.equalsIgnoreCase("opacity"))
                opacity.setValue(val);
            else if (key.equalsIgnoreCase("outlinecolor")) {
                outlineColor.setValue(val);
                outlineSet = true;
            } else if (key.equalsIgnoreCase("outlinewidth")) {
                outlineWidth.setValue(val);
                outlineSet = true;
            } else if (key.equalsIgnoreCase("position"))
                position = FileSelectionState.parseAlignment(val);
            else if (key.equalsIgnoreCase("size"))
                fontSize.setValue(val);
            else if (key.equalsIgnoreCase("style"))
                style = val;
        }

        // Style is searched for substrings, so "Bold Italic" sets bold and italic and leaves
        // underlined false; with no style key all three stay false.
        bold = style.toLowerCase().contains("bold");
        italic = style.toLowerCase().contains("italic");
        underlined = style.toLowerCase().contains("underlined");
    }

    public String getFontFamily() {
        return fontFamily.getValue();
    }

    // The names that the Watermarker calls (the same values).
    public boolean isActive() {
        return hasContent();
    }

    public String getFontName() {
        return getFontFamily();
    }

    public boolean hasOutline() {
        return isOutlineSet();
    }

    public boolean hasBackground() {
        return isBackgroundSet();
    }

    public boolean hasFillColor() {
        return isFillColorSet();
    }

    public String getText() {
        return text.getValue();
    }

    public Placement getPosition() {
        return position;
    }

    public int getFontSize() {
        return fontSize.getValue();
    }

    public int getOffsetX() {
        return offsetX.getValue();
    }

    public int getOffsetY() {
        return offsetY.getValue();
    }

    public int getBackgroundMarginWidth() {
        return backgroundMarginWidth.getValue();
    }

    public int getBackgroundMarginHeight() {
        return backgroundMarginHeight.getValue();
    }

    public int getOutlineWidth() {
        return outlineWidth.getValue();
    }

    public Color getFillColor() {
        return fillColor.getColor();
    }

    public Color getBackgroundColor() {
        return backgroundColor.getColor();
    }

    public Color getOutlineColor() {
        return outlineColor.getColor();
    }

    public int getOpacity() {
        return opacity.getValue();
    }

    public boolean isOutlineSet() {
        return outlineSet;
    }

    public boolean isBackgroundSet() {
        return backgroundSet;
    }

    public boolean isFillColorSet() {
        return fillColorSet;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public boolean isUnderlined() {
        return underlined;
    }

    @Override
    public void onDownloaded(MessageLogger currentLogger, String path, ButtonState state) {
        FitMode fitMode = FitMode.ActualSize;
        // The fit mode follows which template sides are positive: 200 by 100 gives Fit, 200 by 0
        // gives Width, 0 by 100 gives Height, and 0 by 0 keeps the image at its actual size.
        if (template.getWidth() > 0 && template.getHeight() > 0)
            fitMode = FitMode.Fit;
        else if (template.getWidth() > 0)
            fitMode = FitMode.Width;
        else if (template.getHeight() > 0)
            fitMode = FitMode.Height;
        // The Dimension carries the template's sizes as they are, zeros included; loading skips
        // colour profiles and resamples at high quality.
        image = ImageLoader.loadScaledImage(new File(path), ProfileUsage.DontUse, fitMode, new Dimension(template.getWidth(), template.getHeight()), ResampleQuality.High, null);
        // A null result means the file could not be decoded; marking the watermark invalid makes
        // hasContent fall back to the text alone.
        if (image == null) {
            valid = false;
            currentLogger.error("cannot decode watermark image: " + path);
        }
    }

    @Override
    public void onDownloadFailed(MessageLogger currentLogger, String sourcePath, String targetPath, int errorCode, int responseCode) {
        // The failure is only logged, not thrown; clearing valid turns off the image watermark
        // while any text watermark stays active.
        currentLogger.log(String.format("error %d: can't download watermark %s to %s. Response code: %d", errorCode, sourcePath, targetPath, responseCode));
        valid = false;
    }

     public BufferedImage getImage() {
        return image;
    }

    public ButtonStyle getTemplate() {
        return template;
    }

    public String getSettings() {
        return settings;
    }
}
