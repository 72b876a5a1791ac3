/*
 * Static helpers for the picture dialogs, with AppUtils doing most of the work. A picked Uri
 * becomes a file path and then an ImageResult, and a captured bitmap is written to a fresh JPEG
 * file. A failed write does not throw: saveImage still returns the bitmap, with an empty path.
 */
package com.zenrador.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Helpers of the picture dialogs: camera check, picked pictures and their files.
 */
class CommonUtils {

	static boolean hasCamera(PackageManager packageManager) {
		// FEATURE_CAMERA_ANY counts a front or external camera as well as a back one.
		return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
	}

	/** The file path of a picked picture. */
	static String resolveUri(Uri uri, Context context) throws FileNotFoundException {
		try {
			return AppUtils.resolveUriPath(uri, context);
		} catch (IOException e) {
			// Any IOException becomes a FileNotFoundException carrying the uri text, so callers
			// handle one exception type; the original cause is not attached.
			throw new FileNotFoundException(String.valueOf(uri));
		}
	}

	/** The picture at the path; with scale, fitted to be sent. */
	static ImageResult prepareImage(String path, boolean scale) {
		return AppUtils.loadImageResult(path, scale);
	}

	/** Saves the picture to a new file; the path is empty when it could not be written. */
	static ImageResult saveImage(Bitmap bitmap, boolean scale) {
		// When scale is false, the caller's own bitmap is compressed and then returned.
		Bitmap picture = scale ? AppUtils.scaleBitmap(bitmap) : bitmap;
		// createPhotoPath gives a Uri string, and its path part names the file to write.
		File file = new File(Uri.parse(AppUtils.createPhotoPath()).getPath());
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				// JPEG at quality 90. The boolean result of compress is not checked, so only an
				// IOException counts as failure.
				picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				// Closed in finally, so the stream is released even when compress throws.
				out.close();
			}
			return new ImageResult(file.getAbsolutePath(), picture);
		} catch (IOException e) {
			AppUtils.logError("CommonUtils", "Error while saving the picture", e);
			// The bitmap is still returned, so the picture can be shown even though it has no
			// file.
			return new ImageResult("", picture);
		}
	}
}
