/*
 * Builds a scrollable form in code with one row per set, each row holding a label, a reps field
 * and a weight field, each a third of the screen width. Done runs insertData, which validates
 * every row before storing any. Only on success does it return success true to ExerciseInfo, with
 * result code 199. The routine details, exercise name and slot arrive as extras and go straight
 * into Routine.insertSet.
 */
package com.gym.repcounter.addroutine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.gym.repcounter.R;
import com.gym.repcounter.RepCounter;
import com.gym.repcounter.model.Routine;

import java.util.ArrayList;

public class SetInfo extends Activity {

	Button done;
	Context mContext;
	/**
	 * Number of rows to build, read once from the numsets extra.
	 */
	int numSets;
	/**
	 * Parallel lists: index i in both refers to the same row, which insertData relies on.
	 */
	ArrayList<EditText> weights;
	ArrayList<EditText> reps;
	

    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        mContext=this;
        numSets=this.getIntent().getExtras().getInt("numsets");
  
        
        weights=new ArrayList<EditText>();
        reps=new ArrayList<EditText>();
       
        // Each column takes a third of this width; for example, 720 gives 240 per column, and
        // integer division drops any remainder.
        int width=RepCounter.getWidth(this);
        ScrollView sv=new ScrollView(this);
        LinearLayout ll=new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        sv.addView(ll);
        
        TextView title=new TextView(this);
        title.setText("Enter Set Information");
        title.setWidth(width);
        title.setTextSize(25);
        title.setTextColor(Color.parseColor("#006600"));
        title.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        title.setTypeface(null,Typeface.BOLD);
        ll.addView(title);
        
        ll.addView(new TextView(this));
        
        TextView titleDummyTV=new TextView(this);
        titleDummyTV.setText("Set #");
        titleDummyTV.setWidth(width/3);
        titleDummyTV.setTextSize(15);
        titleDummyTV.setTextColor(Color.parseColor("#FFFFFF"));
        titleDummyTV.setTypeface(null,Typeface.BOLD);
        
        LinearLayout titlelayout=new LinearLayout(this);
        TextView titleRepsTV=new TextView(this);
        titleRepsTV.setText("Reps");
        titleRepsTV.setWidth(width/3);
        titleRepsTV.setTextSize(15);
        titleRepsTV.setTextColor(Color.parseColor("#FFFFFF"));
        titleRepsTV.setTypeface(null,Typeface.BOLD);
        TextView titleWeightTV=new TextView(this);
        titleWeightTV.setText("Weight");
        titleWeightTV.setWidth(width/3);
        titleWeightTV.setTextSize(15);
        titleWeightTV.setTextColor(Color.parseColor("#FFFFFF"));
        titleWeightTV.setTypeface(null,Typeface.BOLD);
 
        titlelayout.addView(titleDummyTV);
        titlelayout.addView(titleRepsTV);
        titlelayout.addView(titleWeightTV);
        
       
        ll.addView(titlelayout);
        
        ll.addView(new TextView(this));
        
        // With numSets 0 no rows are built, and done then stores nothing but still reports
        // success.
        for(int i=0;i<numSets;i++)
        {
        	LinearLayout sll=new LinearLayout(this);
        	sll.setOrientation(LinearLayout.HORIZONTAL);
        	TextView tv=new TextView(this);
        	tv.setWidth(width/3);
        	// Row labels start at 0, as do the set numbers in the error toasts, while the stored
        	// set number is i+1.
        	tv.setText(i+"");
        	tv.setTextSize(15);
        	tv.setTextColor(Color.parseColor("#006600"));
            tv.setTypeface(null,Typeface.BOLD);
        	EditText etWeight=new EditText(this);
        	etWeight.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        	etWeight.setWidth(width/3);
        	weights.add(etWeight);
        	EditText etReps=new EditText(this);
        	etReps.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        	etReps.setWidth(width/3);
        	reps.add(etReps);
        	// Reps is added before weight so the columns line up with the Reps and Weight headers
        	// above.
        	sll.addView(tv);
        	sll.addView(etReps);
        	sll.addView(etWeight);
        	ll.addView(sll);
        }
        
        ll.addView(new TextView(this));
        done=new Button(this);
        done.setText("Done");
        done.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.buttonbg));
        done.setTextColor(Color.WHITE);
        done.setHeight(50);
        ll.addView(done);
        
        
        // The custom title feature must be requested before setContentView, so it comes after the
        // views are built but before they are attached.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(sv);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
        
        // When a check fails, insertData has already shown a toast, and the screen stays open for
        // correction.
        done.setOnClickListener(new Button.OnClickListener() {
     	   public void onClick(View v) {
     		   
     		  if(insertData())
     		  {
	     		   Intent resultIntent = new Intent();
	 	           resultIntent.putExtra("Result","");
	 	           resultIntent.putExtra("success",true);
	 	           // Returns result code 199; ExerciseInfo reads only the success extra.
	 	           SetInfo.this.setResult(199, resultIntent);
	 	           finish();
     		  }
     		  
     	   }
     	});
    }
    
    /**
     * Works in two passes so that any invalid row stops the method before anything is written. For
     * example, with three rows where row 0 is valid and row 1 has a blank weight, the first pass
     * shows "Please enter a valid weight for Set 1" and returns false, so no set is stored.
     */
    private boolean insertData()
    {
        int difficulty=this.getIntent().getExtras().getInt("choice2");
        String routinename=this.getIntent().getExtras().getString("routinename");
        String exerciseName=this.getIntent().getExtras().getString("exercisename");
        int slot=this.getIntent().getExtras().getInt("exerciseslot");
    	
        for(int i=0;i<reps.size();i++)
    	{
    		// Empty or non-integer text throws, and the catch below treats it as an invalid entry.
    		int weight=0;
    		try
    		{
	    		weight=Integer.parseInt(weights.get(i).getText().toString());
    		}
    		catch(Exception ex)
    		{
    			 Toast.makeText(mContext, "Please enter a valid weight for Set "+i, Toast.LENGTH_LONG).show();
    			 return false;
    		}
    		int rep=0;
    		try
    		{
	    		rep=Integer.parseInt(reps.get(i).getText().toString());
    		}
    		catch(Exception ex)
    		{
    			Toast.makeText(mContext, "Please enter a valid target rep for Set "+i, Toast.LENGTH_LONG).show();
    			return false;
    		}
    		
    		// Zero is accepted for both reps and weight.
    		if(rep<0 || weight<0)
    		{
    			Toast.makeText(mContext, "Target reps/Weight cannot be negative for Set "+i, Toast.LENGTH_LONG).show();
    			return false;
    		}
    		
    	}
        for(int i=0;i<reps.size();i++)
    	{
    	    // Parsing again cannot fail here, because the first pass checked every row.
    	    int weight=Integer.parseInt(weights.get(i).getText().toString());
    	    int rep=Integer.parseInt(reps.get(i).getText().toString());
    	    // Each row becomes one stored set for this exercise slot, numbered from 1.
    	    Routine.insertSet(routinename, difficulty, exerciseName, slot, i+1, weight, rep, 0, 0);
    	}
        return true;
    	
    }

}
