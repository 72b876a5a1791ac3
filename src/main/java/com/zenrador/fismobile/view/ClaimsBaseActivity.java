/*
 * Hosts the claim flow's fragments and routes navigation, back presses and activity results
 * between them. createFragment maps each tag string to a fragment class. The open and show methods
 * build argument Bundles and pass them under those tags to the base class's openFragmentByName or
 * showFragmentDetailed. onActivityResult looks at the request code and hands a successful result
 * to the fragment it finds by tag. While a request's progress is showing, the back button is
 * locked, until onRequestFinished or one of the result paths hides the progress.
 */
package com.zenrador.fismobile.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.webkit.MimeTypeMap;

import com.zenrador.data.Claim;
import com.zenrador.data.Receipt;
import com.zenrador.data.ReceiptToAdd;
import com.zenrador.fismobile.AddProviderFragment;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.fismobile.SelectProviderFragment;
import com.zenrador.fismobile.SenderFragment;
import com.zenrador.transport.ClaimAttachDocumentRequest;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.AppUtils;
import com.tasc_wealthcare.fismobile.R;

import java.io.File;

import org.json.JSONException;

public abstract class ClaimsBaseActivity extends ReceiptHost {

	/**
	 * Handler() binds to the looper of the thread that builds the activity, which is normally the
	 * main thread; postFragmentDelayed uses it.
	 */
	protected Handler handler = new Handler();

	private AddClaimFragment findAddClaimFragment() {
		AddClaimFragment claimFragment = null;
		try {
			// If a fragment is stored under this tag but has another type, the internal error is
			// shown and null is returned, so callers take their fallback path as if nothing had
			// been found.
			claimFragment = (AddClaimFragment) findFragment(AddClaimFragment.TAG);

		} catch (ClassCastException ex) {
			showInternalError();
		}
		return claimFragment;
	}

	/**
	 * With FragmentManager.POP_BACK_STACK_INCLUSIVE, the receipt entry and everything
	 * above it are popped. When that empties the stack nothing is re-added. Otherwise the fragment
	 * named by the new top entry is added again.
	 */
	void restoreLastFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		if (fragmentManager.popBackStackImmediate("RECEIPT_FRAGMENT", FragmentManager.POP_BACK_STACK_INCLUSIVE)
				&& fragmentManager.getBackStackEntryCount() <= 0) {
			return;
		}
		// This step needs at least one back stack entry. The name of the top entry is used as a
		// fragment tag, and the fragment found under it is passed to removeFragment.
		Fragment fragmentToRemove = fragmentManager.findFragmentByTag(fragmentManager
				.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName());
		removeFragment(fragmentToRemove);
	}

	/**
	 * Back is ignored while a request is running.
	 */
	protected boolean isBackLocked() {
		return isProgressShowing();
	}

	/**
	 * The running request is over: its progress goes.
	 */
	void onRequestFinished() {
		hideProgress();
	}

	public void showClaimsFragment() {
		popFragmentInclusive(AddClaimFragment.TAG);
	}

	protected void showClaimsList() {
		openFragment("CLAIMS_FRAGMENT", null);
	}

	protected ActivityType getClaimType() {
		return ActivityType.TYPE_CLAIM;
	}

	protected void onEmptyBackStack() {
	}

	@Override
	protected BaseFragment createFragment(String tag, Bundle args,
	                                      boolean oldFragmentsBehavior) {
		BaseFragment currentFragment = null;
		// When oldFragmentsBehavior is set, any existing instance is ignored and a new one is
		// built. A tag that is not listed below gives null.
		if (!oldFragmentsBehavior) {
			currentFragment = findFragment(tag);
		}

		if (currentFragment == null) {
			if (tag.equals(AddClaimFragment.TAG)) {
				currentFragment = instantiateFragment(AddClaimFragment.TAG, AddClaimFragment.class, args);

			} else if (tag.equals("RECEIPT_FRAGMENT")) {
				currentFragment = instantiateFragment("RECEIPT_FRAGMENT", ReceiptImageFragment.class, args);
			} else if (tag.equals(ClaimPreviewFragment.TAG)) {
				currentFragment = instantiateFragment(ClaimPreviewFragment.TAG, ClaimPreviewFragment.class, args);
			} else if (tag.equals(ClaimSuccessFragment.TAG)) {
				currentFragment = instantiateFragment(ClaimSuccessFragment.TAG, ClaimSuccessFragment.class, args);
			} else if (tag.equals("CLAIM_DETAILS_FRAGMENT")) {
				currentFragment = instantiateFragment("CLAIM_DETAILS_FRAGMENT",
						ClaimDetailsFragment.class, args);
			} else if (tag.equals("CLAIMS_FRAGMENT")) {
				currentFragment = instantiateFragment("CLAIMS_FRAGMENT",
						ClaimsListFragment.class, args);
			} else if (tag.equals("PAY_PROVIDERS")) {
				currentFragment = instantiateFragment("PAY_PROVIDERS", SelectProviderFragment.class, args);
			} else if (tag.equals("ADD_PAY_PROVIDER")) {
				currentFragment = instantiateFragment("ADD_PAY_PROVIDER", AddProviderFragment.class, args);
			}

		} else if (args != null) {
			// For a reused fragment, the new args are merged into its existing Bundle and their
			// keys overwrite old values. If the fragment has no Bundle, the new args are dropped.
			Bundle arguments = currentFragment.getArguments();
			if (arguments != null) {
				arguments.putAll(args);
			}
		}

		return currentFragment;
	}

	public void requestReceiptFile(int docKey, RequestCallback callback) {
		// A docKey of -1 means there is no document: nothing is sent and the progress state is
		// left as it is.
		if (docKey != -1) {
			SenderFragment senderFragment = getSenderFragment();

			if (senderFragment != null) {
				// Any pending send is cancelled first. Showing progress also locks back, through
				// isBackLocked, until the callback path hides it.
				senderFragment.cancelPending();
				showProgress();
				ClaimAttachDocumentRequest request = new ClaimAttachDocumentRequest(docKey);
				senderFragment.send(request, callback);
			} else {
				hideProgress();
				AppUtils.logError(tag, "ClaimsDetailsFragment: Can not get sender fragment");
			}
		}
	}

	public void showSuccess(Bundle bundle) {
		bundle.putBoolean("SUCCESS_SHOWED", false);
		openFragmentByName(ClaimSuccessFragment.TAG, bundle, false);
		// On tablets the onEmptyBackStack hook runs right after; in this class that hook is empty.
		if (!FisApplication.isPhone()) {
			onEmptyBackStack();
		}
	}

	public void openAddClaim(Bundle args, boolean disableAdd) {
		// In this class the call only shows an error dialog.
		showErrorDialog("Unsupported action");
	}

	public void openClaimCreation(Bundle bundle) {
		bundle.putSerializable("CLAIM_TYPE_CODE", getClaimType());
		openFragmentByName(ClaimPreviewFragment.TAG, bundle, true);
	}

	public void openClaimDetails(Claim readClaim, String jsonString) {
		try {
			// The details screen gets two JSON forms: the claim re-serialized by toFullJson under
			// CLAIM, and the caller's own string under CLAIM_ORIGINAL. A JSON error shows a
			// dialog, but an IllegalStateException is only logged.
			String json = readClaim.toFullJson();
			Bundle b = new Bundle();
			b.putString("CLAIM", json);
			b.putString("CLAIM_ORIGINAL", jsonString);
			showClaimDetails(b);
		} catch (JSONException e) {
			AppUtils.logException(tag, "Claim json error", e);
			showErrorDialog(R.string.internal_error);
		} catch (IllegalStateException e) {
			AppUtils.logException(tag, "Claim: illegal state exception", e);
		}
	}

	public void showReceipt(Receipt receipt) {
		openReceiptFragment(receipt, -1, false);
	}

	public void showReceiptAtIndex(Receipt receipt, int index) {
		openReceiptFragment(receipt, index, true);
	}

	public void showReceiptForTarget(Receipt receipt, int index, Class<?> targetHolder) {
		try {
			// Only a ReceiptToAdd shown for AddClaimFragment opens in edit mode at its index. Any
			// other receipt opens read-only with index -1. Any exception, for example a null
			// targetHolder when the receipt is a ReceiptToAdd, logs the error and shows the
			// internal error.
			if (receipt instanceof ReceiptToAdd && targetHolder.equals(AddClaimFragment.class)) {
				showReceiptAtIndex(receipt, index);
			} else {
				showReceipt(receipt);
			}
		} catch (Exception e) {
			AppUtils.logException(tag, "Error in MultilineReceiptsView", e);
			showInternalError();
		}
	}

	public void openReceiptFragment(Receipt item, int index, boolean forEdit) {
		Bundle args = new Bundle();
		args.putSerializable("RECEIPT", item);
		args.putInt("INDEX", index);
		args.putBoolean("RECEIPT_MODE_EDIT", forEdit);
		openFragmentByName("RECEIPT_FRAGMENT", args, true);

	}

	void openFile(File file, final Fragment fragment) {
		Intent myIntent = new Intent();
		myIntent.setAction(Intent.ACTION_VIEW);
		// For example, "report.pdf" gives "pdf". A name with no dot gives the whole name, since
		// lastIndexOf returns -1.
		String extension = file.getName().substring(file.getName().lastIndexOf(".") + 1);
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		AppUtils.logDebug(tag, "File: " + file.getName());
		myIntent.setDataAndType(Uri.fromFile(file), mimeType);
		// The chooser's result comes back to onActivityResult with code 811. No branch there
		// matches that code, so an OK result is ignored and any other result only hides progress.
		startActivityForResult(Intent.createChooser(myIntent, getString(R.string.choose_application)),
				811);
		// The fragment is removed as soon as the chooser starts, without waiting for its result.
		removeFragment(fragment);
	}

	public void replaceReceipt(String item, int index) {
		// The new receipt goes to AddClaimFragment when one exists, and otherwise to the expense
		// editor, which takes only the item and not the index.
		AddClaimFragment claimFragment = findAddClaimFragment();
		if (claimFragment != null) {
			claimFragment.deleteReceipt(index, item);
		} else {
			ExpenseEditFragment fragment = (ExpenseEditFragment) findFragment("ADD_EXPENSE_FRAGMENT");
			if (fragment != null) {
				fragment.replaceReceiptImage(item);
			} else {
				AppUtils.logError(tag, "Error while replacing the fragment from RECEIPT_EDIT_FRAGMENT");
			}
		}
	}

	public void showClaimDetails(Bundle bundle) {
		popFragment("CLAIMS_FRAGMENT");
		showFragmentDetailed("CLAIM_DETAILS_FRAGMENT", bundle, true, false, true);
	}

	public void deleteReceiptAt(int index) {
		AddClaimFragment claimItem = (AddClaimFragment) findFragment(AddClaimFragment.TAG);
		if (claimItem != null) {
			claimItem.removeReceipt(index);
			// onBackPressed then leaves the receipt screen. It returns without doing anything
			// while progress is showing.
			onBackPressed();
		} else {
			ExpenseEditFragment fragment = (ExpenseEditFragment) findFragment("ADD_EXPENSE_FRAGMENT");
			if (fragment != null) {
				fragment.removeReceipt();
				onBackPressed();
			} else {
				showInternalError();
			}
		}
	}

	/**
	 * Success screens go back to their list. A claim success pops to the claims list in
	 * ClaimsFragmentActivity and to the expenses list in ExpensesFragmentActivity; an expense
	 * success always pops to the expenses list. The method returns true only in these cases.
	 */
	protected boolean handleBackFragment(Fragment fragment) {
		boolean handled = false;
		if (fragment != null) {
			if (fragment instanceof ClaimSuccessFragment) {
				if (this instanceof ClaimsFragmentActivity) {
					popFragment("CLAIMS_FRAGMENT");
					return true;
				} else if (this instanceof ExpensesFragmentActivity) {
					popFragment("EXPENSES_LIST_FRAGMENT");
					return true;
				}
			}
			if (fragment instanceof ExpenseSuccessFragment) {
				popFragment("EXPENSES_LIST_FRAGMENT");
				handled = true;
			}
		}
		return handled;
	}

	protected void postFragmentDelayed(Fragment loadingFragment) {
		if (loadingFragment != null) {
			// The runnable runs 500 ms later on the handler's thread; a null fragment posts
			// nothing.
			handler.postDelayed(new PostFragmentRunnable(this, loadingFragment), 500);
		}
	}

	@Override
	public void onBackPressed() {
		if (isBackLocked()) {
			return;
		}
		// The success and receipt screens are checked before the pane logic. From the success
		// screen, one press unwinds the whole add-claim flow. If a pop fails, handling falls
		// through to the later checks.
		if (isTopFragment(ClaimSuccessFragment.TAG)) {
			if (popFragmentInclusive(AddClaimFragment.TAG)) {
				return;
			}
		}
		if (isTopFragment("RECEIPT_FRAGMENT")) {
			if (popFragmentInclusive("RECEIPT_FRAGMENT")) {
				return;
			}
		}

		BaseFragment leftFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(
				R.id.frame_left);
		BaseFragment rightFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(
				R.id.frame_right);
		// On tablets the right pane decides how back is handled, and on phones the left pane does.
		if (!FisApplication.isPhone()) {
			if (handleBackFragment(rightFragment)) {
				return;
			}
			// A details fragment in the right pane goes back once, through the base handler.
			if (rightFragment != null && rightFragment instanceof ClaimDetailsFragment) {
				super.onBackPressed();
				return;
			}
		} else {
			if (handleBackFragment(leftFragment)) {
				return;
			}
		}
		super.onBackPressed();
	}

	@Override
	protected int getActionBarLayoutId() {
		return FisApplication.isPhone() ? R.layout.action_bar_layout_claims : R.layout.action_bar_layout_claims_tablet;
	}

	public void openPayProviders(String nextTag) {
		Bundle args = new Bundle();
		args.putString("KEY_TAG", nextTag);
		showFragmentDetailed("PAY_PROVIDERS", args, true, false, true);
	}

	public void openAddPayProvider(String nextTag) {
		Bundle args = new Bundle();
		args.putString("KEY_TAG", nextTag);
		showFragmentDetailed("ADD_PAY_PROVIDER", args, true, false, true);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than OK only hides progress, whatever its request code, so the
		// fragments below see only successful results.
		if (resultCode != Activity.RESULT_OK) {
			hideProgress();
		} else if (requestCode == 120
				|| requestCode == 130) {
			// Each pair of request codes belongs to one fragment found by tag. When that fragment
			// is missing, progress is hidden and the failure logged, so the screen is not left
			// locked.
			BaseFragment fragment = findFragment("TRANSACTION_DETAILS_FRAGMENT");
			if (fragment != null && fragment instanceof TransactionDetailsFragment) {
				((TransactionDetailsFragment) fragment).onPhotoResult(requestCode, resultCode, data);
			} else {
				hideProgress();
				AppUtils.logError(tag, "Trying to get TRANSACTION_DETAILS_FRAGMENT: Failed.");
			}
		} else {
			if (requestCode == 310
					|| requestCode == 320) {
				AddClaimFragment fragment = (AddClaimFragment) findFragment(AddClaimFragment.TAG);
				if (fragment != null) {
					fragment.onActivityResult(requestCode, data);
				} else {
					hideProgress();
					AppUtils.logError(tag, "Trying to get ADD_CLAIM_FRAGMENT: Failed.");
				}
			} else if (requestCode == 140
					|| requestCode == 150) {
				BaseFragment fragment = findFragment("RECEIPT_FRAGMENT");
				if (fragment instanceof ReceiptImageFragment) {
					((ReceiptImageFragment) fragment).onActivityResult(requestCode, data);
				} else {
					showErrorDialog(R.string.internal_error);
					AppUtils.logError(tag, "Trying to get RECEIPT_EDIT_FRAGMENT: Failed.");
				}
				// For these codes progress is hidden whether or not the receipt fragment was
				// found.
				hideProgress();
			} else if ((requestCode == 160)
					|| (requestCode == 170)) {
				ClaimDetailsFragment fragment = (ClaimDetailsFragment) findFragment("CLAIM_DETAILS_FRAGMENT");
				if (fragment != null) {
					fragment.handleActivityResult(requestCode, data);
				} else {
					hideProgress();
					AppUtils.logError(tag, "Trying to get ADD_CLAIM_FRAGMENT: Failed.");
				}
			} else if (requestCode == 410
					|| requestCode == 420) {
				ExpenseEditFragment fragment = (ExpenseEditFragment) findFragment("ADD_EXPENSE_FRAGMENT");
				if (fragment != null) {
					fragment.onActivityResult(requestCode, data);
				} else {
					hideProgress();
					AppUtils.logError(tag, "Trying to get ADD_EXPENSE_FRAGMENT: Failed.");
				}
			}
		}
	}
}
