/*
 * Holds one event's waiting state: a semaphore with no permits and the value handed over on
 * resume. CallbackRegistry creates it, a worker thread blocks in await, and resume stores the
 * value before releasing, so await reads the value that was set. It also carries a static Punycode
 * converter for host names, entered through toAscii.
 */
package com.lannefen.uploader;

import java.util.concurrent.Semaphore;

import com.lannefen.uploader.filebrowser.AppLog;

public class EventWaiter
{
   public CallbackableEvent event;
   Object value;
   Semaphore semaphore;

   EventWaiter(CallbackableEvent event)
   {
      this.event = event;
      this.value = null;
      this.semaphore = new Semaphore(1);
      // Draining the single initial permit leaves zero, so the first await blocks until a release.
      semaphore.drainPermits();
      AppLog.trace("armed for waiting for ResumeUpload() for " + this.event.name());
   }

   public final Object await()
   {
      AppLog.trace("waiting for ResumeUpload() for " + event.name());

      try
      {
         // After release or interruption, returns the stored value, which is null unless resume
         // set one; on interruption the thread's interrupt flag is set again.
         semaphore.acquire();
         AppLog.trace("percepted ResumeUpload() call for " + event.name());
      }
      catch (InterruptedException ie)
      {
         Thread.currentThread().interrupt();
         AppLog.trace("interrupted waiting for ResumeUpload() call for " + event.name());
      }

      return value;
   }

   public EventWaiter()
   {
   }

   // Converts a dotted host name to ASCII, punycode-encoding every label that has non-ASCII characters.
   public static String toAscii(String host)
   {
      String result = "";
      // Splitting on literal dots drops a trailing empty label, so "a.b." comes back as "a.b";
      // labels with any char at or above 0x80 get "xn--" plus their encoding.
      String[] labels = host.split("\\.");
      for (int i = 0; i < labels.length; i++)
      {
         String label = labels[i];
         boolean needsEncoding = false;
         for (int j = 0; j < label.length(); j++)
         {
            if (!isBasic(label.charAt(j)))
            {
               needsEncoding = true;
               break;
            }
         }
         if (needsEncoding)
            result = result + "xn--" + encode(label);
         else
            result = result + label;
         if (i < labels.length - 1)
            result = result + ".";
      }
      return result;
   }

   /**
    * Encodes one label as Punycode: basic chars copied first, a hyphen if there were any, then
    * each remaining code point in ascending order as a base-36 variable-length delta.
    */
   private static String encode(String input)
   {
      try
      {
         StringBuffer output = new StringBuffer();
         int n = 128;
         int delta = 0;
         int bias = 72;
         int basicCount = 0;
         for (int i = 0; i < input.length(); i++)
         {
            char c = input.charAt(i);
            if (isBasic(c))
            {
               output.append(c);
               basicCount++;
            }
         }
         if (basicCount > 0)
            output.append('-');
         int handled = basicCount;
         while (handled < input.length())
         {
            // The smallest char value not yet passed, that is at or above n, is handled next.
            int next = Integer.MAX_VALUE;
            for (int i = 0; i < input.length(); i++)
            {
               char c = input.charAt(i);
               if (c >= n && c < next)
                  next = c;
            }
            // Guards the delta increase against int overflow; the exception leaves through the
            // catch below.
            if (next - n > (Integer.MAX_VALUE - delta) / (handled + 1))
               throw new Exception("The attempt to compute a value that exceeds the maximum value of an integer variable.");
            delta += (next - n) * (handled + 1);
            n = next;
            for (int i = 0; i < input.length(); i++)
            {
               char c = input.charAt(i);
               // Each char below n advances delta once, and a wrap to zero means overflow.
               if (c < n && ++delta == 0)
                  throw new Exception("The attempt to compute a value that exceeds the maximum value of an integer variable.");
               if (c == n)
               {
                  int q = delta;
                  // Writes q as base-36 digits with thresholds t clamped between 1 and 26 from the
                  // bias, stopping at the first digit below its threshold.
                  for (int k = 36; ; k += 36)
                  {
                     int t;
                     if (k <= bias)
                        t = 1;
                     else if (k >= bias + 26)
                        t = 26;
                     else
                        t = k - bias;
                     if (q < t)
                        break;
                     output.append((char) encodeDigit(t + (q - t) % (36 - t)));
                     q = (q - t) / (36 - t);
                  }
                  output.append((char) encodeDigit(q));
                  // Bias is re-adapted after every encoded char; the first uses divisor 700, later
                  // ones 2.
                  bias = adapt(delta, handled + 1, handled == basicCount);
                  delta = 0;
                  handled++;
               }
            }
            delta++;
            n++;
         }
         return output.toString();
      }
      catch (Throwable e)
      {
         throw rethrow(e);
      }
   }

   private static boolean isBasic(char c)
   {
      if (c < '\u0080')
         return true;
      return false;
   }

   /**
    * Scales delta down, adds delta/numPoints, then divides by 35 while above 455, adding 36 to k
    * each time.
    */
   private static int adapt(int delta, int numPoints, boolean first)
   {
      delta = first ? delta / 700 : delta / 2;
      delta += delta / numPoints;
      int k = 0;
      while (delta > 455)
      {
         delta /= 35;
         k += 36;
      }
      return k + delta * 36 / (delta + 38);
   }

   /**
    * 0 to 25 map to 'a' to 'z' (0 + 22 + 75 = 97) and 26 to 35 to '0' to '9' (26 + 22 = 48).
    */
   private static int encodeDigit(int digit)
   {
      return digit + 22 + (digit < 26 ? 75 : 0);
   }

   // Throws the given exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
   {
      throw (T) thrown;
   }
}
