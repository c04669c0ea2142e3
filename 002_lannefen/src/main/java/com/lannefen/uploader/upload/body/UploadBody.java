/*
 * ContentBody that also carries a part name, a byte length, and a progress offset and listener.
 */
package com.lannefen.uploader.upload.body;

import com.lannefen.uploader.upload.ProgressListener;

public interface UploadBody extends org.apache.http.entity.mime.content.ContentBody {

    void setOffset(long offset);

    void setListener(ProgressListener listener);

    String getName();

    long getLength();
}
