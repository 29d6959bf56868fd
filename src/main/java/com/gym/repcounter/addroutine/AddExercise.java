/*
 * Collects the exercises for a routine one at a time. Each tap on add opens ExerciseInfo for the
 * next slot, and each successful result appends a line to the info text. The routine name, type
 * and difficulty arrive as extras and are passed down unchanged. Done returns whether any exercise
 * was saved.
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
import android.widget.TextView;
import android.widget.Toast;

import com.gym.repcounter.R;

public class AddExercise extends Activity {
	
    Context mContext;	
    Button done,add;
    TextView info;
    /**
     * Number of the most recent slot handed to a child; the first tap makes it 1.
     */
    int exerciseSlot=0;
    /**
     * Done reports this flag back; it turns true after the first child result whose success extra
     * is true, and it never resets.
     */
    boolean atleastOneSuccess=false;
    

    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.addroutineaddexercise);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
        mContext=this;
        // All three extras are read once here and captured by the click listeners below.
        final String routinename=this.getIntent().getExtras().getString("routinename");
        final int routineType=this.getIntent().getExtras().getInt("choice1");
        final int difficulty=this.getIntent().getExtras().getInt("choice2");
        
        done=(Button)findViewById(R.id.addroutineaddexercise_done);
        add=(Button)findViewById(R.id.addroutineaddexercise_add);
        info=(TextView)findViewById(R.id.addroutineaddexercise_info);
        
        done.setOnClickListener(new Button.OnClickListener() {
        	   public void onClick(View v) {
        		   										
	    	        Intent resultIntent = new Intent();
	    	        resultIntent.putExtra("Result","");	    	       
	    	        // The Result extra is always empty, so the caller learns only whether at least
	    	        // one exercise was saved.
	    	        resultIntent.putExtra("success",atleastOneSuccess);
	    	        AddExercise.this.setResult(Activity.RESULT_OK, resultIntent);
	    	        finish();
        		   
        	   }
    	});
        
        add.setOnClickListener(new Button.OnClickListener() {
        	   public void onClick(View v) {
        		   // The counter advances before the launch, so slots number 1, 2, 3 in tap order,
        		   // even when a child later reports no success.
        		   exerciseSlot++;
        		   Intent exerciseinfoIntent=new Intent(mContext,ExerciseInfo.class);
		           exerciseinfoIntent.putExtra("choice1", routineType);
		           exerciseinfoIntent.putExtra("choice2", difficulty);
		           exerciseinfoIntent.putExtra("routinename", routinename);
		           exerciseinfoIntent.putExtra("exerciseslot", exerciseSlot);
		           // Request code 199 is the code onActivityResult matches on.
		           AddExercise.this.startActivityForResult(exerciseinfoIntent,199);
        		}
        });
        
        Toast.makeText(mContext, "Use 'Add an Exercise' to add as many exercises as you want and hit 'Done Adding", Toast.LENGTH_LONG).show();
        
        
	  }
    
	    @Override
	       protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	          // See which child activity is calling us back.
	          if(data!= null && requestCode == 199) {
	             if (resultCode == RESULT_CANCELED)
	                  Log.d("tag", this.getClass().toString() + ":activity cancelled");
	             else if (resultCode == RESULT_OK)
	            	  Log.d("tag", this.getClass().toString() + ":activity completed ok");
	             
	             if(data!=null)
	             {	            	 
	            	 boolean suc=data.getExtras().getBoolean("success");
	            	 if(suc==true)
	            	 {
	            		 if(atleastOneSuccess==false)
	            			 atleastOneSuccess=true;
	            		 
	            		 String infoStr=data.getExtras().getString("exerciseinfo");
	            		 if(infoStr!=null)
	            		 {
	            		 
		            		 // Uses the current slot counter, which still holds the slot of the
		            		 // child just returned. For example, slot 2 with "Squat, 3 Sets"
		            		 // appends "Exercise #2        Squat, 3 Sets".
		            		 info.append("Exercise #"+exerciseSlot+"        "+infoStr+"\n");
	            		 
	            		 }
	            	 } 
	             }
	             	            
	          }
	    }

}
