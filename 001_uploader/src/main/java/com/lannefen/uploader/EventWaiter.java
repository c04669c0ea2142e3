/*
 * Blocks a thread until a matching resume call supplies a result. The semaphore starts with no
 * permit, so awaitResume waits until CallbackRegistry stores the result and then releases a
 * permit. The static helpers turn a dotted host name into its ASCII form: each label holding a
 * character of 0x80 or above becomes "xn--" followed by its Punycode encoding.
 */
package com.lannefen.uploader;

import java.util.concurrent.Semaphore;

import com.lannefen.uploader.util.CommonUtils;

import lombok.SneakyThrows;

public class EventWaiter {
    public CallbackEvent event;
    Object result;
    Semaphore permit;

    EventWaiter(CallbackEvent event) {
        this.event = event;
        this.result = null;
        this.permit = new Semaphore(1);
        // Draining leaves zero permits, so the first acquire waits for a release.
        this.permit.drainPermits();

        CommonUtils.printLog("armed for waiting for ResumeUpload() for " + this.event.name());
    }

    /**
     * On interrupt the flag is set again and the current result is returned, which is null unless
     * a release already stored a value.
     */
    public final Object awaitResume() {
        CommonUtils.printLog("waiting for ResumeUpload() for " + this.event.name());
        try {
            this.permit.acquire();
            CommonUtils.printLog("percepted ResumeUpload() call for " + this.event.name());
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            CommonUtils.printLog("interrupted waiting for ResumeUpload() call for " + this.event.name());
        }
        
        return this.result;
    }

    /**
     * Leaves event and permit null, so awaitResume needs an instance from the other constructor.
     */
    public EventWaiter() {		
	}
    

	/** The name the package sender calls. */
	public static String toAsciiDomain(String host)
	{
		return toAsciiHost(host);
	}

	/**
	 * Labels are split on dots and rejoined with dots. For example "example.com" comes back
	 * unchanged and the label "ü" becomes "xn--tda". String.split drops trailing empty labels, so
	 * "a.b." yields "a.b", and a null argument throws.
	 */
	public static String toAsciiHost(String str)
	{
		String entry;
		String result = "";
		String[] hosts = str.split("\\.");
		
		for (int i = 0; i < hosts.length; i++)
		{
			boolean isASCII = true;
			entry = hosts[i];
			
			for (int j = 0; j < entry.length(); j++)
			{
				char ch = entry.charAt(j);
				
				if (!isBasicChar(ch))
				{
					isASCII = false;
					break;
				}
			}
			
			if (!isASCII)
				result += "xn--" + punycodeEncode(entry);
			else
				result += entry;
			
			if (i < hosts.length - 1)
				result += ".";
		}
		
		return result;
	}

	//Punycode
	private static final int TMIN = 1;
	private static final int TMAX = 26;
	private static final int BASE = 36;
	private static final int MAX_INT = 0x7FFFFFFF;
	private static final int INITIAL_BIAS = 72;
	private static final int INITIAL_N = 0x80;
	private static final int SKEW = 38;
	private static final int DAMP = 700;

	@SneakyThrows
	private static String punycodeEncode(String unicodeString)
	{
		// Basic characters are copied first in their original order; the '-' separator follows
		// only if at least one was copied.
		StringBuffer resultBuffer = new StringBuffer();
		int n = INITIAL_N;
		int delta = 0;
		int bias = INITIAL_BIAS;
		int baseCharCount = 0;
		
		for (int i = 0; i < unicodeString.length(); i++)
		{
			char ch = unicodeString.charAt(i);
			
			if (isBasicChar(ch))
			{
				resultBuffer.append(ch);
				baseCharCount++;
			}
		}
		
		if (baseCharCount > 0)
			resultBuffer.append('-');

		int h = baseCharCount;
		
		// Each pass takes the smallest code point not below the current threshold. It adds the
		// distance times one more than the handled count to delta, checking against int overflow
		// first. @SneakyThrows lets the checked Exception escape undeclared.
		while (h < unicodeString.length())
		{
			int m = MAX_INT;
			
			for (int i = 0; i < unicodeString.length(); i++)
			{
				char ch = unicodeString.charAt(i);
				
				if (ch >= n && ch < m)
					m = ch;
			}
				
			if (m - n > (MAX_INT - delta) / (h + 1))
				throw new Exception("The attempt to compute a value that exceeds the maximum value of an integer variable.");
			
			delta += (m - n) * (h + 1);
			n = m;
			
			for (int i = 0; i < unicodeString.length(); i++)
			{
				char ch = unicodeString.charAt(i);
				
				// Each smaller character counts one step of delta. Each equal character writes
				// delta as variable-length base-36 digits, with thresholds clamped between TMIN
				// and TMAX around bias. Then it adapts bias and restarts delta. For "ü" (0xFC),
				// delta is 124, giving digits 19, 3, 0, which is "tda".
				if (ch < n)
				{
					delta++;
					
					if (delta == 0)
						throw new Exception("The attempt to compute a value that exceeds the maximum value of an integer variable.");
				}
				
				if (ch == n)
				{
					int q = delta;
					
					for (int k = BASE; ; k += BASE)
					{
						int t = 0;
						
						if (k <= bias) t = TMIN;
						else if (k >= bias + TMAX) t = TMAX;
						else t = k - bias;
						
						if (q < t) break;
						
						resultBuffer.append((char) digitChar(t + (q - t) % (BASE - t)));
						q = (q - t) / (BASE - t);
					}
					
					resultBuffer.append((char) digitChar(q));
					bias = adaptBias(delta, h + 1, h == baseCharCount);
					delta = 0;
					h++;
				}
			}
			
			delta++;
			n++;
		}
		
		return resultBuffer.toString();
	}

	private static boolean isBasicChar(char ch)
	{
		return ch < 0x80;
	}
	
	/**
	 * The first adaptation divides by DAMP and later ones halve. While delta exceeds 455, it
	 * divides by 35 and adds 36. For delta 124 at the first point, this gives 0.
	 */
	private static int adaptBias(int delta, int numPoints, boolean firstTime)
	{
		if (firstTime)
			delta /= DAMP;
		else
			delta /= 2;
	
		delta += delta / numPoints;
	
		int k = 0;
	
		while (delta > ((BASE - TMIN) * TMAX) / 2)
		{
			delta /= (BASE - TMIN);
			k += BASE;
		}
	
		return k + ((BASE - TMIN + 1) * delta) / (delta + SKEW);
	}
	
	// Digits 0..25 map to 'a'..'z', 26..35 to '0'..'9'
	private static int digitChar(int nibble)
	{
		return nibble + 22 + (nibble < TMAX ? 75 : 0);
	}
}
