/*
 * Checks the preference screen. The vibratePref box starts unchecked and pepTalkPref starts
 * checked, and tapping the vibratePref and voiceAlertPref rows in its list flips both and stores
 * them in the default shared preferences.
 */
package com.gym.repcounter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void checkboxesShowDefaultsAndStoreClicks() {
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		assertFalse(((CheckBoxPreference) settings.findPreference("vibratePref")).isChecked());
		assertTrue(((CheckBoxPreference) settings.findPreference("pepTalkPref")).isChecked());

		ListView list = settings.getListView();
		// Runs queued main-looper work before the list's adapter is read.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are matched by identity against the Preference objects, so only those two rows
			// are tapped, once each.
			if (list.getAdapter().getItem(i) == settings.findPreference("vibratePref")
					|| list.getAdapter().getItem(i) == settings.findPreference("voiceAlertPref")) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			}
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
		assertTrue(prefs.getBoolean("vibratePref", false));
		// Reading with a default of true and getting false shows a false value was actually
		// stored.
		assertFalse(prefs.getBoolean("voiceAlertPref", true));
	}
}
