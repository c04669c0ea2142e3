/*
 * An upload failure with the error code reported to the page (4 server error, 11 redirect, 12
 * vetoed by the page, ...), the HTTP status or count of files concerned, the response page and
 * details.
 */
package com.lannefen.uploader.upload;

public class UploadException extends Exception {
	public final int errorType;
	public final int numTooBigFiles;
	public final String errorMessage;
	public final String errorDetails;

	public UploadException(int errorType, int numTooBigFiles, String errorMessage, String errorDetails) {
		super(errorDetails);
		this.errorType = errorType;
		this.numTooBigFiles = numTooBigFiles;
		this.errorMessage = errorMessage;
		this.errorDetails = errorDetails;
	}
}
