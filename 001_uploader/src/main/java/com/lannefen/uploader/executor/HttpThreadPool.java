/*
 * Runs upload work on a fixed number of threads and gives each thread its own Apache HttpClient,
 * configured from the uploader's settings. Core and maximum sizes both come from
 * getThreadCount(true) and the queue is unbounded, so extra tasks wait instead of adding threads.
 * Clients live in a synchronized map keyed by thread and are created on the first getClient call.
 * When the pool terminates, each client's connection manager is shut down and the map is emptied.
 */
package com.lannefen.uploader.executor;

import com.lannefen.uploader.view.UploaderContext;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.impl.client.DefaultHttpClient;

public final class HttpThreadPool extends ThreadPoolExecutor {
    private final Map clientsByThread;
    private final UploaderContext config;

    public HttpThreadPool(UploaderContext config) {
        super(config.getThreadCount(true), config.getThreadCount(true),
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue());
        this.config = config;
        this.clientsByThread = Collections.synchronizedMap(new HashMap(config.getThreadCount(true)));
    }

    /** Returns the HTTP client of the given thread, creating it on first use. */
    public final DefaultHttpClient getClient(Thread thread) {
        if (!clientsByThread.containsKey(thread)) {
            DefaultHttpClient client = new DefaultHttpClient();
            client.getParams().setBooleanParameter("http.protocol.handle-authentication", true).setParameter("http.protocol.cookie-policy", "compatibility").setParameter("http.useragent", this.config.userAgent.getValue()).setBooleanParameter("http.tcp.nodelay", true).setBooleanParameter("http.protocol.expect-continue", false);
            // Only a positive timeout is applied, to both the connect and the socket timeout; zero
            // or a negative value leaves the library's defaults in place.
            if (config.timeout.getValue() > 0)
                client.getParams().setIntParameter("http.connection.timeout", config.timeout.getValue()).setIntParameter("http.socket.timeout", config.timeout.getValue());
            clientsByThread.put(thread, client);
        }
        return (DefaultHttpClient) clientsByThread.get(thread);
    }

    @Override
    protected final void terminated() {
        super.terminated();
        // terminated runs after every worker has exited, so no thread is still using a client
        // while its connections close.
        Iterator iterator = clientsByThread.values().iterator();
        while (iterator.hasNext()) {
            DefaultHttpClient client;
            if ((client = (DefaultHttpClient) iterator.next()) != null)
                client.getConnectionManager().shutdown();
        }
        clientsByThread.clear();
    }
}
