/*
 * Runs account requests (create account, login, profile update) off the UI thread by posting a
 * JSON body to the server path named after the action, and holds static helpers for the login
 * state kept in the default shared preferences. execute takes the action name first and that
 * action's string arguments after it. doInBackground builds a body that carries a fixed device
 * header, and postjson stores the server reply in mResult. onPostExecute dismisses the dialog
 * shown by onPreExecute and passes mResult to the callback, so a failed post, a logoff or an
 * unknown action delivers null.
 */
package com.gym.repcounter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an asynchronous account task.
 * 
 */

public class AccountTask extends AsyncTask<String , Integer, JSONObject> {
	private static final String TAG = "AccountTask";
	/**
	 * Receives mResult, which may be null, once the progress dialog has been dismissed.
	 */
	private AccountTaskInterface<JSONObject> mCallback;
	private ProgressDialog mDialog;
	private Context mContext;
	/**
	 * Set only by postjson, and a task instance runs once, so it stays null when no post ran or
	 * the post threw.
	 */
	private JSONObject mResult = null;
	
	public static final String URL = "https://app-server.example/mobile/";
    
    public AccountTask(AccountTaskInterface<JSONObject> callback, Context ctx) {
    	mCallback = callback;
    	mContext = ctx;
    }
    
    protected void onPreExecute() {
		// mContext is used to build the dialog, so it must be a context that can show one.
		mDialog = new ProgressDialog(mContext);
	    mDialog.setMessage("Talking to server..");
	    mDialog.show();
	}
    
	/**
	 * params[0] picks the action. create and login read a username and a password; profileupdate
	 * reads user, height, weight, sex and goal as strings and parses them, so a malformed number
	 * throws here. An unknown action does nothing. The returned null is ignored, because the reply
	 * reaches the callback through mResult.
	 */
	protected JSONObject doInBackground(String... params) {
		if(params[0].equals("create"))
			create(params[1], params[2]);
		else if(params[0].equals("login"))
			login(params[1], params[2]);
		else if(params[0].equals("profileupdate"))
			profileUpdate(params[1], Float.parseFloat(params[2]), 
					      Float.parseFloat(params[3]), Integer.parseInt(params[4]), Integer.parseInt(params[5]));
		else if(params[0].equals("logoff"))
			logoff(mContext);
		
		return null;
	} 
     
	private void create(String username, String password) {
		JSONObject jsonObject = constructjson(username, password);
		postjson("createaccount", jsonObject);
	}
	
	private void login(String username, String password) {
		JSONObject jsonObject = constructjson(username, password);
		postjson("login", jsonObject);
	}
	
	private void profileUpdate(String username, float height, float weight, int sex, int goal) {
		JSONObject jsonObject = constructjson(username, height, weight, sex, goal);
		postjson("profileupdate", jsonObject);
	}

	/**
	 * Never returns. Every 2 seconds it marks each row with uploaded=0 as uploaded=1. Rows are
	 * matched on name, start and end, read from columns 0, 2 and 3.
	 */
	private void readUploadDB(){
		while(1>0){
			Log.d(TAG,"INSIDE LOOP");
			try {
				Thread.sleep(2000);
			}catch(Exception e){
				// an interrupted wait just starts the next pass
			}
			SQLiteDatabase myDB = null;
			try{
				myDB=RepCounter.getDBInstance("GymRepDB");
				Cursor c;
				String exname,stime,etime;
				c=myDB.rawQuery("select * from RepLog1 where uploaded=0", null);
				if(c!= null && c.isBeforeFirst()){
					c.moveToFirst();
				}
				Log.d(TAG, "count: "+c.getCount());
				for(int i=0;i<c.getCount();i++){
					exname=c.getString(0);
					stime=c.getString(2);
					etime=c.getString(3);
					Log.d(TAG, "exname: "+exname+" stime: "+stime+" etime: "+etime);
					myDB.execSQL("update RepLog1 set uploaded=1 where name=? and start=? and end=?;",
							new Object[] { exname, stime, etime });
					c.moveToNext();
				}
				c.close();
			}catch(Exception e){
				Log.d("engine", ""+e+"");
	
			}
			finally{
				if(myDB!=null)
					myDB.close();
			}
		}
		
		
	}
	
	/**
	 * Returns null rather than a partly built object if any put throws.
	 */
	private JSONObject constructjson(String user, String pass) {
		JSONObject jsonObjSend = new JSONObject();
		try {
			jsonObjSend.put("username", user);
			jsonObjSend.put("password", pass);
			JSONObject header = new JSONObject();
			header.put("deviceType", "Android");
			header.put("deviceVersion", "2.0");
			header.put("language", "es-es");
			jsonObjSend.put("header", header);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObjSend = null;
		} 
		return jsonObjSend;
	}
	
	private JSONObject constructjson(String user, float height, float weight, int sex, int goal) {
		JSONObject jsonObjSend = new JSONObject();
		try {
			jsonObjSend.put("username", user);
			jsonObjSend.put("height", height);
			jsonObjSend.put("weight", weight);
			jsonObjSend.put("sex", sex);
			jsonObjSend.put("goal", goal);
			JSONObject header = new JSONObject();
			header.put("deviceType", "Android");
			header.put("deviceVersion", "2.0");
			header.put("language", "es-es");
			jsonObjSend.put("header", header);
			Log.i(TAG, jsonObjSend.toString(2));
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObjSend = null;
		} 
		return jsonObjSend;
	}
	
	private void postjson(String action, JSONObject data) {
		String url = URL + action;
		try {
			// An exception is only logged, which leaves mResult at null.
			mResult = LocalHttpClient.SendHttpPost(url, data);
		} catch (Exception e) {
			Log.d(TAG, "exception in " + e.getMessage());
			e.printStackTrace();
		}
	}  
	 
	@Override
    protected void onPostExecute(JSONObject result) {
	   mDialog.dismiss();
	   // Passes the field and not the result parameter, which is always null.
	   mCallback.onTaskComplete(mResult);
	}

	public static void updateUserLogin(Context ctx, Integer uid, String sessionKey) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("user", uid);
		editor.putString("sessionkey", sessionKey);
		// The user id and the session key are written together in one commit.
		editor.commit();
	}
	
	public static boolean isUserLoggedIn(Context ctx) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
		// Only the presence of the key counts, so any stored session key, empty or not, reads as
		// logged in.
		if (prefs.contains("sessionkey"))
			return true;
		else return false;
	}
	
	public static void logoff(Context ctx) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
		SharedPreferences.Editor editor = prefs.edit();
		// clear removes every key in the default preferences, including the height, weight, sex
		// and goal that the setup screens store, not only the login keys.
		editor.clear();
		editor.commit();
	}
}
