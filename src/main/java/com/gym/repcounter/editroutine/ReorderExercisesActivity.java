/*
 * Builds a scrollable screen from the exercise list of the shared EditRoutineActivity.routine.
 * Each exercise gets a row with its current position and a spinner for its new position. Pressing
 * Done runs reorderExercises, which turns the spinner choices into a permutation and writes the
 * reordered slot list back into that same shared routine. The routine is read in onCreate and
 * written on Done, so its exercise list and slots must stay index-aligned in between.
 */
package com.gym.repcounter.editroutine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gym.repcounter.R;
import com.gym.repcounter.RepCounter;
import com.gym.repcounter.model.ExerciseSlot;

import java.util.ArrayList;

public class ReorderExercisesActivity extends Activity {
	/**
	 * The three lists are index-aligned: entry i of exercises, oldOrder and newOrder all describe
	 * the exercise at current position i.
	 */
	ArrayList<String> exercises;
	ArrayList<TextView> oldOrder;
	/**
	 * reorderExercises reads newOrder by the same index to learn where exercise i should move.
	 */
	ArrayList<Spinner> newOrder;
	Button done;
	Context mContext;
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		mContext = this;
		int width = RepCounter.getWidth(this);
		oldOrder = new ArrayList<TextView>();
		newOrder = new ArrayList<Spinner>();
		exercises = EditRoutineActivity.routine.getExerciseList();
		done = new Button(this);
		done.setText("Done");
		done.setBackgroundDrawable(getResources().getDrawable(R.drawable.green));
		done.setTextColor(Color.WHITE);
		done.setHeight(50);
		ScrollView sv = new ScrollView(this);
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		
		TextView title = new TextView(this);
		title.setText("Reorder the Exercises");
		title.setWidth(width);
		title.setTextSize(25);
		title.setTextColor(Color.parseColor("#006600"));
		title.setGravity(Gravity.CENTER);
		title.setTypeface(null, Typeface.BOLD);
		ll.addView(title);
		ll.addView(new TextView(this));
		// Every spinner offers every position from 0 to n-1; for three exercises vals is {0, 1,
		// 2}.
		Integer[] vals = new Integer[exercises.size()];
		for(int j=0;j<exercises.size();j++) {
			vals[j] = j;
		}
		for(int i=0;i<exercises.size();i++) {
			String e = exercises.get(i);
			LinearLayout exLayout = new LinearLayout(this);
			exLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout ll1 = new LinearLayout(this);
			ll1.setOrientation(LinearLayout.HORIZONTAL);
			TextView lbl = new TextView(this);
			lbl.setText("Exercise :"); lbl.setGravity(Gravity.CENTER); lbl.setWidth(width/2); lbl.setTextColor(Color.GREEN); lbl.setTextSize(15);
			TextView enameTV = new TextView(this);
			enameTV.setText(""+e); enameTV.setGravity(Gravity.CENTER);enameTV.setWidth(width/2);enameTV.setTextColor(Color.WHITE);
			enameTV.setTextSize(15);
			ll1.addView(lbl);ll1.addView(enameTV);
			
			LinearLayout ll15 = new LinearLayout(this);
			ll15.setOrientation(LinearLayout.HORIZONTAL);
			TextView llbl = new TextView(this);
			TextView rlbl = new TextView(this);
			llbl.setText("Current order#"); llbl.setGravity(Gravity.CENTER); llbl.setTextColor(Color.GREEN); llbl.setTextSize(10);
			rlbl.setText("New order#"); rlbl.setGravity(Gravity.CENTER); rlbl.setTextColor(Color.GREEN);rlbl.setTextSize(15);
			llbl.setWidth(width/2);rlbl.setWidth(width/2);
			ll15.addView(llbl);ll15.addView(rlbl);
			
			LinearLayout ll2 = new LinearLayout(this);
			ll2.setOrientation(LinearLayout.HORIZONTAL);
			TextView oldorder = new TextView(this);
			oldorder.setText(""+i);oldorder.setWidth(width/2);oldorder.setGravity(Gravity.CENTER); 
			oldorder.setTextColor(Color.WHITE);oldorder.setTextSize(15);
			Spinner nspinner = new Spinner(this);
			nspinner.setMinimumWidth(width/2);
			ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(mContext, android.R.layout.simple_spinner_item, vals);
			nspinner.setAdapter(adapter);
			// Preselecting the row's own index makes the default the identity order, so pressing
			// Done without changes keeps the routine as it was.
			nspinner.setSelection(i);	
			ll2.addView(oldorder);ll2.addView(nspinner);
			exLayout.addView(ll1);
			exLayout.addView(new TextView(this));
			exLayout.addView(ll15);
			exLayout.addView(new TextView(this));
			exLayout.addView(ll2);
			exLayout.addView(new TextView(this));
			exLayout.addView(new TextView(this));
			ll.addView(exLayout);
			oldOrder.add(oldorder);
			newOrder.add(nspinner);
		}
		ll.addView(new TextView(this));
		ll.addView(new TextView(this));
		ll.addView(new TextView(this));
		ll.addView(done);
		sv.addView(ll);
		// Android requires requestWindowFeature before setContentView, and the custom title layout
		// can only be set after the content view exists.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(sv);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		
		done.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				reorderExercises();
			}
		});
		
		Toast.makeText(mContext, "Choose a new order for each exercise and hit 'Done'", Toast.LENGTH_LONG).show();
	}
	
	public void reorderExercises() {
		int[] map = new int[exercises.size()]; // takes old location as key and returns new location
		int[] reverseMap = new int[exercises.size()]; // takes new location as key
		for(int i=0;i<map.length;i++) {
			// The selected item is one of the Integer values from vals, so the cast yields a
			// position in 0..n-1.
			map[i] = (Integer)newOrder.get(i).getSelectedItem();
			Log.d("tag", "reorderExercises : old "+i +" new " + map[i]);
			reverseMap[i] = -1;
		}
		// Finds any two exercises given the same new position. With map {1, 0, 1}, i=0 sets
		// reverseMap[1]=0 and i=1 sets reverseMap[0]=1. At i=2, reverseMap[1] is already 0, so the
		// toast names exercises 2 and 0 and the routine is left unchanged. If no clash is found, n
		// distinct values in 0..n-1 fill every reverseMap slot.
		for(int i =0;i<map.length;i++) {
			if(reverseMap[map[i]] != -1) {
				String e1 = exercises.get(i);
				String e2 = exercises.get(reverseMap[map[i]]);
				Toast.makeText(mContext, "Please choose a different order sequence for "+e1+ " and "+ e2, Toast.LENGTH_LONG).show();
				return;
			} else {
				reverseMap[map[i]] = i;
			}
		}
		
		ArrayList<ExerciseSlot> slots = new ArrayList<ExerciseSlot> ();
		// Slot k of the new list is the old slot that was moved to position k. For map {2, 0, 1},
		// reverseMap is {1, 2, 0}, so the new order is old slots 1, 2, 0.
		for(int i=0;i<reverseMap.length;i++) {
			slots.add(EditRoutineActivity.routine.getExerciseSlot(reverseMap[i]));
		}
		EditRoutineActivity.routine.setExerciseSlots(slots);
		// The routine is only replaced when the choices form a valid permutation, and the screen
		// then closes back to its caller.
		finish();
	}
}
