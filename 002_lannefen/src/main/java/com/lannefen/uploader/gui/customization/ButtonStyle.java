/*
 * Builds a read-only button appearance from a string of name/value pairs. parse splits the string
 * with AppLog.splitPairs, matches each name case-insensitively against the static key strings, and
 * fills in the image URLs for the normal, focused, hover, hover-focused, pressed and disabled
 * states, plus size and alignment. A style counts only when a normal image URL was given, so parse
 * returns null otherwise, and hasUrl gives callers a null-safe test of the same condition. Callers
 * read the result through getters only, and nothing changes it after parse returns.
 */
package com.lannefen.uploader.gui.customization;

import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.filebrowser.ContentAlignment;
import com.lannefen.uploader.UploadTracker;
import com.lannefen.uploader.watermark.WatermarkColor;

import java.awt.SystemColor;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields start as empty strings and zero size, and a caller sees these for any key the input left
 * out.
 */
public final class ButtonStyle {
   private String url = "";
   private String focusedUrl = "";
   private String hoverUrl = "";
   private String hoverFocusedUrl = "";
   private String pressedUrl = "";
   private String disabledUrl = "";
   private int width = 0;
   private int height = 0;
   private ContentAlignment position;
   private static String keyUrlNormal;
   private static String keyUrl;
   private static String keyImageUrl;
   private static String keyUrlNormalFocused;
   private static String keyUrlHover;
   private static String keyUrlHoverFocused;
   private static String keyUrlPressed;
   private static String keyUrlDisabled;
   private static String keyWidth;
   private static String keyHeight;
   private static String keyBackgroundColor;
   private static String keyPosition;

   private ButtonStyle() {
      // Alignment stays Center unless a position pair overrides it.
      this.position = ContentAlignment.Center;
   }

   /**
    * False for a null style as well as for one whose normal URL is empty.
    */
   public static boolean hasUrl(ButtonStyle bs) {
      return bs != null && !AppLog.isEmpty(bs.url);
   }

   /**
    * Returns null for empty input, for a split that yields no names or unequal name and value
    * counts, or when no url, urlnormal or imageurl pair carries a non-empty value.
    */
   public static ButtonStyle parse(String value) {
      if (AppLog.isEmpty(value)) {
         return null;
      } else {
         List<String> names = new ArrayList();
         List<String> values = new ArrayList();
         AppLog.splitPairs(value, names, values);
         if (names.size() > 0 && names.size() == values.size()) {
            int count = names.size();
            boolean hasUrl = false;
            ButtonStyle bs = new ButtonStyle();

            for(int i = 0; i < count; ++i) {
               String name = (String)names.get(i);
               String val = (String)values.get(i);
               // Pairs with an empty name or value are skipped entirely, so they can neither set
               // nor clear a field; when a name repeats, the last non-empty value wins.
               if (!AppLog.isEmpty(name) && !AppLog.isEmpty(val)) {
                  // Any of these three keys sets the normal image, and only these set hasUrl.
                  if (name.equalsIgnoreCase(keyUrlNormal) || name.equalsIgnoreCase(keyUrl) || name.equalsIgnoreCase(keyImageUrl)) {
                     bs.url = val;
                     hasUrl = true;
                  } else if (name.equalsIgnoreCase(keyUrlNormalFocused)) {
                     bs.focusedUrl = val;
                  } else if (name.equalsIgnoreCase(keyUrlHover)) {
                     bs.hoverUrl = val;
                  } else if (name.equalsIgnoreCase(keyUrlHoverFocused)) {
                     bs.hoverFocusedUrl = val;
                  } else if (name.equalsIgnoreCase(keyUrlPressed)) {
                     bs.pressedUrl = val;
                  } else if (name.equalsIgnoreCase(keyUrlDisabled)) {
                     bs.disabledUrl = val;
                  } else {
                     // A width or height that is not an integer leaves the field at 0 because the
                     // exception is swallowed; for example a width of "20px" fails parseInt and
                     // the width stays 0.
                     try {
                        int v;
                        if (name.equalsIgnoreCase(keyWidth)) {
                           v = Integer.parseInt(val);
                           bs.width = v;
                        } else if (name.equalsIgnoreCase(keyHeight)) {
                           v = Integer.parseInt(val);
                           bs.height = v;
                        }
                     } catch (Exception ignored) {
                     }

                     if (name.equalsIgnoreCase(keyBackgroundColor)) {
                        WatermarkColor color = new WatermarkColor(SystemColor.control.getRGB());
                        color.parse(val);
                        color.apply();
                     } else if (name.equalsIgnoreCase(keyPosition)) {
                        // UploadTracker.parseAlignment interprets the text, and its result
                        // replaces the Center default.
                        bs.position = UploadTracker.parseAlignment(val);
                     }
                  }
               }
            }

            if (!hasUrl) {
               return null;
            } else {
               return bs;
            }
         } else {
            return null;
         }
      }
   }

   public final String getUrl() {
      return this.url;
   }

   public final String getFocusedUrl() {
      return this.focusedUrl;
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

   public final ContentAlignment getPosition() {
      return this.position;
   }

   public final int getHeight() {
      return this.height;
   }

   static {
      // Names are compared with equalsIgnoreCase, so the case of these strings does not limit
      // which input matches.
      keyUrlNormal = "urlnormal";
      keyUrl = "url";
      keyImageUrl = "imageurl";
      keyUrlNormalFocused = "urlnormalfocused";
      keyUrlHover = "urlhover";
      keyUrlHoverFocused = "urlhoverfocused";
      keyUrlPressed = "urlpressed";
      keyUrlDisabled = "urldisabled";
      keyWidth = "width";
      keyHeight = "height";
      keyBackgroundColor = "BackgroundColor";
      keyPosition = "position";
   }
}
