/*
 * Serves as both the request callback and the Runnable it posts: onRequestResult stores the reply
 * in a field, and run reads it on the main thread. On success, the reply's JSON object supplies
 * four date strings, which fill the fragment's prior-year and current-year bounds before
 * setupYearSelection is called. Any other reply that was not handled as an error calls
 * showLoadError.
 */
package com.zenrador.fismobile.view.contribution;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.AppUtils;
import com.zenrador.util.DateUtils;

/**
 * Takes the dates a contribution can be made on for each year into the form, on the main thread;
 * a failed load offers to try again.
 */
class ContributionDatesCallback implements RequestCallback, Runnable {
	final EditContributionFragment fragment;
	/**
	 * Written by onRequestResult just before posting; a later reply on the same instance replaces
	 * it.
	 */
	private RequestResult result;

	ContributionDatesCallback(EditContributionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRequestResult(RequestResult result) {
		this.result = result;
		fragment.runOnMainThread(this);
	}

	@Override
	public void run() {
		fragment.hideProgress();
		if (fragment.getActivity() == null || AppUtils.handleRequestError(fragment.getActivity(), result)) {
			return;
		}
		if (result.mSuccess) {
			JsonObject dates = JsonParser.parseString(result.mMessage).getAsJsonObject();
			fragment.priorYearMin = DateUtils.parseCalendar(dates.get("PriorYearMin").getAsString());
			fragment.priorYearMax = DateUtils.parseCalendar(dates.get("PriorYearMax").getAsString());
			fragment.currentYearMin = DateUtils.parseCalendar(dates.get("CurrentYearMin").getAsString());
			fragment.currentYearMax = DateUtils.parseCalendar(dates.get("CurrentYearMax").getAsString());
			fragment.setupYearSelection();
		} else {
			fragment.showLoadError();
		}
	}
}
