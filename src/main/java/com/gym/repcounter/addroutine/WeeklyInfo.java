/*
 * Lets the user build a weekly routine day by day. Tapping a weekday opens EditRoutineActivity for
 * a sub-routine named after the routine and that day. A successful return disables that day's
 * button and records the day through Routine.insertWeeklyRoutine. lastClicked and lastIndex carry
 * which day was opened from the click to the result callback, and done closes the screen with
 * result code 199.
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
import android.widget.Toast;

import com.gym.repcounter.R;
import com.gym.repcounter.editroutine.EditRoutineActivity;
import com.gym.repcounter.model.Routine;

public class WeeklyInfo extends Activity {

	/**
	 * lastClicked is the day button whose editor was opened most recently; it stays null until the
	 * first tap.
	 */
	Button monday,tuesday,wednesday,thursday,friday,saturday,sunday,lastClicked,done;
	Context mContext;
	/**
	 * lastIndex holds that day's number, and difficulty is refreshed from the extras on each tap.
	 */
	int difficulty,lastIndex;
	String routineName;
	

    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.addroutineweeklyinfo);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
        mContext=this;
        monday=(Button)this.findViewById(R.id.addroutineweeklyinfo_mon);
        tuesday=(Button)this.findViewById(R.id.addroutineweeklyinfo_tue);
        wednesday=(Button)this.findViewById(R.id.addroutineweeklyinfo_wed);
        thursday=(Button)this.findViewById(R.id.addroutineweeklyinfo_thu);
        friday=(Button)this.findViewById(R.id.addroutineweeklyinfo_fri);
        saturday=(Button)this.findViewById(R.id.addroutineweeklyinfo_sat);
        sunday=(Button)this.findViewById(R.id.addroutineweeklyinfo_sun);
        done=(Button)this.findViewById(R.id.addroutineweeklyinfo_done);
        
        lastClicked=null;
        
        routineName=WeeklyInfo.this.getIntent().getExtras().getString("routinename");
        
        monday.setOnClickListener(new Button.OnClickListener() {
     	   public void onClick(View v) {
     		  // Days are numbered from Sunday 1 through Saturday 7, the same scheme as
     		  // java.util.Calendar.DAY_OF_WEEK.
     		  startInputForDay(monday,2);
     	   }
        });
        
        tuesday.setOnClickListener(new Button.OnClickListener() {
     	   public void onClick(View v) {
     		  startInputForDay(tuesday,3);
     	    }
        });
        
        wednesday.setOnClickListener(new Button.OnClickListener() {
      	  public void onClick(View v) {
      		  startInputForDay(wednesday,4);
      	   }
        });
        
        thursday.setOnClickListener(new Button.OnClickListener() {
     	   public void onClick(View v) {
     		  startInputForDay(thursday,5);
     	   }
        });
        
        friday.setOnClickListener(new Button.OnClickListener() {
     	   public void onClick(View v) {
     		  startInputForDay(friday,6);
     	   }
        });
        
        saturday.setOnClickListener(new Button.OnClickListener() {
     	   public void onClick(View v) {
     		 startInputForDay(saturday,7);
     	   }
        });
        
       sunday.setOnClickListener(new Button.OnClickListener() {
     	   public void onClick(View v) {
     		 startInputForDay(sunday,1);
     	   }
        });
       
       done.setOnClickListener(new Button.OnClickListener() {
    	   public void onClick(View v) {
    		   Intent resultIntent = new Intent();
 	           resultIntent.putExtra("Result","");
 	           // Returns result code 199 with a non-null intent, which BasicInfo treats as
 	           // completion whatever the code.
 	           WeeklyInfo.this.setResult(199, resultIntent);
 	           finish();
    	   }
       });
       
       Toast.makeText(mContext, "Create a routine for each day you want and hit 'Done for all days'", Toast.LENGTH_LONG).show();
    }
    
  boolean firstSave=true;
    
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
     // See which child activity is calling us back.
    if(data!=null) { 
     if (requestCode == 199) {
        if (resultCode == RESULT_CANCELED)
             Log.d("tag", this.getClass().toString() + ":activity cancelled");
        else if (resultCode == RESULT_OK)
       	  Log.d("tag", this.getClass().toString() + ":activity completed ok");
       
        // Only a result whose success extra is true records the day; otherwise the button stays
        // enabled and the day can be tried again.
        if(lastClicked!=null && data!=null)
        {
        	boolean suc=data.getExtras().getBoolean("success");
        	if(suc==true)
        	{
        		// Disabling the button keeps the same day from being added twice.
        		lastClicked.setEnabled(false);
        		// Built the same way as the name sent in startInputForDay; for example, routine
        		// "Push" and button text "Mon" give "Push_Mon".
        		String rstr=routineName+"_"+lastClicked.getText();
        		
        		// firstSave is true only for the first day saved in this screen
        		Routine.insertWeeklyRoutine(routineName,difficulty,lastIndex,firstSave,rstr);
        		firstSave=false;
        		
        		
        		 // If the screen is then left with back rather than done, the caller receives this
        		 // RESULT_OK result; tapping done replaces it.
        		 Intent resultIntent = new Intent();
    	         resultIntent.putExtra("Result","");
    	         setResult(RESULT_OK, resultIntent);
 	        	 
        		
        	}
        }
       }
    }
  }
  
  /**
   * Must record the button and its day number before launching, because onActivityResult reads
   * them to know which day the returned editor belonged to; a later tap overwrites both.
   */
  private void startInputForDay(Button b,int ind) {
	  lastClicked=b;
	  int routineType=this.getIntent().getExtras().getInt("choice1");
      difficulty=this.getIntent().getExtras().getInt("choice2");
      String rstr=routineName+"_"+b.getText();
      lastIndex=ind;
      Intent addexerciseIntent=new Intent(mContext,EditRoutineActivity.class);
	  addexerciseIntent.putExtra("choice1", routineType);
	  addexerciseIntent.putExtra("choice2", difficulty);
	  // The editor receives the day-specific name, not the bare routine name.
	  addexerciseIntent.putExtra("routineName", rstr);
	  startActivityForResult(addexerciseIntent,199);
  }
 
   
}
