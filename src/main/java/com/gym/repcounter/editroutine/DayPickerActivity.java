/*
 * Lets the user pick a day of a weekly routine and opens the daily routine for that day in
 * EditRoutineActivity. The weekly routine name comes from the launching intent and keys two
 * queries: one gives per-day flags and one gives per-day daily routine names, both read with the
 * same index. Days without a routine are disabled and greyed, so only registered days can launch
 * the editor. When the editor returns, with any result, this picker finishes.
 */
package com.gym.repcounter.editroutine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.gym.repcounter.R;
import com.gym.repcounter.model.Routine;

public class DayPickerActivity extends Activity {

	/**
	 * Holds the activity itself so the anonymous click listeners can build their intents with it.
	 */
	Context mContext;
	Button sunday, monday, tuesday, wednesday, thursday, friday, saturday;
	/**
	 * Weekly routine name from the "routineName" extra; both Routine queries below are keyed on
	 * it.
	 */
	String routineName;
	/**
	 * Daily routine names per day, read with the same 1-to-7 index as the day flags; each listener
	 * reads its entry when clicked, not when registered.
	 */
	String[] drNames;
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.editroutinedaypicker);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		mContext = this;
		Bundle bun = getIntent().getExtras();
		// The intent must carry extras, since getExtras returns null without them and this call
		// would then throw.
		routineName = bun.getString("routineName");
		
		//algo - initialize buttons
		monday = (Button) findViewById(R.id.editroutineweeklyinfo_mon);
		tuesday = (Button) findViewById(R.id.editroutineweeklyinfo_tue);
		wednesday = (Button) findViewById(R.id.editroutineweeklyinfo_wed);
		thursday = (Button) findViewById(R.id.editroutineweeklyinfo_thu);
		friday = (Button) findViewById(R.id.editroutineweeklyinfo_fri);
		saturday = (Button) findViewById(R.id.editroutineweeklyinfo_sat);
		sunday = (Button) findViewById(R.id.editroutineweeklyinfo_sun);
		
		//algo - set buttons as disabled if day of week not registered to routine
		boolean[] dr = Routine.queryWeeklyRoutineDays(routineName);
		// Index 1 is Sunday through index 7 for Saturday, and index 0 is never read. Inside each
		// branch the flag is false, so setEnabled always disables; registered days keep their
		// layout colour.
		if (!dr[1]){
			sunday.setEnabled(dr[1]);
			sunday.setBackgroundColor(Color.LTGRAY);
		}
		if(!dr[2]){
			monday.setEnabled(dr[2]);
			monday.setBackgroundColor(Color.LTGRAY);
		}
		if(!dr[3]){
			tuesday.setEnabled(dr[3]);
			tuesday.setBackgroundColor(Color.LTGRAY);
		}
		if(!dr[4]){
			wednesday.setEnabled(dr[4]);
			wednesday.setBackgroundColor(Color.LTGRAY);
		}
		if(!dr[5]){
			thursday.setEnabled(dr[5]);
			thursday.setBackgroundColor(Color.LTGRAY);
		}
		if(!dr[6]){
			friday.setEnabled(dr[6]);
			friday.setBackgroundColor(Color.LTGRAY);
		}
		if(!dr[7]){
			saturday.setEnabled(dr[7]);
			saturday.setBackgroundColor(Color.LTGRAY);
		}
		
		
		//algo - store daily routine names
		drNames = Routine.queryWeeklyRoutineNames(routineName);

		// Every day listener starts EditRoutineActivity with that day's daily routine name under
		// the key EditRoutineActivity reads, using request code 499.
		sunday.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				Intent i = new Intent(mContext, EditRoutineActivity.class);
				i.putExtra("routineName", drNames[1]);
				DayPickerActivity.this.startActivityForResult(i, 499);
			}});

		monday.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				Intent i = new Intent(mContext, EditRoutineActivity.class);
				i.putExtra("routineName", drNames[2]);
				DayPickerActivity.this.startActivityForResult(i, 499);
			}});
		tuesday.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				Intent i = new Intent(mContext, EditRoutineActivity.class);
				i.putExtra("routineName", drNames[3]);
				DayPickerActivity.this.startActivityForResult(i, 499);
			}});
		wednesday.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
						Intent i = new Intent(mContext, EditRoutineActivity.class);
						i.putExtra("routineName", drNames[4]);
						DayPickerActivity.this.startActivityForResult(i, 499);

				}});
		thursday.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext, EditRoutineActivity.class);
				i.putExtra("routineName", drNames[5]);
				DayPickerActivity.this.startActivityForResult(i, 499);
			}});

		friday.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext, EditRoutineActivity.class);
				i.putExtra("routineName", drNames[6]);
				DayPickerActivity.this.startActivityForResult(i, 499);
			}});
		saturday.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext, EditRoutineActivity.class);
				i.putExtra("routineName", drNames[7]);
				DayPickerActivity.this.startActivityForResult(i, 499);
				
			}});
	}
	/**
	 * Any result, saved or cancelled, closes the picker; EditRoutineList also finishes on the
	 * result, so control unwinds past both screens.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data)
	{
			finish();
	}
}
