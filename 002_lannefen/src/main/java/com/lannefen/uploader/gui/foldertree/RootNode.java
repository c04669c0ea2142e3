/*
 * Acts as a placeholder tree node that has no file and no children and is always a leaf. Its label
 * is the context's loadingText value and its icon is an empty ImageIcon.
 */
package com.lannefen.uploader.gui.foldertree;

import com.lannefen.uploader.view.UploaderContext;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class RootNode extends FolderTreeNode {
	private final UploaderContext options;

	private static ImageIcon rootIcon = new ImageIcon(); 
	
	public RootNode(final UploaderContext options, final int depth, FolderTreeNode parent) {
		super(null, depth, parent);
		
		this.options = options;		
	}
	
	@Override
	public final boolean equals(Object obj) {		
		// Every RootNode equals every other RootNode, whatever its depth or parent.
		if (obj instanceof RootNode) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public final String toString() {
		return options.loadingContentMessage.getValue();
	}
	
	@Override
	protected final FolderTreeNode[] getChildren() {		
		return null;
	}
	
	@Override
	protected final Icon getIcon() {
		return rootIcon;
	}
	
	@Override
	protected final boolean isLeaf() {		
		return true;
	}
}
