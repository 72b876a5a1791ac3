/*
 * Runs off the main thread and deletes every file in the folder that holds the temporary image
 * path; the folder is found as the parent of that path's Uri.
 */
package com.zenrador.util;

import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;

/**
 * Once a claim is submitted its receipt pictures are on the server: deletes the pictures the app
 * took, picked or saved for receipts (the files in the app's picture folder).
 */
public class DeleteReceiptPicturesTask extends AsyncTask<Void, Void, Void> {

	@Override
	protected Void doInBackground(Void... params) {
		File[] files = new File(Uri.parse(AppUtils.createTempImagePath()).getPath()).getParentFile().listFiles();
		// listFiles gives null when the folder is missing or cannot be read, and then nothing is
		// deleted.
		if (files != null) {
			for (File file : files) {
				// A failed delete is ignored; a subfolder that still has contents is not removed.
				file.delete();
			}
		}
		return null;
	}
}
