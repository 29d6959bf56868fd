/*
 * Lists every exercise from Exercise.getExercises in a supplied ListView and wires an add button
 * found through the supplied Context, which must be an Activity whose layout has R.id.addworkout.
 * Tapping a row opens ViewExerciseDetailActivity for that exercise with request code 1000. The add
 * button opens a dialog whose input suggests existing names; confirming adds the exercise unless
 * it is already present, then rebuilds the list with a new adapter. The exes array built for the
 * dialog is also what addExercise checks against, so duplicates are judged against the list as it
 * was when the dialog opened.
 */
package com.gym.repcounter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.gym.repcounter.model.Exercise;
import com.gym.repcounter.viewroutine.EntryAdapter;
import com.gym.repcounter.viewroutine.EntryItem;
import com.gym.repcounter.viewroutine.Item;

import java.util.ArrayList;

public class WorkoutList implements OnItemClickListener, OnClickListener {

	ListView mWorkoutListView;
	Context mContext;
	EntryAdapter adapter;
	Button addNew;
	ArrayList<Item> mItems = new ArrayList<Item>();
	/**
	 * Filled each time the add dialog opens; addExercise reads it, so it must not run before
	 * getNewExerciseFromUser.
	 */
	String[] exes;
	public WorkoutList(Context cont, ListView workoutList) {
        mContext = cont;
        mWorkoutListView = workoutList;

        /* Fill list with data before assigning the array adapter */
        loadItems();
        adapter = new  EntryAdapter(mContext, mItems, true);
        mWorkoutListView.setAdapter(adapter );
        mWorkoutListView.setOnItemClickListener(this);
       
        addNew = (Button)((Activity)mContext).findViewById(R.id.addworkout);
        addNew.setOnClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent editEx = new Intent(mContext, ViewExerciseDetailActivity.class);
		// mItems holds only EntryItem rows with no headers, so the tapped position indexes it
		// directly; the same position goes out as "exSlot".
		editEx.putExtra("exname", ((EntryItem) mItems.get(position)).getTitle());
		editEx.putExtra("exSlot", position);
        ((Activity)mContext).startActivityForResult(editEx, 1000);
	}
	
	private void loadItems() {
		ArrayList<Exercise> ex = Exercise.getExercises();
		for (Exercise e : ex) {
			mItems.add(new EntryItem(e.getName(), "", ""));
		}
	}
	@Override
	public void onClick(View v) {
		if(v==addNew){
			
			getNewExerciseFromUser();
		}
		
	}
	
	private void getNewExerciseFromUser(){
		AlertDialog.Builder alert = new AlertDialog.Builder(mContext);

		alert.setTitle("New Exercise");
		alert.setMessage("Enter new exercise");


		// Create the collection of auto complete items

		ArrayList<Exercise> ex = Exercise.getExercises();
		exes = new String[ex.size()];
		for(int i=0;i<ex.size();i++){
			exes[i]=ex.get(i).getName();
		}
		ArrayAdapter<String> adapter = new  ArrayAdapter<String > 
    	    (mContext, android.R.layout.simple_dropdown_item_1line, exes);
    	
		
		// Set an EditText view to get user input 
		final AutoCompleteTextView  input = new AutoCompleteTextView(mContext);
		 input.setAdapter(adapter);
		alert.setView(input);

		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			// Empty input is dropped here; whitespace-only input passes this check and is rejected
			// by the trim in addExercise.
			if(input.getText().length()!=0){
				addExercise(input.getText().toString());
			}
		  }
		});

		alert.show();
	}
	
	private void addExercise(String e){
		int selIndex=0;
		boolean present=false;
		e=e.trim();
		if(e.length()==0){
			return;
		}
		// Names compare ignoring case, so "squat" matches an existing "Squat" and shows the toast
		// instead of adding a second entry.
		for(String ex:exes){
			if(ex.equalsIgnoreCase(e)){
				present=true;
				break;
			}
			selIndex++;
		}
		if(!present){
			
			// The stored name keeps only its first letter upper case: "  bench PRESS " trims to
			// "bench PRESS" and becomes "Bench press".
			String firstLetter = e.substring(0,1); 
			String remainder = e.substring(1);
			Exercise.addNewExercise(firstLetter.toUpperCase() + remainder.toLowerCase());
			// The list is cleared before reloading because loadItems appends to it.
			mItems.clear();
			loadItems();
			adapter = new  EntryAdapter(mContext, mItems, true);
			mWorkoutListView.setAdapter(adapter);
		}else{
			Toast.makeText(mContext, "Exercise already present", Toast.LENGTH_SHORT).show();
		}
		
	}

}
