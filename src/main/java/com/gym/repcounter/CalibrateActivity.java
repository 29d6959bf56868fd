/*
 * Calibrates one exercise from two accelerometer snapshots and saves them to the local Exercise
 * table. onSensorChanged keeps accelValues current, and the start and stop buttons copy it into
 * startValues and stopValues and reveal the next step. The calibrate button runs normalize to pick
 * iToCompare, then updateDB, and finishes with RESULT_OK or RESULT_CANCELED. The spinner and the
 * previous/next buttons choose which exercise name is written. The sensor listener is registered
 * on create and on resume, and removed on pause.
 */
package com.gym.repcounter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gym.repcounter.model.Exercise;

import java.util.ArrayList;
import java.util.List;

public class CalibrateActivity extends Activity implements SensorEventListener {

	Spinner exSpinner = null;
	Button startPos,stopPos,calibrate;
	float[] accelValues;
	float[] startValues = new float[3];
	float[] stopValues = new float[3];
	TextView step2,step3;

	SensorManager mgr;
	/**
	 * Axis chosen by normalize (0, 1 or 2). It stays -1 when no axis differed by more than 7, and
	 * then the calibrate button shows a failure toast instead of writing.
	 */
	int iToCompare = -1;

	LinearLayout bottomBar;

	Context mContext;
	ExerciseAdapter exerciseAdapter;
	ImageButton calibratePrev,calibrateNext;
	String currExerciseToCalibrate = "";
	/**
	 * Spinner position of the exercise being calibrated; it starts at the exSlot extra and bounds
	 * the previous/next buttons.
	 */
	int currExerciseToCalibrateIndex = -1;

	long lastSampleTime = -1;
	final long SAMPLEFREQ = 10;
	int exSlot = -1;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView; setFeatureInt then installs the
		// custom title layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.calibrateactivity);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.titlebar);

		accelValues = new float[3];
		mContext = this;

		// exSlot defaults to 0 and seeds both the spinner position and the current index, while
		// exName supplies the name until another item is picked.
		exSlot = getIntent().getIntExtra("exSlot",0);
		currExerciseToCalibrate = getIntent().getStringExtra("exName");
		currExerciseToCalibrateIndex = exSlot;
		Log.d("quicktest","slot2: "+exSlot);
		populateCalibrateUI();
	}

	private void populateCalibrateUI() {

		exSpinner = (Spinner) this.findViewById(R.id.exSpinner);
		
		ArrayList<Exercise> exerciseList = Exercise.getExercises();
		Log.d("quicktest","ex: list count: "+exerciseList.size());
		
		exerciseAdapter = new ExerciseAdapter(this,exerciseList); 
		exSpinner.setAdapter(exerciseAdapter);

		exSpinner.setSelection(exSlot, true);

		startPos = (Button) this.findViewById(R.id.startPos);
		stopPos = (Button) this.findViewById(R.id.stopPos);
		calibrate = (Button) this.findViewById(R.id.calibrate);
		calibratePrev = (ImageButton) this.findViewById(R.id.calibratePrev);
		calibrateNext = (ImageButton) this.findViewById(R.id.calibrateNext);


		step2 = (TextView) this.findViewById(R.id.step2txt);
		step3 = (TextView) this.findViewById(R.id.step3txt);

		bottomBar = (LinearLayout) this.findViewById(R.id.bottombar);

		// Register the accelerometer sensor
		registerSensor();

		exSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {

					// Keeps the name used in updateDB's where clause and the index used by
					// previous/next in step with the spinner.
					currExerciseToCalibrate = ((Exercise)parent.getItemAtPosition(position)).getName();
					currExerciseToCalibrateIndex = position;
					Log.d("tag",""+position);
				}

				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

		startPos.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

						Log.d("sensor","start: "+accelValues[0]+","+accelValues[1]+", "+accelValues[2]);

						// Copies each component to freeze the reading, since accelValues keeps
						// changing as samples arrive.
						startValues[0] = accelValues[0];
						startValues[1] = accelValues[1];
						startValues[2] = accelValues[2];

						// Reveals step 2 only the first time; later presses just retake the start
						// sample.
						if(step2.getVisibility() != View.VISIBLE) {
							step2.setVisibility(View.VISIBLE);
							stopPos.setVisibility(View.VISIBLE);
						}

				}
			});

		stopPos.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					Log.d("sensor","stop: "+accelValues[0]+","+accelValues[1]+", "+accelValues[2]);

					stopValues[0] = accelValues[0];
					stopValues[1] = accelValues[1];
					stopValues[2] = accelValues[2];


					if(step3.getVisibility() != View.VISIBLE) {
						step3.setVisibility(View.VISIBLE);
						bottomBar.setVisibility(View.VISIBLE);
					}

				}
			});

		calibrate.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					Log.d("sensor","stop: "+accelValues[0]+","+accelValues[1]+", "+accelValues[2]);


					// normalize mutates both snapshots and sets iToCompare, so it must run before
					// the check and before updateDB.
					normalize();

					Log.d("sensor","normalize: "+startValues[0]+","+startValues[1]+", "+startValues[2]);
					Log.d("sensor","normalize: "+stopValues[0]+","+stopValues[1]+", "+stopValues[2]);
					Log.d("sensor","itocompare: "+iToCompare);

					boolean res=false;
					if(iToCompare!=-1) {
						res = updateDB();
					}
					else {
						Toast.makeText(mContext,"Calibration unsuccessful for this exercise",Toast.LENGTH_LONG).show();
					}
					if(res) {
						setResult(RESULT_OK);
					}
					else {
						setResult(RESULT_CANCELED);
					}
					finish();

				}
			});

		calibratePrev.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					// Stops at the first and last spinner entries; changing the selection lets the
					// spinner listener update the index and name.
					if(currExerciseToCalibrateIndex > 0) {
						
						exSpinner.setSelection(currExerciseToCalibrateIndex-1);
					}

				}
			});

		calibrateNext.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					if(currExerciseToCalibrateIndex < exSpinner.getCount()-1) {

						exSpinner.setSelection(currExerciseToCalibrateIndex+1);
					}

				}
			});



	}

	/**
	 * Writes the chosen axis' start and stop readings, the axis index, type '1' and calibrated
	 * 'true' into the Exercise row named currExerciseToCalibrate in the app-private GymRepDB
	 * database. The floats are concatenated into the SQL, while the name is bound as a parameter.
	 * Any exception is logged and returns false, and the database is closed either way.
	 */
	private boolean updateDB() {
		SQLiteDatabase myDB  = null;

		try{
			String query = "";
			myDB = this.openOrCreateDatabase("GymRepDB", MODE_PRIVATE, null);

			query = "update Exercise set startPos="+startValues[iToCompare]+" , stopPos="+stopValues[iToCompare]+" , type='1', calibrated='true', indextocompare="+iToCompare+" where name=?;";
			Log.d("calibrate",""+query);
			myDB.execSQL(query, new Object[]{currExerciseToCalibrate});
		}
		catch(Exception e) {
			Log.d("sensor","Exception in updating exercising "+e);
			return false;
		}
		finally {
			if(myDB != null) {
				myDB.close();
			}
		}

		return true;
	}

	/**
	 * Picks the first axis whose magnitudes differ by more than 7 and moves both readings on that
	 * axis 1 unit toward each other. For example, start x 9.8 and stop x 0.5 give 9.3, so
	 * iToCompare = 0, start becomes 8.8 and stop becomes 1.5. Because magnitudes are compared,
	 * -9.8 against 9.8 gives 0 and that axis is not picked.
	 */
	private void normalize() {
		for(int i=0; i<3;i++) {
			if(Math.abs((Math.abs(startValues[i]) - Math.abs(stopValues[i]))) > 7) {	
				iToCompare = i;
				
				if(startValues[i] < stopValues[i]) {
					startValues[i] += 1;
					stopValues[i] -= 1;

				}
				else if(stopValues[i] < startValues[i]) {
					stopValues[i] += 1;
					startValues[i] -= 1;
				}

				break;
			}
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {}

	public void onSensorChanged(SensorEvent event) {

		// Sensor timestamps are in nanoseconds, so dividing by 1,000,000 gives milliseconds to
		// compare with SAMPLEFREQ. The first event is always kept because lastSampleTime starts at
		// -1.
		long timeInMillis = event.timestamp / 1000000;
		/**Only take samples every SAMPLEFREQ ms*/
		if(lastSampleTime == -1 || (timeInMillis - lastSampleTime) >= SAMPLEFREQ) {
			lastSampleTime = timeInMillis;
			Log.d("calibrate",event.values[0]+"::"+event.values[1]+"::"+event.values[2]);
			accelValues[0] = event.values[0];
			accelValues[1] = event.values[1];
			accelValues[2] = event.values[2];
		}
	}

	/**
	 * This method registers the accelerometer sensor
	 */
	private void registerSensor() {
		try {

			// Registers this activity at game rate for each sensor of accelerometer type; any
			// exception shows a titled dialog instead of propagating.
			mgr = (SensorManager) this.getSystemService(SENSOR_SERVICE);
			List<Sensor> sensors;

			sensors = mgr.getSensorList(Sensor.TYPE_ALL);

			for(Sensor s : sensors) {
				if(s.getType() == Sensor.TYPE_ACCELEROMETER) {
					mgr.registerListener(this, s, SensorManager.SENSOR_DELAY_GAME);
				}
			}

		}
		catch (Exception e) {
			Dialog msgBox = new Dialog(this);
			msgBox.setTitle("Error registering sensors");
			msgBox.show(); 
		}
	}

	/**
	 * Deregister all sensors
	 */
	private void deregisterAll() {
		mgr.unregisterListener(this);
	}

	@Override
	public void onPause() {
		// Unregistering on pause stops sample delivery while the activity is hidden, and onResume
		// registers again.
		deregisterAll();
		super.onPause();
	}

	@Override
	public void onResume() {
		Log.d("calibrate","resume");
		registerSensor();
		super.onResume();
	}

}
