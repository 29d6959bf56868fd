/*
 * Builds the row view for one Exercise: a horizontal layout holding a single TextView with the
 * exercise name, 235 pixels wide, as tall as its text, with 1-pixel margins.
 */
package com.gym.repcounter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gym.repcounter.model.Exercise;

class ExerciseAdapterView extends LinearLayout {

  public ExerciseAdapterView(Context context, Exercise exercise) {
    super(context);

    this.setOrientation(HORIZONTAL);

    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(235, LinearLayout.LayoutParams.WRAP_CONTENT);
    params.setMargins(1, 1, 1, 1);

    TextView eControl = new TextView(context);
    eControl.setText(exercise.getName());
    eControl.setTextSize(15);

    this.addView(eControl, params);
  }
}
