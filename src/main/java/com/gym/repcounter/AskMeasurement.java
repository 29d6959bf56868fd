/*
 * Collects weight and height as text, parses both to floats, saves them under the weight and
 * height preferences, and then opens AskGender. updateFields fills the fields from the saved
 * values and shows 0.0 when none are saved. If either value fails to parse, a toast is shown and
 * the screen stays open.
 */
package com.gym.repcounter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class AskMeasurement extends Activity {
	public static final String DB_NAME="GymRepDB";
	TextView weight;
	TextView height;
	Button save;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.body_measurement);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		weight=(TextView)findViewById(R.id.weight);
		height=(TextView)findViewById(R.id.height);
		// Must run after weight and height are looked up, since it writes into them.
		updateFields();
		save=(Button)findViewById(R.id.save);
    	save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					updatePrefs();
				} catch (NumberFormatException e) {
					Toast.makeText(AskMeasurement.this, "Please enter a valid weight and height", Toast.LENGTH_LONG).show();
					// Returning here keeps the user on this screen so the values can be corrected.
					return;
				}
				Intent i = new Intent();
	        	i.setClassName("com.gym.repcounter", "com.gym.repcounter.AskGender");
	        	startActivity(i);
			}
        });
	}
	
	private void updateDB() {
		SQLiteDatabase myDB =null;
		try{
			myDB=openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
			myDB.execSQL("drop table if exists Account");
			myDB.execSQL("create table if not exists Account"+
					"(email varchar PRIMARY KEY not null, password varchar, weight float, height float, sex int, goal int);");
			myDB.execSQL("update Account set weight=?, height=? where email='user@mail.example'",
					new Object[] { weight.getText().toString(), height.getText().toString() });
			updatePrefs();
		}catch(Exception e){
			Log.d("tag", "account weight-height, error :"+e);
		}finally{
			if(myDB!=null)
				myDB.close();
		}
    }

	private void updateFields() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        weight.setText(prefs.getFloat("weight", 0)+"");
        height.setText(prefs.getFloat("height", 0)+"");
    }

	private void updatePrefs() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = prefs.edit();
		// parseFloat throws on empty or non-numeric text; the save button catches it.
		editor.putFloat("weight", Float.parseFloat(weight.getText().toString()));
		// If weight parses but height throws, the weight edit is only staged; commit is never
		// reached, so neither value is saved.
		editor.putFloat("height", Float.parseFloat(height.getText().toString()));
		editor.commit();
    }

}
