/*
 * Robolectric tests that open each calculator from the tools screen, type values into its fields,
 * press its calculate button and check the shown results. Each test starts with openTool, then
 * works on the calculator activity it returns. The BMI and calorie tests also switch the unit
 * option partway through and check that later results use the new units.
 */
package com.gym.repcounter.statistics;

import static org.junit.Assert.assertEquals;
import static com.gym.repcounter.Screens.text;
import static com.gym.repcounter.Screens.type;
import android.app.Activity;
import android.widget.Spinner;

import com.gym.repcounter.R;
import com.gym.repcounter.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	/** Clicks a button of the tools screen and opens the calculator it starts. */
	private Activity openTool(int button) throws Exception {
		// setup() takes the activity through create, start and resume, so its buttons exist and
		// respond to clicks.
		Activity tools = Robolectric.buildActivity(ToolsActivity.class).setup().get();
		tools.findViewById(button).performClick();
		return Screens.next(tools);
	}

	@Test
	public void bmiRefusesInvalidInputThenRatesTheBody() throws Exception {
		Activity bmi = openTool(R.id.bmibtn);
		type(bmi, R.id.toolsbmi_weight, "heavy");
		type(bmi, R.id.toolsbmi_height, "65");
		bmi.findViewById(R.id.toolsbmi_calculate).performClick();
		// The toast text must match exactly, including the trailing space, so a non-numeric weight
		// must be rejected before any result is written.
		assertEquals("Invalid input ", ShadowToast.getTextOfLatestToast());
		// The result field stays empty after the rejected input, not cleared to a placeholder.
		assertEquals("", text(bmi, R.id.toolsbmi_bmiresult));

		type(bmi, R.id.toolsbmi_weight, "150");
		bmi.findViewById(R.id.toolsbmi_calculate).performClick();
		// The height of 65 is kept from before; 703 × 150 / 65² is about 24.958, which rounds to
		// the 24.96 shown.
		assertEquals("24.96", text(bmi, R.id.toolsbmi_bmiresult));
		assertEquals("Overweight", text(bmi, R.id.toolsbmi_weightstatusresult));

		// After the unit option is switched, both fields are retyped in the new units; 70 / 1.75²
		// is about 22.86.
		bmi.findViewById(R.id.bmisioption).performClick();
		type(bmi, R.id.toolsbmi_weight, "70");
		type(bmi, R.id.toolsbmi_height, "1.75");
		bmi.findViewById(R.id.toolsbmi_calculate).performClick();
		assertEquals("Normal", text(bmi, R.id.toolsbmi_weightstatusresult));
	}

	@Test
	public void heartRateGivesTheTrainingRange() throws Exception {
		Activity heart = openTool(R.id.targetHearRatebtn);
		type(heart, R.id.toolsheartrate_age, "30");
		type(heart, R.id.toolsheartrate_rhr, "60");
		heart.findViewById(R.id.toolsheartrate_calculate).performClick();
		// The results match the Karvonen method: 220 − 30 = 190, then (190 − 60) × 0.8 + 60 = 164
		// and (190 − 60) × 0.6 + 60 = 138.
		assertEquals("Your Max Heart rate : 190.0", text(heart, R.id.toolsheartrate_maxheartrateresult));
		assertEquals("Your Max Training Heart Rate: 164.0", text(heart, R.id.toolsheartrate_maxtrainheartrateresult));
		assertEquals("Your Min Training Heart Rate: 138.0", text(heart, R.id.toolsheartrate_mintrainheartrateresult));
	}

	@Test
	public void caloriesUseTheChosenActivityAndUnit() throws Exception {
		Activity calories = openTool(R.id.calorieChartbtn);
		Spinner activities = (Spinner) calories.findViewById(R.id.toolscaloriespinner);
		// The activity is found by its label, not by position. There is no break, so the last
		// match wins; if nothing matches, the spinner's default selection stays.
		for (int i = 0; i < activities.getCount(); i++) {
			if (activities.getItemAtPosition(i).equals("Running: 6 mph (10 min/mile)")) {
				activities.setSelection(i);
			}
		}
		type(calories, R.id.toolscalorie_weight, "150");
		type(calories, R.id.toolscalorie_time, "30");
		calories.findViewById(R.id.toolscalorie_calculate).performClick();
		assertEquals("You have burnt 360.0 calories.", text(calories, R.id.toolscalorie_calorieresult));

		calories.findViewById(R.id.toolscalorieKgoption).performClick();
		type(calories, R.id.toolscalorie_weight, "50");
		calories.findViewById(R.id.toolscalorie_calculate).performClick();
		// With the time still 30, 50 kg at 2.2 lb per kg is 110 lb, and 360 × 110 / 150 = 264.
		assertEquals("You have burnt 264.0 calories.", text(calories, R.id.toolscalorie_calorieresult));
	}
}
