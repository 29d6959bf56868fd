/*
 * Covers the statistics screens over two Squats sets that the setup logs through the main screen,
 * 4 and 5 reps against a target of 5, which average (80 + 100) / 2 = 90. It checks the date-range
 * form and the week-wise and month-wise graphs it opens, the graph view's scaling and touch
 * reports, the daily summary, and the editor for today's reps.
 */
package com.gym.repcounter.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.gym.repcounter.R;
import com.gym.repcounter.RepCounter;
import com.gym.repcounter.Screens;
import com.gym.repcounter.model.Exercise;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

	@Before
	public void logTwoSets() {
		RepCounter main = Robolectric.buildActivity(RepCounter.class).setup().get();
		Exercise.addNewExercise("Squats");
		Screens.logSet(main, "Squats", 5, 4);
		Screens.logSet(main, "Squats", 5, 5);
	}

	/**
	 * Opens the date dialog behind the given button, sets it daysFromToday days from now, confirms
	 * it and drains the looper.
	 */
	private static void pickDate(Statistics stats, int button, int daysFromToday) {
		stats.findViewById(button).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, daysFromToday);
		// Calendar.MONTH is zero-based like the dialog's month, so it passes straight through.
		dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
	}

	@Test
	public void statisticsRefuseMissingDatesThenPlotTheBullsEye() throws Exception {
		Statistics stats = Robolectric.buildActivity(Statistics.class).setup().get();
		stats.findViewById(R.id.plot).performClick();
		assertEquals("Please choose your From and To dates.", ShadowToast.getTextOfLatestToast());
		pickDate(stats, R.id.from, -1);
		stats.findViewById(R.id.plot).performClick();
		// With only the From date set, plotting starts nothing.
		assertTrue(shadowOf(stats).getNextStartedActivity() == null);
		pickDate(stats, R.id.to, 1);
		stats.findViewById(R.id.plot).performClick();
		StatisticsActivity graph = Screens.next(stats);
		assertEquals("Squats : Week wise analysis", graph.getTitle().toString());
		// A single week label, today's date, carries the average 90.
		assertEquals(List.of(new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())), graph.horlabels);
		assertEquals(List.of(90.0f), graph.values);

		// month-wise over a year: this month and the same month a year ago stay apart
		Screens.execute("insert into RepLog1(name, start, end, reps, targetreps) values('Squats', "
				+ "datetime('now', 'localtime', '-1 year'), datetime('now', 'localtime', '-1 year', '+1 minute'), 2, 5)");
		// The older set, 2 of 5 or 40, lies inside a range starting 400 days back.
		pickDate(stats, R.id.from, -400);
		stats.findViewById(R.id.option3).performClick();
		stats.findViewById(R.id.plot).performClick();
		StatisticsActivity months = Screens.next(stats);
		assertEquals("Squats : Month wise analysis", months.getTitle().toString());
		// Month-wise values come in time order, with the year-old month at 40 before this month at
		// 90.
		assertEquals(List.of(40.0f, 90.0f), months.values);
	}

	@Test
	public void theGraphScalesToItsLabelsAndReportsTouchedPoints() {
		Context app = RuntimeEnvironment.getApplication();
		StaticGraphView graph = new StaticGraphView(app, List.of("a", "b", "c"), List.of("Reps"), StaticGraphView.LINE);
		graph.addValues(List.of(10f, 20f, 32f));
		graph.layout(0, 0, 480, 400);
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888));
		graph.draw(canvas);
		// Drawing twice must still leave three points, so a redraw replaces the recorded points
		// rather than adding to them.
		graph.draw(canvas);
		Map<String, StaticGraphView.Coord> points = new HashMap<String, StaticGraphView.Coord>();
		// The map is inverted so points can be looked up by their label text, such as Reps:c,32.0.
		for (StaticGraphView.Coord c : graph.dataPoints.keySet()) {
			points.put(graph.dataPoints.get(c), c);
		}
		assertEquals(3, graph.dataPoints.size());
		// the top grid label is 40 at y 20 and 0 is at y 380, so 32 sits at 380 - 360 * 32 / 40
		assertEquals(92.0f, points.get("Reps:c,32.0").y, 0.01);

		// the view lies 100 px below the screen's top; a touch on a point reports it once
		ShadowToast.reset();
		MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, points.get("Reps:b,20.0").x, points.get("Reps:b,20.0").y + 100, 0);
		// Offsetting by -100 brings the event's y back onto point b, matching the view lying 100
		// px down.
		touch.offsetLocation(0, -100);
		graph.onTouch(graph, touch);
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Reps:b,20.0", ShadowToast.getTextOfLatestToast());

		// A graph with no series titles must still record one point per value.
		StaticGraphView untitled = new StaticGraphView(app, List.of("a", "b"), null, StaticGraphView.LINE);
		untitled.addValues(List.of(1f, 2f));
		untitled.layout(0, 0, 480, 400);
		untitled.draw(canvas);
		assertEquals(2, untitled.dataPoints.size());
	}

	@Test
	public void summaryGivesTodaysBullsEyePerExercise() {
		Summary summary = Robolectric.buildActivity(Summary.class).setup().get();
		// The first group is named Today with a leading space.
		assertEquals(" Today", ((Map<?, ?>) summary.getExpandableListAdapter().getGroup(0)).get("groupname"));
		Map<?, ?> squats = (Map<?, ?>) summary.getExpandableListAdapter().getChild(0, 0);
		assertEquals("Squats:90.0%", squats.get("shadeName"));
		// rawval holds the unrounded Double percentage for the same exercise.
		assertEquals(90.0, squats.get("rawval"));
	}

	@Test
	public void editingTodaysStatsRefusesBadInputAndReplacesTheRows() {
		EditTodayStats edit = Robolectric.buildActivity(EditTodayStats.class).setup().get();
		// One reps field is shown for each set logged today, two here.
		assertEquals(2, edit.reps.size());
		edit.reps.get(0).setText("seven");
		edit.done.performClick();
		// Records are numbered from 0 in the toast, and nothing is written while any field fails,
		// so the stored reps stay 4 and 5.
		assertEquals("Invalid input for record 0", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		assertEquals(List.of("4", "5"), Screens.rows("select reps from RepLog1 order by reps"));

		edit.reps.get(0).setText("7");
		edit.done.performClick();
		assertTrue(edit.isFinishing());
		// A valid edit finishes the screen with result code 599.
		assertEquals(599, shadowOf(edit).getResultCode());
		List<String> reps = Screens.rows("select reps from RepLog1 order by reps");
		// Still two rows, one of them now 7, so saving replaces today's rows instead of adding new
		// ones.
		assertEquals(2, reps.size());
		assertTrue(reps.toString(), reps.contains("7"));
	}
}
