/*
 * Collects upload progress for the callbacks registered on the UploadManager context. A root
 * PackageCounter is weighted at three indices: 0 for items already preprocessed, packageLevel for
 * packages and fileLevel for the files of the current package. Package counters made by
 * startPackage report into that root counter, and its FileProgressRelay turns each update into
 * callback calls. UploadPackage progress enters through onFileProgress. startPackage must run
 * before onFileProgress or validatePackage, since both dereference packageProgress.
 */
package com.lannefen.uploader.upload;

import com.lannefen.uploader.ImageItem;
import com.lannefen.uploader.callback.UploadCallback;
import com.lannefen.uploader.util.ProgressBytesMode;

import java.util.ArrayList;

class UploadProgressTracker implements UploadListener {

	final UploadManager context;
	final PackageCounter rootProgress;
	private PackageCounter packageProgress;
	/**
	 * Whole-upload source size set by startUpload; it becomes each package counter's timestamp and
	 * the reported total in BySourceSize mode.
	 */
	private long sourceSize = 0;

	private static int rootLevel = 0;
	
	static int packageLevel = 1;
	
	static int fileLevel = 2;
	
	public UploadProgressTracker(UploadManager context) {
		this.context = context;
		// The 3 matches the three indices 0, packageLevel and fileLevel weighted below;
		// resetProgress then zeroes all of them.
		this.rootProgress = new PackageCounter(rootLevel - 1, 3);
		this.rootProgress.listener = new FileProgressRelay(this);
		resetProgress();
	}

	public final void resetProgress() {
		this.rootProgress.setWeight(0, 0);
		this.rootProgress.setWeight(packageLevel, 0);
		this.rootProgress.setWeight(fileLevel, 0);
		this.packageProgress = null;
	}
	
	public final boolean hasPackage() {
		return this.packageProgress != null;
	}
	
	/**
	 * A negative count drops the counter, so hasPackage() becomes false. Otherwise the new counter
	 * reports into rootProgress, with timestamp sourceSize in BySourceSize mode and -1 in any
	 * other mode.
	 */
	public final void startPackage(int itemsInPackage) {
		if (itemsInPackage < 0){			
			this.packageProgress = null;
			return;
		}
		this.packageProgress = new PackageCounter(packageLevel, itemsInPackage);
		this.packageProgress.listener = this.rootProgress;
		
		ProgressBytesMode mode = (ProgressBytesMode) this.context.getSettings().packagingMode.getValue();
		
		if (mode == ProgressBytesMode.BySourceSize){
			this.packageProgress.setTimestamp(this.sourceSize);
		} else {
			this.packageProgress.setTimestamp(-1L);
		}
	}

	/**
	 * Items already in the context are reported as finished at once. With 5 items, slot 0 gets
	 * weight 5 and a 100/100 update of ProgressInfo(5, 5, size, size). The package slot then
	 * starts at 0 of packages, and sizes stay 0 unless the mode is BySourceSize.
	 */
	public final void startUpload(int packages, long totalSrcSize){
		this.sourceSize = totalSrcSize;

		int preprocessedFiles = this.context.items.size();
		long ppSrcSize = 0;
		if (this.context.getSettings().packagingMode.getValue() == ProgressBytesMode.BySourceSize){
			for (ImageItem item : (ArrayList<ImageItem>) this.context.items){
				ppSrcSize += item.getSourceSize();
			}
		}
		
		this.rootProgress.setWeight(0, preprocessedFiles);
		
		if (preprocessedFiles > 0){			
			this.rootProgress.update(0, 100, 100,
					new ProgressInfo(preprocessedFiles, preprocessedFiles, ppSrcSize, ppSrcSize));
		}
		
		long uploadTotalSrcSize = 0;
		if (this.context.getSettings().packagingMode.getValue() == ProgressBytesMode.BySourceSize){
			uploadTotalSrcSize = totalSrcSize;
		}
		this.rootProgress.setWeight(packageLevel, packages);
		this.rootProgress.update(packageLevel, 0, 100, new ProgressInfo(0, packages, 0, uploadTotalSrcSize));
	}
	
	public final void onPackageStart(UploadPackage source) {
		for(UploadCallback callback : (ArrayList<UploadCallback>) this.context.callbacks){
			callback.onFileAdded(source);
		}
	}
			
	/**
	 * Every call re-weights the file slot to the current package's file count and resets it to 0.
	 * In BySourceSize mode the caller's stats object is itself changed, so totalSize holds the
	 * whole-upload size before the values are copied on.
	 */
	public final void onFileProgress(UploadPackage source,
			float current, ProgressInfo stats) {
		int packageSize = this.context.getPackageFileCount();
		this.rootProgress.setWeight(fileLevel, packageSize);
		
		long packageSrcSize = 0;
		if (this.context.getSettings().packagingMode.getValue() == ProgressBytesMode.BySourceSize){
			packageSrcSize = this.context.getPackageSourceSize();
		}
		
		this.rootProgress.update(fileLevel, 0, 100, new ProgressInfo(0,
				packageSize, 0, packageSrcSize));
		
		if (this.context.getSettings().packagingMode.getValue() == ProgressBytesMode.BySourceSize){
			stats.totalSize = this.sourceSize;
		}

		this.packageProgress.update(source.index, current, 100,
				new ProgressInfo(stats.completedCount,
					stats.totalCount, stats.completedSize, stats.totalSize, stats.cancelled));
	}

	public final void onComplete() {
		for(UploadCallback callback : (ArrayList<UploadCallback>) this.context.callbacks){
			callback.onPause();
		}		
	}

	/**
	 * Marks the package's slot complete with its own count and size, storing the segment with
	 * sizes zeroed in ByPackageSize mode. Callbacks are then asked in order: the first false ends
	 * the loop and the rest are not asked, and with no callbacks the result is true.
	 */
	public final boolean validatePackage(UploadPackage source, String answer) {
		int count = source.getSourceFiles().size();
		long size = source.getTotalSize();

		ProgressInfo stats = new ProgressInfo(count, count, size, size);
		this.packageProgress.update(source.index, 100, 100, stats);
		
		if (this.context.getSettings().packagingMode.getValue() == ProgressBytesMode.ByPackageSize){
			stats.totalSize = 0;
			stats.completedSize = 0;
			this.packageProgress.setSegment(source.index, stats);
		}

		for(UploadCallback callback : (ArrayList<UploadCallback>) this.context.callbacks){
			if(!callback.onFileValidated(source, answer))
				return false;
		}
		return true;
	}

	public final void onMessage(int type, String message) {		
		for(UploadCallback callback : (ArrayList<UploadCallback>) this.context.callbacks){
			callback.onWarning(type, message);
		}
	}
}
