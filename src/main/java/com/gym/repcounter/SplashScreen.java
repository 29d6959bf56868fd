/*
 * Shows a splash layout, seeds the GymRepDB database on first run, then after about 2.5 s closes
 * itself and starts IntroActivity. onCreate stores this activity in the static splash field before
 * loadDB runs, because getDBInstance opens databases through it.
 */
package com.gym.repcounter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.gym.repcounter.model.Exercise;

public class SplashScreen extends Activity {

	static SplashScreen splash;

	/**
	 * Needs a SplashScreen to have been created first, since splash stays null until onCreate sets
	 * it.
	 */
	public static SQLiteDatabase getDBInstance(String dbname) {
		return splash.openOrCreateDatabase(dbname,
				SQLiteDatabase.OPEN_READWRITE, null);
	}

	public void loadDB() {
		try {
			SharedPreferences prefs = getSharedPreferences("repcountPrefsFile",
					MODE_PRIVATE);
			boolean dataLoaded = prefs.getBoolean("dataLoaded", false);
			Log.d("tag", "loadDB:dataLoaded?" + dataLoaded);
			if (!dataLoaded) {
				Toast.makeText(this,
						"Please wait while we load data ... This might take a while.",Toast.LENGTH_LONG).show();
				SQLiteDatabase db = getDBInstance("GymRepDB");
				RepCounter.createTables(db);
				db.close();
				if (Exercise.loadExercisesSplash(getResources())) {
					// The flag is set only when loading the exercises reports success, so a failed
					// load is tried again on the next launch.
					prefs.edit().putBoolean("dataLoaded", true).commit();
				}
			}
		}

		catch (Exception e) {

		}
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.splash);
		splash = this;
		loadDB();

		Thread splashThread = new Thread() {
			@Override
			public void run() {
				try {
					int waited = 0;
					// Twenty-five 100 ms sleeps make 2500 ms, and the finally block starts
					// IntroActivity even if the wait is interrupted.
					while (waited < 2500) {
						sleep(100);
						waited += 100;
					}
				} catch (InterruptedException e) {
					// do nothing
				} finally {
					finish();
					Intent i = new Intent();
					i.setClassName("com.gym.repcounter",
							"com.gym.repcounter.IntroActivity");
					startActivity(i);
				}
			}
		};
		splashThread.start();
	}
}
