/*
 * Example, not part of the library: wraps each multipart POST in UploadServletRequestWrapper and hands it on, so
 * that what is behind it reads the mended body. web.xml registers it on /imageuploaderflash/echo.jsp, which writes
 * back what it read.
 */
package com.lannefen.imageuploaderflash;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class UploadFilterExample implements Filter {

    public void init(FilterConfig config) {
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        HttpServletRequest httpRequest = (HttpServletRequest) request;
        String type = httpRequest.getContentType();
        if ("POST".equals(httpRequest.getMethod()) && type != null && type.startsWith("multipart/")) {
            request = new UploadServletRequestWrapper(httpRequest);
        }
        chain.doFilter(request, response);
    }

    public void destroy() {
    }
}
