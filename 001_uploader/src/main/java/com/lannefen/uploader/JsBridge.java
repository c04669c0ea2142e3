package com.lannefen.uploader;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.util.DialogResult;
import com.lannefen.uploader.util.PaneType;
import com.lannefen.uploader.view.UploaderContext;
import netscape.javascript.JSException;
import netscape.javascript.JSObject;

public class JsBridge
{
    UploaderContext context;
    CallbackRegistry handlers;
    private boolean progressFailed;
    private boolean enabled;
    private long lastProgressTime = -1;

    public JsBridge(UploaderContext context)
    {
        this.context = context;
        this.handlers = new CallbackRegistry(this.context);
        this.enabled = false;
    }

    public final void setEnabled(boolean value)
    {
        this.enabled = value;
    }

    public final boolean fireBeforeUpload()
    {
        this.progressFailed = false;
        if (!this.enabled) return true;
        if (CommonUtils.isNullOrEmpty(this.context.beforeUploadListener.getValue()))
        {
            return true;
        }

        JSObject ob = getWindow();
        if (ob == null) return true;

        try
        {
            EventWaiter waiter = this.handlers.createWaiter(CallbackEvent.BeforeUpload);
            Object result = ob.call(this.context.beforeUploadListener.getValue());
            if (waiter != null) result = waiter.awaitResume();
            if (result == null) return true;
            if (result instanceof Boolean)
            {
                return (Boolean)result;
            }
            else
            {
                String ret = result.toString();
                if (ret != null && (ret.equalsIgnoreCase("false") || ret.equals("0")))
                {
                    return false;
                }
            }
        }
        catch (Exception ex)
        {
            CommonUtils.logError("error: beforeUpload() failed.", ex);
            return true;
        }
        return true;
    }

    public final void fireAfterUpload(String error)
    {
        if (!this.enabled) return;
        if (CommonUtils.isNullOrEmpty(this.context.afterUploadListener.getValue()))
        {
            return;
        }

        Object[] args = new Object[1];
        args[0] = (error != null) ? error : "";
        new AfterUploadTask(this, args).executeAndWait(context);
    }

    public final void firePackageError(int packageIndex, int errorHandlerId, String itemId, String errorText)
    {
        if (!this.enabled) return;
        if (CommonUtils.isNullOrEmpty(this.context.errorListener.getValue()))
        {
            return;
        }

        Object[] args = new Object[4];
        args[0] = new Integer(packageIndex);
        args[1] = new Integer(errorHandlerId);
        args[2] = (itemId != null) ? itemId : "";
        args[3] = (errorText != null) ? errorText : "";
        PackageErrorTask task = new PackageErrorTask(this, args);
        task.executeAsync(context);
    }

    public final void firePackageBeforeUpload(int packageIndex)
    {
        this.lastProgressTime = -1;
        if (!this.enabled) return;
        if (CommonUtils.isNullOrEmpty(this.context.beforePackageUploadListener.getValue())) return;
        try
        {
            JSObject jsWindow = getWindow();
            if (jsWindow == null) return;

            EventWaiter waiter = this.handlers.createWaiter(CallbackEvent.BeforePackageUpload);
            jsWindow.call(this.context.beforePackageUploadListener.getValue(), new Object[]{new Integer(packageIndex)});
            if (waiter != null) waiter.awaitResume();
        }
        catch (JSException jsEx)
        {
            if (jsEx.getCause() instanceof InterruptedException)
            {
                Thread.currentThread().interrupt();
            }

        }
        catch (Throwable ex)
        {
            CommonUtils.logError("error: packageBeforeUpload() failed. ", ex);
            return;
        }
    }

    public final boolean firePackageComplete(int packageIndex, String error)
    {
        if (!this.enabled) return true;
        if (CommonUtils.isNullOrEmpty(this.context.afterPackageUploadListener.getValue())) return true;
        Object[] args = new Object[2];
        args[0] = new Integer(packageIndex);
        args[1] = (error != null) ? error : "";

        PackageCompleteTask task = new PackageCompleteTask(this, args);
        Object ret = task.executeAndWait(context);
        if (ret != null) return ((Boolean)ret).booleanValue();
        return true;
    }

    public final void fireBeforeSendRequest()
    {
        if (!this.enabled) return;
        if (CommonUtils.isNullOrEmpty(this.context.beforeSendRequestListener.getValue())) return;

        PackageBeforeSendRequestTask task = new PackageBeforeSendRequestTask(this);
        task.executeAndWait(context);
    }

    public final void fireAfterSendRequest(int packageIndex, String responseText)
    {
        if (!this.enabled) return;
        if (CommonUtils.isNullOrEmpty(this.context.afterSendRequestListener.getValue())) return;

        Object[] args = new Object[2];
        args[0] = packageIndex;
        args[1] = responseText;
        PackageAfterSendRequestTask task = new PackageAfterSendRequestTask(this, args);
        task.executeAsync(context);
    }


    public final void fireProgress(float percent, int totalFiles, int currentFile, long totalBytes, long currentBytes)
    {
        if (!this.enabled) return;
        if (CommonUtils.isNullOrEmpty(this.context.progressListener.getValue())) return;

        if (this.progressFailed) return;
        // intermediate progress is reported at most once per 300 ms
        long timeNow = System.currentTimeMillis();
        if (percent < 100 && lastProgressTime != -1 && timeNow - lastProgressTime < 300) return;
        lastProgressTime = timeNow;

        try
        {
            Object[] args = new Object[5];
            args[0] = new Integer((int)percent);
            args[1] = new Integer(totalFiles);
            args[2] = new Integer(currentFile);
            args[3] = new Long(totalBytes);
            args[4] = new Long(currentBytes);

            ProgressTask task = new ProgressTask(this, args);
            task.executeAsync(context);
        }
        catch (Exception e)
        {
            this.progressFailed = true;
            CommonUtils.printLog("error: progress handler throws Exception: " + e.getMessage());
        }

    }

    public final void fireWindowEvent()
    {
        if (!this.enabled) return;
        if (CommonUtils.isNullOrEmpty(this.context.initCompleteListener.getValue())) return;
        
        new WindowEvalTask(this).executeAsync(context);
    }

    public final void fireStateChanged(PaneType newState)
    {
        if (!this.enabled) return;
        if (CommonUtils.isNullOrEmpty(this.context.viewChangeListener.getValue())) return;

        Object[] args = new Object[1];
        args[0] = newState.toString();
        InvokeCallbackTask t = new InvokeCallbackTask(this, args);
        t.executeAndWait(context);
    }

    public final void fireItemsChanged()
    {
        if (!this.enabled) return;
        if (CommonUtils.isNullOrEmpty(this.context.folderChangeListener.getValue())) return;

        FolderChangeTask t = new FolderChangeTask(this);
        t.executeAsync(context);
    }

    public final void fireImageRotated()
    {
        if (!this.enabled) return;
        if (CommonUtils.isNullOrEmpty(this.context.imageRotatedListener.getValue())) return;
        
        ImageRotatedTask t = new ImageRotatedTask(this);
        t.executeAsync(context);
    }

    public final void fireSelectionChange()
    {
        if (!this.enabled) return;
        if (CommonUtils.isNullOrEmpty(this.context.selectionChangeListener.getValue())) return;

        SelectionChangeTask t = new SelectionChangeTask(this);
        t.executeAsync(context);
    }

    public final void fireRestrictionFailed(int code, String restrictionSource, String dropSource)
    {
        if (!this.enabled) return;
        if (CommonUtils.isNullOrEmpty(this.context.restrictionFailedListener.getValue())) return;

        RestrictionFailedTask t = new RestrictionFailedTask(this, code, restrictionSource, dropSource);
        t.executeAsync(context);
    }
    
    public final void fireTrace(String mess)
    {
        if (!this.enabled) return;
        if (CommonUtils.isNullOrEmpty(this.context.traceListener.getValue())) return;
        
        TraceTask t = new TraceTask(this, mess);
        t.executeAsync(context);
    }

    public final void fireImageEditorClosed(int index, DialogResult res)
    {
        if (!this.enabled) return;
        if (CommonUtils.isNullOrEmpty(this.context.imageEditorCloseListener.getValue())) return;

        Object[] args = new Object[2];
        args[0] = index;
        args[1] = res.toString();
        ImageEditorCloseTask t = new ImageEditorCloseTask(this, args);
        t.executeAsync(context);
    }
    


    public final void setHandler(Object handler, String threadId)
    {
        handlers.resumeEvent(handler, threadId);
    }

    public final void updateThumbnailAngle(String thumbId, int angle)
    {
        if (!this.enabled) return;
        ThumbnailAngleTask t = new ThumbnailAngleTask(this, thumbId, angle);
        t.executeAsync(context);
    }

    // The upload file count changed (the file list's listener hands it on under this name).
    public final void fireUploadFinished()
    {
        if (!this.enabled) return;
        if (CommonUtils.isNullOrEmpty(this.context.uploadFileCountChangeListener.getValue())) return;

        new UploadFileCountChangeTask(this).executeAsync(context);
    }

    // The names that the upload handler, the panes, the image editor and the items call for the events above.
    public final void fireUploadError(int packageIndex, int errorHandlerId, String itemId, String errorText)
    {
        firePackageError(packageIndex, errorHandlerId, itemId, errorText);
    }

    public final void fireUploadCancel()
    {
        fireBeforeSendRequest();
    }

    public final void fireServerMessage(int packageIndex, String responseText)
    {
        fireAfterSendRequest(packageIndex, responseText);
    }

    // The folder pane goes up a folder (Backspace) and, once a folder is loaded, selects the item it came from.
    public final void folderChanged(Object folderPath)
    {
        this.context.host.refresh((com.lannefen.uploader.util.FolderPath) folderPath);
    }

    public final void itemSelected(int index)
    {
        this.context.host.getView().getFolderPane().getListView().setSelectedIndices(new int[] { index });
    }

    // The panel, as its status panel, tells here that it has navigated to a folder or changed a pane's view mode.
    public final void refresh()
    {
        fireItemsChanged();
    }

    public final void updateViewMode(PaneType paneType)
    {
        fireStateChanged(paneType);
    }

    public final JsBridge getDialogEvents()
    {
        return this;
    }

    public final void fireDialogClosed(int index, DialogResult res)
    {
        fireImageEditorClosed(index, res);
    }

    public final void fireRotate(String thumbId, int angle)
    {
        updateThumbnailAngle(thumbId, angle);
    }

    public final void reportValidationError(int code, String fileName, String message)
    {
        fireRestrictionFailed(code, fileName, message);
    }

    public final void fireFileStarted(int packageIndex)
    {
        firePackageBeforeUpload(packageIndex);
    }

    public final boolean fireFileUploadConfirm(int packageIndex, String response)
    {
        return firePackageComplete(packageIndex, response);
    }

    final JSObject getWindow()
    {
        JSObject ob = null;
        try
        {
            ob = JSObject.getWindow(this.context.viewContext.getUploader());
        }
        catch (Exception ex)
        {
            CommonUtils.logException(ex);
        }
        return ob;
    }

    JsBridge()
    {
    }

    public static java.util.List loadUploadList(MessageLogger logger, String salt)
    {
        List res = new ArrayList();
        try
        {
            Preferences prefs = openPreferencesNode(salt, false);
            if (prefs == null) return res;
            int index = 0;
            while (true)
            {
                String indexStr = Integer.toString(index);
                String fileName = prefs.get(indexStr, null);
                if (fileName == null) break;

                fileName = CommonUtils.xorString(fileName, "");
                File f = new File(fileName);
                if (!f.exists() || f.isDirectory())
                {
                    index++;
                    continue;
                }

                String alias = prefs.get(indexStr + "_meta0", "");
                alias = CommonUtils.xorString(alias, "");
                String imagePath = prefs.get(indexStr + "_meta5", null);
                imagePath = CommonUtils.xorString(imagePath, "");
                String angleStr = prefs.get(indexStr + "_meta1", "");
                angleStr = CommonUtils.xorString(angleStr, "");
                int angle = parseIntOrZero(angleStr);

                String cropRectStr = prefs.get(indexStr + "_meta2", "");
                cropRectStr = CommonUtils.xorString(cropRectStr, "");
                Rectangle cropRect = parseRectangle(cropRectStr);
                Dimension origSize = null;
                if (cropRect != null)
                {
                    String origSizeStr = prefs.get(indexStr + "_meta4", "");
                    origSizeStr = CommonUtils.xorString(origSizeStr, "");
                    origSize = parseDimension(origSizeStr);
                }

                String thumbAlias = prefs.get(indexStr + "_meta3", null);
                thumbAlias = CommonUtils.xorString(thumbAlias, "");
                if (CommonUtils.isNullOrEmpty(thumbAlias)) thumbAlias = null;
                res.add(new ImageInfo(fileName, alias, angle, cropRect, origSize, thumbAlias, imagePath));
                index++;
            }
        }
        catch (Throwable ex)
        {
            logger.error("cannot load upload list. ", ex);
        }
        return res;
    }

    public static void saveUploadList(MessageLogger logger, String salt, java.util.List list)
    {
        clearUploadList(logger, salt);
        if (list.size() == 0) return;

        try
        {
            Preferences prefs = openPreferencesNode(salt, true);
            if (prefs == null) return;
            int i = 0;
            String val = null;
            Iterator it = list.iterator();
            while (it.hasNext())
            {
                ImageInfo curItem = (ImageInfo)it.next();
                String indexStr = Integer.toString(i);
                String fileName = curItem.path;
                val = CommonUtils.xorString(fileName, "");
                prefs.put(indexStr, val);
                i++;
                if (curItem.customName != null)
                {
                    val = curItem.customName;
                    val = CommonUtils.xorString(val, "");
                    prefs.put(indexStr + "_" + "meta0", val);
                }
                if (curItem.description != null)
                {
                    val = curItem.description;
                    val = CommonUtils.xorString(val, "");
                    prefs.put(indexStr + "_" + "meta5", val);
                }
                if (curItem.rotation != 0)
                {
                    val = Integer.toString(curItem.rotation);
                    val = CommonUtils.xorString(val, "");
                    prefs.put(indexStr + "_" + "meta1", val);
                }
                if (curItem.alternateName != null)
                {
                    val = curItem.alternateName;
                    val = CommonUtils.xorString(val, "");
                    prefs.put(indexStr + "_" + "meta3", val);
                }
                if (curItem.cropRect != null)
                {
                    val = String.format("", curItem.cropRect.x, curItem.cropRect.y,
                                curItem.cropRect.width, curItem.cropRect.height);
                    val = CommonUtils.xorString(val, "");
                    prefs.put(indexStr + "_" + "meta2", val);

                    val = String.format("", curItem.size.width, curItem.size.height);
                    val = CommonUtils.xorString(val, "");
                    prefs.put(indexStr + "_" + "meta4", val);
                }
            }
        }
        catch (Exception ex)
        {
            logger.error("cannot save upload list. ", ex);
        }

    }

    public static void clearUploadList(MessageLogger logger, String salt)
    {
        {
            try
            {
                Preferences prefs = openPreferencesNode(salt, false);
                if (prefs == null) return;
                prefs.removeNode();
            }
            catch (Exception ex)
            {
                logger.error("cannot reset upload list. ", ex);
            }

        }
    }

    private static Preferences openPreferencesNode(String salt, boolean writeMode) throws BackingStoreException
    {
        Preferences res = null;
        String rootName = "UploadContent";
        int maxPreviews = 50;
        String rawKey = salt;
        String keyHash = CommonUtils.hashBytes(rawKey.getBytes(), "SHA");
        if (keyHash == null || keyHash.length() <= 1) return null;

        Preferences prefs = Preferences.userNodeForPackage(com.lannefen.uploader.util.CommonUtils.class);
        if (prefs.nodeExists(rootName) && prefs.node(rootName).nodeExists(keyHash) ||
            writeMode && (!prefs.nodeExists(rootName) || prefs.node(rootName).childrenNames().length < maxPreviews))
        {
            prefs = prefs.node(rootName);
            res = prefs.node(keyHash);
        }
        return res;
    }

    private static int parseIntOrZero(String src)
    {
        int res = 0;
        try
        {
            res = Integer.parseInt(src);
            res = CommonUtils.normalizeAngle(res);
        }
        catch (NumberFormatException n)
        {
        }

        return res;
    }
    
    private static Rectangle parseRectangle(String src)
    {
        Rectangle res = null;
        if (src == null || src.length() <= 0) return res;
        try
        {
            res = new Rectangle();
            String[] lst = src.split(" ");
            if (lst.length == 4)
            {
                int x = Integer.parseInt(lst[0]);
                int y = Integer.parseInt(lst[1]);
                int w = Integer.parseInt(lst[2]);
                int h = Integer.parseInt(lst[3]);
                res = new Rectangle(x, y, w, h);
            }
        }
        catch (Exception ex)
        {
        }
        return res;
    }

    private static Dimension parseDimension(String src)
    {
        Dimension res = null;
        if (src.length() <= 0) return res;
        res = new Dimension();
        try
        {
            String[] lst = src.split(" ");
            if (lst.length == 2)
            {
                int w = Integer.parseInt(lst[0]);
                int h = Integer.parseInt(lst[1]);
                res = new Dimension(w, h);
            }
        }
        catch (Exception ex)
        {
        }
        return res;
    }

    // Files added to the upload list go on into the upload (instant upload, EnableInstantUpload).
    public void filesAdded(java.util.List items)
    {
        this.context.host.getView().handleUploadRequest(items);
    }
}
