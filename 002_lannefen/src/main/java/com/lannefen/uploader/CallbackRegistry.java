/*
 * Pairs each callbackable event with at most one armed EventWaiter, so a worker thread can block
 * until script calls resume with a value. createWaiter arms a waiter before the worker waits, and
 * resume finds the event by case-insensitive name, stores the value and releases the waiter. Both
 * methods are synchronized on the registry.
 */
package com.lannefen.uploader;

import java.util.EnumMap;

import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.watermark.UploaderContext;

final class CallbackRegistry
{
   private final UploaderContext context;
   private final EnumMap waiters;

   public CallbackRegistry(UploaderContext context)
   {
      this.context = context;
      this.waiters = new EnumMap(CallbackableEvent.class);
   }

   public final synchronized EventWaiter createWaiter(CallbackableEvent event)
   {
      EventWaiter waiter = null;

      // With callbacks disabled no waiter is made and null is returned, so callers must handle
      // null.
      if (context.callbacksEnabled.booleanValue())
      {
         // A new waiter replaces the old one for the same event, so the old one is first released
         // with TRUE and its thread does not stay blocked.
         if (this.waiters.containsKey(event))
         {
            EventWaiter existingWaiter = (EventWaiter) this.waiters.get(event);
            existingWaiter.value = Boolean.TRUE;
            existingWaiter.semaphore.release();
         }

         waiter = new EventWaiter(event);
         waiters.put(waiter.event, waiter);
      }
      return waiter;
   }

   public final synchronized void resume(Object value, String eventName)
   {
      try
      {
         String trimmedName = eventName.trim();

         CallbackableEvent event = null;
         for (CallbackableEvent eventObject : CallbackableEvent.values())
         {
            if (eventObject.name().equalsIgnoreCase(trimmedName))
            {
               event = eventObject;
               break;
            }
         }

         if (event == null)
            throw new IllegalArgumentException("Unknown CallbackableEvent: " + trimmedName);

         EventWaiter waiter = (EventWaiter) this.waiters.get(event);

         // A known event with no armed waiter is ignored.
         if (waiter != null)
         {
            waiter.value = value;
            waiter.semaphore.release();
         }

      }
      catch (Exception e)
      {
         // Unknown names, a null name and other failures are only logged and never reach the
         // caller.
         AppLog.traceException("ResumeUpload() failed for event " + eventName, e);
      }
   }
}
