/*
 * Asked by a SelectionModel before each selection change.
 */
package com.lannefen.uploader.gui.listviews.selection;

public interface SelectionValidator {
	public void validateSelectionChange(SelectionChange change) throws DeniedSelectionChangeException;
}
