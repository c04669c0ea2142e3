/*
 * Adapts a FileTypeFilter to Swing's file chooser filter. Navigable entries always pass so the
 * user can keep browsing into folders; other entries pass when their name matches the wrapped
 * filter, whose description the chooser shows.
 */
package com.lannefen.uploader.filebrowser;

import com.lannefen.uploader.util.CommonUtils;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import com.lannefen.uploader.watermark.FileTypeFilter;

public final class ChooserFileFilter extends FileFilter
{
    private final FileTypeFilter filter;
    
    public ChooserFileFilter(final FileTypeFilter filter) {
        this.filter = filter;
    }
    
    @Override
    public final boolean accept(final File file) {
        return CommonUtils.isNavigableFile(file) || this.filter.matches(file.getName());
    }
    
    @Override
    public final String getDescription() {
        return this.filter.getDescription();
    }
}
