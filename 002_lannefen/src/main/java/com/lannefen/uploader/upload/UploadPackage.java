/*
 * Holds one upload package: the source items it was built from and the PackageRequest list its
 * parts are written into. Its progress counter reports through PackageProgressRelay to the
 * attached UploadListener, which notifyListener also signals. In ByPackageSize mode computeSizes
 * must run before getTotalSize, because totalSize is 0 until then.
 */
package com.lannefen.uploader.upload;

import com.lannefen.uploader.ImageItem;
import com.lannefen.uploader.util.ProgressBytesMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class UploadPackage implements Iterable<PackageRequest> {
	public final PackageCounter progress;
	public final String name;
	public final int index;
	public final int count;
	private final ArrayList items;
	/** The requests of the package, as its progress listener counts them (the same list). */
	final ArrayList requests;
	final ArrayList sourceFiles;
	long totalSize;
	ProgressBytesMode sizeMode;
	public UploadListener listener;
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

	public UploadPackage(String name, int index, int count, List items, ProgressBytesMode mode){
		this.name = name;
		this.index = index;
		this.count = count;
		this.items = new ArrayList();
		this.requests = this.items;
		// Copied, so later changes to the caller's list leave the package alone.
		this.sourceFiles = new ArrayList(items);	
		this.totalSize = 0;				
		this.sizeMode = mode;		
		this.progress = new PackageCounter(index, 2);
		this.progress.listener = new PackageProgressRelay(this);
		this.guid = name;
		this.packageIndex = index;
		this.packageCount = count;
		this.file = index;
		this.files = getSourceFiles();
		this.progressMode = mode;
		this.progressWeights = new PackageTarget(this);
	}

	public final void addItem(PackageRequest item) {
		this.items.add(item);
	}	

	public final Iterator iterator() {
		return this.items.iterator();
	}	

	public final PackageRequest lastItem() {	
		return this.items.size() > 0 ? (PackageRequest) this.items.get(this.items.size() - 1)
				: null;	
	}

	public final List getSourceFiles(){
		return Collections.unmodifiableList(this.sourceFiles);
	}
	
	/**
	 * Detaches the listener first so the cleanup fires no events, then clears each request's parts
	 * and response before emptying both lists.
	 */
	@SuppressWarnings("unchecked")
	public final void clearAll() {						
		this.listener = null;
		for (final PackageRequest packageItem : (ArrayList<PackageRequest>) this.items) {
			packageItem.clearParts();
			packageItem.resetResponse();
		}
		this.items.clear();
		this.sourceFiles.clear();
		this.totalSize = 0;
	}

	/**
	 * First sums the request lengths into totalSize, then writes the parts in order; each
	 * writeParts call takes and returns the running offset.
	 */
	public final void computeSizes() {
			this.totalSize = 0;
			for (PackageRequest item : (Iterable<PackageRequest>) this) {
				this.totalSize += item.getLength();
			}	
		ProgressListener stats = new ProgressListener(this);
		long currentSize = 0;
		for (PackageRequest item : (Iterable<PackageRequest>) this) {					
				currentSize = item.writeParts(currentSize, stats);
		}
	}

	/**
	 * ByPackageSize returns the request total from computeSizes. Any other mode sums the items'
	 * source sizes, so 2 MB and 3 MB give 5 MB.
	 */
	public final long getTotalSize() {
			if (sizeMode == ProgressBytesMode.ByPackageSize)
				return this.totalSize;
			else{
				long size = 0;
				for (ImageItem item : (ArrayList<ImageItem>) this.sourceFiles){
					size += item.getSourceSize();
				}
					return size;
			}
}
	
	/** The size the progress shows: the requests' or the source files' total, as the mode says. */
	public final long getExpectedSize() {
		return getTotalSize();
	}

	public final void reportProgress() {
		this.progress.update(1, 0, 100, new ProgressInfo(0,
				this.sourceFiles.size(), 0, this.getTotalSize(), true));
	}
	
	public final void notifyListener() {
		if (this.listener != null) {
			this.listener.onComplete();
		}
	}

	// the names the package sender (RequestManager) calls
	public final void beginUpload() {
		computeSizes();
	}

	public final PackageRequest currentRequest() {
		return lastItem();
	}

	/** A request failed and waits to be retried: the progress says so (reportProgress). */
	public final void onRetry() {
		reportProgress();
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
		private final UploadPackage pkg;

		PackageTarget(UploadPackage pkg) {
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
