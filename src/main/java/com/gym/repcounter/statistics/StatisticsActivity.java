/*
 * Builds a line chart of one workout statistic over a date range, grouped by day, week, month or
 * year. onCreate reads the exercise name, period choice, date bounds and statistic name from the
 * launching intent's extras. queryDB then picks one query builder by statistic name, which appends
 * a single SQLite statement to the shared query field. It runs that statement against the RepLog1
 * table and fills horlabels and values with one entry per result row, in the same order. Only
 * after that are the lists handed to StaticGraphView, which becomes the content view.
 */
package com.gym.repcounter.statistics;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import com.gym.repcounter.R;

import java.util.ArrayList;
import java.util.List;

public class StatisticsActivity extends Activity {

	String fromDate;
	String toDate;
	String workOut;
	String analysisType;
	String statistic;
	String titleText;
	/**
	 * Starts empty and is only appended to, so it holds exactly one statement after the single
	 * queryDB call in onCreate.
	 */
	String query = "";
	Bundle extras; 
	
	/**
	 * Filled by queryDB with the date text of each result row; index-aligned with values.
	 */
	List<String> horlabels = new ArrayList<String>();
	/**
	 * Holds only the statistic name, added once in onCreate, so the chart gets a single vertical
	 * label.
	 */
	List<String> verlabels = new ArrayList<String>();
	/**
	 * One float per result row, in the same order as horlabels, taken from the statistic column.
	 */
	List<Float> values = new ArrayList<Float>();
	ArrayList<Float> arr = new ArrayList<Float>();
	
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 extras = getIntent().getExtras();
		 if (extras != null) {
			 workOut = extras.getString("Work-Out");
			 analysisType = extras.getString("Analysis Type");
			 fromDate = extras.getString("From Date");
			 toDate = extras.getString("To Date");
			 statistic = extras.getString("statisticname");
		 }
		
		 // If the intent carried no extras, statistic is still null here, and queryDB will
		 // dereference it.
		 verlabels.add(statistic);
		 // titleStr parses analysisType with Integer.parseInt, so the extra must be a numeric
		 // string; null or non-numeric text throws before any query runs.
		 setTitle(workOut + " : " + titleStr(analysisType));

		 // This must finish before the graph view is built, because the view receives horlabels
		 // and values, which this call fills.
		 queryDB();
	
		 /* Draw graph here */
		 StaticGraphView graphView = new StaticGraphView(this,horlabels,verlabels,StaticGraphView.LINE);
		 graphView.addValues(values);
		 setContentView(graphView);
	}
	
	/**
	 * Maps the period choice, sent as the decimal text of a resource id, to a chart title; text
	 * that parses but matches no option gets the day-wise title.
	 */
	public String titleStr(String str) {
		String title;
		
		switch(Integer.parseInt(str)) {
			case R.id.option1:
				title = "Day wise analysis";
				break;
			case R.id.option2:
				title = "Week wise analysis";
				break;
			case R.id.option3:
				title = "Month wise analysis";
				break;
			case R.id.option4:
				title = "Year wise analysis";
				break;
			default:
				title = "Day wise analysis";
				break;
		}	
		return title;
	}

	/* DB Query */
	public void queryDB(){
		
		SQLiteDatabase myDB = null;
		Cursor c = null;
		
		// Dispatch is by exact, case-sensitive string match; a name matching none of the seven
		// branches leaves query as the empty string.
		if(statistic.equals("Average Bulls Eye")) {
			queryAvgBullsEye();
		} else if(statistic.equals("Average Reps")) {
			queryAvgReps();
		} else if(statistic.equals("Average Weight")) {
			queryAvgWeight();
		} else if(statistic.equals("Peak Weight")) {
			queryPeakWeight();
		} else if(statistic.equals("Peak Reps")) {
			queryPeakReps();
		} else if(statistic.equals("One Rep Max")) {
			queryOneRepMax();
		} else if(statistic.equals("Calories Burnt")) {
			queryCalorieBurnt();
		}
		
		Log.d("tag","Query:" + query);
		try {
			// Opens the app-private database file; the finally block closes it again on every
			// path, including failures.
			myDB = this.openOrCreateDatabase("GymRepDB", MODE_PRIVATE, null);
			// Bind work-out name, from date and to date to the query placeholders
			c = myDB.rawQuery(query, new String[] { workOut, fromDate, toDate });
			int x=0;
			if(c != null) {
				// A fresh cursor sits before the first row, so it is moved to row 0 before the
				// first read.
				if(c.isBeforeFirst()) {
					c.moveToFirst();
				}
				do {
					int co = c.getCount();
					// The do-while body runs once even with no rows, so this count check breaks
					// out instead of reading from an empty cursor.
					if (co > 0) {
						// Column 0 is the grouping key and is never read; column 1 is the date
						// label and column 2 is the aggregated value.
						horlabels.add(c.getString(1));
						values.add(c.getFloat(2));
						Log.d("tag","Stats:" + c.getString(1) + ":" + c.getFloat(2));
						x++;
					} else {
						break;
					}
		       	} while (c.moveToNext());
			}
		}
		catch (Exception e) {
			// Any failure is only logged, so the chart is drawn with whatever rows were added
			// before the error, possibly none.
			Log.d("tag", "queryDB:" + e);
		}
		finally {
			if (c != null)
				c.close();
			if (myDB != null)
		        myDB.close();
		}
	}
	
	/**
	 * Average reps per period. Every builder shares the filter: the three placeholders take the
	 * name, then the lower bound compared with the start date, then the upper bound compared with
	 * the end date. Dates compare as YYYY-MM-DD text.
	 */
	public void queryAvgReps() {
		//Average of actual reps per day / week / month / year
		switch(Integer.parseInt(extras.getString("Analysis Type"))) {
			// %Y-%j is year plus day of year, so all sets started on the same local day fall into
			// one group and make one chart point.
			case R.id.option1:
				query += "select strftime('%Y-%j', start,'localtime') AS d, date(start,'localtime'),avg(reps) from RepLog1 where (name = ? AND date(start,'localtime') >= ? AND date(end,'localtime') <= ?) group by d;";
				break;
			// %Y-%W groups by year and week number, with weeks starting on Monday.
			case R.id.option2:
				query += "select strftime('%Y-%W', start,'localtime') AS w, date(start,'localtime'),avg(reps) from RepLog1 where (name = ? AND date(start,'localtime') >= ? AND date(end,'localtime') <= ?) group by w;";
				break;
			case R.id.option3:
				query += "select strftime('%Y-%m', start,'localtime') AS m, date(start,'localtime'),avg(reps) from RepLog1 where (name = ? AND date(start,'localtime') >= ? AND date(end,'localtime') <= ?) group by m;";
				break;
			case R.id.option4:
				query += "select strftime('%Y', start,'localtime') AS Y, date(start,'localtime'),avg(reps) from RepLog1 where (name = ? AND date(start,'localtime') >= ? AND date(end,'localtime') <= ?) group by Y;";
				break;
			// An unknown period id falls back to the same day grouping as option1, matching
			// titleStr's default.
			default:
				query += "select strftime('%Y-%j', start,'localtime') AS d, date(start,'localtime'),avg(reps) from RepLog1 where (name = ? AND date(start,'localtime') >= ? AND date(end,'localtime') <= ?) group by d;";			
				break;			
		}
		
		
	}
	
	/**
	 * Average of reps divided by targetreps per period, multiplied by 100 to express target
	 * completion as a percentage.
	 */
	public void queryAvgBullsEye() {
		//Average percentage of target reps reached per day / week / month / year
		switch(Integer.parseInt(extras.getString("Analysis Type"))) {
			case R.id.option1:
				query += "select strftime('%Y-%j', start,'localtime') AS d, date(start,'localtime'),avg(reps/targetreps) * 100.0 from RepLog1 where (name = ? AND date(start,'localtime') >= ? AND date(end,'localtime') <= ?) group by d;";
				break;
			case R.id.option2:
				query += "select strftime('%Y-%W', start,'localtime') AS w, date(start,'localtime'),avg(reps/targetreps) * 100.0 from RepLog1 where (name = ? AND date(start,'localtime') >= ? AND date(end,'localtime') <= ?) group by w;";
				break;
			case R.id.option3:
				query += "select strftime('%Y-%m', start,'localtime') AS m, date(start,'localtime'),avg(reps/targetreps) * 100.0 from RepLog1 where (name = ? AND date(start,'localtime') >= ? AND date(end,'localtime') <= ?) group by m;";
				break;
			case R.id.option4:
				query += "select strftime('%Y', start,'localtime') AS Y, date(start,'localtime'),avg(reps/targetreps) * 100.0 from RepLog1 where (name = ? AND date(start,'localtime') >= ? AND date(end,'localtime') <= ?) group by Y;";
				break;
			default:
				query += "select strftime('%Y-%j', start,'localtime') AS d, date(start,'localtime'),avg(reps/targetreps) * 100.0 from RepLog1 where (name = ? AND date(start,'localtime') >= ? AND date(end,'localtime') <= ?) group by d;";			
				break;
		}
		
		
	}
	
	/**
	 * Average logged weight per period.
	 */
	public void queryAvgWeight() {
		//Average weight per day / week / month / year
		switch(Integer.parseInt(extras.getString("Analysis Type"))) {
			case R.id.option1:
				query += "select strftime('%Y-%j', start,'localtime') AS d, date(start,'localtime'),avg(weight) from RepLog1 where (name = ? AND date(start,'localtime') >= ? AND date(end,'localtime') <= ?) group by d;";
				break;
			case R.id.option2:
				query += "select strftime('%Y-%W', start,'localtime') AS w, date(start,'localtime'),avg(weight) from RepLog1 where (name = ? AND date(start,'localtime') >= ? AND date(end,'localtime') <= ?) group by w;";
				break;
			case R.id.option3:
				query += "select strftime('%Y-%m', start,'localtime') AS m, date(start,'localtime'),avg(weight) from RepLog1 where (name = ? AND date(start,'localtime') >= ? AND date(end,'localtime') <= ?) group by m;";
				break;
			case R.id.option4:
				query += "select strftime('%Y', start,'localtime') AS Y, date(start,'localtime'),avg(weight) from RepLog1 where (name = ? AND date(start,'localtime') >= ? AND date(end,'localtime') <= ?) group by Y;";
				break;
			default:
				query += "select strftime('%Y-%j', start,'localtime') AS d, date(start,'localtime'),avg(weight) from RepLog1 where (name = ? AND date(start,'localtime') >= ? AND date(end,'localtime') <= ?) group by d;";			
				break;			
		}
		
		
	}
	
	/**
	 * Peak weight per period. With max(), SQLite takes the bare date(start) column from the row
	 * holding the maximum; with avg and sum, it comes from some row in the group.
	 */
	public void queryPeakWeight() {
		//Peak weight per day / week / month / year
		switch(Integer.parseInt(extras.getString("Analysis Type"))) {
			case R.id.option1:
				query += "select strftime('%Y-%j', start,'localtime') AS d, date(start,'localtime'),max(weight) from RepLog1 where (name = ? AND date(start,'localtime') >= ? AND date(end,'localtime') <= ?) group by d;";
				break;
			case R.id.option2:
				query += "select strftime('%Y-%W', start,'localtime') AS w, date(start,'localtime'),max(weight) from RepLog1 where (name = ? AND date(start,'localtime') >= ? AND date(end,'localtime') <= ?) group by w;";
				break;
			case R.id.option3:
				query += "select strftime('%Y-%m', start,'localtime') AS m, date(start,'localtime'),max(weight) from RepLog1 where (name = ? AND date(start,'localtime') >= ? AND date(end,'localtime') <= ?) group by m;";
				break;
			case R.id.option4:
				query += "select strftime('%Y', start,'localtime') AS Y, date(start,'localtime'),max(weight) from RepLog1 where (name = ? AND date(start,'localtime') >= ? AND date(end,'localtime') <= ?) group by Y;";
				break;
			default:
				query += "select strftime('%Y-%j', start,'localtime') AS d, date(start,'localtime'),max(weight) from RepLog1 where (name = ? AND date(start,'localtime') >= ? AND date(end,'localtime') <= ?) group by d;";			
				break;			
		}
		
		
	}
	
	/**
	 * Peak single-set rep count per period.
	 */
	public void queryPeakReps() {
		//Peak reps per day / week / month / year
		switch(Integer.parseInt(extras.getString("Analysis Type"))) {
			case R.id.option1:
				query += "select strftime('%Y-%j', start,'localtime') AS d, date(start,'localtime'),max(reps) from RepLog1 where (name = ? AND date(start,'localtime') >= ? AND date(end,'localtime') <= ?) group by d;";
				break;
			case R.id.option2:
				query += "select strftime('%Y-%W', start,'localtime') AS w, date(start,'localtime'),max(reps) from RepLog1 where (name = ? AND date(start,'localtime') >= ? AND date(end,'localtime') <= ?) group by w;";
				break;
			case R.id.option3:
				query += "select strftime('%Y-%m', start,'localtime') AS m, date(start,'localtime'),max(reps) from RepLog1 where (name = ? AND date(start,'localtime') >= ? AND date(end,'localtime') <= ?) group by m;";
				break;
			case R.id.option4:
				query += "select strftime('%Y', start,'localtime') AS Y, date(start,'localtime'),max(reps) from RepLog1 where (name = ? AND date(start,'localtime') >= ? AND date(end,'localtime') <= ?) group by Y;";
				break;
			default:
				query += "select strftime('%Y-%j', start,'localtime') AS d, date(start,'localtime'),max(reps) from RepLog1 where (name = ? AND date(start,'localtime') >= ? AND date(end,'localtime') <= ?) group by d;";			
				break;			
		}
		
				
	}
	
	/**
	 * Highest estimated one-rep max per period, using weight / (1.0278 - 0.0278 * reps). Reps 1
	 * gives a divisor of 1.0, so the estimate equals the weight. Weight 100 with 10 reps gives a
	 * divisor of 0.7498, about 133.4.
	 */
	public void queryOneRepMax() {
		// Compute One Rep Max per day / week / month / year
		switch(Integer.parseInt(extras.getString("Analysis Type"))) {
			// The divisor is positive only for up to 36 reps; at 37 reps it becomes -0.0008.
			case R.id.option1:
				query += "select strftime('%Y-%j', start,'localtime') AS d, date(start,'localtime'),max(weight/ (1.0278 - (0.0278 * reps))) from RepLog1 where (name = ? AND date(start,'localtime') >= ? AND date(end,'localtime') <= ?) group by d;";
				break;
			case R.id.option2:
				query += "select strftime('%Y-%W', start,'localtime') AS w, date(start,'localtime'), max(weight/ (1.0278 - (0.0278 * reps))) from RepLog1 where (name = ? AND date(start,'localtime') >= ? AND date(end,'localtime') <= ?) group by w;";
				break;
			case R.id.option3:
				query += "select strftime('%Y-%m', start,'localtime') AS m, date(start,'localtime'),max(weight/ (1.0278 - (0.0278 * reps))) from RepLog1 where (name = ? AND date(start,'localtime') >= ? AND date(end,'localtime') <= ?) group by m;";
				break;
			case R.id.option4:
				query += "select strftime('%Y', start,'localtime') AS Y, date(start,'localtime'),max(weight/ (1.0278 - (0.0278 * reps))) from RepLog1 where (name = ? AND date(start,'localtime') >= ? AND date(end,'localtime') <= ?) group by Y;";
				break;
			default:
				query += "select strftime('%Y-%j', start,'localtime') AS d, date(start,'localtime'),max(weight/ (1.0278 - (0.0278 * reps))) from RepLog1 where (name = ? AND date(start,'localtime') >= ? AND date(end,'localtime') <= ?) group by d;";			
				break;			
		}
		
		
	}
	
	/**
	 * Per-period sum of set duration in minutes times weight times 0.024.
	 */
	public void queryCalorieBurnt() {
		// Calorie burnt per day / week / month / year
				
		switch(Integer.parseInt(extras.getString("Analysis Type"))) {
			case R.id.option1:
				// strftime('%s') gives epoch seconds, so end minus start over 60.0 is minutes. A
				// 300-second set at weight 50 adds 5 * 50 * 0.024 = 6.0.
				query += "select strftime('%Y-%j', start,'localtime') AS d, date(start,'localtime'),sum(((strftime('%s',end,'localtime') - strftime('%s',start, 'localtime'))/60.0) * weight * 0.024) from RepLog1 where (name = ? AND date(start,'localtime') >= ? AND date(end,'localtime') <= ?) group by d;";
				break;
			case R.id.option2:
				query += "select strftime('%Y-%W', start,'localtime') AS w, date(start,'localtime'),sum(((strftime('%s',end,'localtime') - strftime('%s',start, 'localtime'))/60.0) * weight * 0.024) from RepLog1 where (name = ? AND date(start,'localtime') >= ? AND date(end,'localtime') <= ?) group by w;";
				break;
			case R.id.option3:
				query += "select strftime('%Y-%m', start,'localtime') AS m, date(start,'localtime'),sum(((strftime('%s',end,'localtime') - strftime('%s',start, 'localtime'))/60.0) * weight * 0.024) from RepLog1 where (name = ? AND date(start,'localtime') >= ? AND date(end,'localtime') <= ?) group by m;";
				break;
			case R.id.option4:
				query += "select strftime('%Y', start,'localtime') AS Y, date(start,'localtime'),sum(((strftime('%s',end,'localtime') - strftime('%s',start, 'localtime'))/60.0) * weight * 0.024) from RepLog1 where (name = ? AND date(start,'localtime') >= ? AND date(end,'localtime') <= ?) group by Y;";
				break;
			default:
				query += "select strftime('%Y-%j', start,'localtime') AS d, date(start,'localtime'),sum(((strftime('%s',end,'localtime') - strftime('%s',start, 'localtime'))/60.0) * weight * 0.024) from RepLog1 where (name = ? AND date(start,'localtime') >= ? AND date(end,'localtime') <= ?) group by d;";			
				break;			
		}
		
		
	}
}
