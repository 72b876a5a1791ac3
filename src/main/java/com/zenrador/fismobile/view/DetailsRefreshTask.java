/*
 * Applies a transaction-details request result to a TransactionDetailsFragment. It always hides
 * the progress indicator first. If the fragment is still attached and the shared error handler did
 * not consume the result, it either stores the reimbursement text or shows a load error, then
 * re-renders the details.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

class DetailsRefreshTask implements Runnable {

  final TransactionDetailsFragment fragment;

  final RequestResult result;

  DetailsRefreshTask(final TransactionDetailsFragment fragment, final RequestResult result) {
    this.fragment = fragment;
    this.result = result;
  }

  /**
   * From Runnable
   * 
   */
  @Override
  public void run() {
    fragment.hideProgress();

    // The UI is updated only while attached, and only when handleRequestError returns false.
    if (fragment.getActivity() != null && !AppUtils.handleRequestError(fragment.getActivity(), result)) {
      if (!this.result.mSuccess) {
        fragment.showMessageRes(R.string.error_while_loadingreimbursement_information);
      }
      else {
        // The raw message becomes reimbursementInfo, which showDetails passes to populateDetails;
        // once it is non-null, onCreateView re-renders instead of sending a new request.
        fragment.reimbursementInfo = this.result.mMessage;
      }

      fragment.showDetails();
    }
  }

}
