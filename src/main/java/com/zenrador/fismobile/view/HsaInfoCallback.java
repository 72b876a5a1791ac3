/*
 * The reply is parsed as a JSON array of HSAAccountInfo and only its first element is shown, so
 * the reply must hold at least one entry.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.AccountInfo;
import com.zenrador.data.HSAAccountInfo;
import com.zenrador.util.AppUtils;

/**
 * Shows the loaded figures of an HSA (the first entry of the reply).
 */
class HsaInfoCallback extends AccountLoadCallback {

	HsaInfoCallback(AccountsFragmentActivity activity, AccountInfo accInfo) {
		super(activity, accInfo);
	}

	@Override
	void show(String reply) {
		activity.showHsaAccountInfo(AppUtils.getGson().fromJson(reply, HSAAccountInfo[].class)[0], accInfo);
	}
}
