/*
 * Lists the routine strings passed under the "DailyR" extra, one per row; item clicks do nothing.
 */
package com.gym.repcounter;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class ExerciseList extends ListActivity {

	public void onCreate(Bundle icicle) {

		super.onCreate(icicle);
		String[] routine = getIntent().getExtras().getStringArray("DailyR");
		int count = 0;
		// The first pass counts non-null entries, because instanceof is false for null, to size
		// mString. The second pass copies them in order, so nulls are dropped without leaving
		// gaps.
		for(int i=0; i < routine.length; i++) {

			if(routine[i] instanceof String) {
				count++;
			}
		}
		String[] mString = new String[count];
		int j = 0;
		for(int i=0; i < routine.length; i++) {

			if(routine[i] instanceof String) {
				mString[j++] = routine[i];
			}
		}

		setListAdapter(new ArrayAdapter<String> (this, android.R.layout.simple_list_item_1,mString));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) { } 
}
