/*
 * Keeps FocusFlagsListener objects as keys of a WeakHashMap, so the map itself does not keep a
 * listener alive; addListener, register and add all store the same way, and a duplicate is kept
 * once. notifyChanged passes the flags to each listener's onFlagsChanged.
 */
package com.lannefen.uploader.gui;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.WeakHashMap;

public final class PanelHost {
    private final WeakHashMap listeners = new WeakHashMap();

    public final void addListener(FocusFlagsListener focusFlagsListener) {
        listeners.put(focusFlagsListener, null);
     }

    public final void register(FocusFlagsListener focusFlagsListener) {
        addListener(focusFlagsListener);
    }

    /** 001's name of addListener (localizationListeners). */
    public final void add(FocusFlagsListener focusFlagsListener) {
        addListener(focusFlagsListener);
    }

     public final void dispose() {
         listeners.clear();
     }

    public final void notifyChanged(int focusFlags) {
        do {
            boolean success = true;
 
            try{
                for (Iterator i = listeners.keySet().iterator(); i.hasNext(); ) {
                    FocusFlagsListener c = (FocusFlagsListener)i.next();
                    c.onFlagsChanged(focusFlags);
                }
            } catch(ConcurrentModificationException ex) {
                    // A change to the key set mid-pass restarts the whole pass, so listeners
                    // already called are called again with the same flags.
                    success = false;
            }
            if (success) return;

        } while(true);
    }
}
