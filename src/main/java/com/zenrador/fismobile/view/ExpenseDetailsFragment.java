/*
 * Shows an expense's details under the expense details title and turns the shared submit button
 * into a visible Edit button whose clicks go to EditExpenseClickListener.
 */
package com.zenrador.fismobile.view;

import android.view.View;
import android.widget.Button;

import com.tasc_wealthcare.fismobile.R;

public class ExpenseDetailsFragment extends BaseExpenseDetailsFragment
{
	private Button submitButton;

	@Override
	public String getTitle()
	{
		return getString(R.string.expense_details_cap);
	}

	@Override
	protected void onViewReady( View view )
	{
		submitButton = (Button)view.findViewById(R.id.submit);
		submitButton.setVisibility(View.VISIBLE);
		submitButton.setText(R.string.edit_cap);
		submitButton.setOnClickListener(new EditExpenseClickListener(this));
	}

}
