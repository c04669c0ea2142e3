/*
 * One upload package (002's UploadPackage) under the name and members the package builder, the
 * upload callbacks and the list panel use: its files, the requests written for it, and its
 * progress, which reports to the upload's status tracker.
 */
package com.lannefen.uploader.upload;

import com.lannefen.uploader.util.ProgressBytesMode;

import java.util.Iterator;
import java.util.List;

public final class UploadItem2 extends UploadPackage {
	public final String guid;
	public final int packageIndex;
	public final int packageCount;
	/** The package's index as the upload events hand it to the page. */
	public final int file;
	final List files;
	final ProgressBytesMode progressMode;
	final PackageTarget progressWeights;
	UploadStatus statusTracker;
	public String ticket;
	long doneBytes;
	int doneCount;
	long totalBytes;

	UploadItem2(String guid, int packageIndex, int packageCount, List files, ProgressBytesMode mode) {
		super(guid, packageIndex, packageCount, files, mode);
		this.guid = guid;
		this.packageIndex = packageIndex;
		this.packageCount = packageCount;
		this.file = packageIndex;
		this.files = getSourceFiles();
		this.progressMode = mode;
		this.progressWeights = new PackageTarget(this);
	}

	public final List getFiles() {
		return this.files;
	}

	/** Requests need no closing here: each one adds its terminator when it is sent. */
	final void beginRequest() {
	}

	final void writeTrailer(RequestWriter writer) {
		addItem(writer);
	}

	final RequestWriter getWriter() {
		return (RequestWriter) lastItem();
	}

	final int getRequestCount() {
		int count = 0;
		for (Iterator i = iterator(); i.hasNext(); i.next()) {
			count++;
		}
		return count;
	}

	/** The size of the package in the progress mode's terms: its requests or its source files. */
	final long computeTotalBytes() {
		return getTotalSize();
	}

	/**
	 * The package's progress counter (UploadPackage.progress) under the names the package builder
	 * uses: part 0 is the conversion, part 1 the sending, each weighted by setWeight; the counter
	 * hands the sum to the status tracker (the package's listener).
	 */
	static final class PackageTarget implements ProgressTarget {
		private final UploadItem2 pkg;

		PackageTarget(UploadItem2 pkg) {
			this.pkg = pkg;
		}

		void setWeight(int part, int weight) {
			pkg.progress.setWeight(part, weight);
		}

		public void report(int part, float done, float total, ProgressStats stats) {
			pkg.progress.update(part, done, total, stats.toInfo());
		}
	}
}
