/*
 * Edits the sets of one exercise in EditRoutineActivity's static routine, or creates a new
 * exercise when the "newExercise" extra is true. Each set is a row with a target field, a weight
 * field and a delete checkbox, tracked by four parallel lists. A single checkbox switches every
 * set between time-based and rep-based. Done checks that every field holds a whole number, then
 * replaces or adds the exercise slot at the given position and fills in its sets. The routine
 * changes in memory only; EditRoutineActivity writes it out.
 */
package com.gym.repcounter.editroutine;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gym.repcounter.R;
import com.gym.repcounter.RepCounter;
import com.gym.repcounter.model.Exercise;
import com.gym.repcounter.model.ExerciseSlot;
import com.gym.repcounter.model.Set;

import java.util.ArrayList;

public class EditSetActivity extends Activity implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Starts false in each new instance, so the setup block runs on every onCreate.
	 */
	boolean initDone = false;
	Context mContext;
	Button  done,  addSet, deleteSet, deleteExercise ;
	boolean newExercise;
	/**
	 * Index into the shared routine's exercises; for a new exercise it is the previous exercise
	 * count.
	 */
	int exercisePosition;
	CheckBox timeBasedCheckbox;
	AutoCompleteTextView exerciseName;
	/**
	 * Entry i of setlayouts, targets, weight and deleteMarkers belong to one row. deleteSetUI
	 * removes child i of ll together with entry i, so addSetUI must add to all of them in the same
	 * order.
	 */
	ArrayList<LinearLayout> setlayouts;
	ArrayList<EditText> targets, weight;
	LinearLayout ll = null;
	Drawable buttonDrawable;
	ArrayList<CheckBox> deleteMarkers;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		mContext = this;
		if(!initDone){
			initDone = true;
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			setContentView(R.layout.addroutinesetinfo);			
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
			
			Toast.makeText(mContext, "Use 'Add Set' to add sets. Check 'Mark for Delete' & hit 'Delete Set'. Hit 'Done' when done updating", Toast.LENGTH_LONG).show();		
			Bundle bun = getIntent().getExtras();
			
			newExercise = bun.getBoolean("newExercise");
			exercisePosition = bun.getInt("exercisePosition");
			setlayouts = new ArrayList<LinearLayout>();
			targets = new ArrayList<EditText>();
			weight = new ArrayList<EditText>();
			deleteMarkers = new ArrayList<CheckBox>();
			
			timeBasedCheckbox = (CheckBox) findViewById(R.id.setinfo_usetime);
			timeBasedCheckbox.setOnCheckedChangeListener(this);
			exerciseName = (AutoCompleteTextView) findViewById(R.id.setinfo_exercisename);
			
			// Names of known exercises, offered as autocomplete suggestions for the name field.
			ArrayList<Exercise> exercises = Exercise.getExercises();
			String[] exes = new String[exercises.size()];
			for (int k =0; k < exes.length; k++){
				exes[k] = exercises.get(k).getName();
			}			
			ArrayAdapter<String> exerciseAdapter = new ArrayAdapter<String>(this,
	                android.R.layout.simple_dropdown_item_1line, exes );				
			exerciseName.setAdapter(exerciseAdapter);
			
			if(!newExercise){
				exerciseName.setText(EditRoutineActivity.routine.getExerciseList().get(exercisePosition));
			}
			done = (Button) findViewById(R.id.setinfo_save);
			deleteSet = (Button)findViewById(R.id.setinfo_delset);
			addSet = (Button) findViewById(R.id.setinfo_addset);
			deleteExercise = (Button) findViewById(R.id.setinfo_delete);
			
			// A new exercise has no slot to delete yet.
			if(newExercise)
				deleteExercise.setVisibility(View.GONE);
			
			ll = (LinearLayout) findViewById(R.id.setinfo_setcontainer);

			setChecked();

			if(!newExercise) {
				// Any set that is not rep-based switches the whole screen to time-based, because
				// one checkbox covers all sets.
				ArrayList<Set> esets = EditRoutineActivity.routine.getSets(exercisePosition);
				for(int i=0; i<esets.size(); i++ ) {  
					Set s = esets.get(i);
					addSetUI(s);
					if(s.isRepbased() == false)
						switchToTimeBased();
				}
			}
			
			deleteExercise.setOnClickListener(new Button.OnClickListener(){
				@Override
				public void onClick(View v) {
					deleteExercise();
				}
				
			});
			addSet.setOnClickListener(new Button.OnClickListener(){
				@Override
				public void onClick(View v) {
					// A new row starts with 0 in both fields.
					Set s = new Set(0,0);
					addSetUI(s);
				}
				
			});
			deleteSet.setOnClickListener(new Button.OnClickListener(){
				@Override
				public void onClick(View v) {
					deleteSetUI();
				}			
			});
			done.setOnClickListener(new Button.OnClickListener(){
				@Override
				public void onClick(View v) {
					
					String ename = exerciseName.getText().toString();
					if(ename.equals("")) {
						Toast.makeText(mContext, "Please enter an exercise name", Toast.LENGTH_LONG).show();
						return;
					}
					// With no set rows the routine is left unchanged and the screen closes, so a
					// new name with no sets adds nothing.
					if( setlayouts != null && setlayouts.size() > 0){
						// Every field is checked before the routine changes, so a bad entry leaves
						// the exercise as it was and the screen open.
						for(int i =0; i < setlayouts.size(); i++){
							try {
								Integer.parseInt(targets.get(i).getText().toString());
								Integer.parseInt(weight.get(i).getText().toString());
							} catch (NumberFormatException e) {
								Toast.makeText(mContext, "Please enter whole numbers for Set " + (i + 1), Toast.LENGTH_LONG).show();
								return;
							}
						}
						if(newExercise) {
							EditRoutineActivity.routine.addExerciseSlot(ename);
							Exercise.addNewExercise(ename);
						} else {
							// Replaces the slot in place: removes it, then re-adds it at the same
							// position under the current name. The new slot gets its sets from the
							// loop below, and a renamed exercise keeps its place.
							EditRoutineActivity.routine.deleteExercise(exercisePosition);
							EditRoutineActivity.routine.addExerciseSlot(ename, exercisePosition);
						}

						// For a new exercise the position is the previous count, one past the old
						// last index, where the added slot is read from.
						ExerciseSlot slot = EditRoutineActivity.routine.getExerciseSlot(exercisePosition);
						
						for(int i =0; i < setlayouts.size(); i++){
							// Each field holds a whole number, as the check above made sure.
							int t = Integer.parseInt(targets.get(i).getText().toString());
							int w = Integer.parseInt(weight.get(i).getText().toString());
							// With time set on, the target field becomes the last argument and
							// reps is 0; otherwise the target is the reps. For example, target 30
							// and weight 10, timed, give addSet(0, 10, 1, 30).
							if(timeBasedCheckbox.isChecked())
								slot.addSet(0, w, 1, t);
							else
								slot.addSet(t, w, 0, 0);
						}
					}
					// No result is set, so EditRoutineActivity receives RESULT_CANCELED and still
					// refreshes its views.
					finish();
				}
			});	
		}
	}

	private void setChecked() {
		if(!newExercise) {
			// reads the first set's type and duration; the values are not used
			EditRoutineActivity.routine.getExerciseSlot(exercisePosition).getSets().get(0).getType();
			EditRoutineActivity.routine.getExerciseSlot(exercisePosition).getSets().get(0).getSeconds();
		}

	}
	
	/**
	 * Removes the first checked row, then rescans from the start, because a removal shifts later
	 * indices. It ends when a full pass finds no checked row. With rows 0 and 2 checked, pass one
	 * removes 0, pass two removes the old row 2 (now at 1), and pass three ends.
	 */
	public void deleteSetUI() {
		Log.d("tag", "deleteSetUI: total " + setlayouts.size() + " sets");
		boolean alldone = false;
		while(alldone == false) {
			alldone = true;
			for(int i = 0; i < setlayouts.size(); i++) {
				if(deleteMarkers.get(i).isChecked()) {
					Log.d("tag", "deleteSetUI: delete set  " + i);
					ll.removeViewAt(i); 
					setlayouts.remove(i);
					deleteMarkers.remove(i);
					weight.remove(i);
					targets.remove(i);
					alldone = false;
					break;
				}
			}
		}
	}
	/**
	 * Only the label and checkbox change; the values already typed stay and are read as seconds
	 * when saved.
	 */
	public void switchToTimeBased() {
		timeBasedCheckbox.setChecked(true);
		((TextView) findViewById(R.id.setinfo_tgtlbl)).setText("Seconds");
	}
	public void switchToRepBased() {
		timeBasedCheckbox.setChecked(false);
		((TextView) findViewById(R.id.setinfo_tgtlbl)).setText("Reps");
	}
	public void addSetUI(Set s) {
		// Each of the two fields takes a third of the width from RepCounter.getWidth.
		int width = RepCounter.getWidth(this);
		LinearLayout setLayout = new LinearLayout(this);
		EditText statRepET = new EditText(this);
		
		statRepET.setWidth(width/3);
		// Shows seconds for a time-based set and target reps otherwise.
		statRepET.setText("" + (s.isRepbased()?s.getTargetReps(): s.getSeconds()));
		// The keyboard allows decimals, but Done's whole-number check rejects an entry such as
		// 2.5.
		statRepET.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		targets.add(statRepET);
	
		EditText statWeightET = new EditText(this);
		statWeightET.setText("" + s.getWeight());
		statWeightET.setWidth(width/3);
		statWeightET.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		weight.add(statWeightET);
		
		CheckBox delCB = new CheckBox(this);
		delCB.setChecked(false);
		delCB.setGravity(Gravity.CENTER);
		deleteMarkers.add(delCB);
		
		setLayout.addView(statRepET);
		setLayout.addView(statWeightET);
		setLayout.addView(delCB);

		ll.addView(setLayout);
		setlayouts.add(setLayout);

		Log.d("tag", "addSetUI: total " + setlayouts.size() + " sets");
	}

	/**
	 * Removes the slot from the shared routine at once; it reaches storage only when
	 * EditRoutineActivity's Done is hit.
	 */
	private void deleteExercise() {
		EditRoutineActivity.routine.deleteExercise(exercisePosition);
		finish();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked == true)
			switchToTimeBased();
		else
			switchToRepBased();
	}
}
