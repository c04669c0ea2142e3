package com.lannefen.uploader;

/**
 * Kinds of file check failure; FileSelectionState maps each to a configured message and reports
 * its ordinal.
 */
public enum FileValidationError {
	IsTooBig, 
	IsTooSmall, 
	ImageIsCmyk, 
	ImageIsTooLarge, 
	ImageIsTooSmall, 
	FileNameIsNotAllowed, 
	MaxFileCount, 
	MaxTotalFileSize
}
