/*
 * Applies a receipt-file response to the fragment held by the owning callback. It hides progress
 * and, if the fragment is still attached and no request error was handled, parses the JSON message
 * into a Base64Receipt. Supported formats are decoded into the image view; other formats clear the
 * image and are saved to a file that the host opens. Failed or mismatched results show a notice
 * and restore the previous fragment.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.Base64Receipt;
import com.zenrador.data.RequestResult;
import com.zenrador.util.AppUtils;
import com.zenrador.util.serialization.json.JsonProvider;
import com.tasc_wealthcare.fismobile.R;

class ReceiptResponseTask implements Runnable {
    final RequestResult result;
    final ReceiptRequestCallback owner;

    ReceiptResponseTask(final ReceiptRequestCallback callback, final RequestResult result) {
        this.owner = callback;
        this.result = result;
    }

    @Override
    public void run() {
        owner.fragment.hideProgress();
        try {
            if (owner.fragment.getActivity() != null) {
                if (!AppUtils.handleRequestError(owner.fragment.getHostActivity(), result)) {
                    // The file key check drops responses for another receipt: with fileKey 7 and
                    // mAdditionalInfo 9, the else branch runs.
                    if (result.mSuccess
                            && result.mAdditionalInfo instanceof Integer
                            && (Integer) result.mAdditionalInfo == owner.fileKey ) {
                        Base64Receipt base64Receipt = JsonProvider.getInstance().getGson().fromJson(result.mMessage, Base64Receipt.class);
                        if (AppUtils.isSupportedFormat(base64Receipt.FileFormat)) {
                            owner.fragment.setImage(AppUtils.decodeBitmap(owner.fragment.getActivity(), base64Receipt.Base64));
                        } else {
                            owner.fragment.setImage(null);
                            owner.fragment.saveReceiptFile(base64Receipt);
                        }
                        System.gc();
                    } else {
                        owner.fragment.showNotice(AppUtils.getErrorMessage(result));
                        owner.fragment.imageBitmap = null;
                        System.gc();
                        owner.fragment.getActivityAs(ReceiptHost.class).restoreLastFragment();
                    }
                }
            }
        } catch (Exception e) {
            // An exception here, including one from saveReceiptFile, shows a server error dialog.
            owner.fragment.getHostActivity().showErrorDialog(R.string.server_error);
            AppUtils.logError(owner.fragment.tag, "Receipt request error", e);
        }
    }
}
