package com.lannefen.uploader.upload.body;

import com.lannefen.uploader.upload.ProgressListener;

public interface UploadBody extends org.apache.http.a.a.a.b {

    void setOffset(long offset);

    void setListener(ProgressListener listener);

    String getName();

    long getLength();
}
