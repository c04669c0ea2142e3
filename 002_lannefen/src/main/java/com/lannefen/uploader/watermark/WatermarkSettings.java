/*
 * Holds watermark options read from a settings string that AppLog.parseKeyValues splits into keys
 * and values, plus an image template and its decoded image. parseSettings first resets the flags
 * and hands null to each option holder, then applies each recognized key, matched
 * case-insensitively. A template with a URL switches enabled on. As a DownloadCallback, onSuccess
 * decodes the downloaded file scaled to the template's size, while onFailure reports the error and
 * disables the watermark.
 */
package com.lannefen.uploader.watermark;

import com.lannefen.uploader.ErrorReporter;
import com.lannefen.uploader.UploadTracker;
import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.filebrowser.ButtonState;
import com.lannefen.uploader.filebrowser.ContentAlignment;
import com.lannefen.uploader.filebrowser.ProportionalUsage;
import com.lannefen.uploader.filebrowser.QualityLevel;
import com.lannefen.uploader.filebrowser.ScaleMode;
import com.lannefen.uploader.gui.customization.ButtonStyle;
import com.lannefen.uploader.gui.customization.DownloadCallback;
import com.lannefen.uploader.imaging.ImageDecoder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

public final class WatermarkSettings implements DownloadCallback {
  private static String defaultSettings = "Font=Arial;Text='';Position=BottomRight;Size=12;OffsetX=0;OffsetY=0;Backgroundoffsetx=0;Backgroundoffsety=0;Outlinewidth=1;Fillcolor=#000000;Backgroundcolor=#ffffff;Outlinecolor=#ffffff;Opacity=100;Outline=false;Background=false;Fill=true;Bold=false;Italic=false;Underlined=false";
  /**
   * Set only in parseSettings, when the template has a URL. It is cleared again when the download
   * fails or the image cannot be decoded.
   */
  private boolean enabled = false;
  /**
   * ButtonStyle parsed from the same settings string; it is kept only when it has a URL and is
   * otherwise null.
   */
  private ButtonStyle template;
  /**
   * Set by onSuccess and reset to null at the start of each parseSettings.
   */
  private BufferedImage image;
  private String settingsText = "";
  private LabelText font = new LabelText("Arial", 1, 500);
  private LabelText text = new LabelText("", 1, 10000);
  private IntSetting fontSize = new IntSetting(12, 1, 100, true, false);
  private IntSetting offsetX = new IntSetting(0, 0, 5000, true, false);
  private IntSetting offsetY = new IntSetting(0, 0, 5000, true, false);
  private IntSetting backgroundMarginWidth = new IntSetting(0, 0, 10000, true, false);
  private IntSetting backgroundMarginHeight = new IntSetting(0, 0, 5000, true, false);
  private IntSetting outlineWidth = new IntSetting(1, 1, 5000, true, false);
  private IntSetting opacity = new IntSetting(100, 0, 100, true, false);
  private ContentAlignment position = ContentAlignment.BottomRight;
  /**
   * Each of the three Set flags records whether any key of its group appeared. For example,
   * backgroundcolor, backgroundmarginwidth or backgroundmarginheight each set backgroundSet,
   * whatever the value.
   */
  private boolean backgroundSet;
  private boolean fillColorSet;
  private boolean outlineSet;
  private boolean bold;
  private boolean italic;
  private boolean underlined;
  private ColorSetting fillColor = new ColorSetting(0);
  private ColorSetting backgroundColor = new ColorSetting(16777215);
  private ColorSetting outlineColor = new ColorSetting(16777215);

  /**
   * Text alone is enough: settings with a non-empty text count as active even when no template
   * enabled the watermark.
   */
  public final boolean isActive() {
    return this.hasText() || this.enabled;
  }

  public final boolean hasText() {
    return this.text.getText().length() > 0;
  }

  public final boolean isEnabled() {
    return this.enabled;
  }

  public final void parseSettings(String settings) {
    // Resets position, flags, style, image and template so that none of them survive from an
    // earlier call. Each option holder is handed null before any key is read.
    this.position = ContentAlignment.BottomRight;
    this.enabled = false;
    this.fillColorSet = false;
    this.backgroundSet = false;
    this.outlineSet = false;
    this.settingsText = defaultSettings;
    this.font.parse(null);
    this.text.parse(null);
    this.fontSize.parse(null);
    this.offsetX.parse(null);
    this.offsetY.parse(null);
    this.backgroundMarginWidth.parse(null);
    this.backgroundMarginHeight.parse(null);
    this.fillColor.parse(null);
    this.backgroundColor.parse(null);
    this.outlineColor.parse(null);
    this.outlineWidth.parse(null);
    this.opacity.parse(null);
    this.bold = false;
    this.italic = false;
    this.underlined = false;
    this.image = null;
    this.template = null;
    this.settingsText = settings;
    // parseKeyValues fills these two lists, and the loop below pairs them by index.
    ArrayList keys = new ArrayList();
    ArrayList values = new ArrayList();
    AppLog.parseKeyValues(settings, keys, values);
    // The whole string is also parsed as a ButtonStyle. Only a template with a URL is kept, and
    // only such a template enables the watermark.
    ButtonStyle parsedTemplate = ButtonStyle.parse(settings);
    if (ButtonStyle.hasUrl(parsedTemplate)) {
      this.template = parsedTemplate;
      this.enabled = true;
    }

    String style = "";

    // Unknown keys are ignored. A repeated key is parsed again for each occurrence, in order.
    for(int index = 0; index < keys.size(); ++index) {
      String key = (String)keys.get(index);
      String value = (String)values.get(index);
      if (key.equalsIgnoreCase("text")) {
        this.text.parse(value);
      } else if (key.equalsIgnoreCase("backgroundcolor")) {
        this.backgroundColor.parse(value);
        this.backgroundSet = true;
      } else if (key.equalsIgnoreCase("backgroundmarginwidth")) {
        this.backgroundMarginWidth.parse(value);
        this.backgroundSet = true;
      } else if (key.equalsIgnoreCase("backgroundmarginheight")) {
        this.backgroundMarginHeight.parse(value);
        this.backgroundSet = true;
      } else if (key.equalsIgnoreCase("fillcolor")) {
        this.fillColor.parse(value);
        this.fillColorSet = true;
      } else if (key.equalsIgnoreCase("font")) {
        this.font.parse(value);
      } else if (key.equalsIgnoreCase("offsetx")) {
        this.offsetX.parse(value);
      } else if (key.equalsIgnoreCase("offsety")) {
        this.offsetY.parse(value);
      } else if (key.equalsIgnoreCase("opacity")) {
        this.opacity.parse(value);
      } else if (key.equalsIgnoreCase("outlinecolor")) {
        this.outlineColor.parse(value);
        this.outlineSet = true;
      } else if (key.equalsIgnoreCase("outlinewidth")) {
        this.outlineWidth.parse(value);
        this.outlineSet = true;
      } else if (key.equalsIgnoreCase("position")) {
        this.position = UploadTracker.parseAlignment(value);
      } else if (key.equalsIgnoreCase("size")) {
        this.fontSize.parse(value);
      } else if (key.equalsIgnoreCase("style")) {
        style = value;
      }
    }

    // Style words are found by substring after lowercasing. For example, Style=Bold,Underlined
    // sets bold and underlined and leaves italic false. With no style key, all three are false.
    style = style.toLowerCase();
    this.bold = style.contains("bold");
    this.italic = style.contains("italic");
    this.underlined = style.contains("underlined");
  }

  public final String getFontName() {
    return this.font.getText();
  }

  public final String getText() {
    return this.text.getText();
  }

  public final ContentAlignment getPosition() {
    return this.position;
  }

  public final int getFontSize() {
    return this.fontSize.getValue();
  }

  public final int getOffsetX() {
    return this.offsetX.getValue();
  }

  public final int getOffsetY() {
    return this.offsetY.getValue();
  }

  public final int getBackgroundMarginWidth() {
    return this.backgroundMarginWidth.getValue();
  }

  public final int getBackgroundMarginHeight() {
    return this.backgroundMarginHeight.getValue();
  }

  public final int getOutlineWidth() {
    return this.outlineWidth.getValue();
  }

  public final Color getFillColor() {
    return this.fillColor.getColor();
  }

  public final Color getBackgroundColor() {
    return this.backgroundColor.getColor();
  }

  public final Color getOutlineColor() {
    return this.outlineColor.getColor();
  }

  public final int getOpacity() {
    return this.opacity.getValue();
  }

  /**
   * True when outlinecolor or outlinewidth appeared in the last parsed settings, whatever their
   * values.
   */
  public final boolean hasOutline() {
    return this.outlineSet;
  }

  public final boolean hasBackground() {
    return this.backgroundSet;
  }

  public final boolean hasFillColor() {
    return this.fillColorSet;
  }

  public final boolean isBold() {
    return this.bold;
  }

  public final boolean isItalic() {
    return this.italic;
  }

  public final boolean isUnderlined() {
    return this.underlined;
  }

  /**
   * Reads template without a null check, so it relies on parseSettings having kept a template.
   */
  public final void onSuccess(ErrorReporter reporter, String path, ButtonState state) {
    // Pick the scaling mode from whichever template dimensions are given
    ScaleMode mode = ScaleMode.ActualSize;
    // For example, width 200 and height 0 picks Width, 200 by 150 picks Fit, and neither above 0
    // keeps ActualSize. The Dimension below still carries the raw values.
    if (this.template.getWidth() > 0 && this.template.getHeight() > 0) {
      mode = ScaleMode.Fit;
    } else if (this.template.getWidth() > 0) {
      mode = ScaleMode.Width;
    } else if (this.template.getHeight() > 0) {
      mode = ScaleMode.Height;
    }

    this.image = ImageDecoder.loadScaledImage(new File(path), ProportionalUsage.DontUse, mode, new Dimension(this.template.getWidth(), this.template.getHeight()), QualityLevel.High, null);
    // A null result disables the watermark and reports the path. Settings with text still count as
    // active through hasText.
    if (this.image == null) {
      this.enabled = false;
      reporter.error("cannot decode watermark image: " + path);
    }

  }

  /**
   * Both codes print as decimal numbers, for example "error 3: ... Response code: 404", before the
   * watermark is disabled.
   */
  public final void onFailure(ErrorReporter reporter, String url, String path, int errorCode, int responseCode) {
    reporter.report(String.format("error %d: can't download watermark %s to %s. Response code: %d", errorCode, url, path, responseCode));
    this.enabled = false;
  }

  /**
   * Null until a download succeeds and decodes, and null again after each parseSettings.
   */
  public final BufferedImage getImage() {
    return this.image;
  }

  public final ButtonStyle getTemplate() {
    return this.template;
  }

  /**
   * Returns the string last passed to parseSettings, or an empty string before any call.
   */
  public final String getSettingsText() {
    return this.settingsText;
  }
}
