package com.gym.repcounter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Background loop. Every 20 s it posts each RepLog1 row with uploaded=0 to URL + "uploadreps",
 * then marks it uploaded once the server has taken it.
 */
public class UploaderTask extends AsyncTask<String, Integer, Long> {
    private static final String TAG = "Uploader";
    /**
     * Must be set before execute, since readUploadDB reads it at once.
     */
    public static Context ctx;
    public static final String URL = "https://uploads.example/mobile/";
    ConnectivityManager connectivityManager;
    public UploaderTask(ConnectivityManager connectivityManager)
    {
    	this.connectivityManager=connectivityManager;
	}
    @Override
    protected Long doInBackground(String... params) {
        readUploadDB();
        return null;
    }

    /**
     * Errors, and replies without success, are logged and rethrown, so the caller leaves the row
     * unsent for the next pass.
     */
    private void postjson(String action, JSONObject data) throws Exception {
        String url = URL + action;
        JSONObject jsobj;
        try {
            jsobj = LocalHttpClient.SendHttpPost(url,data);
            Log.d(TAG,"Got back :" + (jsobj == null ? "null" : jsobj.toString(2)));
            if (jsobj == null || !jsobj.optBoolean("success"))
                throw new Exception("upload refused");
        }
        catch (Exception e) {
            Log.d(TAG,"exception in " + e.getMessage());
            e.printStackTrace();
            throw e;
        }
    }
    
    /**
     * Only checks that an active network exists.
     */
    private boolean isNetAvailable() {
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
    
    
    private void readUploadDB()
    {
    	
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
    	// Runs until the task is cancelled, which its service does when it is destroyed.
    	while(!isCancelled()){
    		Log.d(TAG,"INSIDE LOOP");
    		try {
				// The sleep comes first on every pass, so the first upload happens 20 s after
				// start.
				Thread.sleep(20000);
			} catch (Exception e2) {
				
			}
    		// Read on every pass, so a later log in or log off counts. Null when no key is stored.
    		// org.json's put with a null value then drops "sessionkey" from the request.
    		String sessKey = prefs.getString("sessionkey", null);
    		SQLiteDatabase myDB =null;
    		Cursor c = null;
    		if(!isNetAvailable())
    		{
    			Log.d(TAG,"No internet.. sleeping.. ");
    			continue;
    		}
    		try{
        	     JSONObject header=new JSONObject();
        	     header.put("deviceType","Android");
        	     header.put("deviceVersion","2.0");
        	     header.put("language","es-es");
        	     // A fresh handle for each pass, closed in the finally.
        	     myDB=RepCounter.getDBInstance("GymRepDB");
        	     String exname="",stime="";
        		 c=myDB.rawQuery("select * from RepLog1 where uploaded=0", null);
        	     if (c != null && c.isBeforeFirst())
        	    	 c.moveToFirst();
        	     Log.d(TAG,"count: " + c.getCount());
        	     for(int i=0;i<c.getCount();i++)
        	     {
        	     boolean succ=true;    	 
        	     JSONObject jsonSend=new JSONObject();
        	     jsonSend.put("header",header);
        	     // Columns are read by position, so this relies on RepLog1's column order: 0
        	     // exercise, 1 routine, 2 start, 3 end.
        	     exname=c.getString(0);
        	     stime=c.getString(2);  
        	     String etime=c.getString(3);
        	     SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				 // Both times must be "yyyy-MM-dd HH:mm:ss". A row whose times don't parse is
				 // skipped and stays unsent, and the rows after it still go. actualtime is their
				 // difference in whole seconds: 10:00:00 to 10:01:30 gives 90.
				 Date stDate, eDate;
				 try {
					 stDate=sdf.parse(stime);
					 eDate=sdf.parse(etime);
				 } catch (Exception e) {
					 Log.d(TAG,"skipping row with times " + stime + ", " + etime);
					 c.moveToNext();
					 continue;
				 }
				 Log.d(TAG,"exname: " + exname + " stime: " + stime + " etime: " + etime);
        	     jsonSend.put("exercisename",exname);
        	     jsonSend.put("routinename",c.getString(1));
        	     //set number
        	     jsonSend.put("setnum",c.getInt(9));
        	     jsonSend.put("iscalibrated",0);
        	     jsonSend.put("calibstart",0.0);
        	     jsonSend.put("calibend",0.0);
        	     //actual weight
        	     jsonSend.put("actualweight",c.getDouble(5));
        	     //target weight
        	     jsonSend.put("targetweight",c.getDouble(11));
        	     //set reps
        	     jsonSend.put("targetrep",c.getInt(7));
        	     //actual reps
        	     jsonSend.put("actualrep",c.getInt(4));
        	     //set time
        	     jsonSend.put("targettime",c.getDouble(8));
        	     //actual time
        	     jsonSend.put("actualtime",(eDate.getTime()-stDate.getTime())/1000);
        	     //type
        	     jsonSend.put("type",c.getInt(12));
        	     //calorie
        	     jsonSend.put("calorie",c.getDouble(6));
        	     //sessionkey
        	     jsonSend.put("sessionkey",sessKey);
        	     try{
        	     postjson("uploadreps",jsonSend);
        	     }
        	     catch(Exception e)
        	     {
        	    	 succ=false;
        	     }
        	     if(succ )
        	     myDB.execSQL("update RepLog1 set uploaded=1 where name=? and start=? and end=?;", new Object[] { exname, stime, etime });
        	     c.moveToNext();
        	     }//end for loop
        	     c.close();
        	     } // end try  
        	     catch( Exception e)
        	     {
        	    	 Log.d("engine",""+e);
        	     }
    	     finally 
              {
              	if(c!=null)
              		c.close();
              	if(myDB!=null) 
              		myDB.close();
              }
    	   
 
    	}//end outer while
       } 

}
