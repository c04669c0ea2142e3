/*
 * Output stream that discards every byte and only counts them, so getCount gives the number of
 * bytes written; flush and close do nothing.
 */
package com.lannefen.uploader.filebrowser;

import java.io.OutputStream;

public final class CountingOutputStream extends OutputStream
{
    private long count = 0;

    public final long getCount()
    {
        return count;
    }

    public final void write(int b)
    {
        ++count;
    }

    public final void write(byte[] b, int off, int len)
    {
        count += len;
    }

    public final void flush() { }

    public final void close() { }
}
