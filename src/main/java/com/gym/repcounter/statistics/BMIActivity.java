/*
 * Reads weight and height from two decimal fields and, when the button is pressed, computes a
 * body-mass index and shows it with a weight band. The unit radio group only sets the usePound
 * flag, and the click handler reads that flag on each press, so a unit change applies to the next
 * calculation.
 */
package com.gym.repcounter.statistics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.gym.repcounter.R;
import com.gym.repcounter.RepCounter;

public class BMIActivity extends Activity implements RadioGroup.OnCheckedChangeListener {
	Context mContext;
	EditText weight, height;
	Button calculate;
	TextView bmiResult, weightResult;
	/**
	 * True means pounds and inches; it starts true and only onCheckedChanged changes it.
	 */
	boolean usePound = true;
	RadioGroup grp;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		mContext = this;

		setContentView(R.layout.toolsbmi);

		weight = (EditText) findViewById(R.id.toolsbmi_weight);
		height = (EditText) findViewById(R.id.toolsbmi_height);
		calculate = (Button) findViewById(R.id.toolsbmi_calculate);
		bmiResult = (TextView) findViewById(R.id.toolsbmi_bmiresult);
		weightResult = (TextView) findViewById(R.id.toolsbmi_weightstatusresult);

		grp = (RadioGroup) findViewById(R.id.toolsmetricgrp);

		grp.setOnCheckedChangeListener(this);

		weight.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);

		height.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);

		calculate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				double w, h;

				try {
					w = Double.parseDouble((weight.getText()).toString());
					h = Double.parseDouble((height.getText()).toString());
				} catch (Exception e) {
					Toast.makeText(mContext, "Invalid input ",
							Toast.LENGTH_LONG).show();
					return;
				}

				double bmi = 0.0;
				if (usePound) {
					// Imperial formula: 150 lb and 65 in gives 150*703/4225, about 24.96.
					bmi = w * 703 / (h * h);
				} else {
					// Kilograms become pounds and metres become inches so one formula serves both
					// units; 70 kg and 1.75 m give about 22.8.
					w = w * 2.2;
					h = h * 39.37;
					bmi = w * 703 / (h * h);

				}

				bmiResult.setText("" + RepCounter.roundTwoDecimals(bmi));

				// Bands are tested from lowest up with inclusive upper bounds, so 24.96 from the
				// example above lands in Overweight and exactly 18.5 is Underweight.
				if (bmi <= 18.5) {
					weightResult.setText("Underweight");
				} else if (bmi <= 24.9) {
					weightResult.setText("Normal");
				} else if (bmi <= 29.9) {
					weightResult.setText("Overweight");
				} else {
					weightResult.setText("Obese");
				}

			}
		});

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ids other than the two options leave the unit as it was.
		switch (checkedId) {
		case R.id.bmiusoption:
			usePound = true;
			break;

		case R.id.bmisioption:
			usePound = false;
			break;
		}

	}

}
