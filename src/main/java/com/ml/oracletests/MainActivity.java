/*
 * Lists the entry names of the asset archive test.zip and opens the chosen test in the ShowTest
 * activity. A row tap stores the position in selectedIndex, shows spinner dialog 0 and sends a
 * message to the handler. The handler starts a worker thread that unpacks the archive to the path
 * from constants.getFilePath if nothing exists there yet. That thread then removes the dialog and
 * starts ShowTest with the entry name in the "TEST" extra. The activity also loads a banner ad and
 * an interstitial, which is reloaded after each close.
 */
package com.ml.oracletests;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends Activity {
	/**
	 * Written on the UI thread by the row click listener and read later by the worker thread that
	 * the handler starts.
	 */
	public int selectedIndex;
	private ProgressDialog progressDialog;
	public Decompress d;
	ArrayList<String> TESTS;
	private String TEST = "";
	ImageButton close;
	private AdView mAdView;
	InterstitialAd mInterstitialAd;

	// Unpacks the test archive if needed, then opens the selected test
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// The unpack runs off the UI thread so the spinner keeps turning while the archive is
			// extracted.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The target is given as an action string, package name plus ".ShowTest", not
					// as a class.
					Intent I = new Intent(getApplicationContext().getPackageName()
							+ ".ShowTest");
					// The list click sets selectedIndex just before sending the message. It
					// indexes TESTS because the list adapter is backed by that same list.
					TEST = TESTS.get(selectedIndex);
					I.putExtra("TEST", TEST);
					File f = new File(constants.getFilePath(getBaseContext()));

					// Only the existence of the path is checked, so the archive is unpacked on the
					// first selection and skipped after that.
					if (!f.exists()) {

						d = new Decompress("test.zip",
								constants.getFilePath(getBaseContext()));
						d.unzip_from_asset(getBaseContext());
					}
					// Dialogs must be handled on the UI thread. removeDialog also drops the cached
					// dialog, so the next showDialog(0) builds it again through onCreateDialog.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							removeDialog(0);
						}
					});
					startActivity(I);
				}

			}).start();
		}
	};

	private void requestNewInterstitial() {
	    AdRequest adRequestI = new AdRequest.Builder().build();
	    mInterstitialAd.loadAd(adRequestI);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		constants.ctxt = this.getApplicationContext();
		mAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admobIdI));
        // Loading a new interstitial after each close keeps one ready for the close button.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
	    requestNewInterstitial();
	    
		close = ((ImageButton) findViewById(R.id.buttonClose));
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		        // The ad is shown only if it has finished loading, and the activity finishes in
		        // either case.
		        if(mInterstitialAd.isLoaded()) {
		            mInterstitialAd.show();
		        }
				finish();
			}
		});

		ListView listView = (ListView) findViewById(R.id.main_list_);

		// The adapter below is backed by this same list, so a row position indexes it directly.
		TESTS = Decompress.get_filenames_from_zipfile_in_asset(this, "test.zip");

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.rowlayout, R.id.label, TESTS);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectedIndex = position;

				// The dialog is shown before the message is sent, so it is already visible when
				// the handler starts the unpack thread.
				showDialog(0);

				handler.sendEmptyMessage(0);
			}
		});

		listView.setAdapter(adapter);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 0:
			// Only outside touches are blocked; the back key can still cancel a ProgressDialog.
			progressDialog = new ProgressDialog(this);
			progressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage("Unpacking.This will take several minutes.");
			dialog = progressDialog;
			break;
		default:
			// Any id other than 0 has no dialog.
			dialog = null;
		}
		return dialog;
	}

}
