/*
 * Keeps a process-wide map from applet id to applet so that applets on one page can find each
 * other, as Thumbnail does when it looks up its parent uploader. All three methods synchronize on
 * the class and share the lazily created table.
 */
package com.lannefen.uploader;

import com.lannefen.uploader.util.CommonUtils;

import java.util.Hashtable;

import javax.swing.JApplet;

public final class AppletRegistry {
    /**
     * Created on the first register call and null until then; find and unregister treat null as an
     * empty registry.
     */
    private static Hashtable applets = null;

    /**
     * The applet must not be null, because Hashtable rejects null values.
     */
    public static synchronized void register(String appletId, JApplet applet) {
        if (appletId == null) {
            CommonUtils.printLog("warning: Cannot obtain applet's id.");
        } else {
            if (applets == null) {
                applets = new Hashtable();
            }

            applets.put(appletId, applet);
        }
    }

    public static synchronized void unregister(String appletId, JApplet applet) {
        if (applets != null && appletId != null) {
            JApplet registered;
            // Removes the entry only when this exact instance is mapped, so an older applet cannot
            // remove a newer registration under the same id.
            if ((registered = (JApplet)applets.get(appletId)) == applet) {
                applets.remove(appletId);
            }

        }
    }

    public static synchronized JApplet find(String appletId) {
        return applets == null ? null : (JApplet)applets.get(appletId);
    }
}
