package com.gym.repcounter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** Test helpers: open the screens the app starts, and log a set through the main screen. */
public final class Screens {

	/** Types text into the activity's field id. */
	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** The text the activity's view id shows. */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Builds and shows the activity that from started last. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) throws Exception {
		Intent started = shadowOf(from).getNextStartedActivity();
		Class<? extends Activity> cls = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
		return (T) Robolectric.buildActivity(cls, started).setup().get();
	}

	/** Hands child's result back to parent, as the host does when child finishes. */
	public static void returnResult(Activity parent, Activity child) {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Each row the query finds in the app's database, its columns joined by spaces. */
	public static List<String> rows(String sql) {
		SQLiteDatabase db = RepCounter.getDBInstance("GymRepDB");
		Cursor c = db.rawQuery(sql, null);
		List<String> rows = new ArrayList<String>();
		while (c.moveToNext()) {
			String row = c.getString(0);
			for (int i = 1; i < c.getColumnCount(); i++) {
				row += " " + c.getString(i);
			}
			rows.add(row);
		}
		c.close();
		db.close();
		return rows;
	}

	/** Runs one statement on the app's database. */
	public static void execute(String sql) {
		SQLiteDatabase db = RepCounter.getDBInstance("GymRepDB");
		db.execSQL(sql);
		db.close();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static Message message(int what, int arg1) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.arg1 = arg1;
		return msg;
	}

	/** Chooses one exercise as the exercise screen returns it, counts reps for one set and ends it. */
	public static void logSet(RepCounter main, String exercise, int targetReps, int reps) {
		main.onActivityResult(1000, Activity.RESULT_OK, new Intent().putExtra("exercise", exercise)
				.putExtra("maxrep", targetReps).putExtra("maxtime", 0).putExtra("type", 0));
		main.findViewById(R.id.btnBegin).performClick();
		main.handler.handleMessage(message(0, reps));
		main.findViewById(R.id.quit).performClick();
	}
}
