/*
 * Drives the main activity's tab host and options menu under Robolectric. It checks that the
 * Routines tab indicator carries its label and that tabs 1 and 2 show the routine list and
 * exercise views. It also checks that the add-routine button starts BasicInfo and that menu item i
 * starts the class at RepCounter.SCREENS[i].
 */
package com.gym.repcounter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.gym.repcounter.addroutine.BasicInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Test
	public void tabsAndMenuReachEveryScreen() {
		RepCounter main = Robolectric.buildActivity(RepCounter.class).setup().get();
		TabHost tabs = main.getTabHost();
		// The tab's indicator view is reached through the Robolectric shadows of the TabHost and
		// of the spec tagged Routines.
		View routines = shadowOf(shadowOf(tabs).getSpecByTag("Routines")).getIndicatorAsView();
		assertEquals("Routines", ((TextView) routines.findViewById(R.id.tabsText)).getText().toString());
		tabs.setCurrentTab(1);
		assertEquals(R.id.routinesview, tabs.getCurrentView().getId());
		tabs.setCurrentTab(2);
		assertEquals(R.id.exercisetab, tabs.getCurrentView().getId());
		main.findViewById(R.id.addroutineBtn).performClick();
		assertEquals(BasicInfo.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Menu positions are matched to SCREENS by index, so the menu order must follow the array;
		// getNextStartedActivity pops each intent, so each pass checks only the start made by its
		// own click.
		for (int i = 0; i < RepCounter.SCREENS.length; i++) {
			shadowOf(main).clickMenuItem(i);
			assertEquals(RepCounter.SCREENS[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
