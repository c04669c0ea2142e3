/*
 * Runs the uploads of packages on a worker thread, one package at a time, through one shared HTTP
 * client. start launches an UploadTask for a package, waitForCompletion and add join the previous
 * worker, and cancel interrupts it. Failures inside the static upload routine are not thrown: they
 * are stored in error, read back through getError, and the PackageCompletionNotifier is told when
 * each package ends. hostNames remembers the hosts that have already answered, so each host gets
 * the optional HEAD probe only until a request to it has gone through.
 */
package com.lannefen.uploader.upload;

import com.lannefen.uploader.EventWaiter;
import com.lannefen.uploader.ProductInfo;
import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.licensing.LicenseException;
import com.lannefen.uploader.licensing.NoLicenseKeyFoundException;
import com.lannefen.uploader.view.UploaderContext;

import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.apache.http.Header;
import org.apache.http.protocol.BasicHttpContext;

class RequestManager {
  private volatile Thread workThread;
  final UploaderContext config;
  /**
   * A single client is used for every package, so its parameters, credentials provider and retry
   * handler persist across uploads until shutdown closes its connection manager.
   */
  final org.apache.http.impl.client.DefaultHttpClient http = new org.apache.http.impl.client.DefaultHttpClient();
  boolean licenseDialogShown;
  Exception error;
  final ArrayList hostNames = new ArrayList();
  public PackageCompletionNotifier listener;

  public RequestManager(UploaderContext context) {
    config = context;
    licenseDialogShown = false;
    http.
        getParams().setBooleanParameter("http.protocol.handle-authentication", true).
        setParameter("http.protocol.cookie-policy", "compatibility").
        setParameter("http.useragent", context.userAgent.getString()).
        setBooleanParameter("http.tcp.nodelay", true).
        setBooleanParameter("http.protocol.expect-continue", false);
    http.setHttpRequestRetryHandler(new PackageRetryHandler(this));
    // A timeout of zero or less leaves the client's own connect and socket timeouts in place.
    if (context.timeout.getValue() > 0) {
      http.getParams().
          setIntParameter("http.connection.timeout", context.timeout.getValue()).
          setIntParameter("http.socket.timeout", context.timeout.getValue());
    }
  }

  public final void shutdown() {
    http.getConnectionManager().shutdown();
  }

  /**
   * Clears the previous error before the new worker starts, so getError only reports the current
   * package.
   */
  public final synchronized void start(UploadPackage uploadPackage) {
    error = null;

    workThread = new Thread(new UploadTask(this, uploadPackage), "Package uploader work thread");
    workThread.start();
  }

  /**
   * Errors from a finished worker are not thrown here and are read through getError. An error is
   * thrown only when the join itself is interrupted; it is then the stored upload error if there
   * is one, otherwise the InterruptedException.
   */
  public final synchronized void waitForCompletion() {
    try {
      if ((workThread != null) && (workThread.isAlive())) {
        try {
          workThread.join();
          workThread = null;
        } catch (InterruptedException interrupted) {
          if (error != null)
            throw error;
          throw interrupted;
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void recordHost(URL url) {
    if (!hostNames.contains(url.getHost())) {
      hostNames.add(url.getHost());
    }
  }

  public final void cancel() {
    // workThread is read once into a local variable, because another thread may set it to null
    // between the check and the interrupt.
    Thread worker = workThread;
    if ((worker != null) && (worker.isAlive())) {
      worker.interrupt();
    }
  }

  static void upload(RequestManager uploader, UploadPackage uploadPackage) {
    URL actionUrl = null;
    org.apache.http.impl.client.DefaultHttpClient client = uploader.http;
    BasicHttpContext context = new BasicHttpContext();
    // The credentials provider is installed only the first time, so the same PackageRequestHandler
    // is reused by later packages and by the confirm call after a successful probe.
    if (!(client.getCredentialsProvider() instanceof PackageRequestHandler))
      client.setCredentialsProvider(new PackageRequestHandler(uploader.config));
    try
    {
      uploadPackage.beginUpload();
      context.setAttribute("lannefen_current_package_instance", uploadPackage);
      for (PackageRequest request : uploadPackage) {
        AppLog.checkInterrupted();
        // An action of "." posts to the base URL itself. Otherwise the action is resolved against
        // the base URL, or taken as an absolute URL when there is no base. For example, a base
        // path of /app/ with the action upload.php gives /app/upload.php on the same host.
        URL baseActionUrl = uploader.config.getAction().compareTo(".") == 0 ? uploader.config.getBaseUrl()
            : (uploader.config.getBaseUrl() != null) ? new URL(uploader.config.getBaseUrl(), uploader.config.getAction()) : new URL(uploader.config.getAction());

        // The URL is rebuilt with its host passed through EventWaiter.toAsciiDomain, keeping the
        // protocol, port and path.
        actionUrl = new URL(baseActionUrl.getProtocol(), EventWaiter.toAsciiDomain(baseActionUrl.getHost()), baseActionUrl.getPort(), baseActionUrl.getFile());

        uploader.config.log.info("uploading to " + actionUrl.toString());

        uploader.config.urlRegistry.register(actionUrl);

        uploader.config.urlRegistry.register(uploader.config.host.getApplet().getCodeBase());

        uploader.config.urlRegistry.prepare(actionUrl, request);

        String actionHost = actionUrl.getHost();
        // Negative results are clamped to 0, so only the values 1 to 5 reach the cases below, and
        // every other value goes on with the upload.
        int licenseState = Math.max(uploader.config.host.getApplet().getLicense().check(uploader.config.licenseKey.getString(), uploader.config.getBaseUrl(), uploader.config.getAction(), null), 0);
  
        uploader.config.host.getApplet().getCodeBase().toString();
        uploader.config.getBaseUrl().toString();
        // a non-zero license state either warns once or stops the upload
        switch (Math.max(licenseState, 0))
        {
        case 1:
          if (!uploader.licenseDialogShown) {
            JOptionPane.showMessageDialog(uploader.config.host.getApplet(), ProductInfo.licenseWarningMessage, ProductInfo.licenseWarningTitle, 2);

            uploader.licenseDialogShown = true;
          }
          break;
        case 2:
          uploader.config.host.getStatusBar().showMessage(ProductInfo.licenseMissingMessage);

          throw new NoLicenseKeyFoundException(actionHost);
        case 3:
        case 4:
          uploader.config.host.getStatusBar().showMessage(ProductInfo.licenseInvalidMessage);

          throw new NoLicenseKeyFoundException(actionHost);
        case 5:
          uploader.config.host.getStatusBar().showMessage(ProductInfo.licenseDeniedMessage);

          throw new NoLicenseKeyFoundException(actionHost);
        }

        org.apache.http.HttpHost proxyHost = null;
        try {
          // Only the first proxy the default selector gives is used. DIRECT and SOCKS leave
          // proxyHost null, and an unresolved proxy address is passed by host name instead of its
          // IP address.
          Proxy proxy = ProxySelector.getDefault().select(actionUrl.toURI()).get(0);

          if ((proxy.type() != Proxy.Type.DIRECT) && (proxy.type() != Proxy.Type.SOCKS)) {
            InetSocketAddress proxyAddress = (InetSocketAddress)proxy.address();

            proxyHost = new org.apache.http.HttpHost(proxyAddress.isUnresolved() ? proxyAddress.getHostName() : proxyAddress.getAddress().getHostAddress(), proxyAddress.getPort());
          }

        }
        catch (Exception selectionFailure)
        {
          uploader.config.log.error("proxy selection failed.", selectionFailure);
        }

        uploader.config.log.info("using proxy: " + proxyHost);
        // This is set for every request, so a null here clears a proxy chosen for an earlier URL.
        client.getParams().setParameter("http.route.default-proxy", proxyHost);
        if (uploader.config.sendTestRequest.getValue())
        {
          // The probe is skipped for any host already in hostNames, that is, one that answered a
          // probe with 200 or received a request earlier.
          if (!uploader.hostNames.contains(actionUrl.getHost())) {
            AppLog.debug("probing action URL with test request");

            org.apache.http.client.methods.HttpHead headRequest = new org.apache.http.client.methods.HttpHead(actionUrl.toURI());

            PackageRequest.applyHeaders(uploader.config, headRequest);
            try
            {
              org.apache.http.HttpResponse response = client.execute(headRequest, context);

              // Cookies set by the probe response are dropped before the real request is sent.
              client.getCookieStore().clear();
              org.apache.http.StatusLine status;
              if ((status = response.getStatusLine()).getStatusCode() == 200) {
                PackageRequest.handleResponse(uploader.config, response);
                if ((client.getCredentialsProvider() instanceof PackageRequestHandler)) {
                  PackageRequestHandler requestHandler = (PackageRequestHandler)client.getCredentialsProvider();

                  requestHandler.confirm();
                }
                uploader.recordHost(actionUrl);
              } else {
                // A 401 from the probe stops the upload with error code 4. Other non-200 codes are
                // only logged, and the real request is still sent.
                if (status.getStatusCode() == 401) {
                  throw new UploadException(4, status.getStatusCode(), PackageRequest.readBody(response), status.getReasonPhrase());
                }

                uploader.config.log.warn("test HEAD request failed with code " + status.getStatusCode() + ", response page:\n" + PackageRequest.readBody(response));
              }

              // Consuming the entity releases the connection back to the client's connection
              // manager.
              if (response.getEntity() != null)
                response.getEntity().consumeContent();
            }
            catch (UploadException authFailure) {
              throw authFailure;
            }
            catch (Exception testFailure) {
              uploader.config.log.error("test HEAD request failed.", testFailure);
            }
          }

        }

        request.send(actionUrl, client, context);

        uploader.recordHost(actionUrl);

        Header[] headers = request.getHeaders();
        
        actionUrl.getHost();

        int responseCode = request.getResponseCode();
        String responseText = request.getResponseText();

        if (uploadPackage.listener != null) {
          uploadPackage.listener.requestCompleted(responseCode, responseText);
        }
      }
 
      // The package listener judges the whole package from the response of its current request. A
      // false answer fails the package with code 18.
      String packageResponse = uploadPackage.currentRequest().getResponseText();
      boolean accepted = true;

      if (uploadPackage.listener != null) {
        accepted &= uploadPackage.listener.packageCompleted(uploadPackage, packageResponse);
      }
      if (!accepted)
        throw new UploadException(18, -1, "", "");
    }
    catch (InterruptedException interrupted)
    {
      uploader.error = interrupted;
    }
    catch (UploadException uploadFailure) {
      uploader.error = uploadFailure;
    }
    catch (MalformedURLException badUrl) {
      uploader.error = badUrl;
    }
    catch (LicenseException licenseFailure) {
      uploader.error = licenseFailure;
    }
    catch (UnknownHostException unknownHost) {
      uploader.error = new ResourceNotFoundException(actionUrl != null ? actionUrl.getHost() : "");
    }
    catch (OutOfMemoryError outOfMemory) {
      uploader.error = new UploadException(10, -1, outOfMemory.getMessage(), outOfMemory.getMessage());
    }
    catch (Throwable unexpected) {
      uploader.config.log.error("PackageUploader.upload() faced with unexpected exception. ", unexpected);
      uploader.error = new UploadException(0, -1, unexpected.getMessage(), unexpected.getMessage());
    } finally {
      context.removeAttribute("lannefen_current_package_instance");
    }

    // Runs after every package, whether it succeeded or failed, because all throwables are caught
    // above.
    if (uploader.listener != null)
      uploader.listener.notifyFinished(uploadPackage);
  }

  public final Exception getError()
  {
    return error;
  }

  // the upload worker's calls: one package is sent at a time, the next waits for it
  RequestManager(UploaderContext context, RequestListener listener) {
    this(context);
    this.listener = listener;
  }

  /**
   * Holding the lock while waiting keeps packages strictly one after another: a second add blocks
   * until the first package's worker has ended.
   */
  final synchronized void add(UploadPackage uploadPackage) {
    waitForCompletion();
    start(uploadPackage);
  }

  final void upload() throws InterruptedException {
    try {
      waitForCompletion();
    } catch (Exception e) {
      // the package's error has already gone to the listener (handleError), which stopped this upload
      if (e != error) throw rethrow(e);
      // The stored upload error becomes the cause of a new InterruptedException, so callers see
      // the stop as an interruption.
      throw (InterruptedException) new InterruptedException(e.getMessage()).initCause(e);
    }
  }

  final void close() {
    cancel();
  }

  // rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast is unchecked and erased, so the original throwable propagates unchanged. The method
    // never returns, and the caller's throw statement only satisfies the compiler.
    throw (T) thrown;
  }
}
