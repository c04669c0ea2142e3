/*
 * Writes messages and exception reports to AppLog and, when the context holds an uploader, also
 * sends them through its event sender. warn and error only add a prefix before calling report.
 * Exception reports add the class name and a framed stack trace. It also formats byte counts for
 * display with unit labels from the context.
 */
package com.lannefen.uploader;

import java.math.BigDecimal;
import java.math.RoundingMode;

import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.watermark.UploaderContext;

public class ErrorReporter
{
   private UploaderContext context;

   public ErrorReporter(UploaderContext context)
   {
      this.context = context;
   }

   ///<summary>Logs and reports warning to uploader.</summary>
   public final void warn(String message)
   {
      report("warning: " + message);
   }

   ///<summary>Logs and reports error to uploader.</summary>
   public final void error(String message)
   {
      report("error: " + message);
   }

   ///<summary>Logs and reports message to uploader.</summary>
   public final void report(String message)
   {
      AppLog.trace(message);

      Uploader uploader = context.uploader.getUploader();
      // Before an uploader exists the message is only logged.
      if (uploader == null)
         return;

      uploader.getEventSender().sendMessage(message);
   }

   ///<summary>Logs and reports exception to uploader.</summary>
   public final void logException(Throwable e)
   {
      logExceptionWithMessage(null, e);
   }

   ///<summary>Logs and reports exception to uploader.</summary>
   public final void logExceptionWithMessage(String message, Throwable e)
   {
      AppLog.traceException(message, e);

      // Builds "error: ", the optional message and a newline, then the exception class name and
      // the framed stack trace.
      String uploaderMessage = "error: " + (message != null ? (message + "\n") : "");
      uploaderMessage += "exception" + e.getClass().getName() + " thrown.\n";
      uploaderMessage += formatStackTrace(e);

      Uploader uploader = context.uploader.getUploader();
      if (uploader == null)
         return;
      uploader.getEventSender().sendMessage(uploaderMessage);

   }

   /**
    * Frames the exception message, if non-empty, and one tab-indented "at" line per stack frame
    * between rows of angle brackets.
    */
   private static String formatStackTrace(Throwable e)
   {
      StringBuilder sb = new StringBuilder();
      sb.append("<<<<<<<<<<<<<<<<\n");

      String message = e.getMessage();
      if (message != null && message.length() > 0)
         sb.append(message + "\n");

      if (e.getStackTrace() != null)
      {
         for (StackTraceElement se: e.getStackTrace())
            sb.append("\tat " + se + "\n");
      }

      sb.append(">>>>>>>>>>>>>>>>\n");

      return sb.toString();
   }

   public ErrorReporter()
   {
   }

   ///<summary>Formats file size into string.</summary>
   public static String formatSize(long size, UploaderContext context)
   {
      String format = "0 KB";

      // Tested from the largest unit down: 1.5 GiB gives "1.50" with the GB label, 1536 bytes
      // gives 1.5 rounded half up to "2" with the KB label, and any size under 1024, zero and
      // negatives included, gives "1" with the KB label.
      if (size >= (1024 * 1024 * 1024))
         format = String.format("%.2f", ((double) size / (1024 * 1024 * 1024))) + " " + context.sizeUnitGb.getValue();
      else if (size >= (1024 * 1024))
         format = String.format("%.2f", ((double) size / (1024 * 1024))) + " " + context.sizeUnitMb.getValue();
      else if (size >= 1024)
         format = new BigDecimal((double) size / 1024).setScale(0, RoundingMode.HALF_UP).toString() + " " + context.sizeUnitKb.getValue();
      else if (size <= 1024)
         format = "1 " + context.sizeUnitKb.getValue();

      return format;
   }
}
