/*
 * Offers two buttons that open EditRoutineList with the same request code; the only difference is
 * the boolean "isWeekly" extra. This screen closes as soon as that list returns.
 */
package com.gym.repcounter.editroutine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.gym.repcounter.R;

// lists the daily/weekly choices
public class RoutineChoice extends Activity {
	Button editWeekly, editDaily;
	Context mContext;
	public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    	setContentView(R.layout.editroutineroutinechoice);
    	getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
    	
    	mContext = this;
    	editWeekly = (Button) findViewById(R.id.editroutineRoutineChoiceWeekly);
    	editDaily = (Button) findViewById(R.id.editroutineRoutineChoiceDaily);
    	editWeekly.setOnClickListener(new View.OnClickListener() {	    	
	        public void onClick(View v) {
	        	Log.d("tag", "editWeekly clicked");
	        	Intent weeklyIntent = new Intent(mContext, EditRoutineList.class);
	        	weeklyIntent.putExtra("isWeekly", true);
	    		// Both buttons use request code 499, and onActivityResult ignores the code, so the
	    		// two paths are not told apart on return.
	    		startActivityForResult(weeklyIntent, 499);	 
	        }
    	});
    	editDaily.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
	        	Intent dailyIntent = new Intent(mContext, EditRoutineList.class);
	        	dailyIntent.putExtra("isWeekly", false);
	    		startActivityForResult(dailyIntent, 499);   
			}
    	});
    	
	}
	 
	/**
	 * Any result, including a cancel, finishes this activity, so leaving the list skips past this
	 * choice screen.
	 */
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		this.finish();
	}
}
