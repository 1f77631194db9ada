/*
 * Parses one question chunk of the exam text and grades the user's choices against the answer. The
 * prompt runs from the first newline up to "\nA. ". The options run from there up to "Correct
 * Answer: ". The answer letters follow that marker, and the explanation is everything after
 * "Explanation/Reference:". A missing marker leaves the matching field empty or the option list
 * empty.
 */
package com.ml.oracletests;

import java.util.ArrayList;
import java.util.List;

public class Question {
	String ABC = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	String Question;
	List<Model> Variants;

	String Answer;
	String Explanation;

	Question(String Question_txt) {
		// The search starts at index 1, so the chunk's first line, its "QUESTION n" header, is
		// left out of the prompt.
		int start_ind = Question_txt.indexOf("\n", 1);
		int end_ind = Question_txt.indexOf("\nA. ", start_ind);
		if (start_ind >= 0 && end_ind >= 0)
			Question = Question_txt.substring(start_ind, end_ind);
		else
			Question = "";

		Variants = new ArrayList<Model>();
		start_ind = end_ind;
		end_ind = Question_txt.indexOf("Correct Answer: ", start_ind);
		String Var = "";

		if (start_ind >= 0 && end_ind >= 0)
			Var = Question_txt.substring(start_ind, end_ind);

		// For each letter, an option runs from its "\nX. " marker to the next letter's marker, or
		// to the end of Var if the next letter is absent. For example, Var "\nA. x\nB. y\n" yields
		// "\nA. x" and "\nB. y\n".
		for (int i = 0; i < ABC.length() - 1; i++) {
			if (Var.indexOf("\n" + ABC.substring(i, i + 1) + ". ") >= 0
					&& Var.indexOf("\n" + ABC.substring(i + 1, i + 2) + ". ") >= 0)
				Variants.add(new Model(Var.substring(
						Var.indexOf("\n" + ABC.substring(i, i + 1) + ". "),
						Var.indexOf("\n" + ABC.substring(i + 1, i + 2) + ". "))));
			if (Var.indexOf("\n" + ABC.substring(i, i + 1) + ". ") >= 0
					&& Var.indexOf("\n" + ABC.substring(i + 1, i + 2) + ". ") < 0)
				Variants.add(new Model(Var.substring(Var.indexOf("\n"
						+ ABC.substring(i, i + 1) + ". "))));
		}

		// The answer ends at the next space, so "Correct Answer: AC " gives "AC".
		start_ind = Question_txt.indexOf("Correct Answer: ")
				+ "Correct Answer: ".length();
		end_ind = Question_txt.indexOf(" ", start_ind);
		if (Question_txt.indexOf("Correct Answer: ") >= 0 && end_ind >= 0)
			Answer = Question_txt.substring(start_ind, end_ind);
		else
			Answer = "";

		start_ind = Question_txt.indexOf("Explanation/Reference:")
				+ "Explanation/Reference:".length();
		if (Question_txt.indexOf("Explanation/Reference:") >= 0)
			Explanation = Question_txt.substring(start_ind);
		else
			Explanation = "";
	}

	/**
	 * Joins the letter prefixes of the selected options in list order, strips dots and spaces, and
	 * compares the result to Answer ignoring case. With A and C selected, the prefixes "\nA" and
	 * "\nC" trim to "AC", which matches "AC" but not "CA".
	 */
	public boolean checkAnswers() {
		String answer = "";
		for (int i = 0; i < Variants.size(); i++) {
			if (Variants.get(i).isSelected())
				answer = answer.trim()
						+ Variants
								.get(i)
								.getName()
								.substring(
										0,
										Variants.get(i).getName()
												.indexOf(". ")).trim();
		}

		answer = answer.trim().replace(".", "").replace(" ", "");
		return answer.equalsIgnoreCase(Answer.trim());
	}
}
