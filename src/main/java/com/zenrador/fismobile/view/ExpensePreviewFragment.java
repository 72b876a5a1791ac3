/*
 * Preview step for an expense before it is submitted. onCreateView stores the flow type argument
 * before building the shared details view, and onViewReady turns the submit button on.
 * submitExpense shows progress and sends a SubmitExpenseRequest. The request's flag is true only
 * for the CREATE flow. onRequestResult moves the result onto the main thread through
 * ExpenseSubmitRunnable. showServerError offers the user a choice between cancelling and retrying.
 */
package com.zenrador.fismobile.view;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenrador.data.Expense;
import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.view.contribution.ContributionFlow;
import com.zenrador.transport.RequestCallback;
import com.zenrador.transport.SubmitExpenseRequest;
import com.tasc_wealthcare.fismobile.R;

public class ExpensePreviewFragment extends BaseExpenseDetailsFragment implements RequestCallback
{
	private ContributionFlow flowType;

	void showExpenseSuccess( Expense expense )
	{
		((ExpensesFragmentActivity)getHostActivity()).showExpenseSuccess(expense);
	}

	final void submitExpense()
	{
		showProgress();
		// CREATE.equals handles a null flow by treating it as not CREATE.
		sendRequest( new SubmitExpenseRequest( expense, ContributionFlow.CREATE.equals(flowType) ), this );
	}

	void showServerError( int message )
	{
		// The dialog can't be dismissed by tapping outside it, so the user must pick cancel or
		// retry.
		new AlertDialog.Builder(getActivity())
		.setTitle(R.string.server_error)
		.setMessage( getString(message) + "\n" + getString(R.string.try_again_q) )
		.setCancelable(false)
		.setNegativeButton(R.string.cancel, new CancelSubmitListener(this) )
		.setPositiveButton(R.string.btn_ok, new RetrySubmitListener(this) )
		.show();
	}

	@Override
	public String getTitle()
	{
		return getString(R.string.preview_cap);
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		// The flow is read before super.onCreateView, so it is already set while the base class
		// builds the view.
		flowType = (ContributionFlow)getArguments().getSerializable("flow");
		return super.onCreateView( inflater, container, savedInstanceState );
	}

	@Override
	protected void onViewReady( View view )
	{
		Button submitButton = (Button)view.findViewById(R.id.submit);
		submitButton.setVisibility(View.VISIBLE);
		submitButton.setText(R.string.submit_cap);
		submitButton.setOnClickListener( new SubmitClickListener(this) );
	}

	@Override
	public void onRequestResult( RequestResult result )
	{
		// The callback's thread is not fixed here, so UI handling is posted to the main thread
		// along with the result.
		runOnMainThread( new ExpenseSubmitRunnable(this, result) );
	}
}
