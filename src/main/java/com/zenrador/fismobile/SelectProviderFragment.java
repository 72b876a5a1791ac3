/*
 * Shows a list of pay providers fetched by a request, along with an add button. Creating the view
 * wires the add button, shows progress and sends a PayProviderRequest with this fragment as the
 * callback. onRequestResult hands the result to a ProviderResultRunnable on the main thread.
 * showProviders turns the provider array into name and address rows and attaches a click listener
 * that receives the same array.
 */
package com.zenrador.fismobile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenrador.data.PayProvider;
import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.view.BaseFragment;
import com.zenrador.transport.PayProviderRequest;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.UiUtils;
import com.tasc_wealthcare.fismobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectProviderFragment extends BaseFragment implements RequestCallback {

	private View rootView;
	
	private View addButton;
	
	private ListView providerList;
	
	private void setUpViews() {
		
		addButton.setOnClickListener(new AddProviderClickListener(this));
		UiUtils.setEnabledWithTint(addButton, true);
		loadProviders();
		
	}
	
	private void loadProviders() {
		
		showProgress();
		// The reply comes back through onRequestResult below.
		sendRequest(new PayProviderRequest(), this);
		
	}
	
	void showProviders(PayProvider[] providers) {
		
		List<Map<String, String>> data = new ArrayList<Map<String, String>>(
				providers == null ? 0 : providers.length);
		
		// A null array yields an empty list.
		if (providers != null) {
			for (PayProvider provider : providers) {
				Map<String, String> item = new HashMap<String, String>();
				item.put("name", provider.ProviderName);
				// The address is empty when Addr1 is null; otherwise it is Addr1, a space, then
				// Addr2 or nothing. So Addr1 "12 Main St" with no Addr2 gives "12 Main St ".
				item.put("address", provider.Addr1 == null ? "" : provider.Addr1 + " " 
						+ (provider.Addr2 == null ? "" : provider.Addr2));
				data.add(item);
			}
		}
		
		SimpleAdapter adapter = new SimpleAdapter(getActivity(), data, R.layout.select_provider_item, 
				new String[] { "name", "address" }, new int[] { R.id.select_provider_top, R.id.select_provider_bottom });
		
		providerList.setAdapter(adapter);
		// The listener gets the original array, whose order matches the rows.
		providerList.setOnItemClickListener(new ProviderItemClickListener(this, providers));
		
	}
	
	@Override
	public String getTitle() {
		return getString(R.string.pay_providers_cap);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		rootView = inflater.inflate(pickResource(R.layout.select_provider_layout, R.layout.select_provider_layout), null);
		
		addButton = rootView.findViewById(R.id.btn_add);
		providerList = (ListView) rootView.findViewById(R.id.listview);
		
		setUpViews();
		
		return rootView;
		
	}

	@Override
	public void onRequestResult(RequestResult results) {
		
		// View updates must happen on the main thread, so the result is handled by a runnable
		// posted there.
		runOnMainThread(new ProviderResultRunnable(this, results));
		
	}
	
}
