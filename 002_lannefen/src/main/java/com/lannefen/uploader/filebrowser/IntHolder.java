/*
 * A mutable int, shared between the package builder and the progress reporter to tell which
 * item of the package is being processed.
 */
package com.lannefen.uploader.filebrowser;

public final class IntHolder {
	public int value;
}
