/*
 * Shows or hides the dependant form's shipping address block when the yes/no radio choice changes,
 * fading it out for "no" and in otherwise. Visibility is set right after the animation starts:
 * visible only for "yes", gone for any other choice.
 */
package com.zenrador.fismobile.view;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RadioGroup;

import com.tasc_wealthcare.fismobile.R;

class ShippingToggleListener implements RadioGroup.OnCheckedChangeListener {
	final DependantEditFragment owner;
	ShippingToggleListener(DependantEditFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(checkedId == R.id.rb_no)
			owner.shippingAddressView.startAnimation(AnimationUtils.loadAnimation(owner.getActivity(), R.anim.fadeout));
		else
			owner.shippingAddressView.startAnimation(AnimationUtils.loadAnimation(owner.getActivity(), R.anim.fadein));
		owner.shippingAddressView.setVisibility(checkedId == R.id.rb_yes ? View.VISIBLE : View.GONE);
	}
}
