/*
 * Tests the exercises tab, the exercise detail screen and calibration on a fresh main screen.
 * Before each test two exercises are added through the add dialog, and listed reads the titles
 * back from the workout list's adapter. detail clicks a listed exercise and returns the screen
 * that opens, and pose feeds CalibrateActivity one accelerometer reading on the x axis at a given
 * time in milliseconds.
 */
package com.gym.repcounter;

import static com.gym.repcounter.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;


import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExercisesTest {

	RepCounter main;
	ListView workouts;

	@Before
	public void mainScreen() {
		main = Robolectric.buildActivity(RepCounter.class).setup().get();
		workouts = (ListView) main.findViewById(R.id.workoutlist);
		addExercise("squats");
		addExercise("hula hoop");
	}

	private void addExercise(String typed) {
		// Each add goes through the dialog's text field and positive button, then the looper runs
		// so the list is refreshed.
		main.findViewById(R.id.addworkout).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((AutoCompleteTextView) shadowOf(dialog).getView()).setText(typed);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
	}

	private List<String> listed() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < workouts.getAdapter().getCount(); i++) {
			names.add(((com.gym.repcounter.viewroutine.EntryItem) workouts.getAdapter().getItem(i)).getTitle());
		}
		return names;
	}

	/** Clicks an exercise of the exercises tab and opens its detail screen. */
	private ViewExerciseDetailActivity detail(String exercise) throws Exception {
		int position = listed().indexOf(exercise);
		// performItemClick needs a row view, so one is built from the adapter for the clicked
		// position.
		workouts.performItemClick(workouts.getAdapter().getView(position, null, workouts), position, position);
		return Screens.next(main);
	}

	@Test
	public void addingNormalisesCapitalsAndRefusesDuplicates() {
		// Spaces are trimmed and only the first letter stays capital, and the list comes out in
		// name order.
		addExercise("  bench PRESS ");
		assertEquals(List.of("Bench press", "Hula hoop", "Squats"), listed());
		// The duplicate is found regardless of case.
		addExercise("SQUATS");
		assertEquals("Exercise already present", ShadowToast.getTextOfLatestToast());
		assertEquals(3, listed().size());
	}

	@Test
	public void detailShowsStepsAndReturnsTheChosenTarget() throws Exception {
		ViewExerciseDetailActivity squats = detail("Squats");
		assertEquals("Rep counting supported", text(squats, R.id.supported));
		ListView steps = (ListView) squats.findViewById(R.id.exerciseStepList);
		assertEquals(3, steps.getAdapter().getCount());
		// Steps are numbered from 1.
		assertEquals("1.  Stand with the bar on your shoulders", steps.getAdapter().getItem(0));
		assertNotNull(((ImageView) squats.findViewById(R.id.exdetail_imageView1)).getDrawable());
		assertEquals("Rep counting not supported", text(detail("Hula hoop"), R.id.supported));
		// a name that begins another's, as Calf Raise begins Calf Raise (Machine), gets its own steps only
		ViewExerciseDetailActivity calf = Robolectric.buildActivity(ViewExerciseDetailActivity.class,
				new Intent(main, ViewExerciseDetailActivity.class).putExtra("exname", "Calf Raise")).setup().get();
		assertEquals(3, ((ListView) calf.findViewById(R.id.exerciseStepList)).getAdapter().getCount());

		((SeekBar) squats.findViewById(R.id.repcountsb)).setProgress(12);
		squats.findViewById(R.id.startworkout).performClick();
		Intent result = shadowOf(squats).getResultIntent();
		assertEquals(12, result.getIntExtra("maxrep", 0));
		assertEquals(0, result.getIntExtra("type", -1));
		// Passing the result to the main screen as request 1000 loads a one-set routine for the
		// exercise.
		main.onActivityResult(1000, shadowOf(squats).getResultCode(), result);
		assertEquals("Squats: set 1 of 1", text(main, R.id.displayTV));
		assertEquals("12 reps", text(main, R.id.targetRTxt));
	}

	private void pose(CalibrateActivity calibrate, long millis, float x) {
		// Timestamps are passed in nanoseconds like the framework's; only x varies, so x is the
		// axis that moves.
		calibrate.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
				.setTimestamp(millis * 1000000).setValues(new float[] { x, 0, 0 }).build());
	}

	@Test
	public void calibrationStoresTheMovingAxisOrFails() throws Exception {
		ViewExerciseDetailActivity squats = detail("Squats");
		squats.findViewById(R.id.calibrate).performClick();
		CalibrateActivity calibrate = Screens.next(squats);
		Screens.idle();
		pose(calibrate, 100, 9.8f);
		calibrate.findViewById(R.id.startPos).performClick();
		pose(calibrate, 200, 0.5f);
		calibrate.findViewById(R.id.stopPos).performClick();
		calibrate.findViewById(R.id.calibrate).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(calibrate).getResultCode());
		SQLiteDatabase db = RepCounter.getDBInstance("GymRepDB");
		Cursor c = db.rawQuery("select calibrated, indextocompare, startPos, stopPos from Exercise where name='Squats'", null);
		c.moveToFirst();
		// Index 0 is the x axis, and the stored positions lie one unit inside the poses: 9.8 - 1 =
		// 8.8 and 0.5 + 1 = 1.5.
		assertEquals("true 0 8.8 1.5", c.getString(0) + " " + c.getInt(1) + " " + c.getFloat(2) + " " + c.getFloat(3));
		c.close();
		db.close();
		// Returning RESULT_OK to the detail screen relabels its calibrate button.
		squats.onActivityResult(0, Activity.RESULT_OK, null);
		assertEquals("Calibrated", text(squats, R.id.calibrate));

		// A second calibration with no sensor readings at all fails, shows a toast and returns
		// RESULT_CANCELED.
		CalibrateActivity again = Robolectric.buildActivity(CalibrateActivity.class, calibrate.getIntent()).setup().get();
		again.findViewById(R.id.startPos).performClick();
		again.findViewById(R.id.stopPos).performClick();
		again.findViewById(R.id.calibrate).performClick();
		assertEquals("Calibration unsuccessful for this exercise", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
	}
}
