/*
 * Parses the reply as an InvestmentPortfolio array, takes the first entry, and opens the
 * investment fragment with it and the account info in a new Bundle, so the reply must hold at
 * least one entry.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;

import com.zenrador.data.AccountInfo;
import com.zenrador.data.InvestmentPortfolio;
import com.zenrador.util.AppUtils;

/**
 * Shows the investment portfolio that comes with an HSA's figures.
 */
class InvestmentCallback extends AccountLoadCallback {

	InvestmentCallback(AccountsFragmentActivity activity, AccountInfo accInfo) {
		super(activity, accInfo);
	}

	@Override
	void show(String reply) {
		Bundle args = new Bundle();
		args.putSerializable("PORTFOLIO", AppUtils.getGson().fromJson(reply, InvestmentPortfolio[].class)[0]);
		args.putSerializable("account_info", accInfo);
		activity.showFragmentDetailed("INVESTMENT_ACC_FRAGMENT", args, true, false, true);
	}
}
