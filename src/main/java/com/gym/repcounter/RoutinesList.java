/*
 * Lists routine names for the user to pick or delete, filtered by daily or weekly type and,
 * outside delete mode, by difficulty. onCreate reads the starting extras, queries Routine and
 * fills the list. onListItemClick deletes or resolves the pick, keeps it in mRoutine and starts
 * ViewRoutine with request code 999. onActivityResult returns mRoutine as "Result" and closes this
 * screen once ViewRoutine reports success.
 */
package com.gym.repcounter;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gym.repcounter.model.Routine;

import java.util.ArrayList;

public class RoutinesList extends ListActivity {

	/**
	 * routineType 0 means daily and any other value weekly; difficulty is read from "choice2" only
	 * outside delete mode.
	 */
	int routineType,difficulty;
	boolean isDeleteRoutine = false;
	/**
	 * Set on each click and read back in onActivityResult, which runs after ViewRoutine returns
	 * and no longer has the clicked row.
	 */
	String mRoutine;// Selected routine
	
	@Override
	public void onCreate(Bundle icicle) {

		// Any failure, such as a starting Intent with no extras, is only logged and leaves the
		// list without an adapter.
		try {
			super.onCreate(icicle);
			isDeleteRoutine = getIntent().getExtras()
					.getBoolean("deleteroutine");
			routineType = getIntent().getExtras().getInt("choice1");
			if (isDeleteRoutine) {
				Toast.makeText(this, "Select the routine to delete",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "Select a routine", Toast.LENGTH_LONG)
						.show();
			}
			String routine[];
			// routineType == 0 for daily routines
			if (routineType == 0) {
				// Delete mode lists every routine of the type. Otherwise difficulty narrows the
				// query.
				if (isDeleteRoutine) {
					routine = Routine.queryDailyRoutineList();
				} else {
					difficulty = getIntent().getExtras().getInt("choice2");
					routine = Routine.queryDailyRoutineList(difficulty);
				}

			} else {
				if (isDeleteRoutine) {
					routine = Routine.queryWeeklyRoutineList();
				} else {
					difficulty = getIntent().getExtras().getInt("choice2");
					routine = Routine.queryWeeklyRoutineList(difficulty);
				}
			}

			// The query result may hold null slots, and instanceof is false for null, so these two
			// passes count and then copy only the names: {"A", null, "B"} gives the two-entry list
			// {"A", "B"}.
			int count = 0;
			for (int i = 0; i < routine.length; i++) {

				if (routine[i] instanceof String) {
					count++;
				}
			}
			String mString[] = new String[count];
			count = 0;
			for (int i = 0; i < routine.length; i++) {
				if (routine[i] instanceof String)
					mString[count++] = routine[i];
			}
			setListAdapter(new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, mString));
		} catch (Exception e) {
			Log.d("tag", "RoutinesList,error:" + e.getMessage()
					+ e.getLocalizedMessage());
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Get item
		String selectedRoutine = ((TextView) v).getText().toString();

		Intent i = new Intent();
		// In delete mode the row is removed, and the click then goes on to open ViewRoutine like a
		// plain pick.
		if (isDeleteRoutine) {

			if (routineType == 0) {
				Routine.deleteDailyRoutine(selectedRoutine);
				Toast.makeText(this, "Deleted !!", Toast.LENGTH_LONG)
						.show();
			} else {
				Routine.deleteWeeklyRoutine(selectedRoutine);
				Toast.makeText(this, "Deleted !!", Toast.LENGTH_LONG)
						.show();
			}
		} else if (routineType == 1) {// weekly routine option chosen
			// For a weekly routine the stored result becomes what queryTodaysRoutine returns for
			// the name, while the routineName extra below keeps the clicked text.
			selectedRoutine = Routine.queryTodaysRoutine(selectedRoutine);
		}
		
		// Create intent to start the ViewRoutine activity
		mRoutine = selectedRoutine;

		Intent viewRoutine = new Intent(this,ViewRoutine.class);
		if (routineType == 0) {
			viewRoutine.putExtra("routineType", 0);
			viewRoutine.putExtra("routineName", selectedRoutine);
		}
		else {
			viewRoutine.putExtra("routineType", 1);
			viewRoutine.putExtra("routineName", ((TextView) v).getText().toString());
		}
		// 999 must match the check in onActivityResult; any other result code, such as a cancelled
		// ViewRoutine, leaves this list open.
		startActivityForResult(viewRoutine, 999);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		Log.d("g","" +requestCode +", " + resultCode );
		if(requestCode == 999  && resultCode == RESULT_OK){
			  Intent intent = new Intent();
			  intent.putExtra("Result", mRoutine);
		      setResult(RESULT_OK, intent);
		      finish();
			}
		}

	/**
	 * Puts parallel extras: "exercises" holds the routine's exercise names and "setscount"[j] the
	 * set count of exercise j, so two exercises with 3 and 4 sets give [3, 4].
	 */
	private void fillDailyIntent(Intent i, String selectedRoutine) {

		Routine r = new Routine(selectedRoutine);
		ArrayList<String> exList = r.getExerciseList();
		Log.d("gym", "" + exList.size());
		int setsCountArray[] = new int[exList.size()];
		for (int j = 0; j < exList.size(); j++)
			setsCountArray[j] = r.getSets(j).size();
		i.putExtra("setscount", setsCountArray);
		i.putExtra("exercises", exList);
	}

	private void fillWeeklyRoutine(Intent i, String selectedRoutine) {

	}



	// Looks up the weekly routine with the given name
	public String[] queryWeeklyRoutine(String column) {
		SQLiteDatabase myDB = null;
		String togo[] = null;
		Cursor c = null;

		try {
			myDB = openOrCreateDatabase("GymRepDB", SQLiteDatabase.OPEN_READWRITE, null);

			// The name is bound to the ? placeholder, so quotes in it cannot alter the SQL text.
			c = myDB.rawQuery("select * from WeeklyRoutine where name=?", new String[] { column });
			if (c != null && c.isBeforeFirst()) {
				c.moveToFirst();
			}
			Log.d("tag", "" + c.getCount());
			togo = new String[c.getCount()];
			for (int i = 0; i < c.getCount(); i++) {
				for (int j = 2; j < c.getColumnCount(); j++) {
				}
				c.moveToNext();
			}

		} catch (Exception e) {
			Log.d("tag", "" + e);
		} finally {
			if (c != null)
				c.close();
			myDB.close();

		}

		return togo;
	}

	/**
	 * Joins non-null entries with commas, placing a comma before each one past index 0, so {"A",
	 * "B"} gives "A,B" and an empty array gives "".
	 */
	private String commavify(String arr[]) {
		String tog = "";
		for (int i = 0; i < arr.length; i++) {
			if (arr[i] instanceof String) {
				if (i > 0)
					tog += "," + arr[i];
				else
					tog += arr[i];

			}
		}
		return tog;
	}



}
