/*
 * Shows the owning fragment's bank detail layout only while the direct deposit radio button is
 * checked. Every other choice, including a cleared group, hides it with GONE.
 */
package com.zenrador.fismobile.view;

import android.view.View;
import android.widget.RadioGroup;

import com.tasc_wealthcare.fismobile.R;

class DirectDepositToggleListener implements RadioGroup.OnCheckedChangeListener
{
	final EditReimbursementFragment	owner;

	DirectDepositToggleListener(EditReimbursementFragment editReimbursementFragment)
	{
		owner = editReimbursementFragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		owner.directDepositLayout.setVisibility(checkedId == R.id.rb_direct_deposit ? View.VISIBLE : View.GONE);
	}
}
