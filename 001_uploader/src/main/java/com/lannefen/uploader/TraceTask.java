package com.lannefen.uploader;

import com.lannefen.uploader.executor.CallbackTask;
import com.lannefen.uploader.util.CommonUtils;
import netscape.javascript.JSObject;

final class TraceTask extends CallbackTask
{
    private JsBridge bridge;
    private String message;

    TraceTask(JsBridge bridge, String message)
    {
        super();
        this.bridge = bridge;
        this.message = message;
    }

    @Override
    public final Object run()
    {
        try
        {
            Object[] args = new Object[1];
            args[0] = this.message;
            JSObject jsWindow = bridge.getWindow();
            if (jsWindow == null) return null;
            jsWindow.call(this.bridge.context.traceListener.getValue(), args);
        }
        catch (Throwable ex)
        {
            CommonUtils.logError("error: traceListener() failed. ", ex);
        }
        return null;
    }


}
