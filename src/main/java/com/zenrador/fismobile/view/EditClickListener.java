package com.zenrador.fismobile.view;

import android.view.View;

class EditClickListener implements View.OnClickListener {
	final ReceiptImageFragment fragment;

	EditClickListener(ReceiptImageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showPhotoSourceDialog();
	}
}
