/*
 * Exercises the routine screens end to end: building a daily or a weekly routine through
 * BasicInfo, WeeklyInfo and the routine and set editors; reordering exercises; viewing, starting
 * and deleting routines; editing through RoutineChoice and the day picker; rejecting bad input;
 * and picking a routine by difficulty. Each test gets a freshly built main activity. It moves
 * between screens with Screens.next, which builds whatever the previous activity last started, and
 * Screens.returnResult, which delivers a finished child's result to its parent. Lists are compared
 * as strings from rows, and saved state is read back through Routine or raw SQL.
 */
package com.gym.repcounter;

import static com.gym.repcounter.Screens.text;
import static com.gym.repcounter.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.gym.repcounter.addroutine.BasicInfo;
import com.gym.repcounter.addroutine.ExerciseInfo;
import com.gym.repcounter.addroutine.WeeklyInfo;
import com.gym.repcounter.editroutine.DayPickerActivity;
import com.gym.repcounter.editroutine.EditRoutineActivity;
import com.gym.repcounter.editroutine.EditRoutineList;
import com.gym.repcounter.editroutine.EditSetActivity;
import com.gym.repcounter.editroutine.ReorderExercisesActivity;
import com.gym.repcounter.editroutine.RoutineChoice;
import com.gym.repcounter.model.Routine;
import com.gym.repcounter.viewroutine.EntryItem;
import com.gym.repcounter.viewroutine.Item;
import com.gym.repcounter.viewroutine.SectionItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RoutinesTest {

	RepCounter main;

	@Before
	public void mainScreen() {
		main = Robolectric.buildActivity(RepCounter.class).setup().get();
	}

	/** The rows of a list: an entry as "title/summary", a section as "[title day]". */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		// Items are read through the adapter rather than from child views, so rows that are off
		// screen count too and no layout pass is needed.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			if (o instanceof SectionItem) {
				// The trim drops the space left when day adds nothing: title Exercises gives
				// [Exercises], while Week_Monday with day Monday gives [Week_Monday Monday].
				rows.add(("[" + ((SectionItem) o).title + " " + ((SectionItem) o).day).trim() + "]");
			} else if (o instanceof EntryItem) {
				rows.add(((EntryItem) o).title + "/" + ((EntryItem) o).subtitle);
			} else {
				// Items of other kinds, such as the rows of the pick-routine result list, appear
				// by their toString.
				rows.add(o.toString());
			}
		}
		return rows;
	}

	private static void clickRow(ListView list, String title) {
		List<String> rows = rows(list);
		for (int i = 0; i < rows.size(); i++) {
			// An entry matches only on the whole title before its slash. Clicking Week therefore
			// skips Week_Monday/ and Weekend/ and hits Week/, while a section or plain row must
			// equal the title exactly.
			if (rows.get(i).startsWith(title + "/") || rows.get(i).equals(title)) {
				// The row view comes from the adapter with no view to reuse, and the position
				// doubles as the id; performItemClick then calls the list's item-click listener as
				// a tap would.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		}
		throw new AssertionError(title + " not in " + rows);
	}

	/** Adds an exercise with the given targets through the set editor and hands the result back. */
	private static void addExercise(EditRoutineActivity editor, String name, int... targets) throws Exception {
		// The add button is expected to start the set editor, which Screens.next builds from that
		// intent.
		editor.findViewById(R.id.editroutine_add).performClick();
		EditSetActivity sets = Screens.next(editor);
		type(sets, R.id.setinfo_exercisename, name);
		LinearLayout rows = (LinearLayout) sets.findViewById(R.id.setinfo_setcontainer);
		// Each target adds one set row, whose first field gets the target and whose second gets
		// ten times it. For targets 10 and 8 the second fields hold 100 and 80, and the 80 is
		// later read back as a weight.
		for (int i = 0; i < targets.length; i++) {
			sets.findViewById(R.id.setinfo_addset).performClick();
			// The i-th child is read right after the i-th click, so each click must append exactly
			// one row.
			LinearLayout row = (LinearLayout) rows.getChildAt(i);
			((EditText) row.getChildAt(0)).setText("" + targets[i]);
			((EditText) row.getChildAt(1)).setText("" + (10 * targets[i]));
		}
		sets.findViewById(R.id.setinfo_save).performClick();
		// Returning the set editor's result is what makes the routine editor list the new
		// exercise.
		Screens.returnResult(editor, sets);
	}

	@Test
	public void aDailyRoutineIsBuiltReorderedAndSaved() throws Exception {
		main.findViewById(R.id.addroutineBtn).performClick();
		BasicInfo basic = Screens.next(main);
		// Going on with no name must only raise a toast and start nothing.
		basic.findViewById(R.id.addroutinebasicinfo_go).performClick();
		assertEquals("Please enter a routine name", ShadowToast.getTextOfLatestToast());
		type(basic, R.id.addroutinebasicinfo_routinename, "Push");
		basic.findViewById(R.id.addroutinebasicinfo_go).performClick();
		EditRoutineActivity editor = Screens.next(basic);
		addExercise(editor, "Bench press", 10, 8);
		addExercise(editor, "Squats", 12);
		// New exercises list under an Exercises section with empty summaries, in the order they
		// were added.
		assertEquals(List.of("[Exercises]", "Bench press/", "Squats/"), rows((ListView) editor.findViewById(R.id.viewExList)));

		editor.findViewById(R.id.editroutine_reorder).performClick();
		ReorderExercisesActivity reorder = Screens.next(editor);
		List<Spinner> spinners = new ArrayList<Spinner>();
		// Spinners are gathered from the whole view tree in layout order. Setting the first to
		// position 1 and the second to 0 swaps the two exercises.
		collectSpinners(reorder.getWindow().getDecorView(), spinners);
		spinners.get(0).setSelection(1);
		spinners.get(1).setSelection(0);
		reorder.reorderExercises();
		editor.findViewById(R.id.editroutine_done).performClick();

		// A Routine built by name reads the saved routine back. Index 0 is now Squats and index 1
		// Bench press, whose second set has weight 10 * 8 = 80.
		Routine push = new Routine("Push");
		assertEquals(List.of("Squats", "Bench press"), push.getExerciseList());
		assertEquals(2, push.getSets(1).size());
		assertEquals(80, push.getSets(1).get(1).getWeight());

		Screens.returnResult(basic, editor);
		assertEquals(Activity.RESULT_OK, shadowOf(basic).getResultCode());
		// Request code 199 with RESULT_OK makes the main screen reload its routine list; seed
		// relies on the same call.
		main.onActivityResult(199, Activity.RESULT_OK, null);
		assertTrue(rows((ListView) main.findViewById(R.id.routinelist)).contains("Push/"));

		// A fresh BasicInfo given the saved name must refuse it, so the name check reads saved
		// routines rather than screen state.
		BasicInfo again = Robolectric.buildActivity(BasicInfo.class).setup().get();
		type(again, R.id.addroutinebasicinfo_routinename, "Push");
		again.findViewById(R.id.addroutinebasicinfo_go).performClick();
		assertEquals("Routine with same name exists.. Please choose another name", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Depth-first walk that adds every Spinner it meets and does not descend into a Spinner's own
	 * children.
	 */
	private static void collectSpinners(android.view.View v, List<Spinner> found) {
		if (v instanceof Spinner) {
			found.add((Spinner) v);
		} else if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				collectSpinners(((android.view.ViewGroup) v).getChildAt(i), found);
			}
		}
	}

	@Test
	public void aWeeklyRoutineGetsOneDailyRoutinePerDay() throws Exception {
		BasicInfo basic = Robolectric.buildActivity(BasicInfo.class).setup().get();
		type(basic, R.id.addroutinebasicinfo_routinename, "Week");
		// With the weekly option on, going on opens WeeklyInfo instead of the routine editor.
		basic.findViewById(R.id.addroutinebasicinfo_weekly).performClick();
		basic.findViewById(R.id.addroutinebasicinfo_go).performClick();
		WeeklyInfo weekly = Screens.next(basic);
		weekly.findViewById(R.id.addroutineweeklyinfo_mon).performClick();
		EditRoutineActivity monday = Screens.next(weekly);
		// A day's daily routine is named after the weekly routine, an underscore and the weekday.
		assertEquals("Week_Monday", monday.getIntent().getStringExtra("routineName"));
		addExercise(monday, "Squats", 10);
		monday.findViewById(R.id.editroutine_done).performClick();
		Screens.returnResult(weekly, monday);
		// After Monday's editor returns, its day button is disabled, so a day can only be filled
		// once.
		assertFalse(weekly.findViewById(R.id.addroutineweeklyinfo_mon).isEnabled());
		// The weekly lookup returns one name per slot: Monday's routine sits at index 2, and index
		// 1, not filled here, holds an empty string.
		assertEquals("Week_Monday", Routine.queryWeeklyRoutineNames("Week")[2]);
		assertEquals("", Routine.queryWeeklyRoutineNames("Week")[1]);
	}

	/**
	 * Seeds daily routines Push with two Bench press sets, Hard and Week_Monday, plus a weekly
	 * routine Week holding Week_Monday. It then reloads the main list. Hard alone gets 2 as its
	 * second argument, which is what the pick test later finds under expert.
	 */
	private void seed() {
		Routine.insertSet("Push", 0, "Bench press", 1, 1, 40, 10, 0, 0);
		Routine.insertSet("Push", 0, "Bench press", 1, 2, 45, 8, 0, 0);
		Routine.insertSet("Hard", 2, "Squats", 1, 1, 90, 5, 0, 0);
		Routine.insertSet("Week_Monday", 0, "Squats", 1, 1, 60, 10, 0, 0);
		Routine.insertWeeklyRoutine("Week", 0, 2, true, "Week_Monday");
		main.onActivityResult(199, Activity.RESULT_OK, null);
	}

	@Test
	public void viewingARoutineShowsItsSetsAndDoesOrDeletesIt() throws Exception {
		seed();
		ListView routines = (ListView) main.findViewById(R.id.routinelist);
		// A weekly routine's day routine also lists among the daily ones, and daily rows keep
		// their insertion order.
		assertEquals(List.of("[Daily Routines]", "Push/", "Hard/", "Week_Monday/", "[Weekly Routines]", "Week/"), rows(routines));

		clickRow(routines, "Week");
		ViewRoutine week = Screens.next(main);
		// A weekly view opens with a section for the routine, then a section per day naming the
		// daily routine and weekday, then that day's exercises with their set counts.
		assertEquals(List.of("[Week]", "[Week_Monday Monday]", "Squats/1 sets"), rows((ListView) week.findViewById(R.id.viewRoutineList)));

		clickRow(routines, "Push");
		ViewRoutine push = Screens.next(main);
		assertEquals(List.of("[Push]", "Bench press/2 sets"), rows((ListView) push.findViewById(R.id.viewRoutineList)));
		push.findViewById(R.id.btnDoRoutine).performClick();
		// Doing a routine returns to the main screen, which then shows the first set of its first
		// exercise.
		Screens.returnResult(main, push);
		assertEquals("Bench press: set 1 of 2", text(main, R.id.displayTV));

		clickRow(routines, "Hard");
		ViewRoutine hard = Screens.next(main);
		hard.findViewById(R.id.btnDeleteRoutine).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Draining the main looper lets any work queued by the confirmation finish before the
		// result goes back and the list is read.
		Screens.idle();
		Screens.returnResult(main, hard);
		assertFalse(rows(routines).contains("Hard/"));

		// deleting weekly Week takes its own days, not those of Weekend, whose name it begins
		Routine.insertSet("Weekend_Monday", 0, "Rows", 1, 1, 50, 10, 0, 0);
		Routine.insertWeeklyRoutine("Weekend", 0, 2, true, "Weekend_Monday");
		clickRow(routines, "Week");
		ViewRoutine week2 = Screens.next(main);
		week2.findViewById(R.id.btnDeleteRoutine).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
		// Hard went earlier and Week_Monday went with Week, so only Push and Weekend_Monday
		// remain.
		assertEquals(List.of("Push", "Weekend_Monday"), Screens.rows("select distinct name from DailyRoutine order by name"));
	}

	@Test
	public void editingReachesTheDailyEditorDirectlyOrThroughTheDays() throws Exception {
		seed();
		RoutineChoice choice = Robolectric.buildActivity(RoutineChoice.class).setup().get();
		// The daily choice leads straight to a list whose rows open the routine editor.
		choice.findViewById(R.id.editroutineRoutineChoiceDaily).performClick();
		EditRoutineList daily = Screens.next(choice);
		clickRow(daily.getListView(), "Push");
		EditRoutineActivity push = Screens.next(daily);
		assertEquals(List.of("[Exercises]", "Bench press/"), rows((ListView) push.findViewById(R.id.viewExList)));

		choice.findViewById(R.id.editroutineRoutineChoiceWeekly).performClick();
		EditRoutineList weekly = Screens.next(choice);
		clickRow(weekly.getListView(), "Week");
		// The weekly choice goes through a day picker instead.
		DayPickerActivity days = Screens.next(weekly);
		// Sunday, which Week has no routine for, is expected to be disabled.
		assertFalse(days.findViewById(R.id.editroutineweeklyinfo_sun).isEnabled());
		days.findViewById(R.id.editroutineweeklyinfo_mon).performClick();
		EditRoutineActivity monday = Screens.next(days);
		assertEquals(List.of("[Exercises]", "Squats/"), rows((ListView) monday.findViewById(R.id.viewExList)));
	}

	@Test
	public void setCountsAndSetFieldsMustBeWholeNumbers() throws Exception {
		// ExerciseInfo reads its choices and routine name from extras; with a name but no set
		// count, going on must be refused.
		Intent info = new Intent().putExtra("choice1", 0).putExtra("choice2", 0).putExtra("routinename", "Push");
		ExerciseInfo exercise = Robolectric.buildActivity(ExerciseInfo.class, info).setup().get();
		type(exercise, R.id.addroutineexercisename_ename, "Squats");
		exercise.findViewById(R.id.addroutineexerciseinfo_go).performClick();
		assertEquals("Please enter a valid number of sets", ShadowToast.getTextOfLatestToast());

		EditRoutineActivity empty = Robolectric.buildActivity(EditRoutineActivity.class, new Intent().putExtra("routineName", "None")).setup().get();
		empty.findViewById(R.id.editroutine_edit).performClick();
		// Editing a routine with no exercises must start nothing.
		assertEquals(null, shadowOf(empty).getNextStartedActivity());

		seed();
		EditRoutineActivity push = Robolectric.buildActivity(EditRoutineActivity.class, new Intent().putExtra("routineName", "Push")).setup().get();
		push.findViewById(R.id.editroutine_edit).performClick();
		EditSetActivity sets = Screens.next(push);
		LinearLayout row = (LinearLayout) ((LinearLayout) sets.findViewById(R.id.setinfo_setcontainer)).getChildAt(0);
		((EditText) row.getChildAt(1)).setText("42.5");
		sets.findViewById(R.id.setinfo_save).performClick();
		assertEquals("Please enter whole numbers for Set 1", ShadowToast.getTextOfLatestToast());
		assertFalse(sets.isFinishing());
		// EditRoutineActivity.routine is static, so it reflects the last editor built, Push here,
		// and still holds both Bench press sets.
		assertEquals(2, EditRoutineActivity.routine.getSets(0).size());
	}

	@Test
	public void pickingByTypeAndDifficultyReturnsTheRoutine() throws Exception {
		// A row with a null name but the expert difficulty goes in first, so the search must leave
		// nameless rows out to list only Hard.
		Screens.execute("insert into DailyRoutine(name, difficulty) values(null, 2)");
		seed();
		PickRoutineQuery query = Robolectric.buildActivity(PickRoutineQuery.class).setup().get();
		query.findViewById(R.id.expert).performClick();
		query.findViewById(R.id.search).performClick();
		RoutinesList list = Screens.next(query);
		assertEquals(List.of("Hard"), rows(list.getListView()));
		clickRow(list.getListView(), "Hard");
		ViewRoutine hard = Screens.next(list);
		hard.findViewById(R.id.btnDoRoutine).performClick();
		Screens.returnResult(list, hard);
		// The name travels back through two screens, from the routine view to the result list and
		// then to the query, ending under the Result extra that the main screen reads with request
		// code 99.
		Screens.returnResult(query, list);
		assertEquals("Hard", shadowOf(query).getResultIntent().getStringExtra("Result"));
	}
}
