/*
 * Fetches one DownloadRequest over HTTP into a new temp file and reports the result to the
 * request's listener. The address is resolved against the context's base URL when one is set, and
 * the context's cookies are sent with the request. Any throwable, including one thrown inside
 * onDownloaded, ends in onDownloadFailed. The connection is disconnected and the stream closed in
 * every case.
 */
package com.lannefen.uploader.gui.buttons;

import com.lannefen.uploader.gui.customization.DownloadRequest;
import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.view.UploaderContext;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public final class Downloader {
    private final UploaderContext context;

    public Downloader(UploaderContext context) {
        this.context = context;
    }

    /**
     * responseCode stays -1 if the failure comes before a response, and filePath stays empty if
     * the temp file could not be created. Both are passed unchanged to onDownloadFailed.
     */
    public final void download(DownloadRequest request) {
        InputStream stream = null;
        String filePath = "";
        HttpURLConnection connection = null;
        int responseCode = -1;

        try {
            File file;
            // The suffix holds the cache key and the state, and File.createTempFile adds a unique
            // part, so every state request gets its own file. The file is not deleted here.
            filePath = (file = File.createTempFile("IUJ", request.cacheKey + request.state.toString() + "Dwnld.tmp")).getAbsolutePath();
            String address = request.url;
            URL baseUrl;
            URL url;
            // With a base URL, a relative address resolves against it, and an absolute address
            // replaces it.
            if ((baseUrl = this.context.getBaseUrl()) == null) {
                url = new URL(address);
            } else {
                url = new URL(baseUrl, address);
            }

            connection = (HttpURLConnection)url.openConnection();
            connection.setRequestProperty("Cookie", this.context.getCookiesForRequest());
            // getResponseCode sends the request. For an error status, getInputStream then throws
            // an IOException, which is reported with error code 2.
            responseCode = connection.getResponseCode();
            stream = connection.getInputStream();
            copyStream(file, stream);
            this.context.logger.log("downloaded file: " + filePath + ", response code: " + responseCode);
            request.listener.onDownloaded(this.context.logger, filePath, request.state);
        } catch (Throwable e) {
            if (request.listener != null) {
                // error code 1 marks connection problems, 2 everything else
                if (!(e instanceof SocketTimeoutException) && !(e instanceof ConnectException)) {
                    request.listener.onDownloadFailed(this.context.logger, request.url, filePath, 2, responseCode);
                } else {
                    request.listener.onDownloadFailed(this.context.logger, request.url, filePath, 1, responseCode);
                }
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }

            CommonUtils.closeQuietly((Closeable)stream);
        }

    }

    /**
     * Copies raw bytes from the stream into the new, empty file in 4096-byte blocks until read
     * returns zero or less. Closing the reader in finally also closes the stream.
     */
    private static void copyStream(File file, InputStream stream) throws IOException {
        BufferedReader bufferedReader = null;
        InputStreamReader reader = null;
        RandomAccessFile output = null;

        try {
            output = new RandomAccessFile(file, "rw");
            reader = new InputStreamReader(stream);
            bufferedReader = new BufferedReader(reader);
            byte[] buffer = new byte[4096];

            int read;
            while((read = stream.read(buffer)) > 0) {
                output.write(buffer, 0, read);
            }
        } catch (IOException e) {
            throw e;
        } finally {
            if (reader != null) {
                reader.close();
            }

            if (bufferedReader != null) {
                bufferedReader.close();
            }

            if (output != null) {
                output.close();
            }

        }
    }
}
