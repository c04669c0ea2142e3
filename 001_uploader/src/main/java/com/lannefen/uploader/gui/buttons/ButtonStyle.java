/*
 * Parses a style text of key and value pairs into the image addresses for six button states, a
 * target size and a placement. parse returns null unless a normal address is given under one of
 * its three accepted keys. Keys match without regard to case, and pairs with an empty key or value
 * are skipped. ButtonRegistry.loadButton checks the result with isValid, enqueues each state's
 * address and copies the placement, and DownloadImageHandler reads width and height to scale each
 * image.
 */
package com.lannefen.uploader.gui.buttons;

import com.lannefen.uploader.FileSelectionState;
import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.util.Placement;
import com.lannefen.uploader.view.ColorOption;

import java.awt.SystemColor;
import java.util.ArrayList;

public final class ButtonStyle {
    /**
     * Recognised keys; urlnormal, url and imageurl all set the normal address.
     */
    private static String normalUrlKey = "urlnormal";
    private static String urlKey = "url";
    private static String imageUrlKey = "imageurl";
    private static String normalFocusedUrlKey = "urlnormalfocused";
    private static String hoverUrlKey = "urlhover";
    private static String hoverFocusedUrlKey = "urlhoverfocused";
    private static String pressedUrlKey = "urlpressed";
    private static String disabledUrlKey = "urldisabled";
    private static String widthKey = "width";
    private static String heightKey = "height";
    private static String backgroundColorKey = "BackgroundColor";
    private static String positionKey = "position";
    /**
     * Addresses default to empty, so states the text leaves out still hand an empty string to
     * loadButton.
     */
    private String normalUrl = "";
    private String normalFocusedUrl = "";
    private String hoverUrl = "";
    private String hoverFocusedUrl = "";
    private String pressedUrl = "";
    private String disabledUrl = "";
    /**
     * A width or height of zero makes DownloadImageHandler load images at their actual size.
     */
    private int width = 0;
    private int height = 0;
    private Placement position;

    /**
     * Placement defaults to Center when the text has no position key.
     */
    private ButtonStyle() {
        this.position = Placement.Center;
    }

    /**
     * parse only returns styles with a non-empty normal address, so for its results this check
     * mainly filters out null.
     */
    public static boolean isValid(ButtonStyle style) {
        if (style != null && !CommonUtils.isNullOrEmpty(style.normalUrl)) {
            return true;
        }

        return false;
    }

    /**
     * Returns null for null or empty text, when no pairs are found or the key and value counts
     * differ, and when no normal address is given. When a key appears more than once, the later
     * pair overwrites the earlier one, and unknown keys are ignored.
     */
    public static ButtonStyle parse(String text) {
        if (CommonUtils.isNullOrEmpty(text)) {
            return null;
        } else {
            ArrayList keys = new ArrayList();
            ArrayList values = new ArrayList();
            CommonUtils.parseKeyValuePairs(text, keys, values);
            if (keys.size() > 0 && keys.size() == values.size()) {
                int size = keys.size();
                boolean hasNormalUrl = false;
                ButtonStyle style = new ButtonStyle();

                for(int index = 0; index < size; ++index) {
                    String key = (String)keys.get(index);
                    String value = (String)values.get(index);
                    if (!CommonUtils.isNullOrEmpty(key) && !CommonUtils.isNullOrEmpty(value)) {
                        if (!key.equalsIgnoreCase(normalUrlKey) && !key.equalsIgnoreCase(urlKey) && !key.equalsIgnoreCase(imageUrlKey)) {
                            if (key.equalsIgnoreCase(normalFocusedUrlKey)) {
                                style.normalFocusedUrl = value;
                            } else if (key.equalsIgnoreCase(hoverUrlKey)) {
                                style.hoverUrl = value;
                            } else if (key.equalsIgnoreCase(hoverFocusedUrlKey)) {
                                style.hoverFocusedUrl = value;
                            } else if (key.equalsIgnoreCase(pressedUrlKey)) {
                                style.pressedUrl = value;
                            } else if (key.equalsIgnoreCase(disabledUrlKey)) {
                                style.disabledUrl = value;
                            } else if (key.equalsIgnoreCase(widthKey)) {
                                // A width that is not a number is ignored and leaves the previous
                                // value, which is zero by default; the same holds for height
                                // below.
                                try {
                                    style.width = Integer.parseInt(value);
                                } catch (Exception e) {
                                }
                            } else if (key.equalsIgnoreCase(heightKey)) {
                                try {
                                    style.height = Integer.parseInt(value);
                                } catch (Exception e) {
                                }
                            } else if (key.equalsIgnoreCase(backgroundColorKey)) {
                                ColorOption color;
                                (color = new ColorOption(SystemColor.control.getRGB())).setValue(value);
                                color.getValue();
                            } else if (key.equalsIgnoreCase(positionKey)) {
                                style.position = FileSelectionState.parseAlignment(value);
                            }
                        } else {
                            hasNormalUrl = true;
                            style.normalUrl = value;
                        }
                    }
                }

                // a style without a normal image is not usable
                if (!hasNormalUrl) {
                    return null;
                } else {
                    return style;
                }
            } else {
                return null;
            }
        }
    }

    public final String getNormalUrl() {
        return this.normalUrl;
    }

    public final String getNormalFocusedUrl() {
        return this.normalFocusedUrl;
    }

    public final String getHoverUrl() {
        return this.hoverUrl;
    }

    public final String getHoverFocusedUrl() {
        return this.hoverFocusedUrl;
    }

    public final String getPressedUrl() {
        return this.pressedUrl;
    }

    public final String getDisabledUrl() {
        return this.disabledUrl;
    }

    public final int getWidth() {
        return this.width;
    }

    public final Placement getPosition() {
        return this.position;
    }

    public final int getHeight() {
        return this.height;
    }

    /** The address the image of this style is downloaded from (its normal state's). */
    public final String getId() {
        return getNormalUrl();
    }
}
