/*
 * Runs one upload on the manager's worker thread. It makes a fresh sender and scheduler, checks
 * the minimum file count, then repeatedly snapshots the queue, processes the snapshot and uploads
 * it until the queue is empty. After the rounds it reports completion to every listener. Scheduler
 * and sender are shut down and cleared on every exit, and with autoContinue a queue that is still
 * nonempty starts another upload.
 */
package com.lannefen.uploader.upload;

import com.lannefen.uploader.ImageFile;
import com.lannefen.uploader.callback.UploadCallback;

final class UploadWorker implements Runnable 
{
	UploadWorker(UploadManager uploadManager) 
	{
		manager = uploadManager;
	}

	public final void run()
	{
		manager.scheduler = new RequestManager(manager.config, new RequestListener(manager));
		manager.sender = new ImageProcessor(manager.config, new ProcessingListener(manager));
		boolean restart = false;
		try 
		{
			if (!manager.checkMinimum())
				return;

			manager.results.clear();
			manager.statusTracker.reset();
			manager.lastCode = -1;
			manager.lastResult = "";
			for(UploadCallback listener : manager.listeners)
			{
				listener.onUploadBegin();
			}

			boolean firstCycle = true;

			// firstCycle forces one round even on an empty queue, so listeners always see both
			// begin and complete.
			while(!manager.queue.isEmpty() || firstCycle)
			{
				firstCycle = false;

				ImageFile[] items = manager.queue.toArray(new ImageFile[manager.queue.size()]);
				// Files queued from here on lie past startIndex and count as pending.
				manager.startIndex = items.length;

				long estimatedTime = 0L;
	            for (ImageFile item : items)
	            {
	                estimatedTime += item.getFileSize();
	            }
				manager.statusTracker.setTotals(manager.startIndex, estimatedTime);
				
				manager.statusTracker.setPhase(-1);

				manager.sender.process(items);

				manager.scheduler.upload();					
			}

			for(UploadCallback listener : manager.listeners)
			{
				listener.onComplete(manager.lastCode, manager.lastResult);
			}

			if (manager.config.autoContinue.get())
			{
				if (!manager.queue.isEmpty())
				{
					restart = true;
				}
			}
		}
		catch(InterruptedException e) 
		{
			// the package being sent stops too
			if (manager.scheduler != null)
				manager.scheduler.cancel();
			manager.handleError(e);
		}
		finally
		{
			// closes the connections, which also ends a request blocked in sending
			if (manager.scheduler != null)
				manager.scheduler.shutdown();
			manager.scheduler = null;
			manager.sender = null;
		}
		// The restart comes after the finally block, so the new run's scheduler is created only
		// after this one's has been shut down and cleared.
		if (restart)
			manager.start();
	}

	private UploadManager manager;
}
