/*
 * Exposes an upload panel as a Swing applet and gives page script a wide surface of getters,
 * setters and commands, most of which forward a string either to a typed option in the shared
 * context or to the panel. init logs the environment and runs UploaderInitTask on the Swing event
 * thread, waiting for it to finish. It then optionally navigates to a restored or default folder
 * and runs StartupTask. start applies the pane layout parameters once, and destroy tears the
 * panel, context services and task queue down in a fixed order. readProps copies applet parameters
 * into the context in a set order, and a few of them pass through the public setters so the same
 * license gates apply. Commands that touch files or rebuild views run inside
 * AccessController.doPrivileged, so they are checked against this code's own permissions rather
 * than those of every caller on the stack.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.licensing.HostLicenseChecker;
import com.lannefen.uploader.licensing.LicenseService;
import com.lannefen.uploader.util.Browser;
import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.util.FileColumn;
import com.lannefen.uploader.view.BooleanOption;

import java.security.AccessController;
import java.util.Iterator;
import java.util.UUID;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.text.html.parser.ParserDelegator;

import netscape.javascript.JSObject;

/**
 * Holds three objects that the rest of the class delegates to: the panel for anything shown on
 * screen, the context for option values and shared services, and the license checker. Almost every
 * public member is a thin accessor. Setters that change visible text also signal changeNotifier,
 * and setters that would disturb a running transfer are ignored while panel.isUploading() is true.
 */
public class Uploader extends JApplet {
    static final long serialVersionUID = 1L;
    /**
     * The visible panel. Nothing shown assigns it, and it stays null until something does. destroy
     * sets it back to null, after which any method here that dereferences panel throws
     * NullPointerException. Only setAdditionalFormName, setExtractExif, setExtractIptc and
     * setQualityMeterFormats check it for null first.
     */
    protected UploaderPanel panel = null;
    /**
     * Shared option store and service holder. Every typed option read or parsed by the accessors
     * lives here, along with host, log, converters, changeNotifier, fields and taskQueue. init,
     * destroy and all accessors assume it is non-null.
     */
    protected com.lannefen.uploader.view.UploaderContext context = null;
    /**
     * Assigned once in the constructor. readProps calls its validate method with the parsed
     * license key, the document base, null and the product code from licenseFeatures.
     */
    protected LicenseService license;
    /**
     * Package-private link used in three places: getState returns it, ResumeUpload hands it a
     * handler, and destroy disables it. Nothing shown assigns it, so those calls depend on it
     * having been set elsewhere.
     */
    JsBridge jsBridge;
    // true until the first start() has applied the pane layout parameters
    private boolean parametersLoaded = true;

    /**
     * Returns the HostLicenseChecker created in the constructor. The method is final, so
     * subclasses cannot substitute another license source through this accessor.
     */
    public final LicenseService getLicense() {
        return this.license;
    }

    /**
     * Despite its name, this returns the jsBridge field unchanged. The result is null if nothing
     * has assigned that field.
     */
    public final JsBridge getState() {
        return jsBridge;
    }

    /**
     * Runs before any applet lifecycle call. Only license is set here, so context, panel and
     * jsBridge are still null when init begins.
     */
    public Uploader() {
        UUID id = UUID.randomUUID();
        this.license = new HostLicenseChecker();
    }

    /**
     * Applet initialization.
     */
    @Override
    public void init() {
        ParserDelegator delegator = new ParserDelegator();
        // deferDialogs is true only when two conditions hold together: Browser reports macOS, and
        // the lower-cased toString of the applet context contains "webkitappletcontext". For
        // example, a context whose string is "WebKitAppletContext@1f2a" on macOS yields true. The
        // same context on another system yields false.
        CommonUtils.deferDialogs = Browser.isMacOs && this.getAppletContext().toString().toLowerCase().contains("webkitappletcontext");
        // Appends ".0" to the product version before logging it. A VERSION of "7.2" would
        // therefore be printed as "version: 7.2.0".
        CommonUtils.printLog("version: " + ProductInfo.VERSION + ".0");
        CommonUtils.printLog("build date: " + ProductInfo.getBuildDate());
        // getDocumentBase can be null. In that case the log line reads "unknown" instead of
        // dereferencing it.
        CommonUtils.printLog("current document URL: " + (this.getDocumentBase() != null ? this.getDocumentBase().toString() : "unknown"));

        try {
            // invokeAndWait blocks this thread until UploaderInitTask has finished on the event
            // dispatch thread. The steps below can therefore read whatever that task set up. Per
            // the Swing contract, invokeAndWait throws an Error if it is called from the event
            // dispatch thread itself.
            SwingUtilities.invokeAndWait(new UploaderInitTask(this));
        } catch (Exception e) {
            ;
        }

        // The restore step runs only when the host says a folder can be restored. Otherwise the
        // panel keeps whatever location it already had.
        if (this.context.host.canRestoreFolder()) {
            Uploader uploader = this;

            com.lannefen.uploader.util.FolderPath v;
            // The condition short-circuits. If rememberLastVisitedFolder is false, no FolderPath
            // is created and the default is used. If it is true, a new FolderPath tries to load
            // through context.executor, and a false result from load also falls back to
            // FolderPath.createDefault().
            if (!this.context.rememberLastVisitedFolder.getValue() || !(v = new com.lannefen.uploader.util.FolderPath()).load(this.context.executor)) {
                v = com.lannefen.uploader.util.FolderPath.createDefault();
            }

            // The panel is moved to the chosen folder before StartupTask runs. Startup work
            // therefore sees the restored location.
            this.panel.navigateTo(v);
        }

        // StartupTask is run directly on the calling thread, after the folder navigation. Unlike
        // the init task, it is not posted to the event thread.
        new StartupTask(this).run(this.context);
    }

    @Override
    public void start() {
        // Keeps the JApplet start behaviour before applying the one-time parameters.
        super.start();
        // The browser can call start again after stop. This flag lets only the first call read the
        // layout parameters, so later calls do not overwrite sizes or sort order that page script
        // has changed since.
        if (this.parametersLoaded) {
            this.parametersLoaded = false;
            String paramValue = this.getParameter("FolderPaneHeight");
            // The setter parses into an IntOption and applies the value only when the result is
            // zero or more. An absent or rejected parameter therefore leaves the current height as
            // it is.
            this.setFolderPaneHeight(paramValue);
            paramValue = this.getParameter("TreePaneWidth");
            this.setTreePaneWidth(paramValue);
            paramValue = this.getParameter("FolderPaneSortMode");
            // With no FolderPaneSortMode parameter, sorting falls back to the string form of
            // FileColumn.Name. The sort is therefore always set on first start.
            if (paramValue == null) {
                paramValue = FileColumn.Name.toString();
            }

            // Goes through the public setter, so the sort change runs in the same privileged
            // action that script calls use.
            this.setFolderPaneSortMode(paramValue);
        }

    }

    /**
     * Displays text over the applet.
     * @param msg The text to display.
     */
    final void showMessageOverlay(String msg) {
        // Replaces the root pane's glass pane with an overlay showing msg. Any earlier glass pane
        // is discarded, and the overlay lies over the whole content area once it is made visible.
        com.lannefen.uploader.gui.OverlayPane op = new com.lannefen.uploader.gui.OverlayPane(msg);
        this.setGlassPane(op);
        op.setVisible(true);
    }

    /**
     * Asks for the browser window of the applet registered with context.host, not necessarily this
     * instance. destroy sets that to null.
     */
    final JSObject getBrowserWindow() {
        JSObject win = null;

        try {
            // Any exception from the JavaScript bridge is logged, and null is returned. Callers
            // such as readCookies must check the result for null.
            win = JSObject.getWindow(this.context.host.getApplet());
        } catch (Exception e) {
            CommonUtils.logException(e);
        }

        return win;
    }

    /**
     * Destroys the Uploader and releases associated resources.
     */
    @Override
    public void destroy() {
        // Teardown runs in this order: the panel's filter is reset and the panel is released
        // before it is detached and the field cleared. Afterwards every panel-based getter or
        // setter throws NullPointerException.
        this.panel.resetFilter();
        this.panel.release();
        this.getContentPane().remove(this.panel);
        this.panel = null;
        // Unregisters this applet from the host. Later getBrowserWindow calls then pass null to
        // JSObject.getWindow.
        this.context.host.setApplet((Uploader) null);
        // Converters and the change notifier are disposed before the bridge is disabled and the
        // context as a whole is disposed. The task queue is shut down after that.
        this.context.converters.dispose();
        this.context.changeNotifier.dispose();
        this.jsBridge.setEnabled(false);
        com.lannefen.uploader.util.ContextDisposer.dispose(this.context);
        // The task queue is shut down after ContextDisposer has run over the context. The
        // information bar is closed last.
        this.context.taskQueue.shutdown();
        this.context.host.getInformationBar().close();
    }

    /**
     * Removes the selected file(s) from the upload list.
     */
    public void RemoveSelectedFiles() {
        // Runs the removal as a privileged action, so the work is checked against this code's
        // permissions even when page script started the call.
        AccessController.doPrivileged(new RemoveSelectedAction(this));
    }

    /**
     * Calls the panel directly, without a privileged action. The index is passed through
     * unchanged.
     */
    public void ShowImageEditor(int uploadItemIndex) {
        this.panel.showItemProperties(uploadItemIndex);
    }

    /**
     * Resets the upload list.
     */
    public void ResetUploadList(String groupName) {
        // The group name is handed to ResetUploadListAction as given, including null.
        AccessController.doPrivileged(new ResetUploadListAction(this, groupName));
    }

    /**
     * Saves current upload list into file.
     * @param fileName Path to the file.
     */
    public void SaveUploadList(String fileName) {
        // The file path goes into a privileged action because it leads to disk access from a
        // script-initiated call.
        AccessController.doPrivileged(new SaveUploadListAction(this, fileName));
    }

    /**
     * Loads previously saved upload list.
     * @param fileName Path to the file.
     */
    public void LoadUploadList(String fileName) {
        // Loading from a file is wrapped in a privileged action for the same reason as saving.
        AccessController.doPrivileged(new LoadUploadListAction(this, fileName));
    }

    /**
     * Removes all files from the upload list.
     */
    public void RemoveAllFiles() {
        // Unlike SelectAll and DeselectAll, removal of all items runs through a privileged action.
        AccessController.doPrivileged(new RemoveAllAction(this));
    }

    /**
     * Selects all files in the upload list.
     */
    public void SelectAll() {
        // Only selection state changes here, so the panel is called directly without a privileged
        // action.
        this.panel.selectAllItems();
    }

    /**
     * Clears file selection in the upload list.
     */
    public void DeselectAll() {
        this.panel.clearItemSelection();
    }

    /**
     * Starts the upload process.
     */
    public void Upload() {
        // Starting the transfer involves reading files and opening connections, so it runs as a
        // privileged action.
        AccessController.doPrivileged(new StartUploadAction(this));
    }

    /**
     * Cancellation also runs as a privileged action, matching Upload.
     */
    public void CancelUpload() {
        AccessController.doPrivileged(new CancelUploadAction(this));
    }

    /**
     * Adds a custom field to uploader.
     * @param name Custom field name
     * @param value Custom field value
     * @param readOnly Custom field is read-only
     */
    public void AddCustomField(String name, String value, boolean readOnly) {
        // A null name is silently ignored. An empty name is passed on, unlike in
        // RemoveCustomField.
        if (name != null) {
            this.context.fields.addCustomField(name, value, readOnly);
        }

    }

    public void RemoveCustomField(String name) {
        // Both null and the empty string return without touching the field list.
        if (name == null || name.equals("")) {
            return;
        }

        this.context.fields.removeCustomField(name);
    }

    /**
     * Forwarded unchanged. Validation of the name is up to context.fields.
     */
    public void EnableStandardField(String name, boolean enabled) {
        this.context.fields.enableStandardField(name, enabled);
    }

    /**
     * Applies one flag to every standard field that context.fields keeps.
     */
    public void EnableAllStandardFields(boolean enabled) {
        this.context.fields.enableAllStandardFields(enabled);
    }

    public void RenameStandardField(String oldName, String newName) {
        // Both names are passed through as given, with no null or empty check here.
        this.context.fields.renameStandardField(oldName, newName);
    }

    /**
     * URL of the server-side handler page which receives uploaded files.
     */
    public String getActionUrl() {
        // Goes through the context's own accessor rather than a typed option field.
        return this.context.getActionUrl();
    }

    public void setActionUrl(String value) {
        // Uses context.setActionUrl, which readProps also uses for the ActionUrl parameter.
        this.context.setActionUrl(value);
    }

    /**
     * Controls the maximum number of upload attempts.
     */
    public String getAutoRecoveryMaxAttemptCount() {
        // The stored numeric value is turned into its decimal string for script callers.
        return String.valueOf(this.context.autoRecoveryMaxAttemptCount.getValue());
    }

    public void setAutoRecoveryMaxAttemptCount(String value) {
        // The new value is parsed first and the license enforcement runs second. The limit check
        // therefore sees the freshly parsed count. readProps calls this setter for the same
        // reason.
        this.context.autoRecoveryMaxAttemptCount.parse(value);
        this.context.licenseFeatures.enforceAutoRecoveryLimit();
    }

    /**
     * Controls the interval between upload attempts.
     */
    public String getAutoRecoveryTimeout() {
        // Returned as a decimal string of the stored timeout value.
        return String.valueOf(this.context.autoRecoveryTimeout.getValue());
    }

    public void setAutoRecoveryTimeout(String value) {
        this.context.autoRecoveryTimeout.parse(value);
    }

    /**
     * Controls whether a resumed upload sends a callback request.
     */
    public String getEnableResumeUploadCallback() {
        // Booleans are reported as the strings "true" or "false".
        return Boolean.toString(this.context.enableResumeUploadCallback.getValue());
    }

    public void setEnableResumeUploadCallback(String value) {
        this.context.enableResumeUploadCallback.parse(value);
    }

    /**
     * Maximum length of the text that can be entered in the description editor.
     */
    public String getDescriptionEditorMaxTextLength() {
        // Setting this changes how much setUploadFileDescription keeps from incoming text.
        return String.valueOf(this.context.descriptionEditorMaxTextLength.getValue());
    }

    public void setDescriptionEditorMaxTextLength(String value) {
        this.context.descriptionEditorMaxTextLength.parse(value);
    }

    /**
     * Text of the upload button.
     */
    public String getUploadButtonText() {
        // Returns the option's text form rather than a parsed value.
        return this.context.uploadButtonText.getText();
    }

    public void setUploadButtonText(String value) {
        // The text is parsed into the option and then changeNotifier is signalled with 1. That is
        // the same argument every button, menu and dialog text setter here passes, so listeners
        // can react to the new label.
        this.context.uploadButtonText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    /**
     * Text of the cancel button.
     */
    public String getCancelUploadButtonText() {
        return this.context.cancelUploadButtonText.getText();
    }

    public void setCancelUploadButtonText(String value) {
        this.context.cancelUploadButtonText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    /**
     * Title text of the Tree pane.
     */
    public String getTreePaneTitleText() {
        return this.context.treePaneTitleText.getText();
    }

    public void setTreePaneTitleText(String value) {
        this.context.treePaneTitleText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    /**
     * Charset used by the applet.
     */
    public String getCharset() {
        // Reports the name() of the charset value currently stored in the option.
        return this.context.charset.getValue().name();
    }

    public void setCharset(String value) {
        // Parsing and validation of the name are left to the charset option.
        this.context.charset.parse(value);
    }

    /**
     * Text displayed in the Image editor Description hint.
     */
    public String getImageEditorDescriptionHintText() {
        return this.context.imageEditorDescriptionHintText.getText();
    }

    public void setImageEditorDescriptionHintText(String value) {
        this.context.imageEditorDescriptionHintText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    /**
     * Text displayed on the Save button in the Description editor.
     */
    public String getDescriptionEditorSaveButtonText() {
        return this.context.descriptionEditorSaveButtonText.getText();
    }

    public void setDescriptionEditorSaveButtonText(String value) {
        this.context.descriptionEditorSaveButtonText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    /**
     * Text displayed on the Cancel hyperlink in the Description editor.
     */
    public String getDescriptionEditorCancelHyperlinkText() {
        return this.context.descriptionEditorCancelHyperlinkText.getText();
    }

    public void setDescriptionEditorCancelHyperlinkText(String value) {
        this.context.descriptionEditorCancelHyperlinkText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    /**
     * Text displayed beside the Cancel hyperlink in the Description editor.
     */
    public String getDescriptionEditorOrEscLabelText() {
        return this.context.descriptionEditorOrEscLabelText.getText();
    }

    public void setDescriptionEditorOrEscLabelText(String value) {
        this.context.descriptionEditorOrEscLabelText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    /**
     * Enables image rotation.
     */
    public String getEnableRotation() {
        // Read-only from script. The value can only come from the EnableRotation parameter in
        // readProps.
        return Boolean.toString(this.context.enableRotation.getValue());
    }

    /**
     * Number of uploading files to be placed into the single upload package.
     */
    public String getFilesPerPackage() {
        // Returned as a decimal string.
        return String.valueOf(this.context.filesPerPackage.getValue());
    }

    public void setFilesPerPackage(String value) {
        // While the panel reports an active upload, the new value is dropped without notice, so
        // package size cannot change mid-transfer.
        if (!this.panel.isUploading()) {
            this.context.filesPerPackage.parse(value);
        }
    }

    /**
     * Number of concurrent connections for parallel package upload.
     */
    public String getMaxConnectionCount() {
        // Passes true to the context's getter, and the result is returned as a decimal string.
        return String.valueOf(this.context.getMaxConnectionCount(true));
    }

    public void setMaxConnectionCount(String value) {
        // Ignored during an upload, like the other transfer-shaping setters.
        if (!this.panel.isUploading()) {
            this.context.setMaxConnectionCount(value);
        }
    }

    public void setFolderPaneViewMode(String value) {
        com.lannefen.uploader.util.ViewMode oldValue;
        // EnumParser receives the current mode as its second argument. Despite its name, oldValue
        // holds the parsed result. For example, switching from one mode to a different one sets
        // the option and runs StateOwner. Passing a value that parses to the current mode does
        // nothing at all.
        if ((oldValue = (com.lannefen.uploader.util.ViewMode) com.lannefen.uploader.view.EnumParser.parse(value, this.context.folderPaneViewMode.getValue())) != this.context.folderPaneViewMode.getValue()) {
            this.context.folderPaneViewMode.setValue(oldValue);
            // StateOwner is run only on an actual change, as a privileged action.
            AccessController.doPrivileged(new StateOwner(this));
        }

    }

    public String getFolderPaneViewMode() {
        // Casts the stored value to ViewMode and returns its toString.
        return ((com.lannefen.uploader.util.ViewMode) this.context.folderPaneViewMode.getValue()).toString();
    }

    public void setUploadPaneViewMode(String value) {
        com.lannefen.uploader.util.ViewMode oldValue;
        // Same change-only pattern as the folder pane version. Here the follow-up work is
        // ApplyUploadSortAction instead of StateOwner.
        if ((oldValue = (com.lannefen.uploader.util.ViewMode) com.lannefen.uploader.view.EnumParser.parse(value, this.context.uploadPaneViewMode.getValue())) != this.context.uploadPaneViewMode.getValue()) {
            this.context.uploadPaneViewMode.setValue(oldValue);
            AccessController.doPrivileged(new ApplyUploadSortAction(this));
        }

    }

    public String getFolderPaneSortMode() {
        // The sort name is read back from the panel, not from a context option.
        return this.panel.getPaneSortName(com.lannefen.uploader.util.PaneType.FolderPane);
    }

    public void setFolderPaneSortMode(String value) {
        // start also routes its default FolderPaneSortMode through here.
        AccessController.doPrivileged(new SetFolderPaneSortAction(this, value));
    }

    public String getUploadPaneSortMode() {
        return this.panel.getPaneSortName(com.lannefen.uploader.util.PaneType.UploadPane);
    }

    public void setUploadPaneSortMode(String value) {
        // Upload pane sorting is applied through its own privileged action.
        AccessController.doPrivileged(new SetUploadPaneSortAction(this, value));
    }

    public String getUploadPaneViewMode() {
        // Casts the stored value to ViewMode and returns its toString.
        return ((com.lannefen.uploader.util.ViewMode) this.context.uploadPaneViewMode.getValue()).toString();
    }

    private void applyFileLimit(com.lannefen.uploader.view.FileLimit option, String value, boolean validate) {
        // Limits are left alone during an upload. Otherwise the option, the raw string and the
        // validate flag go to RefreshAction, which runs privileged.
        if (!this.panel.isUploading()) {
            AccessController.doPrivileged(new RefreshAction(this, option, value, validate));
        }

    }

    public String getMaxFileSize() {
        // Returned as a decimal string of the stored limit.
        return String.valueOf(this.context.maxFileSize.getValue());
    }

    public void setMaxFileSize(String value) {
        // The license must accept the raw string before anything happens. A refused value is
        // dropped without feedback.
        if (this.context.licenseFeatures.isMaxFileSizeAllowed(value)) {
            this.applyFileLimit(this.context.maxFileSize, value, true);
        }

    }

    /**
     * Minimum size of each file to be uploaded.
     */
    public String getMinFileSize() {
        return String.valueOf(this.context.minFileSize.getValue());
    }

    public void setMinFileSize(String value) {
        // Always passes validate as true, unlike the total size and count limits.
        this.applyFileLimit(this.context.minFileSize, value, true);
    }

    /**
     * Maximum cumulative size of all files to be uploaded.
     */
    public String getMaxTotalFileSize() {
        return String.valueOf(this.context.maxTotalFileSize.getValue());
    }

    public void setMaxTotalFileSize(String value) {
        // validate is the inverse of enableInstantUpload. With instant upload on, the flag passed
        // is false, and with it off, true.
        this.applyFileLimit(this.context.maxTotalFileSize, value, !this.context.enableInstantUpload.getValue());
    }

    /**
     * Maximum number of files that can be uploaded at a time.
     */
    public String getMaxFileCount() {
        return String.valueOf(this.context.maxFileCount.getValue());
    }

    public void setMaxFileCount(String value) {
        // Checked against the license first. If allowed, it uses the same instant-upload-dependent
        // validate flag as the total size limit.
        if (this.context.licenseFeatures.isMaxFileCountAllowed(value)) {
            this.applyFileLimit(this.context.maxFileCount, value, !this.context.enableInstantUpload.getValue());
        }

    }

    /**
     * Minimum number of files that should be uploaded at a time.
     */
    public String getMinFileCount() {
        return String.valueOf(this.context.minFileCount.getValue());
    }

    public void setMinFileCount(String value) {
        // No license check here. validate again follows the inverse of enableInstantUpload.
        this.applyFileLimit(this.context.minFileCount, value, !this.context.enableInstantUpload.getValue());
    }

    /**
     * Maximum width of image files that can be uploaded.
     */
    public int getMaxImageWidth() {
        // The stored value is narrowed to int for the return type.
        return (int) this.context.maxImageWidth.getValue();
    }

    public void setMaxImageWidth(String value) {
        // All four image dimension limits pass validate as true.
        this.applyFileLimit(this.context.maxImageWidth, value, true);
    }

    /**
     * Maximum height of image files that can be uploaded.
     */
    public int getMaxImageHeight() {
        return (int) this.context.maxImageHeight.getValue();
    }

    public void setMaxImageHeight(String value) {
        this.applyFileLimit(this.context.maxImageHeight, value, true);
    }

    /**
     * Minimum width of image files that can be uploaded.
     */
    public int getMinImageWidth() {
        return (int) this.context.minImageWidth.getValue();
    }

    public void setMinImageWidth(String value) {
        this.applyFileLimit(this.context.minImageWidth, value, true);
    }

    /**
     * Minimum height of image files that can be uploaded.
     */
    public int getMinImageHeight() {
        return (int) this.context.minImageHeight.getValue();
    }

    public void setMinImageHeight(String value) {
        this.applyFileLimit(this.context.minImageHeight, value, true);
    }

    /**
     * Kilobyte size units string.
     */
    public String getKilobytesText() {
        return this.context.kilobytesText.getText();
    }

    public void setKilobytesText(String value) {
        this.context.kilobytesText.parse(value);
    }

    /**
     * License key for commercial Uploader.
     */
    public String getLicenseKey() {
        // Read-only from script. The key is set only by readProps, which parses the LicenseKey
        // parameter and validates it there.
        return this.context.licenseKey.getText();
    }

    /**
     * URL of the page that Uploader should open after upload finishes.
     */
    public String getRedirectUrl() {
        return this.context.redirectUrl.getText();
    }

    public void setRedirectUrl(String value) {
        // Parsed into the option only. Nothing else is refreshed.
        this.context.redirectUrl.parse(value);
    }

    /**
     * Megabyte size units string.
     */
    public String getMegabytesText() {
        return this.context.megabytesText.getText();
    }

    public void setMegabytesText(String value) {
        this.context.megabytesText.parse(value);
    }

    /**
     * Paste context menu item text.
     */
    public String getPasteMenuText() {
        return this.context.pasteMenuText.getText();
    }

    public void setPasteMenuText(String value) {
        // Each context menu label setter parses the text and then signals changeNotifier with 1,
        // so open or later menus can pick up the new wording.
        this.context.pasteMenuText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    /**
     * Add files context menu item text.
     */
    public String getAddFilesMenuText() {
        return this.context.addFilesMenuText.getText();
    }

    public void setAddFilesMenuText(String value) {
        this.context.addFilesMenuText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    public String getAddFolderMenuText() {
        return this.context.addFolderMenuText.getText();
    }

    public void setAddFolderMenuText(String value) {
        this.context.addFolderMenuText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    /**
     * Navigate to folder context menu item text.
     */
    public String getNavigateToFolderMenuText() {
        return this.context.navigateToFolderMenuText.getText();
    }

    public void setNavigateToFolderMenuText(String value) {
        this.context.navigateToFolderMenuText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    /**
     * Open context menu item text.
     */
    public String getOpenMenuText() {
        return this.context.openMenuText.getText();
    }

    public void setOpenMenuText(String value) {
        this.context.openMenuText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    public String getEditMenuText() {
        return this.context.editMenuText.getText();
    }

    public void setEditMenuText(String value) {
        this.context.editMenuText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    public String getEditDescriptionMenuText() {
        return this.context.editDescriptionMenuText.getText();
    }

    public void setEditDescriptionMenuText(String value) {
        this.context.editDescriptionMenuText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    /**
     * Check context menu item text.
     */
    public String getCheckMenuText() {
        return this.context.checkMenuText.getText();
    }

    public void setCheckMenuText(String value) {
        this.context.checkMenuText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    public String getCheckAllMenuText() {
        return this.context.checkAllMenuText.getText();
    }

    public void setCheckAllMenuText(String value) {
        this.context.checkAllMenuText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    public String getUncheckAllMenuText() {
        return this.context.uncheckAllMenuText.getText();
    }

    public void setUncheckAllMenuText(String value) {
        this.context.uncheckAllMenuText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    public String getUncheckMenuText() {
        return this.context.uncheckMenuText.getText();
    }

    public void setUncheckMenuText(String value) {
        this.context.uncheckMenuText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    public String getRemoveMenuText() {
        return this.context.removeMenuText.getText();
    }

    public void setRemoveMenuText(String value) {
        this.context.removeMenuText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    public String getRemoveAllMenuText() {
        return this.context.removeAllMenuText.getText();
    }

    public void setRemoveAllMenuText(String value) {
        this.context.removeAllMenuText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    public String getArrangeByMenuText() {
        return this.context.arrangeByMenuText.getText();
    }

    public void setArrangeByMenuText(String value) {
        this.context.arrangeByMenuText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    public String getArrangeByModifiedMenuText() {
        return this.context.arrangeByModifiedMenuText.getText();
    }

    public void setArrangeByModifiedMenuText(String value) {
        this.context.arrangeByModifiedMenuText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    public String getArrangeByNameMenuText() {
        return this.context.arrangeByNameMenuText.getText();
    }

    public void setArrangeByNameMenuText(String value) {
        this.context.arrangeByNameMenuText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    public String getArrangeBySizeMenuText() {
        return this.context.arrangeBySizeMenuText.getText();
    }

    public void setArrangeBySizeMenuText(String value) {
        this.context.arrangeBySizeMenuText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    public String getArrangeByTypeMenuText() {
        return this.context.arrangeByTypeMenuText.getText();
    }

    public void setArrangeByTypeMenuText(String value) {
        this.context.arrangeByTypeMenuText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    public String getArrangeByDimensionsMenuText() {
        return this.context.arrangeByDimensionsMenuText.getText();
    }

    public void setArrangeByDimensionsMenuText(String value) {
        this.context.arrangeByDimensionsMenuText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    public String getDetailsViewMenuText() {
        return this.context.detailsViewMenuText.getText();
    }

    public void setDetailsViewMenuText(String value) {
        this.context.detailsViewMenuText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    public String getListViewMenuText() {
        return this.context.listViewMenuText.getText();
    }

    public void setListViewMenuText(String value) {
        this.context.listViewMenuText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    public String getThumbnailsViewMenuText() {
        return this.context.thumbnailsViewMenuText.getText();
    }

    public void setThumbnailsViewMenuText(String value) {
        this.context.thumbnailsViewMenuText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    public String getTilesViewMenuText() {
        return this.context.tilesViewMenuText.getText();
    }

    public void setTilesViewMenuText(String value) {
        this.context.tilesViewMenuText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    /**
     * Authentication dialog prompt text.
     */
    public String getAuthenticationDialogText() {
        // The authentication dialog labels follow the same parse-then-notify pattern as the menu
        // labels.
        return this.context.authenticationDialogText.getText();
    }

    public void setAuthenticationDialogText(String value) {
        this.context.authenticationDialogText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    public String getAuthenticationDialogRealmText() {
        return this.context.authenticationDialogRealmText.getText();
    }

    public void setAuthenticationDialogRealmText(String value) {
        this.context.authenticationDialogRealmText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    public String getAuthenticationDialogLoginText() {
        return this.context.authenticationDialogLoginText.getText();
    }

    public void setAuthenticationDialogLoginText(String value) {
        this.context.authenticationDialogLoginText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    public String getAuthenticationDialogPasswordText() {
        return this.context.authenticationDialogPasswordText.getText();
    }

    public void setAuthenticationDialogPasswordText(String value) {
        this.context.authenticationDialogPasswordText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    public void setAuthenticationDialogOkButtonText(String value) {
        // A setter exists for the OK label but no matching getter. In readProps, its value comes
        // from the AuthenticationDialogButtonOkText parameter.
        this.context.authenticationDialogOkButtonText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    public String getAuthenticationDialogCancelButtonText() {
        return this.context.authenticationDialogCancelButtonText.getText();
    }

    /**
     * Error message displayed when Uploader is unable to receive server response.
     */
    public String getNoResponseFromServerMessage() {
        // Message texts below are parsed without a changeNotifier call, unlike the button and menu
        // labels.
        return this.context.noResponseFromServerMessage.getText();
    }

    public void setNoResponseFromServerMessage(String value) {
        this.context.noResponseFromServerMessage.parse(value);
    }

    /**
     * Error message displayed when the server is not found.
     */
    public String getServerNotFoundMessage() {
        return this.context.serverNotFoundMessage.getText();
    }

    public void setServerNotFoundMessage(String value) {
        this.context.serverNotFoundMessage.parse(value);
    }

    /**
     * Error message displayed if server returns an error.
     */
    public String getServerErrorMessage() {
        return this.context.serverErrorMessage.getText();
    }

    public void setServerErrorMessage(String value) {
        this.context.serverErrorMessage.parse(value);
    }

    /**
     * Message displayed when file size limit is exceeded.
     */
    public String getMaxFileSizeExceededMessage() {
        return this.context.maxFileSizeExceededMessage.getText();
    }

    public void setMaxFileSizeExceededMessage(String value) {
        this.context.maxFileSizeExceededMessage.parse(value);
    }

    /**
     * Error message displayed if a CMYK image is not allowed.
     */
    public String getCmykImagesNotAllowedMessage() {
        return this.context.cmykImagesNotAllowedMessage.getText();
    }

    public void setCmykImagesNotAllowedMessage(String value) {
        this.context.cmykImagesNotAllowedMessage.parse(value);
    }

    /**
     * Message displayed when file size is below the limit.
     */
    public String getFileSizeTooSmallMessage() {
        return this.context.fileSizeTooSmallMessage.getText();
    }

    public void setFileSizeTooSmallMessage(String value) {
        this.context.fileSizeTooSmallMessage.parse(value);
    }

    /**
     * Message displayed when total file size limit is exceeded.
     */
    public String getMaxTotalFileSizeExceededMessage() {
        return this.context.maxTotalFileSizeExceededMessage.getText();
    }

    public void setMaxTotalFileSizeExceededMessage(String value) {
        this.context.maxTotalFileSizeExceededMessage.parse(value);
    }

    /**
     * Message displayed when files count exceeds the limit.
     */
    public String getMaxFileCountExceededMessage() {
        return this.context.maxFileCountExceededMessage.getText();
    }

    public void setMaxFileCountExceededMessage(String value) {
        this.context.maxFileCountExceededMessage.parse(value);
    }

    /**
     * Message displayed when files could not be added.
     */
    public String getFilesNotAddedMessage() {
        return this.context.filesNotAddedMessage.getText();
    }

    public void setFilesNotAddedMessage(String value) {
        this.context.filesNotAddedMessage.parse(value);
    }

    public void setDimensionsTooLargeMessage(String value) {
        // The too-large and too-small dimension messages are set before their getters, but they
        // behave the same as the other message options.
        this.context.dimensionsTooLargeMessage.parse(value);
    }

    public String getDimensionsTooLargeMessage() {
        return this.context.dimensionsTooLargeMessage.getText();
    }

    public void setDimensionsTooSmallMessage(String value) {
        this.context.dimensionsTooSmallMessage.parse(value);
    }

    public String getDimensionsTooSmallMessage() {
        return this.context.dimensionsTooSmallMessage.getText();
    }

    public void setFileNameNotAllowedMessage(String value) {
        this.context.fileNameNotAllowedMessage.parse(value);
    }

    public String getFileNameNotAllowedMessage() {
        return this.context.fileNameNotAllowedMessage.getText();
    }

    /**
     * Unexpected error message.
     */
    public String getUnexpectedErrorMessage() {
        return this.context.unexpectedErrorMessage.getText();
    }

    public void setUnexpectedErrorMessage(String value) {
        this.context.unexpectedErrorMessage.parse(value);
    }

    /**
     * Message displayed when the upload is cancelled.
     */
    public String getUploadCancelledMessage() {
        return this.context.uploadCancelledMessage.getText();
    }

    public void setUploadCancelledMessage(String value) {
        this.context.uploadCancelledMessage.parse(value);
    }

    /**
     * Message displayed when the upload is completed.
     */
    public String getUploadCompletedMessage() {
        return this.context.uploadCompletedMessage.getText();
    }

    public void setUploadCompletedMessage(String value) {
        this.context.uploadCompletedMessage.parse(value);
    }

    /**
     * Message displayed when the upload is failed.
     */
    public String getUploadFailedMessage() {
        return this.context.uploadFailedMessage.getText();
    }

    public void setUploadFailedMessage(String value) {
        this.context.uploadFailedMessage.parse(value);
    }

    /**
     * Text of the progress bar in the Status pane.
     */
    public String getStatusPaneProgressBarText() {
        return this.context.statusPaneProgressBarText.getText();
    }

    public void setStatusPaneProgressBarText(String value) {
        this.context.statusPaneProgressBarText.parse(value);
    }

    /**
     * Text displayed in the Status pane if there are files to upload.
     */
    public String getStatusPaneFilesToUploadText() {
        return this.context.statusPaneFilesToUploadText.getText();
    }

    public void setStatusPaneFilesToUploadText(String value) {
        this.context.statusPaneFilesToUploadText.parse(value);
    }

    /**
     * Text displayed in Status pane if no files are added for upload.
     */
    public String getStatusPaneNoFilesToUploadText() {
        // Read-only from script. Only readProps sets it, from StatusPaneNoFilesToUploadText.
        return this.context.statusPaneNoFilesToUploadText.getText();
    }

    public String getStatusPaneClearAllHyperlinkText() {
        return this.context.statusPaneClearAllHyperlinkText.getText();
    }

    public void setStatusPaneClearAllHyperlinkText(String value) {
        // This hyperlink label, unlike the other status pane texts, triggers a change
        // notification.
        this.context.statusPaneClearAllHyperlinkText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    public String getFolderPaneFilterHintText() {
        return this.context.folderPaneFilterHintText.getText();
    }

    public void setFolderPaneFilterHintText(String value) {
        this.context.folderPaneFilterHintText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    public String getFolderPaneHeaderText() {
        return this.context.folderPaneHeaderText.getText();
    }

    public void setFolderPaneHeaderText(String value) {
        this.context.folderPaneHeaderText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    /**
     * Folder content loading text.
     */
    public String getLoadingFolderContentText() {
        return this.context.loadingFolderContentText.getText();
    }

    public void setLoadingFolderContentText(String value) {
        this.context.loadingFolderContentText.parse(value);
    }

    public String getFolderPanePreviewSize() {
        // Preview sizes are kept per IconType in the context, not as separate option fields.
        return String.valueOf(this.context.getPreviewSize(IconType.FolderPaneThumbnail));
    }

    public void setFolderPanePreviewSize(String value) {
        // The new size is stored first. The panel then acts on the thumbnail type and the applet
        // repaints, so the new size shows right away.
        this.context.setPreviewSize(IconType.FolderPaneThumbnail, value);
        this.panel.handleSelectionAction(IconType.FolderPaneThumbnail);
        this.repaint();
    }

    public String getUploadPanePreviewSize() {
        return String.valueOf(this.context.getPreviewSize(IconType.UploadPaneThumbnail));
    }

    public void setUploadPanePreviewSize(String value) {
        // Same sequence as the folder pane version, using the upload pane thumbnail type.
        this.context.setPreviewSize(IconType.UploadPaneThumbnail, value);
        this.panel.handleSelectionAction(IconType.UploadPaneThumbnail);
        this.repaint();
    }

    /**
     * Mode of folder processing.
     */
    public void setFolderProcessingMode(String value) {
        // The mode before the change is kept so the final result can be compared after parsing and
        // license enforcement.
        com.lannefen.uploader.util.FolderProcessingMode oldValue = (com.lannefen.uploader.util.FolderProcessingMode) this.context.folderProcessingMode.getValue();
        this.context.folderProcessingMode.parse(value);
        // License enforcement runs after parse and may alter the parsed value. The comparison
        // below therefore uses the value left after enforcement.
        this.context.licenseFeatures.enforceFolderProcessingMode();
        // Only a real change refreshes the folder pane. For example, asking for a mode the license
        // turns back into the old one does nothing further. readProps also calls this method.
        if (oldValue != this.context.folderProcessingMode.getValue()) {
            AccessController.doPrivileged(new RefreshFolderPaneAction(this));
        }

    }

    public String getFolderProcessingMode() {
        return ((com.lannefen.uploader.util.FolderProcessingMode) this.context.folderProcessingMode.getValue()).toString();
    }

    /**
     * A switch whether only allowed files are shown in the Folder pane.
     */
    public void setShowAllowedItemsOnly(String value) {
        BooleanOption tmp;
        (tmp = new BooleanOption(this.context.showAllowedItemsOnly.getValue())).parse(value);
        // Only when the parsed result differs is the real option updated and the folder tree
        // refreshed. Repeating the current value costs nothing.
        if (tmp.getValue() != this.context.showAllowedItemsOnly.getValue()) {
            this.context.showAllowedItemsOnly.parse(value);
            this.panel.refreshFolderTree();
        }

    }

    public String getShowAllowedItemsOnly() {
        return String.valueOf(this.context.showAllowedItemsOnly.getValue());
    }

    /**
     * A switch whether the file name is shown in the Thumbnails view.
     */
    public void setShowFileNameInThumbnailsView(String value) {
        // Stored only. No repaint or refresh is triggered here.
        this.context.showFileNameInThumbnailsView.parse(value);
    }

    public String getShowFileNameInThumbnailsView() {
        return String.valueOf(this.context.showFileNameInThumbnailsView.getValue());
    }

    /**
     * Units of the upload progress display.
     */
    public void setProgressBytesMode(String value) {
        // Stored only. Its string form comes back through toString of the ProgressBytesMode value.
        this.context.progressBytesMode.parse(value);
    }

    public String getProgressBytesMode() {
        return ((com.lannefen.uploader.util.ProgressBytesMode) this.context.progressBytesMode.getValue()).toString();
    }

    /**
     * When set to true, uploader panel shows upload progress.
     */
    public void setEnableUploadProgress(String value) {
        this.context.enableUploadProgress.parse(value);
    }

    public String getEnableUploadProgress() {
        return Boolean.toString(this.context.enableUploadProgress.getValue());
    }

    /**
     * Size of the chunk in which the outgoing data is transferred.
     */
    public void setChunkSize(String value) {
        // Parsed and stored without an upload-in-progress check.
        this.context.chunkSize.parse(value);
    }

    public String getChunkSize() {
        return String.valueOf(this.context.chunkSize.getValue());
    }

    /**
     * Show all image converters output files in upload pane separately.
     */
    public void setUploadConverterOutputSeparately(String value) {
        // Ignored while uploading, like FilesPerPackage and MaxConnectionCount.
        if (!this.panel.isUploading()) {
            this.context.uploadConverterOutputSeparately.parse(value);
        }

    }

    public String getUploadConverterOutputSeparately() {
        return String.valueOf(this.context.uploadConverterOutputSeparately.getValue());
    }

    /**
     * Aspect ratio of the crop area in the image editor.
     */
    public final void setImageEditorCropRatio(String value) {
        // The crop ratio is parsed from text and returned as a double by the getter.
        this.context.imageEditorCropRatio.parse(value);
    }

    public final double getImageEditorCropRatio() {
        return this.context.imageEditorCropRatio.getValue();
    }

    /**
     * When set to true, the image editor allows cropping.
     */
    public final boolean getImageEditorEnableCrop() {
        return this.context.imageEditorEnableCrop.getValue();
    }

    public final void setImageEditorEnableCrop(String value) {
        this.context.imageEditorEnableCrop.parse(value);
    }

    /**
     * Minimum size of the crop area.
     */
    public final int getImageEditorCropMinSize() {
        // Returned as the option's int value rather than a string.
        return this.context.imageEditorCropMinSize.getValue();
    }

    public final void setImageEditorCropMinSize(String value) {
        this.context.imageEditorCropMinSize.parse(value);
    }

    /**
     * Name of a JavaScript function that will be called during the upload process.
     */
    public String getProgressListener() {
        return this.context.progressListener.getText();
    }

    public void setProgressListener(String value) {
        // The listener setters store only a name string in the context. They do not check here
        // that such a function exists.
        this.context.progressListener.parse(value);
    }

    /**
     * Name of a JavaScript function that will be called after the upload.
     */
    public String getAfterUploadListener() {
        return this.context.afterUploadListener.getText();
    }

    public void setAfterUploadListener(String value) {
        this.context.afterUploadListener.parse(value);
    }

    /**
     * Name of a JavaScript function that will be called when an error occurs.
     */
    public String getErrorListener() {
        return this.context.errorListener.getText();
    }

    public void setErrorListener(String value) {
        this.context.errorListener.parse(value);
    }

    /**
     * Name of a JavaScript function that receives trace messages.
     */
    public String getTraceListener() {
        return this.context.traceListener.getText();
    }

    public void setTraceListener(String value) {
        this.context.traceListener.parse(value);
    }

    /**
     * Name of a JavaScript function that will be called when number of items in upload list changes.
     */
    public String getUploadFileCountChangeListener() {
        return this.context.uploadFileCountChangeListener.getText();
    }

    public void setUploadFileCountChangeListener(String value) {
        this.context.uploadFileCountChangeListener.parse(value);
    }

    /**
     * Name of a JavaScript function that will be called when initialization of the Uploader finishes.
     */
    public String getInitCompleteListener() {
        return this.context.initCompleteListener.getText();
    }

    public void setInitCompleteListener(String value) {
        this.context.initCompleteListener.parse(value);
    }

    /**
     * Name of a JavaScript function that will be called when view mode changes.
     */
    public String getViewChangeListener() {
        return this.context.viewChangeListener.getText();
    }

    public void setViewChangeListener(String value) {
        this.context.viewChangeListener.parse(value);
    }

    /**
     * Name of a JavaScript function that will be called when an image gets rotated.
     */
    public String getImageRotatedListener() {
        return this.context.imageRotatedListener.getText();
    }

    public void setImageRotatedListener(String value) {
        this.context.imageRotatedListener.parse(value);
    }

    /**
     * Name of a JavaScript function that will be called when the folder changes.
     */
    public String getFolderChangeListener() {
        return this.context.folderChangeListener.getText();
    }

    public void setFolderChangeListener(String value) {
        this.context.folderChangeListener.parse(value);
    }

    /**
     * Name of a JavaScript function that will be called when selection changes.
     */
    public String getSelectionChangeListener() {
        return this.context.selectionChangeListener.getText();
    }

    public void setSelectionChangeListener(String value) {
        this.context.selectionChangeListener.parse(value);
    }

    /**
     * Name of a JavaScript function that will be called before each package upload.
     */
    public String getBeforePackageUploadListener() {
        return this.context.beforePackageUploadListener.getText();
    }

    public void setBeforePackageUploadListener(String value) {
        this.context.beforePackageUploadListener.parse(value);
    }

    /**
     * Name of a JavaScript function that will be called after each package upload.
     */
    public String getAfterPackageUploadListener() {
        return this.context.afterPackageUploadListener.getText();
    }

    public void setAfterPackageUploadListener(String value) {
        this.context.afterPackageUploadListener.parse(value);
    }

    /**
     * Name of a JavaScript function that will be called before the upload process.
     */
    public String getBeforeUploadListener() {
        return this.context.beforeUploadListener.getText();
    }

    public void setBeforeUploadListener(String value) {
        this.context.beforeUploadListener.parse(value);
    }

    /**
     * Name of a JavaScript function that will be called before sending a request.
     */
    public String getBeforeSendRequestListener() {
        return this.context.beforeSendRequestListener.getText();
    }

    public void setBeforeSendRequestListener(String value) {
        this.context.beforeSendRequestListener.parse(value);
    }

    /**
     * Name of a JavaScript function that will be called after sending a request.
     */
    public String getAfterSendRequestListener() {
        return this.context.afterSendRequestListener.getText();
    }

    public void setAfterSendRequestListener(String value) {
        this.context.afterSendRequestListener.parse(value);
    }

    /**
     * Name of a JavaScript function that will be called when a restriction fails.
     */
    public String getRestrictionFailedListener() {
        return this.context.restrictionFailedListener.getText();
    }

    public void setRestrictionFailedListener(String value) {
        this.context.restrictionFailedListener.parse(value);
    }

    /**
     * Name of a JavaScript function that will be called when the image editor gets closed.
     */
    public String getImageEditorCloseListener() {
        return this.context.imageEditorCloseListener.getText();
    }

    public void setImageEditorCloseListener(String value) {
        this.context.imageEditorCloseListener.parse(value);
    }

    /**
     * Allows disproportional EXIF thumbnails to be used for previews.
     */
    public String getEnableDisproportionalExifThumbnails() {
        return Boolean.toString(this.context.enableDisproportionalExifThumbnails.getValue());
    }

    public void setEnableDisproportionalExifThumbnails(String value) {
        // Stored only. Existing previews are not regenerated here.
        this.context.enableDisproportionalExifThumbnails.parse(value);
    }

    /**
     * A switch whether the uploader lets user view files.
     */
    public String getEnableFileViewer() {
        return Boolean.toString(this.context.enableFileViewer.getValue());
    }

    public void setEnableFileViewer(String value) {
        this.context.enableFileViewer.parse(value);
    }

    public String getEnableContextMenu() {
        return Boolean.toString(this.context.enableContextMenu.getValue());
    }

    public void setEnableContextMenu(String value) {
        this.context.enableContextMenu.parse(value);
    }

    /**
     * Displays tooltip with the file name.
     */
    public String getEnableFileNameTooltip() {
        return Boolean.toString(this.context.enableFileNameTooltip.getValue());
    }

    public void setEnableFileNameTooltip(String value) {
        this.context.enableFileNameTooltip.parse(value);
    }

    /**
     * Enables image auto rotation.
     */
    public String getEnableAutoRotation() {
        return Boolean.toString(this.context.enableAutoRotation.getValue());
    }

    public void setEnableAutoRotation(String value) {
        this.context.enableAutoRotation.parse(value);
    }

    /**
     * A switch whether item checkbox checks/unchecks by a single mouse click.
     */
    public String getEnableCheckByClick() {
        return Boolean.toString(this.context.enableCheckByClick.getValue());
    }

    public void setEnableCheckByClick(String value) {
        // Stored only. The panel reads the option when handling clicks.
        this.context.enableCheckByClick.parse(value);
    }

    /**
     * This parameter defines how the Select Files dialog window works.
     */
    public void setOpenFileDialog(String value) {
        this.context.openFileDialog.parse(value);
    }

    public String getOpenFileDialog() {
        // Casts the stored value to FileDialogMode and returns its toString.
        return ((com.lannefen.uploader.util.FileDialogMode) this.context.openFileDialog.getValue()).toString();
    }

    /**
     * Connection timeout.
     */
    public String getConnectionTimeout() {
        return String.valueOf(this.context.connectionTimeout.getValue());
    }

    public void setConnectionTimeout(String value) {
        // Parsed and stored. Connections already open are not touched here.
        this.context.connectionTimeout.parse(value);
    }

    /**
     * Enables HEAD requests.
     */
    public String getEnableHeadRequest() {
        return Boolean.toString(this.context.enableHeadRequest.getValue());
    }

    public void setEnableHeadRequest(String value) {
        // Stored only.
        this.context.enableHeadRequest.parse(value);
    }

    public String getUnixFileSystemRootText() {
        return this.context.unixFileSystemRootText.getText();
    }

    public void setUnixFileSystemRootText(String value) {
        // Unlike most text options, the Unix root and home labels repaint the panel directly
        // instead of signalling changeNotifier.
        this.context.unixFileSystemRootText.parse(value);
        this.panel.repaint();
    }

    public String getUnixHomeDirectoryText() {
        return this.context.unixHomeDirectoryText.getText();
    }

    public void setUnixHomeDirectoryText(String value) {
        this.context.unixHomeDirectoryText.parse(value);
        this.panel.repaint();
    }

    private void applyMaskSetting(com.lannefen.uploader.view.MaskSetting option, String value) {
        // Masks are left alone during an upload. Otherwise the text before the change is kept for
        // comparison.
        if (!this.panel.isUploading()) {
            String oldValue = option.getText();
            option.parse(value);
            // The comparison ignores case, so changing "*.JPG" to "*.jpg" triggers no refresh. A
            // real change reruns RefreshAllAction privileged.
            if (!oldValue.equalsIgnoreCase(option.getText())) {
                try {
                    // Any exception from the refresh is logged rather than passed to the script
                    // caller. The repaint below still runs.
                    AccessController.doPrivileged(new RefreshAllAction(this));
                } catch (Exception e) {
                    CommonUtils.logException(e);
                }

                this.panel.repaint();
            }
        }

    }

    /**
     * Mask of the files allowed for the uploading.
     */
    public String getFileMask() {
        // Returns the option's getValue, whereas applyMaskSetting compares getText.
        return this.context.fileMask.getValue();
    }

    public void setFileMask(String value) {
        // Both the allowed and denied masks share applyMaskSetting, so they follow the same upload
        // guard and case-insensitive change test.
        this.applyMaskSetting(this.context.fileMask, value);
    }

    /**
     * Mask of the files denied for the uploading.
     */
    public String getDeniedFileMask() {
        return this.context.deniedFileMask.getValue();
    }

    public void setDeniedFileMask(String value) {
        this.applyMaskSetting(this.context.deniedFileMask, value);
    }

    /**
     * Name of the additional form.
     */
    public String getAdditionalFormName() {
        return this.context.additionalFormName.getText();
    }

    public void setAdditionalFormName(String value) {
        this.context.additionalFormName.parse(value);
        // The null check lets this run whether or not a panel currently exists.
        if (this.panel != null) {
            this.panel.repaint();
        }

    }

    public String getPasteFileNameTemplate() {
        return this.context.pasteFileNameTemplate.getText();
    }

    public void setPasteFileNameTemplate(String value) {
        // Stored only. No repaint follows.
        this.context.pasteFileNameTemplate.parse(value);
    }

    /**
     * Text displayed in the upload pane to drop files here.
     */
    public String getDropFilesHereText() {
        return this.context.dropFilesHereText.getText();
    }

    public void setDropFilesHereText(String value) {
        this.context.dropFilesHereText.parse(value);
        // Drop-target labels repaint the panel immediately and assume it is non-null.
        this.panel.repaint();
    }

    public String getDropFilesHereMacText() {
        return this.context.dropFilesHereMacText.getText();
    }

    public void setDropFilesHereMacText(String value) {
        this.context.dropFilesHereMacText.parse(value);
        this.panel.repaint();
    }

    public String getExtractExif() {
        return this.context.extractExif.getText();
    }

    public void setExtractExif(String value) {
        this.context.extractExif.parse(value);
        // Also null-checked before repainting, like AdditionalFormName.
        if (this.panel != null) {
            this.panel.repaint();
        }

    }

    public String getExtractIptc() {
        return this.context.extractIptc.getText();
    }

    public void setExtractIptc(String value) {
        this.context.extractIptc.parse(value);
        // Same null-guarded repaint as ExtractExif.
        if (this.panel != null) {
            this.panel.repaint();
        }

    }

    public String getMetadataValueSeparator() {
        return this.context.metadataValueSeparator.getText();
    }

    public void setMetadataValueSeparator(String value) {
        // Stored only.
        this.context.metadataValueSeparator.parse(value);
    }

    public String getQualityMeterFormats() {
        return this.context.qualityMeterFormats.getText();
    }

    public void setQualityMeterFormats(String value) {
        // The formats are stored only if the license allows the string. The repaint below runs
        // either way. readProps calls this method, and the null check lets that work whether or
        // not the panel exists yet.
        if (this.context.licenseFeatures.isQualityMeterFormatAllowed(value)) {
            this.context.qualityMeterFormats.parse(value);
        }

        if (this.panel != null) {
            this.panel.repaint();
        }

    }

    /**
     * Enables CMYK image handling.
     */
    public void setEnableCmyk(String value) {
        boolean oldValue = this.context.enableCmyk.getValue();
        // The flag before the change is kept so that only an actual change runs panel.refreshAll.
        // Passing the current value again does no work.
        this.context.enableCmyk.parse(value);
        if (oldValue != this.context.enableCmyk.getValue()) {
            this.panel.refreshAll();
        }

    }

    public String getEnableCmyk() {
        return Boolean.toString(this.context.enableCmyk.getValue());
    }

    public String getPreviewQuality() {
        // Casts the stored value to ResampleQuality and returns its toString.
        return ((com.lannefen.uploader.util.ResampleQuality) this.context.previewQuality.getValue()).toString();
    }

    public void setPreviewQuality(String value) {
        this.context.previewQuality.parse(value);
    }

    public String getFolderPaneTileWidth() {
        // The tile getters have no script setters. Tile sizes and templates come only from
        // readProps.
        return String.valueOf(this.context.folderPaneTileWidth.getValue());
    }

    public String getFolderPaneTileHeight() {
        return String.valueOf(this.context.folderPaneTileHeight.getValue());
    }

    public String getFolderPaneTilePreviewSize() {
        return String.valueOf(this.context.getPreviewSize(IconType.FolderPaneTileThumbnail));
    }

    public String getFolderPaneTileTemplate() {
        return this.context.folderPaneTileTemplate.getText();
    }

    public String getUploadPaneTileWidth() {
        return String.valueOf(this.context.uploadPaneTileWidth.getValue());
    }

    public String getUploadPaneTileHeight() {
        return String.valueOf(this.context.uploadPaneTileHeight.getValue());
    }

    public String getUploadPaneTilePreviewSize() {
        return String.valueOf(this.context.getPreviewSize(IconType.UploadPaneTileThumbnail));
    }

    public String getUploadPaneTileTemplate() {
        return this.context.uploadPaneTileTemplate.getText();
    }

    /**
     * Number of files added to the upload list.
     */
    public int getUploadFileCount() {
        // Counts come from the panel, so they reflect the live upload list.
        return this.panel.getUploadItemCount();
    }

    /**
     * Total size of files in the upload list.
     */
    public int getTotalFileSize() {
        // The panel's total is narrowed to int for the return type.
        return (int) this.panel.getUploadTotalSize();
    }

    /**
     * Applet version string.
     */
    public String getVersion() {
        // A new String is built from ProductInfo.VERSION on each call.
        return new String(ProductInfo.VERSION);
    }

    /**
     * Gets the file name of an item in the upload pane by index.
     * @param uploadItemIndex An index of an item in upload pane.
     */
    public String getUploadFileName(int uploadItemIndex) {
        // The index form reads getUploadFilePath from the panel.
        return this.panel.getUploadFilePath(uploadItemIndex);
    }

    /**
     * @param uploadFileIndex Zero-based index of the item.
     */
    public String getUploadFileTag(int uploadFileIndex) {
        // Returns what the panel reports through getUploadFileError for the item at this index.
        return this.panel.getUploadFileError(uploadFileIndex);
    }

    /**
     * @param uploadFileIndex Zero-based index of the item.
     * @param tag Tag text.
     */
    public void setUploadFileTag(int uploadFileIndex, String tag) {
        // Passes the tag text to the panel's setUploadFileName for the item at this index.
        this.panel.setUploadFileName(uploadFileIndex, tag);
    }

    /**
     * Gets description of an item in the Upload pane.
     * @param uploadItemIndex An index of an item in the Upload pane.
     */
    public String getUploadFileDescription(int uploadItemIndex) {
        return this.panel.getUploadFileDescription(uploadItemIndex);
    }

    /**
     * Sets description for an item in the Upload pane.
     * @param uploadItemIndex An index of an item in the Upload pane.
     * @param descripton A new description.
     */
    public void setUploadFileDescription(int uploadItemIndex, String descripton) {
        // descripton must not be null, since length() is called on it. The text is cut to
        // descriptionEditorMaxTextLength. With a limit of 10, "Summer holiday" becomes "Summer
        // hol", while a 5-character text passes whole. The result is stored through
        // setUploadFileTitle.
        this.panel.setUploadFileTitle(uploadItemIndex, descripton.substring(0, Math.min(descripton.length(), this.context.descriptionEditorMaxTextLength.getValue())));
    }

    /**
     * Gets tile template of an item in the upload pane.
     * @param uploadItemIndex An index of an item in the upload pane.
     */
    public String getUploadFileTileTemplate(int uploadItemIndex) {
        // The tile template is read through the panel's getUploadFileTag for the given index.
        return this.panel.getUploadFileTag(uploadItemIndex);
    }

    /**
     * Sets tile template for an item in the Upload pane.
     * @param uploadItemIndex An index of an item in the Upload pane.
     * @param template Tile template.
     */
    public void setUploadFileTileTemplate(int uploadItemIndex, String template) {
        // The template string is stored through setUploadFileTag on the panel.
        this.panel.setUploadFileTag(uploadItemIndex, template);
    }

    /**
     * Gets the focus status of the Upload pane item.
     * @param uploadItemIndex An index of an item in the Upload pane.
     */
    public boolean getUploadFileFocused(int uploadItemIndex) {
        // Focus and selection are queried separately. An item can be focused without being
        // selected.
        return this.panel.isUploadFileFocused(uploadItemIndex);
    }

    public boolean getUploadFileSelected(int uploadItemIndex) {
        return this.panel.isUploadFileSelected(uploadItemIndex);
    }

    /**
     * Selects or unselects a file in the upload pane file list.
     * @param uploadItemIndex An index of an item in the upload pane.
     * @param selected Boolean value as text.
     */
    public void setUploadFileSelected(int uploadItemIndex, String selected) {
        BooleanOption tmp;
        (tmp = new BooleanOption(false)).parse(selected);
        this.panel.setUploadFileSelected(uploadItemIndex, tmp.getValue());
    }

    /**
     * @param uploadItemIndex An index of an item in upload pane.
     */
    public String getUploadFileGuid(int uploadItemIndex) {
        // A new String is built from the panel's getUploadFileFullName for that index.
        return new String(this.panel.getUploadFileFullName(uploadItemIndex));
    }

    /**
     * Returns type of a file in upload list.
     * @param uploadItemIndex An index of an item in upload pane.
     */
    public String getUploadFileType(int uploadItemIndex) {
        // Reads getUploadFileMeta from the panel for the item at this index.
        return this.panel.getUploadFileMeta(uploadItemIndex);
    }

    /**
     * Gets the size of a file by upload list index.
     * @param uploadItemIndex An index of an item in upload pane.
     */
    public long getUploadFileSize(int uploadItemIndex) {
        // Returned as the panel reports it, as a long.
        return this.panel.getUploadFileSize(uploadItemIndex);
    }

    /**
     * Gets the file width.
     * @param uploadItemIndex An index of an item in upload pane.
     */
    public long getUploadFileWidth(int uploadItemIndex) {
        try {
            // Any exception while reading the width is logged, and 0 is returned. A caller cannot
            // tell a failure apart from a real zero.
            return this.panel.getUploadFileWidth(uploadItemIndex);
        } catch (Exception e) {
            this.context.log.error("getUploadFileWidth() failed. ", e);
            return 0L;
        }
    }

    /**
     * Gets the file height.
     * @param uploadItemIndex An index of an item in upload pane
     */
    public long getUploadFileHeight(int uploadItemIndex) {
        try {
            // Same handling as the width: errors are logged and 0 is returned.
            return this.panel.getUploadFileHeight(uploadItemIndex);
        } catch (Exception e) {
            this.context.log.error("getUploadFileHeight() failed. ", e);
            return 0L;
        }
    }

    public long getUploadFileHorizontalResolution(int uploadItemIndex) {
        // Returns the panel's getUploadFileTotalBytes for the item.
        return this.panel.getUploadFileTotalBytes(uploadItemIndex);
    }

    public long getUploadFileVerticalResolution(int uploadItemIndex) {
        // Returns the panel's getUploadFileBytesSent for the item.
        return this.panel.getUploadFileBytesSent(uploadItemIndex);
    }

    public long getUploadFileAngle(int uploadItemIndex) {
        // Returns the panel's getUploadFileProgress for the item.
        return this.panel.getUploadFileProgress(uploadItemIndex);
    }

    public void setUploadFileAngle(int uploadItemIndex, String value) {
        // The string is handed to the panel's setUploadFileStatusCode for the item.
        this.panel.setUploadFileStatusCode(uploadItemIndex, value);
    }

    /**
     * Sets bounds of the crop rectangle associated with upload pane item.
     * @param uploadItemIndex An index of an item in upload pane.
     * @param value Array of 4 elements.
     */
    public void setUploadFileCropBounds(int uploadItemIndex, int[] value) {
        // Only a non-null array of exactly four ints is used. Its elements go to
        // setUploadFileBounds in index order 0 to 3. Anything else is ignored without notice.
        if (value != null && value.length == 4) {
            this.panel.setUploadFileBounds(uploadItemIndex, value[0], value[1], value[2], value[3]);
        }

    }

    /**
     * Gets bounds of the crop rectangle associated with Upload pane item.
     * @param uploadItemIndex An index of an item in upload pane.
     */
    public int[] getUploadFileCropBounds(int uploadItemIndex) {
        // Returns the panel's array as is. The length and order follow setUploadFileBounds.
        return this.panel.getUploadFileBounds(uploadItemIndex);
    }

    /**
     * Sets the thumbnail Id of the uploading file.
     * @param uploadItemGuid Uploading item GUID.
     * @param previewId New value
     */
    public void setUploadFileThumbnailId(String uploadItemGuid, String previewId) {
        // The GUID and preview id go to the panel's setUploadFileComment.
        this.panel.setUploadFileComment(uploadItemGuid, previewId);
    }

    /**
     * @param uploadItemGuid A GUID of the item in upload pane.
     */
    public String getUploadFileName(String uploadItemGuid) {
        // The GUID overload resolves through getUploadFilePathByName. The index overload above
        // resolves through getUploadFilePath.
        return this.panel.getUploadFilePathByName(uploadItemGuid);
    }

    /**
     * @param uploadItemGuid A GUID of the item in the Upload pane.
     */
    public int getUploadFileAngle(String uploadItemGuid) {
        // Reads getUploadFileProgressByName for the item with this GUID.
        return this.panel.getUploadFileProgressByName(uploadItemGuid);
    }

    /**
     * Removes item from upload pane by index.
     * @param uploadItemIndex An index of an item in the upload pane.
     */
    public void UploadFileRemove(int uploadItemIndex) {
        // Removes directly through the panel, without a privileged action.
        this.panel.removeUploadFile(uploadItemIndex);
    }

    /**
     * Removes item from upload pane by GUID.
     * @param uploadItemGuid A GUID of the item in the upload pane.
     */
    public void UploadFileRemoveByGuid(String uploadItemGuid) {
        // Removal by GUID goes through removeUploadFileByName.
        this.panel.removeUploadFileByName(uploadItemGuid);
    }

    /**
     * Adds files to the upload list.
     */
    public void AddFiles() {
        try {
            // Opening the file chooser runs as a privileged action. Failures are logged and never
            // thrown to the script caller.
            AccessController.doPrivileged(new AddFilesAction(this));
        } catch (Exception e) {
            this.context.log.error("AddFiles() failed. ", e);
        }

    }

    /**
     * Adds folders to the upload list.
     */
    public void AddFolders() {
        try {
            // Same privileged, logged-on-failure pattern as AddFiles.
            AccessController.doPrivileged(new AddFoldersAction(this));
        } catch (Exception e) {
            this.context.log.error("AddFolders() failed. ", e);
        }

    }

    /**
     * Goes to the specified folder.
     * @param folderPath Path to the folder.
     * @return true if operation has succeeded, otherwise - false.
     */
    public boolean GoToFolder(String folderPath) {
        try {
            // The privileged action returns a Boolean, which is unboxed here.
            return ((Boolean) AccessController.doPrivileged(new GoToFolderAction(this, folderPath))).booleanValue();
        } catch (Exception e) {
            this.context.log.error("GoToFolder() failed. ", e);
            // On any exception the failure is logged, and the result falls back to
            // UploaderPanel.canGoToFolder for the same path. So a failed navigation can still
            // report what that check returns.
            return UploaderPanel.canGoToFolder(folderPath);
        }
    }

    public void ShowInformationBar(String text, String type) {
        // type must not be null, because equalsIgnoreCase is called on it. "Error" and "ERROR"
        // both match, and any type other than error or message shows nothing.
        if (type.equalsIgnoreCase("error")) {
            this.context.host.getInformationBar().showError(text);
        } else if (type.equalsIgnoreCase("message")) {
            this.context.host.getInformationBar().showMessage(text);
        }
    }

    /**
     * @param folder Folder full path
     */
    public boolean CanGoToFolder(String folder) {
        // res starts as false and is replaced only if the privileged check returns. Any exception
        // therefore yields false.
        Boolean res = new Boolean(false);

        try {
            res = (Boolean) AccessController.doPrivileged(new CanGoToFolderAction(this, folder));
        } catch (Exception e) {
            ;
        }

        return res.booleanValue();
    }

    /**
     * Goes to the parent folder.
     */
    public boolean GoToParentFolder() {
        // Returns false unless the privileged action returns true. Exceptions are logged and then
        // give false.
        Boolean res = new Boolean(false);

        try {
            res = (Boolean) AccessController.doPrivileged(new GoToParentFolderAction(this));
        } catch (Exception e) {
            this.context.log.error("GoToParentFolder() failed. ", e);
        }

        return res.booleanValue();
    }

    /**
     * Goes to the previous folder.
     */
    public boolean GoToPreviousFolder() {
        // Same default-false pattern as GoToParentFolder.
        Boolean res = new Boolean(false);

        try {
            res = (Boolean) AccessController.doPrivileged(new GoToPreviousFolderAction(this));
        } catch (Exception e) {
            this.context.log.error("GoToPreviousFolder() failed. ", e);
        }

        return res.booleanValue();
    }

    /**
     * List of hash algorithms, each followed by a semicolon.
     */
    public String getHashAlgorithm() {
        // Builds the list by appending each name followed by a semicolon. Two algorithms MD5 and
        // SHA-256 give "MD5;SHA-256;", and an empty list gives "".
        String hash = "";
        Iterator iterator = this.context.getHashAlgorithms().iterator();

        while (iterator.hasNext()) {
            String name = (String) iterator.next();
            hash = hash + name + ";";
        }

        return hash;
    }

    public void setHashAlgorithm(String value) {
        // The algorithm string is stored only if the license accepts it. A refused string is
        // dropped without notice. readProps uses this setter for the HashAlgorithm parameter.
        if (this.context.licenseFeatures.isHashAlgorithmAllowed(value)) {
            this.context.setHashAlgorithm(value);
        }

    }

    /**
     * Message of the confirmation dialog shown when removing files.
     */
    public String getDeleteFilesDialogMessage() {
        // Dialog message and title texts are stored without notifying changeNotifier.
        return this.context.deleteFilesDialogMessage.getText();
    }

    public void setDeleteFilesDialogMessage(String value) {
        this.context.deleteFilesDialogMessage.parse(value);
    }

    /**
     * Caption of the confirmation dialog shown when removing files.
     */
    public String getDeleteFilesDialogTitleText() {
        return this.context.deleteFilesDialogTitleText.getText();
    }

    public void setDeleteFilesDialogTitleText(String value) {
        this.context.deleteFilesDialogTitleText.parse(value);
    }

    /**
     * Error message shown when deleting files fails.
     */
    public String getDeletingFilesErrorMessage() {
        return this.context.deletingFilesErrorMessage.getText();
    }

    public void setDeletingFilesErrorMessage(String value) {
        this.context.deletingFilesErrorMessage.parse(value);
    }

    /**
     * Adds the image converter.
     * @param name Name of the converter to add.
     */
    public int AddConverter(String name) {
        // Wraps the name in a new Converter and returns whatever converters.add returns.
        return this.context.converters.add(new com.lannefen.uploader.view.Converter(name));
    }

    /**
     * Removes the image converter.
     * @param index Converter index
     */
    public void RemoveConverter(String index) {
        try {
            // Only IndexOutOfBoundsException is caught and logged as a warning. A non-numeric
            // index makes Integer.parseInt throw NumberFormatException, which reaches the caller.
            this.context.converters.remove(Integer.parseInt(index));
        } catch (IndexOutOfBoundsException e) {
            this.context.log.warning("RemoveConverter() failed. " + e.getMessage());
        }

    }

    /**
     * Returns number of available converters.
     */
    public int getConverterCount() {
        return this.context.converters.getCount();
    }

    public void setConverterThumbnailResolution(String index, String value) {
        try {
            // fireChanged runs only after a successful parse. An out-of-range index jumps to the
            // catch before listeners are told anything.
            this.context.converters.get(Integer.parseInt(index)).thumbnailResolution.parse(value);
            this.context.converters.fireChanged();
        } catch (IndexOutOfBoundsException e) {
            this.context.log.warning("setConverterThumbnailResolution() failed. " + e.getMessage());
        }

    }

    public String getConverterThumbnailResolution(String index) {
        try {
            // An out-of-range index logs a warning and returns an empty string.
            return String.valueOf(this.context.converters.get(Integer.parseInt(index)).thumbnailResolution.getValue());
        } catch (IndexOutOfBoundsException e) {
            this.context.log.warning("getConverterThumbnailResolution() failed. " + e.getMessage());
            return "";
        }
    }

    public void setConverterThumbnailBgColor(String index, String value) {
        try {
            this.context.converters.get(Integer.parseInt(index)).thumbnailBgColor.parse(value);
            this.context.converters.fireChanged();
        } catch (IndexOutOfBoundsException e) {
            this.context.log.warning("setConverterThumbnailBgColor() failed. " + e.getMessage());
        }

    }

    public String getConverterThumbnailBgColor(String index) {
        // There is no catch here. Any exception from parsing the index or from the lookup
        // propagates to the caller.
        return this.context.converters.get(Integer.parseInt(index)).thumbnailBgColor.getValue();
    }

    public void setConverterThumbnailFitMode(String index, String value) {
        try {
            this.context.converters.get(Integer.parseInt(index)).thumbnailFitMode.parse(value);
            this.context.converters.fireChanged();
        } catch (IndexOutOfBoundsException e) {
            this.context.log.warning("setConverterThumbnailFitMode() failed. " + e.getMessage());
        }

    }

    public String getConverterThumbnailFitMode(String index) {
        try {
            // Casts the stored value to FitMode and returns its toString. An out-of-range index
            // logs a warning and returns "".
            return ((com.lannefen.uploader.util.FitMode) this.context.converters.get(Integer.parseInt(index)).thumbnailFitMode.getValue()).toString();
        } catch (IndexOutOfBoundsException e) {
            this.context.log.warning("getConverterThumbnailFitMode() failed. " + e.getMessage());
            return "";
        }
    }

    public void setConverterThumbnailKeepColorSpace(String index, String value) {
        try {
            // The license must allow the value before it is parsed into the converter. A refused
            // value leaves the converter and its listeners untouched.
            if (this.context.licenseFeatures.isKeepColorSpaceAllowed(value)) {
                this.context.converters.get(Integer.parseInt(index)).thumbnailKeepColorSpace.parse(value);
                this.context.converters.fireChanged();
            }
        } catch (IndexOutOfBoundsException e) {
            this.context.log.warning("setConverterThumbnailKeepColorSpace() failed. " + e.getMessage());
        }

    }

    public boolean getConverterThumbnailKeepColorSpace(String index) {
        try {
            // An out-of-range index returns false after logging.
            return this.context.converters.get(Integer.parseInt(index)).thumbnailKeepColorSpace.getValue();
        } catch (IndexOutOfBoundsException e) {
            this.context.log.warning("getConverterThumbnailKeepColorSpace() failed. " + e.getMessage());
            return false;
        }
    }

    public void setConverterMode(String index, String value) {
        try {
            // The mode goes through the converter's setMode instead of a typed option. Listeners
            // are signalled only if that returns normally.
            this.context.converters.get(Integer.parseInt(index)).setMode(value);
            this.context.converters.fireChanged();
        } catch (IndexOutOfBoundsException e) {
            this.context.log.warning("setConverterMode() failed. " + e.getMessage());
        }

    }

    public String getConverterMode(String index) {
        try {
            // An out-of-range index returns "".
            return this.context.converters.get(Integer.parseInt(index)).getMode();
        } catch (IndexOutOfBoundsException e) {
            this.context.log.warning("getConverterMode() failed. " + e.getMessage());
            return "";
        }
    }

    /**
     * Sets/gets the resampling quality of the previews produced by converters
     */
    public void setConverterThumbnailResizeQuality(String index, String value) {
        try {
            // Parse-then-fireChanged, as with the other converter setters.
            this.context.converters.get(Integer.parseInt(index)).thumbnailResizeQuality.parse(value);
            this.context.converters.fireChanged();
        } catch (IndexOutOfBoundsException e) {
            this.context.log.warning("setConverterThumbnailResizeQuality() failed. " + e.getMessage());
        }

    }

    public String getConverterThumbnailResizeQuality(String index) {
        try {
            return ((com.lannefen.uploader.util.ResampleQuality) this.context.converters.get(Integer.parseInt(index)).thumbnailResizeQuality.getValue()).toString();
        } catch (IndexOutOfBoundsException e) {
            this.context.log.warning("getConverterThumbnailResizeQuality() failed. " + e.getMessage());
            return "";
        }
    }

    /**
     * Sets/gets maximum width of a converter thumbnail.
     */
    public void setConverterThumbnailWidth(String index, String value) {
        try {
            // Width and height setters share the same parse-then-notify sequence.
            this.context.converters.get(Integer.parseInt(index)).thumbnailWidth.parse(value);
            this.context.converters.fireChanged();
        } catch (IndexOutOfBoundsException e) {
            this.context.log.warning("setConverterThumbnailWidth() failed. " + e.getMessage());
        }

    }

    public int getConverterThumbnailWidth(String index) {
        try {
            // An out-of-range index returns -1, which callers can tell apart from a stored size.
            return this.context.converters.get(Integer.parseInt(index)).thumbnailWidth.getValue();
        } catch (IndexOutOfBoundsException e) {
            this.context.log.warning("getConverterThumbnailWidth() failed. " + e.getMessage());
            return -1;
        }
    }

    /**
     * Sets/gets maximum height of a converter thumbnail
     */
    public void setConverterThumbnailHeight(String index, String value) {
        try {
            this.context.converters.get(Integer.parseInt(index)).thumbnailHeight.parse(value);
            this.context.converters.fireChanged();
        } catch (IndexOutOfBoundsException e) {
            this.context.log.warning("setConverterThumbnailHeight() failed. " + e.getMessage());
        }

    }

    public int getConverterThumbnailHeight(String index) {
        try {
            // Also returns -1 for an out-of-range index.
            return this.context.converters.get(Integer.parseInt(index)).thumbnailHeight.getValue();
        } catch (IndexOutOfBoundsException e) {
            this.context.log.warning("getConverterThumbnailHeight() failed. " + e.getMessage());
            return -1;
        }
    }

    public void setConverterThumbnailJpegQuality(String index, String value) {
        try {
            // Parse-then-fireChanged, as with the other converter setters.
            this.context.converters.get(Integer.parseInt(index)).thumbnailJpegQuality.parse(value);
            this.context.converters.fireChanged();
        } catch (IndexOutOfBoundsException e) {
            this.context.log.warning("setConverterThumbnailJpegQuality() failed. " + e.getMessage());
        }

    }

    /**
     * Sets/gets the JPEG quality of previews produced by converters.
     */
    public int getConverterThumbnailJpegQuality(String index) {
        try {
            // Returns -1 on an out-of-range index, like the size getters.
            return this.context.converters.get(Integer.parseInt(index)).thumbnailJpegQuality.getValue();
        } catch (IndexOutOfBoundsException e) {
            this.context.log.warning("getConverterThumbnailJpegQuality() failed. " + e.getMessage());
            return -1;
        }
    }

    public void setConverterThumbnailCopyExif(String index, String value) {
        try {
            // Gated by the license in the same way as KeepColorSpace.
            if (this.context.licenseFeatures.isCopyExifAllowed(value)) {
                this.context.converters.get(Integer.parseInt(index)).thumbnailCopyExif.parse(value);
                this.context.converters.fireChanged();
            }
        } catch (IndexOutOfBoundsException e) {
            this.context.log.warning("setConverterThumbnailCopyExif() failed. " + e.getMessage());
        }

    }

    public boolean getConverterThumbnailCopyExif(String index) {
        try {
            return this.context.converters.get(Integer.parseInt(index)).thumbnailCopyExif.getValue();
        } catch (IndexOutOfBoundsException e) {
            this.context.log.warning("getConverterThumbnailCopyExif() failed. " + e.getMessage());
            return false;
        }
    }

    /**
     * Sets/gets whether only oversized images are compressed by the converter.
     */
    public void setConverterThumbnailCompressOversizedOnly(String index, String value) {
        try {
            // Parse-then-fireChanged, with no license gate.
            this.context.converters.get(Integer.parseInt(index)).thumbnailCompressOversizedOnly.parse(value);
            this.context.converters.fireChanged();
        } catch (IndexOutOfBoundsException e) {
            this.context.log.warning("setConverterThumbnailCompressOversizedOnly() failed. " + e.getMessage());
        }

    }

    public boolean getConverterThumbnailCompressOversizedOnly(String index) {
        try {
            return this.context.converters.get(Integer.parseInt(index)).thumbnailCompressOversizedOnly.getValue();
        } catch (IndexOutOfBoundsException e) {
            this.context.log.warning("getConverterThumbnailCompressOversizedOnly() failed. " + e.getMessage());
            return false;
        }
    }

    public void setConverterThumbnailApplyCrop(String index, String value) {
        try {
            // Parse-then-fireChanged, with no license gate.
            this.context.converters.get(Integer.parseInt(index)).thumbnailApplyCrop.parse(value);
            this.context.converters.fireChanged();
        } catch (IndexOutOfBoundsException e) {
            this.context.log.warning("setConverterThumbnailApplyCrop() failed. " + e.getMessage());
        }

    }

    /**
     * Sets/gets whether cropping should be applied to the image being produced.
     */
    public boolean getConverterThumbnailApplyCrop(String index) {
        try {
            return this.context.converters.get(Integer.parseInt(index)).thumbnailApplyCrop.getValue();
        } catch (IndexOutOfBoundsException e) {
            this.context.log.warning("getConverterThumbnailApplyCrop() failed. " + e.getMessage());
            return false;
        }
    }

    public void setConverterThumbnailCopyIptc(String index, String value) {
        try {
            // Parse-then-fireChanged, with no license gate.
            this.context.converters.get(Integer.parseInt(index)).thumbnailCopyIptc.parse(value);
            this.context.converters.fireChanged();
        } catch (IndexOutOfBoundsException e) {
            this.context.log.warning("setConverterThumbnailCopyIptc() failed. " + e.getMessage());
        }

    }

    /**
     * Sets/gets whether IPTC values should be copied to converter output.
     */
    public boolean getConverterThumbnailCopyIptc(String index) {
        try {
            return this.context.converters.get(Integer.parseInt(index)).thumbnailCopyIptc.getValue();
        } catch (IndexOutOfBoundsException e) {
            this.context.log.warning("getConverterThumbnailCopyIptc() failed. " + e.getMessage());
            return false;
        }
    }

    /**
     * Sets/gets the watermark settings of a converter.
     */
    public void setConverterThumbnailWatermark(String index, String value) {
        try {
            int indexv;
            // Unlike the other converter setters, the index is range-checked explicitly, and an
            // out-of-range value does nothing. The catch below takes every Exception, including a
            // NumberFormatException from a bad index, and logs it as an error.
            if ((indexv = Integer.parseInt(index)) >= 0 && indexv < this.context.converters.getCount()) {
                com.lannefen.uploader.view.Watermark wm;
                (wm = this.context.converters.get(indexv).getWatermark()).loadSettings(value);
                this.context.converters.fireChanged();
                // A follow-up privileged WatermarkAction runs only when the loaded watermark
                // reports itself valid and has no image yet. It receives the watermark and the
                // converter index.
                if (wm.isValid() && wm.getImage() == null) {
                    AccessController.doPrivileged(new WatermarkAction(this, wm, indexv));
                }
            }
        } catch (Exception e) {
            this.context.log.error("setConverterThumbnailWatermark() failed. ", e);
        }

    }

    public String getConverterThumbnailWatermark(String index) {
        try {
            // An out-of-range index logs at info level and returns null rather than "".
            return this.context.converters.get(Integer.parseInt(index)).getWatermark().getSettings();
        } catch (IndexOutOfBoundsException e) {
            this.context.log.info("getConverterThumbnailWatermark() failed. " + e.getMessage());
            return null;
        }
    }

    public void setConverterHash(String index, String value) {
        try {
            // The hash algorithm for a converter is gated by the same license check as the global
            // setHashAlgorithm.
            if (this.context.licenseFeatures.isHashAlgorithmAllowed(value)) {
                this.context.converters.get(Integer.parseInt(index)).setHash(value);
            }
        } catch (IndexOutOfBoundsException e) {
            this.context.log.warning("setConverterHash() failed. " + e.getMessage());
        }

    }

    public String getConverterHash(String index) {
        String hash = "";

        try {
            // The lookup throws before the loop starts when the index is out of range. hash then
            // stays "" and is returned after the warning.
            Iterator iterator = this.context.converters.get(Integer.parseInt(index)).getHashAlgorithms().iterator();

            while (iterator.hasNext()) {
                String name = (String) iterator.next();
                hash = hash + name + ";";
            }
        } catch (IndexOutOfBoundsException e) {
            this.context.log.warning("getConverterHash() failed. " + e.getMessage());
        }

        return hash;
    }

    /**
     * Maximum height of the quality meter control.
     */
    public String getQualityMeterHeight() {
        // Returned as a decimal string.
        return String.valueOf(this.context.qualityMeterHeight.getValue());
    }

    public void setQualityMeterHeight(String value) {
        this.context.qualityMeterHeight.parse(value);
    }

    /**
     * Enables instant upload.
     */
    public String getEnableInstantUpload() {
        return Boolean.toString(this.context.enableInstantUpload.getValue());
    }

    public void setEnableInstantUpload(String value) {
        // Instant upload can change only when nothing is uploading and the pane layout is OnePane.
        // readProps applies the same OnePane condition to the EnableInstantUpload parameter.
        if (!this.panel.isUploading() && this.context.paneLayout.getValue() == com.lannefen.uploader.util.PaneLayout.OnePane) {
            this.context.enableInstantUpload.parse(value);
        }

    }

    public void setRotationIconTooltip(String value) {
        // Tooltips are kept per CustomizableComponent in componentSettings. Unlike image formats,
        // they need no icon cache reload.
        this.context.componentSettings.setTooltip(com.lannefen.uploader.gui.CustomizableComponent.RotationButton, value);
    }

    public String getRotationIconTooltip() {
        return this.context.componentSettings.getTooltip(com.lannefen.uploader.gui.CustomizableComponent.RotationButton);
    }

    public void setDescriptionEditorIconTooltip(String value) {
        this.context.componentSettings.setTooltip(com.lannefen.uploader.gui.CustomizableComponent.DescriptionEditorButton, value);
    }

    public String getDescriptionEditorIconTooltip() {
        return this.context.componentSettings.getTooltip(com.lannefen.uploader.gui.CustomizableComponent.DescriptionEditorButton);
    }

    public void setImageEditorIconTooltip(String value) {
        this.context.componentSettings.setTooltip(com.lannefen.uploader.gui.CustomizableComponent.ImageEditorButton, value);
    }

    public String getImageEditorIconTooltip() {
        return this.context.componentSettings.getTooltip(com.lannefen.uploader.gui.CustomizableComponent.ImageEditorButton);
    }

    public void setRemovalIconTooltip(String value) {
        this.context.componentSettings.setTooltip(com.lannefen.uploader.gui.CustomizableComponent.RemovalButton, value);
    }

    public String getRemovalIconTooltip() {
        return this.context.componentSettings.getTooltip(com.lannefen.uploader.gui.CustomizableComponent.RemovalButton);
    }

    public void setImageCroppedIconTooltip(String value) {
        this.context.componentSettings.setTooltip(com.lannefen.uploader.gui.CustomizableComponent.ImageCroppedIcon, value);
    }

    public String getImageCroppedIconTooltip() {
        return this.context.componentSettings.getTooltip(com.lannefen.uploader.gui.CustomizableComponent.ImageCroppedIcon);
    }

    public void setRotationIconImageFormat(String value) {
        // After the format changes, iconCache.reload runs so the button picks up the new format.
        // readProps instead sets every format first and then calls iconCache.load once.
        this.context.componentSettings.setImageFormat(com.lannefen.uploader.gui.CustomizableComponent.RotationButton, value);
        this.context.iconCache.reload();
    }

    public String getRotationIconImageFormat() {
        return this.context.componentSettings.getImageFormat(com.lannefen.uploader.gui.CustomizableComponent.RotationButton);
    }

    public void setDescriptionEditorIconImageFormat(String value) {
        this.context.componentSettings.setImageFormat(com.lannefen.uploader.gui.CustomizableComponent.DescriptionEditorButton, value);
        this.context.iconCache.reload();
    }

    public String getDescriptionEditorIconImageFormat() {
        return this.context.componentSettings.getImageFormat(com.lannefen.uploader.gui.CustomizableComponent.DescriptionEditorButton);
    }

    public void setImageEditorIconImageFormat(String value) {
        this.context.componentSettings.setImageFormat(com.lannefen.uploader.gui.CustomizableComponent.ImageEditorButton, value);
        this.context.iconCache.reload();
    }

    public String getImageEditorIconImageFormat() {
        return this.context.componentSettings.getImageFormat(com.lannefen.uploader.gui.CustomizableComponent.ImageEditorButton);
    }

    public void setRemovalIconImageFormat(String value) {
        this.context.componentSettings.setImageFormat(com.lannefen.uploader.gui.CustomizableComponent.RemovalButton, value);
        this.context.iconCache.reload();
    }

    public String getRemovalIconImageFormat() {
        return this.context.componentSettings.getImageFormat(com.lannefen.uploader.gui.CustomizableComponent.RemovalButton);
    }

    public void setImageCroppedIconImageFormat(String value) {
        this.context.componentSettings.setImageFormat(com.lannefen.uploader.gui.CustomizableComponent.ImageCroppedIcon, value);
        this.context.iconCache.reload();
    }

    public void setDescriptionAddedIconImageFormat(String value) {
        this.context.componentSettings.setImageFormat(com.lannefen.uploader.gui.CustomizableComponent.DescriptionAddedIcon, value);
        this.context.iconCache.reload();
    }

    public String getDescriptionAddedIconImageFormat() {
        return this.context.componentSettings.getImageFormat(com.lannefen.uploader.gui.CustomizableComponent.DescriptionAddedIcon);
    }

    public String getImageCroppedIconImageFormat() {
        return this.context.componentSettings.getImageFormat(com.lannefen.uploader.gui.CustomizableComponent.ImageCroppedIcon);
    }

    public void setDropFilesHereImageFormat(String value) {
        this.context.componentSettings.setImageFormat(com.lannefen.uploader.gui.CustomizableComponent.DropFilesHereIcon, value);
        this.context.iconCache.reload();
    }

    public String getDropFilesHereImageFormat() {
        return this.context.componentSettings.getImageFormat(com.lannefen.uploader.gui.CustomizableComponent.DropFilesHereIcon);
    }

    public void setDropFilesHereMacImageFormat(String value) {
        this.context.componentSettings.setImageFormat(com.lannefen.uploader.gui.CustomizableComponent.DropFilesHereMacIcon, value);
        this.context.iconCache.reload();
    }

    public String getDropFilesHereMacImageFormat() {
        return this.context.componentSettings.getImageFormat(com.lannefen.uploader.gui.CustomizableComponent.DropFilesHereMacIcon);
    }

    public void setUploadButtonImageFormat(String value) {
        this.context.componentSettings.setImageFormat(com.lannefen.uploader.gui.CustomizableComponent.UploadButton, value);
        this.context.iconCache.reload();
    }

    public String getUploadButtonImageFormat() {
        return this.context.componentSettings.getImageFormat(com.lannefen.uploader.gui.CustomizableComponent.UploadButton);
    }

    public void setCancelUploadButtonImageFormat(String value) {
        this.context.componentSettings.setImageFormat(com.lannefen.uploader.gui.CustomizableComponent.CancelUploadButton, value);
        this.context.iconCache.reload();
    }

    public String getCancelUploadButtonImageFormat() {
        return this.context.componentSettings.getImageFormat(com.lannefen.uploader.gui.CustomizableComponent.CancelUploadButton);
    }

    public void setImageEditorCancelButtonImageFormat(String value) {
        this.context.componentSettings.setImageFormat(com.lannefen.uploader.gui.CustomizableComponent.ImageEditorCancelButton, value);
        this.context.iconCache.reload();
    }

    public String getImageEditorCancelButtonImageFormat() {
        return this.context.componentSettings.getImageFormat(com.lannefen.uploader.gui.CustomizableComponent.ImageEditorCancelButton);
    }

    public void setImageEditorCancelCropButtonImageFormat(String value) {
        this.context.componentSettings.setImageFormat(com.lannefen.uploader.gui.CustomizableComponent.ImageEditorCancelCropButton, value);
        this.context.iconCache.reload();
    }

    public String getImageEditorCancelCropButtonImageFormat() {
        return this.context.componentSettings.getImageFormat(com.lannefen.uploader.gui.CustomizableComponent.ImageEditorCancelCropButton);
    }

    public void setImageEditorCropButtonImageFormat(String value) {
        this.context.componentSettings.setImageFormat(com.lannefen.uploader.gui.CustomizableComponent.ImageEditorCropButton, value);
        this.context.iconCache.reload();
    }

    public String getImageEditorCropButtonImageFormat() {
        return this.context.componentSettings.getImageFormat(com.lannefen.uploader.gui.CustomizableComponent.ImageEditorCropButton);
    }

    public void setImageEditorRotateButtonImageFormat(String value) {
        this.context.componentSettings.setImageFormat(com.lannefen.uploader.gui.CustomizableComponent.ImageEditorRotateButton, value);
        this.context.iconCache.reload();
    }

    public String getImageEditorRotateButtonImageFormat() {
        return this.context.componentSettings.getImageFormat(com.lannefen.uploader.gui.CustomizableComponent.ImageEditorRotateButton);
    }

    public void setImageEditorSaveButtonImageFormat(String value) {
        this.context.componentSettings.setImageFormat(com.lannefen.uploader.gui.CustomizableComponent.ImageEditorSaveButton, value);
        this.context.iconCache.reload();
    }

    public String getImageEditorSaveButtonImageFormat() {
        return this.context.componentSettings.getImageFormat(com.lannefen.uploader.gui.CustomizableComponent.ImageEditorSaveButton);
    }

    public void setInformationBarCloseIconImageFormat(String value) {
        this.context.componentSettings.setImageFormat(com.lannefen.uploader.gui.CustomizableComponent.InformationBarCloseButton, value);
        this.context.iconCache.reload();
    }

    public String getInformationBarCloseIconImageFormat() {
        return this.context.componentSettings.getImageFormat(com.lannefen.uploader.gui.CustomizableComponent.InformationBarCloseButton);
    }

    public String getImageEditorCancelButtonText() {
        return this.context.imageEditorCancelButtonText.getText();
    }

    public void setImageEditorCancelButtonText(String value) {
        this.context.imageEditorCancelButtonText.parse(value);
        // Image editor button labels notify changeNotifier, except the crop button, which has no
        // script setter.
        this.context.changeNotifier.notifyChanged(1);
    }

    public String getImageEditorCancelCropButtonText() {
        return this.context.imageEditorCancelCropButtonText.getText();
    }

    public void setImageEditorCancelCropButtonText(String value) {
        this.context.imageEditorCancelCropButtonText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    public String getImageEditorCropButtonText() {
        return this.context.imageEditorCropButtonText.getText();
    }

    public String getImageEditorRotateButtonText() {
        return this.context.imageEditorRotateButtonText.getText();
    }

    public void setImageEditorRotateButtonText(String value) {
        this.context.imageEditorRotateButtonText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    public String getImageEditorSaveButtonText() {
        return this.context.imageEditorSaveButtonText.getText();
    }

    public void setImageEditorSaveButtonText(String value) {
        this.context.imageEditorSaveButtonText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    public String getUploadProgressDialogReconnectionText() {
        return this.context.uploadProgressDialogReconnectionText.getText();
    }

    public void setUploadProgressDialogReconnectionText(String value) {
        this.context.uploadProgressDialogReconnectionText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    public String getUploadProgressDialogTitleText() {
        return this.context.uploadProgressDialogTitleText.getText();
    }

    public void setUploadProgressDialogTitleText(String value) {
        this.context.uploadProgressDialogTitleText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    public String getUploadProgressDialogInfoText() {
        return this.context.uploadProgressDialogInfoText.getText();
    }

    public void setUploadProgressDialogInfoText(String value) {
        // The info and preparing texts of the progress dialog are stored without a change
        // notification, unlike its other labels.
        this.context.uploadProgressDialogInfoText.parse(value);
    }

    public String getUploadProgressDialogPreparingText() {
        return this.context.uploadProgressDialogPreparingText.getText();
    }

    public void setUploadProgressDialogPreparingText(String value) {
        this.context.uploadProgressDialogPreparingText.parse(value);
    }

    public String getUploadProgressDialogEstimationText() {
        return this.context.uploadProgressDialogEstimationText.getText();
    }

    public void setUploadProgressDialogEstimationText(String value) {
        this.context.uploadProgressDialogEstimationText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    public String getUploadProgressDialogCancelUploadButtonText() {
        return this.context.uploadProgressDialogCancelUploadButtonText.getText();
    }

    public void setUploadProgressDialogCancelUploadButtonText(String value) {
        this.context.uploadProgressDialogCancelUploadButtonText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    public String getUploadProgressDialogHideButtonText() {
        return this.context.uploadProgressDialogHideButtonText.getText();
    }

    public void setUploadProgressDialogHideButtonText(String value) {
        this.context.uploadProgressDialogHideButtonText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    public String getAddFilesProgressDialogCancelButtonText() {
        return this.context.addFilesProgressDialogCancelButtonText.getText();
    }

    public void setAddFilesProgressDialogCancelButtonText(String value) {
        this.context.addFilesProgressDialogCancelButtonText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    public String getAddFilesProgressDialogTitleText() {
        return this.context.addFilesProgressDialogTitleText.getText();
    }

    public void setAddFilesProgressDialogTitleText(String value) {
        this.context.addFilesProgressDialogTitleText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    public String getAddFilesProgressDialogCurrentFileText() {
        return this.context.addFilesProgressDialogCurrentFileText.getText();
    }

    public void setAddFilesProgressDialogCurrentFileText(String value) {
        this.context.addFilesProgressDialogCurrentFileText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    public String getAddFilesProgressDialogTotalFilesText() {
        return this.context.addFilesProgressDialogTotalFilesText.getText();
    }

    public void setAddFilesProgressDialogTotalFilesText(String value) {
        this.context.addFilesProgressDialogTotalFilesText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    public String getAddFilesProgressDialogWaitText() {
        return this.context.addFilesProgressDialogWaitText.getText();
    }

    public void setAddFilesProgressDialogWaitText(String value) {
        this.context.addFilesProgressDialogWaitText.parse(value);
        this.context.changeNotifier.notifyChanged(1);
    }

    /**
     * Allows to modify the User-Agent for http requests.
     */
    public void setUserAgent(String value) {
        // Stored only.
        this.context.userAgent.parse(value);
    }

    public String getUserAgent() {
        return this.context.userAgent.getText();
    }

    public String getEnableOriginalFilesDeletion() {
        // Read-only from script. The value comes from the EnableOriginalFilesDeletion parameter.
        return Boolean.toString(this.context.enableOriginalFilesDeletion.getValue());
    }

    public String getEnableDragAndDrop() {
        return Boolean.toString(this.context.enableDragAndDrop.getValue());
    }

    public void setEnableDragAndDrop(String value) {
        this.context.enableDragAndDrop.parse(value);
    }

    /**
     * Java version.
     */
    public String getJreVersion() {
        String value;
        // Returns the java.version system property, or an empty string when the property is
        // absent.
        return (value = System.getProperty("java.version")) != null ? value : "";
    }

    /**
     * Width of Tree pane.
     */
    public int getTreePaneWidth() {
        // The tree pane width is read from the panel's folder pane width.
        return this.panel.getFolderPaneWidth();
    }

    public void setTreePaneWidth(String width) {
        com.lannefen.uploader.view.IntOption option;
        (option = new com.lannefen.uploader.view.IntOption(-1, 0, 10000, false, false)).parse(width);
        if (option.getValue() >= 0) {
            this.panel.setFolderPaneWidth(option.getValue());
        }

    }

    public int getFolderPaneHeight() {
        // The folder pane height is read from the panel's upload pane height.
        return this.panel.getUploadPaneHeight();
    }

    public void setFolderPaneHeight(String height) {
        com.lannefen.uploader.view.IntOption option;
        (option = new com.lannefen.uploader.view.IntOption(-1, 0, 10000, false, false)).parse(height);
        if (option.getValue() >= 0) {
            this.panel.setUploadPaneHeight(option.getValue());
        }

    }

    /**
     * Defines pane layout.
     */
    public String getPaneLayout() {
        // Casts the stored value to PaneLayout and returns its toString.
        return ((com.lannefen.uploader.util.PaneLayout) this.context.paneLayout.getValue()).toString();
    }

    /**
     * Enables or disables the display of the Status pane in Uploader.
     */
    public String getEnableStatusPane() {
        return Boolean.toString(this.context.enableStatusPane.getValue());
    }

    /**
     * The style of the Uploader borders.
     */
    public String getBorderStyle() {
        return ((com.lannefen.uploader.gui.BorderStyle) this.context.borderStyle.getValue()).toString();
    }

    /**
     * When set to false, the Upload pane will not be shown in Uploader UI.
     */
    public String getEnableUploadPane() {
        return Boolean.toString(this.context.enableUploadPane.getValue());
    }

    /**
     * A switch whether the image editor is enabled.
     */
    public String getEnableImageEditor() {
        return Boolean.toString(this.context.enableImageEditor.getValue());
    }

    /**
     * A switch whether the description editor is enabled.
     */
    public String getEnableDescriptionEditor() {
        return Boolean.toString(this.context.enableDescriptionEditor.getValue());
    }

    /**
     * Details view mode file name column caption.
     */
    public String getDetailsViewColumnFileNameText() {
        // Column captions are kept in columnHeaders keyed by FileColumn, and each entry is cast to
        // ColumnSetting.
        return ((com.lannefen.uploader.view.ColumnSetting) this.context.columnHeaders.get(FileColumn.Name)).getText();
    }

    /**
     * Details view mode info column caption.
     */
    public String getDetailsViewColumnInfoText() {
        return ((com.lannefen.uploader.view.ColumnSetting) this.context.columnHeaders.get(FileColumn.Info)).getText();
    }

    /**
     * Details view mode size column caption.
     */
    public String getDetailsViewColumnSizeText() {
        return ((com.lannefen.uploader.view.ColumnSetting) this.context.columnHeaders.get(FileColumn.Size)).getText();
    }

    /**
     * Details view mode last modified column caption.
     */
    public String getDetailsViewColumnLastModifiedText() {
        return ((com.lannefen.uploader.view.ColumnSetting) this.context.columnHeaders.get(FileColumn.Modified)).getText();
    }

    /**
     * Details view mode file type column caption.
     */
    public String getDetailsViewColumnTypeText() {
        return ((com.lannefen.uploader.view.ColumnSetting) this.context.columnHeaders.get(FileColumn.Type)).getText();
    }

    /**
     * Details view mode dimensions column caption.
     */
    public String getDetailsViewColumnDimensionsText() {
        return ((com.lannefen.uploader.view.ColumnSetting) this.context.columnHeaders.get(FileColumn.Dimensions)).getText();
    }

    /**
     * Color of error messages in the information bar.
     */
    public String getInformationBarErrorColor() {
        // The color getters return the stored text of each color option. None has a script setter,
        // so all colors come from readProps.
        return this.context.informationBarErrorColor.getValue();
    }

    /**
     * Color of warning messages in the information bar.
     */
    public String getInformationBarWarningColor() {
        return this.context.informationBarWarningColor.getValue();
    }

    /**
     * Color of common messages in the information bar.
     */
    public String getInformationBarMessageColor() {
        return this.context.informationBarMessageColor.getValue();
    }

    /**
     * Background color of Quality meter control.
     */
    public String getQualityMeterBackgroundColor() {
        return this.context.qualityMeterBackgroundColor.getValue();
    }

    /**
     * Border color of Quality meter control.
     */
    public String getQualityMeterBorderColor() {
        return this.context.qualityMeterBorderColor.getValue();
    }

    /**
     * Color of the Quality meter control indicating high image quality.
     */
    public String getQualityMeterHighQualityColor() {
        return this.context.qualityMeterHighQualityColor.getValue();
    }

    /**
     * Color of the Quality meter control indicating low image quality.
     */
    public String getQualityMeterLowQualityColor() {
        return this.context.qualityMeterLowQualityColor.getValue();
    }

    /**
     * Color of the Quality meter control indicating acceptable image quality.
     */
    public String getQualityMeterAcceptableQualityColor() {
        return this.context.qualityMeterAcceptableQualityColor.getValue();
    }

    /**
     * Background color of the Uploader.
     */
    public String getBackgroundColor() {
        return this.context.backgroundColor.getValue();
    }

    /**
     * Background color of the Uploader header.
     */
    public String getHeaderColor() {
        return this.context.headerColor.getValue();
    }

    /**
     * Header text color.
     */
    public String getHeaderTextColor() {
        return this.context.headerTextColor.getValue();
    }

    /**
     * Uploader panel color.
     */
    public String getPanelColor() {
        return this.context.panelColor.getValue();
    }

    /**
     * Uploader panel border color.
     */
    public String getPanelBorderColor() {
        return this.context.panelBorderColor.getValue();
    }

    /**
     * Uploader dialog color.
     */
    public String getDialogColor() {
        return this.context.dialogColor.getValue();
    }

    /**
     * Uploader dialog border color.
     */
    public String getDialogBorderColor() {
        return this.context.dialogBorderColor.getValue();
    }

    /**
     * Status pane color.
     */
    public String getStatusPaneColor() {
        return this.context.statusPaneColor.getValue();
    }

    /**
     * Color of hyperlinks in the Uploader interface.
     */
    public String getHyperlinkColor() {
        return this.context.hyperlinkColor.getValue();
    }

    /**
     * Color of selected items.
     */
    public String getSelectionColor() {
        return this.context.selectionColor.getValue();
    }

    /**
     * Border color of selected items.
     */
    public String getSelectionBorderColor() {
        return this.context.selectionBorderColor.getValue();
    }

    /**
     * Color of selected items in an inactive pane.
     */
    public String getInactiveSelectionColor() {
        return this.context.inactiveSelectionColor.getValue();
    }

    /**
     * Border color of selected items in an inactive pane.
     */
    public String getInactiveSelectionBorderColor() {
        return this.context.inactiveSelectionBorderColor.getValue();
    }

    /**
     * Color of hovered items.
     */
    public String getHoverColor() {
        return this.context.hoverColor.getValue();
    }

    /**
     * Border color of hovered items.
     */
    public String getHoverBorderColor() {
        return this.context.hoverBorderColor.getValue();
    }

    /**
     * Color of selected items under the mouse.
     */
    public String getSelectionHoverColor() {
        return this.context.selectionHoverColor.getValue();
    }

    /**
     * Border color of selected items under the mouse.
     */
    public String getSelectionHoverBorderColor() {
        return this.context.selectionHoverBorderColor.getValue();
    }

    /**
     * Color of a checked item.
     */
    public String getCheckedItemColor() {
        return this.context.checkedItemColor.getValue();
    }

    /**
     * Border color of a checked item.
     */
    public String getCheckedItemBorderColor() {
        return this.context.checkedItemBorderColor.getValue();
    }

    /**
     * Color of a checked item in an inactive pane.
     */
    public String getInactiveCheckedItemColor() {
        return this.context.inactiveCheckedItemColor.getValue();
    }

    /**
     * Border color of a checked item in an inactive pane.
     */
    public String getInactiveCheckedItemBorderColor() {
        return this.context.inactiveCheckedItemBorderColor.getValue();
    }

    /**
     * Color of a checked and selected item.
     */
    public String getCheckedSelectionColor() {
        return this.context.checkedSelectionColor.getValue();
    }

    /**
     * Border color of a checked and selected item.
     */
    public String getCheckedSelectionBorderColor() {
        return this.context.checkedSelectionBorderColor.getValue();
    }

    /**
     * Color of a checked and selected item in an inactive pane.
     */
    public String getInactiveCheckedSelectionColor() {
        return this.context.inactiveCheckedSelectionColor.getValue();
    }

    /**
     * Border color of a checked and selected item in an inactive pane.
     */
    public String getInactiveCheckedSelectionBorderColor() {
        return this.context.inactiveCheckedSelectionBorderColor.getValue();
    }

    /**
     * Color of a hovered checked item.
     */
    public String getCheckedHoverColor() {
        return this.context.checkedHoverColor.getValue();
    }

    /**
     * Border color of a hovered checked item.
     */
    public String getCheckedHoverBorderColor() {
        return this.context.checkedHoverBorderColor.getValue();
    }

    /**
     * Color of a hovered checked item in an inactive pane.
     */
    public String getInactiveCheckedHoverColor() {
        return this.context.inactiveCheckedHoverColor.getValue();
    }

    /**
     * Border color of a hovered checked item in an inactive pane.
     */
    public String getInactiveCheckedHoverBorderColor() {
        return this.context.inactiveCheckedHoverBorderColor.getValue();
    }

    /**
     * Color of a hovered checked and selected item.
     */
    public String getCheckedSelectionHoverColor() {
        return this.context.checkedSelectionHoverColor.getValue();
    }

    /**
     * Border color of a hovered checked and selected item.
     */
    public String getCheckedSelectionHoverBorderColor() {
        return this.context.checkedSelectionHoverBorderColor.getValue();
    }

    /**
     * Color of a hovered checked and selected item in an inactive pane.
     */
    public String getInactiveCheckedSelectionHoverColor() {
        return this.context.inactiveCheckedSelectionHoverColor.getValue();
    }

    /**
     * Border color of a hovered checked and selected item in an inactive pane.
     */
    public String getInactiveCheckedSelectionHoverBorderColor() {
        return this.context.inactiveCheckedSelectionHoverBorderColor.getValue();
    }

    /**
     * Color of common text in the Uploader interface.
     */
    public String getTextColor() {
        return this.context.textColor.getValue();
    }

    /**
     * Color of selected text.
     */
    public String getSelectedTextColor() {
        return this.context.selectedTextColor.getValue();
    }

    /**
     * Color of auxiliary text in the Uploader interface.
     */
    public String getAuxiliaryTextColor() {
        return this.context.auxiliaryTextColor.getValue();
    }

    public String getCheckedItemTextColor() {
        return this.context.checkedItemTextColor.getValue();
    }

    /**
     * Font for uploader common text.
     */
    public String getPaneFont() {
        // Fonts are reported as option text and, like the colors, can only come from readProps.
        return this.context.paneFont.getText();
    }

    /**
     * Font for uploader headers.
     */
    public String getTitleFont() {
        return this.context.titleFont.getText();
    }

    public void setCookie(String value) {
        // This is the cookie option filled from the Cookie parameter. It is separate from
        // documentCookie, which readCookies fills from the page.
        this.context.cookie.parse(value);
    }

    public String getCookie() {
        return this.context.cookie.getText();
    }

    final void readCookies() {
        JSObject win;
        // Without a browser window nothing is read. The message goes to CommonUtils.printLog
        // rather than the context log.
        if ((win = this.getBrowserWindow()) != null) {
            this.context.log.info("reading cookies...");
            // Evaluates document.cookie in the page.
            Object value = win.eval("document.cookie");
            String stringValue = "";
            // A null result, a null string form or the text "undefined" in any letter case all
            // leave stringValue empty.
            if (value != null && value.toString() != null && value.toString().compareToIgnoreCase("undefined") != 0) {
                stringValue = value.toString();
            }

            // Only a non-empty string is parsed into documentCookie. An empty cookie string just
            // logs that none was set.
            if (stringValue != null && stringValue.compareTo("") != 0) {
                this.context.log.info("read document cookies.");
                this.context.documentCookie.parse(stringValue);
            } else {
                this.context.log.info("no cookies specified.");
            }
        } else {
            CommonUtils.printLog("error: cannot get reference to JavaScript engine to read document cookies.");
        }

    }

    public void ResumeUpload(String uid, Object param) {
        // The incoming call is logged before anything else.
        CommonUtils.printLog("received ResumeUpload(" + param + ") for " + uid);
        // Hands the script-supplied object and the id to the bridge in the order handler first, id
        // second. That is the reverse of this method's own parameter order.
        this.jsBridge.setHandler(param, uid);
    }

    public void UpdateApplet() {
        // Runs UpdateAppletAction as a privileged action.
        AccessController.doPrivileged(new UpdateAppletAction(this));
    }

    public boolean isFileAccessGranted() {
        // The privileged check returns a Boolean that is unboxed for the caller.
        return (Boolean) AccessController.doPrivileged(new FileAccessCheckAction(this));
    }

    static void setSystemLookAndFeel(Uploader uploader) throws ClassNotFoundException, IllegalAccessException,
            InstantiationException, UnsupportedLookAndFeelException {
        // Switches Swing to the platform look and feel. Each of the declared checked exceptions
        // reaches the caller.
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        // Sets the Swing defaults key that decides whether tooltips are limited to the active
        // application. "allWindows" places no such limit.
        UIManager.getDefaults().put("ToolTipManager.enableToolTipMode", "allWindows");
    }

    /**
     * Reads the applet parameters into the context.
     */
    static void readProps(Uploader uploader, com.lannefen.uploader.view.UploaderContext context) {
        try {
            // A missing or empty control_id parameter falls back to
            // ProductInfo.DEFAULT_CONTROL_ID. The id and the license key are written to
            // uploader.context, while most parameters below go to the context argument, so the two
            // must be the same object for all values to land together.
            String controlId = uploader.getParameter("control_id");
            uploader.context.controlId = !CommonUtils.isNullOrEmpty(controlId) ? controlId : ProductInfo.DEFAULT_CONTROL_ID;

            try {
                // The key is parsed first and then validated against the page's document base. If
                // the license features then report developer or staging mode, a text overlay is
                // shown.
                uploader.context.licenseKey.parse(uploader.getParameter("LicenseKey"));
                uploader.license.validate(uploader.context.licenseKey.getText(), uploader.getDocumentBase(), null, uploader.context.licenseFeatures.getProductCode());
                if (uploader.context.licenseFeatures.isDeveloperLicense()) {
                    CommonUtils.printLog("warning: developer license included.");
                    uploader.showMessageOverlay("DEVELOPER MODE");
                } else if (uploader.context.licenseFeatures.isStagingLicense()) {
                    CommonUtils.printLog("warning: staging license included.");
                    uploader.showMessageOverlay("STAGING MODE");
                }
            } catch (Exception e) {
                // A failed license step is only logged. Parameter reading continues with whatever
                // license state resulted.
                uploader.context.log.error(e);
            }

            // Listener names are plain strings copied from same-named parameters.
            context.imageRotatedListener.parse(uploader.getParameter("ImageRotatedListener"));
            context.folderChangeListener.parse(uploader.getParameter("FolderChangeListener"));
            context.selectionChangeListener.parse(uploader.getParameter("SelectionChangeListener"));
            context.initCompleteListener.parse(uploader.getParameter("InitCompleteListener"));
            context.beforeUploadListener.parse(uploader.getParameter("BeforeUploadListener"));
            context.progressListener.parse(uploader.getParameter("ProgressListener"));
            context.afterUploadListener.parse(uploader.getParameter("AfterUploadListener"));
            context.errorListener.parse(uploader.getParameter("ErrorListener"));
            context.traceListener.parse(uploader.getParameter("TraceListener"));
            context.beforePackageUploadListener.parse(uploader.getParameter("BeforePackageUploadListener"));
            context.afterPackageUploadListener.parse(uploader.getParameter("AfterPackageUploadListener"));
            context.beforeSendRequestListener.parse(uploader.getParameter("BeforeSendRequestListener"));
            context.afterSendRequestListener.parse(uploader.getParameter("AfterSendRequestListener"));
            context.viewChangeListener.parse(uploader.getParameter("ViewChangeListener"));
            context.uploadFileCountChangeListener.parse(uploader.getParameter("UploadFileCountChangeListener"));
            context.restrictionFailedListener.parse(uploader.getParameter("RestrictionFailedListener"));
            context.imageEditorCloseListener.parse(uploader.getParameter("ImageEditorCloseListener"));
            // Goes through the public setter so the license gate and the null-guarded repaint
            // apply.
            uploader.setQualityMeterFormats(uploader.getParameter("QualityMeterFormats"));
            // Also through the public setter, so license enforcement and a folder pane refresh on
            // change apply during startup too.
            uploader.setFolderProcessingMode(uploader.getParameter("FolderProcessingMode"));
            // Preview sizes for all four thumbnail types are set through context.setPreviewSize.
            context.setPreviewSize(IconType.FolderPaneThumbnail, uploader.getParameter("FolderPanePreviewSize"));
            context.setPreviewSize(IconType.UploadPaneThumbnail, uploader.getParameter("UploadPanePreviewSize"));
            context.setPreviewSize(IconType.FolderPaneTileThumbnail, uploader.getParameter("FolderPaneTilePreviewSize"));
            context.setPreviewSize(IconType.UploadPaneTileThumbnail, uploader.getParameter("UploadPaneTilePreviewSize"));
            context.folderPaneTileWidth.parse(uploader.getParameter("FolderPaneTileWidth"));
            context.folderPaneTileHeight.parse(uploader.getParameter("FolderPaneTileHeight"));
            context.folderPaneTileTemplate.parse(uploader.getParameter("FolderPaneTileTemplate"));
            context.uploadPaneTileWidth.parse(uploader.getParameter("UploadPaneTileWidth"));
            context.uploadPaneTileHeight.parse(uploader.getParameter("UploadPaneTileHeight"));
            context.uploadPaneTileTemplate.parse(uploader.getParameter("UploadPaneTileTemplate"));
            // PaneLayout is read here, before the OnePane test that decides whether
            // EnableInstantUpload is read. Moving it below that test would make instant upload
            // depend on the default layout.
            context.paneLayout.parse(uploader.getParameter("PaneLayout"));
            context.enableRotation.parse(uploader.getParameter("EnableRotation"));
            context.enableAutoRotation.parse(uploader.getParameter("EnableAutoRotation"));
            context.enableDisproportionalExifThumbnails.parse(uploader.getParameter("EnableDisproportionalExifThumbnails"));
            context.showAllowedItemsOnly.parse(uploader.getParameter("ShowAllowedItemsOnly"));
            // init reads this flag to decide whether to restore the last folder.
            context.rememberLastVisitedFolder.parse(uploader.getParameter("RememberLastVisitedFolder"));
            context.enableFileViewer.parse(uploader.getParameter("EnableFileViewer"));
            context.enableRemoveIcon.parse(uploader.getParameter("EnableRemoveIcon"));
            context.previewQuality.parse(uploader.getParameter("PreviewQuality"));
            context.qualityMeterHeight.parse(uploader.getParameter("QualityMeterHeight"));
            context.enableStatusPane.parse(uploader.getParameter("EnableStatusPane"));
            context.borderStyle.parse(uploader.getParameter("BorderStyle"));
            context.enableOriginalFilesDeletion.parse(uploader.getParameter("EnableOriginalFilesDeletion"));
            context.enableDragAndDrop.parse(uploader.getParameter("EnableDragAndDrop"));
            context.showFileNameInThumbnailsView.parse(uploader.getParameter("ShowFileNameInThumbnailsView"));
            context.progressBytesMode.parse(uploader.getParameter("ProgressBytesMode"));
            context.enableUploadProgress.parse(uploader.getParameter("EnableUploadProgress"));
            context.enableUploadPane.parse(uploader.getParameter("EnableUploadPane"));
            context.folderPaneViewMode.parse(uploader.getParameter("FolderPaneViewMode"));
            context.uploadPaneViewMode.parse(uploader.getParameter("UploadPaneViewMode"));
            context.enableContextMenu.parse(uploader.getParameter("EnableContextMenu"));
            context.enableFileNameTooltip.parse(uploader.getParameter("EnableFileNameTooltip"));
            // When the parameter turns the resume callback on, a warning is printed.
            context.enableResumeUploadCallback.parse(uploader.getParameter("EnableResumeUploadCallback"));
            if (context.enableResumeUploadCallback.getValue()) {
                CommonUtils.printLog("warning: EnableResumeUploadCallback = true. ");
            }

            context.enableCheckByClick.parse(uploader.getParameter("EnableCheckByClick"));
            context.openFileDialog.parse(uploader.getParameter("OpenFileDialog"));
            // Through the setter, so the license limit on recovery attempts is enforced right
            // after parsing.
            uploader.setAutoRecoveryMaxAttemptCount(uploader.getParameter("AutoRecoveryMaxAttemptCount"));
            context.autoRecoveryTimeout.parse(uploader.getParameter("AutoRecoveryTimeout"));
            // Uses the same context method as setActionUrl.
            context.setActionUrl(uploader.getParameter("ActionUrl"));
            context.filesPerPackage.parse(uploader.getParameter("FilesPerPackage"));
            context.chunkSize.parse(uploader.getParameter("ChunkSize"));
            context.uploadConverterOutputSeparately.parse(uploader.getParameter("UploadConverterOutputSeparately"));
            context.connectionTimeout.parse(uploader.getParameter("ConnectionTimeout"));
            context.charset.parse(uploader.getParameter("Charset"));
            context.userAgent.parse(uploader.getParameter("UserAgent"));
            // Only a OnePane layout lets the EnableInstantUpload parameter through. Any other
            // layout keeps the default.
            if (context.paneLayout.getValue() == com.lannefen.uploader.util.PaneLayout.OnePane) {
                context.enableInstantUpload.parse(uploader.getParameter("EnableInstantUpload"));
            }

            context.enableHeadRequest.parse(uploader.getParameter("EnableHeadRequest"));
            context.setMaxConnectionCount(uploader.getParameter("MaxConnectionCount"));
            // Through the public setter, so a hash algorithm string the license refuses is
            // ignored.
            uploader.setHashAlgorithm(uploader.getParameter("HashAlgorithm"));
            context.extractExif.parse(uploader.getParameter("ExtractExif"));
            context.extractIptc.parse(uploader.getParameter("ExtractIptc"));
            context.metadataValueSeparator.parse(uploader.getParameter("MetadataValueSeparator"));
            String maxFileSize;
            // MaxFileSize is parsed only when the parameter is present and the license accepts it.
            // The other limits below are parsed straight into the context, without the
            // RefreshAction that their public setters use.
            if ((maxFileSize = uploader.getParameter("MaxFileSize")) != null && context.licenseFeatures.isMaxFileSizeAllowed(maxFileSize)) {
                context.maxFileSize.parse(maxFileSize);
            }

            context.minFileSize.parse(uploader.getParameter("MinFileSize"));
            context.maxTotalFileSize.parse(uploader.getParameter("MaxTotalFileSize"));
            context.maxFileCount.parse(uploader.getParameter("MaxFileCount"));
            context.minFileCount.parse(uploader.getParameter("MinFileCount"));
            context.maxImageWidth.parse(uploader.getParameter("MaxImageWidth"));
            context.maxImageHeight.parse(uploader.getParameter("MaxImageHeight"));
            context.minImageWidth.parse(uploader.getParameter("MinImageWidth"));
            context.minImageHeight.parse(uploader.getParameter("MinImageHeight"));
            // Masks are parsed directly here, without the upload guard or refresh of
            // applyMaskSetting.
            context.fileMask.parse(uploader.getParameter("FileMask"));
            context.deniedFileMask.parse(uploader.getParameter("DeniedFileMask"));
            context.enableCmyk.parse(uploader.getParameter("EnableCmyk"));
            context.enableImageEditor.parse(uploader.getParameter("EnableImageEditor"));
            context.imageEditorEnableCrop.parse(uploader.getParameter("ImageEditorEnableCrop"));
            context.imageEditorCropMinSize.parse(uploader.getParameter("ImageEditorCropMinSize"));
            context.imageEditorCropRatio.parse(uploader.getParameter("ImageEditorCropRatio"));
            context.enableDescriptionEditor.parse(uploader.getParameter("EnableDescriptionEditor"));
            context.descriptionEditorMaxTextLength.parse(uploader.getParameter("DescriptionEditorMaxTextLength"));
            // All image formats are set first. iconCache.load then runs once after the last of
            // them, so every icon is loaded with its final format.
            context.componentSettings.setImageFormat(com.lannefen.uploader.gui.CustomizableComponent.RotationButton, uploader.getParameter("RotationIconImageFormat"));
            context.componentSettings.setImageFormat(com.lannefen.uploader.gui.CustomizableComponent.DescriptionEditorButton,
                    uploader.getParameter("DescriptionEditorIconImageFormat"));
            context.componentSettings.setImageFormat(com.lannefen.uploader.gui.CustomizableComponent.DescriptionAddedIcon,
                    uploader.getParameter("DescriptionAddedIconImageFormat"));
            context.componentSettings.setImageFormat(com.lannefen.uploader.gui.CustomizableComponent.ImageEditorButton, uploader.getParameter("ImageEditorIconImageFormat"));
            context.componentSettings.setImageFormat(com.lannefen.uploader.gui.CustomizableComponent.RemovalButton, uploader.getParameter("RemovalIconImageFormat"));
            context.componentSettings.setImageFormat(com.lannefen.uploader.gui.CustomizableComponent.ImageCroppedIcon, uploader.getParameter("ImageCroppedIconImageFormat"));
            context.componentSettings.setImageFormat(com.lannefen.uploader.gui.CustomizableComponent.UploadButton, uploader.getParameter("UploadButtonImageFormat"));
            context.componentSettings.setImageFormat(com.lannefen.uploader.gui.CustomizableComponent.CancelUploadButton,
                    uploader.getParameter("CancelUploadButtonImageFormat"));
            context.componentSettings.setImageFormat(com.lannefen.uploader.gui.CustomizableComponent.ImageEditorCancelCropButton,
                    uploader.getParameter("ImageEditorCancelCropButtonImageFormat"));
            context.componentSettings.setImageFormat(com.lannefen.uploader.gui.CustomizableComponent.ImageEditorCancelButton,
                    uploader.getParameter("ImageEditorCancelButtonImageFormat"));
            context.componentSettings.setImageFormat(com.lannefen.uploader.gui.CustomizableComponent.ImageEditorCropButton,
                    uploader.getParameter("ImageEditorCropButtonImageFormat"));
            context.componentSettings.setImageFormat(com.lannefen.uploader.gui.CustomizableComponent.ImageEditorRotateButton,
                    uploader.getParameter("ImageEditorRotateButtonImageFormat"));
            context.componentSettings.setImageFormat(com.lannefen.uploader.gui.CustomizableComponent.ImageEditorSaveButton,
                    uploader.getParameter("ImageEditorSaveButtonImageFormat"));
            context.componentSettings.setImageFormat(com.lannefen.uploader.gui.CustomizableComponent.DropFilesHereMacIcon,
                    uploader.getParameter("DropFilesHereMacImageFormat"));
            context.componentSettings.setImageFormat(com.lannefen.uploader.gui.CustomizableComponent.DropFilesHereIcon, uploader.getParameter("DropFilesHereImageFormat"));
            context.componentSettings.setImageFormat(com.lannefen.uploader.gui.CustomizableComponent.InformationBarCloseButton,
                    uploader.getParameter("InformationBarCloseIconImageFormat"));
            // FilterClearButton gets a format here but has no script getter or setter.
            context.componentSettings.setImageFormat(com.lannefen.uploader.gui.CustomizableComponent.FilterClearButton, uploader.getParameter("FilterClearIconImageFormat"));
            // Runs after every setImageFormat above, so the icons are built once with the final
            // formats.
            context.iconCache.load();
            // Tooltips are set after the icon cache has loaded.
            context.componentSettings.setTooltip(com.lannefen.uploader.gui.CustomizableComponent.RotationButton, uploader.getParameter("RotationIconTooltip"));
            context.componentSettings.setTooltip(com.lannefen.uploader.gui.CustomizableComponent.DescriptionEditorButton,
                    uploader.getParameter("DescriptionEditorIconTooltip"));
            context.componentSettings.setTooltip(com.lannefen.uploader.gui.CustomizableComponent.ImageEditorButton, uploader.getParameter("ImageEditorIconTooltip"));
            context.componentSettings.setTooltip(com.lannefen.uploader.gui.CustomizableComponent.RemovalButton, uploader.getParameter("RemovalIconTooltip"));
            context.componentSettings.setTooltip(com.lannefen.uploader.gui.CustomizableComponent.ImageCroppedIcon, uploader.getParameter("ImageCroppedIconTooltip"));
            context.imageEditorCancelButtonText.parse(uploader.getParameter("ImageEditorCancelButtonText"));
            context.imageEditorCancelCropButtonText.parse(uploader.getParameter("ImageEditorCancelCropButtonText"));
            context.imageEditorCropButtonText.parse(uploader.getParameter("ImageEditorCropButtonText"));
            context.imageEditorRotateButtonText.parse(uploader.getParameter("ImageEditorRotateButtonText"));
            context.imageEditorSaveButtonText.parse(uploader.getParameter("ImageEditorSaveButtonText"));
            context.imageEditorDescriptionHintText.parse(uploader.getParameter("ImageEditorDescriptionHintText"));
            context.descriptionEditorSaveButtonText.parse(uploader.getParameter("DescriptionEditorSaveButtonText"));
            context.descriptionEditorCancelHyperlinkText.parse(uploader.getParameter("DescriptionEditorCancelHyperlinkText"));
            context.descriptionEditorOrEscLabelText.parse(uploader.getParameter("DescriptionEditorOrEscLabelText"));
            context.uploadProgressDialogReconnectionText.parse(uploader.getParameter("UploadProgressDialogReconnectionText"));
            context.uploadProgressDialogTitleText.parse(uploader.getParameter("UploadProgressDialogTitleText"));
            context.uploadProgressDialogInfoText.parse(uploader.getParameter("UploadProgressDialogInfoText"));
            context.uploadProgressDialogPreparingText.parse(uploader.getParameter("UploadProgressDialogPreparingText"));
            context.uploadProgressDialogEstimationText.parse(uploader.getParameter("UploadProgressDialogEstimationText"));
            context.uploadProgressDialogCancelUploadButtonText.parse(uploader.getParameter("UploadProgressDialogCancelUploadButtonText"));
            context.uploadProgressDialogHideButtonText.parse(uploader.getParameter("UploadProgressDialogHideButtonText"));
            context.addFilesProgressDialogCancelButtonText.parse(uploader.getParameter("AddFilesProgressDialogCancelButtonText"));
            context.addFilesProgressDialogTitleText.parse(uploader.getParameter("AddFilesProgressDialogTitleText"));
            context.addFilesProgressDialogCurrentFileText.parse(uploader.getParameter("AddFilesProgressDialogCurrentFileText"));
            context.addFilesProgressDialogTotalFilesText.parse(uploader.getParameter("AddFilesProgressDialogTotalFilesText"));
            context.addFilesProgressDialogWaitText.parse(uploader.getParameter("AddFilesProgressDialogWaitText"));
            context.authenticationDialogText.parse(uploader.getParameter("AuthenticationDialogText"));
            context.authenticationDialogRealmText.parse(uploader.getParameter("AuthenticationDialogRealmText"));
            context.authenticationDialogLoginText.parse(uploader.getParameter("AuthenticationDialogLoginText"));
            context.authenticationDialogPasswordText.parse(uploader.getParameter("AuthenticationDialogPasswordText"));
            // The OK and Cancel labels come from parameters named AuthenticationDialogButtonOkText
            // and AuthenticationDialogButtonCancelText, with Button before Ok or Cancel.
            context.authenticationDialogOkButtonText.parse(uploader.getParameter("AuthenticationDialogButtonOkText"));
            context.authenticationDialogCancelButtonText.parse(uploader.getParameter("AuthenticationDialogButtonCancelText"));
            context.deleteFilesDialogTitleText.parse(uploader.getParameter("DeleteFilesDialogTitleText"));
            context.deleteFilesDialogMessage.parse(uploader.getParameter("DeleteFilesDialogMessage"));
            context.deletingFilesErrorMessage.parse(uploader.getParameter("DeletingFilesErrorMessage"));
            context.pasteMenuText.parse(uploader.getParameter("PasteMenuText"));
            context.addFilesMenuText.parse(uploader.getParameter("AddFilesMenuText"));
            context.addFolderMenuText.parse(uploader.getParameter("AddFolderMenuText"));
            context.navigateToFolderMenuText.parse(uploader.getParameter("NavigateToFolderMenuText"));
            context.openMenuText.parse(uploader.getParameter("OpenMenuText"));
            context.editMenuText.parse(uploader.getParameter("EditMenuText"));
            context.editDescriptionMenuText.parse(uploader.getParameter("EditDescriptionMenuText"));
            context.checkMenuText.parse(uploader.getParameter("CheckMenuText"));
            context.uncheckMenuText.parse(uploader.getParameter("UncheckMenuText"));
            context.checkAllMenuText.parse(uploader.getParameter("CheckAllMenuText"));
            context.uncheckAllMenuText.parse(uploader.getParameter("UncheckAllMenuText"));
            context.removeMenuText.parse(uploader.getParameter("RemoveMenuText"));
            context.removeAllMenuText.parse(uploader.getParameter("RemoveAllMenuText"));
            context.detailsViewMenuText.parse(uploader.getParameter("DetailsViewMenuText"));
            context.tilesViewMenuText.parse(uploader.getParameter("TilesViewMenuText"));
            context.listViewMenuText.parse(uploader.getParameter("ListViewMenuText"));
            context.thumbnailsViewMenuText.parse(uploader.getParameter("ThumbnailsViewMenuText"));
            context.arrangeByMenuText.parse(uploader.getParameter("ArrangeByMenuText"));
            context.arrangeByNameMenuText.parse(uploader.getParameter("ArrangeByNameMenuText"));
            context.arrangeBySizeMenuText.parse(uploader.getParameter("ArrangeBySizeMenuText"));
            context.arrangeByTypeMenuText.parse(uploader.getParameter("ArrangeByTypeMenuText"));
            context.arrangeByModifiedMenuText.parse(uploader.getParameter("ArrangeByModifiedMenuText"));
            context.arrangeByDimensionsMenuText.parse(uploader.getParameter("ArrangeByDimensionsMenuText"));
            context.cmykImagesNotAllowedMessage.parse(uploader.getParameter("CmykImagesNotAllowedMessage"));
            context.dimensionsTooLargeMessage.parse(uploader.getParameter("DimensionsTooLargeMessage"));
            context.dimensionsTooSmallMessage.parse(uploader.getParameter("DimensionsTooSmallMessage"));
            context.fileNameNotAllowedMessage.parse(uploader.getParameter("FileNameNotAllowedMessage"));
            context.fileSizeTooSmallMessage.parse(uploader.getParameter("FileSizeTooSmallMessage"));
            context.maxFileCountExceededMessage.parse(uploader.getParameter("MaxFileCountExceededMessage"));
            context.maxFileSizeExceededMessage.parse(uploader.getParameter("MaxFileSizeExceededMessage"));
            context.maxTotalFileSizeExceededMessage.parse(uploader.getParameter("MaxTotalFileSizeExceededMessage"));
            context.filesNotAddedMessage.parse(uploader.getParameter("FilesNotAddedMessage"));
            context.noResponseFromServerMessage.parse(uploader.getParameter("NoResponseFromServerMessage"));
            context.serverNotFoundMessage.parse(uploader.getParameter("ServerNotFoundMessage"));
            context.serverErrorMessage.parse(uploader.getParameter("ServerErrorMessage"));
            context.unexpectedErrorMessage.parse(uploader.getParameter("UnexpectedErrorMessage"));
            context.uploadCancelledMessage.parse(uploader.getParameter("UploadCancelledMessage"));
            context.uploadCompletedMessage.parse(uploader.getParameter("UploadCompletedMessage"));
            context.uploadFailedMessage.parse(uploader.getParameter("UploadFailedMessage"));
            ((com.lannefen.uploader.view.ColumnSetting) context.columnHeaders.get(FileColumn.Name)).parse(uploader.getParameter("DetailsViewColumnFileNameText"));
            ((com.lannefen.uploader.view.ColumnSetting) context.columnHeaders.get(FileColumn.Info)).parse(uploader.getParameter("DetailsViewColumnInfoText"));
            ((com.lannefen.uploader.view.ColumnSetting) context.columnHeaders.get(FileColumn.Size)).parse(uploader.getParameter("DetailsViewColumnSizeText"));
            ((com.lannefen.uploader.view.ColumnSetting) context.columnHeaders.get(FileColumn.Modified))
                    .parse(uploader.getParameter("DetailsViewColumnLastModifiedText"));
            ((com.lannefen.uploader.view.ColumnSetting) context.columnHeaders.get(FileColumn.Type)).parse(uploader.getParameter("DetailsViewColumnTypeText"));
            ((com.lannefen.uploader.view.ColumnSetting) context.columnHeaders.get(FileColumn.Dimensions))
                    .parse(uploader.getParameter("DetailsViewColumnDimensionsText"));
            // Folder pane, status pane and button texts are parsed without change notifications,
            // since they are set during startup reading.
            context.folderPaneFilterHintText.parse(uploader.getParameter("FolderPaneFilterHintText"));
            context.folderPaneHeaderText.parse(uploader.getParameter("FolderPaneHeaderText"));
            context.statusPaneProgressBarText.parse(uploader.getParameter("StatusPaneProgressBarText"));
            context.statusPaneFilesToUploadText.parse(uploader.getParameter("StatusPaneFilesToUploadText"));
            context.statusPaneNoFilesToUploadText.parse(uploader.getParameter("StatusPaneNoFilesToUploadText"));
            context.statusPaneClearAllHyperlinkText.parse(uploader.getParameter("StatusPaneClearAllHyperlinkText"));
            context.treePaneTitleText.parse(uploader.getParameter("TreePaneTitleText"));
            context.loadingFolderContentText.parse(uploader.getParameter("LoadingFolderContentText"));
            context.uploadButtonText.parse(uploader.getParameter("UploadButtonText"));
            context.cancelUploadButtonText.parse(uploader.getParameter("CancelUploadButtonText"));
            context.dropFilesHereText.parse(uploader.getParameter("DropFilesHereText"));
            context.dropFilesHereMacText.parse(uploader.getParameter("DropFilesHereMacText"));
            context.redirectUrl.parse(uploader.getParameter("RedirectUrl"));
            context.kilobytesText.parse(uploader.getParameter("KilobytesText"));
            context.megabytesText.parse(uploader.getParameter("MegabytesText"));
            context.unixHomeDirectoryText.parse(uploader.getParameter("UnixHomeDirectoryText"));
            context.unixFileSystemRootText.parse(uploader.getParameter("UnixFileSystemRootText"));
            context.additionalFormName.parse(uploader.getParameter("AdditionalFormName"));
            context.pasteFileNameTemplate.parse(uploader.getParameter("PasteFileNameTemplate"));
            // Colors are parsed as raw parameter strings into their options, and their getters
            // return the same text.
            context.qualityMeterBackgroundColor.parse(uploader.getParameter("QualityMeterBackgroundColor"));
            context.qualityMeterBorderColor.parse(uploader.getParameter("QualityMeterBorderColor"));
            context.qualityMeterHighQualityColor.parse(uploader.getParameter("QualityMeterHighQualityColor"));
            context.qualityMeterLowQualityColor.parse(uploader.getParameter("QualityMeterLowQualityColor"));
            context.qualityMeterAcceptableQualityColor.parse(uploader.getParameter("QualityMeterAcceptableQualityColor"));
            context.informationBarErrorColor.parse(uploader.getParameter("InformationBarErrorColor"));
            context.informationBarWarningColor.parse(uploader.getParameter("InformationBarWarningColor"));
            context.informationBarMessageColor.parse(uploader.getParameter("InformationBarMessageColor"));
            context.backgroundColor.parse(uploader.getParameter("BackgroundColor"));
            context.panelColor.parse(uploader.getParameter("PanelColor"));
            context.panelBorderColor.parse(uploader.getParameter("PanelBorderColor"));
            context.dialogColor.parse(uploader.getParameter("DialogColor"));
            context.dialogBorderColor.parse(uploader.getParameter("DialogBorderColor"));
            context.headerColor.parse(uploader.getParameter("HeaderColor"));
            context.headerTextColor.parse(uploader.getParameter("HeaderTextColor"));
            context.statusPaneColor.parse(uploader.getParameter("StatusPaneColor"));
            context.hyperlinkColor.parse(uploader.getParameter("HyperlinkColor"));
            context.textColor.parse(uploader.getParameter("TextColor"));
            context.auxiliaryTextColor.parse(uploader.getParameter("AuxiliaryTextColor"));
            context.selectionColor.parse(uploader.getParameter("SelectionColor"));
            context.selectionBorderColor.parse(uploader.getParameter("SelectionBorderColor"));
            context.inactiveSelectionColor.parse(uploader.getParameter("InactiveSelectionColor"));
            context.inactiveSelectionBorderColor.parse(uploader.getParameter("InactiveSelectionBorderColor"));
            context.hoverColor.parse(uploader.getParameter("HoverColor"));
            context.hoverBorderColor.parse(uploader.getParameter("HoverBorderColor"));
            context.selectionHoverColor.parse(uploader.getParameter("SelectionHoverColor"));
            context.selectionHoverBorderColor.parse(uploader.getParameter("SelectionHoverBorderColor"));
            context.selectedTextColor.parse(uploader.getParameter("SelectedTextColor"));
            context.checkedItemColor.parse(uploader.getParameter("CheckedItemColor"));
            context.checkedItemBorderColor.parse(uploader.getParameter("CheckedItemBorderColor"));
            context.checkedItemTextColor.parse(uploader.getParameter("CheckedItemTextColor"));
            context.inactiveCheckedItemColor.parse(uploader.getParameter("InactiveCheckedItemColor"));
            context.inactiveCheckedItemBorderColor.parse(uploader.getParameter("InactiveCheckedItemBorderColor"));
            context.checkedSelectionColor.parse(uploader.getParameter("CheckedSelectionColor"));
            context.checkedSelectionBorderColor.parse(uploader.getParameter("CheckedSelectionBorderColor"));
            context.inactiveCheckedSelectionColor.parse(uploader.getParameter("InactiveCheckedSelectionColor"));
            context.inactiveCheckedSelectionBorderColor.parse(uploader.getParameter("InactiveCheckedSelectionBorderColor"));
            context.checkedHoverColor.parse(uploader.getParameter("CheckedHoverColor"));
            context.checkedHoverBorderColor.parse(uploader.getParameter("CheckedHoverBorderColor"));
            context.inactiveCheckedHoverColor.parse(uploader.getParameter("InactiveCheckedHoverColor"));
            context.inactiveCheckedHoverBorderColor.parse(uploader.getParameter("InactiveCheckedHoverBorderColor"));
            context.checkedSelectionHoverColor.parse(uploader.getParameter("CheckedSelectionHoverColor"));
            context.checkedSelectionHoverBorderColor.parse(uploader.getParameter("CheckedSelectionHoverBorderColor"));
            context.inactiveCheckedSelectionHoverColor.parse(uploader.getParameter("InactiveCheckedSelectionHoverColor"));
            context.inactiveCheckedSelectionHoverBorderColor.parse(uploader.getParameter("InactiveCheckedSelectionHoverBorderColor"));
            // The fonts are written through uploader.context rather than the context argument.
            uploader.context.paneFont.parse(uploader.getParameter("PaneFont"));
            uploader.context.titleFont.parse(uploader.getParameter("TitleFont"));
            // The UploadController is built only after every option above has been parsed, so it
            // is constructed from the fully populated context.
            context.setController(new com.lannefen.uploader.core.UploadController(context));
            // The Cookie parameter is read last, after the controller is in place.
            uploader.context.cookie.parse(uploader.getParameter("Cookie"));
        } catch (Exception e) {
            // Any exception ends reading at that point. Parameters after the failing one keep
            // their defaults, and the controller may never be set.
            uploader.context.log.error("ImageUploader.readProps() failed. ", e);
        }
    }
}
