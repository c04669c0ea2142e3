package com.lannefen.uploader;

import com.lannefen.uploader.executor.CallbackTask;
import com.lannefen.uploader.util.CommonUtils;
import netscape.javascript.JSObject;

final class AfterUploadTask extends CallbackTask
{
    private JsBridge bridge;
    private Object[] args;

    AfterUploadTask(JsBridge bridge, Object[] args)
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
            ob.call(this.bridge.context.afterUploadListener.getValue(), args);
        }
        catch (Throwable ex)
        {
            CommonUtils.logError("error: afterUpload call failed. ", ex);
        }
        return null;
    }

}
