package com.lannefen.uploader;

import com.lannefen.uploader.executor.CallbackTask;
import com.lannefen.uploader.util.CommonUtils;
import netscape.javascript.JSObject;

final class PackageAfterSendRequestTask extends CallbackTask
{
    private JsBridge bridge;
    private Object[] args;

    PackageAfterSendRequestTask(JsBridge bridge, Object[] args)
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
            ob.call(this.bridge.context.afterSendRequestListener.getValue(), args);
            return null;
        }
        catch (Throwable ex)
        {
            CommonUtils.logError("error: packageAfterSendRequest() failed.", ex);
        }
        return null;
    }

}
