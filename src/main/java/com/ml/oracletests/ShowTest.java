/*
 * Loads the test text named by the "TEST" extra and splits it at each "QUESTION " marker into
 * Question objects. Questions with no prompt, no options or a non-letter answer are dropped. One
 * question is shown at a time, with prev/next buttons, an answer dialog and an end button that
 * replaces the view with a score report. Each button only changes current_question or isEndExam
 * and then sends message 0. The handler redraws the whole screen from those two fields. An
 * interstitial ad is shown once after constants.ADDelay milliseconds if it has loaded by then.
 */
package com.ml.oracletests;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class ShowTest extends Activity {

	private Button getAnswer;
	private TextView question;
	private Button endExam;
	private View line;
	private View line2;
	private ListView variants;
	private String TEST;
	private TextView top_txt;
	private ImageButton next;
	private ImageButton prev;
	/**
	 * Holds the valid questions in text order and is filled only in onCreate.
	 */
	private ArrayList<Question> Exam = new ArrayList<Question>();
	/**
	 * Index into Exam; the prev and next listeners keep it between 0 and Exam.size() - 1.
	 */
	public int current_question = 0;
	/**
	 * Once set by the end button it is never cleared, and the next button then closes the
	 * activity.
	 */
	private boolean isEndExam = false;
	public Dialog answerDialog;
	public ArrayAdapter<Model> adapter;
	private AdView mAdView;
	InterstitialAd mInterstitialAd;

	private void requestNewInterstitial() {
	    AdRequest adRequestI = new AdRequest.Builder().build();
	    mInterstitialAd.loadAd(adRequestI);
	}
	
	private Handler interstitialHandler = new Handler();
	
	/**
	 * Runs on the main looper after the click that sent the message returns, and redraws either
	 * the report or the current question.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (isEndExam) {
				prev.setEnabled(false);
				prev.setVisibility(View.INVISIBLE);
				getAnswer.setEnabled(false);
				getAnswer.setVisibility(View.INVISIBLE);
				endExam.setEnabled(false);
				endExam.setVisibility(View.INVISIBLE);
				// The adapter is null when no valid question was parsed.
				if (adapter != null) {
					adapter.clear();
					adapter.notifyDataSetChanged();
				}
				next.setEnabled(true);
				next.setVisibility(View.VISIBLE);
				next.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
				line.setVisibility(View.INVISIBLE);
				line2.setVisibility(View.INVISIBLE);
				top_txt.setText("");

				int correct_answer = 0;
				// Questions with nothing selected fail checkAnswers and count as wrong.
				for (int i = 0; i < Exam.size(); i++) {
					if (Exam.get(i).checkAnswers()) {
						correct_answer++;
					}
				}
				// Both use the default locale and the moment the report is drawn.
				SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
				String currentDate = sdf.format(new Date());
				SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");
				String currentTime = sdf1.format(new Date());
				String PassExam;
				// The percentage is an integer and truncated: 3 of 4 gives 75 and passes, while 14
				// of 19 gives 73 and fails. An empty exam scores 0.
				int score = Exam.size() > 0 ? correct_answer * 100 / Exam.size() : 0;
				if (score >= 75) {
					PassExam = "<font color='green'><b>Passed</b></font>";
				} else {
					PassExam = "<font color='red'><b>Failed</b></font>";
				}
				question.setText(Html.fromHtml("<b>Examination Score Report</b><br><br>"
						+ "Exam: <b><i>"
						+ TEST
						+ "</i></b><br>"
						+ "Date: "
						+ currentDate
						+ "<br>"
						+ "Time: "
						+ currentTime
						+ "<br>"
						+ "Passing score: 75%<br>"
						+ "Your score: "
						+ score
						+ "% ("
						+ correct_answer
						+ "/"
						+ Exam.size()
						+ ")<br>"
						+ "Grade: "
						+ PassExam + "<br>"));
			} else {
				if (current_question == 0) {
					prev.setEnabled(false);
					prev.setVisibility(View.INVISIBLE);
				} else {
					prev.setEnabled(true);
					prev.setVisibility(View.VISIBLE);
				}
				// With a single question this hides both prev and next.
				if (current_question == Exam.size() - 1) {
					next.setEnabled(false);
					next.setVisibility(View.INVISIBLE);
				} else {
					next.setEnabled(true);
					next.setVisibility(View.VISIBLE);
				}
				top_txt.setText(Html.fromHtml("<b>QUESTION "
						+ (current_question + 1) + "/" + Exam.size() + "</b>"));
				question.setText(Exam.get(current_question).Question);

				// The same Model objects are put back into the adapter, so any selection state
				// they carry survives moving between questions, and checkAnswers reads it at the
				// end.
				adapter.clear();
				for (int i = 0; i < Exam.get(current_question).Variants.size(); i++) {
					adapter.add(Exam.get(current_question).Variants.get(i));
				}
				adapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activetest);

		// This name is used both to read the text and as the exam title in the report.
		TEST = getIntent().getStringExtra("TEST");
		
		mAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
	    
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admobIdI));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
	    requestNewInterstitial();
	    
		line = this.findViewById(R.id.line);

		line2 = this.findViewById(R.id.line2);

		question = (TextView) findViewById(R.id.question);
		question.setMovementMethod(new ScrollingMovementMethod());

		top_txt = (TextView) findViewById(R.id.top_txt);

		variants = (ListView) findViewById(R.id.variants);

		next = (ImageButton) findViewById(R.id.buttonNext);
		next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!isEndExam) {
					// Without this guard, next could step past the last question and Exam.get
					// would fail in the handler.
					if (current_question < Exam.size() - 1) {
						current_question++;
						handler.sendEmptyMessage(0);
					}
				} else {
					finish();
				}
			}
		});

		prev = (ImageButton) findViewById(R.id.buttonPrevious);
		prev.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (current_question > 0) {
					current_question--;
					handler.sendEmptyMessage(0);
				}
			}
		});

		getAnswer = (Button) findViewById(R.id.buttonAnswer);
		getAnswer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog reads Exam.get(current_question), so it is opened only when at least
				// one question exists.
				if (Exam.size() > 0)
					showDialog(2);
			}
		});

		endExam = (Button) findViewById(R.id.buttonEndExam);
		endExam.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// This also works with an empty exam, whose report shows a score of 0 out of 0.
				isEndExam = true;
				handler.sendEmptyMessage(0);
			}
		});

		// An answer must be one or more uppercase letters, e.g. "BD"; values such as "" or "B,"
		// cause the question to be dropped.
		Pattern pattern = Pattern.compile("^[A-Z]+$");

		try {
			String Exam_in_txt;

			Exam_in_txt = constants.readTxt(TEST, ShowTest.this);
			// The end search starts past the first marker's own text so it finds the next marker,
			// not the same one.
			int start_ind = Exam_in_txt.indexOf("QUESTION ");
			int end_ind = Exam_in_txt.indexOf("QUESTION ",
					start_ind + "QUESTION ".length());

			// Split the text into questions; invalid ones are dropped
			while (end_ind >= 0 && start_ind >= 0) {
				String Question_in_txt;

				Question_in_txt = Exam_in_txt.substring(start_ind, end_ind);

				Exam.add(new Question(Question_in_txt));
				if (Exam.get(Exam.size() - 1).Question.trim().equalsIgnoreCase("")
						|| Exam.get(Exam.size() - 1).Variants.size() == 0
						|| !pattern.matcher(Exam.get(Exam.size() - 1).Answer.trim()).matches())
					Exam.remove(Exam.size() - 1);

				// After this cut the next marker sits at index 0. For example, "QUESTION 1 …
				// QUESTION 2 …" first yields "QUESTION 1 …", and the rest then begins with
				// "QUESTION 2".
				Exam_in_txt = Exam_in_txt.substring(end_ind);
				start_ind = Exam_in_txt.indexOf("QUESTION ");
				end_ind = Exam_in_txt.indexOf("QUESTION ",
						start_ind + "QUESTION ".length());
			}

			String Question_in_txt_last;

			// The final question has no marker after it, so it runs to the end of the text. A text
			// with no marker gives an empty chunk, which is dropped.
			Question_in_txt_last = start_ind >= 0 ? Exam_in_txt.substring(start_ind) : "";

			Exam.add(new Question(Question_in_txt_last));
			if (Exam.get(Exam.size() - 1).Question.trim().equalsIgnoreCase("")
					|| Exam.get(Exam.size() - 1).Variants.size() == 0
					|| !pattern.matcher(Exam.get(Exam.size() - 1).Answer.trim()).matches())
				Exam.remove(Exam.size() - 1);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// An empty list that the adapter fills with the first question's options.
		List<Model> list = new ArrayList<Model>();

		if (Exam.size() > 0) {
			top_txt.setText(Html.fromHtml("<b>QUESTION " + (current_question + 1)
					+ "/" + Exam.size() + "</b>"));
			question.setText(Exam.get(current_question).Question);

			// The adapter is created only when questions exist; otherwise the list view gets a
			// null adapter.
			adapter = new InteractiveArrayAdapter(this, list);

			for (int i = 0; i < Exam.get(current_question).Variants.size(); i++) {
				adapter.add(Exam.get(current_question).Variants.get(i));
			}
		}

		if (current_question == 0) {
			prev.setEnabled(false);
			prev.setVisibility(View.INVISIBLE);
		} else {
			prev.setEnabled(true);
			prev.setVisibility(View.VISIBLE);
		}
		// With an empty Exam, size - 1 is -1, so next stays visible, but its listener's guard
		// makes it do nothing.
		if (current_question == Exam.size() - 1) {
			next.setEnabled(false);
			next.setVisibility(View.INVISIBLE);
		} else {
			next.setEnabled(true);
			next.setVisibility(View.VISIBLE);
		}

		variants.setAdapter(adapter);

		interstitialHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
		        if(mInterstitialAd.isLoaded()) {
		            mInterstitialAd.show();
		        }
			}
		}, constants.ADDelay);
	}

	/**
	 * Dialog 2 is removed on both close and cancel, so each showDialog(2) builds it anew with the
	 * answer for the current question; a cached dialog would keep showing the first answer built.
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 2:
			dialog = new Dialog(this);
			answerDialog = dialog;
			dialog.setContentView(R.layout.info_diaolg);
			dialog.setCanceledOnTouchOutside(false);
			// Closed with the back key, it is removed as by its close button below.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					removeDialog(2);
				}
			});
			dialog.setTitle("Correct Answer");
			TextView infotext = (TextView) dialog
					.findViewById(R.id.info_text);

			String txt;
			// The explanation part is added only when the explanation is not blank.
			if (!Exam.get(current_question).Explanation.trim()
					.equalsIgnoreCase("")) {
				txt = "Correct Answer: " + Exam.get(current_question).Answer
						+ "\n\nExplanation/Reference: "
						+ Exam.get(current_question).Explanation;
			} else {
				txt = "Correct Answer: " + Exam.get(current_question).Answer
						+ "\n";
			}

			infotext.setText(txt);

			ImageButton dialogCancel_info = (ImageButton) dialog
					.findViewById(R.id.dialogCancel_info);
			dialogCancel_info.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					removeDialog(2);
				}
			});

			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}
}
