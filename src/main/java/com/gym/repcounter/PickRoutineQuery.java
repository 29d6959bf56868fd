/*
 * Lets the user choose a routine type and a difficulty with two radio groups, then opens
 * RoutinesList with those choices. The routine it returns is handed back to whichever activity
 * started this one. The radio listener only updates routineType and difficulty, and the search
 * button reads them at click time, so RoutinesList receives the last checked options. Once a
 * result arrives with data, this activity finishes with RESULT_OK on both branches.
 */
package com.gym.repcounter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioGroup;

public class PickRoutineQuery extends Activity implements RadioGroup.OnCheckedChangeListener{
	protected RadioGroup weeklyOrDailyGroup;
	protected RadioGroup difficultyGroup;
	Button search;
	Context mContext;
	/**
	 * Both start at 0, so a search with nothing touched asks for daily beginner routines.
	 */
	int routineType=0,difficulty=0;
	
	@Override
    public void onCreate(Bundle icicle) {
         super.onCreate(icicle);
         
         // Android requires the custom title feature to be requested before setContentView, and
         // its title layout set after it.
         requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
         setContentView(R.layout.pickroutinequery);
         getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.titlebar);
         
         mContext = this;
         
         weeklyOrDailyGroup = (RadioGroup)findViewById(R.id.group1);
         difficultyGroup = (RadioGroup)findViewById(R.id.group2);
         
         weeklyOrDailyGroup.setOnCheckedChangeListener(this);
         difficultyGroup.setOnCheckedChangeListener(this);
         
         search = (Button) findViewById(R.id.search);
         
         search.setWidth(RepCounter.getWidth(this));
         
         search.setOnClickListener(new View.OnClickListener() {
        	 public void onClick(View v) {
        		 
        		 Intent routineslist = new Intent(mContext, RoutinesList.class);
        	     routineslist.putExtra("choice1", routineType);
        	     routineslist.putExtra("choice2", difficulty);
        	     routineslist.putExtra("deleteroutine",false);
        	     // Request code 99 is what onActivityResult checks before forwarding the chosen
        	     // routine.
        	     startActivityForResult(routineslist,99);
        	     
        	 }
         });
	}

	
	/**
	 * routineType is 0 for daily and 1 for weekly. difficulty is 0, 1 or 2 from beginner to expert.
	 * Other ids leave the value as it was.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId){
 	   
 	   // One listener serves both groups, so the group reference decides which field changes.
 	   if(group == weeklyOrDailyGroup){
 		   switch(checkedId){
 		   case R.id.daily:
 			   routineType=0;
 			   break;
 		
 		   case R.id.weekly:
 			   routineType=1;
 			   break;
 		   }
 		   
 	   }else if(group == difficultyGroup){
 		   
 		   switch(checkedId){
 		   case R.id.beginner:
 			   difficulty=0;
 			   break;
 		
 		   case R.id.intermediate:
 			   difficulty=1;break;
 		   
 		   case R.id.expert:
 			   difficulty=2;break;
 		   }
 		   
 	   }
    }
	//we use this method to retrieve the selected routines from RoutinesList
	   
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	   
	   // With a null data intent nothing is returned and this activity stays open.
	   if(data != null){
		   if(requestCode == 99){

			   
			   // The result code is only logged; either way the Result string is forwarded under
			   // RESULT_OK.
			   if(resultCode == RESULT_CANCELED){

				   Log.d("tag","hmm............");
			   }else if(resultCode == RESULT_OK){

				   Log.d("tag","heloooooo......");
			   }
			   
			   String selectedRoutine  = data.getExtras().getString("Result");
			   Log.d("tag","Selected routine :"+selectedRoutine);
				
				Intent resultIntent = new Intent();
	       	   	resultIntent.putExtra("Result", selectedRoutine);
	       	   	setResult(RESULT_OK, resultIntent);
	       	   	finish();
		   }else{
			   // Any other request code still finishes this activity, returning an empty Result.
			   Intent resultIntent = new Intent();
    	   		resultIntent.putExtra("Result", "");
    	   		setResult(RESULT_OK, resultIntent);
    	   		finish();
		   }
		   
		   
		   
		 
	   }
   
	}
	
	
}
