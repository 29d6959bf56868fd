/*
 * Computes a maximum heart rate and a training range from an age and a resting rate typed into two
 * decimal fields, filling three result views when the button is pressed.
 */
package com.gym.repcounter.statistics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gym.repcounter.R;
import com.gym.repcounter.RepCounter;

/**
 * Max heart rate is 220 minus age. The training range adds the resting rate to 60% and 80% of the
 * reserve, that maximum less the resting rate. For example, age 30 with resting 60 gives max 190,
 * an upper rate of 164 and a lower rate of 138.
 */
public class HeartRateActivity extends Activity {
	/**
	 * Holds the activity so the click handler can build its toast.
	 */
	Context mContext;
	EditText age, restingRate;
	Button calculate;
	TextView maxHeartRate, maxTrainHeartRate, minTrainHeartRate;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		mContext = this;

		setContentView(R.layout.toolsheartrate);

		age = (EditText) findViewById(R.id.toolsheartrate_age);
		restingRate = (EditText) findViewById(R.id.toolsheartrate_rhr);

		calculate = (Button) findViewById(R.id.toolsheartrate_calculate);

		maxHeartRate = (TextView) findViewById(R.id.toolsheartrate_maxheartrateresult);
		maxTrainHeartRate = (TextView) findViewById(R.id.toolsheartrate_maxtrainheartrateresult);
		minTrainHeartRate = (TextView) findViewById(R.id.toolsheartrate_mintrainheartrateresult);

		age.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);

		restingRate.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);

		calculate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				double a, rhr;
				// An empty or non-numeric entry in either field shows a toast and leaves the
				// previous results on screen.
				try {
					a = Double.parseDouble((age.getText()).toString());
					rhr = Double
							.parseDouble((restingRate.getText()).toString());
				} catch (Exception e) {
					Toast.makeText(mContext, "Invalid input ",
							Toast.LENGTH_LONG).show();
					return;
				}

				// This value is not rounded, so it shows as a double, such as 175.0 for age 45.
				maxHeartRate.setText("Your Max Heart rate : " + (220 - a));
				// Age 45 with a resting rate of 70 gives a reserve of 105, so this line gives 154
				// and the line below gives 133.
				maxTrainHeartRate
						.setText("Your Max Training Heart Rate: "
								+ RepCounter.roundTwoDecimals(((220 - a - rhr) * .8)
										+ rhr));
				minTrainHeartRate
						.setText("Your Min Training Heart Rate: "
								+ RepCounter.roundTwoDecimals(((220 - a - rhr) * .6)
										+ rhr));

			}
		});

	}
}
