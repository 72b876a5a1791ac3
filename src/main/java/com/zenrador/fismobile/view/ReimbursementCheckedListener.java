/*
 * Reacts to the yes/no radio group on the add-claim screen by switching the fragment's provider
 * and reimbursement-method widgets. Choosing yes shows the provider picker and account number and
 * locks the method to "Check" when that option exists. Any other choice shows a free-text provider
 * field, hides the account number and restores an editable method derived from the ProfileItem
 * argument, falling back to "Direct Deposit".
 */
package com.zenrador.fismobile.view;

import android.view.View;
import android.widget.RadioGroup;

import com.zenrador.data.ProfileItem;
import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

class ReimbursementCheckedListener implements RadioGroup.OnCheckedChangeListener {

  final AddClaimFragment fragment;

  ReimbursementCheckedListener(final AddClaimFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCheckedChanged(final RadioGroup group, final int checkedId) {
    boolean hasProvider = checkedId == R.id.rb_yes;

    this.fragment.providerNameButton.setVisibility(hasProvider ? View.VISIBLE : View.GONE);
    this.fragment.providerNameEdit.setVisibility(hasProvider ? View.GONE : View.VISIBLE);

    if (hasProvider) {
      this.fragment.accountNumberLayout.setVisibility(View.VISIBLE);

      // If "Check" is not among reimbursementMethods, the button keeps its current text and stays
      // enabled.
      int index = this.fragment.reimbursementMethods.indexOf("Check");
      if (index >= 0) {
        this.fragment.reimbursementMethodButton.setText(this.fragment.reimbursementMethods.get(index));
        this.fragment.reimbursementMethodButton.setEnabled(false);
      }
    }
    else {
      this.fragment.accountNumberLayout.setVisibility(View.GONE);

      ProfileItem profileItem = (ProfileItem) this.fragment.getArguments().getSerializable("ProfileItem");
      String reimbursementMethod = (profileItem == null) ? "Direct Deposit" : AppUtils.getReimbursementModeName(profileItem.ReimbursementMethod);

      // If the mapped name is not in reimbursementMethods, the button keeps its old text but is
      // still re-enabled below.
      int index = this.fragment.reimbursementMethods.indexOf(reimbursementMethod);
      if (index >= 0) {
        this.fragment.reimbursementMethodButton.setText(this.fragment.reimbursementMethods.get(index));
      }

      this.fragment.reimbursementMethodButton.setEnabled(true);
    }
  }

}
