/*
 * Wraps a request so its body is read through ServletInputStreamWrapper, which rewrites multipart
 * header bytes on the fly; other calls go to the wrapped request.
 */
package com.lannefen.imageuploaderflash;

import java.io.IOException;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

class UploadServletRequestWrapper extends HttpServletRequestWrapper {

    HttpServletRequest _baseRequest;

    public UploadServletRequestWrapper(HttpServletRequest request) {
        super(request);
        _baseRequest = request;
    }

    /**
     * Each call makes a new wrapper, so its header-matching state starts fresh.
     */
    public ServletInputStream getInputStream() throws IOException {
        return new ServletInputStreamWrapper(_baseRequest.getInputStream());
    }
    
}
