/*
 * Models one folder in the folder tree as a node that lists its subfolders lazily. A root node,
 * with no file and depth -1, gets its children from listFolders, which lists the file-system roots
 * at depth 0. Every other node calls getChildren, which lists its own folder the first time and
 * again after invalidate. The display name and the icon are each looked up once and then cached.
 */
package com.lannefen.uploader.gui.foldertree;

import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.util.FileListing;
import com.lannefen.uploader.util.ListMode;
import com.lannefen.uploader.filebrowser.PlatformInfo;
import com.lannefen.uploader.imaging.FileIcons;

import java.io.File;

import javax.swing.Icon;

/**
 * The node representing a folder in the FolderTree.
 */
public class FolderTreeNode {

	private final File file;
	private final int depth;
	private final FolderTreeNode parent;

	private String name;
	private FolderTreeNode[] children;
	private Icon icon;
	
	private boolean childrenStale = false;
	
	public static FolderTreeNode createRoot() {
		// The root has no file, which also keeps isLeaf false for it.
		return new FolderTreeNode(null, -1, null);
	}

	protected static FolderTreeNode[] listFolders(FolderTreeNode parent) {
		FolderTreeNode[] result = null;
	    try {
	        // A null directory asks FileListing for the top-level folders, with the recursive flag
	        // off.
	        File[] souces = FileListing.listFiles((File)null, ListMode.FoldersOnly, false);

	        result = new FolderTreeNode[souces.length];

	        for (int i = 0; i < souces.length; i++)
	            result[i] = new FolderTreeNode(souces[i], 0, parent);
	    } catch (SecurityException ex) {
	        AppLog.logException(ex);
	    }

	    return result;
	}

	protected FolderTreeNode(File file, int depth, FolderTreeNode parent) {
		this.file = file;
		this.depth = depth;
		this.parent = parent;
	}

	protected final void setName(String name) {
	    this.name = name;
	}
	
	@Override
	public String toString() {
	    // A name given through setName takes priority; otherwise the system display name is
	    // fetched once and kept.
	    if (AppLog.isNullOrEmpty(this.name))
	        this.name = AppLog.getFileSystemView().getSystemDisplayName(this.file);
	  
	    return this.name;
	}

	public final File getFile() {
		return this.file;
	}

	protected final FolderTreeNode getParent() {
		return this.parent;
	}

	protected FolderTreeNode[] getChildren() {
	    if (this.children == null || this.childrenStale) {
    		try {
    			// Nodes below depth 1, and all nodes on non-Windows platforms, pass true for the
    			// recursive flag.
    			boolean recursive = this.depth > 1 || !PlatformInfo.isWindows;
    			File[] temp;
    			if ((temp = FileListing.listFiles(this.file, ListMode.FoldersOnly, recursive)) == null) {
					// A null listing is not cached, so the next call lists the folder again.
					return null;
				}								
				this.children = new FolderTreeNode[temp.length];
				for (int i = 0; i < temp.length; i++) 
					this.children[i] = new FolderTreeNode(temp[i], this.depth + 1, this);

				// On a SecurityException this line is skipped, and the previous children and stale
				// flag stay as they were.
				this.childrenStale = false;
    		} catch (SecurityException ex) {
    			AppLog.logException(ex);
    		}
	    }

		return this.children;
	}

	protected final int getDepth() {
		return this.depth;
	}

	protected Icon getIcon() {
	    if (this.icon == null)
	        this.icon = FileIcons.getFileIcon(this.file);

		return this.icon;
	}

	protected boolean isLeaf() {
	    // A node counts as a leaf only after it has been listed and found empty; an unlisted node
	    // is not a leaf.
	    return this.file != null && this.children != null && this.children.length == 0;
	}
	
	protected final void invalidate() {
	    // Causes the next getChildren call to list the folder again and build new child node
	    // objects.
	    this.childrenStale = true;
	}
}
