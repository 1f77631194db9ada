/*
 * Robolectric tests of MainActivity against the bundled archive. JUnit makes a new instance for
 * each test, so each test gets a fresh activity on which setup has run onCreate and filled the
 * list. The tests check that listing leaves the files folder alone, that a tap unpacks the archive
 * and opens ShowTest, that an existing folder skips unpacking, that Close finishes, and that the
 * options menu inflates.
 */
package com.ml.oracletests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

	/**
	 * Taps a row and requires the progress dialog with id 0 to show. It then polls up to 200 times
	 * at 25 ms, about 5 seconds, idling the main looper on each pass, and returns the first
	 * activity start it sees.
	 */
	private Intent tap(int position) throws InterruptedException {
		ListView list = (ListView) activity.findViewById(R.id.main_list_);
		list.performItemClick(null, position, position);
		assertTrue(((ProgressDialog) shadowOf(activity).getDialogById(0)).isShowing());
		Intent started = null;
		for (int i = 0; i < 200 && started == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
			started = shadowOf(activity).getNextStartedActivity();
		}
		// One more idle lets main-looper work queued after the start run, so the dialog check
		// below sees its final state.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, shadowOf(activity).getDialogById(0));
		return started;
	}

	@Test
	public void listsTheExamsInTheArchive() {
		ListView list = (ListView) activity.findViewById(R.id.main_list_);
		assertEquals(Arrays.asList("SQL Basics.txt", "SQL Joins.txt"),
				Arrays.asList(list.getItemAtPosition(0), list.getItemAtPosition(1)));
		assertEquals(2, list.getCount());
		// Reading the names from the archive alone must not create the unpack folder.
		assertFalse(new File(constants.getFilePath(activity)).exists());
	}

	@Test
	public void tapUnpacksTheArchiveAndOpensTheExam() throws Exception {
		Intent started = tap(1);
		assertEquals("com.ml.oracletests.ShowTest", started.getAction());
		// Position 1 is "SQL Joins.txt" in the list order checked above, and the extra carries
		// that file name.
		assertEquals("SQL Joins.txt", started.getStringExtra("TEST"));
		// The action string must resolve to the ShowTest class through the package manager.
		assertEquals(ShowTest.class.getName(), activity.getPackageManager()
				.resolveActivity(started, 0).activityInfo.name);
		assertTrue(constants.readTxt("SQL Joins.txt", activity).startsWith("QUESTION 1\n"));
		// Unpacking writes the whole archive, not just the chosen exam.
		assertTrue(new File(constants.getFilePath(activity), "SQL Basics.txt").exists());
	}

	@Test
	public void anExistingFolderIsNotUnpackedAgain() throws Exception {
		// With the folder already present, the tap skips unpacking, so even the chosen file is
		// still absent afterwards.
		new File(constants.getFilePath(activity)).mkdirs();
		assertEquals("SQL Basics.txt", tap(0).getStringExtra("TEST"));
		assertFalse(new File(constants.getFilePath(activity), "SQL Basics.txt").exists());
	}

	@Test
	public void closeFinishes() {
		activity.findViewById(R.id.buttonClose).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void optionsMenuInflates() {
		// The PopupMenu only supplies an empty Menu to pass in.
		Menu menu = new PopupMenu(activity, activity.findViewById(R.id.buttonClose)).getMenu();
		assertTrue(activity.onCreateOptionsMenu(menu));
	}
}
