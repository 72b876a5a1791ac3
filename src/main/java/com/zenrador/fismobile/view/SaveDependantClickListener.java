/*
 * Save button of the dependant form. Checking and saving are both left entirely to saveDependant.
 */
package com.zenrador.fismobile.view;

import android.view.View;

/**
 * Checks the dependant's form and saves it.
 */
class SaveDependantClickListener implements View.OnClickListener {
	final DependantEditFragment owner;

	SaveDependantClickListener(DependantEditFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.saveDependant();
	}
}
