/*
 * Plain JUnit tests of Question: parsing a chunk into its text, options, answer and explanation,
 * and checking marks against the answer.
 */
package com.ml.oracletests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class QuestionTest {
	@Test
	public void parsesOptionsAnswerAndExplanation() {
		Question q = new Question("QUESTION 1\nPick two?\nA. a\nB. b\nC. c\nCorrect Answer: AC \n"
				+ "Explanation/Reference:\nWhy.");
		// The kept text starts with the line break after the header.
		assertEquals("\nPick two?", q.Question);
		assertEquals(3, q.Variants.size());
		assertEquals("\nC. c\n", q.Variants.get(2).getName());
		// The trailing space after the letters is trimmed.
		assertEquals("AC", q.Answer);
		assertEquals("\nWhy.", q.Explanation);

		q.Variants.get(2).setSelected(true);
		// C alone is false, A and C is true, and adding B is false again, so the marked set must
		// match the letters exactly.
		assertFalse(q.checkAnswers());
		q.Variants.get(0).setSelected(true);
		assertTrue(q.checkAnswers());
		q.Variants.get(1).setSelected(true);
		assertFalse(q.checkAnswers());

		// without the space after the letters the answer runs on and is not kept
		assertEquals("", new Question("QUESTION 2\nQ?\nA. a\nCorrect Answer: A").Answer);
	}
}
