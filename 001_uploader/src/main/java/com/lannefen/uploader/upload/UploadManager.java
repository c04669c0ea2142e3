/*
 * Holds the upload queue and finished results, starts each upload on a low-priority worker thread,
 * and turns failures into numbered error callbacks. startIndex is the size of the queue snapshot
 * taken for the running round, so queue entries past it are pending for a later round.
 * packageFinished moves sent files from queue to results and lowers startIndex to match.
 * handleError is the single stop path: it interrupts the worker, cancels the sender and scheduler,
 * notifies listeners, and returns queued files to the Queued state.
 */
package com.lannefen.uploader.upload;

import com.lannefen.uploader.FileState;
import com.lannefen.uploader.ImageFile;
import com.lannefen.uploader.callback.UploadCallback;
import com.lannefen.uploader.licensing.CloudUploadException;
import com.lannefen.uploader.licensing.HttpsDeniedException;
import com.lannefen.uploader.licensing.NoLicenseKeyFoundException;
import com.lannefen.uploader.licensing.TooLargeThumbnailException;
import com.lannefen.uploader.view.UploaderContext;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UploadManager implements PropertyChangeListener
{
	public UploadManager(UploaderContext config)
	{
		this.config = config;
		queue = Collections.synchronizedList(new ArrayList<ImageFile>());
		statusTracker = new UploadStatus(this);
		startIndex = 0;
		// Field initializers run before this body, so items and callbacks are the very objects
		// held by results and listeners.
		items = results;
		callbacks = listeners;
	}

	public final synchronized void addItems(List items)
	{
		queue.addAll(items);
	}

	public final synchronized void start()
	{
		// A new thread is made on each start; the workThread field is what handleError checks to
		// tell whether an upload is running.
		workThread = new Thread(new UploadWorker(this), "Uploader work thread");
		workThread.setPriority(Thread.MIN_PRIORITY);
		workThread.start();
	}

	public final void propertyChange(PropertyChangeEvent evt)
	{
		// Any property change counts as a user cancel: a null error takes the path that reports
		// code 9.
		handleError(null);
	}

	public final boolean runUpload()
	{
		try
		{
			// The first onBeforeUpload that throws UploadException stops the loop, and that error
			// is reported; true means every listener returned normally.
			for (UploadCallback listener : listeners)
			{
				listener.onBeforeUpload();
			}

			return true;
		}
		catch(UploadException ex)
		{
			config.log.error(ex);
			notifyListeners(ex.errorType, ex.numTooBigFiles, ex.errorMessage, ex.errorDetails);
		}

		return false;
	}

	final UploaderContext getConfig()
	{
		return config;
	}

	final synchronized int getPendingCount()
	{
		// Counts entries added after the round's snapshot: 10 queued with startIndex 8 gives 2.
		// Math.max keeps the result from going negative.
		return Math.max(0, queue.size() - startIndex);
	}

	final synchronized long getPendingBytes()
	{
		long pendingBytes = 0;
		for(int i = startIndex; i < queue.size(); i++)
		{
			pendingBytes += queue.get(i).getFileSize();
		}
		return pendingBytes;
	}

	final UploaderContext getSettings() {
		return getConfig();
	}

	final int getPackageFileCount() {
		return getPendingCount();
	}

	final long getPackageSourceSize() {
		return getPendingBytes();
	}

	/**
	 * A package was sent (or failed): on failure its files go back to the queue state and the
	 * upload stops with the sender's error; else its files move from the queue to the results,
	 * and the last package's response becomes the upload's result.
	 */
	static void packageFinished(UploadManager manager, UploadPackage uploadPackage) {
		Exception error = manager.scheduler != null ? manager.scheduler.getError() : null;
		List files = uploadPackage.getSourceFiles();
		if (error != null) {
			for (Object file : files) {
				((ImageFile) file).setState(FileState.Queued);
			}
			manager.handleError(error);
			return;
		}
		synchronized (manager) {
			manager.results.addAll(files);
			manager.queue.removeAll(files);
			// Lowering startIndex by the removed count keeps it at the end of the snapshot in the
			// shrunk queue: a snapshot of 8 with a 3-file package sent leaves 5.
			manager.startIndex -= files.size();
			// Only the round's final package sets lastResult and lastCode.
			if (uploadPackage.index == uploadPackage.count - 1 && uploadPackage.lastItem() != null) {
				manager.lastResult = uploadPackage.lastItem().getResponseText();
				manager.lastCode = uploadPackage.lastItem().getStatusCode();
			}
		}
	}

	synchronized void handleError(Exception ex)
	{
		// Clearing workThread below makes every later call a no-op until start runs again.
		if (workThread == null)
			return;

		workThread.interrupt();
		workThread = null;

		if (sender != null)
		{
			sender.cancel();
		}
		if (scheduler != null)
		{
			scheduler.cancel();
		}

		if (ex == null)
		{
			config.log.info("upload was cancelled by user.");
			for(UploadCallback listener : listeners)
			{
				listener.onError(9, 0, "", "");
			}
		}
		else if (!(ex instanceof InterruptedException))
		{
			try 
			{
				// Rethrowing inside the try sends each exception type to its own error code. The
				// more specific catches come before the catch-all, which reports code 0 with the
				// message, and an InterruptedException reports nothing.
				throw ex;
			} 
			catch(TooLargeThumbnailException e) 
			{
				notifyListeners(99, -1, "",  "");
			} 
			catch(UploadException e) 
			{
				config.log.error(e);
				notifyListeners(e.errorType, e.numTooBigFiles, e.errorMessage,  e.errorDetails);
			} 
			catch(MalformedURLException e) 
			{
				config.log.error(e);
				notifyListeners(3, -1, "", e.getMessage());
			} 
			catch(HttpsDeniedException e) 
			{
				notifyListeners(14, -1, "", e.getMessage());
			} 
			catch(CloudUploadException e) 
			{
				notifyListeners(15, -1, "", e.getMessage());
			} 
			catch(NoLicenseKeyFoundException e) 
			{
				notifyListeners(13, -1, "", e.getMessage());
			} 
			catch (ResourceNotFoundException e) 
			{
				config.log.error(e);
				notifyListeners(2, 0, e.getResourceName(), "");
			} 
			catch(Exception e) 
			{
				config.log.error(e);
				notifyListeners(0, 0, "", e.getMessage());
			}
		}
		// Runs on every stop, including cancel and interruption.
		statusTracker.reset();
		for(ImageFile item : queue)
		{
			item.setState(FileState.Queued);
		}
	}

	final synchronized boolean checkMinimum()
	{
		if(queue.size() < config.minFileCount.get())
		{
			// Error code 1 means fewer files are queued than minFileCount.
			notifyListeners(1, 0, "", "");
			return false;
		}

		return true;
	}

	private void notifyListeners(int errorType, int numTooBigFiles, String errorMessage, String errorDetails)
	{
		for(UploadCallback listener : listeners)
		{
			listener.onError(errorType, numTooBigFiles, errorMessage, errorDetails);
		}
	}

	public ArrayList<UploadCallback> listeners = new ArrayList<>();

	public final ArrayList results = new ArrayList();

	final UploaderContext config;

	final List<ImageFile> queue;
	/**
	 * Size of the current round's queue snapshot, reduced as sent packages leave the queue.
	 */
	int startIndex;

	RequestManager scheduler;
	ImageProcessor sender;

	/**
	 * Response text and status code of the round's final package; the worker sets them to "" and
	 * -1 at the start.
	 */
	String lastResult;
	int lastCode;

	private Thread workThread;

	UploadStatus statusTracker;

	/** The items finished in earlier rounds of this upload (the manager's results). */
	List items;
	/** The manager's upload callbacks. */
	ArrayList callbacks;
}
