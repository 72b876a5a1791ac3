/*
 * Save handler for the reimbursement screen. It validates first and shows any error message.
 * Otherwise it calls readForm and saves. A switch to card (method 5) from another method first
 * asks for confirmation, through listeners that receive this handler.
 */
package com.zenrador.fismobile.view;

import android.view.View;

import com.zenrador.util.UiUtils;
import com.tasc_wealthcare.fismobile.R;

class SaveClickListener implements View.OnClickListener
{
	final EditReimbursementFragment	owner;

	SaveClickListener(EditReimbursementFragment editReimbursementFragment)
	{
		owner = editReimbursementFragment;
	}

	@Override
	public void onClick(View v)
	{
		int messageRes = owner.getValidationError();
		if( messageRes == 0 )
		{
			// readForm must run before the check below, because it builds updatedItem.
			owner.readForm();
			// Switching to card payment needs the user's confirmation first
			if( owner.originalProfile.ReimbursementMethod != 5 && owner.updatedItem.ReimbursementMethod == 5 )
			{
				UiUtils.
				createDualCallbackDialog(owner.getActivity(), owner.getString(R.string.card_save_message), new CardSaveConfirmListener(this), new CardSaveCancelListener(this)).show();
			} else
			{
				owner.saveProfile();
			}
		} else
		{
			owner.showMessageRes(messageRes);
		}
	}
}
