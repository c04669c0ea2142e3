package com.lannefen.uploader;

import com.lannefen.uploader.executor.CallbackTask;
import com.lannefen.uploader.util.CommonUtils;
import netscape.javascript.JSObject;

final class RestrictionFailedTask extends CallbackTask
{
    private JsBridge bridge;
    private int code = 0;
    private String name;
    private String value;

    RestrictionFailedTask(JsBridge bridge, int code, String name, String value)
    {
        super();
        this.bridge = bridge;
        this.code = code;
        this.name = name;
        this.value = value;
    }

    @Override
    public final Object run()
    {
        try
        {
            Object[] args = new Object[3];
            args[0] = new Integer(this.code);
            args[1] = this.name;
            args[2] = this.value;
            JSObject jsWindow = bridge.getWindow();
            if (jsWindow == null) return null;
            jsWindow.call(this.bridge.context.restrictionFailedListener.getValue(), args);
        }
        catch (Throwable ex)
        {
            CommonUtils.logError("error: restrictionFailed() failed.", ex);
        }

        return null;
    }

}
