/*
 * Lets the user pick an exercise, a statistic, an analysis option and a from/to date range, then
 * opens StatisticsActivity with those choices as intent extras. The From and To buttons record
 * which one was pressed in dateButton and open the shared date dialog. The date listener then
 * writes the chosen date into that button's text. The plot button checks that both texts carry
 * their prefixes, and startGraph reads the dates back out of those texts, so the button labels
 * also hold the chosen range. The radio listener keeps choice current for the Analysis Type extra.
 */
package com.gym.repcounter.statistics;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.tts.R;
import com.gym.repcounter.ExerciseAdapter;
import com.gym.repcounter.RepCounter;
import com.gym.repcounter.model.Exercise;

import java.util.ArrayList;
import java.util.Calendar;

public class Statistics extends Activity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    protected static RadioGroup mRadioGroup;
    protected static int ans = -1;
    /**
     * Holds the checked radio id and is sent as the "Analysis Type" string. onCreate sets it to the
     * pre-checked option, and the listener keeps it in step when the user changes the selection.
     */
    protected int choice = R.raw.asterisk;
    String dateButton = "nil";
    TextView fromDate;
    TextView toDate;
    Button fromButton;
    Button toButton;
    Button plotGraphButton;
    Context mContext;
    String[] spinnerElements = null;

    private int mYear, mMonth, mDay;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(com.gym.repcounter.R.layout.analysis_layout);

        mContext = this;
        ArrayList<Exercise> exercises = Exercise.getExercises();
        spinnerElements = new String[exercises.size()];
        for (int i = 0; i < spinnerElements.length; i++) {
            spinnerElements[i] = exercises.get(i).getName();
        }

        Spinner s = (Spinner) findViewById(com.gym.repcounter.R.id.exercisespinner);
        ArrayList<String> exer = new ArrayList<String>();

        ArrayList<Exercise> exers= Exercise.getExercises();
        for(Exercise e:exers)
            exer.add(e.getName());

        ExerciseAdapter exerciseAdapter = new ExerciseAdapter(this,exers);
        s.setAdapter(exerciseAdapter);
        Spinner statSpinner = (Spinner) findViewById(com.gym.repcounter.R.id.statisticspinner);
        // These strings are sent unchanged as the statisticname extra.
        String[] stats = {"Average Bulls Eye", "Average Reps", "Average Weight", "Peak Weight", "Peak Reps",
                "One Rep Max", "Calories Burnt",};
        ArrayAdapter<String> stataptr = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                stats);

        statSpinner.setAdapter(stataptr);

        mRadioGroup = (RadioGroup) findViewById(com.gym.repcounter.R.id.group1);
        // option2 is checked before the change listener is attached, so this check does not reach
        // onCheckedChanged, and choice is set by hand from r2 below.
        mRadioGroup.check(com.gym.repcounter.R.id.option2);
        RadioButton r2 = (RadioButton) findViewById(com.gym.repcounter.R.id.option2);
        toButton = (Button) findViewById(com.gym.repcounter.R.id.to);
        fromButton = (Button) findViewById(com.gym.repcounter.R.id.from);
        plotGraphButton = (Button) findViewById(com.gym.repcounter.R.id.plot);
        fromDate = (TextView) findViewById(com.gym.repcounter.R.id.fromDate);
        toDate = (TextView) findViewById(com.gym.repcounter.R.id.toDate);
        fromDate.setWidth(RepCounter.getWidth(this) / 2);
        toDate.setWidth(RepCounter.getWidth(this) / 2);
        ans = r2.getId();
        choice = ans;
        mRadioGroup.setOnCheckedChangeListener(this);
        toButton.setOnClickListener(this);
        // Get the current date.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        fromButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // dateButton tells the shared date listener which button's text to update, since
                // both buttons open the same dialog id.
                dateButton = "from";
                showDialog(DATE_DIALOG_ID);

            }
        });

        toButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dateButton = "to";
                showDialog(DATE_DIALOG_ID);

            }
        });

        plotGraphButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The date listener writes these prefixes, so this expects both dates to have been
                // picked; it does not check that From comes before To.
                if (fromButton.getText().toString().startsWith("From:") && toButton.getText().toString().startsWith("To:")) {
                    startGraph();
                } else {
                    Toast.makeText(mContext, "Please choose your From and To dates.", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Date Picker
        mDateSetListener =
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        // dateArr is indexed by the zero-based month, so month 0 gives "01".
                        // dayArr is indexed by the day of month, and its entry at index 0 only
                        // pads the array so that day 5 maps to "05". The button text becomes the
                        // prefix followed by year-month-day.
                        String[] dateArr = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
                        String[] dayArr = {"00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};
                        if (dateButton.equals("from")) {
                            fromButton.setText(new StringBuilder().append("From: ").append(mYear).append(
                                    "-").append(dateArr[mMonth]).append(
                                    "-").append(dayArr[mDay]));
                        } else if (dateButton.equals("to")) {
                            toButton.setText(new StringBuilder().append("To: ").append(mYear).append(
                                    "-").append(dateArr[mMonth]).append(
                                    "-").append(dayArr[mDay]));
                        }
                    }
                };
    }

    public void startGraph() {

        Intent i = new Intent(this, StatisticsActivity.class);
        Spinner s = (Spinner) findViewById(com.gym.repcounter.R.id.exercisespinner);
        String workOut = ((Exercise) s.getSelectedItem()).getName();
        // A name starting with "-- Choose" is treated as the placeholder entry and stops the
        // launch with a toast.
        if (workOut.startsWith("-- Choose")) {
            Toast.makeText(mContext, "Please pick an exercise.", Toast.LENGTH_LONG).show();
        } else {
            i.putExtra("Work-Out", workOut);
            Spinner statSpinner = (Spinner) findViewById(com.gym.repcounter.R.id.statisticspinner);
            String stat = (String) statSpinner.getSelectedItem();
            i.putExtra("statisticname", stat);
            // choice is a resource id, sent as its decimal string.
            i.putExtra("Analysis Type", "" + choice);
            String baseString = fromButton.getText().toString();
            // The date is everything after the first space, so "From: " followed by year-month-day
            // yields just the year-month-day part.
            String newFromDate = baseString.substring(baseString.indexOf(' ') + 1);
            i.putExtra("From Date", newFromDate);
            baseString = toButton.getText().toString();
            String newToDate = baseString.substring(baseString.indexOf(' ') + 1);
            i.putExtra("To Date", newToDate);
            startActivity(i);

        }

    }

    private void updateDisplay() {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Fires for user changes; a cleared group reports -1, which would then be sent as the
        // Analysis Type.
        choice = checkedId;
    }

    @Override
    public void onClick(View v) {
        mRadioGroup.clearCheck();

    }

    static final int DATE_DIALOG_ID = 0;

    @Override
    protected Dialog onCreateDialog(int id) {
        // Managed dialogs are built once per id and reused by later showDialog calls, so mYear,
        // mMonth and mDay seed only the first showing. mDateSetListener is assigned in onCreate,
        // which runs before any dialog can be requested; other ids return null.
        Dialog dialog = null;
        switch (id) {
            case DATE_DIALOG_ID:
                dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
                break;
        }
        return dialog;
    }

    /**
     * Assigned in onCreate and handed to the date dialog by onCreateDialog.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener;
}
