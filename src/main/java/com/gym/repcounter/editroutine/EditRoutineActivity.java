/*
 * Edits one daily routine held in a static Routine that EditSetActivity reads and changes directly
 * by exercise position. The routine is built from the name in the launching intent and shown
 * twice, as a spinner of names and as a list with a header row. Edit, add and reorder open child
 * screens with request code 499, and every return from a child rebuilds both views from the
 * routine. Changes are written out only by Done, which deletes the stored daily routine and
 * persists the in-memory one.
 */
package com.gym.repcounter.editroutine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.gym.repcounter.R;
import com.gym.repcounter.model.Routine;
import com.gym.repcounter.viewroutine.EntryAdapter;
import com.gym.repcounter.viewroutine.EntryItem;
import com.gym.repcounter.viewroutine.Item;
import com.gym.repcounter.viewroutine.SectionItem;

import java.util.ArrayList;

public class EditRoutineActivity extends Activity  implements AdapterView.OnItemClickListener {

	Context mContext;
	Button edit, delete, add, reorder;
	Spinner exerciseList;
	/**
	 * Shared with EditSetActivity, which reads and changes it by index; it is replaced on each
	 * onCreate, so one routine is edited at a time.
	 */
	public static Routine routine;
	Button done;
	ListView mExListView;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.editroutineactivity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		mContext = this;
		Bundle bun = getIntent().getExtras();
		Log.d("edit",  "routine: " + bun.getString("routineName"));
		// All edits go to this object until editCompleted writes it out.
		routine = new Routine(bun.getString("routineName"));
		edit = (Button) findViewById(R.id.editroutine_edit);
		delete= (Button) findViewById(R.id.editroutine_delete);
		add = (Button) findViewById(R.id.editroutine_add);
		reorder = (Button) findViewById(R.id.editroutine_reorder);
		exerciseList = (Spinner) findViewById(R.id.editroutine_exerciselist);
		done = (Button) findViewById(R.id.editroutine_done);
		mExListView = (ListView) findViewById(R.id.viewExList);
		mExListView.setOnItemClickListener(this);
		
		populateList();
		refreshExerciseList();
		done.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				editCompleted();
				
			}});
		edit.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				editExercise();
				
			}});
		add.setOnClickListener(new Button.OnClickListener(){
	
			@Override
			public void onClick(View v) {
				addExercise();
				
			}});
		reorder.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				reorder();
				
			}});
		delete.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				deleteExercise();
				
			}});
		
		Toast.makeText(mContext, "Hit 'Done Editing' after changes are made", Toast.LENGTH_LONG).show();
	}
	
	void addExercise() {
		Intent i = new Intent(mContext, EditSetActivity.class);
		i.putExtra("newExercise", true);
		// A new exercise gets the current count as its position, one past the last index; with 3
		// exercises it is 3.
		i.putExtra("exercisePosition", routine.getNumExercises());
		startActivityForResult(i, 499);
		
	}
	
	void editExercise() {
		// With no exercises the spinner has no selection, and there is nothing to edit.
		if (exerciseList.getSelectedItemPosition() < 0)
			return;
		Intent i = new Intent(mContext, EditSetActivity.class);
		i.putExtra("newExercise", false);
		// Spinner rows are built from getExerciseList in order, so the selected row is the
		// exercise index.
		i.putExtra("exercisePosition", exerciseList.getSelectedItemPosition());
		startActivityForResult(i, 499);
	}
	
	void reorder() {
		Intent i = new Intent(mContext, ReorderExercisesActivity.class);
		startActivityForResult(i, 499);
	}
	/**
	 * Copies the names into an array for the spinner adapter, then rebuilds the list view too, so
	 * both views stay in step with the routine.
	 */
	public void refreshExerciseList() {
		ArrayList<String> exercises = routine.getExerciseList();
		String[] arr = new String[exercises.size()];
		for (int i = 0; i < arr.length; i++){
			arr[i] = exercises.get(i);
			
		}
		 ArrayAdapter<String> exAdapter = new ArrayAdapter<String>(mContext,
		            android.R.layout.simple_spinner_item, arr);
	 	exerciseList.setAdapter(exAdapter);
	 	populateList();
	}
	
	void deleteExercise() {
		// Uses the spinner row as the exercise index, as editExercise does.
		int position = exerciseList.getSelectedItemPosition();
		routine.deleteExercise(position);
		refreshExerciseList();
	}
	
	void editCompleted() {
		//algo - persist edits to DB
		Routine.deleteDailyRoutine(routine.routineName);
		Routine.persistToDB(routine);
		Toast.makeText(mContext, "Changes Saved !!", Toast.LENGTH_LONG).show();
		Intent resultIntent = new Intent();
    	resultIntent.putExtra("Result", "");
    	resultIntent.putExtra("success", true);
    	// Returns RESULT_OK; DayPickerActivity and EditRoutineList finish on any result from here.
    	setResult(Activity.RESULT_OK, resultIntent);
    	finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data)
	{
		// Every child uses 499. The result code is only logged, and the views refresh even on
		// cancel, because EditSetActivity changes the shared routine and finishes without setting
		// a result.
		if(requestCode == 499) {
			if(resultCode == Activity.RESULT_CANCELED)
				Log.d("edit", getClass().toString() + ":activity cancelled" );
			else if(resultCode == Activity.RESULT_OK)
				Log.d("edit", getClass().toString() + ":activity completed ok" );

			refreshExerciseList();
		}
	}
	
	/**
	 * Builds a header row followed by one row per exercise, so list row n, for n of 1 or more, is
	 * exercise n-1; with 3 exercises there are 4 rows. onItemClick depends on this offset.
	 */
	private void populateList(){
		ArrayList<String> exercises = routine.getExerciseList();
		ArrayList<Item> items = new ArrayList<Item>();
		int len = exercises.size();
		items.add(new SectionItem("Exercises", ""));
	    Log.d("edit", "" + len);
		for(int i=0;i<len;i++){

			EntryItem item = new EntryItem(exercises.get(i), "", "D");
			items.add(item);
		}
		Log.d("edit", "" + items.size());
		EntryAdapter adapter = new EntryAdapter(this, items, true);
		mExListView.setAdapter(adapter);
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int num, long arg3) {
		Log.d("edit", "num: " + num);
		// Tapping row 2 opens exercise index 1.
		Intent i = new Intent(mContext, EditSetActivity.class);
		i.putExtra("newExercise", false);
		// the first list row is the section header
		i.putExtra("exercisePosition", num-1);	
		startActivityForResult(i, 499);
	}

}
