package com.lannefen.uploader.executor;

import com.lannefen.uploader.view.UploaderContext;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.impl.client.f;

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
    public final f getClient(Thread thread) {
        if (!clientsByThread.containsKey(thread)) {
            f client = new f();
            client.r().b("http.protocol.handle-authentication", true).a("http.protocol.cookie-policy", "compatibility").a("http.useragent", this.config.userAgent.getValue()).b("http.tcp.nodelay", true).b("http.protocol.expect-continue", false);
            if (config.timeout.getValue() > 0)
                client.r().b("http.connection.timeout", config.timeout.getValue()).b("http.socket.timeout", config.timeout.getValue());
            clientsByThread.put(thread, client);
        }
        return (f) clientsByThread.get(thread);
    }

    @Override
    protected final void terminated() {
        super.terminated();
        Iterator iterator = clientsByThread.values().iterator();
        while (iterator.hasNext()) {
            f client;
            if ((client = (f) iterator.next()) != null)
                client.s().b();
        }
        clientsByThread.clear();
    }
}
