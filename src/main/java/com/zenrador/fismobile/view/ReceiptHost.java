/*
 * Abstract activity base that the receipt screens rely on. Subclasses supply loading by document
 * key, opening a file outside the app, and edits addressed by receipt index.
 */
package com.zenrador.fismobile.view;

import android.support.v4.app.Fragment;

import com.zenrador.transport.RequestCallback;

import java.io.File;

/**
 * An activity that can host ReceiptImageFragment: it loads stored receipts, opens files the app
 * cannot show, and takes a replaced or deleted receipt back to the form it came from.
 */
public abstract class ReceiptHost extends BaseActivity {

	/**
	 * The file does not come back as a return value; the reply is delivered through the callback.
	 */
	public abstract void requestReceiptFile(int docKey, RequestCallback callback);

	abstract void openFile(File file, Fragment fragment);

	public abstract void replaceReceipt(String imagePath, int index);

	public abstract void deleteReceiptAt(int index);

	abstract void restoreLastFragment();
}
