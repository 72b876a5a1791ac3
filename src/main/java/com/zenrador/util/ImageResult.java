/*
 * Immutable pair returned by the picture helpers; the path is empty when the bitmap could not be
 * written to a file.
 */
package com.zenrador.util;

import android.graphics.Bitmap;

/**
 * A picture loaded from a file: the file's path and the bitmap.
 */
public class ImageResult {
	public final String path;
	public final Bitmap bitmap;

	public ImageResult(String path, Bitmap bitmap) {
		this.path = path;
		this.bitmap = bitmap;
	}
}
