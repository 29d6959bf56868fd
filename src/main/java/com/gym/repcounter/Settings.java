/*
 * Shows four checkbox settings for workout alerts and keeps them in the app's default shared
 * preferences. onCreate inflates the preference screen, loads the stored values into fields, looks
 * up the checkbox preferences and ticks them to match. onPreferenceChange writes a changed
 * checkbox back under its key.
 */
package com.gym.repcounter;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Window;

public class Settings extends PreferenceActivity implements
OnPreferenceChangeListener {

	CheckBoxPreference chkVibrate;
	CheckBoxPreference chkVoice;
	CheckBoxPreference chkEveryRep;
	CheckBoxPreference chkPepTalkMe;

	boolean vibrate;
	boolean voice;
	boolean everyRep;
	boolean pepTalkMe;

	/**
	 * Assigned in onCreate before loadPrefs runs; both loadPrefs and onPreferenceChange read
	 * through it.
	 */
	SharedPreferences prefs = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// PreferenceActivity sets its content view in onCreate, so the custom title is asked for
		// first.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.preferences);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);

		prefs = PreferenceManager.getDefaultSharedPreferences(this
				.getApplicationContext());

		// loadPrefs and the four lookups below must both come before updateUI, which copies the
		// loaded flags onto those checkboxes.
		loadPrefs();

		chkVibrate = (CheckBoxPreference) findPreference("vibratePref");
		chkVoice = (CheckBoxPreference) findPreference("voiceAlertPref");
		chkEveryRep = (CheckBoxPreference) findPreference("alertEveryRepPref");
		chkPepTalkMe = (CheckBoxPreference) findPreference("pepTalkPref");

		updateUI();
	}

	private void loadPrefs() {

		// Defaults for a key never stored: vibrate off, the other three on.
		vibrate = prefs.getBoolean("vibratePref", false);
		voice = prefs.getBoolean("voiceAlertPref", true);
		everyRep = prefs.getBoolean("alertEveryRepPref", true);
		pepTalkMe = prefs.getBoolean("pepTalkPref", true);

		Log.d("setting", "vibrate: " + vibrate + " voice: " + voice
				+ " everyRep: " + everyRep + " pepTalkMe: " + pepTalkMe);

	}

	private void updateUI() {

		chkVibrate.setChecked(vibrate);
		chkVoice.setChecked(voice);
		chkEveryRep.setChecked(everyRep);
		chkPepTalkMe.setChecked(pepTalkMe);

	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {

		Editor pEdit = prefs.edit();
		// Only checkbox preferences are expected here, and their new value arrives as a Boolean.
		Boolean value = (Boolean) newValue;

		// Matched by reference against the looked-up checkboxes; a preference matching none still
		// commits an empty edit.
		if (preference == chkVibrate) {

			// Store the checkbox new value
			pEdit.putBoolean("vibratePref", value);
		} else if (preference == chkVoice) {
			// store the checkbox new value
			pEdit.putBoolean("voiceAlertPref", value);
		} else if (preference == chkEveryRep) {
			//store the checkbox new value
			pEdit.putBoolean("alertEveryRepPref", value);
		} else if (preference == chkPepTalkMe) {
			//store the checkbox new value
			pEdit.putBoolean("pepTalkPref", value);
		}

		// commit writes synchronously before returning, and returning true lets the checkbox take
		// the new state.
		pEdit.commit();

		return true;
	}

}
