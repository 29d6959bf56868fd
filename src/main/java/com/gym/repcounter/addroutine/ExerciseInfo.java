/*
 * Asks for one exercise name and a set count, then opens SetInfo to enter the sets, forwarding the
 * routine details and the slot number it received. When SetInfo returns, it passes a success flag
 * and a one-line summary back to its own caller, always with result code 199, and closes.
 */
package com.gym.repcounter.addroutine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.gym.repcounter.R;
import com.gym.repcounter.model.Exercise;

import java.util.ArrayList;

public class ExerciseInfo extends Activity {

	AutoCompleteTextView exerciseName;
	EditText numSets;
	Context mContext;
	Button go;
    

    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.addroutineexerciseinfo);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
        mContext=this;    
        // Type and difficulty are only relayed to SetInfo; this screen does not use them.
        final int routineType=this.getIntent().getExtras().getInt("choice1");
        final int difficulty=this.getIntent().getExtras().getInt("choice2");
        final String routinename=this.getIntent().getExtras().getString("routinename");
        go=(Button)this.findViewById(R.id.addroutineexerciseinfo_go);
        
        exerciseName=(AutoCompleteTextView)this.findViewById(R.id.addroutineexercisename_ename);
        // Suggestions come from every known exercise name, in the order Exercise.getExercises
        // returns them; the field still accepts names that are not on the list.
        ArrayList<Exercise> exercises=Exercise.getExercises();
        String[] exes=new String[exercises.size()];
        for(int k=0;k<exes.length;k++) {
        	exes[k]=exercises.get(k).getName();
        } 
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line, exes); 
        exerciseName.setAdapter(adapter); 
        numSets=(EditText)this.findViewById(R.id.addroutineexercisename_numsets);
        
        go.setOnClickListener(new Button.OnClickListener() {
     	   public void onClick(View v) {
     		  // An empty name shows a toast and launches nothing.
     		  if(exerciseName.getText().toString().equals(""))
     			 Toast.makeText(mContext, "Please enter an exercise name", Toast.LENGTH_LONG).show();
     		  else
     		  {
     		   
     		   	Intent setinfoIntent=new Intent(mContext,SetInfo.class);
				setinfoIntent.putExtra("choice1", routineType);
				setinfoIntent.putExtra("choice2", difficulty);
				setinfoIntent.putExtra("exercisename", exerciseName.getText().toString());
				int sets;
				// A set count that is not an integer, including an empty field, stops here before
				// SetInfo opens, so the user can correct it.
				try {
					sets = Integer.parseInt(numSets.getText().toString());
				} catch (NumberFormatException e) {
					Toast.makeText(mContext, "Please enter a valid number of sets", Toast.LENGTH_LONG).show();
					return;
				}
				setinfoIntent.putExtra("numsets", sets);
				setinfoIntent.putExtra("routinename", routinename);
				// The slot comes from AddExercise's extras and reaches SetInfo unchanged.
				setinfoIntent.putExtra("exerciseslot", ExerciseInfo.this.getIntent().getExtras().getInt("exerciseslot"));
				ExerciseInfo.this.startActivityForResult(setinfoIntent,199);
     		   
     		   }
     	   }
    	});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       // See which child activity is calling us back.
    	
    	if(data==null) {
	       //return back
    		Intent resultIntent = new Intent();
 	        resultIntent.putExtra("success",false);
            // Result code 199 is returned rather than RESULT_OK. AddExercise checks only the
            // request code and the intent, so it does not act on this code.
            setResult(199, resultIntent);
 	        finish();            
    	}
    	else {
	       if (requestCode == 199) {
	          if (resultCode == RESULT_CANCELED)
	               Log.d("tag", this.getClass().toString() + ":activity cancelled");
	          else if (resultCode == RESULT_OK)
	         	  Log.d("tag", this.getClass().toString() + ":activity completed ok");
	          
	          	Intent resultIntent = new Intent();
	          	// The summary is built from the raw field texts; for example, name "Squat" and
	          	// sets "3" give "Squat, 3 Sets".
	          	resultIntent.putExtra("exerciseinfo",exerciseName.getText().toString()+", "+numSets.getText().toString()+" Sets");	          	
	          	
		        if(data!=null)
		        	resultIntent.putExtra("success",data.getExtras().getBoolean("success"));
		        else
		        	resultIntent.putExtra("success",false);
	            setResult(199, resultIntent);
		        finish();
	          
	       } 
    	}
	   
     }

}
