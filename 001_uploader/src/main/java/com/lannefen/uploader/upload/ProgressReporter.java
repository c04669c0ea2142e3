/*
 * Forwards phase progress to the target, tagged with the context's current item index and an
 * all-zero ProgressInfo.
 */
package com.lannefen.uploader.upload;

import com.lannefen.uploader.util.ValidationResult;

public class ProgressReporter
{
	final ProgressTarget target;
	final ValidationResult context;

	ProgressReporter(PackageUploader sender, ProgressTarget target, ValidationResult context)
	{
		this.target = target;
		this.context = context;
	}

	public void report(float progress, float phaseWeight)
	{
		int id = context.currentIndex;
		ProgressInfo progressInfo = new ProgressInfo(0, 0, 0, 0);
		target.onProgress(id, progress, phaseWeight, progressInfo);
	}
}
