package com.zenrador.fismobile.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrador.data.Base64Receipt;
import com.zenrador.data.Receipt;
import com.zenrador.data.ReceiptToAdd;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.AppUtils;
import com.zenrador.util.ImageResult;
import com.zenrador.util.UiUtils;
import com.tasc_wealthcare.fismobile.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;

/**
 * Fragment class for displaying the Receipt image
 */
public class ReceiptImageFragment extends BaseFragment {
    /*!
     * The zoomable view with the image.
     */
    private ImageViewScaleTouch imageView;
    /*!
     * The TextView with error message.
     */
    private TextView errorMessageView;
    /*!
     * The footer View with the edit button.
     */
    private View footerView;

    /*!
     * The Receipt object.
     */
    private Receipt receipt;
    /*!
     * The field represents the index of the Receipt used in one or several instances.
     */
    private int receiptIndex;
    /*!
     * The Bitmap with receipt image.
     */
    protected Bitmap imageBitmap;
    /*!
     * The RequestCallback object.
     */
    protected RequestCallback receiptCallback;
    /*!
     * The Dialog for choosing the photo source.
     */
    private Dialog choosePhotoDialog;
    /*!
     * The ConfirmDialog object.
     */
    ConfirmDialog deleteDialog;

    /*!
     * The path to temporarily stored image.
     */
    private String tempImagePath;
    /*!
     * The boolean field represents the currently selected receipt mode.
     */
    private boolean editMode;

    /*!
     * The method shows the dialog for replacing or removing the receipt.
     */
    final void showEditPhotoDialog() {
        UiUtils.createEditPhotoDialog(getActivity(), new ReplacePhotoListener(this), new RemovePhotoListener(this)).show();
    }

    /*!
     * The method loads bitmap from saved path and displays it on the image view,
     * or requests the receipt from the host activity.
     */
    private void loadReceiptImage() {
        // A ReceiptToAdd already has a local file, so it is decoded from its path. Any other
        // receipt is fetched from the host by its file key.
        if( receipt instanceof ReceiptToAdd ) {
            imageBitmap = AppUtils.loadBitmapFromPath(((ReceiptToAdd) receipt).getPath());
            setImage(imageBitmap);
        } else {
            downloadReceipt(receipt);
        }
    }

    /*!
     * The method displays the dialog for deleting the current receipt.
     */
    final void showDeleteDialog() {
        // The previous dialog is dismissed first so that repeated taps never stack several confirm
        // dialogs.
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
        deleteDialog = new ConfirmDialog(getHostActivity());
        deleteDialog.setCancelable(true);
        deleteDialog.setTitle(getString(R.string.delete_image));
        deleteDialog.setMessage(getString(R.string.delete_image_dlg_message));
        deleteDialog.setOkButton(getString(R.string.YES), new DeleteYesListener(this));
        deleteDialog.setCancelButton(getString(R.string.NO), new DeleteNoListener(this));
        deleteDialog.show();
    }

    /*!
     * The method creates a temporary image path and shows the dialog for choosing the photo source.
     */
    final void showChoosePhotoDialog() {
        // Any open chooser is dismissed before a new one is created, so only one is ever showing.
        if (choosePhotoDialog != null) {
            choosePhotoDialog.dismiss();
            choosePhotoDialog = null;
        }
        // Each capture gets a new temporary path. The camera result (code 140) later reads this
        // field to find the photo, so it must be set before the chooser opens.
        tempImagePath = AppUtils.createTempImagePath();
        // 140 is the camera request code and 150 the gallery request code. onActivityResult
        // switches on these same two values.
        choosePhotoDialog = UiUtils.createChoosePhotoDialog(getHostActivity(), 140, tempImagePath, 150);
        choosePhotoDialog.show();
    }

    /*!
     * The method sets the selected image in the PhotoView object.
     */
    private void loadImageFromUri(final Uri uri) {
        try {
            // new File(URI) accepts only an absolute file-scheme URI. Any other URI throws, which
            // is caught here and shown as an internal error.
            showImage(new File(new URI(uri.toString())).getAbsolutePath(), AppUtils.loadBitmap(uri, getHostActivity()));
        } catch (Exception e) {
            showInternalError();
            AppUtils.logError(tag, "error while adding the image", e);
        }
    }

    /*!
     * The method saves the Receipt file in the local storage and opens it through the host activity.
     * @param base64Receipt Receipt object
     * @throws IOException in case IO error occurs
     */
    void saveReceiptFile(Base64Receipt base64Receipt) throws IOException {
        File receiptFile = AppUtils.saveBase64ToFile(base64Receipt.Base64, base64Receipt.FileName);
        final ReceiptHost activity = getActivityAs(ReceiptHost.class);
        activity.openFile(receiptFile, this);
    }

    /*!
     * The method displays the image from the ImageResult object.
     * @param imageResult the ImageResult object
     */
    private void showImageResult(ImageResult imageResult) {
        showImage(imageResult.path, imageResult.bitmap);
    }

    /*!
     * The method displays the image on the views.
     * @param receiptPath the String object with path to the Receipt.
     * @param bitmap Bitmap object with receipt image
     */
    private void showImage(String receiptPath, Bitmap bitmap) {
        // A recycled bitmap can no longer be drawn, so it is treated the same as a missing one.
        if (bitmap != null && !bitmap.isRecycled()) {
            Bitmap normalizedBitmap = AppUtils.resizeBitmap(bitmap);
            imageView.setImageBitmap(normalizedBitmap);
            errorMessageView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);

            // The host records the path at receiptIndex before the old bitmap is recycled. The
            // view already shows the new bitmap by then, so it never draws the recycled one.
            // Without a host, the shown bitmap is not kept in imageBitmap.
            final ReceiptHost activity = getActivityAs(ReceiptHost.class);
            if (activity != null) {
                activity.replaceReceipt(receiptPath, receiptIndex);
                if (imageBitmap != null) {
                    imageBitmap.recycle();
                }
                imageBitmap = normalizedBitmap;
            } else {
                showInternalError();
            }
        } else {
            errorMessageView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            imageView.setImageBitmap(null);
        }
    }

    /*!
     * The method sets up the callback and requests the receipt file from the host activity.
     * @param receipt the Receipt object to download
     */
    private void downloadReceipt(Receipt receipt) {
        final ReceiptHost activity = getActivityAs(ReceiptHost.class);
        if (activity != null) {
            setupReceiptCallback(receipt);
            // The callback must exist before the request, because it carries the file key that the
            // response is matched against.
            activity.requestReceiptFile(receipt.getFileKey(), receiptCallback);
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.receipt_cap);
    }

    /*!
     * The method deletes the receipt from the host activity.
     */
    protected void removeReceipt() {
        final ReceiptHost activity = getActivityAs(ReceiptHost.class);
        if (activity != null) {
            activity.deleteReceiptAt(receiptIndex);
        } else {
            showInternalError();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.common_photo_view_layout, null);
        receipt = (Receipt)getArguments().getSerializable("RECEIPT");
        // This is -1 when the argument is absent, and that value is passed to the host as is.
        receiptIndex = getArguments().getInt("INDEX", -1);

        imageView = (ImageViewScaleTouch) v.findViewById(R.id.photo_image_view);
        errorMessageView = (TextView) v.findViewById(R.id.error_message);
        footerView = v.findViewById(R.id.footer);
        // The edit footer appears only when feature 2 is enabled and the caller asked for edit
        // mode.
        editMode = FisApplication.getInstance().isFeatureEnabled(2) && getArguments().getBoolean("RECEIPT_MODE_EDIT");
        if (editMode) {
            footerView.setVisibility(View.VISIBLE);
            footerView.findViewById(R.id.btn_edit).setOnClickListener(new EditReceiptClickListener(this));
        } else {
            footerView.setVisibility(View.GONE);
        }

        // The image is loaded only on first creation. On re-creation, the bitmap written by
        // onSaveInstanceState is reused without a new request.
        if (savedInstanceState == null) {
            // First call of fragment
            loadReceiptImage();
        } else {
            //restore bitmap after re-create of fragment
            imageBitmap = savedInstanceState.getParcelable("bitmap");
            // A null bitmap takes the else branch, so the image view is shown empty instead of the
            // error message.
            if (imageBitmap != null && imageBitmap.isRecycled()) {
                imageView.setVisibility(View.GONE);
                errorMessageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(null);
            } else {
                imageView.setVisibility(View.VISIBLE);
                errorMessageView.setVisibility(View.GONE);
                imageView.setImageBitmap(imageBitmap);
            }
        }
        return v;
    }

    /*!
     *  The method handles the result of the camera or gallery request.
     *  @param requestCode The value of request code
     *  @param data the Intent object.
     */
    public void onActivityResult(final int requestCode, final Intent data) {
        switch (requestCode) {
            case 140:
            case 150:
                try {
                    // The camera writes to tempImagePath. When no file was written there, the
                    // missing file is turned into an exception, which is only logged.
                    if (requestCode == 140) {
                        final Uri imageUri = Uri.parse(tempImagePath);
                        File file = new File(new URI(imageUri.toString()));
                        if (!file.isFile()) {
                            throw new FileNotFoundException(file.getAbsolutePath());
                        }
                        loadImageFromUri(imageUri);
                    } else { // Gallery item was returned
                        // A null result intent throws here and is only logged, like any other
                        // failure in this block.
                        final ImageResult imageResult = AppUtils.loadImageResult(AppUtils.resolveUriPath(data.getData(), getActivity()), false);
                        showImageResult(imageResult);
                    }
                } catch (Exception e) {
                    AppUtils.logError(tag, "Error while saving the file", e);
                }
                break;
            default:
                break;
        }
        // Progress is hidden on every path, including unknown request codes and caught errors.
        hideProgress();
    }


    /*!
     * The method sets the Bitmap object to Photo view object.
     * @param bitmap Bitmap object with image
     */
    protected void setImage(Bitmap bitmap) {
        // The view is cleared before the old bitmap is recycled, so it never draws a recycled
        // bitmap.
        if (bitmap == null ) {
            imageView.setVisibility(View.GONE);
            errorMessageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(null);
            if (imageBitmap != null) {
                imageBitmap.recycle();
            }
        } else {
            // The old bitmap is detached from the view before the new one is set.
            imageView.setImageBitmap(null);
            imageView.setVisibility(View.VISIBLE);
            errorMessageView.setVisibility(View.GONE);
        }
        imageBitmap = bitmap;
        System.gc();
        imageView.setImageBitmap(bitmap);
    }

    /*!
     * The method initializes the callback request.
     * @param receipt the Receipt object to download
     */
    protected void setupReceiptCallback(Receipt receipt) {
        receiptCallback = new ReceiptRequestCallback(this, receipt.getFileKey());
    }

    /*!
     * The method saves a bitmap when the Activity objects recreated.
     * @param outState the Bundle object with saved bitmap
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // imageBitmap may be null here, and onCreateView handles a null restore.
        outState.putParcelable("bitmap", imageBitmap);
        super.onSaveInstanceState(outState);
    }

    /*!
     * The method clears used resources.
     */
    @Override
    public void onDestroy() {
        try {
            // The view is detached before recycling. A configuration change keeps the bitmap for
            // the re-created fragment, which gets it from onSaveInstanceState. Any exception is
            // logged so that super.onDestroy still runs.
            imageView.setImageBitmap(null);
            if (imageBitmap != null && !imageBitmap.isRecycled() && !getActivity().isChangingConfigurations()) {
                imageBitmap.recycle();
            }
        } catch (Exception e) {
            AppUtils.logError(tag, "Receipt onDestroy", e);
        }
        super.onDestroy();
    }



}
