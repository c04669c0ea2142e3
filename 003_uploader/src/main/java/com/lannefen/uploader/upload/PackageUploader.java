/*
 * Uploads one package at a time and records the outcome in lastError instead of throwing it.
 * startUpload hands the package to a new work thread. For each request of the package,
 * uploadPackage builds the ASCII action URL, adds cookies, checks the license status and picks an
 * HTTP proxy. It can probe the URL once per host, then sends the request and reports status and
 * response text to the package listener. startUpload, waitForCompletion and cancel coordinate
 * through the volatile workThread field.
 */
package com.lannefen.uploader.upload;

import com.lannefen.uploader.Environment;
import com.lannefen.uploader.IdnConverter;
import com.lannefen.uploader.core.AppContext;
import com.lannefen.uploader.licensing.LicenseException;
import com.lannefen.uploader.licensing.NoLicenseKeyFoundException;
import com.lannefen.uploader.util.Log;

import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;

final class PackageUploader {
   /**
    * Set after the evaluation warning has been shown, so each uploader shows that dialog at most
    * once.
    */
   boolean licenseDialogShown;
   final AppContext context;
   final org.apache.http.impl.client.f httpClient = new org.apache.http.impl.client.f();
   private volatile Thread workThread;
   /**
    * Hosts that answered a test request with 200 or received a sent request; a host in this list
    * is not probed again.
    */
   final ArrayList hosts = new ArrayList();
   Exception lastError;
   public PackageUploadListener listener;

   public PackageUploader(AppContext context) {
      this.context = context;
      this.licenseDialogShown = false;
      this.httpClient.r().b("http.protocol.handle-authentication", true).a("http.protocol.cookie-policy", "compatibility").a("http.useragent", context.userAgent.getText()).b("http.tcp.nodelay", true).b("http.protocol.expect-continue", false);
      this.httpClient.a(new UploadClientHandler(this));
      // Timeout settings are passed only for a positive configured value; zero or less leaves them
      // out.
      if (context.timeout.getValue() > 0) {
         this.httpClient.r().b("http.connection.timeout", context.timeout.getValue()).b("http.socket.timeout", context.timeout.getValue());
      }

   }

   public final void shutdown() {
      this.httpClient.s().b();
   }

   /**
    * Clears the previous error before the new thread starts, so getError reflects only this
    * package. Being synchronized, it has to wait while waitForCompletion holds the lock during a
    * join.
    */
   public final synchronized void startUpload(UploadItem pkg) {
      this.lastError = null;
      this.workThread = new Thread(new PackageUploadRunnable(this, pkg), "Package uploader work thread");
      this.workThread.start();
   }

   /**
    * Joins the work thread if it is alive. If the waiting thread is interrupted, a recorded upload
    * error is thrown in place of the InterruptedException. The thread reference is dropped only
    * after a normal join.
    */
   public final synchronized void waitForCompletion() throws Exception {
      if (this.workThread != null && this.workThread.isAlive()) {
         try {
            this.workThread.join();
            this.workThread = null;
         } catch (InterruptedException e) {
            if (this.lastError != null) {
               throw this.lastError;
            }

            throw e;
         }

      }
   }

   private void recordHost(URL url) {
      if (!this.hosts.contains(url.getHost())) {
         this.hosts.add(url.getHost());
      }

   }

   public final Exception getError() {
      return this.lastError;
   }

   public final void cancel() {
      // Unsynchronized and reads the volatile field once. This lets it interrupt the worker while
      // another thread is blocked in waitForCompletion holding the lock.
      Thread worker = this.workThread;
      if (worker != null && worker.isAlive()) {
         worker.interrupt();
      }

   }

   /**
    * Each failure is caught and stored in lastError rather than propagated, so callers see it
    * through getError. The uploader listener is notified afterwards whether the package succeeded
    * or failed.
    */
   static void uploadPackage(PackageUploader uploader, UploadItem pkg) {
      URL url = null;
      org.apache.http.impl.client.f client = uploader.httpClient;
      org.apache.http.e.d httpContext = new org.apache.http.e.a();
      if (!(client.w() instanceof AuthenticationHandler)) {
         client.a(new AuthenticationHandler(uploader.context));
      }

      try {
         pkg.prepare();
         httpContext.a("lannefen_current_package_instance", pkg);
         for (UploadRequest request : (Iterable<UploadRequest>) pkg) {
            Log.checkInterrupted();
            URL actionUrl = uploader.context.getAction().compareTo(".") == 0 ? uploader.context.getBaseUrl()
                  : uploader.context.getBaseUrl() == null ? new URL(uploader.context.getAction())
                  : new URL(uploader.context.getBaseUrl(), uploader.context.getAction());
            // Rebuilds the URL with the punycoded host, keeping protocol, port, path and query.
            URL asciiUrl = new URL(actionUrl.getProtocol(), IdnConverter.toAscii(actionUrl.getHost()), actionUrl.getPort(), actionUrl.getFile());
            uploader.context.log.info("uploading to " + asciiUrl.toString());
            url = asciiUrl;

            // Cookies for both the action URL and the applet code base are loaded before being
            // applied to the request.
            uploader.context.cookieManager.loadCookies(url);
            uploader.context.cookieManager.loadCookies(uploader.context.appletHost.getApplet().getCodeBase());
            uploader.context.cookieManager.applyCookies(url, request);
            String host = url.getHost();
            int status = uploader.context.appletHost.getApplet().getLicenseManager().checkLicense(uploader.context.licenseKey.getText(), uploader.context.getBaseUrl(), uploader.context.getAction(), null);
            uploader.context.appletHost.getApplet().getCodeBase().toString();
            // Negative statuses are clamped to 0 and pass like a valid license.
            int licenseStatus = Math.max(status, 0);
            uploader.context.getBaseUrl().toString();
            if (licenseStatus != 0) {
               // Status 1 continues after a one-time warning. Statuses 2 to 5 show a message and
               // abort the package with the host name. Any other value passes.
               switch (licenseStatus) {
                  case 1:
                     // evaluation license: warn once, then continue
                     if (!uploader.licenseDialogShown) {
                        JOptionPane.showMessageDialog(uploader.context.appletHost.getApplet(), Environment.evaluationMessage, Environment.evaluationTitle, JOptionPane.WARNING_MESSAGE);
                        uploader.licenseDialogShown = true;
                     }
                     break;
                  case 2:
                     uploader.context.appletHost.getStatusDisplay().showMessage(Environment.expiredMessage);
                     throw new NoLicenseKeyFoundException(host);
                  case 3:
                  case 4:
                     uploader.context.appletHost.getStatusDisplay().showMessage(Environment.invalidLicenseMessage);
                     throw new NoLicenseKeyFoundException(host);
                  case 5:
                     uploader.context.appletHost.getStatusDisplay().showMessage(Environment.licenseRejectedMessage);
                     throw new NoLicenseKeyFoundException(host);
                  default:
                     break;
               }
            }

            HttpHost proxyHost = null;
            try {
               Proxy proxy;
               // Only the first proxy the default selector offers is considered, and DIRECT or
               // SOCKS leave proxyHost null. An unresolved address keeps its host name; a resolved
               // one uses the IP literal. Any error while selecting also leaves it null.
               if ((proxy = ProxySelector.getDefault().select(url.toURI()).get(0)).type() != Proxy.Type.DIRECT
                     && proxy.type() != Proxy.Type.SOCKS) {
                  InetSocketAddress address = (InetSocketAddress) proxy.address();
                  proxyHost = new HttpHost(address.isUnresolved() ? address.getHostName() : address.getAddress().getHostAddress(), address.getPort());
               }
            } catch (Exception e) {
               // no proxy is used when it cannot be determined
            }
            uploader.context.log.info("using proxy: " + proxyHost);
            uploader.httpClient.r().a("http.route.default-proxy", proxyHost);

            // The test request runs only when enabled and for a host not yet recorded. A 200
            // records the host and calls confirm on an AuthenticationHandler, and a 401 aborts
            // with code 4. Any other status or error is logged, and the real upload still goes
            // ahead.
            if (uploader.context.testActionUrl.getValue()) {
               org.apache.http.impl.client.f probeClient = uploader.httpClient;
               if (!uploader.hosts.contains(url.getHost())) {
                  Log.debug("probing action URL with test request");
                  org.apache.http.client.a.c headRequest = new org.apache.http.client.a.c(url.toURI());
                  UploadRequest.addHeaders(uploader.context, headRequest);
                  try {
                     HttpResponse response = probeClient.a(headRequest, (org.apache.http.e.a) httpContext);
                     probeClient.v().b();
                     StatusLine statusLine;
                     if ((statusLine = response.a()).b() == 200) {
                        if (probeClient.w() instanceof AuthenticationHandler) {
                           ((AuthenticationHandler) probeClient.w()).confirm();
                        }
                        uploader.recordHost(url);
                     } else {
                        if (statusLine.b() == 401) {
                           throw new UploadException(4, statusLine.b(), UploadRequest.readResponse(response), statusLine.c());
                        }
                        uploader.context.log.warn("test HEAD request failed with code " + statusLine.b() + ", response page:\n"
                              + UploadRequest.readResponse(response));
                     }
                     if (response.b() != null) {
                        response.b().h();
                     }
                  } catch (UploadException e) {
                     // Rethrown so the 401 is not swallowed by the generic catch below.
                     throw e;
                  } catch (Exception e) {
                     uploader.context.log.error("test HEAD request failed.", e);
                  }
               }
            }

            request.send(url, uploader.httpClient, httpContext);
            uploader.recordHost(url);
            request.getItems();
            int statusCode = request.getStatusCode();
            String responseText = request.getResponseText();
            if (pkg.listener != null) {
               pkg.listener.onResponse(statusCode, responseText);
            }
         }

         // After the last request, the package listener can reject the package based on that
         // request's response text, which fails it with code 18.
         String responseText = pkg.getLastRequest().getResponseText();
         boolean accepted = true;
         if (pkg.listener != null) {
            accepted &= pkg.listener.onPackageComplete(pkg, responseText);
         }
         if (!accepted) {
            throw new UploadException(18, -1, "", "");
         }
      } catch (InterruptedException e) {
         uploader.lastError = e;
      } catch (UploadException e) {
         uploader.lastError = e;
      } catch (MalformedURLException e) {
         uploader.lastError = e;
      } catch (LicenseException e) {
         uploader.lastError = e;
      } catch (UnknownHostException e) {
         // Reported as ResourceNotFoundException with the host, or an empty host if no URL had
         // been built yet.
         uploader.lastError = new ResourceNotFoundException(url != null ? url.getHost() : "");
      } catch (OutOfMemoryError e) {
         // Running out of memory becomes code 10; anything else unexpected is logged and becomes
         // code 0.
         uploader.lastError = new UploadException(10, -1, e.getMessage(), e.getMessage());
      } catch (Throwable e) {
         uploader.context.log.error("PackageUploader.upload() faced with unexpected exception. ", e);
         uploader.lastError = new UploadException(0, -1, e.getMessage(), e.getMessage());
      } finally {
         httpContext.b("lannefen_current_package_instance");
      }

      if (uploader.listener != null) {
         uploader.listener.onPackageUploaded(pkg);
      }
   }
}
