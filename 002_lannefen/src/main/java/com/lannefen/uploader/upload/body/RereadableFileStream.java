/*
 * File-backed InputStream that opens the file lazily on first use and counts the bytes consumed.
 * With that count, reset can reopen the file and skip to the marked position instead of buffering.
 * close drops the handle and zeroes position and mark, so the next read starts again at the
 * beginning of the file.
 */
package com.lannefen.uploader.upload.body;

import com.lannefen.uploader.filebrowser.AppLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class RereadableFileStream extends InputStream {
    private final File file;
    private FileInputStream stream = null;
    private long markPos = 0;
    private long position = 0;

    public RereadableFileStream(File file){
        this.file = file;
    }

    private void openStream() throws IOException {
        if (this.stream != null)
        {
            this.stream.close();
        }
        this.stream = new FileInputStream(this.file);
    }

    private void ensureOpen() throws IOException {
        if (this.stream == null){
            openStream();
        }
    }

    public int read() throws IOException {
        ensureOpen();
        int res = this.stream.read();
        // End of stream (-1) leaves position unchanged; the array reads and skip add max(0, res)
        // for the same reason.
        if (res >= 0){
            this.position += 1;
        }
        return res;
    }

    public int read(byte[] buf, int off, int len) throws IOException {
        ensureOpen();
        int res = this.stream.read(buf, off, len);
        this.position += Math.max(0, res);
        return res;
    }

    public int read(byte[] buf) throws IOException {
        ensureOpen();
        int res = this.stream.read(buf);
        this.position += Math.max(0, res);
        return res;
    }

    public long skip(long len) throws IOException {
        ensureOpen();
        long res = this.stream.skip(len);
        this.position += Math.max(0L, res);
        return res;
    }

    public synchronized void mark(int readlimit) {
        AppLog.logWarning("warning: unexpected behaviour. Somebody uses mark on this stream?! Very interesting...");
        Thread.dumpStack();
        // Only the position is recorded and readlimit is ignored, since reset rereads from the
        // file.
        this.markPos = this.position;
    }

    public boolean markSupported() {
        return true;
    }

    public synchronized void reset() throws IOException {
        // openStream closes any current handle before opening a new one, so reset also works after
        // close.
        openStream();
        this.stream.skip(this.markPos);
        this.position = this.markPos;
    }

    public void close() throws IOException {
        if (this.stream != null)
        {
            this.stream.close();
            this.stream = null;
        }
        this.markPos = 0L;
        this.position = 0L;
    }
}
