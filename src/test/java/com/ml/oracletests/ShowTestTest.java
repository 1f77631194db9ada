/*
 * Robolectric tests that drive ShowTest through its views. open writes an exam file into the
 * unpack folder, starts ShowTest with the file name in "TEST" and idles the looper. exam generates
 * numbered questions whose answer is A. option and click act on rows and buttons, and answered
 * runs a whole exam. Together they cover parsing, marks across navigation, the answer dialog,
 * scoring and empty exams.
 */
package com.ml.oracletests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShowTestTest {
	private static ShowTest open(String name, String text) throws Exception {
		File dir = new File(constants.getFilePath(RuntimeEnvironment.getApplication()));
		dir.mkdirs();
		// A null text leaves the file absent, for the missing-file case.
		if (text != null) {
			try (FileWriter w = new FileWriter(new File(dir, name))) {
				w.write(text);
			}
		}
		Intent intent = new Intent("com.ml.oracletests.ShowTest").putExtra("TEST", name);
		ShowTest activity = Robolectric.buildActivity(ShowTest.class, intent).setup().get();
		// Idling runs work posted during setup before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	// n questions whose answer is A; those from "explained" on have an explanation
	private static String exam(int n, int explained) {
		StringBuilder s = new StringBuilder();
		for (int i = 1; i <= n; i++)
			s.append("QUESTION " + i + "\nQuestion number " + i + "?\nA. Yes\nB. No\n\nCorrect Answer: A \n"
					+ (i >= explained ? "\nExplanation/Reference:\nBecause " + i + ".\n\n" : "\n"));
		return s.toString();
	}

	private static String text(ShowTest activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static CheckBox option(ShowTest activity, int position) {
		ListView variants = (ListView) activity.findViewById(R.id.variants);
		// A fresh row is built from the adapter, so no layout pass is needed. Its box is tagged
		// with the same Model, so a click marks that option.
		View row = variants.getAdapter().getView(position, null, variants);
		return (CheckBox) row.findViewById(R.id.check);
	}

	private static void click(ShowTest activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Uses exam(n, 1) and picks A, the right option, for the first "correct" questions and B for
	 * the rest, pressing Next after each. For example, answered(4, 3) gives three right answers
	 * out of four.
	 */
	private static ShowTest answered(int n, int correct) throws Exception {
		ShowTest activity = open("score" + n, exam(n, 1));
		for (int i = 0; i < n; i++) {
			option(activity, i < correct ? 0 : 1).performClick();
			click(activity, R.id.buttonNext);
		}
		click(activity, R.id.buttonEndExam);
		return activity;
	}

	@Test
	public void opensTheExamAndDropsInvalidChunks() throws Exception {
		String invalid = "QUESTION 9\nA. No text\nB. x\nCorrect Answer: A \n"
				+ "QUESTION 10\nNo options?\nCorrect Answer: A \nA. late\n"
				+ "QUESTION 11\nBad answer?\nA. x\nB. y\nCorrect Answer: A, \n";
		ShowTest activity = open("SQL.txt", exam(2, 1) + invalid + exam(1, 1));
		// the delayed interstitial check runs without an ad to show
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(constants.ADDelay));
		// Two questions from the first exam plus one from the last make 3. The three invalid
		// chunks in between are not counted.
		assertEquals("QUESTION 1/3", text(activity, R.id.top_txt));
		assertEquals("\nQuestion number 1?", text(activity, R.id.question));
		ListView variants = (ListView) activity.findViewById(R.id.variants);
		assertEquals(2, variants.getAdapter().getCount());
		// An option's name runs to the next option and keeps the blank line before the answer
		// line.
		assertEquals("\nB. No\n\n", ((Model) variants.getAdapter().getItem(1)).getName());
	}

	@Test
	public void marksSurviveMovingBetweenQuestions() throws Exception {
		ShowTest activity = open("marks", exam(2, 1));
		option(activity, 1).performClick();
		click(activity, R.id.buttonNext);
		// The second question starts with nothing marked.
		assertFalse(option(activity, 1).isChecked());
		click(activity, R.id.buttonPrevious);
		// Going back shows the mark kept in that question's Model.
		assertTrue(option(activity, 1).isChecked());
		assertFalse(option(activity, 0).isChecked());
	}

	@Test
	public void navigationHidesAtTheEnds() throws Exception {
		ShowTest activity = open("nav", exam(3, 1));
		View prev = activity.findViewById(R.id.buttonPrevious);
		View next = activity.findViewById(R.id.buttonNext);
		// On the first question Previous is hidden, and on the last Next is hidden.
		assertEquals(View.INVISIBLE, prev.getVisibility());
		assertEquals(View.VISIBLE, next.getVisibility());
		click(activity, R.id.buttonNext);
		assertEquals(View.VISIBLE, prev.getVisibility());
		click(activity, R.id.buttonNext);
		assertEquals("QUESTION 3/3", text(activity, R.id.top_txt));
		assertEquals(View.INVISIBLE, next.getVisibility());
		click(activity, R.id.buttonPrevious);
		assertEquals("QUESTION 2/3", text(activity, R.id.top_txt));
	}

	@Test
	public void answerDialogShowsAnswerAndExplanation() throws Exception {
		ShowTest activity = open("answers", exam(3, 2));
		click(activity, R.id.buttonAnswer);
		Dialog dialog = shadowOf(activity).getDialogById(2);
		assertTrue(dialog.isShowing());
		// Question 1 of exam(3, 2) has no explanation, so only the answer line shows.
		assertEquals("Correct Answer: A\n", ((TextView) dialog.findViewById(R.id.info_text)).getText().toString());
		dialog.findViewById(R.id.dialogCancel_info).performClick();
		// Cancel removes dialog 2.
		assertNull(shadowOf(activity).getDialogById(2));
		click(activity, R.id.buttonNext);
		click(activity, R.id.buttonAnswer);
		dialog = shadowOf(activity).getDialogById(2);
		assertEquals("Correct Answer: A\n\nExplanation/Reference: \nBecause 2.\n\n",
				((TextView) dialog.findViewById(R.id.info_text)).getText().toString());
		// closed with the back key, it is built again for the next question
		dialog.onBackPressed();
		click(activity, R.id.buttonNext);
		click(activity, R.id.buttonAnswer);
		dialog = shadowOf(activity).getDialogById(2);
		assertTrue(dialog.isShowing());
		assertTrue(((TextView) dialog.findViewById(R.id.info_text)).getText().toString().contains("Because 3."));
	}

	@Test
	public void endingTheExamGivesTheScoreReport() throws Exception {
		ShowTest activity = answered(4, 3);
		String report = text(activity, R.id.question);
		assertTrue(report, report.contains("Exam: score4\n"));
		// 3 of 4 is 75%, which meets the 75% pass mark.
		assertTrue(report, report.contains("Passing score: 75%\nYour score: 75% (3/4)\nGrade: Passed"));
		// The report replaces the options with an empty list.
		assertEquals(0, ((ListView) activity.findViewById(R.id.variants)).getAdapter().getCount());
		click(activity, R.id.buttonNext);
		// Next on the report finishes the activity.
		assertTrue(activity.isFinishing());

		report = text(answered(19, 14), R.id.question);
		// 14 of 19 is 73.68%, shown as 73%, which is below 75% and so Failed.
		assertTrue(report, report.contains("Your score: 73% (14/19)\nGrade: Failed"));
	}

	@Test
	public void anExamWithNoQuestionsLeavesTheScreenEmpty() throws Exception {
		// Text with no QUESTION header leaves the counter blank.
		assertEquals("", text(open("none.txt", "No questions here.\n"), R.id.top_txt));
		ShowTest activity = open("missing.txt", null);
		assertEquals("", text(activity, R.id.top_txt));
		// A missing file leaves the list without any adapter.
		assertNull(((ListView) activity.findViewById(R.id.variants)).getAdapter());
		click(activity, R.id.buttonAnswer);
		// Answer opens no dialog when there is no question.
		assertNull(shadowOf(activity).getDialogById(2));
		click(activity, R.id.buttonEndExam);
		// Ending an empty exam still reports 0 of 0 as Failed.
		assertTrue(text(activity, R.id.question).contains("Your score: 0% (0/0)\nGrade: Failed"));
	}
}
