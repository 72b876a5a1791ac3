/*
 * Loads expenses for the chosen date filter, shows them in an expandable list, and rebuilds the
 * list after loads, deletes and receipt reloads. Requests go through sendRequest with a callback
 * object kept in a field. showList and updateList both store the list in the arguments bundle and
 * call refreshList, which reuses or rebuilds the adapter and picks which group, if any, to expand.
 * The filter index lives under "currentFilterIndex" and defaults to 3 at every read.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrador.data.Expense;
import com.zenrador.data.ExpensesList;
import com.zenrador.fismobile.FilterAdapter;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.transport.DeleteExpenseRequest;
import com.zenrador.transport.GetExpensesRequest;
import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

import java.util.Arrays;
import java.util.List;

public class ExpensesFragment extends BaseFragment implements com.zenrador.util.FilterAdapterFactory {
	FISExpandableListView expandableListView;
	private DeleteExpenseCallback deleteCallback;
	private View errorMessageView;
	private ExpensesAdapter adapter;
	private View addButton;
	private View infoButton;
	private TextView dateRangeText;
	private ExpensesListCallback loadCallback;

	/**
	 * Arguments are set in the constructor, so the filter index, the block flag and the stored
	 * lists always have a bundle to use.
	 */
	public ExpensesFragment() {
		setArguments( new Bundle() );
	}

	/**
	 * Shows the label of the selected filter
	 */
	private void updateFilterLabel() {
		// An index outside the labels array clears the text instead of throwing.
		int currentFilterIndex = getArguments().getInt( "currentFilterIndex", 3 );
		String[] labels = getResources().getStringArray( R.array.expenses_filter_values );
		dateRangeText.setText( currentFilterIndex >= 0 && labels.length > currentFilterIndex ? labels[ currentFilterIndex ] : null );
	}

	/**
	 * Shows latest expenses in expanded list
	 */
	void showList( ExpensesList expensesList ) {
		// getActivityAs may return null; in that case both the pop and the tablet summary below
		// are skipped.
		ExpensesFragmentActivity expensesFragmentActivity = getActivityAs( ExpensesFragmentActivity.class );

		if ( expensesFragmentActivity != null )
			expensesFragmentActivity.popFragment( "EXPENSES_LIST_FRAGMENT" );

		getArguments().putSerializable( "ExpensesList", expensesList );
		// Clearing EXPAND_ITEM means a fresh load stores no expense to re-expand.
		getArguments().putSerializable( "EXPAND_ITEM", null );

		try {
			// fill expandableListview
			refreshList( expensesList, null, false );
		} catch ( Exception e ) {
			AppUtils.logException( tag, "Error while updating view", e );
		}

		if ( !FisApplication.isPhone() && expensesFragmentActivity != null ) {
			expensesFragmentActivity.showExpensesSummary( expensesList );
		}
	}

	/**
	 * Refreshes the list of expenses.
	 */
	private void refreshList( ExpensesList expenseList, Expense expandedItem, boolean keepExpanded ) {

		ExpensesFragmentActivity expensesFragmentActivity = getActivityAs( ExpensesFragmentActivity.class );

		// The adapter is reused with new items only when the list already has one and expandedItem
		// is non-null. Every showList call passes null, so it always builds a new adapter.
		List<Expense> data = ( expenseList == null ) ? null : expenseList.participantExpenses;
		// updates data for list
		if ( expandableListView.getAdapter() != null && expandedItem != null ) {
			adapter.setItems( data );
		} else {
			adapter = new ExpensesAdapter( expensesFragmentActivity, this, data );
			expandableListView.setAdapter( adapter );
		}

		adapter.notifyDataSetInvalidated();

		updateFilterLabel();

		final int listCount = adapter.getGroupCount();

		if ( listCount > 0 ) {
			errorMessageView.setVisibility( View.GONE );
			expandableListView.setVisibility( View.VISIBLE );
			// Without keepExpanded, as when called from showList, all groups are reset and nothing
			// is expanded automatically.
			if ( !keepExpanded ) {
				expandableListView.resetGroups();
				return;
			}

			int expandedIndex = findGroupIndex( expenseList, expandedItem );

			// -2 means there is nothing to expand or scroll to, so the list is only redrawn.
			if ( expandedIndex == -2 ) {
				( (BaseAdapter)expandableListView.getAdapter() ).notifyDataSetChanged();
				return;

			}

			// no any expanded item and automatic expanding expected
			if ( expandedIndex == -1 ) {
				// reset groups state, then expand the first group
				expandableListView.resetGroups();

				// On tablets only, group 0 is expanded, which through onGroupExpanded requests its
				// details. SelectFirstGroupRunnable then runs 50 ms later.
				if ( !FisApplication.isPhone() ) {
					expandableListView.expandGroup( 0 );
					expandableListView.postDelayed( new SelectFirstGroupRunnable( this ), 50 );
				}
				( (BaseAdapter)expandableListView.getAdapter() ).notifyDataSetChanged();
			} else if ( expandedIndex >= 0 && expandedIndex < adapter.getGroupCount() ) {
				// updated or deleted item, stay expanded
				expandableListView.resetGroups();
				// setSelection scrolls to the kept expense. Suppressing the callback first keeps
				// the re-expansion from requesting its details again.
				expandableListView.setSelection( expandedIndex );
				if ( !FisApplication.isPhone() ) {
					adapter.setSuppressCallback( true );
					expandableListView.expandGroup( expandedIndex );
				}
				( (BaseAdapter)expandableListView.getAdapter() ).notifyDataSetChanged();
			}
		} else {
			errorMessageView.setVisibility( View.VISIBLE );
			expandableListView.setVisibility( View.GONE );
		}
	}

	/**
	 * Find index of expanded item.
	 */
	private int findGroupIndex( ExpensesList expenseList, Expense expandedItem ) {
		// Returns a group index, -1 to expand the first group, or -2 to leave expansion alone. For
		// example, an expandedItem whose key is no longer in the new list gives -2.
		if ( expenseList == null || expenseList.isEmpty() ) { // no expenses at all.
			return -2;
		}
		// updated or deleted item
		if ( expandedItem != null ) { // not new expense.
			for ( int i = 0; i < expenseList.participantExpenses.size(); i++ ) {
				if ( expenseList.participantExpenses.get( i ).getExpenseKey() == expandedItem.getExpenseKey() ) {
					return i;
				}
			}
			return -2;
		}

		// no any expanded item and automatic expanding expected
		if ( adapter == null || adapter.isEmpty() ) { // nothing shown yet.
			return -1;
		}
		if ( adapter.getGroupCount() != expenseList.participantExpenses.size() ) {
			return -1;
		}
		// Sync UI->expList data, no need to refresh/expand anything.
		return -2;
	}

	/**
	 * Reloads with the same filter default 3. expandItem may be null, as reloadAll passes.
	 */
	void reloadAfterReceipt( final Expense expandItem ) {
		// Uses the stored filter and a ReloadWithExpenseCallback that carries expandItem; it
		// replaces any earlier loadCallback.
		showProgress();
		loadCallback = new ReloadWithExpenseCallback( this, expandItem );
		GetExpensesRequest getExpensesRequest = new GetExpensesRequest( getArguments().getInt(
			"currentFilterIndex", 3 ) );
		sendRequest( getExpensesRequest, loadCallback );
	}

	@Override
	public String getTitle() {
		return getString( R.string.expenses_cap );
	}

	public void showFilterDialog() {
		new FilterDialog( getActivity(), this ).show();
	}

	public void loadExpenses() {
		showProgress();
		// Runs when the view is created, unless blocked, and after each valid filter choice.
		loadCallback = new LoadExpensesCallback( this );
		GetExpensesRequest getExpensesRequest = new GetExpensesRequest( getArguments().getInt(
			"currentFilterIndex", 3 ) );
		sendRequest( getExpensesRequest, loadCallback );
	}

	public void reloadAll() {
		reloadAfterReceipt( null );
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		showTabletLogo = true;
		// Both layouts must contain every id looked up below. The action bar's custom view must
		// hold the add and info buttons that onResume and onPause toggle.
		final View rootView = inflater.inflate( FisApplication.isPhone() ? R.layout.expenses_phone : R.layout.expenses_tablet, null );
		addButton = getHostActivity().getSupportActionBar().getCustomView().findViewById( R.id.add_button );
		infoButton = getHostActivity().getSupportActionBar().getCustomView().findViewById( R.id.info_button );
		dateRangeText = (TextView)rootView.findViewById( R.id.date_range_value );
		expandableListView = (FISExpandableListView)rootView.findViewById( R.id.expenses_listview );
		errorMessageView = rootView.findViewById( R.id.error_message );
		updateFilterLabel();

		rootView.findViewById( R.id.filter_btn ).setOnClickListener( new FilterButtonListener( this ) );
		// Setting "KEY_BLOCK" to true in the arguments stops the automatic load when the view is
		// created.
		if ( !getArguments().getBoolean( "KEY_BLOCK", false ) ) {
			loadExpenses();
		}
		return rootView;
	}

	@Override
	public FilterAdapter createFilterAdapter( ListView listView, List<String> entries ) {

		// The filter labels are appended to the list the caller passes in, so that list is
		// changed, and the adapter gets the combined entries.
		entries.addAll( Arrays.asList( getResources().getStringArray( R.array.expenses_filter_values ) ) );
		FilterAdapter filterAdapter = new FilterAdapter( getHostActivity(), this, entries.toArray( new String[entries.size()] ) );
		listView.setAdapter( filterAdapter );
		return filterAdapter;
	}

	public void deleteExpense( Expense expense ) {
		showProgress();
		deleteCallback = new DeleteExpenseCallback( this );
		sendRequest( new DeleteExpenseRequest( expense.getExpenseKey(), expense.getOriginCde() ), deleteCallback );
	}

	public void updateList( ExpensesList expenses, Expense expandItem ) {
		getArguments().putSerializable( "ExpensesList", expenses );
		// The list and the expanded item are kept in the arguments. refreshList with keepExpanded
		// true then re-expands that expense if its key is still present.
		getArguments().putSerializable( "EXPAND_ITEM", expandItem );
		try {
			refreshList( expenses, expandItem, true );
		} catch ( Exception e ) {
			AppUtils.logException( tag, "Error while updating view", e );
		}
	}

	public void reloadKeepingExpanded( final Expense expense ) {
		// Goes through runOnMainThread so that callers off the UI thread can start the reload.
		runOnMainThread( new ReloadAfterReceiptRunnable( this, expense ) );
	}

	@Override
	public void onStart() {
		super.onStart();
		if ( !FisApplication.isPhone() ) {
			// Tablets show the activity's frame border, whose id must exist in the activity
			// layout.
			getActivity().findViewById( R.id.frame_border ).setVisibility( View.VISIBLE );
		}
	}

	@Override
	public void onFilterSelected( int selectedItemPosition ) {
		// Negative positions are ignored; a valid one is saved and starts a new load.
		if ( selectedItemPosition >= 0 ) {
			getArguments().putInt( "currentFilterIndex", selectedItemPosition );
			loadExpenses();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		addButton.setVisibility( View.VISIBLE );
		infoButton.setVisibility( View.VISIBLE );
	}

	@Override
	public void onPause() {
		// The buttons are hidden on phones only, while onResume() shows them on every layout.
		if ( FisApplication.isPhone() ) {
			addButton.setVisibility( View.GONE );
			infoButton.setVisibility( View.GONE );
		}
		super.onPause();
	}
}
