/*
 * Drives an expandable list of accounts: each group row shows an account's type, balance and plan
 * dates, and its single child row is a table of action buttons. Selection is kept in
 * selectedPosition and mirrored into the hosting AccountsFragmentActivity. selectPosition loads
 * HSA or regular account details there, and selectAccountOrDefault and onGroupExpanded route
 * through it on tablets, while on phones only setSelectedAccount is told. Button clicks go to
 * separate listener objects that receive this adapter along with the group position or the
 * account.
 */
package com.zenrador.fismobile;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zenrador.data.AccountInfo;
import com.zenrador.fismobile.view.AccountsFragmentActivity;
import com.zenrador.util.AppUtils;
import com.zenrador.util.DateUtils;
import com.tasc_wealthcare.fismobile.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccountsAdapter extends BaseExpandableAdapter<AccountInfo> {
		
	/**
	 * Typed reference to the host, used for detail loading and selection callbacks, and as the
	 * Context for views built in code.
	 */
	final AccountsFragmentActivity activity;
	public static final String TAG = AccountsAdapter.class.getSimpleName();
	
	public AccountsAdapter(AccountsFragmentActivity parent, ArrayList<AccountInfo> items) {
		
		super(parent, items, R.layout.account_item);
		activity = parent;
		
	}
	
	/**
	 * Puts a view in a new FrameLayout so it can be positioned within its table cell. The child
	 * gets FrameLayout params from addView, and their width is set to wrap-content because gravity
	 * has no visible effect on a view that fills the frame.
	 */
	private View wrapInFrame(View child, int gravity) {
		
		FrameLayout parent = new FrameLayout(activity);
	    parent.addView(child);
	    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
	    if (lp != null) {
	        lp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
	        lp.gravity = gravity;
	        child.setLayoutParams(lp);
	    }
	    return parent;
	    
	}
	
	/**
	 * Records position as the selection, shows HSA details for HSA accounts and regular details
	 * otherwise, then redraws so the selected row updates.
	 */
	public void selectPosition(int position, AccountInfo info) {
		
		this.selectedPosition = position;
		if (info.isHSAAccount()) {
			// Show HSA details
			activity.loadHsaInfo(info);	
		} else {
			// Show account details
			activity.loadAccountInfo(info);
		}
		notifyDataSetChanged();
		
	}
	
	public void selectAccount(AccountInfo info) {
		
		selectAccountOrDefault(info, true);
		
	}
	
	/**
	 * Select account or default account.
	 * 
	 * @param info account info
	 * @param makeDefault select the account, or the first one if it is not in the list
	 */
	public void selectAccountOrDefault(AccountInfo info, boolean makeDefault) {		
		
		// A null account clears the selection to -1 and returns without notifying the activity.
		if (info == null) {
			this.selectedPosition = -1;
		} else if (getItems() != null) {
			// indexOf relies on AccountInfo equality; -1 means the account is not in the list.
			int position = getItems().indexOf(info);
			// The list selection moves only on tablets with makeDefault set. On phones, or with
			// makeDefault false, the given account goes straight to setSelectedAccount even if it
			// is not in the list.
			if (!FisApplication.isPhone() && makeDefault) {
				if (position >= 0) {
					// Open expandable cell with specified account
					selectPosition(position, info);
				} else if (getItems() != null && !getItems().isEmpty()) {
					// Select default account
					info = getItems().get(0);
					// Fallback example: with three accounts and an unknown info, the first account
					// is selected and passed to the activity in its place.
					selectPosition(0, info);
				} else {
					// An empty list leaves nothing to select, so the activity is told about null.
					info = null;
				}
			}
			// Set account for other panes
			activity.setSelectedAccount(info);
		}
		
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		
		final AccountInfo account = getGroup(groupPosition);
		assert account != null;		
		
		// convertView is ignored, so a fresh child view is inflated on every call.
		View container = inflater.inflate(R.layout.account_item_child_hsa, null);
		assert container != null;
		
        TableLayout table = (TableLayout) container.findViewById(R.id.table);
		
		List<View> buttons = new ArrayList<View>();
		
		View button = inflater.inflate(R.layout.child_button_info, null);
		View.OnClickListener listener = new AccountInfoClickListener(this, groupPosition, account);
		button.setOnClickListener(listener);
		buttons.add(button);
		
		// The transactions button is built for every account, but where it is added depends on the
		// type: second for regular accounts, last for HSA accounts.
		View transactionsButton = inflater.inflate(R.layout.child_button_transactions, null);
		View.OnClickListener transactionsListener = new AccountTransactionsClickListener(this, groupPosition);
		transactionsButton.setOnClickListener(transactionsListener);
		
		if (!account.isHSAAccount()) {
			
			buttons.add(transactionsButton);
			
		}
		
		// HSA button order is info, contributions, investment (only when the portfolio balance is
		// non-zero), then transactions, giving three or four buttons.
		if (account.isHSAAccount()) {
			View contributionsButton = inflater.inflate(R.layout.child_button_contributions, null);
			View.OnClickListener contributionsListener = new AccountContributionsClickListener(this, account);
			contributionsButton.setOnClickListener(contributionsListener);
			buttons.add(contributionsButton);
			
			if (!account.isZeroPortfolioBalance()) {
				View investmentButton = inflater.inflate(R.layout.child_button_investment, null);
				View.OnClickListener investmentListener = new AccountInvestmentClickListener(this, account);
				investmentButton.setOnClickListener(investmentListener);
				buttons.add(investmentButton);
			}
			
			buttons.add(transactionsButton);
			
		}
		
		// Column count follows the button count: even counts use two columns and odd counts three.
		// A regular account gets one row of two, an HSA with investment gets two rows of two, and
		// one without investment gets one row of three.
		int numColumns = 3;
		
		if ((buttons.size() % 2) == 0) {
			
			numColumns = 2;
			
		}
		
		Iterator<View> iter = buttons.iterator();
		
		while (iter.hasNext()) {
		
			TableRow row = new TableRow(activity);
		    table.addView(row, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			// Each cell weighs 1/numColumns so the columns share the width equally; once the
			// buttons run out, blank views fill the rest of the row to keep that spacing.
			for (int i = 0; i < numColumns; i++) {
			
				TableRow.LayoutParams lp = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f / numColumns);
				
				if (iter.hasNext()) {
				
			        View next = iter.next();
			        
			        // The first column is added as is, middle columns are centered and the last
			        // column is right-aligned. With two columns, the second button takes the
			        // right-aligned branch.
			        if ((i > 0) && ((i + 1) < numColumns)) {
			        	
			        	next = wrapInFrame(next, Gravity.CENTER);
			        	
			        } else if ((i + 1) >= numColumns) {
			        	
			        	next = wrapInFrame(next, Gravity.RIGHT);
			        	
			        }
			        row.addView(next, lp);	
			        
				} else {
				
					View empty = new View(activity);
					row.addView(empty, lp);
					
				}
			
			}
			
		}
        
        return container;
		
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		
		// Every account has exactly one child: the button table.
		return 1;
		
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		
		// Group rows reuse convertView; only its background and texts are rewritten below.
		if (convertView == null) {
			
			convertView = inflater.inflate(groupLayoutId, null);
    		
    	}
		
		assert convertView != null;
		
		// Expanded groups use the even-row color and collapsed ones the odd-row color, so the open
		// account stands out.
		if (isExpanded) {

			convertView.setBackgroundResource(R.color.listview_item_even_bg);
			
		} else {
			
			convertView.setBackgroundResource(R.color.listview_item_odd_bg);
			
		}

		final TextView balanceText = (TextView) convertView.findViewById(R.id.account_balance);
		final TextView typeText = (TextView) convertView.findViewById(R.id.account_type);
		final TextView startDateText = (TextView) convertView.findViewById(R.id.account_start_date);
		final TextView endDateText = (TextView) convertView.findViewById(R.id.account_end_date);
		final AccountInfo account = getGroup(groupPosition);
		assert account != null;
		
		typeText.setText(account.mType);
		balanceText.setText(AppUtils.formatCurrency(account.mBalance));
		// Plan dates are held as strings, so they are parsed and then reformatted for display.
		startDateText.setText(DateUtils.formatDate(DateUtils.parseDate(account.mPlanStartDate)));
		endDateText.setText(DateUtils.formatDate(DateUtils.parseDate(account.mPlanEndDate)));

		return convertView;
		
	}
	
	@Override
	public void onGroupExpanded(int groupPosition) {	
		
		super.onGroupExpanded(groupPosition);
		
		// On phones, expanding only opens the row. On tablets it also becomes the selection, the
		// activity receives the account, and its details are loaded through selectPosition.
		if (!FisApplication.isPhone()) {
			
			this.selectedPosition = groupPosition;
			activity.setSelectedAccount(getGroup(selectedPosition));
			selectPosition(groupPosition, getGroup(groupPosition));
			notifyDataSetChanged();
			
		}
		
	}
	
}
