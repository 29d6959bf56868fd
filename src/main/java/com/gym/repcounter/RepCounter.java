/*
 * Runs the app's tabbed main screen and one workout set at a time. onCreate makes sure the SQLite
 * tables exist, wires the tabs, buttons and lists, and starts the upload service. beginSet creates
 * a ProcessSamples counter and a TimeThread and registers the accelerometer; onSensorChanged feeds
 * samples to the counter, and handler on the main looper turns count and time messages into the
 * display. endSet runs from the quit button, or from the handler when a timed set reaches its
 * seconds: it stops both threads, logs the set in RepLog1, speaks a pep talk and advances the
 * routine. A non-null processSamples marks a running set, and beginSet, pauseOrResume, endSet, the
 * handler and onSensorChanged all check it.
 */
package com.gym.repcounter;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.gym.repcounter.addroutine.BasicInfo;
import com.gym.repcounter.editroutine.RoutineChoice;
import com.gym.repcounter.model.Exercise;
import com.gym.repcounter.model.ExerciseSlot;
import com.gym.repcounter.model.ProcessSamples;
import com.gym.repcounter.model.Routine;
import com.gym.repcounter.model.Sample;
import com.gym.repcounter.model.Set;
import com.gym.repcounter.statistics.EditTodayStats;
import com.gym.repcounter.statistics.Statistics;
import com.gym.repcounter.statistics.Summary;
import com.gym.repcounter.statistics.ToolsActivity;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The main screen. Its tabs hold the workout, the routines and the exercises; its menu opens the
 * other screens. A workout walks through the sets of a routine, or of one exercise, and counts
 * each set's reps from the accelerometer.
 */
public class RepCounter extends TabActivity implements View.OnClickListener, SensorEventListener,
		TextToSpeech.OnInitListener {

	/**
	 * Name of the SQLite database that onCreate and logSet open through getDBInstance.
	 */
	public static final String DB_NAME = "GymRepDB";
	/**
	 * Set in onCreate. getDBInstance depends on it, and each call opens a new handle.
	 */
	static Context appContext;

	/**
	 * Null until a routine or a single exercise is loaded; its position (exercise slot and set
	 * number) decides which set showSet, beginSet and endSet work on.
	 */
	Routine routine;
	/**
	 * Kept so onActivityResult can refresh the routines tab after another screen returns.
	 */
	ViewRoutineList routineList;
	TextView display, countDisplay, timeDisplay, targetText, weightText, calText;
	ImageView image1, image2;
	Button pauseButton;
	SensorManager sensorManager;
	TextToSpeech tts;
	/**
	 * Non-null only while a set runs: beginSet creates it and stopCounting clears it.
	 */
	ProcessSamples processSamples;
	TimeThread timeThread;
	/**
	 * When the current set began; endSet uses it for calories and logSet stores it as the start
	 * time.
	 */
	Date setStart;
	/**
	 * The count on screen: the counter's latest report plus countCorrection.
	 */
	int reps;
	/** The manual +/- corrections, added to every count ProcessSamples reports. */
	int countCorrection;
	/**
	 * While true, onSensorChanged drops samples and the TimeThread is held paused.
	 */
	boolean paused;

	/**
	 * what 0 carries a rep count in arg1, what 1 the set's active milliseconds in arg1. Messages
	 * that arrive after their set has ended are dropped.
	 */
	public Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// This null check is how messages are dropped once a set ends, since stopCounting
			// clears processSamples.
			if (processSamples == null) {
				return;
			}
			if (msg.what == 0) {
				// The counter reports its own running total, so the corrections are added back on
				// each report; e.g. a report of 7 after two presses of + gives 9.
				reps = msg.arg1 + countCorrection;
				countDisplay.setText("" + reps);
				alertRep();
			} else if (msg.what == 1) {
				// Integer division floors, so 2999 ms shows as 2 s.
				int seconds = msg.arg1 / 1000;
				timeDisplay.setText(seconds + " s");
				Set s = routine.getCurrentSet();
				// A timed set ends itself once the shown seconds reach its target, e.g. target 30
				// ends at the first report of 30000 ms or more; rep-based sets end only through
				// the quit button.
				if (!s.isRepbased() && seconds >= s.getSeconds()) {
					endSet();
				}
			}
		}
	};

	/**
	 * The caller owns the returned handle and must close it, as onCreate and logSet do.
	 */
	public static SQLiteDatabase getDBInstance(String dbname) {
		return appContext.openOrCreateDatabase(dbname, MODE_PRIVATE, null);
	}

	/**
	 * Creates the app's tables where they are missing. RepLog1's reps, targetreps and weight are
	 * real numbers, so reps/targetreps divides as one; its times are yyyy-MM-dd HH:mm:ss.
	 */
	public static void createTables(SQLiteDatabase db) {
		// "if not exists" lets this run on every onCreate without touching existing tables or
		// their rows.
		db.execSQL("create table if not exists Exercise(name varchar PRIMARY KEY not null, type varchar, "
				+ "calibrated varchar, id int, startPos float, stopPos float, indextocompare int);");
		// DailyRoutine holds one row per set: the routine name, the exercise and its slot in the
		// routine, the set number, and the set's weight, target reps, type and seconds.
		db.execSQL("create table if not exists DailyRoutine(name varchar, difficulty int, ex_name varchar, "
				+ "ex_slot_in_routine int, set_number int, weight int, target_reps int, type int, seconds int);");
		// WeeklyRoutine names one daily routine in each of the columns dr1 to dr7.
		db.execSQL("create table if not exists WeeklyRoutine(name varchar, difficulty int, dr1 varchar, dr2 varchar, "
				+ "dr3 varchar, dr4 varchar, dr5 varchar, dr6 varchar, dr7 varchar);");
		// spare1 holds the target seconds and spare2 the set number.
		db.execSQL("create table if not exists RepLog1(name varchar, routine varchar, start varchar, end varchar, "
				+ "reps float, weight float, calorie float, targetreps float, spare1 float, spare2 int, "
				+ "uploaded int default 0, targetweight float, type int);");
	}

	public static int getWidth(Context ctx) {
		return ctx.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getHeight(Context ctx) {
		return ctx.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Rounds to two decimals, e.g. 2.456 becomes 245.6, rounds to 246 and gives 2.46.
	 */
	public static double roundTwoDecimals(double d) {
		return Math.round(d * 100) / 100.0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The tables are created and the handle closed before the lists below are built.
		super.onCreate(savedInstanceState);
		appContext = getApplicationContext();
		SQLiteDatabase db = getDBInstance(DB_NAME);
		createTables(db);
		db.close();

		setContentView(R.layout.main);
		TabHost tabs = getTabHost();
		// Tab order matters: loadRoutine switches to tab 0 to show the workout.
		addTab(tabs, "Workout", R.id.mainview);
		addTab(tabs, "Routines", R.id.routinesview);
		addTab(tabs, "Exercises", R.id.exercisetab);

		display = (TextView) findViewById(R.id.displayTV);
		countDisplay = (TextView) findViewById(R.id.countdisplay);
		timeDisplay = (TextView) findViewById(R.id.timelapsdisplay);
		targetText = (TextView) findViewById(R.id.targetRTxt);
		weightText = (TextView) findViewById(R.id.weightUTxt);
		calText = (TextView) findViewById(R.id.calValue);
		image1 = (ImageView) findViewById(R.id.main_imageView1);
		image2 = (ImageView) findViewById(R.id.main_imageView2);
		pauseButton = (Button) findViewById(R.id.pauseActivity);
		// onClick serves all of these buttons and tells them apart by id.
		int[] buttons = { R.id.prev, R.id.next, R.id.btnBegin, R.id.decrepcount, R.id.increpcount,
				R.id.pauseActivity, R.id.quit, R.id.addroutineBtn };
		for (int id : buttons) {
			findViewById(id).setOnClickListener(this);
		}

		// Only the routine list is kept, for refreshing; the workout list needs no later calls
		// from here.
		routineList = new ViewRoutineList(this, (ListView) findViewById(R.id.routinelist));
		new WorkoutList(this, (ListView) findViewById(R.id.workoutlist));

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		tts = new TextToSpeech(this, this);
		startService(new Intent(this, UploaderService.class));
		// With no routine loaded yet this shows the prompt to pick one.
		showSet();
	}

	/**
	 * Each tab gets an indicator inflated from tabs_bg carrying its label, and the label also
	 * names the tab spec.
	 */
	private void addTab(TabHost tabs, String label, int content) {
		View indicator = getLayoutInflater().inflate(R.layout.tabs_bg, null);
		((TextView) indicator.findViewById(R.id.tabsText)).setText(label);
		tabs.addTab(tabs.newTabSpec(label).setIndicator(indicator).setContent(content));
	}

	@Override
	public void onInit(int status) {
		// Nothing to set up: speech simply fails while the engine is not ready.
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addroutineBtn:
			// Request 199 falls through to the last branch of onActivityResult, which refreshes
			// the routine list.
			startActivityForResult(new Intent(this, BasicInfo.class), 199);
			break;
		case R.id.btnBegin:
			beginSet();
			break;
		case R.id.quit:
			endSet();
			break;
		case R.id.pauseActivity:
			pauseOrResume();
			break;
		case R.id.increpcount:
			correctCount(1);
			break;
		case R.id.decrepcount:
			// Only the minus button has a floor, so the shown count cannot be pushed below zero by
			// hand; plus has no ceiling.
			if (reps > 0) {
				correctCount(-1);
			}
			break;
		case R.id.prev:
		case R.id.next:
			// Moving between sets is blocked while one runs, so the set endSet logs is the one
			// that began.
			if (routine != null && processSamples == null) {
				if (v.getId() == R.id.prev) {
					routine.previous();
				} else {
					routine.next();
				}
				showSet();
			}
			break;
		}
	}

	/**
	 * The correction is kept apart from reps because the next counter report replaces reps; the
	 * handler adds countCorrection back. beginSet resets both.
	 */
	private void correctCount(int change) {
		countCorrection += change;
		reps += change;
		countDisplay.setText("" + reps);
	}

	/**
	 * Shows the current set: its exercise and number, targets and images.
	 */
	void showSet() {
		// Either no routine or a routine whose getCurrentSet gives null shows the prompt instead
		// of a set.
		Set s = routine == null ? null : routine.getCurrentSet();
		if (s == null) {
			display.setText("Pick a routine or an exercise");
			return;
		}
		String exercise = routine.getCurrentExercise();
		// Routine's set numbers start at 0, so the first shows as set 1; the total is the sets of
		// the current slot exSlot, e.g. "Squats: set 1 of 1".
		display.setText(exercise + ": set " + (routine.getSetNumber() + 1) + " of "
				+ routine.getSets(routine.exSlot).size());
		// Rep-based sets show their target reps, timed sets their seconds, e.g. "12 reps" or "30
		// s".
		targetText.setText(s.isRepbased() ? s.getTargetReps() + " reps" : s.getSeconds() + " s");
		weightText.setText("" + s.getWeight());
		// getImages gives two asset paths; a missing asset makes asset return null, which leaves
		// that ImageView empty.
		String[] imgs = Exercise.getImages(getResources(), exercise);
		image1.setImageDrawable(asset(imgs[0]));
		image2.setImageDrawable(asset(imgs[1]));
	}

	/**
	 * Loads a drawable from the app's assets; any failure is logged at debug level and gives null.
	 */
	private Drawable asset(String path) {
		try {
			InputStream in = getAssets().open(path);
			Drawable d = Drawable.createFromStream(in, null);
			in.close();
			return d;
		} catch (Exception e) {
			Log.d("repcounter", "no image " + path);
			return null;
		}
	}

	/**
	 * Replaces any loaded routine, shows its current set and switches to the workout tab.
	 */
	void loadRoutine(Routine r) {
		routine = r;
		showSet();
		getTabHost().setCurrentTab(0);
	}

	void beginSet() {
		// A second Begin while a set runs is ignored, so a set never has two counters.
		if (processSamples != null) {
			return;
		}
		if (routine == null || routine.getCurrentSet() == null) {
			Toast.makeText(this, "Pick a routine or an exercise first", Toast.LENGTH_SHORT).show();
			return;
		}
		// All per-set state is reset before the threads start, so their first reports land on
		// zeroed fields.
		reps = 0;
		countCorrection = 0;
		paused = false;
		countDisplay.setText("0");
		timeDisplay.setText("0 s");
		pauseButton.setText("Pause");
		setStart = new Date();
		processSamples = new ProcessSamples(this, -1, routine.getCurrentExercise());
		processSamples.start();
		timeThread = new TimeThread(this);
		timeThread.start();
		// Without an accelerometer the set still runs and is timed, but no samples reach the
		// counter and reps change only by hand.
		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer != null) {
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	/**
	 * Pausing holds the clock through TimeThread and, through the paused flag, drops samples in
	 * onSensorChanged; the counter thread itself is not paused.
	 */
	void pauseOrResume() {
		if (processSamples == null) {
			return;
		}
		paused = !paused;
		if (paused) {
			timeThread.pauseProcessing();
			pauseButton.setText("Resume");
		} else {
			timeThread.resumeProcessing();
			pauseButton.setText("Pause");
		}
	}

	/**
	 * Stops the set's threads, logs it in RepLog1, gives the pep talk and moves to the next set.
	 */
	void endSet() {
		if (processSamples == null) {
			return;
		}
		// Stopping first clears processSamples, so any handler message that comes in while the set
		// is logged is dropped.
		stopCounting();

		// The routine has not advanced yet, so these still describe the set that just ran.
		Set s = routine.getCurrentSet();
		String exercise = routine.getCurrentExercise();
		// The set's time runs from beginSet to now with pauses included; e.g. 2 minutes at weight
		// 50 gives 2 x 50 x 0.024 = 2.4 calories.
		Date end = new Date();
		// as the statistics count them: minutes x weight x 0.024
		double calories = roundTwoDecimals((end.getTime() - setStart.getTime()) / 60000.0 * s.getWeight() * 0.024);
		logSet(exercise, s, end, calories);
		calText.setText("" + calories);
		if (prefs().getBoolean("pepTalkPref", true)) {
			speak(new PepTalk(reps, s.getTargetReps(), exercise, this).getPepTalk());
		}
		// Advancing here makes the next Begin start the following set.
		routine.next();
		showSet();
	}

	/** Stops the running set's counting and timing threads and the accelerometer. */
	private void stopCounting() {
		// Both threads and the sensor are stopped before processSamples is cleared, and clearing
		// it is what marks the set as over for the other methods.
		processSamples.stopProcessing();
		timeThread.stopProcessing();
		sensorManager.unregisterListener(this);
		processSamples = null;
	}

	private void logSet(String exercise, Set s, Date end, double calories) {
		// Matches the time format createTables documents for RepLog1.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SQLiteDatabase myDB = null;
		try {
			myDB = getDBInstance(DB_NAME);
			// Bound arguments keep names out of the SQL text. uploaded starts at 0; the set's
			// weight fills both weight and targetweight, its seconds go in spare1 and its 1-based
			// number in spare2.
			myDB.execSQL("insert into RepLog1(name, routine, start, end, reps, weight, calorie, targetreps, spare1, "
					+ "spare2, uploaded, targetweight, type) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 0, ?, ?);",
					new Object[] { exercise, routine.routineName, sdf.format(setStart), sdf.format(end), reps,
							s.getWeight(), calories, s.getTargetReps(), s.getSeconds(), routine.getSetNumber() + 1,
							s.getWeight(), s.getType() });
		} catch (Exception e) {
			// A failed insert is only logged: endSet still shows calories, speaks and advances the
			// routine.
			Log.d("repcounter", "logSet: " + e);
		} finally {
			if (myDB != null)
				myDB.close();
		}
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	}

	/**
	 * Alerts for one rep as the settings say: the count spoken (with voice alerts on), a
	 * vibration, or both.
	 */
	private void alertRep() {
		// Settings are read on every rep, so a change made mid-set applies from the next rep.
		SharedPreferences prefs = prefs();
		// The count is spoken only if voice alerts are also on, which speak checks.
		if (prefs.getBoolean("alertEveryRepPref", true)) {
			speak("" + reps);
		}
		if (prefs.getBoolean("vibratePref", false)) {
			((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(200);
		}
	}

	/** Speaks when voice alerts are on. */
	private void speak(String text) {
		// QUEUE_ADD lines up each utterance behind the ones still playing instead of cutting them
		// off; empty text is skipped.
		if (prefs().getBoolean("voiceAlertPref", true) && text.length() > 0) {
			tts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (processSamples != null && !paused) {
			// Sensor timestamps are in nanoseconds, so dividing by 1,000,000 gives milliseconds;
			// values is cloned because the framework may reuse the event object.
			processSamples.addSample(new Sample(event.timestamp / 1000000, event.values.clone()));
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 99 comes from the routine picker with the routine's name in "Result", loaded as
		// a whole routine; an empty name is ignored.
		if (requestCode == 99 && resultCode == RESULT_OK && data != null) {
			String name = data.getStringExtra("Result");
			if (name != null && name.length() > 0) {
				loadRoutine(new Routine(name));
			}
		} else if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
			// Request 1000 builds a routine of one exercise slot with one set made from the
			// maxrep, type and maxtime extras.
			Routine single = new Routine();
			single.setExerciseSlots(new ArrayList<ExerciseSlot>());
			single.addExerciseSlot(data.getStringExtra("exercise"));
			single.getExerciseSlot(0).addSet(data.getIntExtra("maxrep", 0), 0, data.getIntExtra("type", 0),
					data.getIntExtra("maxtime", 0));
			loadRoutine(single);
		} else {
			// a deleted or edited routine, or a new one from BasicInfo
			routineList.refreshList();
		}
	}

	/**
	 * MENU and SCREENS line up by index, which is also the menu item id; MENU has one more entry,
	 * Log off, with no screen.
	 */
	static final String[] MENU = { "Statistics", "Summary", "Edit today's stats", "Tools", "Settings",
			"Edit routines", "Pick a routine", "Profile", "Log off" };
	static final Class<?>[] SCREENS = { Statistics.class, Summary.class, EditTodayStats.class,
			ToolsActivity.class, Settings.class, RoutineChoice.class, PickRoutineQuery.class, AskMeasurement.class };

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		for (int i = 0; i < MENU.length; i++) {
			menu.add(0, i, i, MENU[i]);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int i = item.getItemId();
		// Ids past the end of SCREENS mean only Log off.
		if (i < SCREENS.length) {
			// a picked routine comes back as request 99; the others refresh the routine list
			startActivityForResult(new Intent(this, SCREENS[i]), SCREENS[i] == PickRoutineQuery.class ? 99 : 199);
		} else {
			// Logs off, opens the intro screen and finishes this one.
			AccountTask.logoff(this);
			startActivity(new Intent(this, IntroActivity.class));
			finish();
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// A running set would otherwise leave its threads and sensor listener alive after the
		// screen is gone.
		if (processSamples != null) {
			stopCounting();
		}
		tts.shutdown();
		super.onDestroy();
	}
}
