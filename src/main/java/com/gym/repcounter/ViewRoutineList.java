/*
 * Fills a supplied ListView with routine names from Routine: a "Daily Routines" header followed by
 * daily entries tagged "D", then a "Weekly Routines" header followed by weekly entries tagged "W".
 * Tapping a row opens ViewRoutine with that row's type and name, started for result with request
 * code 99 from the supplied Context, which must be an Activity for that cast to succeed.
 * refreshList rebuilds the items and installs a new adapter.
 */
package com.gym.repcounter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.gym.repcounter.model.Routine;
import com.gym.repcounter.viewroutine.EntryAdapter;
import com.gym.repcounter.viewroutine.EntryItem;
import com.gym.repcounter.viewroutine.Item;
import com.gym.repcounter.viewroutine.SectionItem;

import java.util.ArrayList;

public class ViewRoutineList implements OnItemClickListener {
    ListView mRoutineListView;
    Context mContext;
    EntryAdapter adapter;
    ArrayList<Item> mItems = new ArrayList<Item>();

    public ViewRoutineList(Context cont, ListView routineList) {
        mContext = cont;
        mRoutineListView = routineList;

        /* Fill list with data before assigning the array adapter */
        loadItems();
        adapter = new  EntryAdapter(mContext, mItems, true);
        mRoutineListView.setAdapter(adapter );
        mRoutineListView.setOnItemClickListener(this);
    }

    /**
     * Clears first because loadItems only appends; without this each refresh would repeat every
     * row.
     */
    public void refreshList() {
        mItems.clear();
        adapter = null;
        loadItems();
        adapter = new  EntryAdapter(mContext, mItems, true);
        mRoutineListView.setAdapter(adapter );
    }
    
    private void loadItems() {
        mItems.add(new SectionItem("Daily Routines", ""));
        loadDailyRoutines();
        mItems.add(new SectionItem("Weekly Routines", ""));
        loadWeeklyRoutines();
    }

    private void loadDailyRoutines () {
        String[] routines = Routine.queryDailyRoutineList();
        int len = routines.length;
        for (int i = 0; i < len; i++) {
            mItems.add(new EntryItem(routines[i],"","D"));
        }
    }

    private void loadWeeklyRoutines() {
        String[] routines = Routine.queryWeeklyRoutineList();
        int len = routines.length;
        for (int i = 0; i < len; i++) {
            mItems.add(new EntryItem(routines[i],"", "W"));
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	Log.d("tag", parent + ": " + 
        		((TextView)view.findViewById(R.id.list_item_type)).getText() + 
        		": " + position + ": " + id );
    	
        Intent viewRoutine = new Intent(mContext, ViewRoutine.class);
        // The tag shown in the row, not its position, decides the type: "W" becomes 1 (weekly) and
        // anything else 0 (daily), matching the constants in ViewRoutine.
        viewRoutine.putExtra("routineType", 
        	((TextView)view.findViewById(R.id.list_item_type)).getText().equals("W")?1:0 );
        viewRoutine.putExtra("routineName", 
        	((TextView)view.findViewById(R.id.list_item_entry_title)).getText());

        ((Activity)mContext).startActivityForResult(viewRoutine, 99);
    }
}
