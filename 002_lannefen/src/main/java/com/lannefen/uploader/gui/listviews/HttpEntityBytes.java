/*
 * Reads an HTTP entity's whole body into a byte array. A null entity or a declared length above
 * Integer.MAX_VALUE is rejected, and a null content stream yields an empty array. A negative
 * (unknown) length starts the buffer at 4096 bytes. The stream is read in 4096-byte chunks and
 * closed even if reading fails.
 */
package com.lannefen.uploader.gui.listviews;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.util.ByteArrayBuffer;

public class HttpEntityBytes {
 int size;
 boolean buffered;
	
 public HttpEntityBytes(int inSize, boolean inBuffered){
	 size = inSize;
	 buffered = inBuffered;
 }
	
 private HttpEntityBytes(){}
 
 public static byte[] toByteArray(final HttpEntity entity) throws IOException {
     if (entity == null) {
         throw new IllegalArgumentException("HTTP entity may not be null");
     }
     final InputStream instream = entity.getContent();
     if (instream == null) {
         return new byte[] {};
     }
     if (entity.getContentLength() > Integer.MAX_VALUE) {
         throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
     }
     // The declared length only sizes the first buffer; the stream is still read to its end.
     int i = (int)entity.getContentLength();
     if (i < 0) {
         i = 4096;
     }
     ByteArrayBuffer buffer = new ByteArrayBuffer(i);
     try {
         byte[] tmp = new byte[4096];
         int l;
         while((l = instream.read(tmp)) != -1) {
             buffer.append(tmp, 0, l);
         }
     } finally {
         instream.close();
     }
     return buffer.toByteArray();
 }
}
