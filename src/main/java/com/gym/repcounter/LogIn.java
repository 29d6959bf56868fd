/*
 * Login screen. The button handler checks that both fields are filled and runs an AccountTask with
 * "login". onTaskComplete reads the JSON reply: on success it stores the uid and session key and
 * opens RepCounter, and otherwise it shows the server's errorMsg.
 */
package com.gym.repcounter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class LogIn extends Activity implements View.OnClickListener,AccountTaskInterface<JSONObject> {

	public static final String DB_NAME = "GymRepDB";

	Button logIn;
	TextView email,password;

	Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.log_in);

		mContext = this;

		logIn = (Button) this.findViewById(R.id.btnLogIn);
		email = (TextView) this.findViewById(R.id.emailTxt);
		password = (TextView) this.findViewById(R.id.passwordTxt);

		logIn.setOnClickListener(this);

	}



	private void queryServer(String user, String pass) {

		Log.d("login","query server");

		AccountTask at = new AccountTask(this,mContext);
		at.execute("login",user,pass);

	}

	/**
	 * The activity is its own click listener, so the v == logIn check limits handling to the login
	 * button.
	 */
	public void onClick(View v) {

		if(v == logIn) {

			String emailTxt = email.getText().toString();
			String passTxt = password.getText().toString();

			if(!emailTxt.equals("") && !passTxt.equals("")) {
				Log.d("login","not empty");
				queryServer(emailTxt,passTxt);

			}
			else {
				Log.d("login","empty");
				Toast.makeText(mContext,"Please enter your email and password",Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * A null result, or a reply lacking success, uid, sessionKey or (on failure) errorMsg, falls
	 * through to the generic failure toast via the null check or JSONException.
	 */
	public void onTaskComplete(JSONObject result) {
		Log.d("login","result obtained: "+result);

		if(result != null) {
			try {
				boolean success = result.getBoolean("success");
				if(success) {
					AccountTask.updateUserLogin(mContext,result.getInt("uid"),result.getString("sessionKey"));

					Intent i = new Intent();
					i.setClassName("com.gym.repcounter", "com.gym.repcounter.RepCounter");
					// RepCounter is started without finishing this screen, so going back returns
					// to the login form.
					startActivity(i);

				}
				else {
					Toast.makeText(mContext,result.getString("errorMsg"),Toast.LENGTH_LONG).show();
				}

			} catch (JSONException e) {
				Toast.makeText(mContext, "Problem loggin in ", Toast.LENGTH_LONG).show();
			}
		}
		else {
			Toast.makeText(mContext, "Problem loggin in  ", Toast.LENGTH_LONG).show();
		}
	}

}
