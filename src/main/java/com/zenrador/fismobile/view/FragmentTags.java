/*
 * Holds fragment tag constants; the private constructor prevents instances.
 */
package com.zenrador.fismobile.view;

final class FragmentTags {
	static final String ADD_CLAIM_FRAGMENT = AddClaimFragment.TAG;

	private FragmentTags() {
	}
}
