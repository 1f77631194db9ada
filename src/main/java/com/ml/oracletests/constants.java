package com.ml.oracletests;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Scanner;

public class constants {
	public static Context ctxt;
	// Milliseconds ShowTest waits before it tries to show its interstitial
	public static final int ADDelay = 60000;

	// The folder that test.zip is unpacked into, under the app's own files
	public static String getFilePath(Context context) {
		return new File(context.getFilesDir(), "tests").getAbsolutePath();
	}

	// The whole text of an unpacked exam file, line breaks kept
	public static String readTxt(String name, Context context)
			throws FileNotFoundException {
		try (Scanner scanner = new Scanner(new FileInputStream(new File(
				getFilePath(context), name)), "UTF-8")) {
			scanner.useDelimiter("\\A");
			return scanner.hasNext() ? scanner.next() : "";
		}
	}
}
