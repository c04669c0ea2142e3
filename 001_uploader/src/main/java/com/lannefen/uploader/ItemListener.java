/*
 * Callbacks for an image file or item that has loaded or changed.
 */
package com.lannefen.uploader;

public interface ItemListener {
    public void onFileLoaded(ImageFile file);
    public void onItemLoaded(FileItem item);
    public void onItemChanged(FileItem item);
}
