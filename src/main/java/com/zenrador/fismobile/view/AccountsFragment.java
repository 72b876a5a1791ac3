/*
 * Shows the user's accounts in an expandable list built from a JSON array that the host activity's
 * intent carries under "accountData", with an optional "filter_name" label. onCreateView inflates
 * a phone or tablet layout, connects the action-bar filters text to a FiltersClickListener and
 * calls setupView. setupView builds the adapter, runs populateAccounts and then picks which
 * account is selected. populateAccounts clears and refills the accounts list, then shows either
 * the list or the error message depending on whether any entries were parsed. onStart and onStop
 * show and hide the action-bar filters view, so it is visible only while this fragment is started.
 */
package com.zenrador.fismobile.view;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrador.data.AccountInfo;
import com.zenrador.fismobile.AccountsAdapter;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment showing the expandable list of accounts.
 */
public class AccountsFragment extends BaseFragment {
	private AccountsAdapter adapter;
	private String accountData;
	/**
	 * Final, so the same list object lasts for the fragment's life; populateAccounts clears and
	 * refills it in place rather than replacing it.
	 */
	private final ArrayList<AccountInfo> accounts = new ArrayList<AccountInfo>();
	private String filterName;
	private TextView filtersView;
	private View errorMessage;
	private FISExpandableListView listView;
	private TextView filterValue;
	public static final String TAG = AccountsFragmentActivity.class.getSimpleName();

	public static FilterDialog createFilterDialog(AccountsFragmentActivity activity) {
		return new FilterDialog(activity, activity);
	}

	/**
	 * Setup all the view in the layout
	 */
	private void setupView(View rootView) {
		// getView() still returns null during onCreateView, so that caller passes the inflated
		// view. A null argument falls back to the attached view, and when neither exists there is
		// nothing to bind.
		if (rootView == null && getView() == null)
			return;
		if (rootView == null)
			rootView = getView();
		
		accountData = getActivity().getIntent().getStringExtra("accountData");
		filterName = getActivity().getIntent().getStringExtra("filter_name");
		filterValue = (TextView) rootView.findViewById(R.id.accounts_filter_value);

		listView = (FISExpandableListView) rootView.findViewById(R.id.accounts_listview);
		listView.setExpandOneGroup(true);
		adapter = new AccountsAdapter(getActivityAs(AccountsFragmentActivity.class), accounts);
		listView.addFooterView(new View(getActivity()));
		listView.setAdapter(adapter);

		// Must run after setAdapter, because populateAccounts notifies the adapter and the
		// selection logic below reads the filled accounts list.
		populateAccounts(rootView);

		AccountsFragmentActivity activity = getActivityAs(AccountsFragmentActivity.class);

		if (activity != null) {
			// The account returned by getSelectedAccount is selected. On tablets its group is
			// expanded when indexOf finds it.
			if (activity.getSelectedAccount() != null) {
				adapter.selectAccount(activity.getSelectedAccount());
				if (!FisApplication.isPhone()) {
					if (accounts != null && !accounts.isEmpty()) {
						int index = accounts.indexOf(activity.getSelectedAccount());
						if (index >= 0 && index < accounts.size())
							listView.expandGroup(index);
					}
				}
			} else if (!accounts.isEmpty()) {
				// With no stored selection the first account becomes the default, and on tablets
				// its group is opened; for example, with three accounts group 0 is expanded.
				adapter.selectAccountOrDefault(accounts.get(0), false);
				if (!FisApplication.isPhone())
					listView.expandGroup(0);
			}
		}

		if (accounts.isEmpty()) {
			selectAccount(null);
		}
	}

	@Override
	public String getTitle() {
		return getString(R.string.accounts_cap);
	}

	@Override
	public String getFragmentName() {
		return "ACCOUNTS";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
		showTabletLogo = true;
		View ret = inflater.inflate(FisApplication.isPhone() ? R.layout.accounts_phone : R.layout.accounts_tablet, null);
		assert (ret != null);

		errorMessage = ret.findViewById(R.id.error_message);

		// filtersView belongs to the action bar's custom view, not this fragment's layout, which
		// is why onStop has to hide it again.
		filtersView = (TextView) getHostActivity().getSupportActionBar().getCustomView().findViewById(R.id.filters);
		Typeface roboto_light = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
		filtersView.setTypeface(roboto_light);
		filtersView.setOnClickListener(new FiltersClickListener(this));

		setupView(ret);
		return ret;
	}

	/**
	 * Each array element is filled into a new AccountInfo and collected in a temporary list, so a
	 * failure partway through leaves accounts empty instead of half-filled. Any exception,
	 * including malformed or absent JSON, is only logged, and the list and error views keep their
	 * current visibility. An empty array resets the adapter, hides the list and shows
	 * errorMessage. The filter_common view is hidden on every path.
	 */
	protected void populateAccounts(View rootView) {
		accounts.clear();
		if (!TextUtils.isEmpty(filterName)) {
			// For example, a filter_name of "Active" shows "Active accounts"; with no filter the
			// label keeps its layout text.
			filterValue.setText(filterName + " accounts");
		}
		try {
			JSONArray array = new JSONArray(accountData);
			List<AccountInfo> temp = new ArrayList<AccountInfo>();
			for (int i = 0; i < array.length(); i++) {
				AccountInfo a = new AccountInfo();
				JSONObject obj = array.getJSONObject(i);
				a.fill(obj);

				temp.add(a);
			}
			if (temp.size() > 0) {
				accounts.addAll(temp);
				listView.setVisibility(View.VISIBLE);
				errorMessage.setVisibility(View.GONE);
			} else {
				accounts.clear();
				if (adapter != null)
					adapter.reset();
				listView.setVisibility(View.GONE);
				errorMessage.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			AppUtils.logError(TAG, "Error when parsing data:" + accountData, e);
		}

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		
		if (rootView != null) {
			View v = rootView.findViewById(R.id.filter_common);
			if (v != null)
				v.setVisibility(View.GONE);
		}
	}

	/**
	 * Highlight selected account.
	 *
	 * @param account
	 *          Account to show.
	 */
	public void selectAccount(AccountInfo account) {
		if (adapter != null && account != null)
			adapter.selectAccount(account);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!FisApplication.isPhone()) {
			// Tablets show the activity's frame border here; CardsListFragment hides the same view
			// in its own onResume.
			getActivity().findViewById(R.id.frame_border).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		filtersView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onStop() {
		filtersView.setVisibility(View.GONE);
		super.onStop();
	}
}
