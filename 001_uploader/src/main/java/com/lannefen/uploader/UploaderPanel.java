/*
 * Hosts the uploader's Swing interface and drives its actions. initGui builds either a single
 * upload queue or, when the host enables the tree, a folder tree, a folder file list and the queue
 * inside two split panes. Navigation calls are forwarded to the registered listeners. Adding files
 * feeds the queue model. beginUpload hands the queue to an UploadManager, which cancelUpload
 * reaches through a "cancel_upload" property change until endUpload. Many index- or name-based
 * getters and setters read and edit the queued items. The expected order is constructor, then
 * initGui, then any operation, and release last, which saves splitter positions and unlinks the
 * panes.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.events.UploadListener;
import com.lannefen.uploader.events.BaseListener;
import com.lannefen.uploader.util.Browser;
import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.util.ListMode;
import com.lannefen.uploader.util.FileListing;
import com.lannefen.uploader.util.FolderProcessingMode;
import com.lannefen.uploader.util.FolderPath;
import com.lannefen.uploader.util.PaneLayout;
import com.lannefen.uploader.util.PaneType;
import com.lannefen.uploader.util.FileColumn;
import com.lannefen.uploader.util.ViewMode;
import com.lannefen.uploader.gui.BorderStyle;
import com.lannefen.uploader.gui.ContainerFocusPolicy;
import com.lannefen.uploader.gui.FocusOrder;
import com.lannefen.uploader.gui.foldertree.CollapsiblePanel;
import com.lannefen.uploader.gui.foldertree.FileTree;
import com.lannefen.uploader.gui.foldertree.FileTreeModel;
import com.lannefen.uploader.gui.collapse.ScrollablePanel;
import com.lannefen.uploader.gui.dialogs.FileChooserDialog;
import com.lannefen.uploader.gui.filelist.DragSelectScrollPane;
import com.lannefen.uploader.gui.filelist.FileQueue;
import com.lannefen.uploader.gui.filelist.FolderFileList;
import com.lannefen.uploader.gui.filelist.InputPanel;
import com.lannefen.uploader.gui.filelist.UploadPane;
import com.lannefen.uploader.gui.filelist.FolderPane;
import com.lannefen.uploader.gui.filelist.QueuePanel;
import com.lannefen.uploader.gui.imageeditor.ImageEditorDialog;
import com.lannefen.uploader.gui.listviews.ItemListView;
import com.lannefen.uploader.gui.listviews.ListPane;
import com.lannefen.uploader.gui.listviews.ListViewTable;
import com.lannefen.uploader.tree.FileNode;
import com.lannefen.uploader.tree.NodeState;
import com.lannefen.uploader.threading.SchedulerMode;
import com.lannefen.uploader.upload.UploadManager;
import com.lannefen.uploader.view.UploaderContext;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.prefs.Preferences;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.FontUIResource;

import javax.swing.ScrollPaneConstants;
public final class UploaderPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    /**
     * Shared state for every collaborator built here; the constructor creates it and points its
     * view context back at this panel, and release clears that link.
     */
    UploaderContext context = null;
    private FileTree folderTree;
    private FolderPane folderPane;
    /**
     * The upload queue pane, created in initGui and used without null checks by most queue
     * methods, so those methods need initGui to have run first.
     */
    UploadPane uploadPane;
    private JSplitPane verticalSplitter;
    private JSplitPane horizontalSplitter;
    private Font defaultFont;
    private Font headerFont;
    /**
     * Set true only after runUpload succeeds in beginUpload, and cleared by endUpload; it decides
     * whether handleUploadRequest adds to the running task or starts a new one.
     */
    private boolean uploading = false;
    /**
     * The most recent upload task; deleteUploadedItems walks its results list and clears it, so
     * that method needs at least one upload to have been started.
     */
    private UploadManager uploadTask;
    private UploadEventHandler actionHandler;
    /**
     * Navigation listeners notified in insertion order by navigateTo and navigateToItem: the tree
     * first, then the folder pane, and empty when the tree is disabled.
     */
    private ArrayList listeners;
    /**
     * paneComponents, focusables and layoutItems are filled in initGui and emptied in release; no
     * other shown method reads them.
     */
    private ArrayList paneComponents;
    private ArrayList focusables;
    private ArrayList layoutItems;

    /**
     * Static, so the chooser and the last confirmed directory are shared by every panel instance
     * in the same class loader.
     */
    private static FileChooserDialog fileChooser = null;
    private static File lastDirectory = null;

    /**
     * Creates only the model side: the context, the back link to this panel and the event handler;
     * no Swing components exist until initGui runs.
     */
    public UploaderPanel() {
        this.listeners = new ArrayList();
        this.paneComponents = new ArrayList();
        this.focusables = new ArrayList();
        this.layoutItems = new ArrayList();
        this.context = new UploaderContext();
        this.context.viewContext.setSource(this);
        this.actionHandler = new UploadEventHandler(this.context, this);
    }

    final UploaderContext getContext() {
        return this.context;
    }

    /**
     * Tears the panel down and should be the last call. Splitter positions are saved only in the
     * three-pane layout, under the same preference keys initGui reads back. The view context link
     * and the lists are then cleared. Finally the two-way parent links that initGui set between
     * the folder and upload panes are undone, so the panes no longer reference each other.
     */
    final void release() {
        try {
            if (this.context.paneLayout.getValue() == PaneLayout.ThreePanes) {
                Preferences preferences;
                (preferences = Preferences.userNodeForPackage(this.getClass())).putInt("HorizontalSplitter", this.horizontalSplitter.getDividerLocation());
                preferences.putInt("VerticalSplitter", this.verticalSplitter.getDividerLocation());
            }
        } catch (Throwable ignored) {
            // splitter positions are optional
        }

        // Detaching the view context first stops later context callbacks from reaching this panel
        // while its parts are being unlinked.
        this.context.viewContext.setSource((UploaderPanel)null);
        this.listeners.clear();
        this.paneComponents.clear();
        this.focusables.clear();
        this.layoutItems.clear();

        if(this.folderPane != null) {
            // The folder pane's parent view was not registered as a queue listener in initGui, but
            // removing it here keeps the queue from holding a reference to it after release.
            this.uploadPane.getModel().removeListener(this.folderPane.getParentView());
            this.folderPane.setParentPane((DragSelectScrollPane)null);
        }

        this.uploadPane.setParentPane((DragSelectScrollPane)null);
    }

    /**
     * Returns false when there is no folder pane or its history has no earlier path; otherwise it
     * navigates all listeners there and returns true.
     */
    protected final boolean goToPreviousFolder() {
        if(this.folderPane == null) {
            return false;
        } else {
            FolderPath selectedFolder;
            if((selectedFolder = this.folderPane.getPreviousPath()) == null) {
                return false;
            } else {
                this.navigateTo(selectedFolder);
                return true;
            }
        }
    }

    /**
     * Works on a copy of the folder pane's current path, so the pane's own path changes only
     * through the listeners that navigateTo notifies.
     */
    protected final boolean goToParentFolder() {
        if(this.folderPane == null) {
            return false;
        } else {
            FolderPath currentFolder;
            // Depth 0 is the root, which has no parent, so the method stops here before trying
            // navigateUp.
            if((currentFolder = new FolderPath(this.folderPane.getPath())).getDepth() == 0) {
                return false;
            } else if(!currentFolder.navigateUp()) {
                return false;
            } else {
                this.navigateTo(currentFolder);
                return true;
            }
        }
    }

    /**
     * Resolves the string through the special-folder lookup, with 9 as the default id, and
     * navigates only to a folder that CommonUtils accepts as navigable. Any exception from the
     * listeners is logged with the requested path and turned into a false result instead of
     * reaching the caller.
     */
    protected final boolean goToFolder(String path) {
        if(CommonUtils.isNullOrEmpty(path)) {
            return false;
        } else {
            int folderId;
            File folder;
            if(!CommonUtils.isNavigableFile(folder = CommonUtils.getSpecialFolder(folderId = FileSelectionState.parseSpecialFolder(path, 9), path))) {
                return false;
            } else {
                try {
                    this.navigateTo(new FolderPath(folder));
                    return true;
                } catch (Throwable e) {
                    this.context.logger.error("GoToFolder(\'" + path + "\') failed. ", e);
                    return false;
                }
            }
        }
    }

    /**
     * Checks only the parsed special-folder id and not the file system. On Windows any id other
     * than the default 9 passes; elsewhere only ids 3 and 1 pass. An empty or null path is always
     * refused.
     */
    protected static boolean canGoToFolder(String path) {
        if(CommonUtils.isNullOrEmpty(path)) {
            return false;
        } else {
            int folderId = FileSelectionState.parseSpecialFolder(path, 9);
            if(Browser.isWindows) {
                return folderId != 9;
            } else {
                return folderId == 3 || folderId == 1;
            }
        }
    }

    /**
     * Each listener moves to the path in registration order, and the status panel is refreshed
     * once afterwards. With the tree disabled the list is empty, so only the refresh happens.
     */
    public final void navigateTo(FolderPath path) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            BaseListener listener;
            (listener = (BaseListener)iterator.next()).onNavigate(path);
        }

        this.context.host.getView().getStatusPanel().refresh();
    }

    /**
     * Like navigateTo, except that listeners implementing UploadListener also receive the item to
     * show, through onUpdate instead of onNavigate.
     */
    public final void navigateToItem(FolderPath path, FileItem item) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            BaseListener listener;
            if((listener = (BaseListener)iterator.next()) instanceof UploadListener) {
                ((UploadListener)listener).onUpdate(path, item);
            } else {
                listener.onNavigate(path);
            }
        }

        this.context.host.getView().getStatusPanel().refresh();
    }

    // The applet's licence, whose key check the upload's start runs.
    public final com.lannefen.uploader.licensing.LicenseService getActionState() {
        return this.context.viewContext.getUploader().getLicense();
    }

    public final boolean isUploading() {
        return this.uploading;
    }

    /**
     * Each of the three list persistence methods does nothing unless logging is enabled in the
     * options.
     */
    protected final void resetUploadList(String filePath) {
        if(this.context.options.isLoggingEnabled()) {
            JsBridge.clearUploadList(this.context.logger, filePath);
        }

    }

    /**
     * Writes one ImageInfo record per queue entry that has a file item; entries whose getFileItem
     * returns null are skipped, so the saved list can be shorter than the queue.
     */
    protected final void saveUploadList(String filePath) {
        if(this.context.options.isLoggingEnabled()) {
            FileQueue queue = this.uploadPane.getModel();
            ArrayList items = new ArrayList(queue.size());

            for(int i = 0; i < queue.size(); ++i) {
                ImageFile item;
                if((item = queue.getItem(i).getFileItem()) != null) {
                    items.add(new ImageInfo(item));
                }
            }

            JsBridge.saveUploadList(this.context.logger, filePath, items);
        }
    }

    /**
     * Opens the editor only for an item that reports it is loadable, and only when the property
     * editor option is on. Focus is then returned to the upload list so keyboard handling
     * continues there.
     */
    protected final void showItemProperties(int index) {
        FileItem item;
        if((item = this.getUploadItem(index)).isLoadable() && this.context.propertyEditorEnabled.getValue()) {
            ImageEditorDialog editor;
            (editor = new ImageEditorDialog(this.context)).showItem(item.getFileItem(), index, true);
            this.uploadPane.getListView().getAsComponent().requestFocusInWindow();
        }

    }

    /**
     * Rebuilds the queue from a saved list. Paths already in the queue give null from
     * findOrCreateFileItem and are skipped, so loading twice does not duplicate entries.
     * Description and crop are restored only when the record has them. All new items are appended
     * after the current last entry in one addItems call.
     */
    protected final void loadUploadList(String filePath) {
        if(this.context.options.isLoggingEnabled()) {
            ArrayList loadedItems = new ArrayList();
            List uploadList;
            Iterator iterator = (uploadList = JsBridge.loadUploadList(this.context.logger, filePath)).iterator();

            while(iterator.hasNext()) {
                ImageInfo imageInfo = (ImageInfo)iterator.next();
                ImageFile fileItem;
                if((fileItem = this.findOrCreateFileItem(loadedItems, new File(imageInfo.path))) != null) {
                    fileItem.setCustomName(imageInfo.customName);
                    fileItem.requestRotation(imageInfo.rotation);
                    fileItem.setRawName(imageInfo.alternateName);
                    if(imageInfo.description != null) {
                        fileItem.setDescription(imageInfo.description);
                    }

                    if(imageInfo.cropRect != null) {
                        fileItem.setCropRectAndDimension(imageInfo.cropRect, imageInfo.size);
                    }
                }
            }

            this.uploadPane.addItems(this.uploadPane.getModel().size(), loadedItems);
        }

    }

    /**
     * Returns null and adds nothing when the file is already queued. Otherwise it reuses the
     * folder pane's item for the file, so both panes share one object and its edits, and creates a
     * new ImageFile only when neither pane knows the file. A new item is appended to out.
     */
    private ImageFile findOrCreateFileItem(ArrayList out, File file) {
        FileItem result;
        if((result = this.uploadPane.getModel().findItem(file)) != null) {
            return null;
        } else {
            if(this.folderPane != null) {
                result = this.folderPane.getFolderModel().findItem(file);
            }

            if(result == null) {
                result = new ImageFile(file, this.context);
            }

            out.add(result);
            return (ImageFile)result;
        }
    }

    /**
     * Unlike findOrCreateFileItem there is no check against the upload queue, so a folder already
     * queued is added again.
     */
    private void addFolderItem(ArrayList out, File file) {
        FileItem result = null;
        if(this.folderPane != null) {
            result = this.folderPane.getFolderModel().findItem(file);
        }

        if(result == null) {
            result = new FolderItem(file, this.context);
        }

        out.add(result);
    }

    /**
     * The guard parses as "not uploading, or (not three-pane layout and instant upload on)", since
     * && binds tighter than ||. While a three-pane upload runs, the queue is left untouched.
     */
    protected final void removeAllItems() {
        if(!this.uploading || this.context.paneLayout.getValue() != PaneLayout.ThreePanes && this.context.enableInstantUpload.getValue()) {
            this.uploadPane.removeItems(this.uploadPane.getModel().copyItems());
        }

    }

    /**
     * Despite the name, removes the selected entries except those whose state is Uploading. It
     * uses the same guard as removeAllItems.
     */
    protected final void removeUploadingItems() {
        if(!this.uploading || this.context.paneLayout.getValue() != PaneLayout.ThreePanes && this.context.enableInstantUpload.getValue()) {
            List selected = this.uploadPane.getListView().getSelectedItems();
            Iterator iterator = selected.iterator();

            while(iterator.hasNext()) {
                FileItem next;
                if((next = (FileItem)iterator.next()).getState() == FileState.Uploading) {
                    iterator.remove();
                }
            }

            this.uploadPane.removeItems(selected);
        }

    }

    /**
     * A missing path is only logged. A directory becomes one folder item and a file goes through
     * the duplicate check, so an already queued file adds nothing. The result is appended at the
     * end of the queue.
     */
    private void addPath(String filePath) {
        File selectedFile;
        if(!(selectedFile = new File(filePath)).exists()) {
            CommonUtils.printLog("folder or file " + filePath + " does not exist");
        } else {
            ArrayList newItem = new ArrayList(1);
            if(selectedFile.isDirectory()) {
                this.addFolderItem(newItem, selectedFile);
            } else {
                this.findOrCreateFileItem(newItem, selectedFile);
            }

            this.uploadPane.addItems(this.uploadPane.getModel().size(), newItem);
        }

    }

    /**
     * The two wrappers below behave identically: both route through addPath, which picks file or
     * folder handling by what is on disk, and log any exception instead of throwing it.
     */
    public final void addFileForTester(String filePath) {
        try {
            this.addPath(filePath);
        } catch (Exception e) {
            CommonUtils.logError("addFileForTester() failed. ", e);
        }

    }

    public final void addFolderForTester(String filePath) {
        try {
            this.addPath(filePath);
        } catch (Exception e) {
            CommonUtils.logError("addFolderForTester() failed. ", e);
        }

    }

    /**
     * Recursive mode queues the folder itself as one folder item. Non-recursive mode lists the
     * folder's files and queues a fresh ImageFile for each, without the queue lookup
     * findOrCreateFileItem does.
     */
    public final void addFolderContents(String filePath, boolean isRecursive) {
        if(isRecursive) {
            this.addFolderForTester(filePath);
        } else {
            File selectedFolder;
            if(!(selectedFolder = new File(filePath)).exists()) {
                CommonUtils.printLog("folder or file " + filePath + " does not exist");
            } else if(!selectedFolder.isDirectory()) {
                CommonUtils.printLog("\'" + filePath + "\' is not a folder.");
            } else {
                // The FilesOnly mode leaves subfolders out, so only files directly in the folder
                // are listed.
                File[] files = FileListing.listFiles(selectedFolder, ListMode.FilesOnly, true);
                ArrayList items = new ArrayList(files.length);
                File[] fileArray = files;
                int length = files.length;

                for(int i = 0; i < length; ++i) {
                    File file = fileArray[i];
                    items.add(new ImageFile(file, this.context));
                }

                this.uploadPane.addItems(this.uploadPane.getModel().size(), items);
            }
        }

    }

    /**
     * A new chooser is built each time, starting in the last confirmed directory. That directory
     * is updated only when the dialog is confirmed, and cancelling leaves it unchanged. The
     * selected files then pass through the duplicate check before being appended.
     */
    public final void showAddFilesDialog() {
        fileChooser = new FileChooserDialog(this.context, lastDirectory, false);
        if(fileChooser.showDialog(this)) {
            lastDirectory = fileChooser.getCurrentDirectory();
            File[] items = fileChooser.getSelectedFiles();

            try {
                ArrayList out = new ArrayList(items.length);
                File[] fileArray = items;
                int length = items.length;

                for(int i = 0; i < length; ++i) {
                    File file = fileArray[i];
                    this.findOrCreateFileItem(out, file);
                }

                this.uploadPane.addItems(this.uploadPane.getModel().size(), out);
            } catch (Exception e) {
                this.context.logger.error("AddFiles() failed. ", e);
            }
        }

    }

    /**
     * Same flow as showAddFilesDialog but in folder mode, and each choice becomes a folder item
     * with no queue duplicate check.
     */
    public final void showAddFoldersDialog() {
        fileChooser = new FileChooserDialog(this.context, lastDirectory, true);
        if(fileChooser.showDialog(this)) {
            lastDirectory = fileChooser.getCurrentDirectory();
            File[] items = fileChooser.getSelectedFiles();

            try {
                ArrayList out = new ArrayList(items.length);
                File[] fileArray = items;
                int length = items.length;

                for(int i = 0; i < length; ++i) {
                  File file = fileArray[i];
                  this.addFolderItem(out, file);
                }

                this.uploadPane.addItems(this.uploadPane.getModel().size(), out);
            } catch (Exception e) {
                this.context.logger.error("AddFolders() failed. ", e);
            }
        }

    }

    /**
     * Recurses only into subdirectories and never deletes plain files. File.delete removes a
     * directory only when it is empty, so a folder still holding files stays on disk. The tree
     * node is removed only when deletion succeeded.
     */
    private void deleteRecursively(File path) {
        File[] files;
        if((files = path.listFiles()) != null) {
            for(int items = 0; items < files.length; ++items) {
                if(files[items].isDirectory()) {
                    this.deleteRecursively(files[items]);
                }
            }
        }

        if(path.delete()) {
            this.context.getRootFolder().removeNode(path.getAbsolutePath());
        }

    }

    /**
     * Runs after the user confirms. Every uploaded result still in state Default has its file
     * deleted, and each success lowers the Allowed counter of its folder's node by one. The walk
     * also records the top folder that was chosen for upload. Those top folders are then pruned of
     * empty subfolders, and the folder pane and the tree paths of their parents are refreshed. The
     * results list is emptied in the finally block, whether or not the user confirmed.
     */
    protected final void deleteUploadedItems() {
        try {
            if(CommonUtils.showConfirmDialog(this.context.confirmTitle.getValue(), this.context.confirmMessage.getValue())) {
                ArrayList rootFolders = new ArrayList();
                // Makes sure the delete-failed message is shown for the first failure only, not
                // once per failed file.
                boolean messageShown = false;
                // lastFolder and perms cache the tree node of the last parent folder, so
                // consecutive files in one folder cost a single getNode lookup.
                File lastFolder = null;
                FileNode perms = null;

                File folder;
                for(int i = 0; i < this.uploadTask.results.size(); ++i) {
                    ImageFile item;
                    if((item = (ImageFile)this.uploadTask.results.get(i)).getState() == FileState.Default) {
                        String name = this.context.mode.getValue() == FolderProcessingMode.Upload?item.getRawName():item.getDisplayName();
                        // The stored name carries one separator per folder level below the folder
                        // chosen for upload. Splitting on the quoted literal gives parts.length -
                        // 1 levels to climb. For example a name in three parts for /x/a/b/c.jpg
                        // climbs two levels, /x/a/b then /x/a.
                        String[] parts = name.split(Pattern.quote("1s13b---k999"));
                        folder = item.getFile();

                        // walk up to the folder that was selected for upload
                        try {
                            // If the climb passes the file system root, getParentFile returns null
                            // and the next call throws; the catch turns that into a null folder,
                            // which is then left out of rootFolders.
                            for(int level = 0; level < parts.length - 1; ++level) {
                                folder = folder.getParentFile();
                            }
                        } catch (Exception ex) {
                            folder = null;
                        }

                        if(!item.getFile().delete()) {
                            String message;
                            if((message = this.context.deleteFailedMessage.getValue()).length() > 0 && !messageShown) {
                                // The configured message may contain the placeholder [name], which
                                // is replaced by the file name of the first file that could not be
                                // deleted.
                                this.context.host.getStatusBar().showStatus(message.replace("[name]", item.getFile().getName()));
                                messageShown = true;
                            }
                        } else {
                            this.context.deleteFile(item.getFile());
                            File parentFile;
                            // The lookup runs again only when the parent differs from the cached
                            // one; files of one folder that arrive in sequence reuse perms.
                            if((parentFile = item.getFile().getParentFile()) != null && (!parentFile.equals(lastFolder) || lastFolder == null)) {
                                lastFolder = parentFile;
                                perms = this.context.getRootFolder().getNode(parentFile.getAbsolutePath());
                            }

                            if(perms != null) {
                                perms.addCounter(NodeState.Allowed, -1);
                            }

                            if(folder != null && !rootFolders.contains(folder)) {
                                rootFolders.add(folder);
                            }
                        }
                    }
                }

                ArrayList affectedFolders = new ArrayList();

                // Parents are collected without duplicates, so the tree refreshes each affected
                // path once even when several pruned folders share a parent.
                for(int i = 0; i < rootFolders.size(); ++i) {
                    folder = (File)rootFolders.get(i);
                    this.deleteRecursively(folder);
                    if(folder.getParentFile() != null && !affectedFolders.contains(folder.getParentFile())) {
                        affectedFolders.add(folder.getParentFile());
                    }
                }

                this.refreshFolderPane();
                this.folderTree.refreshPaths(affectedFolders);
                rootFolders.clear();
                affectedFolders.clear();
            }

        } catch (SecurityException e) {
            this.context.logger.error("deleteUploadedItems() failed. ", e);
        } finally {
            this.uploadTask.results.clear();
        }

    }

    protected final void refreshFolderPane() {
        if(this.folderPane != null) {
            this.folderPane.showLoading();
        }

    }

    /**
     * In the one-pane layout the upload list takes the action; otherwise the folder list does,
     * which therefore must exist in any other layout.
     */
    protected final void selectAllItems() {
        if(this.context.paneLayout.getValue() == PaneLayout.OnePane) {
            this.uploadPane.getListView().selectAll();
        } else {
            this.folderPane.getListView().selectAll();
        }

    }

    protected final void clearItemSelection() {
        if(this.context.paneLayout.getValue() == PaneLayout.OnePane) {
            this.uploadPane.getListView().clearSelection();
        } else {
            this.folderPane.getListView().clearSelection();
        }

    }

    /**
     * The queue is emptied only under removeAllItems' guard, yet the context refresh and folder
     * reload always run.
     */
    protected final void refreshAll() {
        this.removeAllItems();
        this.context.refresh();
        if(this.folderPane != null) {
            this.folderPane.showLoading();
        }

    }

    /**
     * Relies on a folder pane existing whenever the layout is not OnePane.
     */
    public final void refreshFolderTree() {
        if(this.context.paneLayout.getValue() != PaneLayout.OnePane) {
            this.folderPane.getParentView().refresh();
        }

    }

    /**
     * While an upload runs, the files join the running task. Otherwise a new upload starts from
     * the whole queue, and the files argument is not used.
     */
    public final void handleUploadRequest(List files) {
        if(this.uploading) {
            this.uploadTask.addItems(files);
        } else {
            this.beginUpload();
        }

    }

    /**
     * The action code from the view's action state decides whether to start. Code 0 passes only
     * when an action URL is set and nothing is uploading. Codes 6 and 7 each show their own
     * message, and any other code shows the licensing error. On pass the queue size is compared
     * with the minimum file count before anything is built.
     */
    public final void beginUpload() {
        boolean pass;
        switch (this.context.host.getView().getActionState().getAction(this.context.state.getKey())) {
            case 0:
                if(!this.context.isActionUrlSet()) {
                    this.actionHandler.onUploadError(3, 0, "Action URL is not initialized", "Action URL is not initialized.");
                    pass = false;
                    break;
                }
                pass = !this.uploading;
                break;
            case 6:
                this.context.host.getStatusBar().showStatus(ProductInfo.maintenanceExpiredMessage);
                pass = false;
                break;
            case 7:
                this.context.options.showMessage(ProductInfo.expressKeyMessage);
                pass = false;
                break;
            default:
                this.context.options.showMessage(ProductInfo.licensingErrorMessage);
                pass = false;
                break;
        }

        if(pass) {
            if(!this.context.enableInstantUpload.getValue()) {
                // Without instant upload the task queue drops to low priority for the duration;
                // endUpload sets it back to None.
                this.context.taskQueue.setMode(SchedulerMode.LowPriority);
            }

            // With minFileCount 3 and two queued items, 2 < 3 reports error 1 through the action
            // handler and no task is created.
            if(this.uploadPane.getModel().getItems().size() < this.context.minFileCount.getValue()) {
                this.actionHandler.onUploadError(1, 0, "", "");
            } else {
                this.context.host.getStatusBar().clearStatus();
                // Selection is locked and the view told before the task exists. The handler and
                // the pane's auto-scroller are registered before start, so no early event is
                // missed.
                this.setUploadMode(true);
                this.context.host.getView().onUploadStarted();
                this.uploadTask = new UploadManager(this.context);
                this.uploadTask.listeners.add(this.actionHandler);
                this.uploadTask.listeners.add(this.uploadPane.autoScrollAndRepaint());
                // The task listens for "cancel_upload" only from here until endUpload removes it,
                // which is the window in which cancelUpload can reach it.
                this.addPropertyChangeListener("cancel_upload", this.uploadTask);
                // The uploading flag is set and the items handed over only when runUpload reports
                // success.
                if(this.uploadTask.runUpload()) {
                    this.uploading = true;
                    this.uploadTask.addItems(this.uploadPane.getModel().getItems());
                    this.uploadTask.start();
                }

            }
        }
    }

    public final void cancelUpload() {
        // Old and new values differ, so PropertyChangeSupport always delivers the event; with no
        // task registered it reaches no one.
        this.firePropertyChange("cancel_upload", false, true);
    }

    /**
     * Called when the upload finishes. It clears the flag, unlocks the selection, restores the
     * scheduler, ends auto-scrolling and refreshes the list, then detaches the task so a later
     * cancel does not reach it.
     */
    final void endUpload() {
        this.uploading = false;
        this.setUploadMode(false);
        this.context.taskQueue.setMode(SchedulerMode.None);
        this.uploadPane.autoScrollAndRepaint().finish();
        this.uploadPane.getListView().refresh();
        this.removePropertyChangeListener("cancel_upload", this.uploadTask);
    }

    /**
     * Empties the pending tasks before switching the scheduler to All, so queued work is not run
     * under the new mode.
     */
    protected final void resetFilter() {
        this.context.taskQueue.clear();
        this.context.taskQueue.setMode(SchedulerMode.All);
    }

    /**
     * Builds the whole interface once. The information bar goes on top and the upload queue is
     * always built. With the tree enabled, the tree, the folder list and two splitters are added,
     * the panes are linked both ways and the saved divider positions are restored. A focus cycle
     * over the built panels is installed last. Any exception is only logged, which can leave the
     * panel partly built.
     */
    protected final void initGui() {
        try {
            this.setLayout(new BorderLayout());
            this.add(this.context.host.getInformationBar().getBar(), "North");
            ArrayList focusOrder = new ArrayList();
            this.defaultFont = CommonUtils.parseFont(this.context.defaultFontName.getValue(), this.getFont());
            // The header font falls back to the panel font in bold at 1.3 times its size, cut to
            // an int: a 12-point font gives 15.6, stored as 15.
            this.headerFont = CommonUtils.parseFont(this.context.headerFontName.getValue(), this.getFont().deriveFont(Font.BOLD, (int)(this.getFont().getSize() * 1.3)));
            // Tooltips across the Swing UI take the default font, since UIManager settings are
            // global.
            UIManager.put("ToolTip.font", new FontUIResource(this.defaultFont.getName(), this.defaultFont.getStyle(), this.defaultFont.getSize()));
            // The context's root folder tree must exist before the queue and panes, whose
            // constructors receive this context.
            this.context.setRootFolder(new com.lannefen.uploader.tree.FileTree(this.context));
            FileQueue files;
            (files = new FileQueue(this.context)).setFontMetrics(this.getFontMetrics(this.getFont()));
            files.addListener(this.actionHandler);
            // The Details view mode selects a table; any other mode selects an item list view
            // drawn in the configured upload view mode.
            ListPane uploadView = this.context.uploadPaneViewMode.getValue() == ViewMode.Details
                    ? new ListViewTable(this.context, files, null)
                    : new ItemListView(this.context, files, null, (ViewMode)this.context.uploadViewMode.getValue());

            this.uploadPane = new UploadPane(this.context, uploadView, files);
            this.uploadPane.setBorder(BorderFactory.createEmptyBorder());
            // A zero minimum size lets the splitter shrink the pane fully, and the horizontal
            // scrollbar is disabled so content wraps to the width.
            this.uploadPane.setMinimumSize(new Dimension(0, 0));
            this.uploadPane.getVerticalScrollBar().setUnitIncrement(10);
            this.uploadPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            QueuePanel panel1 = new QueuePanel(this.context, this.uploadPane);
            this.focusables.add(panel1);
            this.layoutItems.add(panel1);
            if(this.context.host.isTreeEnabled()) {
                this.folderTree = new FileTree(new FileTreeModel(FolderPath.ROOT, this.context), this.context);
                this.folderTree.setShowsRootHandles(true);
                this.folderTree.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 4));
                ScrollablePanel treePanel;
                (treePanel = new ScrollablePanel(this.folderTree)).setBorder(BorderFactory.createEmptyBorder());
                // This local named folderPane is the collapsible wrapper around the tree, not the
                // field this.folderPane created further down.
                CollapsiblePanel folderPane = new CollapsiblePanel(treePanel, this.context);
                // Adding the tree before the folder pane fixes the order in which navigateTo
                // notifies them.
                this.listeners.add(this.folderTree);
                this.paneComponents.add(treePanel);
                this.layoutItems.add(folderPane);
                FolderFileList group2;
                (group2 = new FolderFileList(this.context)).setFontMetrics(this.getFontMetrics(this.getFont()));
                ListPane folderView = this.context.folderPaneViewMode.getValue() == ViewMode.Details
                        ? new ListViewTable(this.context, group2, null)
                        : new ItemListView(this.context, group2, null, (ViewMode)this.context.folderViewMode.getValue());
                this.folderPane = new FolderPane(this.context, folderView, group2);

                this.folderPane.setBorder(BorderFactory.createEmptyBorder());
                this.folderPane.setMinimumSize(new Dimension(0, 0));
                this.folderPane.getVerticalScrollBar().setUnitIncrement(10);
                this.folderPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
                InputPanel panel2 = new InputPanel(this.context, this.folderPane, folderPane);
                this.listeners.add(this.folderPane);
                this.paneComponents.add(this.folderPane);
                this.layoutItems.add(panel2);
                // The input panel listens to the upload queue as well, so it follows queue
                // changes.
                files.addListener(panel2);
                // The folder list and upload queue are made each other's parent pane; release
                // undoes both links.
                this.folderPane.setParentPane(this.uploadPane);
                this.uploadPane.setParentPane(this.folderPane);
                // -1 marks "no saved position"; it is kept when the preference lookup fails, and a
                // negative value makes the splitters fall back to preferred sizes.
                int horizontalLocation = -1;
                int verticalLocation = -1;

                try {
                    Preferences preferences;
                    horizontalLocation = (preferences = Preferences.userNodeForPackage(this.getClass())).getInt("HorizontalSplitter", -1);
                    verticalLocation = preferences.getInt("VerticalSplitter", -1);
                } catch (Throwable ignored) {
                    // fall back to the default splitter positions
                }

                this.horizontalSplitter = new ResizableSplitPane(this, 1, folderPane, panel2, panel1);
                this.horizontalSplitter.getComponent(2).setBackground(this.context.borderColor.getColor());
                this.horizontalSplitter.setDividerSize(3);
                this.horizontalSplitter.setContinuousLayout(true);
                this.horizontalSplitter.setBorder(BorderFactory.createEmptyBorder());
                // Of the two setResizeWeight calls, the later 0.0 is the one in effect.
                this.horizontalSplitter.setResizeWeight(1.0D);
                this.horizontalSplitter.setBackground(this.context.borderColor.getColor());
                this.horizontalSplitter.setOpaque(true);
                this.horizontalSplitter.setResizeWeight(0.0D);
                if(horizontalLocation < 0) {
                    this.horizontalSplitter.resetToPreferredSizes();
                } else {
                    this.horizontalSplitter.setDividerLocation(horizontalLocation);
                }

                folderPane.setSplitPane(this.horizontalSplitter);
                // The folder area sits on top and the queue panel below; the resize weight of 1.0
                // gives extra height to the top part.
                this.verticalSplitter = new JSplitPane(JSplitPane.VERTICAL_SPLIT, this.horizontalSplitter, panel1);
                this.verticalSplitter.getComponent(2).setBackground(this.context.borderColor.getColor());
                this.verticalSplitter.setDividerSize(3);
                this.verticalSplitter.setContinuousLayout(true);
                this.verticalSplitter.setBorder(this.createBorder());
                this.verticalSplitter.setBackground(this.context.borderColor.getColor());
                this.verticalSplitter.setResizeWeight(1.0D);
                panel1.setSplitPane(this.verticalSplitter);
                this.add(this.verticalSplitter, "Center");
                int viewHeight;
                int uploadPaneSizeLimit;
                if(this.context.enableUploadPane.getValue()) {
                    // A saved position is used only if it still leaves the queue panel its minimum
                    // height. With a view 600 high, divider 3 and minimum 100, the limit is 497,
                    // so a saved 520 falls back to preferred sizes.
                    uploadPaneSizeLimit = this.context.host.getView().getHeight() - this.verticalSplitter.getDividerSize() - panel1.getMinimumSize().height;
                    if(verticalLocation >= 0 && verticalLocation <= uploadPaneSizeLimit) {
                        this.verticalSplitter.setDividerLocation(verticalLocation);
                    } else {
                        this.verticalSplitter.resetToPreferredSizes();
                    }
                } else {
                    viewHeight = this.context.host.getView().getHeight();
                    // With the upload pane disabled the top part's minimum height is one pixel
                    // more than what the queue panel's minimum leaves, and the divider is hidden,
                    // so the queue panel gets no visible room.
                    this.horizontalSplitter.setMinimumSize(new Dimension(1000, viewHeight - panel1.getMinimumSize().height + 1));
                    this.verticalSplitter.setDividerSize(0);
                }

                // Focus cycles through the folder input panel, then the queue panel, then the tree
                // wrapper.
                focusOrder.add(panel2);
                focusOrder.add(panel1);
                focusOrder.add(folderPane);
            } else {
                this.add(panel1, "Center");
                panel1.setBorder(this.createBorder());
                focusOrder.add(panel1);
            }

            // Setup is marked finished only after every pane exists; the focus policy is then
            // installed on this panel as a cycle root.
            this.context.guiSetup.finishSetup();
            this.setFocusCycleRoot(true);
            this.setFocusTraversalPolicyProvider(true);
            this.setFocusTraversalPolicy(new ContainerFocusPolicy(new FocusOrder(focusOrder)));
            if(this.getLayout() instanceof FlowLayout) {
                ((FlowLayout)this.getLayout()).setVgap(0);
                ((FlowLayout)this.getLayout()).setHgap(0);
            }

        } catch (Exception e) {
            String paneCount = e != null ? ": " + e.getClass() + ", " + e.getMessage() : "";
            CommonUtils.printLog("there was a problem during GUI initialization " + paneCount);
        }
    }

    /**
     * The border style passes through EnumMapping.layoutMap. Mapped value 1 gives an etched
     * border, 2 a one-pixel line in a shade of the border colour, and 3 an empty border. Any other
     * value throws, which initGui's catch only logs.
     */
    private Border createBorder() {
        switch(EnumMapping.layoutMap[((BorderStyle)this.context.borderStyle.getValue()).ordinal()]) {
            case 1:
                return BorderFactory.createEtchedBorder();
            case 2:
                return BorderFactory.createLineBorder(CommonUtils.shadeColor(this.context.borderColor.getColor()), 1);
            case 3:
                return BorderFactory.createEmptyBorder();
            default:
                throw new RuntimeException("Unexpected internal state. Unknown border style has been specified.");
        }
    }

    public final Font getDefaultFont() {
        return this.defaultFont;
    }

    public final Font getHeaderFont() {
        return this.headerFont;
    }

    // the same fonts under the names the context reads them by
    public final Font getPrimaryFont() {
        return this.defaultFont;
    }

    public final Font getSecondaryFont() {
        return this.headerFont;
    }

    /**
     * Despite the name, changes the pane's view mode and tells the status panel. A missing folder
     * pane makes it do nothing.
     */
    private void setPaneSortOrder(PaneType paneType, ViewMode viewMode) {
        DragSelectScrollPane pane;
        if((pane = paneType == PaneType.FolderPane?this.folderPane:this.uploadPane) != null) {
            pane.setViewMode(viewMode);
            this.context.host.getView().getStatusPanel().updateViewMode(paneType);
        }
    }

    public final void applyFolderSort() {
        // Acts only when the folder list's current mode differs from the configured one, so
        // repeated calls with no change skip the status refresh.
        if(this.folderPane != null && this.folderPane.getListView().getViewMode() != this.context.folderViewMode.getValue()) {
            this.setPaneSortOrder(PaneType.FolderPane, (ViewMode)this.context.folderViewMode.getValue());
        }

    }

    public final void applyUploadSort() {
        if(this.uploadPane.getListView().getViewMode() != this.context.uploadViewMode.getValue()) {
            this.setPaneSortOrder(PaneType.UploadPane, (ViewMode)this.context.uploadViewMode.getValue());
        }

    }

    public final void setPaneSortByName(PaneType paneType, String sortName) {
        try {
            FileColumn order = FileColumn.parse(sortName);
            if(paneType == PaneType.FolderPane) {
                this.folderPane.getListView().setSortOrder(order);
            } else {
                this.uploadPane.getListView().setSortOrder(order);
            }
        } catch (Exception ignored) {
            // an unknown sort name leaves the order unchanged
        }

    }

    /**
     * A null sort order reads as the literal "Unsorted" instead of null.
     */
    public final String getPaneSortName(PaneType paneType) {
        ListPane view;
        FileColumn order;
        return (order = (view = paneType == PaneType.FolderPane?this.folderPane.getListView():this.uploadPane.getListView()).getSortOrder()) != null?order.toString():"Unsorted";
    }

    protected final int getUploadItemCount() {
        return this.uploadPane.getModel().size();
    }

    protected final long getUploadTotalSize() {
        return this.uploadPane.getModel().getTotalSize();
    }

    /**
     * Out-of-range indices are logged as a warning and give null. Every index-based accessor below
     * checks for that and returns its default instead: an empty string, -1, 0 or a zeroed bounds
     * array.
     */
    private ImageFile getUploadItem(int index) {
        if(index >= 0 && index < this.uploadPane.getModel().size()) {
            return (ImageFile)this.uploadPane.getModel().getItem(index);
        }

        this.context.logger.warn("getUploadItem(): index " + index + " is out of range");
        return null;
    }

    protected final String getUploadFilePath(int index) {
        ImageFile item;
        if((item = this.getUploadItem(index)) == null) {
            return "";
        } else {
            return this.context.mode.getValue() == FolderProcessingMode.Upload?item.getDecodedName():item.getName();
        }
    }

    protected final String getUploadFileError(int index) {
        ImageFile item;
        if((item = this.getUploadItem(index)) == null) {
            return "";
        } else {
            return item.getUserDescription();
        }
    }

    protected final void setUploadFileName(int index, String value) {
        ImageFile item;
        if((item = this.getUploadItem(index)) != null) {
            item.setDescription(value);
        }
    }

    /**
     * Returns the custom name only when the item reports having one, so an unset value reads as
     * empty.
     */
    protected final String getUploadFileDescription(int index) {
        ImageFile item;
        if((item = this.getUploadItem(index)) == null) {
            return "";
        } else {
            return item.hasCustomName()?item.getCustomName():"";
        }
    }

    protected final void setUploadFileTitle(int index, String value) {
        ImageFile item;
        if((item = this.getUploadItem(index)) != null) {
            item.setCustomName(value);
        }
    }

    protected final String getUploadFileTag(int index) {
        ImageFile item;
        if((item = this.getUploadItem(index)) == null) {
            return "";
        } else {
            return item.getSubtitle();
        }
    }

    protected final void setUploadFileTag(int index, String tag) {
        ImageFile item;
        if((item = this.getUploadItem(index)) != null) {
            item.setLabel(tag);
        }
    }

    protected final boolean isUploadFileSelected(int index) {
        if(index >= 0 && index < this.uploadPane.getModel().size()) {
            return this.uploadPane.getListView().isSelectedIndex(index);
        }

        this.context.logger.warn("getUploadFileSelected(): index " + index + " is out of range");
        return false;
    }

    protected final boolean isUploadFileFocused(int index) {
        if(index >= 0 && index < this.uploadPane.getModel().size()) {
            return this.uploadPane.getListView().getSelectionAnchor() == index;
        }

        this.context.logger.warn("getUploadFileFocused(): index " + index + " is out of range");
        return false;
    }

    public final void setUploadFileSelected(int index, boolean isSelected) {
        if(index >= 0 && index < this.uploadPane.getModel().size()) {
            int[] selectedIndices;
            // The current selection is sorted so that binarySearch works. Selecting an index
            // already present, or deselecting one that is absent, returns without touching the
            // view. Selecting appends the index to the end of the array. Deselecting copies every
            // entry except the found one: from [2, 5, 7], deselecting 5 finds position 1 and gives
            // [2, 7].
            Arrays.sort(selectedIndices = this.uploadPane.getListView().getSelectedIndices());
            int[] indices;
            if(isSelected) {
                if(Arrays.binarySearch(selectedIndices, index) >= 0) {
                    return;
                }

                int length = selectedIndices.length;
                (indices = CommonUtils.resizeIntArray(selectedIndices, length + 1))[length] = index;
            } else {
                int position;
                if((position = Arrays.binarySearch(selectedIndices, index)) < 0) {
                    return;
                }

                indices = new int[selectedIndices.length - 1];
                int idx = 0;

                for(int j = 0; j < selectedIndices.length; ++j) {
                    if(j != position) {
                        indices[idx++] = selectedIndices[j];
                    }
                }
            }

            this.uploadPane.getListView().setSelectedIndices(indices);
        } else {
            this.context.logger.warn("setUploadFileSelected(): index " + index + " is out of range");
        }

    }

    /**
     * Replaces the whole folder-list selection with the single position; no range check is done
     * here.
     */
    public final void selectFolderItem(int pos) {
        this.folderPane.getListView().setSelectedIndices(new int[]{pos});
    }

    protected final String getUploadFileFullName(int index) {
        ImageFile item;
        if((item = this.getUploadItem(index)) == null) {
            return "";
        } else {
            return item.getFileKey();
        }
    }

    protected final String getUploadFileMeta(int index) {
        ImageFile item;
        if((item = this.getUploadItem(index)) == null) {
            return "";
        } else {
            return item.getTypeName();
        }
    }

    protected final long getUploadFileSize(int index) {
        ImageFile item;
        if((item = this.getUploadItem(index)) == null) {
            return -1L;
        } else {
            return item.getSize();
        }
    }

    protected final long getUploadFileWidth(int index) {
        ImageFile item;
        if((item = this.getUploadItem(index)) == null) {
            return -1L;
        } else {
            return item.getWidth();
        }
    }

    protected final long getUploadFileHeight(int index) {
        ImageFile item;
        if((item = this.getUploadItem(index)) == null) {
            return -1L;
        } else {
            return item.getHeight();
        }
    }

    protected final long getUploadFileBytesSent(int index) {
        ImageFile item;
        if((item = this.getUploadItem(index)) == null) {
            return 0L;
        } else {
            return item.getOffsetY();
        }
    }

    protected final long getUploadFileTotalBytes(int i) {
        ImageFile item;
        if((item = this.getUploadItem(i)) == null) {
            return 0L;
        } else {
            return item.getOffsetX();
        }
    }

    protected final int getUploadFileProgress(int i) {
        ImageFile item;
        if((item = this.getUploadItem(i)) == null) {
            return 0;
        } else {
            return item.getRotation();
        }
    }

    /**
     * Text that is not a number is ignored. A number is stored through setRotation, the same value
     * getUploadFileProgress and getUploadFileProgressByName read back.
     */
    protected final void setUploadFileStatusCode(int index, String state) {
        try {
            int value = Integer.parseInt(state);
            ImageFile item;
            if((item = this.getUploadItem(index)) == null) {
                return;
            }

            item.setRotation(value);
        } catch (NumberFormatException ignored) {
            // non-numeric values are ignored
        }

    }

    protected final int[] getUploadFileBounds(int index) {
        ImageFile item;
        if((item = this.getUploadItem(index)) == null) {
            return new int[]{0, 0, 0, 0};
        } else {
            Rectangle rect = item.getCropRect();
            return new int[]{rect.x, rect.y, rect.width, rect.height};
        }
    }

    /**
     * Left and top are clamped into the image, and right and bottom are used as width and height
     * limited to what remains. For a 100 by 80 image, a call with left -5, top 70, right 200 and
     * bottom 20 gives x 0, y 70, width min(100, 200) = 100, height min(10, 20) = 10.
     */
    protected final void setUploadFileBounds(int index, int left, int top, int right, int bottom) {
        ImageFile item;
        if((item = this.getUploadItem(index)) != null) {
            Rectangle rect = item.getCropRect();

            try {
                left = Math.min(item.getWidth() - 1, Math.max(0, left));
                top = Math.min(item.getHeight() - 1, Math.max(0, top));
                rect.x = left;
                rect.y = top;
                rect.width = Math.min(item.getWidth() - left, Math.max(1, right));
                rect.height = Math.min(item.getHeight() - top, Math.max(1, bottom));
                item.setCropRect(rect);
            } catch (NumberFormatException e) {
                this.context.logger.error("setUploadFile\u0421ropBounds() failed. ", e);
            }

        }
    }

    protected final void removeUploadFile(int index) {
        ImageFile item;
        if((item = this.getUploadItem(index)) != null) {
            this.uploadPane.getModel().removeItem(item);
        }
    }

    protected final void removeUploadFileByName(String fileName) {
        ImageFile item;
        if((item = this.findUploadItemByName(fileName)) != null) {
            this.uploadPane.getModel().removeItem(item);
        }
    }

    /**
     * The icon type passes through EnumMapping.thumbnailMap. Mapped value 1 reloads the folder
     * list when one exists, 2 refreshes the queue thumbnails, and anything else does nothing.
     */
    protected final void handleSelectionAction(IconType iconType) {
        switch(EnumMapping.thumbnailMap[iconType.ordinal()]) {
            case 1:
                if(this.folderPane != null) {
                    this.folderPane.reloadItems();
                    return;
                }
                break;
            case 2:
                this.uploadPane.refreshThumbnails();
                break;
            default:
                break;
        }

    }

    protected final void setUploadFileComment(String fileName, String comment) {
        ImageFile item;
        if((item = this.findUploadItemByName(fileName)) != null) {
            item.setUploadKey(comment);
        }

    }

    /**
     * Returns the absolute path only when the options allow showing paths; otherwise, or when no
     * item matches, the result is empty.
     */
    protected final String getUploadFilePathByName(String fileName) {
        ImageFile item;
        return (item = this.findUploadItemByName(fileName)) != null && this.context.options.isPathVisible()?item.getFile().getAbsolutePath():"";
    }

    protected final int getUploadFileProgressByName(String fileName) {
        ImageFile item;
        return (item = this.findUploadItemByName(fileName)) == null?0:item.getRotation();
    }

    /**
     * Linear search returning the first queued item whose file key equals the name ignoring case;
     * null when none does.
     */
    private ImageFile findUploadItemByName(String fileName) {
        Iterator iterator = this.uploadPane.getModel().getItems().iterator();

        while(iterator.hasNext()) {
            ImageFile item;
            if((item = (ImageFile)iterator.next()).getFileKey().equalsIgnoreCase(fileName)) {
                return item;
            }
        }

        return null;
    }

    /**
     * Leaving upload mode always updates both models. Entering it updates them only when instant
     * upload is off, so with instant upload on the selection stays editable during an upload.
     */
    private void setUploadMode(boolean isUploadMode) {
        if(!isUploadMode || !this.context.enableInstantUpload.getValue()) {
            this.uploadPane.getModel().updateSelection(isUploadMode);
            if(this.folderPane != null) {
                this.folderPane.getFolderModel().updateSelection(isUploadMode);
            }
        }

    }

    /**
     * Checks each plain file by renaming it to its name plus the addition and back. A rename that
     * fails is logged as locked and makes the result false, while exceptions are only logged.
     * Subfolders are skipped, and a path that cannot be listed returns false.
     */
    public static boolean renameFilesInFolder(String folderPath, String addition) {
        boolean result = true;
        File folder;
        File[] files = (folder = new File(folderPath)).listFiles();
        if(files == null) {
            return false;
        }

        for(int i = 0; i < files.length; ++i) {
            if(!files[i].isDirectory()) {
                File renamed = new File(files[i].getAbsolutePath() + addition);

                try {
                    if(files[i].renameTo(renamed)) {
                        renamed.renameTo(files[i]);
                    } else {
                        CommonUtils.printLog("file " + files[i].getAbsolutePath() + " is locked");
                        result = false;
                    }
                } catch (Exception e) {
                    CommonUtils.logException(e);
                }
            }
        }

        return result;
    }

    /**
     * A failed mkdir is only logged; the parent path is refreshed in the tree either way.
     */
    public final void createFolder(String path) {
        File name;
        if(!(name = new File(path)).mkdir()) {
            CommonUtils.printLog("tester cannot create this folder: " + path);
        }

        if(name.getParentFile() != null) {
            ArrayList paths = new ArrayList();
            paths.add(name.getParentFile());
            this.folderTree.refreshPaths(paths);
        }
    }

    /**
     * Streams the file in 1024-byte chunks. The nested finally blocks close the output before the
     * input, even after a failed write. Every error, including a missing source, is swallowed, so
     * the caller gets no signal.
     */
    public static void copyFile(String fromFileName, String toFileName) {
        File fromFile = new File(fromFileName);
        File toFile = new File(toFileName);

        try {
            InputStream from = new FileInputStream(fromFile);
            try {
                OutputStream to = new FileOutputStream(toFile);
                try {
                    byte[] buffer = new byte[1024];

                    int bytesRead;
                    while((bytesRead = from.read(buffer)) > 0) {
                        to.write(buffer, 0, bytesRead);
                    }
                } finally {
                    to.close();
                }
            } finally {
                from.close();
            }
        } catch (Throwable ignored) {
            // copy failures are ignored
        }

    }

    /**
     * Counts the entries in the temp folder that CommonUtils does not treat as navigable and whose
     * lower-cased names match the pattern; any exception prints its trace and gives -1.
     */
    public static int countTempFiles() {
        int result = 0;

        try {
            File tempFolder = new File(Browser.tempPath);
            File[] files = CommonUtils.getFileSystemView().getFiles(tempFolder, false);
            int length = files.length;

            for(int i = 0; i < length; ++i) {
                File f;
                if(!CommonUtils.isNavigableFile(f = files[i]) && f.getName().toLowerCase().matches("^iuj[\\w]+.tmp$")) {
                    ++result;
                }
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
            result = -1;
        }

        return result;
    }

    /**
     * Width of the splitter's left component, or 0 when the tree is disabled and no splitter
     * exists.
     */
    public final int getFolderPaneWidth() {
        return this.context.host.isTreeEnabled()?this.horizontalSplitter.getLeftComponent().getWidth():0;
    }

    public final void setFolderPaneWidth(int width) {
        if(this.context.host.isTreeEnabled()) {
            int rightWidth = this.horizontalSplitter.getRightComponent().getMinimumSize().width;
            int leftWidth = this.horizontalSplitter.getLeftComponent().getMinimumSize().width;
            // Clamped so both sides keep their minimum widths. With a splitter 800 wide, a right
            // minimum of 200 and a left minimum of 100, a request of 750 becomes min(600, 750) =
            // 600, which is above 100.
            width = Math.max(leftWidth, Math.min(this.horizontalSplitter.getWidth() - rightWidth, width));
            this.horizontalSplitter.setDividerLocation(width);
        }
    }

    public final int getUploadPaneHeight() {
        return this.context.host.isTreeEnabled()? this.verticalSplitter.getTopComponent().getHeight():0;
    }

    public final void setUploadPaneHeight(int height) {
        if(this.context.host.isTreeEnabled()) {
            int topMin = this.verticalSplitter.getTopComponent().getMinimumSize().height;
            int bottomMin = this.verticalSplitter.getBottomComponent().getMinimumSize().height;
            // The upper limit also subtracts the bottom inset and the divider size, so the bottom
            // component keeps its minimum height; the lower limit is the top component's minimum.
            height = Math.max(topMin, Math.min(this.verticalSplitter.getHeight() - this.verticalSplitter.getInsets().bottom - this.verticalSplitter.getDividerSize() - bottomMin, height));
            this.verticalSplitter.setDividerLocation(height);
        }

    }

    // The names that the list views and their context menu call: the upload list, the view mode switches of
    // the folder and upload panes, the add dialogs and the navigation to an item's folder.
    public final ListPane getFileList() {
        return this.uploadPane.getListView();
    }

    /** While an upload runs in the foreground the upload list is locked (as setUploadMode locks it). */
    public final boolean isNestedFolderRestricted() {
        // Same condition under which setUploadMode(true) updates the models' selection on entering
        // upload mode.
        return this.uploading && !this.context.enableInstantUpload.getValue();
    }

    /**
     * The four methods below are thin aliases: the two view mode switches reapply the configured
     * folder or upload view mode, and the add methods open the matching chooser.
     */
    public final void applyFlatViewMode() {
        this.applyFolderSort();
    }

    public final void applyListViewMode() {
        this.applyUploadSort();
    }

    public final void addFiles() {
        this.showAddFilesDialog();
    }

    public final void addFolders() {
        this.showAddFoldersDialog();
    }

    /**
     * Moves the panes to the path and hands the item to listeners implementing UploadListener,
     * through navigateToItem.
     */
    public final void openContainingFolder(FolderPath path, FileItem item) {
        this.navigateToItem(path, item);
    }

    // Navigation and view-mode changes are told to the page: the status panel is the applet's JsBridge.
    public final JsBridge getStatusPanel() {
        return this.context.host.getEvents();
    }

    /**
     * Refreshes the toolbar reached through the view context, leaving the panel's own state
     * unchanged.
     */
    public final void onUploadStarted() {
        this.context.viewContext.getToolbar().refresh();
    }

    public final FolderPane getFolderPane() {
        return this.folderPane;
    }
}
