/*
 * Asks the user to confirm deleting one expense in a cancelable yes/no dialog that is built on the
 * adapter's fragment activity. The answer goes to ConfirmDeleteClickListener or
 * CancelDeleteClickListener, and each is handed this listener so it can reach the adapter and the
 * expense.
 */
package com.zenrador.fismobile.view;

import android.app.AlertDialog;
import android.view.View;

import com.zenrador.data.Expense;
import com.tasc_wealthcare.fismobile.R;

class DeleteExpenseListener implements View.OnClickListener {
	final ExpensesAdapter adapter;
	final Expense expense;

	DeleteExpenseListener( ExpensesAdapter adapter, Expense expense ) {
		this.adapter = adapter;
		this.expense = expense;
	}

	public void onClick( View view ) {
		new AlertDialog.Builder( adapter.fragment.getActivity() )
			.setTitle( R.string.alert )
			.setMessage( R.string.delete_exp_message )
			.setCancelable( true )
			.setPositiveButton( R.string.yes, new ConfirmDeleteClickListener( this ) )
			.setNegativeButton( R.string.no, new CancelDeleteClickListener( this ) ).show();
	}
}
