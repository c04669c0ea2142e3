/*
 * The selection model of the list views: each interval that is set, added or removed is first
 * shown to the validator (the view's delegate), which may refuse it, e.g. a press on a cell button
 * or on the empty part of a row.
 */
package com.lannefen.uploader.gui.listviews.selection;

import javax.swing.DefaultListSelectionModel;

public final class SelectionModel extends DefaultListSelectionModel {
	private static final long serialVersionUID = 1L;

	private SelectionValidator validator;

	public final void setValidator(SelectionValidator validator) {
		this.validator = validator;
	}

	private boolean isAllowed(int index, boolean forced) {
		if (this.validator == null)
			return true;
		try {
			this.validator.validateSelectionChange(new SelectionChange(index, forced));
			return true;
		} catch (DeniedSelectionChangeException e) {
			return false;
		}
	}

	@Override
	public final void setSelectionInterval(int index0, int index1) {
		if (isAllowed(index1, false))
			super.setSelectionInterval(index0, index1);
	}

	@Override
	public final void addSelectionInterval(int index0, int index1) {
		if (isAllowed(index1, false))
			super.addSelectionInterval(index0, index1);
	}

	@Override
	public final void removeSelectionInterval(int index0, int index1) {
		if (isAllowed(index1, true))
			super.removeSelectionInterval(index0, index1);
	}
}
