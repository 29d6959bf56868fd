package com.gym.repcounter.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.gym.repcounter.R;
import com.gym.repcounter.RepCounter;
import com.gym.repcounter.Screens;
import com.gym.repcounter.model.Exercise;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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

	private static void pickDate(Statistics stats, int button, int daysFromToday) {
		stats.findViewById(button).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, daysFromToday);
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
		assertTrue(shadowOf(stats).getNextStartedActivity() == null);
		pickDate(stats, R.id.to, 1);
		stats.findViewById(R.id.plot).performClick();
		StatisticsActivity graph = Screens.next(stats);
		assertEquals("Squats : Day wise analysis", graph.getTitle().toString());
		assertEquals(List.of(new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())), graph.horlabels);
		assertEquals(List.of(90.0f), graph.values);
	}

	@Test
	public void summaryGivesTodaysBullsEyePerExercise() {
		Summary summary = Robolectric.buildActivity(Summary.class).setup().get();
		assertEquals(" Today", ((Map<?, ?>) summary.getExpandableListAdapter().getGroup(0)).get("groupname"));
		Map<?, ?> squats = (Map<?, ?>) summary.getExpandableListAdapter().getChild(0, 0);
		assertEquals("Squats:90.0%", squats.get("shadeName"));
		assertEquals(90.0, squats.get("rawval"));
	}

	@Test
	public void editingTodaysStatsRefusesBadInputAndReplacesTheRows() {
		EditTodayStats edit = Robolectric.buildActivity(EditTodayStats.class).setup().get();
		assertEquals(2, edit.reps.size());
		edit.reps.get(0).setText("seven");
		edit.done.performClick();
		assertEquals("Invalid input for record 0", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		assertEquals(List.of("4", "5"), Screens.rows("select reps from RepLog1 order by reps"));

		edit.reps.get(0).setText("7");
		edit.done.performClick();
		assertTrue(edit.isFinishing());
		assertEquals(599, shadowOf(edit).getResultCode());
		List<String> reps = Screens.rows("select reps from RepLog1 order by reps");
		assertEquals(2, reps.size());
		assertTrue(reps.toString(), reps.contains("7"));
	}
}
