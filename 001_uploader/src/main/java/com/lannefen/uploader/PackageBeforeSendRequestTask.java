package com.lannefen.uploader;

import com.lannefen.uploader.executor.CallbackTask;
import com.lannefen.uploader.util.CommonUtils;
import netscape.javascript.JSObject;

final class PackageBeforeSendRequestTask extends CallbackTask
{
    private JsBridge bridge;

    PackageBeforeSendRequestTask(JsBridge bridge)
    {
        super();
        this.bridge = bridge;
    }

    @Override
    public final Object run()
    {
        try
        {
            JSObject ob = this.bridge.getWindow();
            if (ob == null) return null;

            EventWaiter waiter = this.bridge.handlers.createWaiter(CallbackEvent.BeforeSendRequest);
            ob.call(this.bridge.context.beforeSendRequestListener.getValue());
            if (waiter != null) waiter.awaitResume();
            return null;
        }
        catch (Throwable ex)
        {
            CommonUtils.logError("error: packageBeforeSendRequest() failed. ", ex);
        }
        return null;
    }
}
