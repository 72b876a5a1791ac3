/*
 * Turns the claim form into a preview. After validation the form is built into JSON, parsed back
 * into a Claim kept on the fragment, and passed with an optional account type in a Bundle to
 * openClaimCreation. Any exception on that path is logged and shown as an internal error, and the
 * preview does not open.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenrador.data.Claim;
import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

class AddClaimPreviewListener implements View.OnClickListener {

  final AddClaimFragment fragment;

  AddClaimPreviewListener(final AddClaimFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(final View view) {
    // Null means the form is valid. Otherwise the message is shown and no claim is built.
    String validationResult = this.fragment.validateForm();
    if (validationResult != null) {
      this.fragment.showError(validationResult);
    }
    else {
      this.fragment.hideKeyboard();

      try {
        // The same JSON string goes into the Bundle and into Claim.fill, so both copies of the
        // claim agree.
        String claim = this.fragment.buildClaimJson(this.fragment.getView());
        Bundle data = new Bundle();
        data.putString("CLAIM", claim);
        Claim claimObj = new Claim();
        claimObj.fill(claim);
        // The parsed claim is stored on the fragment before the activity opens claim creation.
        this.fragment.claim = claimObj;

        String accountType = this.fragment.getArguments().getString("ACCOUNT_TYPE");
        // ACCOUNT_TYPE is forwarded only when the argument is non-empty.
        if (!TextUtils.isEmpty(accountType)) {
          data.putString("ACCOUNT_TYPE", accountType);
        }

        // Provider history is saved only after the claim has parsed, so a failed build records
        // nothing.
        this.fragment.saveProviderHistory(this.fragment.providerNameEdit);
        ClaimsBaseActivity activity = this.fragment.getActivityAs(ClaimsBaseActivity.class);
        activity.openClaimCreation(data);
      }
      catch (Exception e) {
        AppUtils.logError(AddClaimFragment.TAG, "Error while parsing the claim", e);
        this.fragment.showMessageRes(R.string.internal_error);
      }
    }
  }

}
