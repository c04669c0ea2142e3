package com.lannefen.uploader;

import com.lannefen.uploader.executor.CallbackTask;
import com.lannefen.uploader.util.CommonUtils;
import netscape.javascript.JSException;
import netscape.javascript.JSObject;

final class ThumbnailAngleTask extends CallbackTask
{
    private JsBridge bridge;
    private String thumbnailId;
    private int angle;

    ThumbnailAngleTask(JsBridge bridge, String thumbId, int angle)
    {
        super();
        this.bridge = bridge;
        this.thumbnailId = thumbId;
        this.angle = angle;
    }

    @Override
    public final Object run()
    {
        try
        {
            JSObject ob = this.bridge.getWindow();
            if (ob == null) return null;
            // escape the id so it stays inside the single-quoted JS string literal
            String safeId = String.valueOf(this.thumbnailId).replace("\\", "\\\\").replace("'", "\\'");
            ob.eval("$au.thumbnail('" + safeId + "').angle(" + this.angle + ");");
        }
        catch (JSException ex)
        {
            CommonUtils.logError("error: updateThumbnailAngle() failed.", ex);
        }
        return null;
    }

}
