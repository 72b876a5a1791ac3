/*
 * Shows one transaction taken from a JSON array in the fragment arguments: an account header,
 * key-value detail rows, reimbursement data and receipt thumbnails. On first view creation it
 * sends a TransactionDetailsRequest for the transaction at the stored position. DetailsRefreshTask
 * stores the answer in reimbursementInfo and calls showDetails, which rebuilds the screen through
 * populateDetails and loadReceipts. Results passed to onPhotoResult with request codes 120 or 130
 * are base64-encoded and handed to the activity's submitJson, with the photo as the transaction's
 * only receipt.
 */
package com.zenrador.fismobile.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrador.data.AccountInfo;
import com.zenrador.data.KeyValuePair;
import com.zenrador.data.Receipt;
import com.zenrador.data.RequestResult;
import com.zenrador.data.ShortAccountInfo;
import com.zenrador.data.TransactionInfo;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.transport.RequestCallback;
import com.zenrador.transport.TransactionDetailsRequest;
import com.zenrador.util.AppUtils;
import com.zenrador.util.DateUtils;
import com.zenrador.util.UiUtils;
import com.tasc_wealthcare.fismobile.R;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionDetailsFragment extends BaseFragment implements RequestCallback {

  public static final String TAG = TransactionDetailsFragment.class.getSimpleName();

	private TextView balanceText;
	
  private Dialog photoDialog;

  private LinearLayout detailsContainer;

  private TextView portfolioText;
	
	private TextView columnHeaderText;
	
	private TextView accountNameText;

  /**
   * Rows collected by populateDetails before any view is inflated; addDetailRow drops empty or
   * "null" values so they never appear.
   */
  private ArrayList<KeyValuePair> detailRows;
	
	/**
	 * Rebuilt by loadReceipts on each render; it is null until the first load, which
	 * onLayoutChanged checks.
	 */
	private List<Receipt> receipts;

  private MultiLineReceiptsView receiptsView;

	/**
	 * Raw reimbursement JSON from the details request. Null means not fetched yet, an empty string
	 * means no reimbursement, and the text "null" adds nothing.
	 */
	String reimbursementInfo;

  private Gson gson;

  /**
   * Reset from the transaction's CanUploadReceipt flag on every populate; onLayoutChanged requires
   * it, together with feature 2, before offering to add receipts.
   */
  boolean canUploadReceipt = false;

  /**
   * May be absent from a layout variant, so setContentVisibility null-checks it and listContainer.
   */
  private View balanceTable;

  private View listContainer;

  /**
   * File location created by showPhotoDialog and read by onPhotoResult when a code-120 result
   * carries no usable bitmap.
   */
  private String photoUri;

	@Override
	public String getTitle() {
		return this.getString(R.string.transactions_details_cap);
	}
	
	@Override
  public String getFragmentName() {
    return "TRANSACTION_DETAILS_FRAGMENT";
  }

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View v = inflater.inflate(this.pickResource(R.layout.transaction_details, R.layout.transaction_details_tablet), null);

		assert (v != null);

		this.columnHeaderText = (TextView) v.findViewById(R.id.right_column_header);

		this.accountNameText = (TextView) v.findViewById(R.id.account_fullname);
		this.balanceText = (TextView) v.findViewById(R.id.account_balance);
		this.portfolioText = (TextView) v.findViewById(R.id.portfolioBalanceLabel);

		this.balanceTable = v.findViewById(R.id.balanceTableLayout);
		this.listContainer = v.findViewById(R.id.listLayout);
		
    this.receiptsView = (MultiLineReceiptsView) v.findViewById(R.id.photo_container);
		this.detailsContainer = (LinearLayout) v.findViewById(R.id.list_view);

    // Created per view, so detail rows start empty whenever the view is recreated.
    this.detailRows = new ArrayList<KeyValuePair>();  
		this.gson = AppUtils.getGson();
		
		// reimbursementInfo outlives view recreation on this instance, so a recreated view
		// re-renders without sending the request again.
		if (this.reimbursementInfo == null) {
		  this.requestTransactionDetails();
		}
		else {
		  this.showDetails();
		}

		return v;
	}
	
	/**
	 * From RequestCallback
	 * 
	 */
	@Override
	public void onRequestResult(final RequestResult result) {
		runOnMainThread(new DetailsRefreshTask(this, result));
	}

	public void onPhotoResult(final int requestCode, final int resultCode, final Intent data) {
    // Only codes 120 and 130 combined with RESULT_OK go on; any other result just clears the
    // progress indicator.
    if (!((requestCode == 120) ||
          (requestCode == 130)) ||
        (resultCode != Activity.RESULT_OK)) {
      hideProgress();
    }
    else {
      // try different approaches to extract the image bitmap
      Bitmap photo = null;
      try {
        // Code 120 reads the bitmap from the intent's "data" extra and falls back to the photoUri
        // file; code 130 loads from the intent's data URI.
        if (requestCode == 120) {
          boolean isCorrect = false;

          // try to extract Bitmap from received intent
          if ((data != null) &&
              (data.getExtras() != null) &&
              (data.getExtras().getParcelable("data") != null)) {
            photo = AppUtils.scaleBitmap((Bitmap) data.getExtras().getParcelable("data"));
            isCorrect = (photo != null);
          }

          if (!isCorrect) {
            // if photo is not valid, try loading bitmap from file.
            // If file does not exist - throw FileNotFoundException!
            Uri fileUri = Uri.parse(this.photoUri);

            // java.io.File accepts only absolute file: URIs, so any other form throws here and
            // ends in the catch below.
            File file = new File(new URI(fileUri.toString()));
            if (!file.isFile()) {
              throw new FileNotFoundException(file.getAbsolutePath());
            }
            photo = AppUtils.loadBitmap(fileUri, this.getActivity()); 
          }
        }
        else {
          photo = AppUtils.loadBitmap(data.getData(), this.getActivity());
        }

        // Any failure from here on, such as a null bitmap or a null intent for code 130, ends in
        // the internal error.
        String encodedPhoto = AppUtils.encodeBase64(photo);

        if (TextUtils.isEmpty(encodedPhoto)) {
          hideProgress();
          showInternalError();
        }
        else {
          this.attachReceipt(encodedPhoto);
        }
      }
      catch(Exception ex) {
        this.showInternalError();
        this.hideProgress();
      }
    }

  }
	
	@Override
	public void onLayoutChanged() {
		// assign receipts to receipts view
		if (receipts != null) {
		  this.receiptsView.setReceipts(receipts);
		}
		
		this.receiptsView.setReceiptClickListener(new TransactionReceiptClickListener(this));
		
    // The add listener is set only when feature 2 is enabled and the transaction allows uploads;
    // the click listener is always set.
    if (FisApplication.getInstance().isFeatureEnabled(2) && this.canUploadReceipt) {
      this.receiptsView.setReceiptAddListener(this.createReceiptAddListener());
    }
	}

  @Override
	public void onResume() {
		super.onResume();
		UiUtils.fitBalanceDivider(this.getView());
	}
	
	public void saveUploadedReceipts(final String receiptsInfo) {
	  // Stored in the arguments so later renders keep the uploaded receipts. showDetails
	  // prefers them over the transaction's own ReceiptsInfo.
	  this.getArguments().putString("UPLOADED_RECEIPTS", receiptsInfo);	
    this.showDetails();
	}

	private void requestTransactionDetails() {
    String transactionsInfoJson = this.getArguments().getString("transactions_info"); 
    // With the default of -1, or an empty array, the lookup throws or yields null. The exception
    // is swallowed, placeRequest stays false and no request is sent.
    int position = this.getArguments().getInt("position", -1);

    TransactionInfo requestPayload = new TransactionInfo();

    boolean placeRequest = false; 
    try {
      JSONObject transactionInfo = findTransactionJson(transactionsInfoJson, position);

      requestPayload.mTransactionId = transactionInfo.optString("TransactionId"); 
      requestPayload.mSettlementDate = transactionInfo.optString("SettlementDate");
      requestPayload.mSeqNumber = transactionInfo.optString("SeqNumber");

      // A request is placed when at least one of the three identifiers is non-empty.
      placeRequest = !TextUtils.isEmpty(requestPayload.mTransactionId) || !TextUtils.isEmpty(requestPayload.mSettlementDate) || !TextUtils.isEmpty(requestPayload.mSeqNumber);
    }
    catch (Exception e) { }

    AccountsFragmentActivity afa = this.getActivityAs(AccountsFragmentActivity.class);
    // Without an accounts activity or any identifier, the screen is drawn from the arguments
    // alone, with reimbursementInfo still null.
    if ((afa == null) || !placeRequest) {
      showDetails();
    }
    else {
      this.showProgress();
      sendRequest(new TransactionDetailsRequest(requestPayload), this);
    }	
	}

  protected ReceiptAddListener createReceiptAddListener() {
    return new TransactionReceiptAddListener(this);
  }

  final void showPhotoDialog() {
    // Any earlier dialog is dismissed so only one chooser is open at a time.
    if(this.photoDialog != null) {
      this.photoDialog.dismiss();
    }

    AccountsFragmentActivity activity = this.getActivityAs(AccountsFragmentActivity.class);
    if(activity != null) {
      // A new path is made for each dialog, so onPhotoResult checks the file of the latest dialog.
      this.photoUri = AppUtils.createPhotoPath();
      this.photoDialog = UiUtils.createChoosePhotoDialog(activity,
                                                         120,
                                                         this.photoUri,
                                                         130);
      this.photoDialog.show();
    }
  }

  private JSONObject findTransactionJson(final String transactionsJson, final int position) throws JSONException {
    JSONArray data = new JSONArray(transactionsJson);
    // An empty array gives null, which populateDetails treats as no content; an out-of-range
    // position throws JSONException instead.
    return (data.length() == 0) ? null : data.getJSONObject(position);
  }
	
	private void populateDetails(final String transactionsJson, final int position, final JSONArray uploadedReceipts, final String reimbursementInfo) {
		// Cleared first so that repeated showDetails calls do not duplicate rows.
		this.detailRows.clear();
		this.detailsContainer.removeAllViews();

		JSONObject transactionInfo;
		try {
		  transactionInfo = findTransactionJson(transactionsJson, position);

		  // in case transactions does not contain any entries:
		  // clean screen content then exit the method
		  if (transactionInfo == null) {
        setContentVisibility(View.GONE);
        return;
      }

      this.addDetailRow("Date of Service", DateUtils.formatDate(transactionInfo.optString("ServiceStartDate")));

			double transactionAmt = transactionInfo.optDouble("TransactionAmt", Integer.MIN_VALUE); // default when the value is missing or not a number
			// Example: an amount of 12.5, or the string "12.5", is formatted as a number; a
			// non-numeric string such as "n/a" is passed to formatCurrency as text.
			if (transactionAmt == Integer.MIN_VALUE) {
				this.addDetailRow("Amount", AppUtils.formatCurrency(transactionInfo.optString("TransactionAmt")));
			}
			else {
				this.addDetailRow("Amount", AppUtils.formatCurrency(transactionAmt));
			}

			this.addDetailRow("Description", transactionInfo.optString("Description"));
			this.addDetailRow("Claimant", transactionInfo.optString("Claimant"));
			this.addDetailRow("Type", transactionInfo.optString("TransactionType"));
			this.addDetailRow("Status", transactionInfo.optString("TransactionStatus"));

      // Card transactions never get the provider-payment row.
      boolean isNotCard = !"card".equalsIgnoreCase(transactionInfo.optString("TransactionType", "").trim());
			
			// add reimbursement info
			if ("".equals(reimbursementInfo)) {
				if (isNotCard) {
		      this.addDetailRow("Payment Made to Provider?", "No");
		    }
			}
			else if (!TextUtils.isEmpty(reimbursementInfo) && !"null".equalsIgnoreCase(reimbursementInfo)) {
				JSONObject reimbursement = new JSONObject(reimbursementInfo);
				
        this.addDetailRow(this.getString(R.string.reimbursement_method),
                          AppUtils.getReimbursementModeName(reimbursement.optInt("ReimbMethod", -1)));

        // Only ReimbMethod 1 adds a Check Number row; an empty trace number is then dropped by
        // addDetailRow.
        if (reimbursement.optInt("ReimbMethod", -1) == 1) {
          this.addDetailRow("Check Number", reimbursement.optString("CheckTraceNum", ""));
        }

        this.addDetailRow("Reimbursement Date", DateUtils.formatDate(reimbursement.optString("ReimbDate", null)));

        if (isNotCard) {
          this.addDetailRow("Payment Made to Provider?", reimbursement.optBoolean("IsPayProvider", false) ? "Yes" : "No");
        }
			}
		}
		catch (Throwable t) {
			// On any parse failure the list is cleared and the method returns, so canUploadReceipt
			// and the receipts keep their previous values.
			AppUtils.logError(TAG, "Error when parsing json:" + transactionsJson, t);
			this.showInternalError();
			this.detailsContainer.removeAllViews();
			return;
		}

    for (int i = 0; i < detailRows.size(); i++) {
      KeyValuePair kvp = this.detailRows.get(i);
      View view = this.getActivity().getLayoutInflater().inflate(R.layout.key_value_item, null);
      assert (view != null);

      TextView key = (TextView) view.findViewById(R.id.textview_key);
      TextView value = (TextView) view.findViewById(R.id.textview_value);
      key.setText(kvp.mKey);

      String text = kvp.mValue;
      if (AppUtils.isHtml(text)) {
        value.setText(Html.fromHtml(text));
      } else {
        value.setText(text);
      }

      this.detailsContainer.addView(view);

      // Add separator
      if (i < detailRows.size() - 1) {
        ImageView sectionSeparator = new ImageView(this.getActivity());
        sectionSeparator.setBackgroundResource(R.drawable.table_divider_hor);
        this.detailsContainer.addView(sectionSeparator, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      }
    }

    // transactionInfo is non-null here, because both the null case and parse errors return above.
    this.canUploadReceipt = transactionInfo.optBoolean("CanUploadReceipt", false);
    String receiptsInfo = transactionInfo.optString("ReceiptsInfo");
    if (uploadedReceipts == null) {
      this.loadReceipts(this.canUploadReceipt, receiptsInfo);
    }
    else {
      this.loadReceipts(this.canUploadReceipt, uploadedReceipts.toString());
    }
	}

	private void addDetailRow(final String detailKey, final String detailValue) {
		// Both an empty value and the literal text "null", in any case, are skipped.
		if (!TextUtils.isEmpty(detailValue) && !detailValue.equalsIgnoreCase("null")) {
			this.detailRows.add(new KeyValuePair(detailKey, detailValue));
		}
	}

	private void loadReceipts(final boolean canUpload, final String receiptsInfoJson) {
		JSONArray receiptsInfo = null;

		try {
			// A missing ReceiptsInfo yields "", which fails to parse; receiptsInfo then becomes an
			// empty array below, so the visibility update still runs.
			receiptsInfo = new JSONArray(receiptsInfoJson);
		}
		catch (Exception e) {
			AppUtils.logWarning(TAG, "Error while loading receipts");
		}

		this.receipts = new ArrayList<Receipt>();
    if (receiptsInfo == null) {
      receiptsInfo = new JSONArray();
    }

    try {
      for (int i = 0; i < receiptsInfo.length(); i++) {
        Receipt r = new Receipt();
        // A non-object entry makes toString throw, which ends the loop and skips the visibility
        // update below.
        r.fill(receiptsInfo.optJSONObject(i).toString());

        this.receipts.add(r);
      }

      if (this.receiptsView != null) {
        // Hidden only when there is nothing to show and nothing can be added.
        if (((this.receipts == null) || this.receipts.isEmpty()) && !canUpload) {
          this.receiptsView.setVisibility(View.GONE);
        }
        else {
          this.receiptsView.setVisibility(View.VISIBLE);
          // onLayoutChanged then pushes the new receipts and listeners into the view.
          this.onLayoutChanged();
        }
      }
    } catch (Exception e) {
      AppUtils.logWarning(TAG, "Error while filling receipts");
    }
	}

  /**
   * Hides or shows the whole account header, balances, receipts and list together, so an empty
   * transaction leaves a blank screen.
   */
  private void setContentVisibility(int visibility) {
    this.accountNameText.setVisibility(visibility);
    this.balanceText.setVisibility(visibility);
    this.portfolioText.setVisibility(visibility);
    this.receiptsView.setVisibility(visibility);
    if (this.balanceTable != null) {
      this.balanceTable.setVisibility(visibility);
    }
    if (this.listContainer != null) {
      this.listContainer.setVisibility(visibility);
    }
  }

  // puts the encoded photo as the only receipt of the current transaction and hands it to the activity
  private void attachReceipt(final String encodedPhoto) throws JSONException {
    if (TextUtils.isEmpty(encodedPhoto)) {
      this.showInternalError();
    }
    else {
      String transactionsInfo = this.getArguments().getString("transactions_info");
      int position = this.getArguments().getInt("position", -1);
      // The transaction is parsed fresh from the arguments, so the stored transactions_info string
      // itself is left unchanged.
      JSONObject transaction = new JSONArray(transactionsInfo).getJSONObject(position);
      transaction.remove("ReceiptsInfo");
      JSONArray receiptsArray = new JSONArray();
      receiptsArray.put(Receipt.createBase64Json(encodedPhoto));
      transaction.put("ReceiptsInfo", receiptsArray);

      AccountsFragmentActivity activity = this.getActivityAs(AccountsFragmentActivity.class);
      if (activity == null) {
        AppUtils.logWarning(TAG, "Error while adding receipt: activity == null");
      }
      else {
        activity.submitJson(transaction);
      }
    }
  }

	public void showDetails() {
		AccountInfo accountInfo = (AccountInfo) this.getArguments().getSerializable("account_info");
		String shortAccountInfoJson = this.getArguments().getString("short_account_info");

    ShortAccountInfo shortAccountInfo = this.gson.fromJson(shortAccountInfoJson, ShortAccountInfo.class);

		if (!shortAccountInfo.isHSAAccount()) {
			this.columnHeaderText.setText(R.string.spent);
		}
		else {
			this.columnHeaderText.setText(R.string.portfolio_balance);
		}

		// Stays null when the saved JSON is absent, unparsable or has an empty ReceiptsInfo array,
		// so populateDetails falls back to the transaction's own receipts.
		JSONArray uploadedReceipts = null;
    try {
      String receiptsStr = this.getArguments().getString("UPLOADED_RECEIPTS");
      if (!TextUtils.isEmpty(receiptsStr)) {
        uploadedReceipts = new JSONObject(receiptsStr).optJSONArray("ReceiptsInfo");
        uploadedReceipts = ((uploadedReceipts == null) || (uploadedReceipts.length() <= 0)) ? null : uploadedReceipts;
      }
    } catch(Exception ex) { }

    // Made visible first, because an earlier render may have hidden everything.
    this.setContentVisibility(View.VISIBLE);
    // @formatter:off
		this.accountNameText.setText(shortAccountInfo.mAccountDisplayHeader);
		this.balanceText.setText(AppUtils.formatCurrency(shortAccountInfo.mAccountBalance));
		
		// Shows the portfolio balance for HSA accounts and payments otherwise; without
		// account_info, portfolioText keeps its previous text.
		if (accountInfo != null) {
		  if (accountInfo.isHSAAccount()) {
        this.portfolioText.setText(AppUtils.formatCurrency(accountInfo.mPortfolioBalance));
      }
		  else {
        this.portfolioText.setText(AppUtils.formatCurrency(accountInfo.mPayments));
      }
		}

    // @formatter:on
    final String transactionsInfo = this.getArguments().getString("transactions_info");
    int position = this.getArguments().getInt("position", -1);
    // -1 is the default when no position was stored; content is then hidden without any parsing.
    if (position == -1) {
      this.setContentVisibility(View.GONE);
      AppUtils.logDebug(TAG, "Wrong position (-1)");
    }
    else {
      this.populateDetails(transactionsInfo, position, uploadedReceipts, this.reimbursementInfo);
    }
	}

}
