/*
 * Static helpers with one shared Gson and no other state. handleRequestError and isStale read a
 * failed result's reply Id to send the user to sign-in or to the unsupported-version screen, and
 * getErrorMessage picks the text to show. The navigation helpers build intents for the sections
 * and finish the current activity. Pictures are written under the app's pictures folder or its
 * cache, then fitted and Base64-encoded for sending. The code lookups turn numeric profile and
 * card codes into display text.
 */
package com.zenrador.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zenrador.config.AppConfig;
import com.zenrador.data.Base64Receipt;
import com.zenrador.data.DependantDetails;
import com.zenrador.data.ProfileItem;
import com.zenrador.data.ReceiptToAdd;
import com.zenrador.data.RequestResult;
import com.zenrador.data.communication.KBAAnswersData;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.fismobile.VersionNotSupportedActivity;
import com.zenrador.fismobile.view.AccountsFragmentActivity;
import com.zenrador.fismobile.view.CardsFragmentActivity;
import com.zenrador.fismobile.view.ClaimsFragmentActivity;
import com.zenrador.fismobile.view.ExpensesFragmentActivity;
import com.zenrador.fismobile.view.MainActivity;
import com.zenrador.fismobile.view.MoreActionsFragmentActivity;
import com.zenrador.fismobile.view.MyAlertsFragmentActivity;
import com.zenrador.fismobile.view.ProfileFragmentActivity;
import com.zenrador.fismobile.view.SecureLogonFragmentActivity;
import com.tasc_wealthcare.fismobile.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Shared helpers: the common handling of request results, sessions and sections, logging, JSON,
 * text and amount formatting, pictures and the member's profile codes.
 */
public class AppUtils {
	/** A reply {"Id":426,...}: this version of the app is no longer served. */
	private static final int ID_VERSION_NOT_SUPPORTED = 426;
	/** A reply {"Id":401,...}: the session is not (or no longer) valid. */
	private static final int ID_SESSION_INVALID = 401;
	/** Pictures are scaled to fit this many pixels on their longer side before they are sent. */
	private static final int MAX_PICTURE_SIZE = 1024;
	/** Pictures are scaled to fit this for showing. */
	private static final int MAX_DISPLAY_SIZE = 2048;
	/**
	 * Matches an opening or closing tag that starts with a letter, such as <b> or </ p>; text like
	 * "a < b" does not match.
	 */
	private static final Pattern HTML_TAG = Pattern.compile("<\\s*/?\\s*[a-zA-Z][^>]*>");
	/**
	 * One instance for all requests; Gson is thread-safe, so concurrent sends can share it.
	 */
	private static final Gson GSON = new Gson();

	// ---- request results ----

	/**
	 * Handles the failures every screen treats alike and returns true when it did, so the caller
	 * stops: no result at all (internal error), a session the server no longer knows (back to
	 * sign-in) and an app version it no longer serves (VersionNotSupportedActivity). Other
	 * failures are left to the caller.
	 */
	public static boolean handleRequestError(Activity activity, RequestResult result) {
		if (result == null) {
			Toast.makeText(activity, R.string.internal_error, Toast.LENGTH_LONG).show();
			return true;
		}
		if (result.mSuccess) {
			return false;
		}
		// The Id is read from mMessage, the raw reply body; a body that is missing or not JSON
		// gives 0, so the method returns false.
		int id = getReplyId(result.mMessage);
		if (id == ID_VERSION_NOT_SUPPORTED) {
			Intent intent = new Intent(activity, VersionNotSupportedActivity.class);
			// The new screen replaces the current one, so back does not return to the refused app.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			activity.finish();
			return true;
		}
		// Reached only for ids other than 426; goToLogon ends the session itself.
		if (id == ID_SESSION_INVALID) {
			goToLogon(activity);
			return true;
		}
		return false;
	}

	/** True when the result is for a screen that is closing, or was handled as a common failure. */
	public static boolean isStale(Activity activity, RequestResult result) {
		// Short-circuits: a missing or finishing activity returns true before the result is read,
		// so no toast or navigation starts on a dying screen.
		return activity == null || activity.isFinishing() || handleRequestError(activity, result);
	}

	/** The Id of a {"Id":n,"Message":"..."} reply, or 0. */
	private static int getReplyId(String body) {
		JsonElement reply = parseReply(body);
		// For example {"Id":426} gives 426; an array, a number or an object without Id gives 0.
		return reply != null && reply.getAsJsonObject().has("Id") ? reply.getAsJsonObject().get("Id").getAsInt() : 0;
	}

	/** The reply as a JSON object, or null when it is none. */
	private static JsonElement parseReply(String body) {
		try {
			// Null, malformed JSON and any value that is not an object all give null, so callers
			// need only one check.
			JsonElement reply = body == null ? null : JsonParser.parseString(body);
			return reply != null && reply.isJsonObject() ? reply : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The text to show for a failed result. */
	public static String getErrorMessage(RequestResult result) {
		// Needs both a non-empty error message and a reply body; a timeout has no body, so it
		// shows the generic server error.
		if (result != null && result.mErrorInfo != null && !TextUtils.isEmpty(result.mErrorInfo.mErrorMessage)
				&& result.mMessage != null) {
			return result.mErrorInfo.mErrorMessage;
		}
		return FisApplication.getAppContext().getString(R.string.server_error);
	}

	/** The Message of a {"Id","Message"} reply carried by the exception, else its own message. */
	public static String getErrorMessage(Throwable throwable) {
		String message = throwable == null ? null : throwable.getMessage();
		// For example, an IOException whose message is {"Id":1,"Message":"Locked"} gives "Locked";
		// a plain-text message is returned as it is.
		JsonElement reply = parseReply(message);
		if (reply != null && reply.getAsJsonObject().has("Message")) {
			return reply.getAsJsonObject().get("Message").getAsString();
		}
		return TextUtils.isEmpty(message) ? FisApplication.getAppContext().getString(R.string.server_error) : message;
	}

	// ---- session and sections ----

	/** Ends the signed-in session. */
	public static void clearSession(Activity activity) {
		FisApplication.getInstance().endSession();
	}

	/** Ends the session and shows sign-in, with nothing left behind it. */
	public static void goToLogon(Activity activity) {
		// The session ends before sign-in starts, so the new screen never sees the old session.
		clearSession(activity);
		Intent intent = new Intent(activity, SecureLogonFragmentActivity.class);
		// CLEAR_TASK together with NEW_TASK empties the whole task, so back from sign-in leaves
		// the app instead of reaching signed-in screens.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(intent);
		activity.finish();
	}

	/** Back from a screen outside the signed-in part (the locked account) returns to sign-in. */
	public static void goBack(Activity activity) {
		goToLogon(activity);
	}

	/** Back on the first screen of a section returns to the home screen. */
	public static void onRootBackPressed(Activity activity) {
		Intent intent = new Intent(activity, MainActivity.class);
		// CLEAR_TOP with SINGLE_TOP reuses a home screen already in the stack instead of starting
		// a second one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
		activity.finish();
	}

	public static boolean handleMenuItem(MenuItem item, Activity activity) {
		return openSection(item.getItemId(), activity);
	}

	/**
	 * Opens the section of a menu or home-screen entry and returns true, or false for an id that
	 * is no section. A section opened from another section replaces it, so back returns home.
	 * Logout asks first (the sign-off dialog); rate_app opens the app's store page.
	 */
	public static boolean openSection(int menuId, Activity activity) {
		Intent intent;
		if (menuId == R.id.account) {
			intent = new Intent(activity, AccountsFragmentActivity.class);
		} else if (menuId == R.id.claims) {
			intent = new Intent(activity, ClaimsFragmentActivity.class);
		} else if (menuId == R.id.main_expenses) {
			intent = new Intent(activity, ExpensesFragmentActivity.class);
		} else if (menuId == R.id.cards) {
			intent = new Intent(activity, CardsFragmentActivity.class);
		} else if (menuId == R.id.profile) {
			intent = new Intent(activity, ProfileFragmentActivity.class);
		} else if (menuId == R.id.alerts) {
			intent = new Intent(activity, MyAlertsFragmentActivity.class);
		} else if (menuId == R.id.about_us) {
			intent = moreActions(activity, "ABOUT_US");
		} else if (menuId == R.id.contact_us) {
			intent = moreActions(activity, "CONTACT_US");
		} else if (menuId == R.id.privacy) {
			intent = moreActions(activity, "PRIVACY_AND_SECURITY");
		} else if (menuId == R.id.clear_saved_id) {
			intent = moreActions(activity, "CLEAR_ID");
		} else if (menuId == R.id.rate_app) {
			rateApp(activity);
			return true;
		} else if (menuId == R.id.logout) {
			UiUtils.showSignOffDialog(activity);
			return true;
		} else {
			return false;
		}
		activity.startActivity(intent);
		// The home screen stays under the section; any other screen is replaced, so back from the
		// new section reaches home.
		if (!(activity instanceof MainActivity)) {
			activity.finish();
		}
		return true;
	}

	private static Intent moreActions(Activity activity, String fragmentName) {
		return new Intent(activity, MoreActionsFragmentActivity.class).putExtra("FRAGMENT_NAME", fragmentName);
	}

	private static void rateApp(Activity activity) {
		String id = activity.getPackageName();
		try {
			// The store app's link is tried first; when no app can handle it, the same page opens
			// on the web.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
		}
	}

	public static String getDeviceId(Context context) {
		// The ANDROID_ID value from the secure settings, returned as it is, with no caching.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** The claim keeps its TpaId: the server takes it with every claim. */
	public static boolean shouldHideTpaId() {
		return false;
	}

	// ---- logging ----

	public static void logError(String tag, String message) {
		Log.e(tag, message);
	}

	public static void logError(String tag, String message, Throwable throwable) {
		Log.e(tag, message, throwable);
	}

	public static void logErrorMessage(String tag, String message) {
		// String.valueOf lets a null message be logged as the text "null".
		Log.e(tag, String.valueOf(message));
	}

	public static void logException(String tag, String message, Throwable throwable) {
		Log.e(tag, message, throwable);
	}

	public static void logWarning(String tag, String message) {
		Log.w(tag, message);
	}

	public static void logInfo(String tag, String message) {
		Log.i(tag, String.valueOf(message));
	}

	/** Only with AppConfig.debugEnabled. */
	public static void logDebug(String tag, String message) {
		if (AppConfig.debugEnabled) {
			Log.d(tag, String.valueOf(message));
		}
	}

	// ---- JSON ----

	public static Gson getGson() {
		return GSON;
	}

	public static Gson createGson() {
		return new Gson();
	}

	/** The choices of a KBA question, never null. */
	public static KBAAnswersData[] answersOrEmpty(KBAAnswersData[] answers) {
		return answers == null ? new KBAAnswersData[0] : answers;
	}

	/** Orders the choices by their ChoiceID. */
	public static void sortAnswers(KBAAnswersData[] answers) {
		Arrays.sort(answers, new Comparator<KBAAnswersData>() {
			@Override
			public int compare(KBAAnswersData a, KBAAnswersData b) {
				// Compares the ids as text, so for example 10 sorts before 2.
				return String.valueOf(a.ChoiceID).compareTo(String.valueOf(b.ChoiceID));
			}
		});
	}

	// ---- text ----

	public static boolean isEmpty(CharSequence text) {
		return TextUtils.isEmpty(text);
	}

	/** Null, empty or only white space. */
	public static boolean isBlank(String text) {
		return text == null || text.trim().length() == 0;
	}

	public static boolean isHtml(String text) {
		return text != null && HTML_TAG.matcher(text).find();
	}

	/** HTML text rendered, other text as it is. */
	public static CharSequence toDisplayText(String text) {
		// Html.fromHtml returns styled text, so callers get styling only when a tag was found.
		return isHtml(text) ? Html.fromHtml(text) : text;
	}

	/** The view's text; empty for no view. */
	public static String getText(TextView view) {
		return getTextOrDefault(view, "");
	}

	/** The view's text, or the default for no view or no text. */
	public static String getTextOrDefault(TextView view, String defaultText) {
		CharSequence text = view == null ? null : view.getText();
		// For example, an empty field with the default "N/A" gives "N/A".
		return TextUtils.isEmpty(text) ? defaultText : text.toString();
	}

	public static boolean isValidEmail(String email) {
		// Surrounding spaces are ignored for the check, but the text itself is not changed.
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
	}

	/** True when the text holds a character that is neither a letter nor a digit. */
	public static boolean hasSpecialCharacter(String text) {
		// Spaces and punctuation both count, so "ab c" gives true; null gives false.
		for (int i = 0; text != null && i < text.length(); i++) {
			if (!Character.isLetterOrDigit(text.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	/** "First M. Last", leaving out empty parts. */
	public static String formatFullName(String firstName, String middleInitial, String lastName) {
		StringBuilder name = new StringBuilder();
		if (!isBlank(firstName)) {
			name.append(firstName.trim());
		}
		if (!isBlank(middleInitial)) {
			// A separator is added only after earlier text, so (null, "J", "Doe") gives "J. Doe".
			name.append(name.length() > 0 ? " " : "").append(middleInitial.trim()).append('.');
		}
		if (!isBlank(lastName)) {
			name.append(name.length() > 0 ? " " : "").append(lastName.trim());
		}
		return name.toString();
	}

	// ---- amounts and dates ----

	/** "$1,234.56"; negatives "-$1,234.56". */
	public static String formatCurrency(double amount) {
		// The US locale is fixed, so the dollar sign and the comma grouping do not follow the
		// device language.
		return NumberFormat.getCurrencyInstance(Locale.US).format(amount);
	}

	public static String formatCurrency(String amount) {
		// The text is parsed first, so "1234.5" and "$1,234.50" both give "$1,234.50", and text
		// that is no amount gives "$0.00".
		return formatCurrency(AmountParser.parseAmount(amount));
	}

	/** With the symbol "$1,234.56", without it "1,234.56". */
	public static String formatAmount(double amount, boolean withSymbol) {
		return withSymbol ? formatCurrency(amount) : new DecimalFormat("#,##0.00").format(amount);
	}

	/** Two decimals, with or without the symbol and the grouping commas ("1234.50"). */
	public static String formatAmount(String amount, boolean withSymbol, boolean withGrouping) {
		// Text that cannot be parsed formats as 0.00, because parseAmount gives 0.
		String number = new DecimalFormat(withGrouping ? "#,##0.00" : "0.00").format(AmountParser.parseAmount(amount));
		if (!withSymbol) {
			return number;
		}
		// The minus moves in front of the symbol, so "-1234.5" with grouping gives "-$1,234.50".
		return number.startsWith("-") ? "-$" + number.substring(1) : "$" + number;
	}

	/** A chart axis label: whole amounts with grouping, e.g. "1,500". */
	public static String formatNumber(Float value) {
		// Trailing zero decimals are dropped, so 1500.0 gives "1,500" and 2.5 gives "2.5".
		return new DecimalFormat("#,##0.##").format(value);
	}

	/**
	 * The values of a chart's scale lines for the largest value: 0 and then equal steps of 1, 2 or
	 * 5 times a power of ten (about five of them) up to the first line at or above it.
	 */
	public static float[] formatScaleValue(float maxValue) {
		if (maxValue <= 0) {
			// With no positive value the scale is a single 0-to-1 step, so the chart still has a
			// line.
			return new float[] { 0, 1 };
		}
		double raw = maxValue / 5.0;
		// The largest power of ten not above a fifth of the maximum; a maximum of 730 gives raw
		// 146 and magnitude 100.
		double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
		double step = magnitude;
		// Takes the first of 1, 2, 5 and 10 times the magnitude that reaches raw, which is 200 for
		// 730; the factor 10 always reaches it, because raw is below ten times its magnitude.
		for (double factor : new double[] { 1, 2, 5, 10 }) {
			step = factor * magnitude;
			if (step >= raw) {
				break;
			}
		}
		int lines = (int) Math.ceil(maxValue / step);
		float[] values = new float[lines + 1];
		for (int i = 0; i <= lines; i++) {
			values[i] = (float) (i * step);
		}
		return values;
	}

	// ---- profile and card codes ----

	/** Reimbursement method codes: 1 Check, 2 Direct Deposit, 3 External Check, 4 External Direct Deposit, 5 Card. */
	public static String getReimbursementModeName(int method) {
		switch (method) {
			case 1:
				return "Check";
			case 2:
				return "Direct Deposit";
			case 3:
				return "External Check";
			case 4:
				return "External Direct Deposit";
			case 5:
				return "Card";
			default:
				// Any other code, including 0, shows "None".
				return "None";
		}
	}

	/** Bank account types, by code: "1" Checking, "2" Savings. */
	public static List<String> getAccountTypes() {
		return Arrays.asList("Checking", "Savings");
	}

	public static boolean isAccountTypeSet(String code) {
		// Only "1" and "2" count, and null is allowed because the method is called on the literal.
		return "1".equals(code) || "2".equals(code);
	}

	public static String getAccountTypeName(String code) {
		// The codes index the list from 1, so "2" gives Savings; any other code gives an empty
		// name.
		return isAccountTypeSet(code) ? getAccountTypes().get(Integer.parseInt(code) - 1) : "";
	}

	/** Card status codes: 1 Active, 2 Inactive, 3 Lost/Stolen, 4 Closed. */
	public static String getCardStatusText(int code) {
		switch (code) {
			case 1:
				return "Active";
			case 2:
				return "Inactive";
			case 3:
				return "Lost/Stolen";
			case 4:
				return "Closed";
			default:
				return "Unknown";
		}
	}

	public static boolean isShippingAddressEmpty(ProfileItem profile) {
		// The country counts here, so a profile whose only shipping field is the country is not
		// empty.
		return isBlank(profile.ShippingAddressLine1) && isBlank(profile.ShippingAddressLine2)
				&& isBlank(profile.ShippingAddressCity) && isBlank(profile.ShippingAddressState)
				&& isBlank(profile.ShippingAddressZip) && isBlank(profile.ShippingAddressCountry);
	}

	/** No shipping address, or the same as the home address. */
	public static boolean isShippingSame(DependantDetails d) {
		boolean blank = isBlank(d.ShippingAddressLine1) && isBlank(d.ShippingAddressLine2)
				&& isBlank(d.ShippingAddressCity) && isBlank(d.ShippingAddressState)
				&& isBlank(d.ShippingAddressZip);
		// Fields are compared trimmed and ignoring case, with null equal to blank; unlike
		// isShippingAddressEmpty, no country is checked.
		return blank || same(d.ShippingAddressLine1, d.AddressLine1) && same(d.ShippingAddressLine2, d.AddressLine2)
				&& same(d.ShippingAddressCity, d.City) && same(d.ShippingAddressState, d.State)
				&& same(d.ShippingAddressZip, d.Zip);
	}

	private static boolean same(String a, String b) {
		// For example " Main St" and "main st" are the same, and null equals an empty or blank
		// field.
		return (a == null ? "" : a.trim()).equalsIgnoreCase(b == null ? "" : b.trim());
	}

	// ---- pictures ----

	/** A new file: URI for a camera picture. */
	public static String createPhotoPath() {
		return Uri.fromFile(newPictureFile("photo_")).toString();
	}

	public static String createPicturePath() {
		return Uri.fromFile(newPictureFile("picture_")).toString();
	}

	public static String createTempImagePath() {
		return Uri.fromFile(newPictureFile("temp_")).toString();
	}

	private static File newPictureFile(String prefix) {
		// Names are the prefix, the current time in milliseconds and .jpg; the file itself is not
		// created here.
		return new File(pictureDir(), prefix + System.currentTimeMillis() + ".jpg");
	}

	private static File pictureDir() {
		Context context = FisApplication.getAppContext();
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		// External storage can be unavailable; the cache folder is used then, and the system may
		// clear files there.
		if (dir == null) {
			dir = context.getCacheDir();
		}
		// Makes sure the folder exists before a file is named in it.
		dir.mkdirs();
		return dir;
	}

	/** Scaled down to fit MAX_PICTURE_SIZE; null stays null. */
	public static Bitmap scaleBitmap(Bitmap bitmap) {
		return fit(bitmap, MAX_PICTURE_SIZE);
	}

	/** Scaled down to fit the largest size shown. */
	public static Bitmap resizeBitmap(Bitmap bitmap) {
		return fit(bitmap, MAX_DISPLAY_SIZE);
	}

	private static Bitmap fit(Bitmap bitmap, int maxSize) {
		if (bitmap == null) {
			return null;
		}
		int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
		// A picture that already fits is returned as the same object, not copied.
		if (longer <= maxSize) {
			return bitmap;
		}
		// One factor for both sides keeps the shape; 3000x2000 fitted to 1024 gives a scale of
		// 0.3413 and a size of 1024x683.
		float scale = maxSize / (float) longer;
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
				Math.round(bitmap.getHeight() * scale), true);
	}

	/** The picture at the URI, scaled to be sent. */
	public static Bitmap loadBitmap(Uri uri, Context context) throws IOException {
		InputStream in = context.getContentResolver().openInputStream(uri);
		if (in == null) {
			throw new IOException("Cannot open " + uri);
		}
		try {
			// decodeStream gives null for data that is no picture, and fit passes the null on.
			return scaleBitmap(BitmapFactory.decodeStream(in));
		} finally {
			// The stream is closed even when decoding fails.
			in.close();
		}
	}

	/** The picture in the file, or null when it cannot be read. */
	public static Bitmap loadBitmapFromPath(String path) {
		return scaleBitmap(BitmapFactory.decodeFile(path));
	}

	/** The file and picture at a path; with scale, the picture is made to fit to be sent. */
	public static ImageResult loadImageResult(String path, boolean scale) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		// Without scale the full-size picture is kept, which can take a lot of memory.
		return new ImageResult(path, scale ? scaleBitmap(bitmap) : bitmap);
	}

	/** The file path of a picked picture: the file itself, or a copy of the content. */
	public static String resolveUriPath(Uri uri, Context context) throws IOException {
		// A file URI already names a path; a content URI is looked up first, and its content is
		// copied only when the lookup gives nothing.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			try {
				// The DATA column can be missing or null for some providers; the content is then
				// copied instead.
				if (cursor.moveToFirst() && !cursor.isNull(0)) {
					return cursor.getString(0);
				}
			} finally {
				cursor.close();
			}
		}
		// The copy is kept in the pictures folder and is never removed here.
		File copy = newPictureFile("picked_");
		InputStream in = context.getContentResolver().openInputStream(uri);
		if (in == null) {
			throw new IOException("Cannot open " + uri);
		}
		OutputStream out = new FileOutputStream(copy);
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			// Both streams are closed even if the copy fails.
			out.close();
		}
		return copy.getAbsolutePath();
	}

	/** The picture as base64 JPEG text; empty for no picture. */
	public static String encodeBase64(Bitmap bitmap) {
		if (bitmap == null) {
			return "";
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// JPEG at quality 90; NO_WRAP keeps the text on one line for the JSON body.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
		return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
	}

	/** The picture in the file (a path or a file: URI), fitted and as base64 JPEG; null when unreadable. */
	public static String encodeFileToBase64(String path) {
		if (path != null && path.startsWith("file:")) {
			// A file: URI is turned into its plain path, so both forms reach decodeFile.
			path = Uri.parse(path).getPath();
		}
		Bitmap bitmap = loadBitmapFromPath(path);
		// null, not empty text, marks a file that cannot be read; SubmitExpenseRequest relies on
		// that to report the receipt as not sent.
		return bitmap == null ? null : encodeBase64(bitmap);
	}

	/** The picture in base64 text, fitted for showing. */
	public static Bitmap decodeBitmap(Context context, String base64) {
		// The picture is decoded at full size first, then fitted to MAX_DISPLAY_SIZE.
		byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
		return resizeBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
	}

	/** Receipt files shown as pictures; others are saved and opened by another app. */
	public static boolean isSupportedFormat(String fileFormat) {
		// Case and dots are ignored, so ".PNG" counts as png.
		String format = fileFormat == null ? "" : fileFormat.toLowerCase(Locale.US).replace(".", "");
		return Arrays.asList("jpg", "jpeg", "png", "gif", "bmp").contains(format);
	}

	/** Writes the base64 content to a file of that name in the app's files. */
	public static File saveBase64ToFile(String base64, String fileName) throws IOException {
		// Only the last part of the name is kept, so a name like "a/b/c.pdf" is saved as c.pdf in
		// the pictures folder.
		File file = new File(pictureDir(), new File(fileName).getName());
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(Base64.decode(base64, Base64.DEFAULT));
		} finally {
			out.close();
		}
		return file;
	}

	/** The receipt's file saved on the device, as a receipt to add. */
	public static ReceiptToAdd decodeReceipt(Base64Receipt receipt) throws IOException {
		// A receipt without a name gets a time-based .jpg name.
		String name = TextUtils.isEmpty(receipt.FileName) ? "receipt_" + System.currentTimeMillis() + ".jpg" : receipt.FileName;
		ReceiptToAdd receiptToAdd = new ReceiptToAdd();
		// The file is written through saveBase64ToFile, so a receipt whose name already exists
		// there overwrites that file.
		receiptToAdd.setPath(saveBase64ToFile(receipt.Base64, name).getAbsolutePath());
		return receiptToAdd;
	}

	/**
	 * A picture sent as pixels: data[0] width, data[1] height, then width * height ARGB values,
	 * row by row.
	 */
	public static Bitmap toBitmap(int[] data) {
		// Pixels start at offset 2 with a stride of one row, so the array must hold at least 2 +
		// width * height values.
		return Bitmap.createBitmap(data, 2, data[0], data[0], data[1], Bitmap.Config.ARGB_8888);
	}
}
