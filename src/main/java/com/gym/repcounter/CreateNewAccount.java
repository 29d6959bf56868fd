/*
 * Account-creation screen that checks that the email, password and confirmation fields are filled
 * and that the two passwords match before calling queryServer. onTaskComplete opens the LogIn
 * activity when given "1" and shows an error toast otherwise.
 */
package com.gym.repcounter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class CreateNewAccount extends Activity {

	public static final String DB_NAME = "GymRepDB";
	Button createAccount,logIn;
	TextView email,password,confirm;

	Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_account);
		
		mContext = this;
		
		createAccount = (Button) this.findViewById(R.id.btnCreateAccount);
		email = (TextView) this.findViewById(R.id.emailTxt);
		password = (TextView) this.findViewById(R.id.passwordTxt);
		confirm = (TextView) this.findViewById(R.id.confirmPassTxt);

		createAccount.setOnClickListener(new View.OnClickListener() {

				
				public void onClick(View v) {
					
					String emailTxt = email.getText().toString();
					String passTxt = password.getText().toString();
					String confirmTxt = confirm.getText().toString();
					
					// All three fields must be non-empty, so an empty field reports missing input
					// before the password is compared with its confirmation.
					if(!emailTxt.equals("") && !passTxt.equals("") && !confirmTxt.equals("")) {
						if(!passTxt.equals(confirmTxt)) {
							Toast.makeText(mContext, "password and confirm password fields should match", Toast.LENGTH_SHORT).show();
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
	}

	private void queryServer(String user, String pass) {
		Log.d("createaccount","query server");
	}
	
	/**
	 * Any result other than the exact string "1" counts as failure; it only shows a toast and
	 * leaves this screen open.
	 */
	public void onTaskComplete(String result) {
		Log.d("createaccount","result obtained: "+result);

		if(result.equals("1")) {
			Intent i = new Intent();
			// The launch names LogIn by explicit package and class strings, so renaming either
			// breaks it.
			i.setClassName("com.gym.repcounter", "com.gym.repcounter.LogIn");
			startActivity(i);
		}
		else {
			Toast.makeText(mContext, "Problem in creating account", Toast.LENGTH_SHORT).show();
		}
	}
	

}
