/*
 * Multipart body that writes only the region of length bytes starting at start from its input
 * stream. After each chunk it reports offset plus bytes written so far to a ProgressListener under
 * its index. dispose drops the listener and closes the stream only for a region that reaches the
 * file's end.
 */
package com.lannefen.uploader.upload.body;

import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.upload.ProgressListener;
import com.lannefen.uploader.util.CommonUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public final class FileRegionBody extends org.apache.http.entity.mime.content.InputStreamBody implements UploadBody {
    private final String name;
    private final int index;
    private final Charset charset;
    private final long fileLength;
    private final long start;
    private final long length;
    private long offset;
    private ProgressListener listener;

    public FileRegionBody(String name, InputStream content, String mimeType,
                          String fileName, int index, Charset charset, long fileLength,
                          long start, long length) {
        super(content, mimeType == null ? "application/octet-stream" : mimeType, fileName);
        this.name = name;
        this.index = index;
        this.charset = charset;
        this.fileLength = fileLength;
        // A negative start means 0 and a negative length means the rest of the file, e.g.
        // fileLength 1000 with start 200 gives length 800. Start 0 is accepted even for an empty
        // file.
        if (start < 0) this.start = 0;
        else if (start >= fileLength && start > 0) throw new IllegalStateException("Start position for reading the file exceeds its length");
        else this.start = start;
        if (length < 0) this.length = fileLength - this.start;
        else if (this.start + length > fileLength) throw new IllegalStateException("Length of file region to read is too big");
        else this.length = length;
    }

    public String getName() { return this.name; }
    public void setOffset(long offset) {
         this.offset = offset;
    }
    public void setListener(ProgressListener listener) { this.listener = listener; }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        if (outstream == null) throw new IllegalArgumentException("Output stream may not be null");

        BufferedInputStream bis = new BufferedInputStream(getInputStream());

        try {
            long skipped = 0;
            // skip may move fewer bytes than asked, so the loop repeats until start is reached or
            // skip makes no progress.
            while (skipped < this.start)
            {
                long toSkip = this.start - skipped;
                long just = bis.skip(toSkip);
                if (just <= 0) break;
                skipped += just;
            }
            byte[] buf = new byte[4096];
            int len = 0;
            long totalRead = 0;
            // Chunks are at most 4096 bytes and never run past the region: length 10000 reads
            // 4096, 4096, then 1808, after which toRead is 0 and the loop ends.
            int toRead = (int)Math.min(buf.length, this.length);
            while ((len = bis.read(buf, 0, toRead)) != -1 && toRead > 0) {
                outstream.write(buf, 0, len);
                totalRead += len;
                if (listener != null)
                    listener.onProgress(index, offset + totalRead);
                toRead = (int)Math.min(buf.length, this.length - totalRead);
                AppLog.checkInterrupted();
            }
            if (totalRead > 0) {
                outstream.flush();
            }
            // A stream that ends before the region is complete fails the write instead of sending
            // a short part.
            if (totalRead != this.length) {
                throw new IOException("Not all expected data was read!");
            }
        }
        finally {
            // Closing the buffered wrapper also closes the underlying input stream.
            bis.close();
        }
    }

    @Override
    public String getCharset() {
        return this.charset.name();
    }

    @Override
    public long getContentLength() {
        return this.length;
    }

    public long getLength() {
        return this.length;
    }

    @Override
    public void dispose() {
        this.listener = null;
        if (this.start + this.length >= this.fileLength)
            CommonUtils.closeQuietly(getInputStream());
    }
}
