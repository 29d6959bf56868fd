/*
 * Defines the exercise type, which holds a name and a list index, plus static helpers for the
 * Exercise table in the "GymRepDB" SQLite database and for exercise string-array resources.
 * getExercises reads distinct names in name order and stores the last index read in the shared
 * exCount. addNewExercise then pre-increments exCount to get the id for a new row, so ids follow
 * on from the last getExercises call. If getExercises has not run, exCount starts at 0 and the
 * first new id is 1. loadExercisesSplash creates the table and seeds it from resources, while
 * getDescription and getImages look up text and image paths by exact exercise name.
 */
package com.gym.repcounter.model;

import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.gym.repcounter.R;
import com.gym.repcounter.RepCounter;
import com.gym.repcounter.SplashScreen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class Exercise {
	public final static float BENCH_PRESS_INCLINE_L = -8.0f;
	public final static float BENCH_PRESS_INCLINE_H = -2.0f;
	public final static float BENCH_PRESS_DECLINE_L = -8.0f;
	public final static float BENCH_PRESS_DECLINE_H = -2.0f;
	public final static float MILITARY_PRESS_L = -8.0f;
	public final static float MILITARY_PRESS_H = -2.0f;
	public final static float BEHIND_NECK_PRESS_L = -8.0f;
	public final static float BEHIND_NECK_PRESS_H = -2.0f;
	public final static float FRONT_RAISE_L = 9.0f;
	public final static float FRONT_RAISE_H = 1.0f;
	public final static float SHOULDER_PRESS_L = -8.0f;
	public final static float SHOULDER_PRESS_H = -2.0f;
	public final static float BENCH_PRESS_L = -8.0f;
	public final static float BENCH_PRESS_H = -2.0f;
	public final static float LAT_PULL_DOWN_BEHIND_SHOULDER_L = -8.0f;
	public final static float LAT_PULL_DOWN_BEHIND_SHOULDER_H = -2.0f;
	public final static float LAT_PULL_DOWN_L = -8.0f;
	public final static float LAT_PULL_DOWN_H = -2.0f;
	public final static float CHIN_UP_L = -8.0f;
	public final static float CHIN_UP_H = -2.0f;
	public final static float LYING_FLY_L = -1.5f;
	public final static float LYING_FLY_H = -7.0f;
	
	public final static float PUSH_UP_L = 8.5f;
	public final static float PUSH_UP_H = 2.0f;
	
	public final static int NA= -1;
	public final static int abcrunch_bench = -1;
	public final static int abcrunch_decline = -3;
	public final static int icon_gym=0, bench_press=1, bench_press_decline=2, bench_press_incline=3, bent_over_row=6,
		chinups = 15, lat_pull_down=19, lat_pull_down_behind_shoulder=20, upright_barbell_rows=43,
		abcrunch = 45, military_press = -18, front_raise = -9, 
		push_up = -11, roman_chair = -12, shoulder_press = -13, behind_neck_press = -4, lying_fly=14;
	
	/**
	 * Filled once by the static initializer when the class loads; lookups are exact and
	 * case-sensitive, so "Sit Ups" and "Sit ups (Incline)" are separate entries.
	 */
	public static HashSet<String> supportedWorkouts = new HashSet<String>();
	public static int exCount;

	static {
		supportedWorkouts.add("Ab Crunch");
		supportedWorkouts.add("Arm Curls (Barbell)");
	    supportedWorkouts.add("Bench Press (Barbell Incline)");
	    supportedWorkouts.add("Bench Press (Barbell)");
	    supportedWorkouts.add("Bench Press (Barbell, Decline)");
	    supportedWorkouts.add("Bench Press (Dumbell, Incline)");
	    supportedWorkouts.add("Bench Press (Machine)");
	    supportedWorkouts.add("Cable Pushdowns");
	    supportedWorkouts.add("Calf Press");
	    supportedWorkouts.add("Calf Raise");
	    supportedWorkouts.add("Calf Raise (Machine)");
	    supportedWorkouts.add("Chest Fly");
	    supportedWorkouts.add("Chin Ups");
	    supportedWorkouts.add("Hyperextensions");
	    supportedWorkouts.add("Kneeling Leg Curls");
	    supportedWorkouts.add("Lat Pulldowns");
	    supportedWorkouts.add("Lat Pulldowns (Behind the neck)");
	    supportedWorkouts.add("Preacher Curls (Barbell)");
	    supportedWorkouts.add("Reverse Arm Curls (Barbell)");
	    supportedWorkouts.add("Reverse Wrist Curls (Barbell)");
	    supportedWorkouts.add("Rowing Machine");
	    supportedWorkouts.add("Shoulder Press");
	    supportedWorkouts.add("Shoulder Press (Barbell)");
	    supportedWorkouts.add("Shoulder Press (Machine)");
	    supportedWorkouts.add("Sit Ups");
	    supportedWorkouts.add("Sit ups (Incline)");
	    supportedWorkouts.add("Squats");
	    supportedWorkouts.add("Standing Rows (Barbell)");
	    supportedWorkouts.add("Straight Leg Deadlift");
	    supportedWorkouts.add("T-Bar row (Close Grip)");
	    supportedWorkouts.add("T-Bar row (Wide Grip)");
	    supportedWorkouts.add("Triceps Extension (Barbell)");
	    supportedWorkouts.add("Triceps Extension (Dumbell)");
	    supportedWorkouts.add("Twisting Sit ups");
	    supportedWorkouts.add("Upright Row");
	    supportedWorkouts.add("Wrist Curls (Barbell)");
	}
	
	public String name = null;
	/**
	 * Stays -1 when the one-argument constructor is used.
	 */
	public int index = -1;
	
	public String getName() {
		return name;
	}
	
	public int getIndex() {
		return index;
	}
	
	/**
	 * Returns the question-mark drawable for every exercise, whatever its name.
	 */
	public int getImageResource() {
		return R.drawable.questionmark;
	}
	
	public Exercise(String n, int i) {
		name = n;
		index = i;
	}
	
	public Exercise(String n) {
		this(n, -1);
	}
	
	public static ArrayList<Exercise> getExercises() {
		ArrayList<Exercise> eList = new ArrayList<Exercise>();
		Cursor c=null ;
		SQLiteDatabase myDB = null;
		try {
			myDB = RepCounter.getDBInstance("GymRepDB");
			c = myDB.rawQuery("select distinct name from Exercise order by name", null);
			// Positions the cursor on the first row so the loop can read column 0 straight away.
			if(c != null && c.isBeforeFirst()){
				c.moveToFirst();
			}
		    int childIndex = 0;
		    // The loop breaks on isAfterLast before incrementing, so three rows give indices 0, 1,
		    // 2 and leave childIndex at 2. An empty result skips the loop and leaves it at 0.
		    while(childIndex < c.getCount()){
		         Exercise e = new Exercise(c.getString(0), childIndex);
		         eList.add(e);
		         c.moveToNext();
		         if(c.isAfterLast()) {
		        	 break;
		         }
		         childIndex++;
		    }
			exCount = childIndex; // index of the last exercise read
		} catch(Exception e1) {
		} finally {
			// Cursor and database are closed in finally, so both are released even after an
			// exception.
			if(c!=null) c.close();
			if(myDB!=null) myDB.close();
		}
		return eList;
	}
	
	// returns true if the exercise was not already present
	public static boolean addNewExercise(String ename) {
		SQLiteDatabase myDB = null;
		boolean ret = false;
		try {
			myDB = RepCounter.getDBInstance("GymRepDB");
			// exCount is incremented when the argument array is built, before the insert runs, so
			// a failed insert still uses up an id. Both values are bound through placeholders.
			myDB.execSQL("insert into Exercise(name, type, calibrated, id) values(?, null, 'false', ?)", new Object[]{ename, ++Exercise.exCount});
			ret = true;
		} catch(Exception e1) {
			ret = false;
		} finally {
			if(myDB!=null) myDB.close();
		}
		return ret;
	}
	
	 /**
	  * The entry of exercisesdesc whose first line is exer contributes. Its first two lines are
	  * skipped and the rest are numbered from 1. For example, "Squats\nx\nStand\nSit" gives "1.
	  * Stand" and "2.  Sit".
	  */
	 public static List<String> getDescription(Resources res, String exer) {
	    	List<String> desc = new ArrayList<String>();
	    	CharSequence[] exs = res.getTextArray(R.array.exercisesdesc);
			for(CharSequence e:exs) {
				// Matching the name plus a newline means only an entry whose whole first line
				// equals exer is used. If several entries match, all of their lines are appended.
				if(e.toString().startsWith(exer + "\n")) {
					String[] d = e.toString().split("\n");
					for(int i=2;i<d.length;i++) desc.add(""+(i-1)+".  "+d[i]);
				}
			}
			return desc;
	    }
	
	 public static String[] getImages(Resources res, String exer) {
	    	// These two placeholder paths are returned as they are when no entry matches.
	    	String[] imgs = new String[]{"wrkt/unknown_wrkt.png", "wrkt/unknown_wrkt.png"};
	    	CharSequence[] exs = res.getTextArray(R.array.exerciseimgs);
			for(CharSequence e:exs) {
				if(e.toString().startsWith(exer + "\n")) {
					// The second line lists image names separated by ';'. "Squats\na.png;b.png"
					// gives {"wrkt/a.png", "wrkt/b.png"}, and a single name leaves the second
					// placeholder in place.
					String[] wimgs = e.toString().split("\n")[1].split(";");
					for(int i=0;i<wimgs.length;i++) imgs[i]="wrkt/"+wimgs[i];
				}
			}
			return imgs;
	    }
	
	public static boolean loadExercisesSplash(Resources res) {
		SQLiteDatabase myDB = null;
		boolean ret = true;
		try {
			// Gets its database from SplashScreen rather than RepCounter, unlike the other helpers
			// here.
			myDB = SplashScreen.getDBInstance("GymRepDB");
			// name is the primary key, so the table cannot hold duplicate names.
			myDB.execSQL("create table if not exists Exercise(name varchar PRIMARY KEY not null, type varchar);");
				CharSequence[] exs = res.getTextArray(R.array.exercises);
				for(CharSequence e:exs) {
					// If a name is already present, execSQL throws. That ends the loop, skips the
					// remaining names and makes the method return false.
					myDB.execSQL("insert into Exercise(name, type) values('"+e.toString()+"', null);");
					Log.d("tag", "loading "+e.toString());
				}
		} catch(Exception e1) {
			ret = false;
			Log.d("tag", "loading exercises, error :" + e1);
		} finally {
			if(myDB!=null) myDB.close();
		}
		
		return ret;
	}
	
	/**
	 * Only opens and closes the database; it returns false if opening throws.
	 */
	public static boolean loadExercises(Resources res) {
		SQLiteDatabase myDB = null;
		boolean ret = true;
		try {
			myDB = RepCounter.getDBInstance("GymRepDB");
		} catch(Exception e1) {
			ret = false;
			Log.d("tag", "loading exercises, error :" + e1);
		} finally {
			if(myDB!=null) myDB.close();
		}
		
		return ret;
	}
}
