/*
 * Each add-photo press first stores a new photo path on the fragment and then opens the chooser
 * dialog with that path, request code 410 for the camera and 420 for the gallery.
 */
package com.zenrador.fismobile.view;

import com.zenrador.util.AppUtils;
import com.zenrador.util.UiUtils;

/**
 * The expense form's add-photo button: camera (410, to a fresh cameraImagePath) or gallery (420).
 */
class ExpenseReceiptAddListener implements ReceiptAddListener {
	final ExpenseEditFragment fragment;

	ExpenseReceiptAddListener(ExpenseEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAddReceipt() {
		fragment.cameraImagePath = AppUtils.createPhotoPath();
		UiUtils.createChoosePhotoDialog(fragment.getHostActivity(), 410, fragment.cameraImagePath, 420).show();
	}
}
