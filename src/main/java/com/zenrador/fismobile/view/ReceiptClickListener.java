/*
 * Routes a tapped receipt to the claims activity. The branch depends on which kind of fragment
 * owns the receipts view.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.Receipt;

/**
 * Opens a receipt tapped in a MultiLineReceiptsView. The expense form's receipt opens for
 * replacing or removing; elsewhere the activity decides (editable only on the add-claim form).
 */
class ReceiptClickListener {
	final BaseFragment owner;

	ReceiptClickListener(BaseFragment owner) {
		this.owner = owner;
	}

	void onReceiptClick(Receipt receipt, int index) {
		// The owner must sit in a ClaimsBaseActivity. For ExpenseEditFragment the activity must
		// also be an ExpensesFragmentActivity, or the cast throws ClassCastException.
		ClaimsBaseActivity activity = owner.getActivityAs(ClaimsBaseActivity.class);
		if (owner instanceof ExpenseEditFragment) {
			((ExpensesFragmentActivity) activity).addReceipt(receipt);
		} else {
			activity.showReceiptForTarget(receipt, index, owner.getClass());
		}
	}
}
