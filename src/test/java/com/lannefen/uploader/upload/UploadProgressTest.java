/*
 * Checks how PackageCounter weighs segment progress into one percentage and summed statistics for
 * a PartProgressListener, how PackageRequest.storeCookies merges a Set-Cookie header into the
 * context's cookie string, and how the swap streams write data to a temporary file and read it
 * back.
 */
package com.lannefen.uploader.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.lannefen.uploader.upload.body.SwapInputStream;
import com.lannefen.uploader.upload.body.SwapOutputStream;
import com.lannefen.uploader.view.UploaderContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;

/**
 * Progress of an upload: the weighted counter that packages and files report into; and what a request carries between
 * packages: the session cookie the server sets, the swapped-out converter output.
 */
public class UploadProgressTest {

	/**
	 * Keeps each call that gets passed on, as a percentage, so tests can count the calls and
	 * inspect the summed info.
	 */
	private static final class Recorder implements PartProgressListener {
		final List<Float> percents = new ArrayList<Float>();
		final List<ProgressInfo> stats = new ArrayList<ProgressInfo>();

		public void update(int index, float position, float length, ProgressInfo info) {
			percents.add(position * 100f / length);
			stats.add(info);
		}
	}

	@Test
	public void weightsSegmentsAndSumsTheirCounters() {
		// Weights 100 and 300 make 400 in all: half of segment 0 is 50/400 = 12.5%, and a tenth of
		// segment 1 adds 30, giving 80/400 = 20%.
		PackageCounter counter = new PackageCounter(7, 2);
		Recorder out = new Recorder();
		counter.listener = out;
		counter.setWeight(0, 100);
		counter.setWeight(1, 300);
		counter.setTimestamp(5000L);

		counter.update(0, 50, 100, new ProgressInfo(1, 2, 100L, 200L));
		counter.update(1, 10, 100, new ProgressInfo(3, 4, 300L, 400L, true));

		assertEquals(2, out.percents.size());
		assertEquals(12.5f, out.percents.get(0), 0.001f);
		assertEquals(20f, out.percents.get(1), 0.001f);
		// Counts and completed sizes are summed (1+3, 2+4, 100+300), but the total size is the
		// 5000 from setTimestamp rather than 200+400; one cancelled segment marks the sum
		// cancelled.
		ProgressInfo sum = out.stats.get(1);
		assertEquals(4, sum.completedCount);
		assertEquals(6, sum.totalCount);
		assertEquals(400L, sum.completedSize);
		assertEquals(5000L, sum.totalSize);
		assertTrue(sum.cancelled);
	}

	@Test
	public void staysQuietUntilAChangeIsVisible() {
		PackageCounter counter = new PackageCounter(0, 1);
		Recorder out = new Recorder();
		counter.listener = out;

		// Going from 10% to 10.01% is not passed on, while 10.02% with a tenth of the total done
		// is.
		counter.update(0, 10, 100, new ProgressInfo(0, 1, 1000L, 10000000L));
		counter.update(0, 10.01f, 100, new ProgressInfo(0, 1, 2000L, 10000000L));
		assertEquals(1, out.percents.size());

		counter.update(0, 10.02f, 100, new ProgressInfo(0, 1, 1000000L, 10000000L));
		assertEquals(2, out.percents.size());
	}

	@Test
	public void refusesANegativeWeight() {
		// The exact message text is asserted, so rewording it in PackageCounter breaks this test.
		assertEquals("Invalid argument. Weight cannot be negative.",
				assertThrows(RuntimeException.class, () -> new PackageCounter(0, 1).setWeight(0, -1)).getMessage());
	}

	@Test
	public void aSetCookieValueKeepsItsEqualsSignsAndMayBeEmpty() {
		UploaderContext context = new UploaderContext();
		// Only the sid entry is replaced and a=1 stays; the trailing '=' of YWI= survives, Path is
		// dropped, and an empty value gives sid=.
		context.primaryCookies.setValue("a=1;sid=old");
		BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
		response.addHeader("Set-Cookie", "sid=YWI=; Path=/");
		PackageRequest.storeCookies(context, response);
		assertEquals("a=1;sid=YWI=", context.primaryCookies.getValue());
		response.setHeader("Set-Cookie", "sid=; Path=/");
		PackageRequest.storeCookies(context, response);
		assertEquals("a=1;sid=", context.primaryCookies.getValue());
	}

	@Test
	public void aSwapFileThatCannotBeMadeIsAFailure() throws Exception {
		UploaderContext context = new UploaderContext();
		File notAFolder = File.createTempFile("swap", ".txt");
		String tempDir = System.getProperty("java.io.tmpdir");
		// A regular file used as the temp folder makes the swap file impossible to create; the
		// property is JVM-wide, so it is restored for the tests that run later.
		System.setProperty("java.io.tmpdir", notAFolder.getPath());
		try {
			assertThrows(RuntimeException.class, () -> new SwapOutputStream(context));
		} finally {
			System.setProperty("java.io.tmpdir", tempDir);
			notAFolder.delete();
		}
	}

	@Test
	public void aSwappedOutputEndsWithMinusOne() {
		SwapOutputStream out = new SwapOutputStream(new UploaderContext());
		out.write(new byte[] {1, 2, 3});
		// After the three bytes, both forms of read return -1; deleteFile runs even when an
		// assertion fails.
		SwapInputStream in = new SwapInputStream(out);
		try {
			assertEquals(3, in.read(new byte[10]));
			assertEquals(-1, in.read(new byte[10]));
			assertEquals(-1, in.read());
		} finally {
			in.deleteFile();
		}
	}
}
