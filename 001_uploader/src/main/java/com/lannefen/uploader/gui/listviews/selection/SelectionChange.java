/*
 * A change of a list's selection that a SelectionValidator may refuse: the row it ends at, and
 * whether it is forced (it takes rows out of the selection rather than adding them).
 */
package com.lannefen.uploader.gui.listviews.selection;

public final class SelectionChange {
	private final int index;
	private final boolean forced;

	SelectionChange(int index, boolean forced) {
		this.index = index;
		this.forced = forced;
	}

	public final int getIndex() {
		return this.index;
	}

	public final boolean isForced() {
		return this.forced;
	}
}
