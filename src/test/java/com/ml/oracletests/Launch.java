package com.ml.oracletests;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The start: launches MainActivity as the host would and prints the exam names its list shows.
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.main_list_);
		for (int i = 0; i < list.getCount(); i++)
			System.out.println(list.getItemAtPosition(i));
	}
}
