package com.lannefen.uploader;

import com.lannefen.uploader.executor.CallbackTask;
import com.lannefen.uploader.util.CommonUtils;
import netscape.javascript.JSObject;

final class PackageCompleteTask extends CallbackTask
{
    private JsBridge bridge;
    private Object[] args;

    PackageCompleteTask(JsBridge bridge, Object[] args)
    {
        super();
        this.bridge = bridge;
        this.args = args;
    }

    @Override
    public final Object run()
    {
        Object result = null;
        JSObject ob = this.bridge.getWindow();
        if (ob == null) return Boolean.TRUE;
        try
        {
            EventWaiter waiter = this.bridge.handlers.createWaiter(CallbackEvent.AfterPackageUpload);
            result = ob.call(this.bridge.context.afterPackageUploadListener.getValue(), args);
            if (waiter != null) result = waiter.awaitResume();
            if (result != null)
            {
                if (result instanceof Boolean)
                {
                    return result;
                }
                else
                {
                    String ret = result.toString();
                    if (ret != null && (ret.equalsIgnoreCase("false") || ret.equals("0")))
                    {
                        return Boolean.FALSE;
                    }
                }

            }
        }
        catch (Throwable ex)
        {
            CommonUtils.logError("error: packageComplete() failed. ", ex);
        }
        return Boolean.TRUE;
    }
}
