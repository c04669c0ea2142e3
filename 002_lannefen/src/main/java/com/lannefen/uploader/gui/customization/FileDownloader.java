/*
 * Downloads one requested resource into a new temporary file and reports the outcome through the
 * request's listener. download resolves the request URL against the context's base URL when there
 * is one, sends the context cookie and copies the response body to disk with copyStream. It then
 * calls onSuccess with the temp file path, or onFailure with a failure kind and the HTTP code. The
 * connection is disconnected and the input closed whichever way the call ends.
 */
package com.lannefen.uploader.gui.customization;

import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.watermark.UploaderContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

final class FileDownloader {
   private final UploaderContext context;

   public FileDownloader(UploaderContext context) {
      this.context = context;
   }

   public final void download(DownloadRequest request) {
      // Stays -1 when the failure comes before a response code is read, and fileName stays empty
      // if the temp file could not be created; onFailure receives both as they stand.
      int responseCode = -1;
      InputStream in = null;
      HttpURLConnection connection = null;
      String fileName = "";

      try {
         // The cache key and state go into the temp-file suffix so names from different requests
         // differ, and createTempFile adds a unique part of its own.
         File tempFile = File.createTempFile("IUJ", request.cacheKey + request.state.toString() + "Dwnld.tmp");
         fileName = tempFile.getAbsolutePath();
         String url = request.url;
         URL baseUrl = context.getBaseUrl();
         // A relative request URL resolves against the base URL, while an absolute one replaces
         // it.
         connection = (HttpURLConnection)(baseUrl == null ? new URL(url) : new URL(baseUrl, url)).openConnection();
         connection.setRequestProperty("Cookie", context.getCookie());
         // The status is read before the body, so for an HTTP error status the code is already
         // known when getInputStream throws, and it reaches onFailure as kind 2.
         responseCode = connection.getResponseCode();
         in = connection.getInputStream();
         copyStream(tempFile, in);
         context.log.info("downloaded file: " + fileName + ", response code: " + responseCode);
         request.listener.onSuccess(context.log, fileName, request.state);
      } catch (Throwable e) {
         if (request.listener != null) {
            // 1 marks a connection problem, 2 any other failure
            if (e instanceof SocketTimeoutException || e instanceof ConnectException) {
               request.listener.onFailure(context.log, request.url, fileName, 1, responseCode);
               return;
            }

            request.listener.onFailure(context.log, request.url, fileName, 2, responseCode);
         }
      } finally {
         if (connection != null) {
            connection.disconnect();
         }

         AppLog.closeQuietly(in);
      }

   }

   /**
    * Copies raw bytes in 4096-byte chunks into the newly created, empty file, so writing from
    * offset 0 leaves no stale content behind.
    */
   private static void copyStream(final File file, final InputStream in) throws IOException {
      RandomAccessFile out = null;
      InputStreamReader reader = null;
      BufferedReader buffer = null;

      try {
         out = new RandomAccessFile(file, "rw");
         reader = new InputStreamReader(in);
         buffer = new BufferedReader(reader);

         byte[] buffer2=new byte[4096];
         int size;
         while ((size = in.read(buffer2)) > 0) {
            out.write(buffer2, 0, size);
         }
      } catch (IOException ex) {
         throw ex;
      } finally {
         // Closing the reader also closes the input stream that was passed in.
         if (reader != null) {
            reader.close();
         }

         if (buffer != null) {
            buffer.close();
         }

         if (out != null) {
            out.close();
         }

      }

   }
}
