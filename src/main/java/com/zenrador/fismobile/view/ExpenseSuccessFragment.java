/*
 * Shows a submitted expense's details as a success screen with the submit button hidden, and pops
 * a success dialog once. The "SUCCESS_SHOWED" flag in the arguments bundle stops the dialog, and
 * on tablets the list refresh, from repeating when the view is created again.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenrador.data.Expense;
import com.zenrador.fismobile.FisApplication;
import com.tasc_wealthcare.fismobile.R;

public class ExpenseSuccessFragment extends BaseExpenseDetailsFragment {
	@Override
	public String getTitle() {
		return getString( R.string.success_cap );
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		View rootView = super.onCreateView( inflater, container, savedInstanceState );
		Bundle bundle = getArguments();
		if ( !bundle.getBoolean( "SUCCESS_SHOWED", false ) ) {
			ConfirmDialog dialog = new ConfirmDialog( getHostActivity() );
			dialog.setCancelable( true );
			dialog.setTitle( getString( R.string.success ) );
			dialog.setMessage( getString( R.string.expense_submit_success ) );
			dialog.show();
			bundle.putBoolean( "SUCCESS_SHOWED", true );
			// On tablets the host activity's expense list is refreshed with the "EXPENSE"
			// argument, which is cast to Expense.
			if ( !FisApplication.isPhone() ) {
				ExpensesFragmentActivity hostActivity = getActivityAs( ExpensesFragmentActivity.class );
				hostActivity.refreshExpensesList( (Expense)bundle.getSerializable( "EXPENSE" ) );
			}
		}
		return rootView;
	}

	@Override
	protected void hideSubmitButton( View rootView ) {
		Button btnSubmit = (Button)rootView.findViewById( R.id.submit );
		btnSubmit.setVisibility( View.GONE );
	}
}
