/*
 * Binds expenses to an expandable list. Each group row shows amounts, the service date and a
 * status badge, and has exactly one child row of action buttons: details, reimbursement, edit and
 * delete. Each button gets a listener that holds this adapter and the group's expense, so the
 * listeners reach the owning ExpensesFragment through the package-visible fragment field. On
 * tablets, expanding a group marks it selected and asks the host activity for that expense's
 * details, unless suppressCallback was set for that one expansion.
 */
package com.zenrador.fismobile.view;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrador.data.Expense;
import com.zenrador.data.ExpenseStatus;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.AppUtils;
import com.zenrador.util.DateUtils;
import com.zenrador.util.ExpenseAmounts;
import com.tasc_wealthcare.fismobile.R;

import java.util.List;

public class ExpensesAdapter extends com.zenrador.fismobile.BaseExpandableAdapter<Expense> {
	public static final String TAG = ExpensesAdapter.class.getSimpleName();
	/**
	 * One-shot flag: onGroupExpanded reads it and then resets it to false, so setting it skips the
	 * details request for the next expansion only.
	 */
	private boolean suppressCallback = false;
	ExpensesFragment fragment;

	public ExpensesAdapter( ExpensesFragmentActivity activity, ExpensesFragment fragment, List<Expense> expenses ) {
		super( activity, expenses, R.layout.expense_item );
		this.fragment = fragment;
	}

	/**
	 * Used for the paid and reimbursed lines of the breakdown, which appear with a leading "- " in
	 * front of the formatted currency.
	 */
	private String formatAmount( double amount ) {
		return String.format( "- %s", AppUtils.formatCurrency( amount ) );
	}

	/**
	 * The status comes from ExpenseAmounts.getStatus, using the remaining responsibility that
	 * getGroupView already computed. The four known statuses set an icon and a label. Any other
	 * status hides the whole wrapper and clears the text and image, so a recycled row does not
	 * keep an old badge.
	 */
	private void bindStatus( Expense expense, View groupView, double remainingResp ) {
		TextView textStatus = (TextView)groupView.findViewById( R.id.expense_status_text );
		ImageView statusCheckmark = (ImageView)groupView.findViewById( R.id.checkmark_processed );
		int visibility = View.VISIBLE;
		ExpenseStatus status = ExpenseAmounts.getStatus( expense, remainingResp );
		switch ( status ) {
		case EXPENSE_STATUS_CARD_SWIPE:
			statusCheckmark.setImageResource( R.drawable.card_swipe_icon );
			textStatus.setText( R.string.matched_to_a_card_swipe );
			break;
		case EXPENSE_STATUS_IN_PROCESS:
			statusCheckmark.setImageResource( R.drawable.in_process_icon );
			textStatus.setText( R.string.in_process );
			break;
		case EXPENSE_STATUS_PROCESSED:
			statusCheckmark.setImageResource( R.drawable.checkmark_processed );
			textStatus.setText( R.string.processed );
			break;
		case EXPENSE_STATUS_REIMBURSABLE:
			statusCheckmark.setImageResource( R.drawable.reimbursable_icon );
			textStatus.setText( R.string.reimbursable );
			break;
		default:
			visibility = View.INVISIBLE;
			textStatus.setText( null );
			statusCheckmark.setImageDrawable( null );
		}
		View wrapper = groupView.findViewById( R.id.expense_status_wrapper );
		wrapper.setVisibility( visibility );
	}

	/**
	 * @param suppressCallback if true then callback to 'server' (working thread) not sent when user click on parent
	 *            group
	 */
	public void setSuppressCallback( boolean suppressCallback ) {
		this.suppressCallback = suppressCallback;
	}

	@Override
	public View getChildView( int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent ) {
		// A fresh child view is inflated on every call instead of using convertView, so each set
		// of listeners is bound to the current group's expense.
		View rootView = inflater.inflate( R.layout.expenses_child_item, null );
		final Expense expense = getGroup( groupPosition );
		View btnDetails = rootView.findViewById( R.id.expense_details );
		btnDetails.setOnClickListener( new ExpenseDetailsClickListener( this, expense ) );

		View btnReqReimbursement = rootView.findViewById( R.id.request_reimb );
		View btnReqReimbursementGray = rootView.findViewById( R.id.request_reimb_grey );
		// This uses getExpenseStatus, not the getStatus call with remaining responsibility that
		// drives the badge. The button choice and the badge therefore come from separate calls.
		ExpenseStatus status = ExpenseAmounts.getExpenseStatus( expense );
		// Only a reimbursable expense gets the active button and a listener. Otherwise the gray
		// button is shown, and no listener is attached to it here.
		if ( status == ExpenseStatus.EXPENSE_STATUS_REIMBURSABLE ) {
			btnReqReimbursement.setVisibility( View.VISIBLE );
			btnReqReimbursementGray.setVisibility( View.GONE );
			btnReqReimbursement.setOnClickListener( new RequestReimbursementClickListener( this, expense ) );
		} else {
			btnReqReimbursement.setVisibility( View.GONE );
			btnReqReimbursementGray.setVisibility( View.VISIBLE );
		}

		View btnEdit = rootView.findViewById( R.id.edit_expense );
		btnEdit.setOnClickListener( new EditExpenseClickListener( this, expense ) );

		View btnDelete = rootView.findViewById( R.id.delete_expense );
		btnDelete.setOnClickListener( new DeleteExpenseListener( this, expense ) );
		return rootView;
	}

	@Override
	public int getChildrenCount( int groupPosition ) {
		return 1;
	}

	@Override
	public View getGroupView( int groupPosition, boolean isExpanded, View convertView, ViewGroup parent ) {
		// Group rows are recycled: the layout is inflated only when no convertView is given, so
		// every field below must be set on each call.
		if ( convertView == null ) {
			convertView = inflater.inflate( groupLayoutId, null );
		}
		View selectionWrapper = convertView.findViewById( R.id.selection_wrapper );
		selectionWrapper.setVisibility( isExpanded ? View.VISIBLE : View.GONE );

		final Expense expense = getGroup( groupPosition );
		if ( isExpanded ) {
			convertView.setBackgroundResource( R.color.listview_item_even_bg );
		} else {
			convertView.setBackgroundResource( R.color.listview_item_odd_bg );
		}

		double myResp = ExpenseAmounts.getMyResponsibility( expense );
		double remainingResp = ExpenseAmounts.getRemainingResponsibility( expense );
		View uploadIcon = convertView.findViewById( R.id.is_uploaded_icon );
		// A file key of -1 hides the uploaded icon. INVISIBLE keeps its space in the row.
		uploadIcon.setVisibility( ( expense.getFileKey() != -1 ) ? View.VISIBLE : View.INVISIBLE );
		TextView textExpenseDate = (TextView)convertView.findViewById( R.id.expense_date );
		textExpenseDate.setText( DateUtils.formatDate( expense.getServiceStartDte() ) );
		TextView textMyResp = (TextView)convertView.findViewById( R.id.my_responsibility );
		String accountTextStr = AppUtils.formatCurrency( myResp );
		// Strings shorter than 9 characters get the normal account size, while longer or empty
		// ones get the small size. For example, a 7-character amount stays normal and a
		// 9-character one drops to small.
		if ( !TextUtils.isEmpty( accountTextStr ) && accountTextStr.length() < 9 ) {
			textMyResp.setTextSize( TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize( R.dimen.text_style_account ) );
		} else {
			textMyResp.setTextSize( TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize( R.dimen.text_style_account_small ) );
		}
		textMyResp.setText( accountTextStr );
		String remainingRespStr = AppUtils.formatCurrency( remainingResp );
		TextView textRemainingResp = (TextView)convertView.findViewById( R.id.my_remaining_responsibility );
		textRemainingResp.setText( remainingRespStr );

		// The same 9-character cutoff applies to the remaining amount, but an empty string leaves
		// whatever size the recycled view already had.
		if ( !TextUtils.isEmpty( remainingRespStr ) ) {
			textRemainingResp.setTextSize( TypedValue.COMPLEX_UNIT_PX, context.getResources()
				.getDimension( remainingRespStr.length() < 9 ? R.dimen.expense_item_big_text : R.dimen.expense_item_big_text_small ) );
		}
		TextView textDetailsMyResp = (TextView)convertView.findViewById( R.id.details_my_responsibility );
		textDetailsMyResp.setText( AppUtils.formatCurrency( myResp ) );
		TextView textDetailsPaidNR = (TextView)convertView.findViewById( R.id.details_paid_non_reimbursable_amount );
		textDetailsPaidNR.setText( formatAmount( expense.getEmpePaidAmt() ) );
		TextView textDetailsReimbursed = (TextView)convertView.findViewById( R.id.details_reimbursed_from_my_accounts );
		textDetailsReimbursed.setText( formatAmount( expense.getTotalReimbAmt() ) );
		TextView textDetailsRemaining = (TextView)convertView.findViewById( R.id.details_my_remaining_responsibility );
		textDetailsRemaining.setText( AppUtils.formatCurrency( remainingResp ) );
		TextView textDesc = (TextView)convertView.findViewById( R.id.description );
		textDesc.setText( expense.getDescOfService() );
		bindStatus( expense, convertView, remainingResp );
		return convertView;
	}

	@Override
	public void onGroupCollapsed( int groupPosition ) {
		super.onGroupCollapsed( groupPosition );
		// The selection is set to -1 on every collapse, on both phone and tablet.
		selectedPosition = -1;
	}

	@Override
	public void onGroupExpanded( int groupPosition ) {
		super.onGroupExpanded( groupPosition );
		// On phones, expanding only opens the child row. On tablets, the expanded group becomes
		// selectedPosition and the list is redrawn. Unless suppressed, the context (cast to
		// ExpensesFragmentActivity) then requests that expense's details.
		if ( !FisApplication.isPhone() ) {
			selectedPosition = groupPosition;
			notifyDataSetChanged();
			if ( !suppressCallback ) {
				ExpensesFragmentActivity fragmentActivity = (ExpensesFragmentActivity)context;
				fragmentActivity.requestExpenseDetails( getGroup( groupPosition ) );
			}
		}
		// This reset runs on every layout, so a suppression set by refreshList covers one
		// expansion only.
		suppressCallback = false;
	}
}
