/*
 * Displays one routine, named and typed by the "routineName" and "routineType" intent extras, as a
 * sectioned list built in onCreate. A daily routine gives one header plus one entry per exercise
 * with its set count. A weekly routine is read from the WeeklyRoutine table as seven daily routine
 * names, one per weekday, and each one with exercises is added under a header that carries its
 * day. The do button returns a routine name with RESULT_OK, edit launches the daily or weekly
 * editor, and delete removes the routine after confirmation and returns RESULT_CANCELED, with the
 * routineType field deciding how do and delete treat the name.
 */
package com.gym.repcounter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.gym.repcounter.editroutine.DayPickerActivity;
import com.gym.repcounter.editroutine.EditRoutineActivity;
import com.gym.repcounter.model.Routine;
import com.gym.repcounter.viewroutine.EntryAdapter;
import com.gym.repcounter.viewroutine.EntryItem;
import com.gym.repcounter.viewroutine.Item;
import com.gym.repcounter.viewroutine.SectionItem;

import java.util.ArrayList;

public class ViewRoutine extends Activity {
    private ListView mList;
    /**
     * Values of the "routineType" extra; ViewRoutineList sends 1 for rows tagged "W" and 0
     * otherwise.
     */
    private static final int DAILYROUTINETYPE = 0;
    private static final int WEEKLYROUTINETYPE = 1;
    Context mContext =this;
    private Button mDoRoutineButton;

    private Button mEditRoutineButton;

    private Button mDeleteRoutineButton;

    /**
     * Starts as the "routineName" extra; for a weekly routine the do button replaces it with
     * today's daily routine before returning it.
     */
    String currentRoutine = null;

    /**
     * Assigned later in onCreate, after the button listeners are attached; the handlers read it
     * only when clicked, by which time it is set.
     */
    int routineType=0;

    ArrayList<Item> items=new ArrayList<Item>();


    @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
            setContentView(R.layout.viewroutine);
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
            mList = (ListView) findViewById(R.id.viewRoutineList);
            mDoRoutineButton = (Button)this.findViewById(R.id.btnDoRoutine);
            mEditRoutineButton = (Button)this.findViewById(R.id.btnEditRoutine);
            mDeleteRoutineButton = (Button)this.findViewById(R.id.btnDeleteRoutine);
            Log.d("g", "outside");
            Bundle b=getIntent().getExtras();
            currentRoutine = b.getString("routineName");

            mDoRoutineButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.d("g", "do clicked");
                    Intent resultIntent = new Intent();
                    if(routineType==WEEKLYROUTINETYPE){
                        // For a weekly routine the caller receives the name of today's daily
                        // routine instead, so in both cases the "Result" extra names a daily
                        // routine.
                        currentRoutine=Routine.queryTodaysRoutine(currentRoutine);
                    }
                    resultIntent.putExtra("Result", currentRoutine);
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                }
            });

            mEditRoutineButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.d("g", "edit clicked");
                    String selectedRoutine = getIntent().getExtras().getString("routineName");
                    Intent editRoutineIntent;
                    // Reads the type from the intent again instead of the field, which holds the
                    // same extra. Weekly routines open the day picker and daily ones the exercise
                    // editor, both with request code 499.
                    if (getIntent().getExtras().getInt("routineType")==WEEKLYROUTINETYPE){
                        editRoutineIntent = new Intent(mContext, DayPickerActivity.class);
                        editRoutineIntent.putExtra("routineName", selectedRoutine);
                        startActivityForResult(editRoutineIntent, 499);
                    }else{
                        editRoutineIntent = new Intent(mContext, EditRoutineActivity.class);
                        editRoutineIntent.putExtra("routineName", selectedRoutine);
                        startActivityForResult(editRoutineIntent, 499);
                    }
                    // This screen closes right after the editor is started rather than staying
                    // open until the editor finishes.
                    finish();
                }


            });

            mDeleteRoutineButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.d("g", "delete clicked");
                    createAndShowDialog();
                }
            });

            routineType = getIntent().getExtras().getInt("routineType");
            ArrayList<String> ex;
            int[] setsCount;
            int len;
            // Example: a daily routine with Squat holding 3 sets and Curl holding 4 gives a header
            // with the routine name, then the rows "Squat / 3 sets" and "Curl / 4 sets".
            if(routineType==DAILYROUTINETYPE){
                //get a daily routine
                items.add(new SectionItem(getIntent().getExtras().getString("routineName"), ""));

                Routine routine = new Routine(getIntent().getExtras().getString("routineName"));
                ex = routine.getExerciseList();

                Log.d("gym",ex.size()+"");
                // Set counts are gathered first by exercise index and then paired with the names
                // in the next loop.
                setsCount=new int[ex.size()];
                for(int i =0;i<ex.size();i++){
                    setsCount[i]=routine.getSets(i).size();
                }
                len = ex==null ? 0 : ex.size();
                Log.d("gym","len: "+len);
                for (int i=0; i< len; i++) {
                        items.add(new EntryItem(ex.get(i), setsCount[i]+" sets"));
                }


            }else if(routineType==WEEKLYROUTINETYPE){
                //get daily routines from a weekly routine
                SQLiteDatabase myDB = null;
                ArrayList<String> routines = new ArrayList<String>();
                Cursor c = null;
                Log.d("g", "weekly rountine");
                try {
                    // The weekly layout is read straight from the database here rather than
                    // through the Routine model.
                    myDB = openOrCreateDatabase("GymRepDB",
                            SQLiteDatabase.OPEN_READWRITE, null);
                    c = myDB.rawQuery("select dr1, dr2, dr3, dr4, dr5, dr6, dr7 from WeeklyRoutine where name=?",
                            new String[] { getIntent().getExtras().getString("routineName") });
                    // With no matching row, getString throws, the exception is logged and no
                    // items are added.
                    if (c != null) {
                        // rawQuery returns a cursor placed before the first row, so it must be
                        // moved before columns can be read.
                        if (c.isBeforeFirst())
                            c.moveToFirst();
                    }

                    // Columns dr1 to dr7 are read in index order 0 to 6, and indexToDay later
                    // turns that index into Sunday through Saturday.
                    for (int i=0; i < c.getColumnCount(); i++) {
                        Log.d("g", ""+ c.getString(i));
                        routines.add(c.getString(i));
                    }
                    //fill the item list
                    items.add(new SectionItem(getIntent().getExtras().getString("routineName"), ""));
                    for(int i=0;i<routines.size();i++){
                        Routine routine = new Routine(routines.get(i));
                        ex = routine.getExerciseList();

                        Log.d("gym",ex.size()+"");
                        // A day whose routine has no exercises adds nothing, not even a header.
                        // Example: if dr2 holds "Legs" with two exercises, this adds a "Legs"
                        // header labelled Monday followed by two entries.
                        if(ex.size()>0){
                            items.add(new SectionItem(routines.get(i), indexToDay(i)));
                            setsCount=new int[ex.size()];
                            for(int j =0;j<ex.size();j++){
                                items.add(new EntryItem(ex.get(j), routine.getSets(j).size()+" sets"));
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any failure stops the build part way; items added before it stay in the list
                    // and are still shown.
                    Log.d("g", "weekly routine: " + e);
                } finally {
                    if (c != null)
                        c.close();
                    myDB.close();
                }

            }


            // Built for either routine type, so an unknown type or a failed weekly query still
            // shows whatever items exist, possibly none.
            EntryAdapter adapter = new EntryAdapter(this, items);
            mList.setAdapter(adapter);

        }

    /**
     * The positive button deletes through Routine according to routineType and closes the screen;
     * the negative button only dismisses the dialog.
     */
    private void createAndShowDialog() {


        AlertDialog ad= new AlertDialog.Builder(this)
                .setTitle(R.string.alert_dialog_delete_routine)
                .setMessage("Are you sure you want to delete this routine?")
                .setPositiveButton(R.string.alert_dialog_delete, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if(routineType==WEEKLYROUTINETYPE){
                            Routine.deleteWeeklyRoutine(currentRoutine);
                        }else{
                            Routine.deleteDailyRoutine(currentRoutine);
                        }

                        // RESULT_CANCELED here and the RESULT_OK of the do button give the caller
                        // different codes for a deletion and a chosen routine.
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                })
                .setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        //Cancel the dialog
                    }
                })
                .create();
        ad.show();
    }

    private void fillExercisesAndCount(String routineName, ArrayList<String> ex, int[] setCount){
        Routine routine = new Routine(routineName);
        ex = routine.getExerciseList();

        Log.d("gym",ex.size()+"");
        setCount=new int[ex.size()];
        for(int i =0;i<ex.size();i++){
            setCount[i]=routine.getSets(i).size();
        }
    }

    /**
     * Maps a weekday column index to a day name: 0 is Sunday and 6 is Saturday, and any other
     * index gives an empty string.
     */
    private String indexToDay(int i){
        String day="";

        switch(i){

            case 0:
                day="Sunday";
                break;

            case 1:
                day="Monday";
                break;

            case 2:
                day="Tuesday";
                break;

            case 3:
                day="Wednesday";
                break;

            case 4:
                day="Thursday";
                break;

            case 5:
                day="Friday";
                break;

            case 6:
                day="Saturday";
                break;
            default:
                break;
        }
        return day;
    }



}
