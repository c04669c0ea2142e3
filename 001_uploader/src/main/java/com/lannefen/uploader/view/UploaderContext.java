/*
 * Holds the per-instance configuration and shared runtime objects of the uploader: option objects
 * for limits, feature switches, UI texts, colors and thumbnail sizes, plus the thread pool,
 * logger, panel host and button objects that other parts reach through this context. Field
 * initializers run first. The constructor then fills the colors, thumbnail sizes and column
 * headers, and builds the button objects last. The folder tree is attached later through
 * setRootFolder; the processed-file, allowed and uploaded queries then read it through FileNode
 * counters. Helper getters derive cookies, extension filters, thumbnail sizes and parallel upload
 * counts from the stored options.
 */
package com.lannefen.uploader.view;

import com.lannefen.uploader.IconType;
import com.lannefen.uploader.MessageLogger;
import com.lannefen.uploader.threading.TaskScheduler;
import com.lannefen.uploader.threading.DaemonThreadFactory;
import com.lannefen.uploader.gui.BorderStyle;
import com.lannefen.uploader.gui.PanelHost;
import com.lannefen.uploader.gui.customization.DownloadQueue;
import com.lannefen.uploader.gui.buttons.ButtonRegistry;
import com.lannefen.uploader.imaging.thumbnails.ThumbnailLicensing;
import com.lannefen.uploader.tree.NodeState;
import com.lannefen.uploader.tree.FileNode;
import com.lannefen.uploader.tree.FileTree;
import com.lannefen.uploader.upload.PostFieldSettings;
import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.util.FileDialogMode;
import com.lannefen.uploader.util.FolderProcessingMode;
import com.lannefen.uploader.util.PaneLayout;
import com.lannefen.uploader.util.ProgressBytesMode;
import com.lannefen.uploader.util.ResampleQuality;
import com.lannefen.uploader.util.FileColumn;
import com.lannefen.uploader.util.ViewMode;

import java.awt.Font;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final public class UploaderContext {
	public final ColumnSetting pathLabel = new ColumnSetting("", 19, 2000);

	/**
	 * Receives this during field initialization, before the constructor body runs, so at that
	 * point logger, taskQueue, the constructor-assigned colors and the button objects are still null.
	 */
	public final ThumbnailLicensing imageEditor = new ThumbnailLicensing(this);
	/**
	 * Backs getCookies and setCookies; being private, writes go through setCookies, which also
	 * raises cookiesSet.
	 */
	private final ColumnSetting cookieStore = new ColumnSetting("", 1, 2048);
	/**
	 * Stays null until setBaseUrl is called; getBaseUrl returns whatever was last set.
	 */
	private URL baseUrl = null;
	public final ColumnSetting productName = new ColumnSetting("Lannefen Upload Suite", 0, 512);

	public final ColumnSetting redirectUrl = new ColumnSetting("", 0, 2000);
	public final ColumnSetting cookieValue = new ColumnSetting("", 0, 8000);
	public final ColumnSetting referer = new ColumnSetting("", 0, 8000);

	public final FileLimit maxFileCount;
	public final IntOption timeout = new IntOption(5000, 0, 3600000, false, false);
	public final IntOption maxRetries = new IntOption(0, 0, 1000000, false, false);
	public final IntOption maxTotalSize = new IntOption(0, 0, 268435456, false, true);
	public final BoolOption useProxy = new BoolOption(true);
	/**
	 * Read by getParallelUploadCount as its cap, or returned directly when parsed is true; written
	 * from text through setRetryLimit.
	 */
	private final IntOption retryLimit = new IntOption(1, 1, 10, false, false);

	/**
	 * Built once per context from a fixed prefix and a generated GUID, so every getSessionId call
	 * on the same instance returns the same value.
	 */
	private final String sessionId = "IUJ" + CommonUtils.generateGuid();

	public final BoolOption useCookies = new BoolOption(false);
	public final EncodingOption encoding = new EncodingOption("utf-8");

	public final IntOption autoRecoveryTimeout = new IntOption(5000, 0, 3600000, false, false);

	/**
	 * When true, getParallelUploadCount returns 1 unless its parsed argument is true.
	 */
	public final BoolOption enableResumeUploadCallback = new BoolOption(false);

	public final ColumnSetting extractExif = new ColumnSetting("", 0, 2600);
	public final ColumnSetting extractIptc = new ColumnSetting("", 0, 800);
	public final ColumnSetting separator = new ColumnSetting(" ", 1, 2001);

	/**
	 * Raw filter text; callers get the parsed, upper-cased list from getExtensionFilter instead of
	 * this value.
	 */
	private final ColumnSetting extensionFilter = new ColumnSetting("", 1, 256);

	public final PostFieldSettings services = new PostFieldSettings();
	/** HTTP logins given in the credentials dialog, by the scope they were asked for. */
	public final java.util.HashMap<org.apache.http.auth.AuthScope, org.apache.http.auth.Credentials> credentials = new java.util.HashMap<>();
	// Upload settings the page sets (FilesPerPackage, UploadConverterOutputSeparately, EnableHeadRequest,
	// EnableOriginalFilesDeletion, EnableInstantUpload); 0 files per package puts all files in one package.
	public final IntOption filesPerPackage = new IntOption(0, 0, Integer.MAX_VALUE, false, false);
	public final BoolOption uploadConverterOutputSeparately = new BoolOption(false);
	public final BoolOption enableHeadRequest = new BoolOption(false);
	public final BoolOption enableOriginalFilesDeletion = new BoolOption(false);
	public final BoolOption enableInstantUpload = new BoolOption(false);

	// Panel properties
	public final EnumParser leftPaneLayout = new EnumParser(PaneLayout.ThreePanes);
	public final EnumParser folderPaneView = new EnumParser(ViewMode.Thumbnails);
	public final EnumParser uploadPaneView = new EnumParser(ViewMode.Thumbnails);
	/**
	 * Keyed by IconType and filled in the constructor; values are IntOption instances that
	 * setPaneTitle and getThumbnailSize cast back. An id with no entry makes both methods throw
	 * NullPointerException, except that getThumbnailSize returns 0 for a null id.
	 */
	private EnumMap thumbnailSizes = new EnumMap(IconType.class);
	public final EnumParser resampleQuality = new EnumParser(ResampleQuality.Medium);
	public final EnumParser borderStyle = new EnumParser(BorderStyle.FixedSingle);

	public final BoolOption showPreview = new BoolOption(true);
	/**
	 * Maps each FileColumn to its column header setting; the constructor puts six entries, and
	 * EnumMap iterates them in enum declaration order.
	 */
	public final EnumMap columnSettings = new EnumMap(FileColumn.class);

	// Feature switches
	public final BoolOption enableCrop = new BoolOption(false);
	public final BoolOption enableRotate = new BoolOption(true);
	public final BoolOption enableDelete = new BoolOption(false);
	public final BoolOption enableEdit = new BoolOption(true);
	public final BoolOption enableAddFiles = new BoolOption(true);
	public final BoolOption enableAddFolder = new BoolOption(true);
	public final BoolOption enableRemove = new BoolOption(true);
	public final BoolOption enableOpen = new BoolOption(false);
	public final BoolOption enableCheck = new BoolOption(true);
	public final BoolOption enableUncheck = new BoolOption(true);
	public final BoolOption enableSelectAll = new BoolOption(true);
	public final BoolOption enableClearAll = new BoolOption(true);
	public final BoolOption enableSort = new BoolOption(false);

	public final EnumParser folderProcessingMode = new EnumParser(FolderProcessingMode.Skip);

	public final BoolOption enableExif = new BoolOption(false);
	public final BoolOption enableHash = new BoolOption(true);

	public final BoolOption enableCopyExif = new BoolOption(true);

	public final IntOption quality = new IntOption(11, 0, 10000, true, false);
	public final TextSetting qualityMeterFormats = new TextSetting("", 0, 800);

	public final BoolOption enableFolderTree = new BoolOption(false);
	public final EnumParser progressBytesMode = new EnumParser(ProgressBytesMode.ByPackageSize);
	public final EnumParser fileDialogMode = new EnumParser(FileDialogMode.Standard);

	/**
	 * The three size limits take Long.MAX_VALUE as their third argument, while the count and
	 * dimension limits below use products of 1000.
	 */
	public final FileLimit maxFileSize = new FileLimit(0, 0, Long.MAX_VALUE);
	public final FileLimit minFileSize = new FileLimit(0, 0, Long.MAX_VALUE);
	public final FileLimit maxTotalFileSize = new FileLimit(0, 0, Long.MAX_VALUE);

	public final FileLimit fileCountLimit = new FileLimit(0, 0, 1000 * 1000);
	public final FileLimit minFileCount = new FileLimit(1, 0, 1000 * 1000);
	public final FileLimit maxImageWidth = new FileLimit(0, 0, 1000 * 100);

	public final FileLimit maxImageHeight = new FileLimit(0, 0, 1000 * 100);
	public final FileLimit minImageWidth = new FileLimit(0, 0, 1000 * 100);
	public final FileLimit minImageHeight = new FileLimit(0, 0, 1000 * 100);

	/**
	 * fileMask starts as *.* and excludeMask as empty text; any matching is done by MaskSetting.
	 */
	public final MaskSetting fileMask = new MaskSetting("*.*");
	public final MaskSetting excludeMask = new MaskSetting("");

	/**
	 * Holds absolute path strings, not File objects, because markFileUploaded looks entries up by
	 * getAbsolutePath; clearProcessedFiles empties it together with the tree reset.
	 */
	private final ArrayList processedFiles = new ArrayList();
	/**
	 * Assigned once through setRootFolder; the processed-file and status queries below dereference
	 * it, so they need it set first.
	 */
	private FileTree rootFolder;
	/**
	 * Becomes true on the first setCookies call and never goes back to false in this class.
	 */
	private boolean cookiesSet = false;

	public final BoolOption enableImageEditor = new BoolOption(true);

	public final DoubleOption scale = new DoubleOption(0, 0, 100);
	public final BoolOption allowRotation = new BoolOption(true);
	public final IntOption imageEditorCropMinSize = new IntOption(50, 0, 10000, true, false);
	public final BoolOption enableDescriptionEditor = new BoolOption(true);
	public final IntOption descriptionEditorMaxTextLength = new IntOption(512, 1, 4000, false, false);

	public final ColumnSetting imageRotatedListener = new ColumnSetting("", 1, 512);
	public final ColumnSetting progressListener = new ColumnSetting("", 1, 512);
	public final ColumnSetting folderChangeListener = new ColumnSetting("", 1, 512);
	public final ColumnSetting selectionChangeListener = new ColumnSetting("", 1, 512);
	public final ColumnSetting initCompleteListener = new ColumnSetting("", 1, 512);
	public final ColumnSetting beforeUploadListener = new ColumnSetting("", 1, 512);
	public final ColumnSetting afterUploadListener = new ColumnSetting("", 1, 512);
	public final ColumnSetting traceListener = new ColumnSetting("", 1, 512);
	public final ColumnSetting beforePackageUploadListener = new ColumnSetting("", 1, 512);
	public final ColumnSetting afterPackageUploadListener = new ColumnSetting("", 1, 512);
	public final ColumnSetting beforeSendRequestListener = new ColumnSetting("", 1, 512);
	public final ColumnSetting afterSendRequestListener = new ColumnSetting("", 1, 512);
	public final ColumnSetting viewChangeListener = new ColumnSetting("", 1, 512);
	public final ColumnSetting uploadFileCountChangeListener = new ColumnSetting("", 1, 512);
	public final ColumnSetting errorListener = new ColumnSetting("", 1, 512);
	public final ColumnSetting restrictionFailedListener = new ColumnSetting("", 1, 512);
	public final ColumnSetting imageEditorCloseListener = new ColumnSetting("", 1, 512);

	public final ColumnSetting cancelButton = new ColumnSetting("Cancel", 0, 100);
	public final ColumnSetting cancelCropButton = new ColumnSetting("Cancel crop", 0, 100);
	public final ColumnSetting cropButton = new ColumnSetting("Crop", 0, 100);
	public final ColumnSetting rotateButton = new ColumnSetting("Rotate", 0, 100);
	public final ColumnSetting saveAndCloseButton = new ColumnSetting("Save and close", 0, 100);
	public final ColumnSetting descriptionHint = new ColumnSetting("Type description here...", 0, 128);
	public final ColumnSetting saveButton = new ColumnSetting("Save", 0, 100);
	public final ColumnSetting cancelText = new ColumnSetting("Cancel", 0, 100);
	public final ColumnSetting escHint = new ColumnSetting(" (or Esc)", 0, 100);
	public final ColumnSetting reconnectingMessage = new ColumnSetting("Upload failed. Waiting to reconnect...", 0, 100);
	public final ColumnSetting uploadingMessage = new ColumnSetting("Uploading files to server", 0, 100);
	/**
	 * Several message texts carry bracketed tokens such as [files], [bytes] and [time]; code that
	 * fills them in must keep matching these exact token names.
	 */
	public final ColumnSetting filesUploadedMessage = new ColumnSetting("Files uploaded: [files]/[totalFiles] ([bytes] of [totalBytes])", 0, 100);
	public final ColumnSetting preparingMessage = new ColumnSetting("Preparing files for upload...", 0, 100);
	public final ColumnSetting remainingTimeMessage = new ColumnSetting("Estimated remaining time: [time]", 0, 100);
	public final ColumnSetting cancelUploadButton = new ColumnSetting("Cancel", 0, 100);
	public final ColumnSetting hideButton = new ColumnSetting("Hide", 0, 100);
	public final ColumnSetting cancelAddingButton = new ColumnSetting("Cancel", 0, 100);
	public final ColumnSetting addingFilesMessage = new ColumnSetting("Adding files to upload queue", 0, 100);
	public final ColumnSetting processingFileMessage = new ColumnSetting("Processing file: '[name]'", 0, 100);
	public final ColumnSetting processedCountMessage = new ColumnSetting("already processed files: [count]", 0, 100);
	public final ColumnSetting pleaseWaitMessage = new ColumnSetting("Please wait, it may take some time...", 0, 100);
	public final ColumnSetting pasteMenuItem = new ColumnSetting("Paste", (byte)0x01, 100);
	public final ColumnSetting navigateMenuItem = new ColumnSetting("Navigate to folder", (byte)0x01, 100);
	public final ColumnSetting addFilesMenuItem = new ColumnSetting("Add files...", (byte)0x01, 100);
	public final ColumnSetting addFolderMenuItem = new ColumnSetting("Add folder...", (byte)0x01, 100);
	public final ColumnSetting openMenuItem = new ColumnSetting("Open", (byte)0x01, 100);
	public final ColumnSetting editImageMenuItem = new ColumnSetting("Edit image...", (byte)0x01, 100);
	public final ColumnSetting editDescriptionMenuItem = new ColumnSetting("Edit description...", (byte)0x01, 100);
	public final ColumnSetting checkMenuItem = new ColumnSetting("Check", (byte)0x01, 100);
	public final ColumnSetting uncheckMenuItem = new ColumnSetting("Uncheck", (byte)0x01, 100);
	public final ColumnSetting checkAllMenuItem = new ColumnSetting("Check all", (byte)0x01, 100);
	public final ColumnSetting uncheckAllMenuItem = new ColumnSetting("Uncheck all", (byte)0x01, 100);
	public final ColumnSetting removeMenuItem = new ColumnSetting("Remove", (byte)0x01, 100);
	public final ColumnSetting removeAllMenuItem = new ColumnSetting("Remove all", (byte)0x01, 100);

	public final ColumnSetting thumbnailsViewLabel = new ColumnSetting("Thumbnails", (byte)0x01, 100);
	public final ColumnSetting detailsViewLabel = new ColumnSetting("Details", (byte)0x01, 100);
	public final ColumnSetting tilesViewLabel = new ColumnSetting("Tiles", (byte)0x01, 100);
	public final ColumnSetting listViewLabel = new ColumnSetting("List", (byte)0x01, 100);
	public final ColumnSetting sortByLabel = new ColumnSetting("Sort by", (byte)0x01, 100);
	public final ColumnSetting nameSortLabel = new ColumnSetting("Name", (byte)0x01, 100);
	public final ColumnSetting sizeSortLabel = new ColumnSetting("Size", (byte)0x01, 100);
	public final ColumnSetting typeSortLabel = new ColumnSetting("Type", (byte)0x01, 100);
	public final ColumnSetting dateSortLabel = new ColumnSetting("Date modified", (byte)0x01, 100);
	public final ColumnSetting dimensionsSortLabel = new ColumnSetting("Dimensions", (byte)0x01, 100);

	public final ColumnSetting authHostMessage = new ColumnSetting("Host [name] requires authentication", (byte)0x01, 300);
	public final ColumnSetting realmLabel = new ColumnSetting("Realm:", (byte)0x01, 300);
	public final ColumnSetting loginLabel = new ColumnSetting("Login:", (byte)0x01, 300);
	public final ColumnSetting passwordLabel = new ColumnSetting("Password:", (byte)0x01, 300);
	public final ColumnSetting okButton = new ColumnSetting("OK", (byte)0x01, 300);
	public final ColumnSetting cancelAuthButton = new ColumnSetting("Cancel", (byte)0x01, 300);

	/**
	 * Restriction messages name the rejected item through the [name] token, while
	 * filesNotAddedMessage uses [count] instead.
	 */
	public final ColumnSetting fileNameNotAllowedMessage = new ColumnSetting("The file '[name]' cannot be selected. The website doesn't accept files of this type.",
			0, 512);
	public final ColumnSetting fileTooLargeMessage = new ColumnSetting("The file '[name]' cannot be selected. This file size exceeds the limit.",
			0, 512);
	public final ColumnSetting fileTooSmallMessage = new ColumnSetting("The file '[name]' cannot be selected. This file size is smaller than the limit.",
			0, 512);
	public final ColumnSetting cmykNotAllowedMessage = new ColumnSetting("CMYK images are not allowed.", 0, 512);
	public final ColumnSetting imageTooLargeMessage = new ColumnSetting("The image '[name]' is too large to be selected.",
			0, 512);
	public final ColumnSetting imageTooSmallMessage = new ColumnSetting("The image '[name]' is too small to be selected.",
			0, 512);
	public final ColumnSetting totalSizeExceededMessage = new ColumnSetting("The file '[name]' cannot be selected. Total upload data size exceeds the limit.",
			0, 512);
	public final ColumnSetting fileCountExceededMessage = new ColumnSetting("The file '[name]' cannot be selected. Amount of files exceeds the limit.",
			0, 512);
	public final ColumnSetting filesNotAddedMessage = new ColumnSetting("[count] files were not added due to restrictions.",
			0, 512);
	public final ColumnSetting uploadCompleteMessage = new ColumnSetting("Upload complete.",
			0, 512);
	public final ColumnSetting uploadCancelledMessage = new ColumnSetting("Upload is cancelled.",
			0, 512);
	public final ColumnSetting uploadFailedMessage = new ColumnSetting("Upload failed (the connection was interrupted).",
			0, 512);
	public final ColumnSetting generalErrorMessage = new ColumnSetting("Lannefen Upload Suite encountered some problem. If you see this message, contact web master.",
			0, 512);
	public final ColumnSetting noResponseMessage = new ColumnSetting("No response from server.",
			0, 512);
	public final ColumnSetting serverErrorMessage = new ColumnSetting("Some server-side error occurred. If you see this message, contact your Web master.",
			0, 512);
	public final ColumnSetting proxyNotFoundMessage = new ColumnSetting("The server or proxy [name] cannot be found.", 0, 512);

	public final ColumnSetting foldersLabel = new ColumnSetting("Folders", (byte)0x01, 128);

	public final ColumnSetting searchLabel = new ColumnSetting("Search ", 0, 100);
	/**
	 * Each opening tag here has a matching closing tag wrapped around one count token, totalLink
	 * around [totalCount] and allowedLink around [allowedCount].
	 */
	public final ColumnSetting folderPaneHeaderText = new ColumnSetting("<totalLink>Total files: [totalCount]</totalLink>, <allowedLink>allowed: [allowedCount]</allowedLink>", 0, 512);
	public final ColumnSetting statusPaneFilesToUploadText = new ColumnSetting("Files selected to upload: [count]", 0, 128);
	public final ColumnSetting statusPaneNoFilesToUploadText = new ColumnSetting("No files to upload", 0, 128);
	public final ColumnSetting uploadingProgressMessage = new ColumnSetting("Uploading ([percents]%)", 0, 100);
	public final ColumnSetting clearAllLabel = new ColumnSetting("clear all", 0, 100);
	public final ColumnSetting loadingContentMessage = new ColumnSetting("Loading content... ", 0, 100);
	public final ColumnSetting cancelButtonText = new ColumnSetting("Cancel", 0, 100);
	public final ColumnSetting pasteNameTemplate = new ColumnSetting("Paste_[Date]_[Time]", (byte)0x01, 100);
	public final ColumnSetting deleteFileMenuItem = new ColumnSetting("Delete File", (byte)0x01, 100);
	public final ColumnSetting deleteConfirmMessage = new ColumnSetting("Are you sure you want to permanently delete uploaded items?", (byte)0x01, 500);

	public final ColumnSetting deleteFailedMessage = new ColumnSetting("The file '[name]' cannot be deleted.", 0, 500);
	public final ColumnSetting uploadButton = new ColumnSetting("Upload", (byte)0x00, 100);
	public final ColumnSetting kbUnit = new ColumnSetting("Kb", (byte)0x01, 100);
	public final ColumnSetting mbUnit = new ColumnSetting("Mb", (byte)0x01, 100);
	public final ColumnSetting gbUnit = new ColumnSetting("Gb", (byte)0x01, 100);
	
	// File browser dialog
	public final ColumnSetting homeFolderLabel = new ColumnSetting("Home Folder", (byte)0x00, 512);
	public final ColumnSetting filesystemLabel = new ColumnSetting("Filesystem", (byte)0x00, 512);
	public final ColumnSetting emptyLabel = new ColumnSetting("", (byte)0x00, 512);
	
	// Drop- and Add- panel strings
	public final ColumnSetting dropFilesHereText = new ColumnSetting("Drop files here...", (byte)0x00, 400);
	public final ColumnSetting dropFilesHereMacText = new ColumnSetting("Add files here...", (byte)0x00, 400);

	// Color fields

	public final ColorOption backgroundColor;
	/**
	 * The colors down to inactiveCheckedSelectionHoverBorderColor have no initializer; as final fields, each must be assigned exactly once in
	 * the constructor or the class will not compile.
	 */
	public final ColorOption headerColor;
	public final ColorOption headerTextColor;
	public final ColorOption panelColor;
	public final ColorOption panelBorderColor;
	public final ColorOption dialogColor;
	public final ColorOption dialogBorderColor;
	public final ColorOption statusPaneColor;
	public final ColorOption textColor;
	public final ColorOption selectedTextColor;
	public final ColorOption checkedItemTextColor;
	public final ColorOption auxiliaryTextColor;
	public final ColorOption hyperlinkColor;
	public final ColorOption selectionColor;
	public final ColorOption selectionBorderColor;
	public final ColorOption inactiveSelectionColor;
	public final ColorOption inactiveSelectionBorderColor;
	public final ColorOption hoverColor;
	public final ColorOption hoverBorderColor;
	public final ColorOption selectionHoverColor;
	public final ColorOption selectionHoverBorderColor;
	public final ColorOption checkedItemColor;
	public final ColorOption checkedItemBorderColor;
	public final ColorOption inactiveCheckedItemColor;
	public final ColorOption inactiveCheckedItemBorderColor;
	public final ColorOption checkedSelectionColor;
	public final ColorOption checkedSelectionBorderColor;
	public final ColorOption inactiveCheckedSelectionColor;
	public final ColorOption inactiveCheckedSelectionBorderColor;
	public final ColorOption checkedHoverColor;
	public final ColorOption checkedHoverBorderColor;
	public final ColorOption inactiveCheckedHoverColor;
	public final ColorOption inactiveCheckedHoverBorderColor;
	public final ColorOption checkedSelectionHoverColor;
	public final ColorOption checkedSelectionHoverBorderColor;
	public final ColorOption inactiveCheckedSelectionHoverColor;
	public final ColorOption inactiveCheckedSelectionHoverBorderColor;
	/**
	 * Colors 38 to 45 are set inline, so they are already assigned while the constructor body
	 * runs.
	 */
	public final ColorOption informationBarMessageColor = new ColorOption(0xA3FFA8);
	public final ColorOption informationBarErrorColor = new ColorOption(0xF14B54);
	public final ColorOption informationBarWarningColor = new ColorOption(0xFDE2A6);
	public final ColorOption qualityMeterBackgroundColor = new ColorOption(0xFFFFFF);
	public final ColorOption qualityMeterBorderColor = new ColorOption(0x154575);
	public final ColorOption qualityMeterHighQualityColor = new ColorOption(0x5BC529);
	public final ColorOption qualityMeterLowQualityColor = new ColorOption(0xECECEC);
	public final ColorOption qualityMeterAcceptableQualityColor = new ColorOption(0xFFC600);

	// Thumbnail image fields
	public final ColumnSetting paneFont = new ColumnSetting("", 6, 256);
	public final ColumnSetting titleFont = new ColumnSetting("", 6, 256);

	/**
	 * If folderTileSize holds 66, the tile cap in getThumbnailSize is 52, equal to the 52 given to
	 * FolderPaneTileThumbnail in the constructor.
	 */
	public final IntOption folderThumbnailSize = new IntOption(210, 100, 600, false, false);
	public final IntOption folderTileSize = new IntOption(66, 66, 400, false, false);
	public final ColumnSetting folderItemTemplate = new ColumnSetting("<p>[FileName]</p><p style=\"color: #555555\">[FileType] [FileSize]</p>", 0, 1000);

	/**
	 * uploadTileSize caps the upload pane tile thumbnail in the same way.
	 */
	public final IntOption uploadThumbnailSize = new IntOption(210, 100, 600, false, false);
	public final IntOption uploadTileSize = new IntOption(66, 66, 400, false, false);
	public final ColumnSetting uploadItemTemplate = new ColumnSetting("<p>[FileName]</p><p style=\"color: #555555\">[FileType] [FileSize]</p>", 0, 1000);

	public final PageOptions pageSettings = new PageOptions();

	/**
	 * LinkedHashMap keeps entries in the order keys were first put, so iteration follows that
	 * order.
	 */
	public final LinkedHashMap fileMap = new LinkedHashMap();

	/**
	 * A cached pool creates threads on demand and reuses idle ones with no fixed upper count; its
	 * threads come from DaemonThreadFactory.
	 */
	public final ExecutorService executor = Executors.newCachedThreadPool(new DaemonThreadFactory());

	public final PanelHost changeNotifier = new PanelHost();
	/**
	 * Assigned at the end of the constructor, after every option, color and thumbnail size is in
	 * place.
	 */
	public final ButtonRegistry componentSettings;
	public final DownloadQueue iconCache;
	/**
	 * logger and taskQueue are assigned at the top of the constructor, so field initializers that
	 * received this earlier saw them as null.
	 */
	public final MessageLogger logger;
	public final TaskScheduler taskQueue;
	// The threading functions' name for the same scheduler (set with it in the constructor).
	public final TaskScheduler taskScheduler;

	public String lastError;

	/**
	 * Created during field initialization with this, before the constructor body runs, so its
	 * constructor must not rely on logger, taskQueue, colors 1 to 37 or the button objects.
	 */
	public final ViewContext viewContext = new ViewContext(this);


	// The names under which Uploader and the other 001 callers read these settings (same objects).
	public final IntOption chunkSize = maxTotalSize;
	public final ColumnSetting licenseKey = pathLabel;
	public final ThumbnailLicensing licenseFeatures = imageEditor;
	public final ColumnSetting cookie = referer;
	public final ColumnSetting documentCookie = cookieValue;
	public final ColumnSetting userAgent = productName;
	public final IntOption connectionTimeout = timeout;
	public final IntOption autoRecoveryMaxAttemptCount = maxRetries;
	public final EncodingOption charset = encoding;
	public final ColumnSetting metadataValueSeparator = separator;
	public final EnumParser paneLayout = leftPaneLayout;
	public final EnumParser folderPaneViewMode = folderPaneView;
	public final EnumParser uploadPaneViewMode = uploadPaneView;
	public final EnumParser folderViewMode = folderPaneView;
	public final EnumParser uploadViewMode = uploadPaneView;
	public final EnumParser mode = folderProcessingMode;
	public final EnumParser previewQuality = resampleQuality;
	public final EnumMap columnHeaders = columnSettings;
	public final EnumParser openFileDialog = fileDialogMode;
	public final MaskSetting deniedFileMask = excludeMask;
	public final ColumnSetting imageEditorCancelButtonText = cancelButton;
	public final ColumnSetting imageEditorCancelCropButtonText = cancelCropButton;
	public final ColumnSetting imageEditorCropButtonText = cropButton;
	public final ColumnSetting imageEditorRotateButtonText = rotateButton;
	public final ColumnSetting imageEditorSaveButtonText = saveAndCloseButton;
	public final ColumnSetting imageEditorDescriptionHintText = descriptionHint;
	public final ColumnSetting descriptionEditorSaveButtonText = saveButton;
	public final ColumnSetting descriptionEditorCancelHyperlinkText = cancelText;
	public final ColumnSetting descriptionEditorOrEscLabelText = escHint;
	public final ColumnSetting uploadProgressDialogReconnectionText = reconnectingMessage;
	public final ColumnSetting uploadProgressDialogTitleText = uploadingMessage;
	public final ColumnSetting uploadProgressDialogInfoText = filesUploadedMessage;
	public final ColumnSetting uploadProgressDialogPreparingText = preparingMessage;
	public final ColumnSetting uploadProgressDialogEstimationText = remainingTimeMessage;
	public final ColumnSetting uploadProgressDialogCancelUploadButtonText = cancelUploadButton;
	public final ColumnSetting uploadProgressDialogHideButtonText = hideButton;
	public final ColumnSetting addFilesProgressDialogCancelButtonText = cancelAddingButton;
	public final ColumnSetting addFilesProgressDialogTitleText = addingFilesMessage;
	public final ColumnSetting addFilesProgressDialogCurrentFileText = processingFileMessage;
	public final ColumnSetting addFilesProgressDialogTotalFilesText = processedCountMessage;
	public final ColumnSetting addFilesProgressDialogWaitText = pleaseWaitMessage;
	public final ColumnSetting pasteMenuText = pasteMenuItem;
	public final ColumnSetting navigateToFolderMenuText = navigateMenuItem;
	public final ColumnSetting addFilesMenuText = addFilesMenuItem;
	public final ColumnSetting addFolderMenuText = addFolderMenuItem;
	public final ColumnSetting openMenuText = openMenuItem;
	public final ColumnSetting editMenuText = editImageMenuItem;
	public final ColumnSetting editDescriptionMenuText = editDescriptionMenuItem;
	public final ColumnSetting checkMenuText = checkMenuItem;
	public final ColumnSetting uncheckMenuText = uncheckMenuItem;
	public final ColumnSetting checkAllMenuText = checkAllMenuItem;
	public final ColumnSetting uncheckAllMenuText = uncheckAllMenuItem;
	public final ColumnSetting removeMenuText = removeMenuItem;
	public final ColumnSetting removeAllMenuText = removeAllMenuItem;
	public final ColumnSetting thumbnailsViewMenuText = thumbnailsViewLabel;
	public final ColumnSetting detailsViewMenuText = detailsViewLabel;
	public final ColumnSetting tilesViewMenuText = tilesViewLabel;
	public final ColumnSetting listViewMenuText = listViewLabel;
	public final ColumnSetting arrangeByMenuText = sortByLabel;
	public final ColumnSetting arrangeByNameMenuText = nameSortLabel;
	public final ColumnSetting arrangeBySizeMenuText = sizeSortLabel;
	public final ColumnSetting arrangeByTypeMenuText = typeSortLabel;
	public final ColumnSetting arrangeByModifiedMenuText = dateSortLabel;
	public final ColumnSetting arrangeByDimensionsMenuText = dimensionsSortLabel;
	public final ColumnSetting authenticationDialogText = authHostMessage;
	public final ColumnSetting authenticationDialogRealmText = realmLabel;
	public final ColumnSetting authenticationDialogLoginText = loginLabel;
	public final ColumnSetting authenticationDialogPasswordText = passwordLabel;
	public final ColumnSetting authenticationDialogOkButtonText = okButton;
	public final ColumnSetting authenticationDialogCancelButtonText = cancelAuthButton;
	public final ColumnSetting maxFileSizeExceededMessage = fileTooLargeMessage;
	public final ColumnSetting fileSizeTooSmallMessage = fileTooSmallMessage;
	public final ColumnSetting cmykImagesNotAllowedMessage = cmykNotAllowedMessage;
	public final ColumnSetting dimensionsTooLargeMessage = imageTooLargeMessage;
	public final ColumnSetting dimensionsTooSmallMessage = imageTooSmallMessage;
	public final ColumnSetting maxTotalFileSizeExceededMessage = totalSizeExceededMessage;
	public final ColumnSetting maxFileCountExceededMessage = fileCountExceededMessage;
	public final ColumnSetting uploadCompletedMessage = uploadCompleteMessage;
	public final ColumnSetting unexpectedErrorMessage = generalErrorMessage;
	public final ColumnSetting noResponseFromServerMessage = noResponseMessage;
	public final ColumnSetting serverNotFoundMessage = proxyNotFoundMessage;
	public final ColumnSetting treePaneTitleText = foldersLabel;
	public final ColumnSetting folderPaneFilterHintText = searchLabel;
	public final ColumnSetting statusPaneProgressBarText = uploadingProgressMessage;
	public final ColumnSetting statusPaneClearAllHyperlinkText = clearAllLabel;
	public final ColumnSetting loadingFolderContentText = loadingContentMessage;
	public final ColumnSetting cancelUploadButtonText = cancelButtonText;
	public final ColumnSetting pasteFileNameTemplate = pasteNameTemplate;
	public final ColumnSetting deleteFilesDialogTitleText = deleteFileMenuItem;
	public final ColumnSetting deleteFilesDialogMessage = deleteConfirmMessage;
	public final ColumnSetting deletingFilesErrorMessage = deleteFailedMessage;
	public final ColumnSetting uploadButtonText = uploadButton;
	public final ColumnSetting kilobytesText = kbUnit;
	public final ColumnSetting megabytesText = mbUnit;
	public final ColumnSetting unixHomeDirectoryText = homeFolderLabel;
	public final ColumnSetting unixFileSystemRootText = filesystemLabel;
	public final ColumnSetting additionalFormName = emptyLabel;
	public final IntOption folderPaneTileWidth = folderThumbnailSize;
	public final IntOption folderPaneTileHeight = folderTileSize;
	public final ColumnSetting folderPaneTileTemplate = folderItemTemplate;
	public final IntOption uploadPaneTileWidth = uploadThumbnailSize;
	public final IntOption uploadPaneTileHeight = uploadTileSize;
	public final ColumnSetting uploadPaneTileTemplate = uploadItemTemplate;
	public final IntOption qualityMeterHeight = quality;
	public final DoubleOption imageEditorCropRatio = scale;
	public final BoolOption imageEditorEnableCrop = enableCrop;
	// the quality meter formats as the color strip reads them: the parsed list
	public final SizeOptionList sizeOptions = new SizeOptionList(qualityMeterFormats);
	public final IntOption maxUploadAttempts = maxRetries;
	public final ColumnSetting defaultFontName = paneFont;
	public final ColumnSetting headerFontName = titleFont;
	public final ColumnSetting confirmTitle = deleteConfirmMessage;
	public final ColumnSetting confirmMessage = deleteFileMenuItem;
	public final BoolOption waitForResume = enableResumeUploadCallback;
	// The upload's URL checks of the licence (HTTPS, cloud storage), under the names RequestManager calls.
	public final ThumbnailLicensing urlRegistry = imageEditor;
	public final PostFieldSettings fields = services;
	public final ColumnSetting menuViewThumbnailsText = thumbnailsViewLabel;
	public final ColumnSetting menuViewTilesText = tilesViewLabel;
	public final ColumnSetting menuViewListText = listViewLabel;
	public final ColumnSetting menuViewDetailsText = detailsViewLabel;
	public final ColumnSetting menuAddFilesText = addFilesMenuItem;
	public final ColumnSetting menuAddFoldersText = addFolderMenuItem;
	public final ColumnSetting menuOpenContainingFolderText = navigateMenuItem;
	public final ColumnSetting menuPasteText = pasteMenuItem;
	public final ColumnSetting menuOpenText = openMenuItem;
	public final ColumnSetting menuEditText = editImageMenuItem;
	public final ColumnSetting menuEditDescriptionText = editDescriptionMenuItem;
	public final ColumnSetting menuArrangeByText = sortByLabel;
	public final ColumnSetting menuCheckAllText = checkAllMenuItem;
	public final ColumnSetting menuRemoveAllText = removeAllMenuItem;
	public final ColumnSetting menuUncheckAllText = uncheckAllMenuItem;
	public final ColumnSetting menuSortByNameText = nameSortLabel;
	public final ColumnSetting menuSortBySizeText = sizeSortLabel;
	public final ColumnSetting menuSortByTypeText = typeSortLabel;
	public final ColumnSetting menuSortByModifiedText = dateSortLabel;
	public final ColumnSetting menuSortByDimensionsText = dimensionsSortLabel;
	public final ColumnSetting menuCheckText = checkMenuItem;
	public final ColumnSetting menuUncheckText = uncheckMenuItem;
	public final ColumnSetting menuRemoveText = removeMenuItem;
	public final ColumnSetting maxFileCountMessage = fileCountExceededMessage;
	public final ColumnSetting fileTooBigMessage = fileTooLargeMessage;
	public final ColumnSetting imageIsCmykMessage = cmykNotAllowedMessage;
	public final ColumnSetting maxTotalFileSizeMessage = totalSizeExceededMessage;
	public final ColumnSetting uploadSuccessMessage = uploadCompleteMessage;
	public final ColumnSetting genericErrorMessage = generalErrorMessage;
	public final ColumnSetting rotateButtonText = rotateButton;
	public final ColumnSetting saveButtonText = saveAndCloseButton;
	public final ColumnSetting cropButtonText = cropButton;
	public final ColumnSetting cancelCropButtonText = cancelCropButton;
	public final IntOption cropMinSize = imageEditorCropMinSize;
	public final CropRatioOption cropRatio = new CropRatioOption(imageEditorCropRatio);
	public final IntOption maxCommentLength = descriptionEditorMaxTextLength;
	public final ColumnSetting commentHintText = descriptionHint;
	// The names that the image editor and the progress panel read (same objects).
	public final PanelHost settingsListeners = changeNotifier;
	public final BoolOption showComment = enableDescriptionEditor;
	public final BoolOption allowCrop = imageEditorEnableCrop;
	public final IntOption maxNameLength = descriptionEditorMaxTextLength;
	public final ColorRef panelBackground = new ColorRef(this, c -> c.panelColor);
	public final ColorRef editorBackground = new ColorRef(this, c -> c.backgroundColor);
	public final ColorRef secondaryTextColor = new ColorRef(this, c -> c.auxiliaryTextColor);
	public final ColorRef hintTextColor = secondaryTextColor;
	public final ColorRef previewBackground = new ColorRef(this, c -> c.backgroundColor);
	public final ColorRef previewPlaceholderFill = panelBackground;
	// FolderItem's and ResizableSplitPane's names: the view hub, and the folder tree's checks and events.
	public final ViewContext viewRefresher = viewContext;
	// ThumbnailLicensing's switch for the cloud upload check by field names; it stays on (licence check).
	public final BoolOption s3FieldCheck = new BoolOption(true);
	public final IntOption folderTileWidth = folderThumbnailSize;
	public final IntOption folderTileHeight = folderTileSize;
	public final IntOption uploadTileWidth = uploadThumbnailSize;
	public final IntOption uploadTileHeight = uploadTileSize;
	public final ColumnSetting folderTileTemplate = folderItemTemplate;
	public final ColumnSetting uploadTileTemplate = uploadItemTemplate;
	public final ColorOption sizeFitsColor = qualityMeterHighQualityColor;
	public final ColorOption sizeScalableColor = qualityMeterAcceptableQualityColor;
	public final ColorOption sizeTooSmallColor = qualityMeterLowQualityColor;
	public final IntOption stripItemHeight = quality;
	public final ColorOption stripBackgroundColor = qualityMeterBackgroundColor;
	public final ColorOption stripBorderColor = qualityMeterBorderColor;
	public final ColumnSetting loadingText = loadingContentMessage;
	public final ColumnSetting timeRemainingText = remainingTimeMessage;
	public final ColumnSetting filterHintText = searchLabel;
	public final ColumnSetting clearAllText = clearAllLabel;
	// The converter list that the page script fills (AddConverter, setConverter*), the hub, and the
	// pool that restores the last visited folder.
	public final PageOptions converters = pageSettings;
	// the names the upload code reads (upload/*)
	public final EnumParser progressMode = progressBytesMode;
	public final EnumParser packagingMode = progressBytesMode;
	public final PostFieldSettings postFields = services;
	public final ColumnSetting primaryCookies = referer;
	public final IntOption packageLimit = filesPerPackage;
	public final EnumParser folderMode = folderProcessingMode;
	public final ColumnSetting exifTags = extractExif;
	public final ColumnSetting iptcTags = extractIptc;
	public final BoolOption deleteUploadedFiles = enableOriginalFilesDeletion;
	public final ColumnSetting errorCode2Message = proxyNotFoundMessage;
	public final ColumnSetting errorCode4Message = serverErrorMessage;
	public final ColumnSetting errorCode9Message = uploadCancelledMessage;
	public final IntOption retryCount = autoRecoveryMaxAttemptCount;
	public final IntOption retryDelay = autoRecoveryTimeout;
	public final BoolOption sendTestRequest = enableHeadRequest;
	public final BoolOption autoContinue = enableInstantUpload;
	public final BoolOption uploadRemainingFiles = enableInstantUpload;
	public final ViewContext mainWindow = viewContext;
	// FileSelectionState's name for the view hub
	public final ViewContext components = viewContext;
	// the charset the EXIF and IPTC text values are read in
	public final ColumnSetting metadataCharset = new ColumnSetting("utf-8", 0, 50);
	public final DownloadQueue buttonImages;

	public final int getThreadCount(boolean parsed) {
		return getParallelUploadCount(parsed);
	}

	public final ViewContext host = viewContext;
	// Page settings (the applet parameters of the same names); the second name of each is the one its
	// reader uses.
	public final BoolOption enableRotation = enableRotate;
	public final BoolOption allowRotate = enableRotation;
	public final BoolOption enableAutoRotation = new BoolOption(true); // on, as 002 ImageItem.autoRotate
	public final BoolOption autoRotate = enableAutoRotation;
	public final BoolOption enableCmyk = new BoolOption(true);
	public final BoolOption allowCmyk = enableCmyk;
	public final BoolOption enableContextMenu = new BoolOption(true);
	public final BoolOption allowContextMenu = enableContextMenu;
	public final BoolOption enableFileNameTooltip = new BoolOption(true);
	public final BoolOption showFileNameTooltips = enableFileNameTooltip;
	public final BoolOption enableCheckByClick = new BoolOption(false);
	public final BoolOption checkBoxSelectionMode = enableCheckByClick;
	public final BoolOption enableFileViewer = new BoolOption(true);
	public final BoolOption openItemsEnabled = enableFileViewer;
	public final BoolOption showFileNameInThumbnailsView = new BoolOption(true);
	public final BoolOption showThumbnailText = showFileNameInThumbnailsView;
	public final BoolOption enableDisproportionalExifThumbnails = new BoolOption(false);
	public final BoolOption showAllowedItemsOnly = new BoolOption(false);
	public final BoolOption rememberLastVisitedFolder = new BoolOption(true);
	public final BoolOption enableRemoveIcon = new BoolOption(true);
	public final BoolOption enableStatusPane = new BoolOption(true);
	public final BoolOption enableDragAndDrop = new BoolOption(true);
	public final BoolOption enableUploadProgress = new BoolOption(true);
	public final BoolOption enableUploadPane = new BoolOption(true);
	// The names the upload list's progress row reads: whether a click on it folds the list away, and whether
	// in one-pane layout it shows its own bar during the upload (the status view opens on a click).
	public final BoolOption progressCollapsible = new BoolOption(true);
	public final BoolOption progressBarEnabled = new BoolOption(true);
	// The time estimate: in mode 0 it follows the whole upload, in mode 1 it is taken from the first tenth.
	public final IntOption estimateMode = new IntOption(0, 0, 1, true, true);
	public final ProgressRatio uploadProgress = new ProgressRatio();
	// The names the credentials dialog reads (same objects).
	public final PanelHost localizationListeners = changeNotifier;
	public final ColumnSetting credentialsMessageText = authHostMessage;
	public final ColumnSetting credentialsDescriptionLabelText = realmLabel;
	public final ColumnSetting credentialsUserNameLabelText = loginLabel;
	public final ColumnSetting credentialsPasswordLabelText = passwordLabel;
	public final ColumnSetting credentialsOkButtonText = okButton;
	public final ColumnSetting credentialsCancelButtonText = cancelAuthButton;

	public com.lannefen.uploader.core.UploadController uploadController;

	public void setController(com.lannefen.uploader.core.UploadController controller) {
		this.uploadController = controller;
	}

	public com.lannefen.uploader.core.UploadController getUploadController() {
		return uploadController;
	}
	// The names that UploaderPanel reads (same objects): the licence features as its options, this context
	// (getKey: the licence key) as its state, the image editor switch, the instant upload as the upload that
	// runs in the background, the upload pane switch as the fixed layout, the panel border color.
	public final ThumbnailLicensing options = imageEditor;
	public final UploaderContext state = this;
	public final BoolOption propertyEditorEnabled = enableImageEditor;
	public final ColorOption borderColor;
	// The resize grip's guide lines, drawn in the hyperlink colour over the selection-coloured grid.
	public final ColorOption lineColor;
	public final MessageLogger log;
	public String controlId;
	// The names that the list views and the list panes read (same objects): the hub as
	// their ui, controller and view, the button images as the skin, the colors as Color values (ColorRef);
	// item border colors pair as outer = border color, inner = fill color of the same state.
	public final ViewContext ui = viewContext;
	public final ViewContext controller = viewContext;
	public final ViewContext view = viewContext;
	public final EnumParser flatViewModeSetting = folderPaneView;
	public final EnumParser listViewModeSetting = uploadPaneView;
	public final BoolOption imageEditorEnabled = enableImageEditor;
	public final BoolOption descriptionEditorEnabled = enableDescriptionEditor;
	public final BoolOption progressEnabled = enableUploadProgress;
	public final PanelHost propertyListeners = changeNotifier;
	public final ThumbnailLicensing uploadLimits = imageEditor;
	public final ViewContext uploadStatus = viewContext;
	// The list views' further names: the hub as the description editor (its popup) and as the view mode (check
	// boxes in the folder panes, the removal button as set), the fixed layout as the full view of the splitter.
	// Single selection and item highlighting have no page setting: the views select many items and highlight
	// the checked ones.
	public final ViewContext descriptionEditor = viewContext;
	public final ViewContext viewMode = viewContext;
	public final BoolOption singleSelection = new BoolOption(false);
	public final BoolOption singleSelectionOption = singleSelection;
	public final BoolOption highlightItems = new BoolOption(true);
	public final BoolOption fullView = enableUploadPane;
	// the file chooser's names: the file dialog mode as its look and feel, the file mask as its filter
	public final EnumParser lookAndFeel = fileDialogMode;
	public final MaskSetting fileFilter = fileMask;
	// The folder pane header's names: its labels in the text color; with "show allowed items only" on, the
	// total count is the link (the allowed count otherwise); the prefix shown while the pane has no folder has
	// no page setting and stays empty.
	public final ColorRef labelColor = new ColorRef(this, c -> c.textColor);
	public final ColumnSetting folderPaneCountPrefix = new ColumnSetting("", 0, 512);
	// The upload button turns into the cancel button while an upload runs (CancelUploadButton); the cancel
	// text with a disabled cancel button has no page setting.
	public final BoolOption cancelButtonDisabled = new BoolOption(false);
	public final BoolOption uploadSettings = enableInstantUpload;
	public final BoolOption cancelTextEnabled = new BoolOption(false);
	public final ButtonRegistry skin;
	// the button images still queued are fetched once the panes are laid out
	public final ButtonRegistry guiSetup;
	public final ColorOption markerColor;
	public final ColorOption highlightColor;
	public final ColorRef itemBackgroundColor = new ColorRef(this, c -> c.backgroundColor);
	public final ColorRef selectedItemColor = new ColorRef(this, c -> c.selectedTextColor);
	public final ColorRef hoverItemColor = new ColorRef(this, c -> c.checkedItemTextColor);
	public final ColorRef itemTextColor = new ColorRef(this, c -> c.textColor);
	public final ColorRef selectedFocusBorderOuterColor = new ColorRef(this, c -> c.selectionBorderColor);
	public final ColorRef selectedFocusBorderInnerColor = new ColorRef(this, c -> c.selectionColor);
	public final ColorRef selectedBorderOuterColor = new ColorRef(this, c -> c.inactiveSelectionBorderColor);
	public final ColorRef selectedBorderInnerColor = new ColorRef(this, c -> c.inactiveSelectionColor);
	public final ColorRef hoverBorderOuterColor = new ColorRef(this, c -> c.hoverBorderColor);
	public final ColorRef hoverBorderInnerColor = new ColorRef(this, c -> c.hoverColor);
	public final ColorRef hoverSelectedBorderOuterColor = new ColorRef(this, c -> c.selectionHoverBorderColor);
	public final ColorRef hoverSelectedBorderInnerColor = new ColorRef(this, c -> c.selectionHoverColor);
	public final ColorRef focusedIdleBorderOuterColor = new ColorRef(this, c -> c.checkedItemBorderColor);
	public final ColorRef focusedIdleBorderInnerColor = new ColorRef(this, c -> c.checkedItemColor);
	public final ColorRef idleBorderOuterColor = new ColorRef(this, c -> c.inactiveCheckedItemBorderColor);
	public final ColorRef idleBorderInnerColor = new ColorRef(this, c -> c.inactiveCheckedItemColor);
	public final ColorRef focusedSelectedAltBorderOuterColor = new ColorRef(this, c -> c.checkedSelectionBorderColor);
	public final ColorRef focusedSelectedAltBorderInnerColor = new ColorRef(this, c -> c.checkedSelectionColor);
	public final ColorRef selectedAltBorderOuterColor = new ColorRef(this, c -> c.inactiveCheckedSelectionBorderColor);
	public final ColorRef selectedAltBorderInnerColor = new ColorRef(this, c -> c.inactiveCheckedSelectionColor);
	public final ColorRef focusedHoverAltBorderOuterColor = new ColorRef(this, c -> c.checkedHoverBorderColor);
	public final ColorRef focusedHoverAltBorderInnerColor = new ColorRef(this, c -> c.checkedHoverColor);
	public final ColorRef hoverAltBorderOuterColor = new ColorRef(this, c -> c.inactiveCheckedHoverBorderColor);
	public final ColorRef hoverAltBorderInnerColor = new ColorRef(this, c -> c.inactiveCheckedHoverColor);
	public final ColorRef focusedHoverSelectedBorderOuterColor = new ColorRef(this, c -> c.checkedSelectionHoverBorderColor);
	public final ColorRef focusedHoverSelectedBorderInnerColor = new ColorRef(this, c -> c.checkedSelectionHoverColor);
	public final ColorRef hoverSelectedAltBorderOuterColor = new ColorRef(this, c -> c.inactiveCheckedSelectionHoverBorderColor);
	public final ColorRef hoverSelectedAltBorderInnerColor = new ColorRef(this, c -> c.inactiveCheckedSelectionHoverColor);
	public final ColorRef paneBackgroundColor = new ColorRef(this, c -> c.backgroundColor);
	public final ColorRef messageColor = new ColorRef(this, c -> c.auxiliaryTextColor);
	public final ColorRef headerColors = new ColorRef(this, c -> c.headerColor);
	public final ColorRef headerGradient = headerColors;
	public final ColorRef footerGradient = new ColorRef(this, c -> c.statusPaneColor);

	public UploaderContext() {
		logger = new MessageLogger(this);

		taskQueue = new TaskScheduler();
		taskScheduler = taskQueue;

		backgroundColor = new ColorOption(0xFFFFFF);
		panelColor = new ColorOption(0xF5F5F5);
		panelBorderColor = new ColorOption(0xAAAAAA);
		dialogColor = new ColorOption(0xE7F7FF);
		dialogBorderColor = new ColorOption(0x98B6CA);

		// headerColor and statusPaneColor take two-color arrays; the others take a single value.
		headerColor = new ColorOption(new int[] {0xF2F6FB, 0xC4DEFB});
		statusPaneColor = new ColorOption(new int[] {0xF7F7F7, 0xEFEFEF});

		textColor = new ColorOption(0);
		auxiliaryTextColor = new ColorOption(0x8B8B8B);
		headerTextColor = new ColorOption(0x1A64A8);

		hyperlinkColor = new ColorOption(0x66CC);
		// selectedTextColor, and later checkedItemTextColor, take textColor's first color as read at this point; textColor must
		// be assigned before them, or the read of a blank final will not compile.
		selectedTextColor = new ColorOption(textColor.getColor(0));
		selectionColor = new ColorOption(0xE5F3FF);
		selectionBorderColor = new ColorOption(0xBACFE3);

		inactiveSelectionColor = new ColorOption(0xE5F3FF);
		inactiveSelectionBorderColor = new ColorOption(0xBACFE3);
		hoverColor = new ColorOption(0xEDF7FF);
		hoverBorderColor = new ColorOption(0xD4EAFC);
		selectionHoverColor = new ColorOption(0xCCE8FF);
		selectionHoverBorderColor = new ColorOption(0x3982CC);

		checkedItemTextColor = new ColorOption(textColor.getColor(0));
		checkedItemColor = new ColorOption(0xCCE8FF);
		checkedItemBorderColor = new ColorOption(0x8AB3DC);

		inactiveCheckedItemColor = new ColorOption(0xCCE8FF);
		inactiveCheckedItemBorderColor = new ColorOption(0x8AB3DC);
		checkedSelectionColor = new ColorOption(0xCCE8FF);
		checkedSelectionBorderColor = new ColorOption(0x3982CC);
		inactiveCheckedSelectionColor = new ColorOption(0xCCE8FF);
		inactiveCheckedSelectionBorderColor = new ColorOption(0x8AB3DC);
		checkedHoverColor = new ColorOption(0xCCE8FF);
		checkedHoverBorderColor = new ColorOption(0x3982CC);
		inactiveCheckedHoverColor = new ColorOption(0xCCE8FF);
		inactiveCheckedHoverBorderColor = new ColorOption(0x3982CC);
		checkedSelectionHoverColor = new ColorOption(0xCCE8FF);
		checkedSelectionHoverBorderColor = new ColorOption(0x3982CC);
		inactiveCheckedSelectionHoverColor = new ColorOption(0xCCE8FF);
		inactiveCheckedSelectionHoverBorderColor = new ColorOption(0x3982CC);

		// Both pane thumbnail kinds get the same settings, and both tile kinds likewise, so the
		// two panes start alike.
		thumbnailSizes.put(IconType.FolderPaneThumbnail, new IntOption(96, 65, 255, true, true));
		thumbnailSizes.put(IconType.UploadPaneThumbnail, new IntOption(96, 65, 255, true, true));
		thumbnailSizes.put(IconType.FolderPaneTileThumbnail, new IntOption(52, 20, 400, true, true));
		thumbnailSizes.put(IconType.UploadPaneTileThumbnail, new IntOption(52, 20, 400, true, true));
		thumbnailSizes.put(IconType.ListIcon, new IntOption(32, 32, 32, false, false));

		thumbnailSizes.put(IconType.ExtraThumbnail, new IntOption(1, 1000, 1000, false, false));

		// Only the Name header gets 1 as its second argument; the other five headers get 0.
		columnSettings.put(FileColumn.Name, new ColumnSetting("Name", 1, 128));

		columnSettings.put(FileColumn.Info, new ColumnSetting("Info", 0, 128));
		columnSettings.put(FileColumn.Size, new ColumnSetting("Size", 0, 128));
		columnSettings.put(FileColumn.Type, new ColumnSetting("Type", 0, 128));
		columnSettings.put(FileColumn.Modified, new ColumnSetting("Date modified", 0, 128));
		columnSettings.put(FileColumn.Dimensions, new ColumnSetting("Dimensions", 0, 128));

		// Built last so that anything these constructors read back from this context, such as
		// options, colors or the logger, is already assigned.
		this.iconCache = new DownloadQueue(this);
		this.buttonImages = iconCache;
		this.componentSettings = new ButtonRegistry(this);
		// MaxFileCount is the file count limit (0: no limit), set and read as such.
		maxFileCount = fileCountLimit;
		borderColor = panelBorderColor;
		lineColor = hyperlinkColor;
		log = logger;
		skin = componentSettings;
		guiSetup = componentSettings;
		markerColor = selectionColor;
		highlightColor = selectionColor;
	}

	/**
	 * Writes newValue, as text, into the thumbnail size option stored for id; parsing and range
	 * handling are left to IntOption.setValue.
	 */
	public final void setPaneTitle(IconType id, String newValue) {
		((IntOption)thumbnailSizes.get(id)).setValue(newValue);
	}

	// Tile thumbnails are capped to the tile size minus a 14 pixel margin
	public final int getThumbnailSize(IconType id) {
		if (id == null) {
			return 0;
		}

		// Example: with folderTileSize at 100 the cap is 86, so a stored 96 returns 86 while a
		// stored 80 returns 80. Non-tile ids skip both checks and return the stored value.
		if (id == IconType.FolderPaneTileThumbnail
				&& ((IntOption)thumbnailSizes.get(id)).getValue() > folderTileSize.getValue() - 14) {
			return folderTileSize.getValue() - 14;
		}
		if (id == IconType.UploadPaneTileThumbnail
				&& ((IntOption)thumbnailSizes.get(id)).getValue() > uploadTileSize.getValue() - 14) {
			return uploadTileSize.getValue() - 14;
		}

		return ((IntOption)thumbnailSizes.get(id)).getValue();
	}

	// Only the first assigned tree is kept
	public final void setRootFolder(FileTree tree) {
		// A null argument leaves the field null, so a later call can still assign a tree.
		if (rootFolder == null) {
			rootFolder = tree;
		}
	}

	public final String getKey() {
		return licenseKey.getText();
	}

	// An uploaded file was deleted; after RemoveAllFiles the processed paths are forgotten.
	public final void deleteFile(File item) {
		markFileUploaded(item);
	}

	public final void refresh() {
		clearProcessedFiles();
	}

	public final FileTree getRootFolder() {
		return rootFolder;
	}

	public final void clearProcessedFiles() {
		// Resets the tree and then forgets every processed path; throws NullPointerException when
		// no tree has been set.
		rootFolder.clear();
		processedFiles.clear();
	}

	public final void markFileUploaded(File item) {
		// Acts only on a path listed as processed. It removes the path and lowers the Uploaded
		// counter of the parent folder's node by one, which adjustCounter clamps at zero. The item
		// must have a parent directory, since getParentFile is dereferenced.
		if (processedFiles.contains(item.getAbsolutePath())) {
			processedFiles.remove(item.getAbsolutePath());

			FileNode parent = rootFolder.getNode(item.getParentFile().getAbsolutePath());
			if (parent != null) {
				parent.addCounter(NodeState.Uploaded, -1);
			}
		}
	}

	public final boolean isFileAllowed(File item) {
		// Looks up the node for the item's own path. Returns true only when that node exists,
		// isAllowed fails and isQueued holds. For example, a loaded folder with Allowed 3 and
		// Queued 3 whose children all match gives true.
		FileNode parent = rootFolder.getNode(item.getAbsolutePath());
		if (parent != null) {
			if (!parent.isAllowed() && parent.isQueued()) {
				return true;
			}
		}

		return false;
	}

	public final boolean isQueued(File item) {
		return isFileAllowed(item);
	}

	public final boolean isExcluded(File item) {
		return isFileUploaded(item);
	}

	public final FileTree getFolderEvents() {
		return getRootFolder();
	}

	public final boolean isFileUploaded(File item) {
		// Returns the node's isAllowed result, or false for a path the tree does not know;
		// getNode gets the item's own path, not its parent's.
		FileNode parent = rootFolder.getNode(item.getAbsolutePath());
		if (parent != null) {
			return parent.isAllowed();
		}

		return false;
	}

	public final int getThumbnailHeight() {
		// Integer division: a height of 301 gives 150.
		return viewContext.uploader.getHeight() / 2;
	}

	public final void setBaseUrl(URL baseUrl) {
		this.baseUrl = baseUrl;
	}

	public final URL getBaseUrl() {
		return baseUrl;
	}

	public final String getCookiesForRequest() {
		String cookies;
		String lb, rb;

		// A non-empty referer wins over cookieValue; the bracket pair only marks in the log which
		// of the two was used, square brackets for referer and angle brackets for cookieValue.
		if (!CommonUtils.isNullOrEmpty(referer.getValue())) {
			cookies = referer.getValue();
			lb = "[";
			rb = "]";
		} else {
			cookies = cookieValue.getValue();
			lb = "<";
			rb = ">";
		}

		// Returns the chosen value even when it is empty or null; only the log line differs.
		logger.log(CommonUtils.isNullOrEmpty(cookies) ? "no cookies to send." : "request cookies: " + lb + cookies + rb);

		return cookies;
	}

	public final boolean isCookiesSet() {
		return cookiesSet;
	}

	public final void setCookies(String cookies) {
		// The flag is raised for any value, including empty text, so isCookiesSet reports that a
		// call happened, not that content exists.
		cookiesSet = true;
		cookieStore.setValue(cookies);
	}

	public final String getCookies() {
		// Before any setCookies call, this returns the initial text of cookieStore.
		return cookieStore.getValue();
	}

	public final String getSessionId() {
		return sessionId;
	}

	public final List getExtensionFilter() {
		// Each parsed value is upper-cased in place, so callers must compare against upper-case
		// extensions.
		ArrayList res = CommonUtils.parseQuotedValues(extensionFilter.getValue());
		for (int i = 0; i < res.size(); ++i) {
			res.set(i, ((String)res.get(i)).toUpperCase());
		}

		return res;
	}

	public final void setExtensionFilter(String value) {
		extensionFilter.setValue(value);
	}
	
	public final Font getPrimaryFont() {
		// Both font getters delegate to viewContext.getSource(), so the fonts follow whatever
		// source the view context currently holds.
		return viewContext.getSource().getPrimaryFont();
	}
	
	public final Font getSecondaryFont() {
		return viewContext.getSource().getSecondaryFont();
	}

	public final int getParallelUploadCount(boolean parsed) {
		// With parsed true, the stored retryLimit value is returned as is, ignoring enableResumeUploadCallback
		// and the OS check.
		if (parsed) {
			return this.retryLimit.getValue();
		}

		if (enableResumeUploadCallback.getValue()) {
			return 1;
		}

		// The default is 3 when the OS minor version is above 6 and 2 otherwise, then capped by
		// retryLimit: a retryLimit of 1 gives 1, and 10 gives 3 or 2.
		int defaultValue = CommonUtils.getOsMinorVersion() > 6 ? 3 : 2;

		return Math.min(defaultValue, this.retryLimit.getValue());
	}

	public final void setRetryLimit(String value) {
		// Text goes to IntOption.setValue, whose parsing and limits apply; getParallelUploadCount
		// reads the result.
		retryLimit.setValue(value);
	}

	// Methods under the names that Uploader and the other 001 callers use.
	public final void setActionUrl(String value) {
		setCookies(value);
	}

	public final String getActionUrl() {
		return getCookies();
	}

	public final String getAction() {
		return getCookies();
	}

	public final boolean isActionUrlSet() {
		return isCookiesSet();
	}

	public final void setPreviewSize(IconType id, String value) {
		setPaneTitle(id, value);
	}

	public final int getPreviewSize(IconType id) {
		return getThumbnailSize(id);
	}

	public final int getIconSize(IconType id) {
		return getThumbnailSize(id);
	}

	public final void setMaxConnectionCount(String value) {
		setRetryLimit(value);
	}

	public final int getMaxConnectionCount(boolean parsed) {
		return getParallelUploadCount(parsed);
	}

	public final List getHashAlgorithms() {
		return getExtensionFilter();
	}

	public final void setHashAlgorithm(String value) {
		setExtensionFilter(value);
	}

	public final Font getDefaultFont() {
		return getPrimaryFont();
	}

	public final int getDefaultDividerLocation() {
		return getThumbnailHeight();
	}

	public final String getTicket() {
		return getSessionId();
	}

	// The font under the names that the list views and the context menu use.
	public final Font getFont() {
		return getPrimaryFont();
	}

	public final Font getMenuFont() {
		return getPrimaryFont();
	}

	public final Font getListFont() {
		return getPrimaryFont();
	}


	// Swap files stand in the temporary directory itself, where UploaderPanel.countTempFiles counts them.
	public final String getTempFolderName() {
		return "";
	}

	// The folder of the images pasted from the clipboard, which ClipboardImageSaver saves under the temporary directory.
	public final String getTempDirName() {
		return System.getProperty("java.io.tmpdir");
	}
}
