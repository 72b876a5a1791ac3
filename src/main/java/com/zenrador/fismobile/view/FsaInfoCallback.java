/*
 * AccountLoadCallback subclass whose show step parses the reply as a single FSAAccountInfo object
 * with the shared Gson and passes it, with the account, to the activity.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.AccountInfo;
import com.zenrador.data.FSAAccountInfo;
import com.zenrador.util.AppUtils;

/**
 * Shows the loaded summary of a flexible spending account.
 */
class FsaInfoCallback extends AccountLoadCallback {

	FsaInfoCallback(AccountsFragmentActivity activity, AccountInfo accInfo) {
		super(activity, accInfo);
	}

	@Override
	void show(String reply) {
		activity.showFsaAccountInfo(AppUtils.getGson().fromJson(reply, FSAAccountInfo.class), accInfo);
	}
}
