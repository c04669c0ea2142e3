package com.lannefen.uploader;

import com.lannefen.uploader.executor.CallbackTask;
import com.lannefen.uploader.util.CommonUtils;
import netscape.javascript.JSObject;

final class ImageEditorCloseTask extends CallbackTask
{
    private JsBridge bridge;
    private Object[] args;

    ImageEditorCloseTask(JsBridge bridge, Object[] args)
    {
        super();
        this.bridge = bridge;
        this.args = args;
    }

    @Override
    public final Object run()
    {
        try
        {
            JSObject ob = this.bridge.getWindow();
            if (ob == null) return null;
            ob.call(this.bridge.context.imageEditorCloseListener.getValue(), args);
        }
        catch (Throwable ex)
        {
            CommonUtils.logError("error: imageEditorCloseListener() failed. ", ex);
        }
        return null;
    }

}
