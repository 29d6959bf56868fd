/*
 * Shows one exercise, named by the "exname" intent extra, with its description steps, two asset
 * images and a support label, and lets the user choose either a rep target or a time target. Two
 * seek bars and two checkboxes make this choice: moving a bar selects its mode, and each checkbox
 * listener forces the other box into the opposite state. Pressing start returns the choice to the
 * caller as result extras and stores it in a static map, so the next visit to the same exercise
 * restores it. A calibrate button launches CalibrateActivity, and its label follows the calibrated
 * column of the Exercise table, read on create and after a calibration result.
 */
package com.gym.repcounter;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.gym.repcounter.model.Exercise;
import com.gym.repcounter.model.Set;

import java.io.InputStream;
import java.util.HashMap;

public class ViewExerciseDetailActivity extends Activity implements
		OnClickListener, OnSeekBarChangeListener {
	int mTargetReps;
	int mTargetWeight;
	int mTargetTime;
	/**
	 * Static, so saved choices outlive this activity instance and are shared by all instances in
	 * the process; keyed by exercise name, written when start is pressed and read in onCreate.
	 */
	static HashMap<String, Set> chosenSets = new HashMap<String, Set>();
	/**
	 * Replaced in onCreate by the "exSlot" extra (0 when absent) and forwarded to
	 * CalibrateActivity.
	 */
	int exSlot = -1;
	Button startWorkout;
	TextView workoutName;
	SeekBar repsb;
	SeekBar timesb;
	CheckBox repchk;
	CheckBox timechk;
	Button calibrate;
	Button supported;
	TextView reptxt;
	TextView timetxt;
	ImageView img1;
	ImageView img2;
	ListView exerciseSteps;
	String exName = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.viewexdetail);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);

		startWorkout = (Button) this.findViewById(R.id.startworkout);
		startWorkout.setOnClickListener(this);
		workoutName = (TextView) this.findViewById(R.id.workoutname);
		workoutName.setText(this.getIntent().getStringExtra("exname"));
		repchk = (CheckBox) findViewById(R.id.repbasedchk);
		timechk = (CheckBox) findViewById(R.id.timebasedchk);
		reptxt = (TextView) this.findViewById(R.id.repstxt);
		timetxt = (TextView) this.findViewById(R.id.timetxt);

		repsb = (SeekBar) findViewById(R.id.repcountsb);
		timesb = (SeekBar) findViewById(R.id.timecountsb);
		exName = this.getIntent().getStringExtra("exname");
		calibrate = (Button) this.findViewById(R.id.calibrate);
		supported = (Button) this.findViewById(R.id.supported);
		img1 = (ImageView) this.findViewById(R.id.exdetail_imageView1);
		img2 = (ImageView) this.findViewById(R.id.exdetail_imageView2);
		// Exercises outside the supported list get the not-supported text, no icons and grey text;
		// supported ones keep the look the layout gives them.
		if (!Exercise.supportedWorkouts.contains(exName)) {
			supported.setText(R.string.notsupported);
			supported.setCompoundDrawables(null, null, null, null);
			supported.setTextColor(Color.GRAY);
		}

		exerciseSteps = (ListView) this.findViewById(R.id.exerciseStepList);
		ArrayAdapter<String> arr = new ArrayAdapter<String>(this,
				R.layout.exercise_step_item);
		// Each description line becomes one row of the step list.
		for (String str : Exercise.getDescription(this.getResources(), 
						this.getIntent().getStringExtra("exname"))) {
			arr.add(str);
		}
		exerciseSteps.setAdapter(arr);

		Drawable d;
		// Any failure here, such as a missing asset or fewer than two image names, is swallowed;
		// if only the second image fails, the first one is already shown.
		try {
			String[] imgs = Exercise.getImages(this.getResources(),
					this.getIntent().getStringExtra("exname"));
			InputStream in = this.getAssets().open(imgs[0]);
			d = Drawable.createFromStream(in, null);
			in.close();
			img1.setImageDrawable(d);
			in = this.getAssets().open(imgs[1]);
			d = Drawable.createFromStream(in, null);
			in.close();
			img2.setImageDrawable(d);
		} catch (Exception e) {
		}
		calibrate.setOnClickListener(this);
		// The seek bar listeners are attached before progress is set below, so those setProgress
		// calls run onProgressChanged and fill the text labels.
		setTextCalibrate();
		repsb.setOnSeekBarChangeListener(this);
		timesb.setOnSeekBarChangeListener(this);
		// A previously saved Set restores both bars, and the explicit checkbox lines then override
		// whatever mode the progress callbacks selected.
		if (chosenSets.containsKey(workoutName.getText())) {
			Set s = chosenSets.get(workoutName.getText());
			timesb.setProgress(s.getSeconds());
			repsb.setProgress(s.getTargetReps());
			if (s.isRepbased()) {
				repchk.setChecked(true);
				timechk.setChecked(false);
			} else {
				timechk.setChecked(true);
				repchk.setChecked(false);
			}
		} else {
			// With no saved choice, time is set before reps, so when both values change the rep
			// callback runs last and rep-based mode ends up checked; the labels then read "10
			// seconds" and "15 reps".
			timesb.setProgress(10);
			repsb.setProgress(15);
		}
		exSlot = this.getIntent().getIntExtra("exSlot", 0);
		Log.d("quicktest", "slot1: " + exSlot);
		// Checking or unchecking one box sets the other to the opposite state; the nested callback
		// then sets this box to the state it already has, which fires no further callback, so the
		// pair settles after one round.
		repchk.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					timechk.setChecked(false);
				} else {
					timechk.setChecked(true);
				}
			}
		});

		timechk.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					repchk.setChecked(false);
				} else {
					repchk.setChecked(true);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// "type" is 1 for time-based and 0 for rep-based, while "maxrep" and "maxtime" carry both
		// bar values whatever the mode. Example: reps 12, time 30 and the time box checked give
		// maxrep 12, maxtime 30 and type 1.
		if (v == startWorkout) {
			Log.d("quicktest", "save workout");
			Intent result = new Intent();
			result.putExtra("exercise", exName);
			result.putExtra("maxrep", repsb.getProgress());
			result.putExtra("maxtime", timesb.getProgress());
			result.putExtra("type", timechk.isChecked() ? 1 : 0);
			setResult(RESULT_OK, result);
			chosenSets.put(exName,
					new Set(repsb.getProgress(), 0, timechk.isChecked() ? 1 : 0,
							timesb.getProgress()));
			finish();
		} else if (v == calibrate) {
			// Request code 0 is the one onActivityResult matches to refresh the calibrate label.
			Intent calib = new Intent(this, CalibrateActivity.class);
			calib.putExtra("exName", exName);
			calib.putExtra("exSlot", exSlot);
			this.startActivityForResult(calib, 0);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Moving the reps bar switches to rep-based mode and moving the time bar to time-based
		// mode, including during programmatic setProgress calls.
		if (seekBar == repsb) {
			mTargetReps = progress;
			repchk.setChecked(true);
			timechk.setChecked(false);
			reptxt.setText(mTargetReps + " reps");
		} else if (seekBar == timesb) {
			mTargetTime = progress;
			repchk.setChecked(false);
			timechk.setChecked(true);
			timetxt.setText(mTargetTime + " seconds");
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView == repchk) {
			timechk.setChecked(false);
			repchk.setChecked(true);
		} else if (buttonView == timechk) {
			repchk.setChecked(false);
			timechk.setChecked(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("calibrate", requestCode + ": " + resultCode);
		// Any other request or result code leaves the label as it was.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				if (isCalibrated())
					calibrate.setText("Calibrated");
				else
					calibrate.setText("Calibrate");
			} else if (resultCode == RESULT_CANCELED) {
				calibrate.setText("Calibrate");
			}
		}
	}

	/**
	 * Reads the calibrated column for exName from the first matching row. Boolean.parseBoolean
	 * gives true only for "true" in any letter case, so null or other text means false. With no
	 * row, getString throws, the exception is caught and false is returned; the cursor and
	 * database are closed in every case.
	 */
	private boolean isCalibrated() {
		SQLiteDatabase myDB = null;
		Cursor c = null;
		boolean res = false;
		try {
			myDB = RepCounter.getDBInstance("GymRepDB");
			c = myDB.rawQuery("select calibrated from Exercise where name=?",
					new String[] { exName });
			if (c != null) {
				if (c.isBeforeFirst()) {
					c.moveToFirst();
				}
			}
			res = Boolean.parseBoolean(c.getString(0));
		} catch (Exception ex) {
			// nothing found, so new workout
		} finally {
			if (c != null)
				c.close();
			if (myDB != null)
				myDB.close();
		}

		return res;
	}

	/**
	 * Called from onCreate to set the initial label before any calibration runs.
	 */
	private void setTextCalibrate() {
		if (isCalibrated())
			calibrate.setText("Calibrated");
		else
			calibrate.setText("Calibrate");
	}
}
