/*
 * Shows a choice between two options, stores it as 0 or 1 under the sex preference, and then opens
 * AskGoal. The two tick images hold the state: a click on either row shows that row's tick and
 * hides the other, and updatePrefs reads the choice back from whether mtick is visible.
 */
package com.gym.repcounter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class AskGender extends Activity implements View.OnClickListener {
	RelativeLayout male;
	RelativeLayout female;
	Button save;
	ImageView mtick;
	ImageView ftick;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ask_gender);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);

		male=(RelativeLayout)findViewById(R.id.mtitlel);
		female=(RelativeLayout)findViewById(R.id.ftitlel);
		save=(Button)findViewById(R.id.save);
		mtick=(ImageView)findViewById(R.id.mtick);
		ftick=(ImageView)findViewById(R.id.ftick);
		// Must run after the ticks are looked up, because it sets their visibility.
		updateFields();
		
		male.setOnClickListener(this);
		female.setOnClickListener(this);
		save.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if(v==male){
			mtick.setVisibility(View.VISIBLE);
			ftick.setVisibility(View.INVISIBLE);
		}
		else if(v==female){
			mtick.setVisibility(View.INVISIBLE);
			ftick.setVisibility(View.VISIBLE);
		}
		else if(v==save){
			Log.d("goal","ha");
			// The choice is saved before AskGoal starts, because AskGoal reads sex back from the
			// preferences when it builds its server request.
			updatePrefs();
			Intent i = new Intent();
			i.setClassName("com.gym.repcounter", "com.gym.repcounter.AskGoal");
			startActivity(i);
		}
	}
	
	private void updateFields() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // A missing key gives 0, so the first tick shows on a first run. Any nonzero value shows
        // the second tick.
        int sex=prefs.getInt("sex", 0);
        if(sex==0){
        	mtick.setVisibility(View.VISIBLE);
        	ftick.setVisibility(View.INVISIBLE);
        }
        else{
        	mtick.setVisibility(View.INVISIBLE);
        	ftick.setVisibility(View.VISIBLE);
        }
    }
	
	private void updatePrefs() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = prefs.edit();
		int sex;
		// Only a visible mtick maps to 0; any other state saves 1.
		if(mtick.getVisibility()==View.VISIBLE)
			sex=0;
		else
			sex=1;
		editor.putInt("sex", sex);
		editor.commit();
    }
}
