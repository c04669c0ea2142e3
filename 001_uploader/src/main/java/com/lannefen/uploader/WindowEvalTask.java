package com.lannefen.uploader;

import com.lannefen.uploader.executor.CallbackTask;
import netscape.javascript.JSObject;

final class WindowEvalTask extends CallbackTask
{
    private JsBridge bridge;

    WindowEvalTask(JsBridge bridge)
    {
        super();
        this.bridge = bridge;
    }

    @Override
    public final Object run()
    {
        try
        {
            JSObject win = JSObject.getWindow(this.bridge.context.viewContext.getUploader());
            win.eval(this.bridge.context.initCompleteListener.getValue() + "();");
            return null;
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
        }

        return null;
    }

}
