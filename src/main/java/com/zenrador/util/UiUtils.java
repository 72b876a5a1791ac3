/*
 * Static helpers for views: unit conversion, dialog and adapter factories, image path resolution,
 * camera and gallery launches, measurement and dividers. The choose-photo dialog wires
 * TakePhotoClickListener and ChoosePhotoClickListener to its buttons. Those call launchCamera and
 * launchGalleryPicker, which show progress before starting the activity. The result intent is
 * later turned into a file path by resolveImagePath or getPickedImagePath.
 */
package com.zenrador.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.zenrador.fismobile.SessionActivity;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.fismobile.view.ConfirmDialog;
import com.tasc_wealthcare.fismobile.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;

public class UiUtils {

	/**
	 * Converts dp to px with the display density: at density 2.0, 10 dp gives 20 px.
	 */
	public static float toPixels(Context context, float dip) {
		return applyDimension(context, dip, TypedValue.COMPLEX_UNIT_DIP);
	}

	private static float applyDimension(Context context, float size, int unit) {
		return TypedValue.applyDimension(unit, size,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * getDimension already returns pixels, and applyDimension with COMPLEX_UNIT_PX returns the
	 * value unchanged.
	 */
	public static float dimenToPixels(Context context, int dimenRes) {
		return applyDimension(context, context.getResources().getDimension(
				dimenRes), TypedValue.COMPLEX_UNIT_PX);
	}

	/**
	 * The dialog is shown at once and also returned, so the caller can dismiss it; back or an
	 * outside touch cancels it.
	 */
	public static AlertDialog showSignOffDialog(final Context c) {
		AlertDialog dlg = new AlertDialog.Builder(c)
				.setTitle(R.string.sign_off)
				.setMessage(R.string.are_you_sure)
				.setNegativeButton(R.string.cancel, new NegativeClickListener())
				.setPositiveButton(R.string.yes, new PositiveClickListener(c))
				.setCancelable(true).create();
		dlg.show();
		return dlg;
	}

	/**
	 * The dialog can be closed with back or an outside touch. The owner activity is set only when
	 * context is an Activity.
	 */
	public static Dialog createDialog(Context context, int layoutResId,
			int defaultStyle) {
		Dialog dlg = new Dialog(context, defaultStyle);
		dlg.setCancelable(true);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(layoutResId);
		if (context instanceof Activity)
			dlg.setOwnerActivity((Activity) context);
		return dlg;
	}

	/**
	 * Wires the cancel, replace and remove buttons, each with the dialog and the callback it
	 * needs. The dialog is returned unshown.
	 */
	public static Dialog createEditPhotoDialog(final Context context,
			final Callback replacePhotoCallback, final Callback deletePhotoCallback) {
		final Dialog dialog = createDialog(context,
				R.layout.edit_photo_dlg, R.style.FIS_Dialog_NoTitle);
		dialog.findViewById(R.id.cancel).setOnClickListener(new DismissClickListener(dialog));
		dialog.findViewById(R.id.replace).setOnClickListener(
				new ReplaceClickListener(dialog, replacePhotoCallback));
		dialog.findViewById(R.id.remove).setOnClickListener(
				new RemoveClickListener(dialog, deletePhotoCallback));
		return dialog;
	}

	public static Dialog createChoosePhotoDialog(final SessionActivity activity,
			final int photoRequestCode, final String photoPath,
			final int gallery_request_code) {
		final Dialog dialog = createDialog(activity,
				R.layout.choose_photo_dlg, R.style.FIS_Dialog_NoTitle);
		dialog.findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(dialog));
		final View takePhoto = dialog.findViewById(R.id.take_photo);
		// The take-photo button is hidden whenever CommonUtils.hasCamera returns false, so only
		// the gallery choice is left.
		if (CommonUtils.hasCamera(FisApplication
				.getInstance().getPackageManager())) {
			takePhoto.setOnClickListener(new TakePhotoClickListener(activity, photoRequestCode,
							photoPath, dialog));
		} else
			takePhoto.setVisibility(View.GONE);
		dialog.findViewById(R.id.choose_photo).setOnClickListener(
				new ChoosePhotoClickListener(activity, gallery_request_code,
						dialog));
		return dialog;
	}

	/**
	 * The closed spinner uses the platform simple_spinner_item layout, and the drop-down rows use
	 * the app's own spinner_item.
	 */
	public static <T> ArrayAdapter<T> createArrayAdapter(final Context context,
			List<T> items) {
		final ArrayAdapter<T> result = new ArrayAdapter<T>(context,
				android.R.layout.simple_spinner_item, items);
		result.setDropDownViewResource(R.layout.spinner_item);
		return result;
	}

	public static ArrayAdapter<String> createStringArrayAdapter(
			final Context context, String[] items) {
		// Arrays.asList gives a fixed-size list backed by the array, so adding or removing through
		// the adapter throws UnsupportedOperationException.
		return createArrayAdapter(context, Arrays.asList(items));
	}

	public static TextView createPieLegendThumb(LayoutInflater inflater,
			ViewGroup parent, int color) {
		// The view is inflated with attachToRoot false and added by hand below; its first compound
		// drawable, the left one, must be a GradientDrawable.
		TextView result = (TextView) inflater.inflate(
				R.layout.pie_chart_legend_thumb, parent, false);
		GradientDrawable bullet = (GradientDrawable) result
				.getCompoundDrawables()[0];
		// mutate gives this view its own drawable state, so setting the colour does not change
		// other legend bullets from the same resource.
		bullet.mutate();
		bullet.setColor(color);
		parent.addView(result);
		return result;
	}

	public static ConfirmDialog createMessageDialog(Context context,
			CharSequence message) {
		ConfirmDialog dialog = new ConfirmDialog(context);
		dialog.setMessage(message);
		// Not cancelable, so the dialog closes only through its own buttons.
		dialog.setCancelable(false);
		return dialog;
	}

	public static ConfirmDialog createImageDialog(Context context,
			String title, Bitmap bitmap) {
		// Passes a null message, so the dialog shows only the title and the bitmap.
		ConfirmDialog dialog = createMessageDialog(context, null);
		dialog.setTitle(title);
		dialog.setBitmap(bitmap);
		return dialog;
	}

	public static ConfirmDialog createCallbackDialog(Context context,
			String message, Callback okCallback) {
		final ConfirmDialog dialog = createMessageDialog(context, message);
		dialog.setOkCallback(okCallback);
		return dialog;
	}

	public static ConfirmDialog createCallbackDialog(Context context,
			String message, ConfirmDialog.OnConfirmListener okListener) {
		final ConfirmDialog dialog = createMessageDialog(context, message);
		dialog.setOkCallback(okListener);
		return dialog;
	}

	public static ConfirmDialog createDualCallbackDialog(Context context,
			String message, Callback okCallback, Callback cancelCallback) {
		final ConfirmDialog dialog = createCallbackDialog(context, message,
				okCallback);
		dialog.setCancelCallback(cancelCallback);
		return dialog;
	}

	public static String getPickedImagePath(Intent data,
			FragmentActivity client)
			throws FileNotFoundException {
		// The picked content URI is first resolved to a location, then run through
		// CommonUtils.prepareImage; its path is what the caller gets.
		final String url = CommonUtils.resolveUri(data.getData(),
				client);
		final ImageResult photo = CommonUtils.prepareImage(url, true);
		return photo.path;
	}

	public static String resolveImagePath(Intent data, String uri)
			throws FileNotFoundException, URISyntaxException {
		// A bitmap in the "data" extra is saved first and its path is used if it is not empty.
		// Otherwise the uri given by the caller is read as a file.
		if (data != null && data.getExtras() != null
				&& data.getExtras().getParcelable("data") != null) {
			final Bitmap bitmap = data.getExtras().getParcelable("data");
			final ImageResult photo = CommonUtils.saveImage(bitmap, true);
			if (!TextUtils.isEmpty(photo.path))
				return photo.path;
		}

		final Uri photoUri = Uri.parse(uri);

		// new File(URI) throws IllegalArgumentException unless the uri is an absolute file: URI.
		// Anything that is not a regular file ends in FileNotFoundException.
		final File imageFile = new File(new URI(photoUri.toString()));
		if (!imageFile.isFile())
			throw new FileNotFoundException(imageFile.getAbsolutePath());
		return imageFile.getAbsolutePath();
	}

	public static void fitBalanceDivider(View root) {
		final View divider = root.findViewById(R.id.balanceTableDivider);
		// Sets the divider's height to the balance table's height measured without limits; with no
		// divider nothing changes.
		if (divider != null)
			divider.getLayoutParams().height = measureHeight(root
					.findViewById(R.id.balanceTable));
	}

	public static void setEnabledWithTint(View view, boolean isEnabled) {
		view.setEnabled(isEnabled);
		// Enabling clears the filter; disabling applies a LightingColorFilter with multiply 0,
		// which replaces the background's colours with the add value.
		if (isEnabled)
			view.getBackground().setColorFilter(null);
		else
			view.getBackground().setColorFilter(
					new LightingColorFilter(0, 0x33AAAAAA));
	}

	public static void addDivider(ViewGroup container) {
		// The height goes straight to addView as pixels, so the divider is 3 px at any density.
		addDividerWithHeight(container, 3);
	}

	public static void addDividerWithHeight(ViewGroup container, int height) {
		final View divider = new View(container.getContext());
		divider.setBackgroundResource(R.drawable.listview_divider);
		container.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, height);
	}

	public static void launchGalleryPicker(SessionActivity activity, int code) {
		// Progress is shown before the launch; if startActivityForResult fails,
		// ChoosePhotoClickListener hides it.
		activity.showProgress();
		// start the gallery intent
		final Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(Intent.createChooser(intent,
				activity.getString(R.string.choose_picture)), code);
	}

	public static void launchCamera(SessionActivity activity, int code,
			String path) {
		activity.showProgress();
		// start the camera intent
		final Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// path is parsed as the EXTRA_OUTPUT uri, which tells the camera app where to write the
		// full image; resolveImagePath reads it back there.
		i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(path));
		activity.startActivityForResult(i, code);
	}

	/**
	 * UNSPECIFIED in both directions lets the view take its natural size, so the height returned
	 * ignores the parent's limits.
	 */
	public static int measureHeight(View view) {
		final int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		final int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(widthSpec, heightSpec);
		return view.getMeasuredHeight();
	}

	public static SpinnerAdapter createSpinnerAdapter(Context context,
			List<String> items) {
		StringSpinnerAdapter result = new StringSpinnerAdapter(context,
				android.R.layout.simple_spinner_item, items);
		result.setDropDownViewResource(R.layout.spinner_item);
		return result;
	}

	/**
	 * Same as addDividerWithHeight but fills the divider with a flat colour instead of the divider
	 * drawable.
	 */
	public static void addColoredDivider(ViewGroup container, int height) {
		final View divider = new View(container.getContext());
		divider.setBackgroundColor(FisApplication.getInstance()
				.getResources().getColor(R.color.listview_divider));
		container.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, height);
	}

	/**
	 * Measures the view tree once, so its parts have their sizes before they are measured one by
	 * one.
	 */
	public static void prepareView(View root) {
		if (root != null)
			measureHeight(root);
	}

	/**
	 * A button without a background is only enabled or disabled.
	 */
	public static void setButtonEnabled(View button, boolean isEnabled) {
		if (button.getBackground() != null)
			setEnabledWithTint(button, isEnabled);
		else
			button.setEnabled(isEnabled);
	}

	public static boolean isPortrait(Context context) {
		// Any orientation other than portrait, including landscape or undefined, returns false.
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

}
