/*
 * Shows where an ImageEditModel thumbnail load stands.
 */
package com.lannefen.uploader.gui.imageeditor;

/**
 * The state of ImageEditModel.
 */
public enum LoadState {
	None, Requested, Obtainted
}
