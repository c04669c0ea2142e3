package com.lannefen.uploader;

import com.lannefen.uploader.executor.CallbackTask;
import com.lannefen.uploader.util.CommonUtils;
import netscape.javascript.JSObject;

final class ImageRotatedTask extends CallbackTask
{
    private JsBridge bridge;
    
    ImageRotatedTask(JsBridge bridge)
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
            jsWindow.eval(bridge.context.imageRotatedListener.getValue() + "();");
        }
        catch (Throwable ex)
        {
            CommonUtils.logError("error: imageRotated() failed.", ex);
        }        
        return null;
    }
    
}
