/*
 * Lets the user correct today's logged sets. It reads today's rows of RepLog1, shows one row per
 * record with editable reps and weight, and writes the edits back when Done is pressed.
 * queryStatistics runs first in onCreate, so the statistics list is filled before the views are
 * built. Row i on screen is tied to statistics, reps and weight at the same index i, and
 * writeBackStatistics depends on those three lists staying aligned. Writing back replaces the
 * day's rows: the same day window is deleted, then every loaded record is inserted again with its
 * original name, start, end and target reps.
 */
package com.gym.repcounter.statistics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.gym.repcounter.R;
import com.gym.repcounter.RepCounter;

import java.util.ArrayList;

public class EditTodayStats extends Activity {
	/**
	 * Parallel to statistics: element i of exercises, reps and weight belongs to record i.
	 */
	ArrayList<TextView> exercises;
	ArrayList<EditText> reps, weight;
	Button done;
	ArrayList<stat> statistics;
	Context mContext;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		mContext = this;

		statistics = new ArrayList<stat>();
		reps = new ArrayList<EditText>();
		exercises = new ArrayList<TextView>();
		weight = new ArrayList<EditText>();

		queryStatistics();

		// Each row splits this width into three equal columns.
		int width = RepCounter.getWidth(this);

		ScrollView sv = new ScrollView(this);

		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		sv.addView(ll);

		TextView title = new TextView(this);
		title.setText("Edit Today's Stats");
		title.setWidth(width);
		title.setTextSize(25);
		title.setTextColor(Color.parseColor("#006600"));
		title.setGravity(Gravity.CENTER);
		title.setTypeface(null, Typeface.BOLD);
		ll.addView(title);
		// Empty TextViews serve only as vertical spacers here and below.
		ll.addView(new TextView(this));
		
		LinearLayout titlelayout = new LinearLayout(this);
		TextView titleRepsTV = new TextView(this);
		titleRepsTV.setText("Reps");
		titleRepsTV.setWidth(width/3);
		titleRepsTV.setTextSize(15);
		titleRepsTV.setTextColor(Color.WHITE);
		titleRepsTV.setTypeface(null, Typeface.BOLD);
		
		TextView titleWeightTV = new TextView(this);
		titleWeightTV.setText("Weight");
		titleWeightTV.setWidth(width/3);
		titleWeightTV.setTextSize(15);
		titleWeightTV.setTextColor(Color.WHITE);
		titleWeightTV.setTypeface(null, Typeface.BOLD);
		
		TextView titleDummyTV = new TextView(this);
		titleDummyTV.setText("       ");
		titleDummyTV.setWidth(width/3);
		titleDummyTV.setTextSize(15);
		titleDummyTV.setTextColor(Color.WHITE);
		titleDummyTV.setTypeface(null, Typeface.BOLD);
		
		// The blank first header sits above the exercise-name column, so Reps and Weight line up
		// over the two edit fields.
		titlelayout.addView(titleDummyTV);
		titlelayout.addView(titleRepsTV);
		titlelayout.addView(titleWeightTV);
		
		ll.addView(titlelayout);
		ll.addView(new TextView(this));
		
		for (int i = 0; i < statistics.size(); i++) {
			stat s = statistics.get(i);
			LinearLayout statLayout = new LinearLayout(this);
			TextView statExerciseTV = new TextView(this);
			statExerciseTV.setText(s.name);
			statExerciseTV.setWidth(width / 3);
			statExerciseTV.setHeight(100);
			statExerciseTV.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			statExerciseTV.setTextSize(15);
			statExerciseTV.setTextColor(Color.parseColor("#006600"));
			statExerciseTV.setTypeface(null, Typeface.BOLD);
			exercises.add(statExerciseTV);

			EditText statRepET = new EditText(this);
			statRepET.setWidth(width / 3);
			// Reps appear as integers and weight as a double, so a weight of 20 shows as 20.0.
			statRepET.setText(s.reps + "");
			statRepET.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_DECIMAL);
			reps.add(statRepET);

			EditText statWeightET = new EditText(this);
			statWeightET.setText(s.weight + "");
			statWeightET.setWidth(width / 3);
			statWeightET.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_DECIMAL);
			weight.add(statWeightET);

			statLayout.addView(statExerciseTV);
			statLayout.addView(statRepET);
			statLayout.addView(statWeightET);
			ll.addView(statLayout);
			ll.addView(new TextView(this));

		}
		ll.addView(new TextView(this));
		done = new Button(this);
		done.setText("Done");
		done.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonbg));
		done.setTextColor(Color.WHITE);
		done.setHeight(50);
		ll.addView(done);

		setContentView(sv);

		done.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The screen stays open when any field fails to parse; otherwise the caller
				// receives result code 599 with an empty Result extra.
				if(writeBackStatistics()){
					Intent resultIntent = new Intent();
					resultIntent.putExtra("Result","");
					setResult(599, resultIntent);
					finish();
				}
			}
		});
	}

	private void queryStatistics() {

		SQLiteDatabase myDB = null;
		Cursor c = null;
		try {

			myDB = RepCounter.getDBInstance("GymRepDB");
			// The window runs from the local start of today up to, but not including, the local
			// start of tomorrow. The +0 months offsets change nothing, and the delete in
			// writeBackStatistics uses the same bounds.
			String queryStatStr = "select name, start, end, reps, weight, targetreps  "
					+ "from RepLog1 "
					+ "where start >= date('now','localtime','start of day', '+"
					+ "0" + " months', '+" + "0" + " day') AND "
					+ "start < date('now','localtime', 'start of day', '+"
					+ "0" + " months', '+" + "1" + " day') "
					+ "order by name;";

			c = myDB.rawQuery(queryStatStr, null);
			if (c != null) {
				// Puts the cursor on the first row, so the counted loop below can read a row and
				// then advance.
				if (c.isBeforeFirst()) {
					c.moveToFirst();
				}
			}
			
			Log.d("tag",""+c.getCount());
			for (int i = 0; i < c.getCount(); i++) {
				stat s = new stat();
				s.name = c.getString(0);
				s.start = c.getString(1);
				s.end = c.getString(2);
				s.reps = c.getInt(3);
				s.weight = c.getDouble(4);
				s.targetreps = c.getInt(5);
				Log.d("tag", "edittodaystats:" + s.name);
				statistics.add(s);
				c.moveToNext();
			}

		} catch (Exception e) {
			Log.d("tag", "queryStatistics:" + e);
		} 
		finally {
			// Cursor and database are closed even after a logged exception; in that case the list
			// keeps whatever rows were read before it.
			if (c != null)
				c.close();
			if (myDB != null)
				myDB.close();
		}
	}

	private boolean writeBackStatistics() {
		SQLiteDatabase myDB = null;
		try
		{
			// Every field is parsed before the database is opened, so one bad entry aborts with
			// nothing deleted; the toast gives the zero-based record index.
			for (int i = 0; i < statistics.size(); i++) {
				stat s = statistics.get(i);
				try {
					// Integer.parseInt rejects decimals, so a reps entry such as 10.5 counts as
					// invalid even though the field accepts a decimal point.
					s.reps = Integer.parseInt((reps.get(i).getText()).toString());
					s.weight = Double.parseDouble((weight.get(i).getText())
							.toString());
				} catch (Exception e) {
					Log.d("tag", "writeBackStatistics:" + e);
					Toast.makeText(mContext, "Invalid input for record " + i,
							Toast.LENGTH_LONG).show();
					return false;
				}
			}

			myDB = RepCounter.getDBInstance("GymRepDB");
			// Removes today's rows so the loop below can insert the edited records in their place.
			myDB.execSQL("delete from RepLog1 where start >= date('now','localtime','start of day', '+"
								+ "0"
								+ " months', '+"
								+ "0"
								+ " day') AND start < date('now','localtime', 'start of day', '+"
								+ "0" + " months', '+" + "1" + " day');");
			// The calorie and spare columns are written as zero for every reinserted row.
			for (int i = 0; i < statistics.size(); i++) {
				stat s = statistics.get(i);
				// values are bound so that quotes in names cannot break the statement
				myDB.execSQL("insert into RepLog1(name, start, end, reps, weight, calorie,targetreps,spare1,spare2) values(?,?,?,?,?, 0.0,?,0.0,0);",
						new Object[] { s.name, s.start, s.end, s.reps,
								s.weight, s.targetreps });

			}
		}
		catch (Exception e){
			Log.d("tag","writeBackStatistics:"+e);
		}
		finally{
			if(myDB != null)
				myDB.close();
		}
		return true;
	}
}
