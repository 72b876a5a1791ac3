/*
 * Expands or collapses a detail view with a 500 ms slide when its header is clicked, flipping the
 * plus/minus arrow and the section's expanded flag together.
 */
package com.zenrador.fismobile.view.contribution;

import android.view.View;
import android.widget.TextView;

import com.zenrador.fismobile.SlideAnimation;
import com.zenrador.util.UiUtils;
import com.tasc_wealthcare.fismobile.R;

class ExpandToggleListener implements View.OnClickListener {
	final AccountInfoFragment owner;
	final View view;
	final CollapsibleSection section;
    final TextView arrowView;

	ExpandToggleListener(AccountInfoFragment accountInfoFragment, View detailView, CollapsibleSection section, TextView arrows) {
		owner = accountInfoFragment;
        view = detailView;
        this.section = section;
        arrowView = arrows;
	}

	@Override
	public void onClick(View v) {
        // animate the section that was clicked
        SlideAnimation anim = new SlideAnimation(view, 500, UiUtils.measureHeight(view), section.isExpanded());
        arrowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, section.isExpanded() ? R.drawable.plus
                : R.drawable.minus, 0);
        section.toggle();

        view.startAnimation(anim);
	}
}
