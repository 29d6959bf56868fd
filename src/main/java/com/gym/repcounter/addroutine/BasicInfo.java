/*
 * Handles the first step of creating a routine: it takes a name and a daily or weekly choice and
 * checks that the name is free among routines of that type. It then opens EditRoutineActivity for
 * a daily routine or WeeklyInfo for a weekly one. The radio group listener keeps routineType in
 * step with the selection, and the click handler reads it. Any intent-carrying result from the
 * child ends this screen with RESULT_OK.
 */
package com.gym.repcounter.addroutine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.gym.repcounter.R;
import com.gym.repcounter.editroutine.EditRoutineActivity;
import com.gym.repcounter.model.Routine;

public class BasicInfo extends Activity implements RadioGroup.OnCheckedChangeListener{

	protected RadioGroup weeklyOrDailyGroup;
	Context mContext;
	Button go;
	/**
	 * routineType is 0 for daily and 1 for weekly, and stays 0 until the radio group changes.
	 * difficulty is never assigned here, so 0 is always forwarded.
	 */
	int routineType=0;
	int difficulty=0;
	EditText routineName;
	
    

    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.addroutinebasicinfo);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
        mContext=this;
        routineName=(EditText)this.findViewById(R.id.addroutinebasicinfo_routinename);
    	 weeklyOrDailyGroup =(RadioGroup)this.findViewById(R.id.addroutinebasicinfo_grp1);
         // The activity itself is the listener, so selection changes reach onCheckedChanged below.
         weeklyOrDailyGroup.setOnCheckedChangeListener(this);
         go=(Button)this.findViewById(R.id.addroutinebasicinfo_go);
         go.setOnClickListener(new Button.OnClickListener() {
      	   public void onClick(View v) {
      		   // An empty name stops here with a toast; a name of only spaces passes this test.
      		   if(routineName.getText().toString().equals(""))
      			 Toast.makeText(mContext, "Please enter a routine name", Toast.LENGTH_LONG).show();
      		   else {
      		
      			// Stays false when the name is already used by a routine of the selected type,
      			// which leads to the toast below.
      			boolean inputValid=false;
      			// the name must be unique among routines of the chosen type
      			if(routineType==0 && Routine.isDailyRoutineUnique(routineName.getText().toString()))
      				inputValid=true;
      			else 
      				if(routineType==1 &&  Routine.isWeeklyRoutineUnique(routineName.getText().toString()))
      					inputValid=true;
      			
      			if(inputValid==true)
      			{
      			
      				try {
      					
      					if(routineType==0)//daily
        				{
      						
      						// The daily path sends only the name, under the key routineName, while
      						// the weekly path uses routinename along with type and difficulty.
      						Intent addexerciseIntent=new Intent(mContext,EditRoutineActivity.class);
      						addexerciseIntent.putExtra("routineName", routineName.getText().toString());
      						BasicInfo.this.startActivityForResult(addexerciseIntent,199);
        				}
      					else if(routineType==1)//weekly
      					{
      						Log.d("tag", "BasicInfo:weekly");
      						
      						// WeeklyInfo gets the name plus choice1 (the type, always 1 on this
      						// path) and choice2 (the difficulty).
      						Intent weeklyInfoIntent=new Intent(mContext,WeeklyInfo.class);
      						weeklyInfoIntent.putExtra("choice1", routineType);
      						weeklyInfoIntent.putExtra("choice2", difficulty);
      						weeklyInfoIntent.putExtra("routinename", routineName.getText().toString());
      						BasicInfo.this.startActivityForResult(weeklyInfoIntent,199);
      					}
      				}
      				catch(Exception ex)
      				{
      					Log.d("tag", "BasicInfo:"+ex.getMessage()+","+ex.getMessage());
      				}
      			}
      			else
      			{
      				Log.d("tag", "routine with same name exists");
      				Toast.makeText(mContext, "Routine with same name exists.. Please choose another name", Toast.LENGTH_LONG).show();
      			}
      		   	}
      	   }
      	}); 
    }
    
    /**
     * Only this group is handled; an unknown id leaves routineType as it was.
     */
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    	Log.d("tag", "BasicInfo:radiobutton change");
	    if (group == weeklyOrDailyGroup){
	      switch (checkedId) {
	        case R.id.addroutinebasicinfo_daily:
	        	routineType=0;
	        	Log.d("tag", "BasicInfo:daily");
	        break;
	        case R.id.addroutinebasicinfo_weekly:
	        	routineType=1;
	        	Log.d("tag", "BasicInfo:weekly");
	        break;
	      }
	    }
    }
    /**
     * Any result for request 199 that carries an intent finishes this screen as RESULT_OK,
     * whatever code the child returned. WeeklyInfo's done, for example, returns code 199 and still
     * lands here. A child that returns no intent leaves this screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       // See which child activity is calling us back.
       if(data!=null)
       {
	       if (requestCode == 199) {
	          if (resultCode == RESULT_CANCELED)
	               Log.d("tag", this.getClass().toString() + ":activity cancelled");
	          else if (resultCode == RESULT_OK)
	         	  Log.d("tag", this.getClass().toString() + ":activity completed ok");
	         
	          setResult(RESULT_OK);
	          finish();
	       }
	    }
     }

}
