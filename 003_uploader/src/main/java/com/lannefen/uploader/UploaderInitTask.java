/*
 * Runnable that builds the uploader applet's panel, context, script bridge and logging, then
 * places the panel in the content pane. The context comes from the new panel, and the document
 * base, host, bridge and log view all need it.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.tasks.BusyMode;
import com.lannefen.uploader.util.Log;

import java.awt.BorderLayout;

final class UploaderInitTask implements Runnable {
    private Uploader uploader;

    UploaderInitTask(Uploader uploader) {
        this.uploader = uploader;
    }

    public final void run() {
        try {
            Uploader.access$000(this.uploader);
            Log.init();
            this.uploader.panel = new UploaderPanel();
            this.uploader.context = this.uploader.panel.getContext();
            this.uploader.context.setDocumentBase(this.uploader.getDocumentBase());
            this.uploader.context.host.setApplet(this.uploader);
            this.uploader.scriptBridge = new ScriptBridge(this.uploader.context);
            this.uploader.logView.setLogger(this.uploader.context.log);
            Uploader.access$200(this.uploader, this.uploader.context);
            this.uploader.panel.initialize();
            this.uploader.getContentPane().setLayout(new BorderLayout());
            this.uploader.getContentPane().add(this.uploader.panel, BorderLayout.CENTER);
            // Validating after the add makes the container lay out the newly added panel.
            this.uploader.getContentPane().validate();
            // Makes Java's default proxy selection use the operating system's proxy settings for
            // later connections.
            System.setProperty("java.net.useSystemProxies", "true");
            // Reached only when every step above succeeds; on an exception the error is logged and
            // the busy mode stays as it was.
            this.uploader.context.busyIndicator.setMode(BusyMode.None);
        } catch (Exception e) {
            this.uploader.context.log.error("ImageUploader:init() failed. ", e);
        }

    }
}
