/*
 * Applet that shows one image owned by another uploader applet on the page. After init reads its
 * parameters, a Swing timer drives ThumbnailTimerListener, which calls attachToParent. This
 * repeats until the uploader found through AppletRegistry has loaded and holds the image with this
 * control's guid. Once attached, the applet listens to that image item and repaints when it
 * changes. Clicks and init completion call page script functions on separate threads, a new parent
 * name or guid restarts polling, and destroy detaches.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.util.Log;

import java.awt.BorderLayout;

import javax.swing.JApplet;
import javax.swing.Timer;

public final class Thumbnail extends JApplet implements ImageChangeListener {
    /**
     * Package-visible so that the timer, mouse and script thread classes can read the guid and the
     * listener names.
     */
    final com.lannefen.uploader.config.ThumbnailSettings settings = new com.lannefen.uploader.config.ThumbnailSettings();
    private final com.lannefen.uploader.gui.ThumbnailPanel panel;
    /**
     * Drives ThumbnailTimerListener; only startPolling starts it, and only that listener stops it.
     */
    final Timer pollTimer;
    // -1 while no polling for the parent control is running
    int pollCount = -1;
    /**
     * The item currently attached to, or null; detachFromParent undoes the listener and the
     * attached flag set on it.
     */
    private ImageItem parentItem = null;

    public Thumbnail() {
        // Ticks every 100 ms, and the initial delay of 0 makes the first attach attempt happen as
        // soon as the timer starts.
        pollTimer = new Timer(100, new ThumbnailTimerListener(this));
        pollTimer.setInitialDelay(0);
        pollTimer.setRepeats(true);
        panel = new com.lannefen.uploader.gui.ThumbnailPanel();
        panel.addMouseListener(new ThumbnailMouseListener(this));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panel, BorderLayout.CENTER);
    }

    @Override
    public final void init() {
        Log.info(Environment.productName + " version: " + Environment.version + ".0");
        try {
            // Each parameter is read before applyBackground and startPolling, which depend on the
            // background colour and the parent name.
            settings.guid.setValue(Thumbnail.this.getParameter("Guid"));
            settings.fileName.setValue(Thumbnail.this.getParameter("FileName"));
            settings.backgroundColor.setValue(Thumbnail.this.getParameter("BackgroundColor"));
            settings.parentControlName.setValue(Thumbnail.this.getParameter("ParentControlName"));
            settings.initCompleteListener.setValue(Thumbnail.this.getParameter("InitCompleteListener"));
            settings.clickListener.setValue(Thumbnail.this.getParameter("ClickListener"));
            applyBackground();
            startPolling();
            if (!Log.isEmpty(settings.initCompleteListener.getValue())) {
                (new TimeoutScriptThread(Thumbnail.this)).start();
            }
        } catch (Exception e) {
            // An exception only prints its message, and every step after the failing one is
            // skipped.
            System.out.println(e.getMessage());
        }

    }

    private void applyBackground() {
        this.panel.setBackground(this.settings.backgroundColor.getColor());
    }

    @Override
    public final void destroy() {
        this.detachFromParent();
        super.destroy();
    }

    private void startPolling() {
        if (this.getParentControlName().length() > 0) {
            // A value of -1 means no timer is running, so an active poll is neither restarted nor
            // has its counter reset.
            if (this.pollCount == -1) {
                this.pollCount = 0;
                this.pollTimer.start();
            }

        }
    }

    /**
     * Looks up the parent uploader and attaches to the image with this control's guid.
     * Returns true when polling can stop.
     */
    final boolean attachToParent() {
        // Each attempt first drops any earlier attachment, so every poll starts from a detached
        // state.
        this.detachFromParent();
        if (this.getParentControlName().length() <= 0) {
            // With no parent name there is nothing to attach to, and returning true stops the
            // timer.
            return true;
        } else {
            boolean result = false;

            try {
                ImageItem item;
                Uploader parentControl;
                // A registered applet that is not an Uploader makes this cast throw, and the catch
                // below turns that into false.
                if ((parentControl = (Uploader)AppletRegistry.find(this.getParentControlName())) == null) {
                    System.out.println("Thumbnail control: cannot find parent control \"" + this.getParentControlName() + "\"");
                    item = null;
                } else {
                    ImageHandle handle;
                    if ((handle = parentControl.findImage(this.settings.guid.getValue())) != null) {
                        item = handle.getItem();
                    } else {
                        item = null;
                    }
                }

                this.parentItem = item;

                if (this.parentItem != null) {
                    // Attaching waits until the owning uploader's state reports loaded; until then
                    // result stays false and polling continues.
                    if (this.parentItem.getOwner().state.isLoaded()) {
                        this.parentItem.addListener(this);
                        this.parentItem.attached = true;
                        this.panel.setItem(this.parentItem);
                        result = true;
                    }
                }
            } catch (Exception e) {
                // A failure is printed and counts as one failed attempt.
                System.out.println("Exception occurred while trying to attach to parent control with the following text: " + e.getMessage());
            }

            return result;
        }
    }

    private void detachFromParent() {
        if (this.parentItem != null) {
            this.parentItem.removeListener(this);
            this.parentItem.attached = false;
            this.parentItem = null;
        }

        // The panel is cleared even when nothing was attached.
        this.panel.setItem((ImageItem)null);
    }

    /**
     * All three image callbacks only repaint the applet.
     */
    public final void onImageAdded(ImageHandle handle) {
        this.repaint();
    }

    public final void onImageRemoved(ImageHandle handle) {
        this.repaint();
    }

    public final void onImageItemChanged(ImageItem item) {
        this.repaint();
    }

    public final String getParentControlName() {
        return this.settings.parentControlName.getValue();
    }

    public final void setParentControlName(String parentControlName) {
        this.settings.parentControlName.setValue(parentControlName);
        // A new parent name starts polling when the name is non-empty and no poll is already
        // running.
        this.startPolling();
    }

    public final String getBackgroundColor() {
        return this.settings.backgroundColor.getText();
    }

    public final void setBackgroundColor(String backgroundColor) {
        this.settings.backgroundColor.setValue(backgroundColor);
        this.applyBackground();
    }

    public final String getGuid() {
        return this.settings.guid.getValue();
    }

    public final void setGuid(String guid) {
        String previousGuid = this.settings.guid.getValue();
        this.settings.guid.setValue(guid);
        if (settings.guid.getValue() != previousGuid) {
            this.startPolling();
        }

    }

    public final String getInitCompleteListener() {
        return this.settings.initCompleteListener.getValue();
    }

    public final void setInitCompleteListener(String evalFunction) {
        this.settings.initCompleteListener.setValue(evalFunction);
    }

    public final String getClickListener() {
        return this.settings.clickListener.getValue();
    }

    public final void setClickListener(String clickListener) {
        this.settings.clickListener.setValue(clickListener);
    }
}
