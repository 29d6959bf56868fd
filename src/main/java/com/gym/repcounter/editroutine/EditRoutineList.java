/*
 * Lists daily or weekly routine names, chosen by the boolean "isWeekly" extra. Tapping a row sends
 * its text as the routine name: a weekly routine opens DayPickerActivity, and a daily one opens
 * EditRoutineActivity. When the child returns, with any result, this list finishes.
 */
package com.gym.repcounter.editroutine;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gym.repcounter.model.Routine;

public class EditRoutineList extends ListActivity {
	
	Context mContext;
	boolean isWeekly;

	@Override
	public void onCreate(Bundle icicle) {
		// Any exception during setup is caught and dropped, so the screen stays open, with no rows
		// if the adapter was never set.
		try {
			super.onCreate(icicle);
			//algo - store context to be called later
			mContext = this;
			//algo - store if activity called regards daily or weekly
			Bundle bun = getIntent().getExtras();
			isWeekly = bun.getBoolean("isWeekly");
			Toast.makeText(mContext, "Select a routine to edit", Toast.LENGTH_LONG).show();

			String[] routine;
			//algo - if given daily routine list
			if(!isWeekly)
				routine = Routine.queryDailyRoutineList();
			else
				routine = Routine.queryWeeklyRoutineList();
			//algo - computing possible values for routine
			int count = 0;
			// For a String[] the instanceof test is false only for null entries, so count is the
			// number of non-null names.
			for (int i =0;i <routine.length; i++){
				if(routine[i] instanceof String){
					count++;
				}
			}
			String[] mString = new String[count];
			for (int i =0; i < routine.length; i++){
				if(routine[i] instanceof String){
					mString[i] = routine[i];
				}
			}
			// Rows show the query result in order, and each row's text is what onListItemClick
			// sends as the routine name.
			setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, routine));
		} catch (Exception e) {
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// simple_list_item_1 rows are plain TextViews, which is why this cast holds.
		String routineName = ((TextView) v).getText().toString();
		if (isWeekly){
			Intent i = new Intent(mContext, DayPickerActivity.class);
			i.putExtra("routineName", routineName);
			startActivityForResult(i, 499);
		} else{
			Intent i = new Intent(mContext, EditRoutineActivity.class);
			i.putExtra("routineName", routineName);
			startActivityForResult(i, 499);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data)
	{
			// Finishes on any child result, so the user returns to the screen that opened this
			// list.
			finish();
	}
}
