/*
 * Event listener that receives progress as a single int through onPercent.
 */
package com.lannefen.uploader.listeners;

import java.util.EventListener;

public interface ProgressListener extends EventListener {
    public abstract void onPercent(int i);
}
