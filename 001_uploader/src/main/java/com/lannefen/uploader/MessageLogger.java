/*
 * Logs messages both to the local log and, when an uploader exists, to its state's trace event.
 * warn and error only add a prefix before log. The exception overloads build a block with the
 * exception class, message and stack frames. formatSize renders a byte count with the configured
 * unit names.
 */
package com.lannefen.uploader;

import java.math.BigDecimal;
import java.math.RoundingMode;

import com.lannefen.uploader.view.UploaderContext;
import com.lannefen.uploader.util.CommonUtils;

public class MessageLogger
{
	private UploaderContext config;
	
	
	public MessageLogger(UploaderContext config) {
		this.config = config;
	}
	
	public final void warn(final String message)
	{
		log("warning: " + message);
	}

	public final void error(String message)
	{
		log("error: " + message);
	}

	public final void log(String message)
	{
		CommonUtils.printLog(message);

		// The uploader can be absent, e.g. during startup, so tracing is skipped then.
		Uploader uploader = config.viewContext.getUploader();
		if (uploader != null)
			uploader.getState().fireTrace(message);
	}
	
	public final void warning(final String message)
	{
		warn(message);
	}

	public final void info(final String message)
	{
		log(message);
	}

	public final void error(final Throwable e)
	{
		reportException(e);
	}

	public final void reportException(final Throwable e)
	{
		error(null, e);
	}
	
	public final void error(final String message, final Throwable e)
	{
		CommonUtils.logError(message, e);
		
		// With a null message the text starts with "error: " alone, followed by the exception
		// line.
		String errorMessage = "error: " + (message != null ? (message + "\n") : "");
		errorMessage += "exception" + e.getClass().getName() + " thrown.\n";
		errorMessage += buildStackTrace(e);

		Uploader uploader = config.viewContext.getUploader();
		if (uploader != null)
			uploader.getState().fireTrace(errorMessage);
	}
	
	private static String buildStackTrace(final Throwable e)
	{
		StringBuilder debugInfo = new StringBuilder();
		
		debugInfo.append("<<<<<<<<<<<<<<<<\n");
		
		String message = e.getMessage();
		// An empty message adds no line, so the block starts directly with the frames.
		if (message != null && message.length() > 0)
			debugInfo.append(message + "\n");
			
		if(e.getStackTrace() != null){
			for (StackTraceElement element : e.getStackTrace()) {
				debugInfo.append("\tat " + element + "\n");
			}
		}
		
		debugInfo.append(">>>>>>>>>>>>>>>>\n");
		
		return debugInfo.toString();
	}
	
	/**
	 * Leaves config null; log and error dereference it, so only formatSize works with such an
	 * instance.
	 */
	public MessageLogger() {}

    /**
     * Gigabytes and megabytes use two decimals in the default locale, e.g. 1610612736 gives "1.50"
     * plus gbUnit. Kilobytes round half up to whole numbers, e.g. 1536 gives "2". Every value
     * below 1024, including 0 and negatives, gives "1" plus kbUnit.
     */
    public static String formatSize(long appSize, UploaderContext config)  {
        String sizeString = "0 KB";
        if (appSize >= 1024 * 1024 * 1024) {
            double size = appSize / (1024 * 1024 * 1024.0);
            sizeString = String.format("%.2f", new Object[] {size}) + " " + config.gbUnit.getValue();
        }
        else if (appSize >= 1024 * 1024) {
            double size = appSize / (1024 * 1024.0);
            sizeString = String.format("%.2f", new Object[] {size}) + " " + config.mbUnit.getValue();
        }
        else if (appSize >= 1024) {
            double size = appSize / 1024.0;
            BigDecimal val = new BigDecimal(size); 
            val = val.setScale(0, RoundingMode.HALF_UP);
            sizeString = val.toString() + " " + config.kbUnit.getValue();                     
        }
        else if (appSize <= 1024)
        {
            sizeString = "1 " + config.kbUnit.getValue();                                     
        }
        return sizeString;
    }
}
