package com.lannefen.uploader;

/**
 * Outcome a validation step records through FileSelectionState.setStatus; Ok is the starting
 * value.
 */
public enum ValidationAction {
	Ok, 
	Break, 
	CancelCompletely
}
