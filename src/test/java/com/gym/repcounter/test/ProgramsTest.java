/*
 * Tests for three helpers: a command-line smoother that reads a sample CSV, a handler that passes
 * graph data to a WebView as a JavaScript call, and a watchdog thread that broadcasts ticks. Each
 * test feeds in a small known input and checks the printed text, the loaded URL or the number of
 * broadcasts.
 */
package com.gym.repcounter.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.gym.repcounter.WatchDogThread;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The helper programs: Smoothen, MyHandlerClass and WatchDogThread. */
@RunWith(RobolectricTestRunner.class)
public class ProgramsTest {

	@Test
	public void smoothenPrintsTheSmoothedColumn() throws Exception {
		File csv = File.createTempFile("samples", ".csv");
		FileWriter w = new FileWriter(csv);
		// The first line is a header, not a sample row; the third fields 10, 20 and 30 average to
		// 20.
		w.write("STARTED\n1,1.0,10.0,0\n2,2.0,20.0,0\n3,3.0,30.0,0\n");
		w.close();
		// System.out is captured only for the main call and restored in finally, so later output
		// isn't swallowed even if main throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			Smoothen.main(new String[] { csv.getPath(), "1" });
		} finally {
			System.setOut(out);
		}
		// each value averages the samples as read around it, here all three
		String[] lines = printed.toString().trim().split("\\s+");
		assertEquals(Arrays.asList("20.0", "20.0", "20.0"), Arrays.asList(lines));
	}

	@Test
	public void handlerHandsTheGraphToThePage() {
		WebView page = new WebView(RuntimeEnvironment.getApplication());
		// Each Float is paired with its list index as the x value, which gives [0,5.5] and
		// [1,7.5].
		new MyHandlerClass(page, new ArrayList<Float>(Arrays.asList(5.5f, 7.5f)), "0").initLoad();
		String url = shadowOf(page).getLastLoadedUrl();
		assertTrue(url, url.startsWith("javascript:GotGraph([{"));
		assertTrue(url, url.contains("\"data\":[[0,5.5],[1,7.5]]"));
		assertTrue(url, url.contains("\"label\":\"Rep Count\""));
	}

	/**
	 * Counts only broadcasts with the "timeTick" action, so other intents sent by the application
	 * are ignored.
	 */
	private int ticks(Application app) {
		int n = 0;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if ("timeTick".equals(i.getAction())) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void watchDogTicksEverySecondUntilStopped() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		WatchDogThread watchDog = new WatchDogThread(app);
		watchDog.start();
		Thread.sleep(2500);
		watchDog.stopTimer();
		int ticks = ticks(app);
		// After 2.5 s of one tick per second, two ticks are expected; the range up to 4 allows for
		// thread start and scheduling delays.
		assertTrue("ticks: " + ticks, ticks >= 2 && ticks <= 4);
		// Waiting longer than one tick period after stopTimer shows that no broadcast arrives once
		// the thread is stopped.
		Thread.sleep(1500);
		assertEquals(ticks, ticks(app));
	}
}
