/*
 * Represents one image file in the uploader. It validates the file against the size, colour,
 * pixel-dimension and name limits in its UploaderContext. It also keeps the user and EXIF
 * rotation, crop rectangle, custom name, description and DPI, and caches thumbnails per IconType.
 * A thumbnail request is served from the thumbnails map, reused or scaled from another cached
 * size, or else handed to that type's ThumbnailTask on config.taskQueue. Dimensions, DPI, colour
 * mode, EXIF angle and the size label are read lazily on first use and then cached, and listeners
 * are notified when the crop, name, label or thumbnails change.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.threading.Task;
import com.lannefen.uploader.gui.resize.RectangleIntersector;
import com.lannefen.uploader.imaging.ImageLoader;
import com.lannefen.uploader.imaging.ImageMetadataHelper;
import com.lannefen.uploader.imaging.LibraryIcon;
import com.lannefen.uploader.imaging.ImageUtils;
import com.lannefen.uploader.util.Browser;
import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.util.FitMode;
import com.lannefen.uploader.util.ResampleQuality;
import com.lannefen.uploader.util.ValidationResult;
import com.lannefen.uploader.view.UploaderContext;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Iterator;

public final class ImageFile extends FileItem implements ImageItem {
  /**
   * Thumbnail cache keyed by IconType; a missing or null entry means nothing is ready, and several
   * types may hold the same image object after requestThumbnail reuses one.
   */
  EnumMap thumbnails = new EnumMap(IconType.class);
  /**
   * One ThumbnailTask per IconType, filled once by the constructor; each task is reset and
   * resubmitted whenever its type must be produced.
   */
  private EnumMap thumbnailProviders = new EnumMap(IconType.class);
  /**
   * Size last passed to getScaledThumbnail, stored before any rotation swap, so the next call can
   * tell whether the cached ExtraThumbnail still matches.
   */
  Dimension extraThumbnailSize = new Dimension(0, 0);
  /**
   * Set true only by access$200; until then a non-preloaded file is not loadable, and
   * requestRotation stores angles without rotating thumbnails.
   */
  boolean rotationApplied = false;
  private boolean thumbnailCacheDisabled = false;
  /**
   * Size text cached by getSizeLabel on its first call.
   */
  private String sizeLabel = null;
  private String rawName = null;
  /**
   * Raw name split on the marker, with each part sanitized and the parts joined by backslashes;
   * filled by setRawName.
   */
  private String decodedName = null;
  private String description = "";
  private String customName;
  private ColorMode colorModel;
  /**
   * Rotation chosen by the user, added to exifRotation in getRotation.
   */
  private int userRotation;
  /**
   * -1 means the EXIF angle has not been read yet; getRotation fills it once.
   */
  private int exifRotation;
  /**
   * Crop in image pixels, reset to the full image whenever the dimensions are first loaded.
   */
  Rectangle cropRect;
  /**
   * Null until loadDimension or access$100 sets it; 0x0 when the file's dimensions could not be
   * read.
   */
  Dimension dimension;
  /**
   * Holds the x and y DPI read by loadOffset; null until then.
   */
  private Point offset;
  private String label;
  /**
   * Key given by setUploadKey; rotation events reach the script only while it is non-empty.
   */
  private String uploadKey;
  /**
   * When true, the file is loadable whatever its validity, and the EXIF angle is read even with
   * autoRotate off.
   */
  private boolean preloaded;

  public ImageFile(File file, UploaderContext config) {
    super(file, config);
    this.colorModel = ColorMode.Undefined;
    this.userRotation = 0;
    this.exifRotation = -1;
    this.cropRect = new Rectangle();
    this.dimension = null;
    this.offset = null;
    this.uploadKey = "";
    this.preloaded = false;
    this.initThumbnailProviders();
  }

  /**
   * Same as the public constructor, but marks the file preloaded after the providers are built.
   */
  ImageFile(File file, UploaderContext config, boolean preloaded) {
    this(file, config);
    this.preloaded = preloaded;
  }

  @Override
  public final ImageFile getFileItem() {
    return this;
  }

  private void initThumbnailProviders() {
    IconType[] values;
    IconType iconType;
    int length = (values = IconType.values()).length;

    for (int i = 0; i < length; i++) {
      iconType = values[i];
      this.thumbnailProviders.put(iconType, new ThumbnailTask(this, iconType));
    }
  }

  /**
   * Rotates only when there is an image and the file is loadable; otherwise it returns the input
   * unchanged.
   */
  private BufferedImage rotateImage(BufferedImage image, int angle) {
    return image != null && this.isLoadable() ? ImageUtils.rotateImage(image, angle) : image;
  }

  /**
   * The total is userRotation plus the EXIF angle, normalized by CommonUtils. The EXIF part is
   * read from the file metadata once, or fixed at 0 when the file is not preloaded and autoRotate
   * is off.
   */
  public final int getRotation() {
    if (this.exifRotation == -1) {
      this.exifRotation = !this.preloaded && !this.config.autoRotate.getValue()
        ? 0
        : ImageMetadataHelper.getOrientationAngle(this.file);
    }

    return CommonUtils.normalizeAngle(this.userRotation + this.exifRotation);
  }

  /**
   * Works on the step between the requested and the current rotation, so cached thumbnails are
   * rotated by just that step; a current rotation of 90 and a request of 180 give a step of 90. A
   * step of 0, or a file that is not loadable, changes nothing.
   */
  public final void setRotation(int angle) {
    if (this.isLoadable()) {
      int newRotation;
      if ((newRotation = CommonUtils.normalizeAngle(angle) - this.getRotation()) != 0) {
        this.userRotation = CommonUtils.normalizeAngle(this.userRotation + newRotation);
        Iterator iter = this.thumbnails.keySet().iterator();

        while (iter.hasNext()) {
          IconType iconType;
          BufferedImage bufferedImage;
          if ((bufferedImage = (BufferedImage) this.thumbnails.get(iconType = (IconType) iter.next())) != null) {
            this.thumbnails.put(iconType, this.rotateImage(bufferedImage, newRotation));
            this.notifyThumbnailChanged(iconType);
          }
        }

        // The script is told the new total rotation only when an upload key has been set.
        if (this.uploadKey != null && this.uploadKey.length() > 0) {
          this.config.host.getScript()
            .getEvents()
            .fireRotate(this.uploadKey, this.getRotation());
        }
      }
    }
  }

  /**
   * Before rotation is applied, the angle is stored raw as userRotation, without normalizing,
   * rotating thumbnails or firing events; afterwards it goes through setRotation.
   */
  public final void requestRotation(int angle) {
    if (this.rotationApplied) {
      this.setRotation(angle);
    } else {
      this.userRotation = angle;
    }
  }

  /**
   * Returns a copy, so callers cannot change the stored crop.
   */
  public final Rectangle getCropRect() {
    return new Rectangle(this.cropRect);
  }

  /**
   * Gives x,y,width,height, such as "0,0,640,480" for an uncropped 640x480 image.
   */
  public final String getCropRectString() {
    return String.format("%d,%d,%d,%d", this.cropRect.x, this.cropRect.y,
      this.cropRect.width, this.cropRect.height);
  }

  /**
   * A zero width or height means no crop and selects the whole image; any other rectangle is
   * clipped to the image bounds. getWidth may load the dimensions first, which resets cropRect
   * before this assignment replaces it.
   */
  public final void setCropRect(Rectangle cropRect) {
    if (cropRect.width != 0 && cropRect.height != 0) {
      this.cropRect = RectangleIntersector.intersectWith(cropRect,
        new Rectangle(this.getWidth(), this.getHeight()));
    } else {
      this.cropRect = new Rectangle(this.getWidth(), this.getHeight());
    }

    this.notifyListeners();
  }

  /**
   * Stores both values exactly as given, with no clipping, and notifies listeners.
   */
  public final void setCropRectAndDimension(Rectangle cropRect, Dimension dimension) {
    this.cropRect = cropRect;
    this.dimension = dimension;
    this.notifyListeners();
  }

  /**
   * False while the dimensions are unknown; otherwise true when the crop differs from the full
   * image rectangle.
   */
  public final boolean isCropped() {
    return this.dimension == null
      ? false
      : !this.cropRect.equals(new Rectangle(this.getWidth(), this.getHeight()));
  }

  /**
   * Disabling drops every cached thumbnail; enabling resets each provider with -1 so later
   * requests can run it again. Passing the current setting does nothing.
   */
  public final void setThumbnailCacheDisabled(boolean thumbnailCacheDisabled) {
    if (thumbnailCacheDisabled != this.thumbnailCacheDisabled) {
      if (thumbnailCacheDisabled) {
        this.thumbnails.clear();
      } else {
        Iterator iter = this.thumbnailProviders.values().iterator();

        while (iter.hasNext()) {
          Task provider;
          (provider = (Task) iter.next()).reset(-1);
        }
      }

      this.thumbnailCacheDisabled = thumbnailCacheDisabled;
    }
  }

  @Override
  public final String getSizeLabel() {
    // Formatted from the file length only on the first call, so a later change of length or config
    // is not reflected.
    if (this.sizeLabel == null) {
      this.sizeLabel = MessageLogger.formatSize(this.length,
        this.config);
    }

    return this.sizeLabel;
  }

  @Override
  public final String getTooltip() {
    // Joins the inherited tooltip and the size label with two spaces, or returns only the size
    // label when there is no inherited tooltip.
    String tooltip;
    if ((tooltip = super.getTooltip()) != null) {
      tooltip = tooltip + "  ";
    } else {
      tooltip = "";
    }

    return tooltip + this.getSizeLabel();
  }

  /**
   * Sanitizes each marker-separated part with CommonUtils.sanitizeFileName and joins the parts
   * with backslashes, so three parts give two backslashes. A null name leaves decodedName as it
   * was.
   */
  protected final void setRawName(String rawName) {
    this.rawName = rawName;
    if (rawName != null) {
      StringBuilder builder = new StringBuilder();
      // the raw name keeps its path parts joined by a marker sequence
      String[] parts = this.rawName.split("1s13b---k999");

      for (int i = 0; i < parts.length; i++) {
        builder.append(CommonUtils.sanitizeFileName(parts[i]));
        if (i < parts.length - 1) {
          builder.append('\\');
        }
      }

      this.decodedName = builder.toString();
    }
  }

  /**
   * Falls back to the sanitized file name when no raw name has been set.
   */
  protected final String getRawName() {
    return this.rawName == null ? this.getFileName() : this.rawName;
  }

  public final String getDecodedName() {
    return this.decodedName != null ? this.decodedName : this.getFileName();
  }

  public final String getFileName() {
    return CommonUtils.sanitizeFileName(this.file.getName());
  }

  /**
   * Checks file size, CMYK, pixel dimensions, then the include and exclude name masks, in that
   * order; the CMYK and dimension checks may read the file.
   */
  @Override
  public final boolean isValid() {
    return !this.isTooBig() && !this.isTooSmall() && !this.isCmyk()
      && !this.isTooLargeDimensions() && !this.isTooSmallDimensions() && this.config.fileMask
            .matches(this.file.getName())
      && !this.config.excludeMask.matches(this.file.getName());
  }

  @Override
  public final boolean acceptsFilter(ValidationResult validationResult) {
    // Runs the same checks as isValid in the same order and records the first failure in
    // validationResult.error; failing either name mask gives FileNameIsNotAllowed. With a null
    // result it just returns isValid.
    if (validationResult != null) {
      boolean accepts = false;
      if (this.isTooBig()) {
        validationResult.error = FileValidationError.IsTooBig;
      } else if (this.isTooSmall()) {
        validationResult.error = FileValidationError.IsTooSmall;
      } else if (this.isCmyk()) {
        validationResult.error = FileValidationError.ImageIsCmyk;
      } else if (this.isTooLargeDimensions()) {
        validationResult.error = FileValidationError.ImageIsTooLarge;
      } else if (this.isTooSmallDimensions()) {
        validationResult.error = FileValidationError.ImageIsTooSmall;
      } else if (this.config.fileMask
        .matches(this.file.getName()) && !this.config.excludeMask
            .matches(this.file.getName())) {
        accepts = true;
      } else {
        validationResult.error = FileValidationError.FileNameIsNotAllowed;
      }

      return accepts;
    } else {
      return this.isValid();
    }
  }

  @Override
  public final boolean isLoadable() {
    // True for a preloaded file; otherwise true only once access$200 has set rotationApplied and
    // the file is valid.
    return !this.preloaded && (!this.rotationApplied || !this.isValid()) ? false : true;
  }

  @Override
  public final boolean isUploadable() {
    return this.isValid();
  }

  private boolean isTooBig() {
    // A limit of 0 or less disables the check; with maxFileSize 1000, a length of 1500 is too big.
    return this.config.maxFileSize.getValue() > 0L && this.length > this.config.maxFileSize.getValue();
  }

  private boolean isTooSmall() {
    // Same rule as isTooBig, applied to the lower bound.
    return this.config.minFileSize.getValue() > 0L && this.length < this.config.minFileSize.getValue();
  }

  /**
   * Skipped when allowCmyk is on; otherwise the colour mode is decided once from
   * ImageLoader.canRead and cached in colorModel.
   */
  private boolean isCmyk() {
    if (this.config.allowCmyk.getValue()) {
      return false;
    } else {
      if (this.colorModel == ColorMode.Undefined) {
        this.colorModel = ImageLoader.canRead(this.file) ? ColorMode.Cmyk : ColorMode.NonCmyk;
      }

      return this.colorModel == ColorMode.Cmyk;
    }
  }

  /**
   * Dimensions are read only when a maximum is set, and a side of 0, as left by an unreadable
   * file, never counts. With maxImageWidth 1000, a width of 1200 fails whatever the height.
   */
  private boolean isTooLargeDimensions() {
    if (this.config.maxImageWidth.getValue() > 0L || this.config.maxImageHeight.getValue() > 0L) {
      this.loadDimension();
      return this.config.maxImageWidth.getValue() > 0L && this.dimension.width > 0 && (long) this.dimension.width > this.config.maxImageWidth.getValue()
        || this.config.maxImageHeight
          .getValue() > 0L && this.dimension.height > 0 && (long) this.dimension.height > this.config.maxImageHeight.getValue();
    } else {
      return false;
    }
  }

  /**
   * Mirror of isTooLargeDimensions for the minimums; unknown 0 sizes pass.
   */
  private boolean isTooSmallDimensions() {
    if (this.config.minImageWidth.getValue() > 0L || this.config.minImageHeight.getValue() > 0L) {
      this.loadDimension();
      return this.config.minImageWidth.getValue() > 0L && this.dimension.width > 0 && (long) this.dimension.width < this.config.minImageWidth.getValue()
        || this.config.minImageHeight.getValue() > 0L && this.dimension.height > 0 && (long) this.dimension.height < this.config.minImageHeight.getValue();
    } else {
      return false;
    }
  }

  @Override
  public final void unloadDetails() {
    // Every thumbnail provider is cancelled on the task queue before the cache is cleared and the
    // base class unloads its own details.
    Iterator iterator = this.thumbnailProviders.values().iterator();

    while (iterator.hasNext()) {
      Task provider;
      this.config.taskQueue.cancelTask(provider = (Task) iterator.next());
    }

    this.thumbnails.clear();
    super.unloadDetails();
  }

  /**
   * Both offset getters return the DPI values, loading them on first use.
   */
  public final int getOffsetX() {
    this.loadOffset();
    return this.offset.x;
  }

  public final int getOffsetY() {
    this.loadOffset();
    return this.offset.y;
  }

  public final int getWidth() {
    this.loadDimension();
    return this.dimension.width;
  }

  public final int getHeight() {
    this.loadDimension();
    return this.dimension.height;
  }

  public final String getUserDescription() {
    return this.description;
  }

  /**
   * Null becomes an empty string, and longer text is cut to its first 4096 characters.
   */
  public final void setDescription(String description) {
    this.description = description != null
      ? description.substring(0, Math.min(description.length(), 4096))
      : "";
  }

  public final boolean hasCustomName() {
    return this.customName != null;
  }

  public final String getCustomName() {
    return this.customName;
  }

  /**
   * An empty name clears the custom name, and a longer one is cut to maxNameLength characters.
   * Listeners are told only when the stored reference changes.
   */
  public final void setCustomName(String name) {
    if (name != null && name.length() <= 0) {
      name = null;
    }

    if (name != null && name.length() > this.config.maxNameLength
      .getValue()) {
      name = name.substring(0, this.config.maxNameLength.getValue());
    }

    if (this.customName != name) {
      this.customName = name;
      this.notifyListeners();
    }
  }

  /**
   * Shown as the subtitle; listeners are notified on every call, even when the label is the same.
   */
  public final void setLabel(String label) {
    this.label = label;
    this.notifyListeners();
  }

  @Override
  public final String getSubtitle() {
    return this.label;
  }

  /**
   * Gives text such as "640 x 480", or an empty string when either side is 0, as after a failed
   * read.
   */
  @Override
  public final String getDescription() {
    this.loadDimension();
    return this.dimension.width > 0 && this.dimension.height > 0
      ? String.format("%1$d x %2$d", this.dimension.width,
      this.dimension.height)
      : "";
  }

  public final void setUploadKey(String uploadKey) {
    this.uploadKey = uploadKey;
  }

  public final UploaderContext getUploaderContext() {
    return this.config;
  }

  /**
   * Reads the DPI once. If the image has a positive width but either DPI value is 0 or less, both
   * values fall back to 72. The getWidth call here may also load the dimensions.
   */
  private void loadOffset() {
    if (this.offset == null) {
      this.offset = LibraryIcon.readDpi(this.file);
      if (this.getWidth() > 0 && (this.offset.x <= 0 || this.offset.y <= 0)) {
        this.offset.setLocation(72, 72);
      }
    }
  }

  /**
   * Reads the dimensions once, and any exception leaves 0x0 with no retry. The crop is reset to
   * the full image whenever the dimensions are loaded here.
   */
  private void loadDimension() {
    if (this.dimension == null) {
      try {
        this.dimension = LibraryIcon.readImageDimensions(this.file);
      } catch (Exception e) {
        this.dimension = new Dimension(0, 0);
      }

      this.cropRect = new Rectangle(this.dimension);
    }
  }

  /**
   * Stores a null entry, so the next request for this type builds a new thumbnail.
   */
  @Override
  public final void invalidateThumbnail(IconType iconType) {
    this.thumbnails.put(iconType, null);
  }

  /**
   * Requested sizes are square and come from config for the given type. A null type, or one
   * already cached, needs no work.
   */
  @Override
  public final void requestThumbnail(IconType iconType) {
    Dimension requestedSize = new Dimension(this.config.getThumbnailSize(iconType),
      this.config.getThumbnailSize(iconType));
    IconType[] values;
    BufferedImage thumbnail;
    IconType thumbnailType;
    int length;
    int i;
    if (iconType != null && this.thumbnails.get(iconType) == null) {
      if (iconType != IconType.ListIcon
        && iconType != IconType.FolderPaneTileThumbnail && iconType != IconType.UploadPaneTileThumbnail) {
        // reuse a cached thumbnail of exactly the same size
        i = 0;

        // Any cached type whose configured size equals the requested width is shared as is; the
        // first match in IconType order wins.
        for (length = (values = IconType.values()).length; i < length; ++i) {
          if (requestedSize.width == this.config
            .getThumbnailSize(thumbnailType = values[i]) && (thumbnail = (BufferedImage) this
            .thumbnails.get(thumbnailType)) != null) {
            this.thumbnails.put(iconType, thumbnail);
            break;
          }
        }
      } else {
        // scale down the first cached thumbnail that is large enough
        i = 0;

        // For list and tile types, the first cached thumbnail whose configured size is at least
        // the requested one is fitted into the requested square and resampled at Medium quality
        // into a new image.
        for (length = (values = IconType.values()).length; i < length; ++i) {
          if (requestedSize.width <= this.config
            .getThumbnailSize(thumbnailType = values[i]) && (thumbnail = (BufferedImage) this
            .thumbnails.get(thumbnailType)) != null) {
            requestedSize = ImageUtils.computeBoundedDimension(FitMode.Fit, 0,
              requestedSize,
              new Dimension(thumbnail.getWidth(),
                thumbnail.getHeight()));
            thumbnail = ImageUtils.resizeImage(thumbnail, requestedSize.width,
              requestedSize.height,
              ResampleQuality.Medium);
            this.thumbnails.put(iconType, thumbnail);
            break;
          }
        }
      }

      Task provider;
      // The provider is used only when nothing could be reused and its status is not 2; it is
      // reset with -1 before being queued.
      if ((this.thumbnails.get(iconType) == null)
        && (provider = (Task) this.thumbnailProviders
        .get(iconType)).getStatus() != 2) {
        provider.reset(-1);
        this.config.taskQueue
          .submit(provider);
      }
    }
  }

  @Override
  public final BufferedImage getThumbnail(IconType iconType) {
    // May return null when no cached image could be reused and the provider was queued instead.
    this.requestThumbnail(iconType);
    return (BufferedImage) this.thumbnails.get(iconType);
  }

  /**
   * Serves the ExtraThumbnail slot for any size: a cached one of the same requested size is
   * returned at once; otherwise the slot is cleared and refilled.
   */
  @Override
  public final BufferedImage getScaledThumbnail(Dimension requestedSize) {
    if (this.thumbnails.get(IconType.ExtraThumbnail) != null
      && this.extraThumbnailSize.equals(requestedSize)) {
      return (BufferedImage) this.thumbnails.get(IconType.ExtraThumbnail);
    } else {
      this.thumbnails.put(IconType.ExtraThumbnail, null);
      this.extraThumbnailSize.setSize(requestedSize);
      // At 90 or 270 degrees, width and height are swapped on the caller's Dimension object before
      // searching, so a request of 200x100 looks for 100x200.
      if (this.getRotation() % 180 != 0) {
        requestedSize.setSize(requestedSize.height, requestedSize.width);
      }

      // Any cached thumbnail of exactly that size is reused, whatever its type.
      Iterator iterator = this.thumbnails.values().iterator();

      BufferedImage thumbnail;
      while (iterator.hasNext()) {
        if ((thumbnail = (BufferedImage) iterator.next()) != null
          && requestedSize.width == thumbnail.getWidth()
          && requestedSize.height == thumbnail.getHeight()) {
          this.thumbnails.put(IconType.ExtraThumbnail, thumbnail);
          break;
        }
      }

      Task provider;
      if (this.thumbnails.get(IconType.ExtraThumbnail) == null
        && (provider = (Task) this.thumbnailProviders
        .get(IconType.ExtraThumbnail)).getStatus() != 2) {
        provider.reset(-1);
        this.config.taskQueue.submit(provider);
      }

      return (BufferedImage) this.thumbnails.get(IconType.ExtraThumbnail);
    }
  }

  @Override
  public final boolean validate(FileSelectionState selectionState) {
    // Rejects everything once the selection is CancelCompletely. A filter failure rejects only
    // this file, while the count and total-size limits also set Break; with maxFileCount 5 and 5
    // files already added, this file is rejected. Only an accepted file is added to
    // selectionState.
    if (selectionState.getStatus() == ValidationAction.CancelCompletely) {
      return false;
    } else {
      ValidationResult result;
      if (!this.acceptsFilter(result = new ValidationResult())) {
        selectionState.reportMessage((FileValidationError) result.error, this);
        return false;
      } else if (this.config.maxFileCount.getValue() > 0L && selectionState
        .getFileCount() >= this.config.maxFileCount
          .getValue()) {
        selectionState.reportMessage(FileValidationError.MaxFileCount,
          this);
        selectionState.setStatus(ValidationAction.Break);
        return false;
      } else if (this.config.maxTotalFileSize.getValue() > 0L && selectionState
        .getTotalSize() + this.length > this.config.maxTotalFileSize
        .getValue()) {
        selectionState.reportMessage(FileValidationError.MaxTotalFileSize, this);
        selectionState.setStatus(ValidationAction.Break);
        return false;
      } else {
        selectionState.addFile(this);
        return true;
      }
    }
  }

  @Override
  protected final void notifyThumbnailChanged(IconType iconType) {
    // Every listener gets onFileLoaded; the icon type is not passed on.
    Iterator iterator = this.listeners.iterator();

    while (iterator.hasNext()) {
      ItemListener listener;
      (listener = (ItemListener) iterator.next()).onFileLoaded(this);
    }
  }

  @Override
  public final void refreshView() {
    // Opens the file in the system's default application: on Windows through Desktop when it
    // supports OPEN, with errors ignored; on macOS through the open command; on other platforms
    // nothing happens.
    String[] cmdarray = null;
    if (Browser.windows) {
      // open the file with its associated application
      if (Desktop.isDesktopSupported()
        && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
        try {
          Desktop.getDesktop().open(this.getFile().getAbsoluteFile());
        } catch (IOException e) {
        } catch (IllegalArgumentException e) {
        }
      }
      return;
    } else if (Browser.mac) {
      cmdarray = new String[]{"open", this.getFile().getAbsolutePath()};
    }

    if (cmdarray == null) {
      return;
    }

    try {
      Runtime.getRuntime().exec(cmdarray);
    } catch (IOException e) {
    }
  }

  /**
   * Takes dimensions supplied from outside only when none are known yet, and resets the crop to
   * the full image.
   */
  static void access$100(ImageFile imageFile, Dimension dimension) {
    if (imageFile.dimension == null) {
      imageFile.dimension = dimension;
      imageFile.cropRect = new Rectangle(imageFile.dimension);
    }
  }

  /**
   * Marks rotation as applied and returns true; the value argument is not read.
   */
  static boolean access$200(ImageFile imageFile, boolean value) {
    imageFile.rotationApplied = true;
    return true;
  }

  static BufferedImage access$300(ImageFile imageFile, BufferedImage image, int angle) {
    return imageFile.rotateImage(image, angle);
  }

  // the names the upload classes call (002 ImageItem's)
  public final long getFileSize() {
    // Returns the long value of getSize().
    return getSize().longValue();
  }

  public final long getSourceSize() {
    return getFileSize();
  }

  public final void setFileState(FileState state) {
    setState(state);
  }

  // The list views' buttons: the image editor opens a loadable image (as editImageButtonClicked checks), a
  // description is set on any image that is not uploading (as ApplyDescriptionTask sets it).
  public final boolean isEditable() {
    return isLoadable();
  }

  public final boolean isDescriptionEditable() {
    return getState() != FileState.Uploading;
  }
}
