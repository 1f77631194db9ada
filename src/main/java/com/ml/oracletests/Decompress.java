/*
 * Streams a zip archive from the app's assets, either to list its file entries or to write every
 * entry under a destination folder. The archive name and destination are set once at construction
 * and used by unzip_from_asset, while the static lister takes the name directly. Both print and
 * swallow an IOException, so a failure partway leaves partial output or a partial list.
 */
package com.ml.oracletests;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Decompress {
	private String _zipFile;
	private String _location;

	public Decompress(String zipFile, String location) {
		_zipFile = zipFile;
		_location = location;
	}

	// Unpacks the archive from the assets into the location, creating the folders
	public void unzip_from_asset(Context context) {
		// One 8 KB buffer is reused for every entry.
		byte[] buffer = new byte[8192];
		try (ZipInputStream zin = new ZipInputStream(context.getAssets().open(_zipFile))) {
			ZipEntry ze;
			// getNextEntry moves the stream to the next entry's data, so the inner read loop
			// copies that entry only.
			while ((ze = zin.getNextEntry()) != null) {
				File f = new File(_location, ze.getName());
				if (ze.isDirectory()) {
					f.mkdirs();
					continue;
				}
				// A file entry can come before its folder's entry, so its parent folders are made
				// first.
				f.getParentFile().mkdirs();
				try (OutputStream fout = new FileOutputStream(f)) {
					for (int n; (n = zin.read(buffer)) > 0;)
						fout.write(buffer, 0, n);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// The names of the files in the archive, in archive order, read without unpacking it
	public static ArrayList<String> get_filenames_from_zipfile_in_asset(
			Context context, String zipFile) {
		ArrayList<String> names = new ArrayList<String>();
		try (ZipInputStream zin = new ZipInputStream(context.getAssets().open(zipFile))) {
			ZipEntry ze;
			while ((ze = zin.getNextEntry()) != null) {
				// Folder entries are skipped, but files inside folders keep their path prefix in
				// the name.
				if (!ze.isDirectory())
					names.add(ze.getName());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return names;
	}
}
