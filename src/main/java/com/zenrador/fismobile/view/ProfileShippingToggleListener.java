/*
 * Drives the shipping address block of a profile form from the form's yes/no radio group,
 * animating the block and setting its visibility.
 */
package com.zenrador.fismobile.view;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RadioGroup;

import com.tasc_wealthcare.fismobile.R;

/**
 * Fades the shipping block in or out with the yes/no choice. Any id other than rb_no fades it in,
 * but only rb_yes leaves it visible.
 */
class ProfileShippingToggleListener implements RadioGroup.OnCheckedChangeListener
{
	final EditProfileBaseFragment	owner;

	ProfileShippingToggleListener(EditProfileBaseFragment epbfragment)
	{
		owner = epbfragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// The animation only starts here. Visibility is set right after it, so the view's final
		// state never waits for the fade to end.
		if(checkedId == R.id.rb_no)
			owner.shippingAddressView.startAnimation(AnimationUtils.loadAnimation(owner.getActivity(), R.anim.fadeout));
		else
			owner.shippingAddressView.startAnimation(AnimationUtils.loadAnimation(owner.getActivity(), R.anim.fadein));

		// RadioGroup reports -1 when its check is cleared. That id takes the fade-in path above
		// but still ends GONE.
		owner.shippingAddressView.setVisibility(checkedId ==  R.id.rb_yes ? View.VISIBLE : View.GONE);
	}
}
