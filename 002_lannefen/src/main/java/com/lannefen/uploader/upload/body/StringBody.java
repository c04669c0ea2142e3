/*
 * MIME text part tagged with a form field name. It reports length 0 and ignores offset and
 * listener, so it adds nothing to byte-based upload progress.
 */
package com.lannefen.uploader.upload.body;

import com.lannefen.uploader.upload.ProgressListener;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public final class StringBody extends org.apache.http.entity.mime.content.StringBody implements UploadBody {
    private final String name;

    public StringBody(String name, String value, Charset charset) throws UnsupportedEncodingException {
        super(value, charset);
        this.name = name;
    }

    public String getName() { return this.name; }
    public long getLength() { return 0L; }
    public void setOffset(long offset)  { }
    public void setListener(ProgressListener listener) { }
}
