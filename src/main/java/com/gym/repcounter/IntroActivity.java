/*
 * Entry screen that sends an already logged-in user to RepCounter and otherwise offers a login
 * button and an inline create-account form. Creating an account validates the three fields, then
 * runs an AccountTask with "create". onTaskComplete handles the JSON reply: on success it stores
 * the uid and session key through AccountTask.updateUserLogin and opens RepCounter. During
 * onCreate it also shows a dialog when no network is active.
 */
package com.gym.repcounter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class IntroActivity extends Activity implements AccountTaskInterface<JSONObject> {

	Button createAccount,logIn;
	EditText email,password,confirm;

	Context mContext;

	/**
	 * Sets the current thread's context class loader to the loader of the given class; a failure
	 * is only logged.
	 */
	void loadClass(Class classObj) {
		try {
			ClassLoader myClassLoader = classObj.getClassLoader();
			Thread.currentThread().setContextClassLoader(myClassLoader);
		}
		catch (Exception e) {
			Log.e("classloading", e.getMessage());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro_layout);

		mContext = this;

		loadClass(RepCounter.class);

		// RepCounter is started without finishing this activity, so the rest of onCreate still
		// runs and this screen stays beneath it.
		if(AccountTask.isUserLoggedIn(mContext)) {
			Intent i = new Intent();
			i.setClassName("com.gym.repcounter", "com.gym.repcounter.RepCounter");
			startActivity(i);
		}

		logIn = (Button) this.findViewById(R.id.btnLogIn);
		logIn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent i = new Intent();
					i.setClassName("com.gym.repcounter", "com.gym.repcounter.LogIn");
					startActivity(i);


				}
			});

		createAccount = (Button) this.findViewById(R.id.btnCreateAccount);

		createAccount.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The fields are read at click time, so this relies on email, password and
					// confirm being assigned below before any click arrives.
					String emailTxt = email.getText().toString();
					String passTxt = password.getText().toString();
					String confirmTxt = confirm.getText().toString();
					
					// Empty fields are reported before a mismatch; only a filled, matching form
					// reaches queryServer.
					if(!emailTxt.equals("") && !passTxt.equals("") && !confirmTxt.equals("")) {
						if(!passTxt.equals(confirmTxt)) {
							Toast.makeText(mContext, "password and confirm password fields should match", Toast.LENGTH_LONG).show();
							Log.d("createaccount","not equal");
						}
						else {
							Log.d("createaccount","not empty");
							queryServer(emailTxt,passTxt);
						}
					}
					else {
						Toast.makeText(mContext, "Please enter your email and password", Toast.LENGTH_SHORT).show();
						Log.d("createaccount","empty");
					}

				}
			});

		email = (EditText) this.findViewById(R.id.emailTxt);
		password = (EditText) this.findViewById(R.id.passwordTxt);
		confirm = (EditText) this.findViewById(R.id.confirmPassTxt);
		
		
		// check if network is available
		checkAlertForInternetConnection();

	}

	/**
	 * Passes this activity, which implements AccountTaskInterface, together with the context. The
	 * execute arguments are the action "create" followed by the email and password.
	 */
	private void queryServer(String user, String pass) {
		Log.d("createaccount","query server");

		AccountTask at = new AccountTask(this,mContext);
		at.execute("create",user,pass);
	}

	public void onTaskComplete(JSONObject result) {
		Log.d("createaccount","result obtained: "+result);

		// A null result, or a reply lacking success, uid, sessionKey or (on failure) errorMsg,
		// ends in the generic failure toast.
		if(result != null) {
			try {
				boolean success = result.getBoolean("success");
				if(success) {
					AccountTask.updateUserLogin(mContext,result.getInt("uid"),result.getString("sessionKey"));

					Intent i = new Intent();
					i.setClassName("com.gym.repcounter", "com.gym.repcounter.RepCounter");
					startActivity(i);

				}
				else {
					Toast.makeText(mContext, "Please retry,"+result.getString("errorMsg"), Toast.LENGTH_LONG).show();
				}

			} catch (JSONException e) {
				Toast.makeText(mContext, "Problem in creating account", Toast.LENGTH_LONG).show();
			}
		}
		else {
			Toast.makeText(mContext, "Problem in creating account", Toast.LENGTH_LONG).show();
		}

	}
	
	
	/**
	 * Shows a one-button dialog whose action opens the Wi-Fi settings screen of
	 * com.android.settings in a new task; when a network is present nothing is shown.
	 */
	private void checkAlertForInternetConnection() {
		
		boolean isAvailable = isNetAvailable();
		
		if(!isAvailable) {
			AlertDialog ad = new AlertDialog.Builder(this)
			.setTitle("No internet")
			.setPositiveButton("Go to settings", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					// Launch Wireless Settings
					Intent intent = new Intent("android.intent.action.MAIN",null);
					intent.addCategory("android.intent.category.LAUNCHER");
					ComponentName cn = new ComponentName("com.android.settings","com.android.settings.wifi.WifiSettings");
					intent.setComponent(cn);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					IntroActivity.this.startActivity(intent);
				}
			})
			.create();
			
			ad.show();
		}
		
		
		
	}
	
	/**
	 * Returns true whenever the system reports an active network entry; its connection state is
	 * not examined.
	 */
	private boolean isNetAvailable() {
		
		ConnectivityManager connectivityManager 
		= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}


}
