/*
 * Handles the HSA account request's result on the UI thread. It hides progress, then stops if the
 * fragment is detached or the shared error handler consumed the result. On success it parses the
 * JSON body into an array and applies only the first account to the fragment. Otherwise it shows
 * an error.
 */
package com.zenrador.fismobile.view.contribution;

import android.text.TextUtils;
import android.widget.Toast;

import com.zenrador.data.HSAAccountInfo;
import com.zenrador.data.RequestResult;
import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

class HsaAccountsRunnable implements Runnable {
	final HsaInfoRequestCallback owner;
	final RequestResult result;

	HsaAccountsRunnable(HsaInfoRequestCallback holder, RequestResult result) {
		owner = holder;
		this.result = result;
	}

	@Override
	public void run() {
		owner.fragment.hideProgress();
		if (owner.fragment.getActivity() != null && !AppUtils.handleRequestError(owner.fragment.getActivity(), result)) {
			// A non-success result that handleRequestError did not report ends in a generic error
			// toast.
			if (result.mSuccess){
				if(result.mSuccess && !TextUtils.isEmpty(result.mMessage)){
					HSAAccountInfo[] accounts = AppUtils.getGson().fromJson(
							result.mMessage, HSAAccountInfo[].class);
					// Only the first account is used. A null or empty array is treated as an
					// error.
					if(accounts != null && accounts.length > 0){
						owner.fragment.hsaAccountInfo = accounts[0];
						// The callback holder is stored on the fragment along with the account
						// before the amounts and header are refreshed.
						owner.fragment.hsaHolder = owner;
						owner.fragment.applyHsaAmounts();
						owner.fragment.applyAccountHeader();
					}else{
							String msg = AppUtils.getErrorMessage(result);
							owner.fragment.showError(msg);
					}
				} else {
					String msg = AppUtils.getErrorMessage(result);
					owner.fragment.showError(msg);
				}
			} else {
				Toast.makeText(owner.fragment.getActivity(),
						R.string.internal_error, Toast.LENGTH_LONG).show();
			}
		}
	}
}
