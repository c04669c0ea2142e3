/*
 * Central store shared by the uploader for every configurable setting, UI text and color, each
 * kept as a property object that starts at its default and checks later assignments through its
 * own setter. The constructor creates the shared services (a cached thread pool, a reentrant lock,
 * the UI holder, the error reporter and the task scheduler) and hands this object to the helpers
 * that need it. File state goes through a FileTree registry that is set once and then queried by
 * absolute path to decide whether a file is queued or uploaded. Cookies, the base URL and allowed
 * extensions are stored here and read back through small accessors that pick, log or normalize
 * them.
 */
package com.lannefen.uploader.watermark;

import com.lannefen.uploader.ErrorReporter;
import com.lannefen.uploader.ThumbnailType;
import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.filebrowser.FileColumn;
import com.lannefen.uploader.filebrowser.LayoutMode;
import com.lannefen.uploader.filebrowser.LookAndFeelType;
import com.lannefen.uploader.filebrowser.QualityLevel;
import com.lannefen.uploader.filebrowser.SizeBasis;
import com.lannefen.uploader.filebrowser.UploadAction;
import com.lannefen.uploader.filebrowser.ViewMode;
import com.lannefen.uploader.gui.BorderStyle;
import com.lannefen.uploader.gui.WeakListenerRegistry;
import com.lannefen.uploader.gui.customization.ButtonCustomizer;
import com.lannefen.uploader.gui.customization.DownloadQueue;
import com.lannefen.uploader.imaging.pipeline.LicenseGuard;
import com.lannefen.uploader.threading.DaemonThreadFactory;
import com.lannefen.uploader.threading.TaskScheduler;
import com.lannefen.uploader.tree.FileNode;
import com.lannefen.uploader.tree.FileTree;
import com.lannefen.uploader.tree.NodeState;
import com.lannefen.uploader.upload.PostFieldSettings;

import java.awt.Font;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Holds the uploader's settings, UI texts, colors and shared services.
 */
public final class UploaderContext {
	public final LabelText inputText = new LabelText("", 19, 2000);
	/**
	 * Field initializers run in textual order before the constructor body, so when LicenseGuard
	 * receives this here, threadPool, logger, uiContext and every other field assigned in the
	 * constructor are still null.
	 */
	public final LicenseGuard imageProcessor = new LicenseGuard(this);
	/**
	 * Holds the header passed to setCookies; with a minimum length of 1, an empty string or one
	 * longer than 2048 characters falls back to the empty default.
	 */
	private final LabelText cookieHeader = new LabelText("", 1, 2048);
	/**
	 * Stays null until setBaseUrl is called, and getBaseUrl returns it as is.
	 */
	private URL baseUrl = null;
	public final LabelText productName = new LabelText("Example Transfer Kit", 0, 512);
	public final LabelText urlText = new LabelText("", 0, 2000);
	/**
	 * getCookies reads this text only when primaryCookies is empty.
	 */
	public final LabelText fallbackCookies = new LabelText("", 0, 8000);
	public final LabelText primaryCookies = new LabelText("", 0, 8000);
	public final IntSetting threadLimit = new IntSetting(1, 1, 1000, false, false);
	public final IntSetting reconnectTimeout = new IntSetting(5000, 0, 3600000, false, false);
	public final IntSetting maxUploadSpeed = new IntSetting(0, 0, 1000000, false, false);
	public final IntSetting maxTotalSize = new IntSetting(0, 0, 268435456, false, true);
	public final FlagSetting allowDragDrop = new FlagSetting(true);
	/**
	 * Built once per context and returned unchanged by getInstanceId for the life of this object.
	 */
	private final String instanceId = "IUJ" + AppLog.uniqueId();
	public final FlagSetting showProgress = new FlagSetting(false);
	public final CharsetSetting encoding = new CharsetSetting("utf-8");
	public final IntSetting listSpacing = new IntSetting(0, 0, 2000, false, false);
	public final FlagSetting showHidden = new FlagSetting(false);
	public final LabelText descriptionText = new LabelText("", 0, 2600);
	public final LabelText titleText = new LabelText("", 0, 800);
	public final LabelText separatorText = new LabelText(" ", 1, 2001);
	/**
	 * Private and read only through getAllowedExtensions, which upper-cases each entry; an empty
	 * assignment fails the minimum length of 1 and restores the empty default.
	 */
	private final LabelText allowedExtensions = new LabelText("", 1, 256);
	public final PostFieldSettings uploadManager = new PostFieldSettings();
	public final EnumSetting layoutMode = new EnumSetting(LayoutMode.ThreePanes);
	public final EnumSetting folderViewMode = new EnumSetting(ViewMode.Thumbnails);
	public final EnumSetting uploadViewMode = new EnumSetting(ViewMode.Thumbnails);
	/**
	 * Filled with one size setting per thumbnail type in the constructor; getThumbnailSize may cap
	 * the tile types, so the stored size can be larger than what callers receive.
	 */
	private EnumMap thumbnailSizes = new EnumMap(ThumbnailType.class);
	public final EnumSetting thumbnailSize = new EnumSetting(QualityLevel.Medium);
	public final EnumSetting borderStyle = new EnumSetting(BorderStyle.FixedSingle);
	public final FlagSetting allowAddFiles = new FlagSetting(true);
	/**
	 * Filled in the constructor with one label per FileColumn; only the Name label requires at
	 * least one character.
	 */
	public final EnumMap columnLabels = new EnumMap(FileColumn.class);
	public final FlagSetting showFolderTree = new FlagSetting(false);
	public final FlagSetting showToolbar = new FlagSetting(true);
	public final FlagSetting showStatusBar = new FlagSetting(false);
	public final FlagSetting enableCrop = new FlagSetting(true);
	public final FlagSetting enableRotate = new FlagSetting(true);
	public final FlagSetting enableEdit = new FlagSetting(true);
	public final FlagSetting enableDelete = new FlagSetting(true);
	public final FlagSetting enableRemove = new FlagSetting(false);
	public final FlagSetting showTitle = new FlagSetting(true);
	public final FlagSetting allowDrop = new FlagSetting(true);
	public final FlagSetting allowPaste = new FlagSetting(true);
	public final FlagSetting allowNavigate = new FlagSetting(true);
	public final FlagSetting allowSort = new FlagSetting(false);
	public final EnumSetting imageMismatchAction = new EnumSetting(UploadAction.Skip);
	public final FlagSetting allowReorder = new FlagSetting(false);
	public final FlagSetting autoUpload = new FlagSetting(true);
	public final FlagSetting autoClear = new FlagSetting(true);
	public final IntSetting precisionLimit = new IntSetting(11, 0, 10000, true, false);
	/**
	 * Parsed lazily into QualityMeterFormat objects; its constructor fixes the 0 to 800 range
	 * whatever arguments are passed here.
	 */
	public final QualityMeterProperty qualityMeterFormats = new QualityMeterProperty("", 0, 800);
	public final FlagSetting showQualityMeter = new FlagSetting(false);
	public final EnumSetting packagingMode = new EnumSetting(SizeBasis.ByPackageSize);
	public final EnumSetting uploadMode = new EnumSetting(LookAndFeelType.Standard);
	public final LongSetting maxFileBytes = new LongSetting(0L, 0L, Long.MAX_VALUE);
	public final LongSetting maxTotalBytes = new LongSetting(0L, 0L, Long.MAX_VALUE);
	public final LongSetting maxFileCount = new LongSetting(0L, 0L, Long.MAX_VALUE);
	public final LongSetting maxImageWidth = new LongSetting(0L, 0L, 1000000L);
	public final LongSetting minImageSize = new LongSetting(1L, 0L, 1000000L);
	public final LongSetting maxPreviewBytes = new LongSetting(0L, 0L, 100000L);
	public final LongSetting maxMetadataBytes = new LongSetting(0L, 0L, 100000L);
	public final LongSetting maxLogBytes = new LongSetting(0L, 0L, 100000L);
	public final LongSetting maxCacheBytes = new LongSetting(0L, 0L, 100000L);
	public final FileTypeFilter fileFilter = new FileTypeFilter("*.*");
	public final FileTypeFilter folderFilter = new FileTypeFilter("");
	/**
	 * Absolute path strings of files counted as uploaded; onFileRemoved checks this list before
	 * touching a folder counter, and clearProcessedFiles empties it together with the registry.
	 */
	private final ArrayList processedFiles = new ArrayList();
	/**
	 * Dereferenced without a null check by clearProcessedFiles, onFileRemoved, isFileUploadable
	 * and isFileUploaded, so setFileRegistry must run before any of them.
	 */
	private FileTree fileRegistry;
	/**
	 * Only setCookies changes this flag, and nothing in this class sets it back to false.
	 */
	private boolean cookiesSet = false;
	public final FlagSetting showHeaders = new FlagSetting(true);
	/**
	 * Accepts ratio text such as 3:4 as well as plain numbers; see ScaleProperty.parseValue.
	 */
	public final ScaleProperty zoomLevel = new ScaleProperty(0.0D, 0.0D, 100.0D);
	public final FlagSetting allowZoom = new FlagSetting(true);
	public final IntSetting pageSize = new IntSetting(50, 0, 10000, true, false);
	public final FlagSetting showThumbnailBorder = new FlagSetting(true);
	public final IntSetting previewSize = new IntSetting(512, 1, 4000, false, false);
	public final LabelText addFilesHint = new LabelText("", 1, 512);
	public final LabelText removeFilesHint = new LabelText("", 1, 512);
	public final LabelText folderHint = new LabelText("", 1, 512);
	public final LabelText searchHint = new LabelText("", 1, 512);
	public final LabelText sortHint = new LabelText("", 1, 512);
	public final LabelText filterHint = new LabelText("", 1, 512);
	public final LabelText renameHint = new LabelText("", 1, 512);
	public final LabelText dropHint = new LabelText("", 1, 512);
	public final LabelText emptyHint = new LabelText("", 1, 512);
	public final LabelText nameHint = new LabelText("", 1, 512);
	public final LabelText typeHint = new LabelText("", 1, 512);
	public final LabelText sizeHint = new LabelText("", 1, 512);
	public final LabelText dateHint = new LabelText("", 1, 512);
	public final LabelText dimensionHint = new LabelText("", 1, 512);
	public final LabelText pathHint = new LabelText("", 1, 512);
	public final LabelText urlHint = new LabelText("", 1, 512);
	public final LabelText commentHint = new LabelText("", 1, 512);
	public final LabelText cancelButtonText = new LabelText("Cancel", 0, 100);
	public final LabelText cancelCropText = new LabelText("Cancel crop", 0, 100);
	public final LabelText cropButtonText = new LabelText("Crop", 0, 100);
	public final LabelText rotateButtonText = new LabelText("Rotate", 0, 100);
	public final LabelText saveCloseText = new LabelText("Save and close", 0, 100);
	public final LabelText descriptionPlaceholder = new LabelText("Type description here...", 0, 128);
	public final LabelText saveButtonText = new LabelText("Save", 0, 100);
	public final LabelText cancelDialogText = new LabelText("Cancel", 0, 100);
	public final LabelText escHintText = new LabelText(" (or Esc)", 0, 100);
	/**
	 * These texts keep bracketed tokens such as [name], [count] and [time] verbatim; this class
	 * never substitutes them.
	 */
	public final LabelText reconnectingText = new LabelText("Upload failed. Waiting to reconnect...", 0, 100);
	public final LabelText uploadingText = new LabelText("Uploading files to server", 0, 100);
	public final LabelText filesUploadedText = new LabelText("Files uploaded: [files]/[totalFiles] ([bytes] of [totalBytes])", 0, 100);
	public final LabelText preparingText = new LabelText("Preparing files for upload...", 0, 100);
	public final LabelText remainingTimeText = new LabelText("Estimated remaining time: [time]", 0, 100);
	public final LabelText cancelLabelText = new LabelText("Cancel", 0, 100);
	public final LabelText hideText = new LabelText("Hide", 0, 100);
	public final LabelText cancelUploadText = new LabelText("Cancel", 0, 100);
	public final LabelText addingQueueText = new LabelText("Adding files to upload queue", 0, 100);
	public final LabelText processingFileText = new LabelText("Processing file: \'[name]\'", 0, 100);
	public final LabelText processedCountText = new LabelText("already processed files: [count]", 0, 100);
	public final LabelText waitText = new LabelText("Please wait, it may take some time...", 0, 100);
	public final LabelText pasteText = new LabelText("Paste", 1, 100);
	public final LabelText navigateText = new LabelText("Navigate to folder", 1, 100);
	public final LabelText addFilesText = new LabelText("Add files...", 1, 100);
	public final LabelText addFolderText = new LabelText("Add folder...", 1, 100);
	public final LabelText openText = new LabelText("Open", 1, 100);
	public final LabelText editImageText = new LabelText("Edit image...", 1, 100);
	public final LabelText editDescriptionText = new LabelText("Edit description...", 1, 100);
	public final LabelText checkText = new LabelText("Check", 1, 100);
	public final LabelText uncheckText = new LabelText("Uncheck", 1, 100);
	public final LabelText checkAllText = new LabelText("Check all", 1, 100);
	public final LabelText uncheckAllText = new LabelText("Uncheck all", 1, 100);
	public final LabelText removeText = new LabelText("Remove", 1, 100);
	public final LabelText removeAllText = new LabelText("Remove all", 1, 100);
	public final LabelText thumbnailsViewText = new LabelText("Thumbnails", 1, 100);
	public final LabelText detailsViewText = new LabelText("Details", 1, 100);
	public final LabelText tilesViewText = new LabelText("Tiles", 1, 100);
	public final LabelText listViewText = new LabelText("List", 1, 100);
	public final LabelText sortByText = new LabelText("Sort by", 1, 100);
	public final LabelText nameColumnText = new LabelText("Name", 1, 100);
	public final LabelText sizeColumnText = new LabelText("Size", 1, 100);
	public final LabelText typeColumnText = new LabelText("Type", 1, 100);
	public final LabelText dateColumnText = new LabelText("Date modified", 1, 100);
	public final LabelText dimensionsColumnText = new LabelText("Dimensions", 1, 100);
	public final LabelText authRequiredText = new LabelText("Host [name] requires authentication", 1, 300);
	public final LabelText realmLabel = new LabelText("Realm:", 1, 300);
	public final LabelText loginLabel = new LabelText("Login:", 1, 300);
	public final LabelText passwordLabel = new LabelText("Password:", 1, 300);
	public final LabelText okText = new LabelText("OK", 1, 300);
	public final LabelText cancelAuthText = new LabelText("Cancel", 1, 300);
	public final LabelText invalidNameMessage = new LabelText("The file \'[name]\' cannot be selected. This file has inadmissible name.", 0, 512);
	public final LabelText tooLargeFileMessage = new LabelText("The file \'[name]\' cannot be selected. This file size exceeds the limit.", 0, 512);
	public final LabelText tooSmallFileMessage = new LabelText("The file \'[name]\' cannot be selected. This file size is smaller than the limit.", 0, 512);
	public final LabelText cmykMessage = new LabelText("CMYK images are not allowed.", 0, 512);
	public final LabelText imageTooLargeMessage = new LabelText("The image \'[name]\' is too large to be selected.", 0, 512);
	public final LabelText imageTooSmallMessage = new LabelText("The image \'[name]\' is too small to be selected.", 0, 512);
	public final LabelText totalSizeMessage = new LabelText("The file \'[name]\' cannot be selected. Total upload data size exceeds the limit.", 0, 512);
	public final LabelText fileCountMessage = new LabelText("The file \'[name]\' cannot be selected. Amount of files exceeds the limit.", 0, 512);
	public final LabelText filesSkippedMessage = new LabelText("[count] files were not added due to restrictions.", 0, 512);
	public final LabelText uploadCompleteMessage = new LabelText("Upload complete.", 0, 512);
	public final LabelText uploadCancelledMessage = new LabelText("Upload is cancelled.", 0, 512);
	public final LabelText uploadFailedMessage = new LabelText("Upload failed (the connection was interrupted).", 0, 512);
	public final LabelText internalErrorMessage = new LabelText("Example Transfer Kit encountered some problem. If you see this message, contact web master.", 0, 512);
	public final LabelText noResponseMessage = new LabelText("No response from server.", 0, 512);
	public final LabelText serverErrorMessage = new LabelText("Some server-side error occurred. If you see this message, contact your Web master.", 0, 512);
	public final LabelText proxyNotFoundMessage = new LabelText("The server or proxy [name] cannot be found.", 0, 512);
	public final LabelText foldersText = new LabelText("Folders", 1, 128);
	public final LabelText searchText = new LabelText("Search ", 0, 100);
	/**
	 * Mixes bracketed tokens with tag pairs around the two counts; the whole default fits within
	 * the 512-character limit.
	 */
	public final LabelText totalFilesText = new LabelText("<totalLink>Total files: [totalCount]</totalLink>, <allowedLink>allowed: [allowedCount]</allowedLink>", 0, 512);
	public final LabelText selectedFilesText = new LabelText("Files selected to upload: [count]", 0, 128);
	public final LabelText noFilesText = new LabelText("No files to upload", 0, 128);
	public final LabelText uploadingPercentText = new LabelText("Uploading ([percents]%)", 0, 100);
	public final LabelText clearAllText = new LabelText("clear all", 0, 100);
	public final LabelText loadingText = new LabelText("Loading content... ", 0, 100);
	public final LabelText cancelUploadLabel = new LabelText("Cancel", 0, 100);
	public final LabelText pasteFileNameFormat = new LabelText("Paste_[Date]_[Time]", 1, 100);
	public final LabelText deleteFileText = new LabelText("Delete File", 1, 100);
	public final LabelText deleteConfirmText = new LabelText("Are you sure you want to permanently delete uploaded items?", 1, 500);
	public final LabelText deleteFailedMessage = new LabelText("The file \'[name]\' cannot be deleted.", 0, 500);
	public final LabelText uploadText = new LabelText("Upload", 0, 100);
	public final LabelText kbUnit = new LabelText("Kb", 1, 100);
	public final LabelText mbUnit = new LabelText("Mb", 1, 100);
	public final LabelText gbUnit = new LabelText("Gb", 1, 100);
	public final LabelText homeFolderText = new LabelText("Home Folder", 0, 512);
	public final LabelText filesystemText = new LabelText("Filesystem", 0, 512);
	public final LabelText emptyText = new LabelText("", 0, 512);
	public final LabelText dropHereText = new LabelText("Drop files here...", 0, 400);
	public final LabelText addHereText = new LabelText("Add files here...", 0, 400);
	/**
	 * Colors declared without an initializer are assigned in the constructor, some of them derived
	 * from other colors there.
	 */
	public final ColorSetting whiteColor;
	public final ColorSetting gradientColorsA;
	public final ColorSetting darkColor;
	public final ColorSetting lightGrayColor;
	public final ColorSetting grayColor;
	public final ColorSetting paleBlueColor;
	public final ColorSetting blueGrayColor;
	public final ColorSetting gradientColorsB;
	public final ColorSetting blackColor;
	public final ColorSetting shadowColor;
	public final ColorSetting highlightColor;
	public final ColorSetting borderColor;
	public final ColorSetting dividerColor;
	public final ColorSetting hoverColorA;
	public final ColorSetting pressedColorA;
	public final ColorSetting hoverColorB;
	public final ColorSetting pressedColorB;
	public final ColorSetting focusColor;
	public final ColorSetting selectionColorA;
	public final ColorSetting selectionColorB;
	public final ColorSetting textColorDark;
	public final ColorSetting buttonFaceA;
	public final ColorSetting buttonTextA;
	public final ColorSetting buttonFaceB;
	public final ColorSetting buttonTextB;
	public final ColorSetting buttonFaceC;
	public final ColorSetting buttonTextC;
	public final ColorSetting buttonFaceD;
	public final ColorSetting buttonTextD;
	public final ColorSetting buttonFaceE;
	public final ColorSetting buttonTextE;
	public final ColorSetting buttonFaceF;
	public final ColorSetting buttonTextF;
	public final ColorSetting buttonFaceG;
	public final ColorSetting buttonTextG;
	public final ColorSetting buttonFaceH;
	public final ColorSetting buttonTextH;
	/**
	 * These inline colors are created before the constructor body runs, unlike the ones declared
	 * above.
	 */
	public final ColorSetting accentColor = new ColorSetting(10747816);
	public final ColorSetting headerColor = new ColorSetting(15813460);
	public final ColorSetting panelColor = new ColorSetting(16638630);
	public final ColorSetting whiteTextColor = new ColorSetting(16777215);
	public final ColorSetting linkColor = new ColorSetting(1394037);
	public final ColorSetting errorColor = new ColorSetting(6014249);
	public final ColorSetting successColor = new ColorSetting(15527148);
	public final ColorSetting warningColor = new ColorSetting(16762368);
	/**
	 * A minimum length of 6 means shorter assignments, empty text included, revert to the empty
	 * default.
	 */
	public final LabelText tooltipTitle = new LabelText("", 6, 256);
	public final LabelText tooltipText = new LabelText("", 6, 256);
	public final IntSetting thumbnailBoxWidth = new IntSetting(210, 100, 600, false, false);
	/**
	 * Caps the FolderPaneTileThumbnail size in getThumbnailSize at this value minus 14; at 66 the
	 * cap is 52.
	 */
	public final IntSetting tileThumbnailBox = new IntSetting(66, 66, 400, false, false);
	/**
	 * Default template is HTML with [FileName], [FileType] and [FileSize] tokens, limited to 1000
	 * characters.
	 */
	public final LabelText fileItemTemplate = new LabelText("<p>[FileName]</p><p style=\"color: #555555\">[FileType] [FileSize]</p>", 0, 1000);
	public final IntSetting listThumbnailWidth = new IntSetting(210, 100, 600, false, false);
	/**
	 * Caps the UploadPaneTileThumbnail size in the same way that tileThumbnailBox caps the folder
	 * pane tiles.
	 */
	public final IntSetting listTileBox = new IntSetting(66, 66, 400, false, false);
	public final LabelText listItemTemplate = new LabelText("<p>[FileName]</p><p style=\"color: #555555\">[FileType] [FileSize]</p>", 0, 1000);
	public final OptionsList dispatcher = new OptionsList();
	/**
	 * A LinkedHashMap, so iteration follows the order in which entries were first put.
	 */
	public final LinkedHashMap fileMap = new LinkedHashMap();
	public final ExecutorService threadPool;
	/**
	 * Reentrant, so a thread already holding it can lock again without blocking, and it must
	 * unlock once for every lock.
	 */
	public final ReentrantLock stateLock;
	public final WeakListenerRegistry dialogHelper;
	public final ButtonCustomizer overlayHelper;
	public final DownloadQueue layoutHelper;
	public final ErrorReporter logger;
	public final TaskScheduler fileCache;
	public final UiHolder uiContext;

	/**
	 * Assigns the services first, then colors, thumbnail sizes and column labels, and creates
	 * layoutHelper and overlayHelper last, so every other field is already assigned when they
	 * receive this.
	 */
	public UploaderContext() {
		// A cached pool starts threads on demand and reuses idle ones, so the pool does not cap
		// the thread count.
		this.threadPool = Executors.newCachedThreadPool(new DaemonThreadFactory());
		this.stateLock = new ReentrantLock();
		this.dialogHelper = new WeakListenerRegistry();
		// UiHolder only stores this reference when it is constructed, so it can be built before
		// the remaining fields are assigned.
		this.uiContext = new UiHolder(this);
		this.logger = new ErrorReporter(this);
		this.fileCache = new TaskScheduler();
		this.whiteColor = new ColorSetting(16777215);
		this.lightGrayColor = new ColorSetting(16119285);
		this.grayColor = new ColorSetting(11184810);
		this.paleBlueColor = new ColorSetting(15202303);
		this.blueGrayColor = new ColorSetting(10008266);
		// Gradient settings take two values, while single colors are read back by index, as the
		// getColorValue(0) calls below show.
		this.gradientColorsA = new ColorSetting(new int[] { 15922939, 12902139 });
		this.gradientColorsB = new ColorSetting(new int[] { 16250871, 15724527 });
		// Must be created before shadowColor and highlightColor, which copy its first value; if
		// they came first, this field would still be null.
		this.blackColor = new ColorSetting(0);
		this.borderColor = new ColorSetting(9145227);
		this.darkColor = new ColorSetting(1729704);
		this.dividerColor = new ColorSetting(26316);
		this.shadowColor = new ColorSetting(this.blackColor.getColorValue(0));
		this.hoverColorA = new ColorSetting(15070207);
		this.pressedColorA = new ColorSetting(12242915);
		this.hoverColorB = new ColorSetting(15070207);
		this.pressedColorB = new ColorSetting(12242915);
		this.focusColor = new ColorSetting(15595519);
		this.selectionColorA = new ColorSetting(13953788);
		this.selectionColorB = new ColorSetting(13428991);
		this.textColorDark = new ColorSetting(3769036);
		this.highlightColor = new ColorSetting(this.blackColor.getColorValue(0));
		this.buttonFaceA = new ColorSetting(13428991);
		this.buttonTextA = new ColorSetting(9090012);
		this.buttonFaceB = new ColorSetting(13428991);
		this.buttonTextB = new ColorSetting(9090012);
		this.buttonFaceC = new ColorSetting(13428991);
		this.buttonTextC = new ColorSetting(3769036);
		this.buttonFaceD = new ColorSetting(13428991);
		this.buttonTextD = new ColorSetting(9090012);
		this.buttonFaceE = new ColorSetting(13428991);
		this.buttonTextE = new ColorSetting(3769036);
		this.buttonFaceF = new ColorSetting(13428991);
		this.buttonTextF = new ColorSetting(3769036);
		this.buttonFaceG = new ColorSetting(13428991);
		this.buttonTextG = new ColorSetting(3769036);
		this.buttonFaceH = new ColorSetting(13428991);
		this.buttonTextH = new ColorSetting(3769036);
		// The tile entries may hold up to 400, but getThumbnailSize caps them at the matching tile
		// box minus 14.
		this.thumbnailSizes.put(ThumbnailType.FolderPaneThumbnail, new IntSetting(96, 65, 255, true, true));
		this.thumbnailSizes.put(ThumbnailType.UploadPaneThumbnail, new IntSetting(96, 65, 255, true, true));
		this.thumbnailSizes.put(ThumbnailType.FolderPaneTileThumbnail, new IntSetting(52, 20, 400, true, true));
		this.thumbnailSizes.put(ThumbnailType.UploadPaneTileThumbnail, new IntSetting(52, 20, 400, true, true));
		this.thumbnailSizes.put(ThumbnailType.ListIcon, new IntSetting(32, 32, 32, false, false));
		this.thumbnailSizes.put(ThumbnailType.ExtraThumbnail, new IntSetting(1, 1000, 1000, false, false));
		// Each label keeps its own length range; only Name rejects empty text.
		this.columnLabels.put(FileColumn.Name, new LabelText("Name", 1, 128));
		this.columnLabels.put(FileColumn.Info, new LabelText("Info", 0, 128));
		this.columnLabels.put(FileColumn.Size, new LabelText("Size", 0, 128));
		this.columnLabels.put(FileColumn.Type, new LabelText("Type", 0, 128));
		this.columnLabels.put(FileColumn.Modified, new LabelText("Date modified", 0, 128));
		this.columnLabels.put(FileColumn.Dimensions, new LabelText("Dimensions", 0, 128));
		// These two helpers receive this last, after all colors, sizes and labels are in place.
		this.layoutHelper = new DownloadQueue(this);
		this.overlayHelper = new ButtonCustomizer(this);
	}

	/**
	 * Parsing and validation are left to the IntSetting stored for that type; a type with no entry
	 * makes EnumMap.get return null and this call throw NullPointerException.
	 */
	public final void setThumbnailSize(ThumbnailType which, String value) {
		((IntSetting) this.thumbnailSizes.get(which)).setValueFromString(value);
	}

	// Tile thumbnails are limited to the tile box size minus 14
	public final int getThumbnailSize(ThumbnailType which) {
		// A null type yields 0 rather than a lookup.
		if (which == null) {
			return 0;
		} else {
			// Example: with tileThumbnailBox at 66, a stored FolderPaneTileThumbnail size of 100
			// comes back as 52, while 40 comes back unchanged; UploadPaneTileThumbnail is capped
			// by listTileBox the same way, and every other type returns its stored value.
			return which == ThumbnailType.FolderPaneTileThumbnail && ((IntSetting) this.thumbnailSizes.get(which)).getValue() > this.tileThumbnailBox.getValue() - 14 ? this.tileThumbnailBox.getValue() - 14 
			       : (
			       which == ThumbnailType.UploadPaneTileThumbnail && ((IntSetting) this.thumbnailSizes.get(which)).getValue() > this.listTileBox.getValue() - 14 ? this.listTileBox.getValue() - 14 : ((IntSetting) this.thumbnailSizes.get(which)).getValue());
		}
	}

	/**
	 * Only the first non-null registry is kept and later calls are ignored; passing null leaves
	 * the slot open for a later call.
	 */
	public final void setFileRegistry(FileTree registry) {
		if (this.fileRegistry == null) {
			this.fileRegistry = registry;
		}
	}

	public final FileTree getFileRegistry() {
		return this.fileRegistry;
	}

	/**
	 * Clears the registry and the path list together so that they stay in step.
	 */
	public final void clearProcessedFiles() {
		this.fileRegistry.clear();
		this.processedFiles.clear();
	}

	/**
	 * Removes the file's absolute path from processedFiles and, only if it was there, lowers the
	 * Uploaded counter of the parent folder's node by one; a parent with no node leaves the
	 * registry untouched.
	 */
	public final void onFileRemoved(File file) {
		// The membership check keeps a second removal of the same file from decrementing the
		// folder counter twice.
		if (this.processedFiles.contains(file.getAbsolutePath())) {
			this.processedFiles.remove(file.getAbsolutePath());
			FileNode node;
			if ((node = this.fileRegistry.getNode(file.getParentFile().getAbsolutePath())) != null) {
				node.addCounter(NodeState.Uploaded, -1);
			}
		}
	}

	/**
	 * True only when the file's node exists, is queued and does not report isAllowed; a file with
	 * no node gives false.
	 */
	public final boolean isFileUploadable(File file) {
		FileNode node;
		if ((node = this.fileRegistry.getNode(file.getAbsolutePath())) != null) {
			return !node.isAllowed() && node.isQueued();
		} else {
			return false;
		}
	}

	/**
	 * True only when the file has a node that reports isAllowed; unknown paths give false.
	 */
	public final boolean isFileUploaded(File file) {
		FileNode node;
		if ((node = this.fileRegistry.getNode(file.getAbsolutePath())) != null) {
			return node.isAllowed();
		} else {
			return false;
		}
	}

	/**
	 * Integer division rounds down, so an uploader 301 pixels high gives 150; setUploader must
	 * already have been called on uiContext.
	 */
	public final int getHalfHeight() {
		return this.uiContext.getUploader().getHeight() / 2;
	}

	/**
	 * Stored as given, null included, with no validation.
	 */
	public final void setBaseUrl(URL url) {
		this.baseUrl = url;
	}

	public final URL getBaseUrl() {
		return this.baseUrl;
	}

	/**
	 * Returns primaryCookies when it has text, otherwise fallbackCookies, which may itself be
	 * empty.
	 */
	public final String getCookies() {
		String str;
		String str1;
		String str2;
		// The bracket pair chosen here shows in the log which source was used without revealing
		// it: square brackets for primaryCookies, angle brackets for fallbackCookies.
		if (!AppLog.isNullOrEmpty(this.primaryCookies.getValue())) {
			str = this.primaryCookies.getValue();
			str1 = "[";
			str2 = "]";
		} else {
			str = this.fallbackCookies.getValue();
			str1 = "<";
			str2 = ">";
		}

		// The cookie values are not written to the log
		this.logger.report(AppLog.isNullOrEmpty(str) ? "no cookies to send." : "request cookies: " + str1 + "hidden" + str2);
		return str;
	}

	public final boolean isCookiesSet() {
		return this.cookiesSet;
	}

	/**
	 * Marks cookies as set even when the text fails cookieHeader's length check of 1 to 2048 and
	 * the header falls back to its empty default.
	 */
	public final void setCookies(String str) {
		this.cookiesSet = true;
		this.cookieHeader.setValue(str);
	}

	public final String getCookieHeader() {
		return this.cookieHeader.getValue();
	}

	public final String getInstanceId() {
		return this.instanceId;
	}

	/**
	 * Splits the stored text with AppLog.splitList and upper-cases each entry in place, so jpg
	 * comes back as JPG; comparisons against the result need upper-case input.
	 */
	public final List getAllowedExtensions() {
		ArrayList arrayList = AppLog.splitList(this.allowedExtensions.getValue());
		for (int i = 0; i < arrayList.size(); ++i) {
			arrayList.set(i, ((String) arrayList.get(i)).toUpperCase());
		}

		return arrayList;
	}

	public final void setAllowedExtensions(String str) {
		this.allowedExtensions.setValue(str);
	}

	/**
	 * Both font getters delegate to the content panel, so setContentPanel must already have been
	 * called on uiContext.
	 */
	public final Font getDefaultFont() {
		return this.uiContext.getContentPanel().getDefaultFont();
	}

	public final Font getSmallFont() {
		return this.uiContext.getContentPanel().getSmallFont();
	}
}
