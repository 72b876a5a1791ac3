/*
 * Lists transactions with date, type, amount and a receipt icon, and tracks one selected row.
 * setSelectedPosition stores the index, redraws and asks the RecentTransactionsFragment to open
 * that transaction's detail. Row clicks go through TransactionClickListener with the row position.
 * On tablets the selected row is highlighted and the others get a plain background; on phones rows
 * stay transparent.
 */
package com.zenrador.fismobile;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrador.data.TransactionInfo;
import com.zenrador.fismobile.view.RecentTransactionsFragment;
import com.tasc_wealthcare.fismobile.R;

import java.util.List;

public class TransactionAdapter extends BaseListAdapter {

	/**
	 * Stays at INVALID_POSITION until something is selected, so no row is highlighted at first.
	 */
	private int selectedIndex = ListView.INVALID_POSITION;
	
	private List<TransactionInfo> transactions;
	private RecentTransactionsFragment listener;	
	
	/**
	 * Static and replaced by each constructor, so all instances use the latest owner's inflater.
	 */
	private static LayoutInflater rowInflater = null;
	
	
	/**
	 * Constructs transactions adapter.
	 */
	public TransactionAdapter(RecentTransactionsFragment listener, Activity owner, List<TransactionInfo> transactions, int flags) {
		
		// The base class receives both the phone and tablet row layouts plus the flags; getView
		// inflates layoutId from it.
		super(owner, transactions, R.layout.transaction_item, R.layout.transaction_item_tablet, flags);
		
		this.transactions = transactions;
		this.listener = listener;
		rowInflater = (LayoutInflater) owner.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}

	/**
	 * Sets selected position.
	 *
	 * @param position Selected position
	 * @param openDetail Open transaction detail screen
	 */
	public void setSelectedPosition(int position, boolean openDetail) {
		
		selectedIndex = position;
		
		notifyDataSetChanged();
		
		// openDetail is passed through unchanged to the fragment.
		listener.openTransactionDetail(position, openDetail);
		
	}

	@Override
	public int getSelectedPosition() {
		return selectedIndex;
	}

	public TransactionInfo getTransaction(int position) {

		return transactions.get(position);

	}

	@Override
	public int getCount() {

		return transactions.size();

	}

	@Override
	public Object getItem(int position) {

		return getTransaction(position);

	}

	@Override
	public long getItemId(int p) {

		return p;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;

		if (convertView == null) {

			v = rowInflater.inflate(layoutId, null);

		}

		// The marker is hidden on every bind; the tablet branch below decides the selection
		// styling.
		View selectionMarker = v.findViewById(R.id.selection_marker);
		
		if (selectionMarker != null) {
			
			selectionMarker.setVisibility(View.INVISIBLE);
			
		}
		
		TextView transactionAmount = (TextView) v.findViewById(R.id.transaction_amount);
		TextView transactionDate = (TextView) v.findViewById(R.id.transaction_date);

		TextView transactionDescription = (TextView) v.findViewById(R.id.transaction_type);
		TransactionInfo transaction = transactions.get(position);
				
		if (transaction.mHasReceipt) {
				
			v.findViewById(R.id.is_uploaded_icon).setVisibility(View.VISIBLE);
					
		} else {
					
			v.findViewById(R.id.is_uploaded_icon).setVisibility(View.INVISIBLE);
			
		}
				
		transactionDate.setText(transaction.mDate);
		transactionDescription.setText(transaction.mType);

		transactionAmount.setText(transaction.mAmount == null ? "" : transaction.mAmount.trim());

		// Long amounts shrink to 14sp: "$1,234.56" has nine characters and gets the small size,
		// while "$234.56" keeps the dimension resource. The length is measured before trimming.
		if (transaction.mAmount != null && transaction.mAmount.length() >= 9) {
		
			transactionAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			
		} else {
			
			transactionAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.expense_item_big_text));
			
		}
		
		View.OnClickListener listener = new TransactionClickListener(this, position);
		v.setOnClickListener(listener);

		if (FisApplication.isPhone()) {

			// Color 0 is fully transparent, which clears any background left on a recycled row.
			v.setBackgroundColor(0);			
			
		} else {
		
			// The selected row is styled by highlightRow; the others get their marker cleared and
			// the odd-row background.
			if (position == selectedIndex) {
				
				highlightRow(v);
				
			} else {				
							
				setSelectionMarker(v, false);
				v.setBackgroundResource(R.color.listview_item_odd_bg);						
				
			}
		
		}
		
		return v;
		
	}
	
}
