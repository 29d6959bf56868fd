/*
 * Menu screen of three equal-height buttons, each opening its own tool activity: BMI, target heart
 * rate or calorie chart.
 */
package com.gym.repcounter.statistics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.gym.repcounter.R;
import com.gym.repcounter.RepCounter;

public class ToolsActivity extends Activity{

	Button bmiButton, targetHeartRateButton, calorieButton;
	Context mContext;
	
	public void onCreate(Bundle icicle) 
	{
		super.onCreate(icicle);
		
		// Kept so the click listeners can build Intents; inside an anonymous listener, this refers
		// to the listener, not the activity.
		mContext = this;
		
		setContentView(R.layout.tools);
		
		int height = RepCounter.getHeight(this);
		
		
		bmiButton = (Button)findViewById(R.id.bmibtn);
		targetHeartRateButton = (Button)findViewById(R.id.targetHearRatebtn);
		calorieButton = (Button)findViewById(R.id.calorieChartbtn);
		
		
		// Each button gets a third of the height from RepCounter.getHeight minus 50, never less
		// than 50: a height of 900 gives 250, while 300 gives 100 minus 50, which is not above 50,
		// so 50.
		bmiButton.setHeight((height/3)-50>50?(height/3)-50:50);
		targetHeartRateButton.setHeight((height/3)-50>50?(height/3)-50:50);
		calorieButton.setHeight((height/3)-50>50?(height/3)-50:50);
		
		
		
		bmiButton.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				Intent estats = new Intent(mContext, BMIActivity.class);
				ToolsActivity.this.startActivity(estats);
			}
		});
		
		targetHeartRateButton.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				Intent estats = new Intent(mContext, HeartRateActivity.class);
				ToolsActivity.this.startActivity(estats);
			}
		});
		
		calorieButton.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				Intent estats = new Intent(mContext, CalorieActivity.class);
				ToolsActivity.this.startActivity(estats);
			}
		});
	}
}
