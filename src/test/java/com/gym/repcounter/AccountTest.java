/*
 * Tests the account screens and the set uploader against a local Python account server started
 * before the tests and stopped after them. The server listens on a free port and keeps its data in
 * a temporary SQLite file, which serverQuery reads to check what arrived; the repcounter.server
 * property points the app's posts at it. clickAndWait clicks a button and keeps running the main
 * looper until the background task starts a screen or shows a toast.
 */
package com.gym.repcounter;

import static com.gym.repcounter.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs, against the stand-in server of stubs/ on this machine. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	static Process server;
	static File serverDb;

	@BeforeClass
	public static void startServer() throws Exception {
		// Binding port 0 picks a free port, which is closed again so the server can take it.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		serverDb = File.createTempFile("accounts", ".db");
		server = new ProcessBuilder("python3", "stubs/account_server.py", "" + port, serverDb.getPath()).inheritIO().start();
		// Polls every 100 ms for up to 10 seconds until the server accepts a connection; if it
		// never does, the loop simply ends.
		for (int waited = 0; waited < 10000; waited += 100) {
			try {
				new Socket("127.0.0.1", port).close();
				break;
			} catch (Exception notYet) {
				Thread.sleep(100);
			}
		}
		// Set once the server is up; LocalHttpClient then swaps the scheme and host of every
		// address for this one.
		System.setProperty("repcounter.server", "http://127.0.0.1:" + port);
	}

	@AfterClass
	public static void stopServer() {
		server.destroy();
		serverDb.delete();
	}

	/** Clicks, then lets the background task run and its result reach the screen; returns what it started. */
	private static Intent clickAndWait(Activity a, int button) throws Exception {
		// Drains screens started earlier, e.g. during setup, so the result is only what this click
		// starts.
		while (shadowOf(a).getNextStartedActivity() != null) {
			// only what the click starts counts
		}
		a.findViewById(button).performClick();
		// Polls every 50 ms for up to 10 seconds; peek leaves the started screen in place, and
		// since any toast ends the wait, the tests reset ShadowToast between clicks.
		for (int waited = 0; waited < 10000; waited += 50) {
			Screens.idle();
			Intent started = shadowOf(a).peekNextStartedActivity();
			if (started != null || ShadowToast.shownToastCount() > 0) {
				return started;
			}
			Thread.sleep(50);
		}
		return null;
	}

	private static String serverQuery(String sql) {
		// Returns the first matching row's columns joined by spaces, or an empty string when none
		// match; e.g. height, weight, sex and goal give "180 80.5 1 2".
		SQLiteDatabase db = SQLiteDatabase.openDatabase(serverDb.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery(sql, null);
		String row = "";
		if (c.moveToFirst()) {
			for (int i = 0; i < c.getColumnCount(); i++) {
				row += (i > 0 ? " " : "") + c.getString(i);
			}
		}
		c.close();
		db.close();
		return row;
	}

	/** Creates an account on the intro screen and returns what it started. */
	private static Intent createAccount(String email, String password, String confirm) throws Exception {
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		type(intro, R.id.emailTxt, email);
		type(intro, R.id.passwordTxt, password);
		type(intro, R.id.confirmPassTxt, confirm);
		return clickAndWait(intro, R.id.btnCreateAccount);
	}

	@Test
	public void createAccountRefusesMismatchAndTakenNamesAndStoresTheLogin() throws Exception {
		// A mismatched confirmation starts no screen and leaves no account row on the server.
		assertNull(createAccount("ann@mail.example", "secret", "secreT"));
		assertEquals("password and confirm password fields should match", ShadowToast.getTextOfLatestToast());
		assertEquals("", serverQuery("select uid from account where username='ann@mail.example'"));

		ShadowToast.reset();
		Intent started = createAccount("ann@mail.example", "secret", "secret");
		assertEquals(RepCounter.class.getName(), started.getComponent().getClassName());
		Context app = RuntimeEnvironment.getApplication();
		assertTrue(AccountTask.isUserLoggedIn(app));
		String uid = serverQuery("select uid from account where username='ann@mail.example'");
		// The user id stored in preferences must equal the uid the server gave the account.
		assertEquals(uid, "" + PreferenceManager.getDefaultSharedPreferences(app).getInt("user", -1));

		AccountTask.logoff(app);
		// After logging off, the same email is refused with the server's message.
		assertNull(createAccount("ann@mail.example", "other", "other"));
		assertEquals("Please retry,an account with this email already exists", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logInShowsTheServersErrorOrOpensTheMainScreen() throws Exception {
		createAccount("bob@mail.example", "pw", "pw");
		AccountTask.logoff(RuntimeEnvironment.getApplication());
		ShadowToast.reset();
		LogIn login = Robolectric.buildActivity(LogIn.class).setup().get();
		type(login, R.id.emailTxt, "bob@mail.example");
		type(login, R.id.passwordTxt, "wrong");
		// A wrong password starts nothing and shows the server's error as a toast.
		assertNull(clickAndWait(login, R.id.btnLogIn));
		assertEquals("wrong email or password", ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		type(login, R.id.passwordTxt, "pw");
		assertEquals(RepCounter.class.getName(), clickAndWait(login, R.id.btnLogIn).getComponent().getClassName());
		assertTrue(AccountTask.isUserLoggedIn(login));
	}

	@Test
	public void profileStepsSendTheValuesAndOpenTheMainScreen() throws Exception {
		createAccount("cy@mail.example", "pw", "pw");
		AskMeasurement measurement = Robolectric.buildActivity(AskMeasurement.class).setup().get();
		// An empty weight is refused on the screen itself, with a toast and no next screen.
		type(measurement, R.id.weight, "");
		while (shadowOf(measurement).getNextStartedActivity() != null) {
			// only what the save starts counts
		}
		measurement.findViewById(R.id.save).performClick();
		assertEquals("Please enter a valid weight and height", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(measurement).getNextStartedActivity());
		ShadowToast.reset();
		type(measurement, R.id.weight, "80.5");
		type(measurement, R.id.height, "180");
		measurement.findViewById(R.id.save).performClick();
		AskGender gender = Screens.next(measurement);
		// The options picked here reach the server as the sex and goal values checked below.
		gender.findViewById(R.id.ftitlel).performClick();
		gender.findViewById(R.id.save).performClick();
		AskGoal goal = Screens.next(gender);
		goal.findViewById(R.id.titlel3).performClick();
		assertEquals(RepCounter.class.getName(), clickAndWait(goal, R.id.save).getComponent().getClassName());
		assertEquals("180 80.5 1 2", serverQuery("select height, weight, sex, goal from account where username='cy@mail.example'"));
	}

	@Test
	public void aLoggedSetIsUploadedAndMarked() throws Exception {
		createAccount("dee@mail.example", "pw", "pw");
		RepCounter main = Robolectric.buildActivity(RepCounter.class).setup().get();
		// a row whose times don't parse comes first: it stays unsent and holds up no other row
		Screens.execute("insert into RepLog1(name, start, end, reps, targetreps) values('Lunges', '17/12/2026 10:00', '17/12/2026 10:01', 4, 5)");
		Screens.logSet(main, "Squats", 10, 9);
		Intent uploader = shadowOf(main).getNextStartedService();
		assertEquals(UploaderService.class.getName(), uploader.getComponent().getClassName());
		// a second start, as a second main screen gives, runs no second upload loop
		Robolectric.buildService(UploaderService.class, uploader).create().startCommand(0, 1).startCommand(0, 2);
		// logged off at the first pass, the server refuses the row, and it waits for the next pass
		AccountTask.logoff(main);
		// The fixed wait covers at least one upload pass while logged off, after which the row
		// must still be unsent.
		Thread.sleep(25000);
		assertEquals(List.of("0"), Screens.rows("select uploaded from RepLog1 where name='Squats'"));
		ShadowToast.reset();
		LogIn login = Robolectric.buildActivity(LogIn.class).setup().get();
		type(login, R.id.emailTxt, "dee@mail.example");
		type(login, R.id.passwordTxt, "pw");
		clickAndWait(login, R.id.btnLogIn);
		List<String> uploaded = null;
		// Polls every half second for up to 40 seconds, since the uploader marks rows on its own
		// schedule.
		for (int waited = 0; !List.of("1").equals(uploaded) && waited < 40000; waited += 500) {
			Thread.sleep(500);
			uploaded = Screens.rows("select uploaded from RepLog1 where name='Squats'");
		}
		assertEquals(List.of("1"), uploaded);
		assertEquals(List.of("0"), Screens.rows("select uploaded from RepLog1 where name='Lunges'"));
		// The server got exactly one row, so the row with unparsable times was never sent.
		assertEquals("1", serverQuery("select count(*) from rep"));
		String sent = serverQuery("select data from rep");
		assertTrue(sent, sent.contains("\"exercisename\": \"Squats\"") && sent.contains("\"actualrep\": 9"));
	}

	@Test
	public void logOffClearsTheLoginAndShowsTheIntroScreen() throws Exception {
		createAccount("eve@mail.example", "pw", "pw");
		RepCounter main = Robolectric.buildActivity(RepCounter.class).setup().get();
		// Log off is the last menu item, and its id is its index.
		shadowOf(main).clickMenuItem(RepCounter.MENU.length - 1);
		assertFalse(AccountTask.isUserLoggedIn(main));
		assertTrue(main.isFinishing());
		assertEquals(IntroActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void introWarnsWhenNoNetworkIsActive() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the intro screen shows a "No internet" dialog as it opens.
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.buildActivity(IntroActivity.class).setup();
		assertEquals("No internet", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
