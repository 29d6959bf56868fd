/*
 * Tests the workout flow of the main activity on a routine Legs that is seeded before each test.
 * It covers walking the sets, counting reps from simulated accelerometer events or from handler
 * messages, logging finished sets to RepLog1, timed sets, alerts that follow the settings,
 * streaming samples to a local socket, and the pep-talk statistics built from logged sets.
 */
package com.gym.repcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.gym.repcounter.model.Routine;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {

	RepCounter main;

	@Before
	public void pickRoutine() {
		main = Robolectric.buildActivity(RepCounter.class).setup().get();
		Routine.insertSet("Legs", 0, "Squats", 1, 1, 20, 5, 0, 0);
		Routine.insertSet("Legs", 0, "Squats", 1, 2, 25, 8, 0, 0);
		// Plank carries 1 and 2 in its last two arguments, which the timed test sees logged as
		// type 1 with a 2 second target.
		Routine.insertSet("Legs", 0, "Plank", 2, 1, 0, 0, 1, 2);
		// Request code 99 with the name under Result is how the main screen receives the routine
		// that the pick screen chose.
		main.onActivityResult(99, Activity.RESULT_OK, new Intent().putExtra("Result", "Legs"));
	}

	private String text(int id) {
		return Screens.text(main, id);
	}

	private void click(int id) {
		main.findViewById(id).performClick();
	}

	/** Feeds an accelerometer stream to the main screen: a sine on the x axis, one rep per 200 samples. */
	private void feed(int samples) {
		// ShadowSensor supplies an accelerometer Sensor for the built events.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		for (int i = 0; i < samples; i++) {
			// Timestamps 10 ms apart make each 200-sample period 2 seconds, so feed(1000) gives
			// five swings of amplitude 5 on x while z holds 9.8.
			float x = (float) (5 * Math.sin(2 * Math.PI * i / 200));
			main.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setTimestamp(i * 10000000L).setValues(new float[] { x, 0, 9.8f }).build());
		}
	}

	/** reps, targetreps, weight, type, target seconds, set number, uploaded and routine of the exercise's sets */
	private List<String> logRow(String exercise) {
		// Columns are joined by spaces in this order, so a row reads like 6 5 20 0 0 1 0 Legs.
		return Screens.rows("select reps, targetreps, weight, type, spare1, spare2, uploaded, routine from RepLog1 where name='"
				+ exercise + "'");
	}

	@Test
	public void nextAndPreviousWalkTheRoutinesSets() {
		assertEquals("Squats: set 1 of 2", text(R.id.displayTV));
		assertEquals("5 reps", text(R.id.targetRTxt));
		click(R.id.next);
		assertEquals("Squats: set 2 of 2", text(R.id.displayTV));
		assertEquals("25", text(R.id.weightUTxt));
		click(R.id.next);
		assertEquals("Plank: set 1 of 1", text(R.id.displayTV));
		assertEquals("2 s", text(R.id.targetRTxt));
		// Next on the last set leaves the display unchanged.
		click(R.id.next);
		assertEquals("Plank: set 1 of 1", text(R.id.displayTV));
		click(R.id.prev);
		assertEquals("Squats: set 2 of 2", text(R.id.displayTV));
	}

	@Test
	public void repsAreCountedFromTheAccelerometerAndTheSetIsLogged() throws Exception {
		click(R.id.btnBegin);
		feed(1000);
		// Counting can complete off the main thread, so the display is polled with real sleeps and
		// idles for up to 20 seconds.
		for (int waited = 0; !text(R.id.countdisplay).equals("5") && waited < 20000; waited += 50) {
			Thread.sleep(50);
			Screens.idle();
		}
		assertEquals("5", text(R.id.countdisplay));
		assertEquals("5", shadowOf(main.tts).getLastSpokenText());
		click(R.id.increpcount);
		click(R.id.increpcount);
		click(R.id.decrepcount);
		// Starting from 5, two increments and one decrement give 6.
		assertEquals("6", text(R.id.countdisplay));
		click(R.id.pauseActivity);
		assertEquals("Resume", text(R.id.pauseActivity));
		click(R.id.pauseActivity);
		click(R.id.quit);
		// The logged set records the adjusted 6 reps against target 5 with weight 20, set number 1
		// and uploaded 0, and the display then moves on to set 2.
		assertEquals(List.of("6 5 20 0 0 1 0 Legs"), logRow("Squats"));
		assertEquals("Squats: set 2 of 2", text(R.id.displayTV));
	}

	@Test
	public void aTimedSetEndsAtItsTargetSeconds() {
		click(R.id.next);
		click(R.id.next);
		click(R.id.btnBegin);
		// Message what 1 carries elapsed milliseconds in arg1. At 1000 the display shows 1 s and
		// nothing is logged; at 2000 the 2-second target is reached and the set logs itself
		// without quit.
		main.handler.handleMessage(Screens.message(1, 1000));
		assertEquals("1 s", text(R.id.timelapsdisplay));
		assertTrue(logRow("Plank").isEmpty());
		main.handler.handleMessage(Screens.message(1, 2000));
		assertEquals(List.of("0 0 0 1 2 1 0 Legs"), logRow("Plank"));
	}

	@Test
	public void aSetEndedWhilePausedStopsItsClock() throws Exception {
		click(R.id.btnBegin);
		click(R.id.pauseActivity);
		click(R.id.quit);
		Thread.sleep(1500);
		try {
			// A java.util.Timer that has been cancelled throws IllegalStateException on schedule,
			// so a successful schedule proves the clock was left running.
			main.timeThread.mTimer.schedule(new java.util.TimerTask() {
				public void run() {
				}
			}, 60000);
			throw new AssertionError("the set's timer still runs");
		} catch (IllegalStateException cancelled) {
			// the timer was cancelled
		}
	}

	@Test
	public void alertsFollowTheSettings() {
		PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("vibratePref", true)
				.putBoolean("voiceAlertPref", false).commit();
		click(R.id.btnBegin);
		// Message what 0 with arg1 1 reports a rep. With vibration on it must vibrate for 200 ms,
		// and with voice off the speech engine must say nothing.
		main.handler.handleMessage(Screens.message(0, 1));
		Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(200, shadowOf(vibrator).getMilliseconds());
		assertNull(shadowOf(main.tts).getLastSpokenText());
	}

	@Test
	public void theSetsSamplesGoToTheMonitor() throws Exception {
		// The monitor binds loopback port 6000 with a backlog of 1 before the set begins, so the
		// app's connection finds it waiting.
		ServerSocket monitor = new ServerSocket(6000, 1, InetAddress.getByName("127.0.0.1"));
		Future<List<String>> received = Executors.newSingleThreadExecutor().submit(new Callable<List<String>>() {
			public List<String> call() throws Exception {
				Socket s = monitor.accept();
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
				List<String> lines = new ArrayList<String>();
				// Lines are collected until the app closes the stream, which is why quit must come
				// before the future is read.
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					lines.add(line);
				}
				return lines;
			}
		});
		try {
			click(R.id.btnBegin);
			feed(120);
			Thread.sleep(500);
			click(R.id.quit);
			List<String> lines = received.get(10, TimeUnit.SECONDS);
			assertEquals("Squats", lines.get(0));
			// 122 lines are the exercise name, one line for each of the 120 fed samples, and END.
			assertEquals(122, lines.size());
			// The pattern takes either a dot or a comma as the decimal mark, so it holds under any
			// locale; sample 0 has x 0, y 0 and z 9.8.
			assertTrue(lines.get(1), lines.get(1).matches("0,0[.,]0+,0[.,]0+,9[.,]80+,false"));
			assertEquals("END", lines.get(121));
		} finally {
			// Closing in finally frees port 6000 even when an assertion fails.
			monitor.close();
		}
	}

	@Test
	public void loggedSetsFeedThePepTalk() {
		for (int i = 0; i < 8; i++) {
			// Each set does 4 of 5 target reps, a bull's-eye of 80.
			Screens.logSet(main, "Bench press", 5, 4);
		}
		PepTalk talk = new PepTalk(5, 5, "Bench press", main);
		// loadRecentStats returns how many sets it used.
		assertEquals(8, talk.loadRecentStats());
		assertEquals(80.0, talk.recentAvgBullsEye, 0.001);
		talk.loadOverallStats();
		assertEquals(80.0, talk.avgBullsEye, 0.001);

		// the recent sets are the ten latest: eight today at 80 % and two of four older ones at 20 %
		for (int i = 0; i < 4; i++) {
			Screens.execute("insert into RepLog1(name, start, end, reps, targetreps) values('Rows', '2020-01-0" + (i + 1) + " 10:00:00', '2020-01-0" + (i + 1) + " 10:01:00', 1, 5)");
		}
		for (int i = 0; i < 8; i++) {
			Screens.logSet(main, "Rows", 5, 4);
		}
		PepTalk rows = new PepTalk(5, 5, "Rows", main);
		// Recent stats are capped at ten sets, so the average is (8 * 80 + 2 * 20) / 10 = 68.
		assertEquals(10, rows.loadRecentStats());
		assertEquals(68.0, rows.recentAvgBullsEye, 0.001);
	}
}
