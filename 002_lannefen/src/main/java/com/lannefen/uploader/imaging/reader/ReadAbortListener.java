/*
 * An ImageIO progress listener whose only active callback, imageProgress, aborts the reader once
 * the reading thread is interrupted. All other callbacks do nothing, so the reader's thread can
 * cancel a long decode partway through one read call.
 */
package com.lannefen.uploader.imaging.reader;

import com.lannefen.uploader.imaging.pipeline.ImagePipeline;

import javax.imageio.ImageReader;
import javax.imageio.event.IIOReadProgressListener;

public final class ReadAbortListener implements IIOReadProgressListener {
	public ReadAbortListener(ImagePipeline instance) {
	}
	
	public final void thumbnailStarted(ImageReader source, int imageIndex, int thumbnailIndex) {}
	
	public final void thumbnailProgress(ImageReader source, float percentageDone) {}
	
	public final void thumbnailComplete(ImageReader source) {}
	
	public final void imageStarted(ImageReader source, int imageIndex) {}
	
	public final void imageProgress(ImageReader source, float percentageDone) {
		// aborts the read once the reading thread has been interrupted
		if (Thread.currentThread().isInterrupted()) {
			// abort asks the reader to stop at its next check, so the pending read call returns
			// early instead of running to the end.
			source.abort();
		}
	}
	
	public final void imageComplete(ImageReader source) {}
	
	public final void sequenceStarted(ImageReader source, int minIndex) {}
	
	public final void sequenceComplete(ImageReader source) {}
	
	public final void readAborted(ImageReader source) {}
}
