/*
 * Shows an expandable list with four fixed time periods as groups and, under each, the exercises
 * logged in that period with their average bull's-eye percentage. onCreate builds a
 * SimpleExpandableListAdapter from createGroupList and createChildList, whose lists must share the
 * same order so that child list i belongs to group i. createChildList runs one grouped SQLite
 * query per period and turns each row into a map, which getChildView reads to fill and colour a
 * custom row.
 */
package com.gym.repcounter.statistics;

import android.app.ExpandableListActivity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.gym.repcounter.R;
import com.gym.repcounter.RepCounter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Summary extends ExpandableListActivity implements ExpandableListView.OnChildClickListener{

	 //The time periods are the names of the groups
	 //Each row is a group
	 static final String[] workouts = new String[] {
	        " Today", " Last week", " Last month", " Last Year"
	 };
	 LayoutInflater   layoutInflater;
	 
	 /** Called when the activity is first created. */
	 public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  // The summary layout must provide the padding1 header view and the list view with the id
	  // that ExpandableListActivity requires.
	  this.setContentView(R.layout.summary);
	  layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	  
	  TextView pad1 = (TextView)this.findViewById(R.id.padding1);
	  pad1.setText("Summary of Bull's eye %");
	  pad1.setTextSize(25);
	  pad1.setTextColor(Color.parseColor("#006600"));
	  pad1.setGravity(Gravity.CENTER);
	  pad1.setTypeface(null, Typeface.BOLD);

	  
	  SimpleExpandableListAdapter expListAdapter =
      new SimpleExpandableListAdapter(
      this,
      createGroupList(), // groupData describes the first-level entries
      android.R.layout.simple_expandable_list_item_1, // Layout for the first-level entries
      new String[] {"groupname"}, // Key in the groupData maps to display
      new int[] {android.R.id.text1}, // Data under "groupname" key will be displayed in the first text view
      createChildList(), // childData describes second-level entries.
      0, // Layout for second-level entries (inflated in newChildView)
      null,
      new int[] {} // Child views are filled in getChildView
     )
      {
    	  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, 
    			        View convertView, ViewGroup parent)
    	  {
    		    // The base adapter calls newChildView when convertView is null; with an empty
    		    // to-array it binds nothing, so each field is set by hand below.
    		    View v = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    		 
    		    // Get the 2 items and fill them
    		    TextView name = (TextView) v.findViewById(R.id.childname);
    		    name.setText((String)((Map<String, Object>) getChild(groupPosition, childPosition)).get("shadeName"));
       	        ImageView image = (ImageView) v.findViewById(R.id.thumbsimage);
    		    image.setImageDrawable((Drawable) ((Map<String, Object>) getChild(groupPosition,childPosition)).get("thumbs"));
    		    // rawval holds a boxed Double; the 80.0 threshold matches the one that picked the
    		    // thumbs drawable, and the error placeholder's 0.0 always turns red.
    		    if((Double)(((Map<String, Object>) getChild(groupPosition,childPosition)).get("rawval"))>=80.0)
    		    {
    		    	((TextView) v.findViewById(R.id.childname)).setTextColor(Color.parseColor("#006600"));
    		    }
    		    else
    		    {
    		    	((TextView) v.findViewById(R.id.childname)).setTextColor(Color.RED);
    		    }
    		    
    		    return v;
    		   
    	  }
    	  
    	  // Inflates child_row instead of the layout id 0 given to the constructor; child_row must
    	  // contain childname and thumbsimage.
    	  public View newChildView(boolean isLastChild, ViewGroup parent)
          {
    		  View v = layoutInflater.inflate(R.layout.child_row, null, false);
     		    return v;
          }
      
     };
     this.setListAdapter( expListAdapter );

	 }
	 
	 /**
	  * Builds one map per workouts entry under the key groupname, fixing group positions 0 to 3 in
	  * label order.
	  */
	 private List createGroupList() {
	  ArrayList result = new ArrayList();
	  for( int i = 0 ; i < workouts.length ; ++i ) {
	   HashMap m = new HashMap();
	   m.put( "groupname", workouts[i] ); // the key and it's value.
	   result.add( m );
	  }
	  return result;
	 }
	 
	 //Returns, for each time period, the average bull's eye % of every workout
	 private List createChildList() {
	  
	  ArrayList result = new ArrayList();
	  Cursor c = null;
	  SQLiteDatabase myDB = null;
	  try {
	   // Creates an empty database if none exists, in which case the RepLog1 query throws and the
	   // error path fills the groups.
	   myDB = openOrCreateDatabase("GymRepDB", MODE_PRIVATE, null);
	   for( int indexWorkOut = 0 ; indexWorkOut < workouts.length ; ++indexWorkOut ) {
		   // The case index equals the position in workouts, so each query must stay aligned with
		   // its label. Each query returns, per name, the average reps, the average reps-to-target
		   // ratio times 100 and the average weight; only columns 0 and 2 are read.
		   switch(indexWorkOut)
		   {
		     // Today: from local midnight inclusive up to the next midnight exclusive.
		     case 0:
		    	 //today
		    	 c = myDB.rawQuery
		    		  ("select "+
		    		   "name, avg(reps), " +
		    		   "avg(reps/targetreps) * 100.0," +
		    		   "avg(weight) " +
		    		   "from RepLog1 " +
		    		   "where " +
		    		   "start >= date('now','localtime','start of day', '+0 months', '+0 day') " +
		    		       "AND " +
		    		       "start < date('now','localtime', 'start of day', '+0 months', '+1 day') group by name;", null);			 
		    	 break;
		     // Last week: after the date seven days before today, up to today's date inclusive.
		     case 1:
		    	 //last week
		    		   c = myDB.rawQuery
		    		   ("select "+
		    				   "name, avg(reps), " +
		    				   "avg(reps/targetreps) * 100.0," +
		    				   "avg(weight) " +
		    		 		   "from RepLog1 " +
		    		 		   "where " +
		    		 		   "start > date('now','localtime','start of day', '+0 months', '-7 days') " +
		    		 	           "AND " +
		    		 	           "start <= date('now','localtime', 'start of day', '+0 months', '+0 days')" +
		    		   			   " group by name;", null);
		    		    
		    	 break;
		     // Same window shape, but the lower bound is one calendar month back.
		     case 2:
		    	    //last month
		    	     c = myDB.rawQuery
		    		 ("select "+
		    		 		"name, avg(reps), " +
		    		 		"avg(reps/targetreps) * 100.0," +
		    		 		"avg(weight) " +
		    	 		    "from RepLog1 " +
		    	 		    "where " +
		    	 		    "start > date('now','localtime','start of day', '-1 month', '+0 days') " +
		    	         	   "AND " +
		    	         	   "start <= date('now','localtime','start of day', '+0 months', '+0 days')" +
		    	 		        " group by name;", null);
		    		     	      
		    	 break;
		    // Same shape with a 366-day lower bound.
		    case 3:
			 //last year
			    c = myDB.rawQuery
			    		   ("select "+
				    		        "name, avg(reps), " +
			    				    "avg(reps/targetreps) * 100.0," +
			    				    "avg(weight) " +
					    	 		"from RepLog1 " +
					    	 		"where " +
					    	 		"start > date('now','localtime','start of day', '+0 month', '-366 days') " +
					    	 		"AND " +
					    	 		"start <= date('now','localtime','start of day', '+0 months', '+0 days')" +
					    	 		    " group by name;", null);
	    		
			    break;
		   }
	     
	     //the child list with childnames
	     if( c != null )
	     {
	    	 // Moves from the before-first position so the loop reads row 0 first; an empty result
	    	 // gives getCount 0 and the loop does not run.
	    	 if( c.isBeforeFirst() )
	    		 c.moveToFirst();
	     ArrayList secList = new ArrayList();   
	     for( int childIndex = 0 ; childIndex < c.getCount() ; ++childIndex ) {
	    	    HashMap child = new HashMap();
	    	    // b feeds the label, the thumbs choice and rawval, so all three agree; for
	    	    // example, b of 85.5 gives a label like Bench:85.5% and thumbs_up.
	    	    double b = RepCounter.roundTwoDecimals(c.getFloat(2));
				child.put("shadeName", c.getString(0)+":"+b+"%");
				child.put("bullseye", "  :  "+b+"%");
				if(b>=80)
					child.put("thumbs", getResources().getDrawable(R.drawable.thumbs_up));
				else
					child.put("thumbs", getResources().getDrawable(R.drawable.thumbs_down));
				child.put("rawval", b);
	    			    
	    			    secList.add( child );
	    			    
	    			    c.moveToNext();
	     }   
	     result.add( secList );
	     c.close();
	
	     }
	   }
	  }catch(Exception e)
	    {
		   //on error, every group gets one empty entry
		   try {
		   // The placeholder carries every key getChildView casts, with empty text, thumbs_down
		   // and rawval 0.0.
		   ArrayList secList = new ArrayList();
		   HashMap child = new HashMap();
		   child.put("shadeName","");
		   child.put("bullseye", "");
		   child.put("thumbs", getResources().getDrawable(R.drawable.thumbs_down));
		   child.put("rawval", 0.0);
		   secList.add( child );
		   for(int i=0;i<workouts.length;i++)
		   {
		    // The one list object is shared by all groups and is appended after any child lists
		    // already added before the failure.
		    result.add( secList );
		   }
		   } catch(Exception e1) {}
		 }
	   finally {
			   // The database and the last cursor are closed on both the success and the failure
			   // path.
			   if (c != null)
				   c.close();
			   if (myDB != null)
	    	        myDB.close();
	         }
	  return result;
	 }
	 
	 /**
	  * Forwards to the base activity and returns its result; no child click is handled here.
	  */
	 @Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) 
	 {
		 return super.onChildClick(parent, v, groupPosition, childPosition, id);
	 }
}
