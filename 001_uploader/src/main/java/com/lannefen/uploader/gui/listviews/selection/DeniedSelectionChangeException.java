/*
 * Thrown by a SelectionValidator to refuse a selection change; the SelectionModel then leaves the
 * selection as it is.
 */
package com.lannefen.uploader.gui.listviews.selection;

public final class DeniedSelectionChangeException extends Exception {
	private static final long serialVersionUID = 1L;
}
