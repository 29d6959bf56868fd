/*
 * Estimates calories burnt from a weight, a time and an activity chosen in a spinner. onCreate
 * fills a map from activity label to a factor, gives the map's keys to the spinner, and wires the
 * unit radio group and the button. On each press the handler parses both fields, converts
 * kilograms to pounds when the flag says so, looks the selected label up in the same map and
 * multiplies weight, factor and time.
 */
package com.gym.repcounter.statistics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gym.repcounter.R;
import com.gym.repcounter.RepCounter;

import java.util.HashMap;

public class CalorieActivity extends Activity implements
		RadioGroup.OnCheckedChangeListener {
	Context mContext;
	/**
	 * Keys are the spinner labels; each value is multiplied by the weight in pounds and the time.
	 */
	HashMap<String, Double> constants;
	Spinner activitySpinner;
	EditText weight, time;
	RadioGroup grp;
	Button calculate;
	TextView result;
	/**
	 * True means the weight is in pounds; only onCheckedChanged changes it.
	 */
	boolean usePound = true;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		mContext = this;

		setContentView(R.layout.toolscaloriechart);
		constants = new HashMap<String, Double>();
		constants.put("Aerobics: low impact", .044);
		constants.put("Aerobics: high impact", .080);
		constants.put("Aerobics, Step: low impact", .032);
		constants.put("Aerobics, Step: high impact", .056);
		constants.put("Aerobics: water", .056);
		constants.put("Bicycling, Stationary: moderate", .056);
		constants.put("Bicycling, Stationary: vigorous", .084);
		constants.put("Circuit Training: general", .064);
		constants.put("Rowing, Stationary: moderate", .056);
		constants.put("Rowing, Stationary: vigorous", .068);
		constants.put("Ski Machine: general", .076);
		constants.put("Stair Step Machine: general", .048);
		constants.put("Weight Lifting: general", .024);
		constants.put("Weight Lifting: vigorous", .048);
		constants.put("Bicycling: BMX or mountain", .068);
		constants.put("Bicycling: 12-13.9 mph", .064);
		constants.put("Bicycling: 14-15.9 mph", .080);
		constants.put("Running: 5 mph (12 min/mile)", .064);
		constants.put("Running: 5.2 mph (11.5 min/mile)", .072);
		constants.put("Running: 6 mph (10 min/mile)", .080);
		constants.put("Running: 6.7 mph (9 min/mile)", .088);
		constants.put("Running: 7.5 mph (8 min/mile)", .100);
		constants.put("Running: 8.6 mph (7 min/mile)", .116);
		constants.put("Running: 10 mph (6 min/mile)", .132);
		constants.put("Running: marathon wheeling", .064);
		constants.put("Running: cross-country", .072);
		constants.put("Walk: 3.5 mph (17 min/mi)", .032);
		constants.put("Walk: 4 mph (15 min/mi)", .036);
		constants.put("Walk: 4.5 mph (13 min/mi)", .040);
		constants.put("Walk/Jog: jog <10 min", .048);

		grp = (RadioGroup) findViewById(R.id.toolscaloriegroup);
		activitySpinner = (Spinner) findViewById(R.id.toolscaloriespinner);
		weight = (EditText) findViewById(R.id.toolscalorie_weight);
		time = (EditText) findViewById(R.id.toolscalorie_time);
		calculate = (Button) findViewById(R.id.toolscalorie_calculate);
		result = (TextView) findViewById(R.id.toolscalorie_calorieresult);

		weight.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		time.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);

		// The array is sized to the map, so the loop fills every slot exactly once; the spinner
		// order follows HashMap iteration, which is not guaranteed to match the insertion order
		// above.
		String[] elems = new String[constants.size()];

		int elemCnt = 0;
		for (String e : constants.keySet()) {
			elems[elemCnt] = e;
			elemCnt++;
		}
		activitySpinner.setAdapter(new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, elems));

		grp.setOnCheckedChangeListener(this);

		calculate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				double w, t;

				try {
					w = Double.parseDouble((weight.getText()).toString());
					t = Double.parseDouble((time.getText()).toString());
				} catch (Exception e) {
					Toast.makeText(mContext, "Invalid input ",
							Toast.LENGTH_LONG).show();
					return;
				}

				// 68 kg becomes 149.6 lb here.
				if (usePound == false)
					w = w * 2.2;

				// The adapter holds only keys taken from the map, so the lookup below always finds
				// a factor.
				String k = (String) activitySpinner.getSelectedItem();

				double sc = constants.get(k);

				// Example: 150 lb with "Running: 6 mph (10 min/mile)" at .080 and a time of 30
				// gives 150*.080*30 = 360.
				result.setText("You have burnt "
						+ RepCounter.roundTwoDecimals(w * sc * t) + " calories.");

			}
		});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ids other than the two options leave the unit as it was.
		switch (checkedId) {
		case R.id.toolscalorieLboption:
			usePound = true;
			break;

		case R.id.toolscalorieKgoption:
			usePound = false;
			break;
		}
	}
}
