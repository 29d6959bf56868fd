/*
 * Lets the user pick one of four goals, saves the pick as 0 to 3 under the goal preference, then
 * sends the stored profile to the server through AccountTask. It opens RepCounter only when the
 * reply has success set to true. mCurrent holds the tick that is shown: a click uses it to hide
 * the previous choice, and updatePrefs reads the choice back from it. The activity is itself the
 * task callback, so onTaskComplete runs when the request finishes.
 */
package com.gym.repcounter;

import android.app.Activity;
import android.content.Context;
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
import android.widget.Toast;

import org.json.JSONObject;

public class AskGoal extends Activity implements View.OnClickListener, AccountTaskInterface<JSONObject> {
	RelativeLayout titlel1;
	RelativeLayout titlel2;
	RelativeLayout titlel3;
	RelativeLayout titlel4;
	ImageView tick1;
	ImageView tick2;
	ImageView tick3;
	ImageView tick4;
	
	Button save;
	Button logIn;
	Button createAccount;
	ImageView mCurrent;
	
	Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ask_goal);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		
		mContext = this;
		titlel1=(RelativeLayout)findViewById(R.id.titlel1);
		titlel2=(RelativeLayout)findViewById(R.id.titlel2);
		titlel3=(RelativeLayout)findViewById(R.id.titlel3);
		titlel4=(RelativeLayout)findViewById(R.id.titlel4);
		titlel1.setOnClickListener(this);
		titlel2.setOnClickListener(this);
		titlel3.setOnClickListener(this);
		titlel4.setOnClickListener(this);
		
		tick1=(ImageView)findViewById(R.id.tick1);
		tick2=(ImageView)findViewById(R.id.tick2);
		tick3=(ImageView)findViewById(R.id.tick3);
		tick4=(ImageView)findViewById(R.id.tick4);
		save=(Button)findViewById(R.id.save);
		save.setOnClickListener(this);
		
		// mCurrent needs a value before updateFields runs, because updateFields calls
		// setVisibility on it first.
		mCurrent=tick1;
		updateFields();
	}

	@Override
	public void onClick(View v) {
		// updatePrefs must come first, because queryServer reads goal back from the preferences
		// rather than from the ticks.
		if(v==save){
			//set info to prefs
			updatePrefs();
			
			//query server
			queryServer();
		}
		else if (v == titlel1) {
			// Hides the previous choice so that only one tick stays visible.
			mCurrent.setVisibility(View.INVISIBLE);
			// findViewById returns the same view that tick1 holds, so mCurrent and the visible
			// tick stay in step.
			findViewById(R.id.tick1).setVisibility(View.VISIBLE);
			mCurrent = tick1;
		}
		else if (v == titlel2) {
			mCurrent.setVisibility(View.INVISIBLE);
			findViewById(R.id.tick2).setVisibility(View.VISIBLE);
			mCurrent = tick2;
		}
		else if (v == titlel3) {
			mCurrent.setVisibility(View.INVISIBLE);
			findViewById(R.id.tick3).setVisibility(View.VISIBLE);
			mCurrent = tick3;
		}
		else if (v == titlel4) {
			mCurrent.setVisibility(View.INVISIBLE);
			findViewById(R.id.tick4).setVisibility(View.VISIBLE);
			mCurrent = tick4;
		}
	}

	private void updateFields() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int goal=prefs.getInt("goal", 0);
        // Any stored value other than 0 to 3 leaves mCurrent on tick1 and changes no visibility.
        if(goal==0){
        	mCurrent.setVisibility(View.INVISIBLE);
        	findViewById(R.id.tick1).setVisibility(View.VISIBLE);
        	mCurrent=tick1;
        }
        else if(goal==1){
        	mCurrent.setVisibility(View.INVISIBLE);
        	findViewById(R.id.tick2).setVisibility(View.VISIBLE);
        	mCurrent=tick2;
        }
        else if(goal==2){
        	mCurrent.setVisibility(View.INVISIBLE);
        	findViewById(R.id.tick3).setVisibility(View.VISIBLE);
        	mCurrent=tick3;
        }
        else if(goal==3){
        	mCurrent.setVisibility(View.INVISIBLE);
        	findViewById(R.id.tick4).setVisibility(View.VISIBLE);
        	mCurrent=tick4;
        }
	}

	private void updatePrefs() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = prefs.edit();
		int goal = 0;
		if(mCurrent==tick1)
			goal=0;
		else if(mCurrent==tick2)
			goal=1;
		else if(mCurrent==tick3)
			goal=2;
		else if(mCurrent==tick4)
			goal=3;
		editor.putInt("goal", goal);
		editor.commit();
    }
	
	private void queryServer() {
		Log.d("login", "query server");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// AccountTask.updateUserLogin stores the user id as an int.
		String user = prefs.getInt("user", 0) + "";
        // The defaults of 180 and 200 are used only if AskMeasurement never saved any values.
        float height = prefs.getFloat("height", 180);
        float weight = prefs.getFloat("weight", 200);
        int sex = prefs.getInt("sex", 0);
        int goal = prefs.getInt("goal", 0);
        
        AccountTask at = new AccountTask(this, mContext);
        // Every value is passed as a string that AccountTask parses back. For example, a height of
        // 180.0f is sent as "180.0" and becomes 180.0 again in doInBackground.
        at.execute("profileupdate", user, height + "", weight + "", sex + "", goal + "");
	}
	
	@Override
	public void onTaskComplete(JSONObject result) {
		// A null result (no reply) or a missing or non-boolean success field both lead to the
		// toast, and the user stays on this screen.
		if (result != null && result.optBoolean("success")) {
			// Profile updated, advance
			Intent i = new Intent();
			i.setClassName("com.gym.repcounter", "com.gym.repcounter.RepCounter");
			startActivity(i);
		} else {
			Toast.makeText(mContext, "Problem updating your profile", Toast.LENGTH_SHORT).show();
		}
	}
}
