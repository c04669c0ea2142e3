/*
 * Lets an upload thread stop at a CallbackEvent until an outside call resumes it. createWaiter
 * registers a fresh EventWaiter for the event, but only when waitForResume is on. resumeEvent
 * finds that waiter by event name, stores the given result and releases its semaphore, so a thread
 * blocked in awaitResume continues. Both methods lock the registry.
 */
package com.lannefen.uploader;

import java.util.EnumMap;

import com.lannefen.uploader.view.UploaderContext;
import com.lannefen.uploader.util.CommonUtils;

final class CallbackRegistry {
    private final UploaderContext config;
    /**
     * Holds the latest EventWaiter per CallbackEvent; this class replaces entries but never
     * removes them.
     */
    private final EnumMap handlers;

    public CallbackRegistry(UploaderContext config) {
        this.config = config;
        this.handlers = new EnumMap(CallbackEvent.class);
    }

    /**
     * Returns null when waitForResume is off, so callers must check before calling awaitResume.
     */
    public final synchronized EventWaiter createWaiter(CallbackEvent event) {
        EventWaiter handler = null;

        if (this.config.waitForResume.getValue()) {
            if (this.handlers.containsKey(event)) {
                EventWaiter oldEventHandler = (EventWaiter)this.handlers.get(event);
                // A waiter still registered for the same event is woken with Boolean.TRUE before
                // it is replaced, so its thread does not block forever.
                oldEventHandler.result = Boolean.TRUE;
                oldEventHandler.permit.release();
            }
            handler = new EventWaiter(event);
            this.handlers.put(handler.event, handler);
        }
        return handler;
    }

    /**
     * Names match after trimming and ignoring case, e.g. " beforeupload " selects BeforeUpload. If
     * no waiter is registered yet, the call does nothing. Unknown or null names raise an exception
     * here that is logged, never passed to the caller.
     */
    public final synchronized void resumeEvent(Object result, String eventName) {
        try {
            CallbackEvent e = null;
            String eventNameValue = eventName;
            eventNameValue = eventNameValue.trim();
            for (CallbackEvent event : CallbackEvent.values()) {
                if (event.name().equalsIgnoreCase(eventNameValue)) {
                    e = event;
                    break;
                }
            }
            if (e != null) {
                EventWaiter eh = (EventWaiter)this.handlers.get(e);
                if (eh != null) {
                    eh.result = result;
                    eh.permit.release();
                }
            } else {
                throw new IllegalArgumentException("Unknown CallbackableEvent: " + eventNameValue);
            }
        } catch (Exception ex) {
            CommonUtils.logError("ResumeUpload() failed for event " + eventName, ex);
        }
    }
}
