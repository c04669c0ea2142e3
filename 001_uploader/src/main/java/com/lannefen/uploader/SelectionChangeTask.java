package com.lannefen.uploader;

import com.lannefen.uploader.executor.CallbackTask;
import com.lannefen.uploader.util.CommonUtils;
import netscape.javascript.JSObject;

final class SelectionChangeTask extends CallbackTask
{
    private JsBridge bridge;

    SelectionChangeTask(JsBridge bridge)
    {
        super();
        this.bridge = bridge;
    }

    @Override
    public final Object run()
    {
        try
        {
            JSObject jsWindow = bridge.getWindow();
            if (jsWindow == null) return null;
            jsWindow.eval(bridge.context.selectionChangeListener.getValue() + "();");
        }
        catch (Throwable ex)
        {
            CommonUtils.logError("error: selectionChange() failed.", ex);
        }

        return null;
    }

}
