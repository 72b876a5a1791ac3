/*
 * Drives the claims screens against a StubServer: the claims list, a claim's details and receipts,
 * adding receipts from a gallery or a camera, the new-claim form with its checks, pay providers
 * and date pickers, and submitting. Tests sign in, open the claims activity from the home screen,
 * then move on through helpers that each click and wait for the next state. openClaim goes to
 * details; openForm, preview and submit go through a new claim; choose, pickDate and pickPicture
 * fill form inputs that live in dialogs. Outside apps are played through Robolectric: started
 * intents are taken off the shadow activity and answered with receiveResult, and a dialog is found
 * as the latest one still showing. Assertions check both the screen and the JSON the server
 * stored, reached through server.member.
 */
package com.zenrador.fismobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tasc_wealthcare.fismobile.R;
import com.zenrador.fismobile.view.ClaimsFragmentActivity;
import com.zenrador.fismobile.view.MainActivity;
import com.zenrador.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Claims through the home screen's Claims button and the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ClaimsTest {
    /** A 16x16 PNG: the picture the "gallery" gives back. */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR4nGM4cecDSYhhVMOohuGrAQC2PpQfRAaKPgAAAABJRU5ErkJggg==";

    /**
     * Fresh for every test; tests reroute its calls or edit stored claims before opening the
     * screen.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = TestApp.startServer();
    }

    private static ClaimsFragmentActivity openClaims() {
        // For tests that never recreate the activity, only the activity is kept and the controller
        // is dropped.
        return openClaimsController().get();
    }

    /** Opens the claims from the home screen, as the activity's controller (to turn the device). */
    private static ActivityController<ClaimsFragmentActivity> openClaimsController() {
        MainActivity home = TestApp.signIn("jsmith", "Passw0rd!");
        // Under Robolectric the click only records the start intent. The test builds the activity
        // itself from that intent, so it holds a controller that can later recreate it.
        home.findViewById(R.id.main_claims).performClick();
        // setup() drives the activity through create, start, resume and becoming visible.
        ActivityController<ClaimsFragmentActivity> controller = Robolectric.buildActivity(ClaimsFragmentActivity.class,
            shadowOf(home).getNextStartedActivity()).setup();
        ClaimsFragmentActivity claims = controller.get();
        // Waits for at least one row and the end of progress, so a row click is not lost while the
        // list is still loading.
        TestApp.idleUntil(() -> list(claims) != null && list(claims).getChildCount() > 0 && !claims.isProgressShowing());
        return controller;
    }

    private static ListView list(Activity claims) {
        // Takes any Activity so the static helpers can share it; the cast assumes the claims list
        // is on screen or the id is absent.
        return (ListView) claims.findViewById(R.id.claims_listview);
    }

    /** Opens the details of the claim whose row shows this date, and waits for the text. */
    private static void openClaim(ClaimsFragmentActivity claims, String date, String shown) {
        // The row is matched by its date, so the date must be unique in the list.
        Views.clickRow(list(claims), date);
        // The shown text appears only in the details, which tells the details apart from the list
        // still on screen.
        TestApp.idleUntil(() -> Views.texts(claims).contains(shown) && !claims.isProgressShowing());
    }

    /** The receipt tiles of the receipts view on screen. */
    static List<View> receipts(Activity activity) {
        // The tiles come back in depth-first layout order, so get(0) is the first tile laid out.
        List<View> tiles = new ArrayList<>();
        collectTiles(activity.findViewById(R.id.photo_container), tiles);
        return tiles;
    }

    private static void collectTiles(View view, List<View> tiles) {
        // A tile is recognised by its shape: a TextView with no id and a click listener. Any other
        // clickable TextView without an id inside the container would be counted too.
        if (view instanceof TextView && view.getId() == View.NO_ID && view.hasOnClickListeners())
            tiles.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectTiles(((ViewGroup) view).getChildAt(i), tiles);
    }

    /** Picks a picture "from the gallery": the photo dialog's choose button, then the gallery's answer. */
    static File pickPicture(Activity activity) throws IOException {
        // The caller has already tapped the add-photo button; this waits for its dialog to show
        // the choose button.
        TestApp.idleUntil(() -> shownDialog() != null && shownDialog().findViewById(R.id.choose_photo) != null);
        shownDialog().findViewById(R.id.choose_photo).performClick();
        // Taking the recorded intent consumes it, so later getNextStartedActivityForResult calls
        // see only newer starts.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The file goes in the activity's cache directory, so the app can open it through the file
        // URI it is handed.
        File picture = File.createTempFile("receipt", ".png", activity.getCacheDir());
        writePicture(picture);
        // Answers the recorded request with RESULT_OK and the file's URI, the way a gallery
        // returns a chosen picture.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        TestApp.idleUntil(() -> true);
        // Returned so callers can check that the claim refers to this file's name.
        return picture;
    }

    /** Writes the PNG into the file, as a gallery or camera app would. */
    private static void writePicture(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Base64.DEFAULT decodes the constant into the picture's bytes; try-with-resources
            // closes the file even if the write fails.
            out.write(Base64.decode(PNG, Base64.DEFAULT));
        }
    }

    static Dialog shownDialog() {
        // The latest dialog may already be dismissed. Null is returned then, so waits that call
        // this keep polling.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Clicks a view of the dialog on screen once it shows the text. */
    static void clickInDialog(String text, int buttonId) {
        // The text may be anywhere in the dialog's view tree, so the whole decor view is searched.
        TestApp.idleUntil(() -> shownDialog() != null && Views.texts(shownDialog().getWindow().getDecorView()).contains(text));
        shownDialog().findViewById(buttonId).performClick();
    }

    /** Chooses an entry of a drop-down (claimant, account type, ...) of the form. */
    static void choose(Activity activity, int buttonId, String entry) {
        // These drop-downs are buttons that open a dialog holding a list, not Spinners.
        activity.findViewById(buttonId).performClick();
        TestApp.idleUntil(() -> shownDialog() != null && shownDialog().findViewById(R.id.filter_listview) != null);
        ListView entries = (ListView) shownDialog().findViewById(R.id.filter_listview);
        for (int i = 0; i < entries.getAdapter().getCount(); i++)
            if (entry.equals(String.valueOf(entries.getAdapter().getItem(i)))) {
                // The click passes a null view with position and id both i, which works as long as
                // the form's listener does not need the row view.
                entries.performItemClick(null, i, i);
                return;
            }
        // Failing loudly keeps a renamed entry from leaving the form on its default.
        throw new AssertionError("No entry " + entry);
    }

    /** Picks the day this many days from today in the date field's picker. */
    static void pickDate(Activity activity, int fieldId, int days) {
        activity.findViewById(fieldId).performClick();
        TestApp.idleUntil(() -> shownDialog() != null && shownDialog().findViewById(R.id.picker) != null);
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls over month and year boundaries, so -10 on the 5th of a month lands in
        // the previous month.
        day.add(Calendar.DATE, days);
        ((DatePicker) shownDialog().findViewById(R.id.picker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
            day.get(Calendar.DATE));
        shownDialog().findViewById(R.id.btn_ok).performClick();
    }

    /**
     * Opens the new-claim form from the list's add button and waits for the template (and for the
     * half second after which the list under the form may load again).
     */
    private static void openForm(ClaimsFragmentActivity claims) {
        claims.findViewById(R.id.add_claim_button).performClick();
        TestApp.idleUntil(() -> claims.findViewById(R.id.btn_preview) != null && claims.findViewById(R.id.btn_preview).isShown()
            && !claims.isProgressShowing());
        // Advancing the main looper by a simulated second gets past the half-second delay, so any
        // late list reload runs now and not in the middle of the test.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Opens the preview of the filled form. */
    private static void preview(ClaimsFragmentActivity claims) {
        claims.findViewById(R.id.btn_preview).performClick();
        // The preview caption appearing is the sign that the preview screen is showing.
        TestApp.idleUntil(() -> Views.texts(claims).contains(claims.getString(R.string.claim_preview_cap)));
    }

    /** Submits the previewed claim, accepts the certification and waits for the success message. */
    private static void submit(ClaimsFragmentActivity claims) {
        claims.findViewById(R.id.submit).performClick();
        // In the certification dialog the accept button has the id ok.
        clickInDialog(claims.getString(R.string.accept), R.id.ok);
        TestApp.idleUntil(() -> shownDialog() != null
            && Views.texts(shownDialog().getWindow().getDecorView()).contains(claims.getString(R.string.claim_submit_success)));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The live array the server keeps, not a copy of it: edits change what the screens load next,
     * and submits show up here.
     */
    private JsonArray storedClaims() {
        return server.member("claims", "jsmith").getAsJsonArray("Claims");
    }

    @Test
    public void listsTheClaimsNewestFirst() {
        ClaimsFragmentActivity claims = openClaims();
        ListView list = list(claims);
        // Three seeded claims, newest first, each row reading date, type and amount.
        assertEquals(3, list.getChildCount());
        assertEquals(Arrays.asList("12/01/2025", "Manual Claim", "$310.50"), Views.texts(list.getChildAt(0)));
        assertEquals(Arrays.asList("11/04/2025", "Manual Claim", "$125.00"), Views.texts(list.getChildAt(1)));
        assertEquals(Arrays.asList("09/14/2025", "Card Swipe", "$48.75"), Views.texts(list.getChildAt(2)));
        // The upload icon shows on the first claim and not on the card swipe.
        assertTrue(list.getChildAt(0).findViewById(R.id.is_uploaded_icon).isShown());
        assertFalse(list.getChildAt(2).findViewById(R.id.is_uploaded_icon).isShown());
    }

    @Test
    public void aReplyThatDoesNotParseShowsTheErrorAndNoClaims() {
        // An empty JSON object replaces the list reply; the screen must treat it as a server error
        // and show its no-claims view.
        server.route("claims/all", call -> StubServer.Reply.ok(new JsonObject()));
        ClaimsFragmentActivity claims = Views.open(TestApp.signIn("jsmith", "Passw0rd!"), R.id.main_claims,
            ClaimsFragmentActivity.class);
        TestApp.idleUntil(() -> claims.getString(R.string.server_error).equals(Views.toast()) && !claims.isProgressShowing());
        assertTrue(claims.findViewById(R.id.no_claims_available).isShown());
        assertFalse(list(claims).isShown());
    }

    @Test
    public void showsAClaimsDetails() {
        ClaimsFragmentActivity claims = openClaims();
        openClaim(claims, "11/04/2025", "Lakeside Family Clinic");
        assertTrue(Views.texts(claims).containsAll(Arrays.asList(claims.getString(R.string.claim_details_cap), "11/04/2025",
            "10/28/2025", "Direct Deposit", "HCFSA", "Medical", "John Smith", "$125.00", "Office visit")));
        // The 11/04 claim starts with one receipt tile.
        assertEquals(1, receipts(claims).size());
        // A claim with server-chosen rows shows those, under their labels, without the hidden ones.
        claims.onBackPressed();
        TestApp.idleUntil(() -> list(claims) != null && list(claims).getChildCount() > 0);
        openClaim(claims, "09/14/2025", "Settlement Date");
        // The card swipe shows the rows the server chose under their labels, and the hidden
        // Transaction row stays out.
        assertTrue(Views.texts(claims).containsAll(Arrays.asList("Card Swipe", "Receipt needed", "09/15/2025", "$48.75")));
        assertFalse(Views.texts(claims).contains("Transaction"));
    }

    @Test
    public void showsAClaimWithoutAClaimant() {
        // Stored order is 11/04, 12/01, 09/14, so index 0 is the claim opened below; without its
        // Claimant the details still show and omit the name.
        storedClaims().get(0).getAsJsonObject().remove("Claimant");
        ClaimsFragmentActivity claims = openClaims();
        openClaim(claims, "11/04/2025", "Lakeside Family Clinic");
        assertTrue(Views.texts(claims).containsAll(Arrays.asList("$125.00", "Office visit")));
        assertFalse(Views.texts(claims).contains("John Smith"));
    }

    @Test
    public void addsAReceiptToAClaim() throws IOException {
        ClaimsFragmentActivity claims = openClaims();
        openClaim(claims, "12/01/2025", "Bright Smile Dental");
        claims.findViewById(R.id.add_photo_button).performClick();
        pickPicture(claims);
        TestApp.idleUntil(() -> receipts(claims).size() == 2 && !claims.isProgressShowing());
        // Index 1 in stored order is the 12/01 claim, which goes from one receipt to two.
        JsonObject claim = storedClaims().get(1).getAsJsonObject();
        assertEquals(2, claim.getAsJsonArray("ReceiptsInfo").size());
    }

    /** A camera that saves the picture where it was asked to and sends back no extras. */
    @Test
    public void addsAReceiptTakenWithTheCamera() throws IOException {
        // Makes the package manager report a camera, which this test needs for the take-photo
        // button.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ClaimsFragmentActivity claims = openClaims();
        openClaim(claims, "12/01/2025", "Bright Smile Dental");
        claims.findViewById(R.id.add_photo_button).performClick();
        TestApp.idleUntil(() -> shownDialog() != null && shownDialog().findViewById(R.id.take_photo) != null);
        shownDialog().findViewById(R.id.take_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(claims).getNextStartedActivityForResult();
        // The camera intent names an output URI. The test writes the picture there and answers
        // with an empty Intent, so the screen has to read the file it asked for.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(new File(photo.getPath()));
        shadowOf(claims).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        TestApp.idleUntil(() -> receipts(claims).size() == 2 && !claims.isProgressShowing());
        // No toast means the empty camera reply was not treated as an error.
        assertNull(Views.toast());
        assertEquals(2, storedClaims().get(1).getAsJsonObject().getAsJsonArray("ReceiptsInfo").size());
    }

    @Test
    public void addsAReceiptToACardTransaction() throws IOException {
        // The stand-in holds the claims out of the list's order (12/01, 09/14, 11/04): each row keeps its own claim.
        storedClaims().add(storedClaims().remove(0));
        ClaimsFragmentActivity claims = openClaims();
        openClaim(claims, "09/14/2025", "Settlement Date");
        claims.findViewById(R.id.add_photo_button).performClick();
        pickPicture(claims);
        TestApp.idleUntil(() -> receipts(claims).size() == 1 && !claims.isProgressShowing());
        assertNull(Views.toast());
        // After the move, index 1 is the 09/14 card swipe, which had no receipts and now holds
        // one.
        assertEquals(1, storedClaims().get(1).getAsJsonObject().getAsJsonArray("ReceiptsInfo").size());
    }

    @Test
    public void aReceiptReplyWithoutTheNewReceiptIsAnError() throws IOException {
        // A server that answers with the claim as it was.
        server.route("claims/receipt", call -> StubServer.Reply.ok(storedClaims().get(1)));
        ClaimsFragmentActivity claims = openClaims();
        openClaim(claims, "12/01/2025", "Bright Smile Dental");
        claims.findViewById(R.id.add_photo_button).performClick();
        pickPicture(claims);
        TestApp.idleUntil(() -> claims.getString(R.string.unknown_server_error).equals(Views.toast()));
        // After the error the screen keeps showing only the one existing tile.
        assertEquals(1, receipts(claims).size());
    }

    @Test
    public void submitsANewClaimWithAReceipt() throws IOException {
        ClaimsFragmentActivity claims = openClaims();
        openForm(claims);
        // editor is the amount field.
        type(claims, R.id.editor, "42.50");
        type(claims, R.id.comments_editor, "Flu shot");
        type(claims, R.id.provider_name_et, "Springfield Clinic");
        choose(claims, R.id.claimant, "Mary Smith");
        choose(claims, R.id.service_category_code, "Vision (VIS)");
        claims.findViewById(R.id.add_photo_button).performClick();
        pickPicture(claims);
        TestApp.idleUntil(() -> receipts(claims).size() == 1);
        preview(claims);
        assertTrue(Views.texts(claims).containsAll(Arrays.asList("Mary Smith", "Vision", "$42.50", "Flu shot",
            "Springfield Clinic", "HCFSA", "Direct Deposit")));
        submit(claims);
        // After a successful submit the submit button offers to add another claim.
        assertEquals(claims.getString(R.string.add_another_claim), ((TextView) claims.findViewById(R.id.submit)).getText().toString());

        // Index 3: the new claim is stored after the three seeded ones.
        JsonObject stored = storedClaims().get(3).getAsJsonObject();
        assertEquals(42.5, stored.get("TxnAmt").getAsDouble(), 0.001);
        // The claimant key, category code and account key are the stored values for the choices
        // made and for the form's defaults.
        assertEquals(1002, stored.getAsJsonObject("Claimant").get("CardholderKey").getAsInt());
        assertEquals("VIS", stored.get("ScCde").getAsString());
        assertEquals(101, stored.get("FlexAcctKey").getAsInt());
        int fileKey = stored.getAsJsonArray("ReceiptsInfo").get(0).getAsJsonObject().get("FileKey").getAsInt();
        // The receipt's FileKey must name an entry in the member's Documents, which ties the
        // uploaded file to the claim.
        assertTrue(server.member("claims", "jsmith").getAsJsonObject("Documents").has(String.valueOf(fileKey)));

        // Back on the list the new claim (dated today) is first, with its receipt.
        shownDialog().dismiss();
        claims.onBackPressed();
        TestApp.idleUntil(() -> list(claims) != null && list(claims).getChildCount() == 4 && !claims.isProgressShowing());
        // Formatted in US month/day/year, the same form the list shows.
        String today = new java.text.SimpleDateFormat("MM/dd/yyyy", java.util.Locale.US).format(new java.util.Date());
        assertEquals(Arrays.asList(today, "Manual Claim", "$42.50"), Views.texts(list(claims).getChildAt(0)));
        assertTrue(list(claims).getChildAt(0).findViewById(R.id.is_uploaded_icon).isShown());
    }

    @Test
    public void declinedCertificationAsksToAbandonTheClaim() {
        ClaimsFragmentActivity claims = openClaims();
        openForm(claims);
        type(claims, R.id.editor, "10");
        preview(claims);
        claims.findViewById(R.id.submit).performClick();
        // Declining through the cancel button brings up the abandon dialog. Confirming it returns
        // to the list of three, and nothing is stored.
        clickInDialog(claims.getString(R.string.decline), R.id.cancel);
        clickInDialog(claims.getString(R.string.abandon_dlg_message), R.id.ok);
        TestApp.idleUntil(() -> list(claims) != null && list(claims).getChildCount() == 3);
        assertEquals(3, storedClaims().size());
    }

    /** A past service period is taken and submitted; an end date before its start is not taken. */
    @Test
    public void takesAPastServicePeriod() {
        ClaimsFragmentActivity claims = openClaims();
        openForm(claims);
        // Start date ten days ago.
        pickDate(claims, R.id.start_date, -10);
        // An end date before the start is not taken: the picker stops at the start date.
        pickDate(claims, R.id.end_date, -15);
        // The end picker was asked for fifteen days ago, but the field holds the start date; both
        // are compared through ExpensesTest.daysAgo.
        assertEquals(ExpensesTest.daysAgo(10), ((TextView) claims.findViewById(R.id.end_date)).getText().toString());
        pickDate(claims, R.id.end_date, -5);
        // A picker restored (the device turned) with the date it showed gives that date.
        claims.findViewById(R.id.start_date).performClick();
        TestApp.idleUntil(() -> shownDialog() != null && shownDialog().findViewById(R.id.picker) != null);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -8);
        Bundle state = new Bundle();
        state.putInt("year", day.get(Calendar.YEAR));
        state.putInt("month", day.get(Calendar.MONTH));
        state.putInt("day", day.get(Calendar.DATE));
        shownDialog().onRestoreInstanceState(state);
        shownDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(ExpensesTest.daysAgo(8), ((TextView) claims.findViewById(R.id.start_date)).getText().toString());
        // The start goes back to ten days ago, so the submitted period runs from ten to five days
        // ago.
        pickDate(claims, R.id.start_date, -10);
        type(claims, R.id.editor, "10");
        preview(claims);
        submit(claims);
        JsonObject stored = storedClaims().get(3).getAsJsonObject();
        // The stored service dates use the same text form as daysAgo.
        assertEquals(ExpensesTest.daysAgo(10), stored.get("ServiceStartDate").getAsString());
        assertEquals(ExpensesTest.daysAgo(5), stored.get("ServiceEndDate").getAsString());
    }

    /** Each rule of the claim form shows its message instead of the preview. */
    @Test
    public void theClaimFormChecksItsFields() {
        // The live template: edits made here change the form the next time it opens.
        JsonObject template = server.member("claims", "jsmith").getAsJsonObject("Template");
        ClaimsFragmentActivity claims = openClaims();
        openForm(claims);
        claims.findViewById(R.id.btn_preview).performClick();
        // An empty form fails on the amount first.
        assertEquals(claims.getString(R.string.enter_valid_amount), Views.toast());

        // A pay provider must be chosen when the provider is to be paid.
        type(claims, R.id.editor, "20");
        // Choosing to pay the provider without picking one is the next rule to fail.
        claims.findViewById(R.id.rb_yes).performClick();
        claims.findViewById(R.id.btn_preview).performClick();
        assertEquals(claims.getString(R.string.e_choose_pay_provider), Views.toast());

        // Rules of the template: a required field left without a choice (its list empty), or empty.
        template.getAsJsonObject("Fields").getAsJsonObject("Notes").addProperty("Required", true);
        String[][] cases = {{"Notes", "please_add_comment"}, {"AccountTypes", "please_select_acc_type"},
            {"ServiceCategoryCodes", "please_select_service_category"}, {"ReimbursementMethods", "please_select_reimb_method"},
            {"Claimants", "please_select_claimant"}};
        for (String[] rule : cases) {
            boolean notes = "Notes".equals(rule[0]);
            // For a list rule the template's array is swapped for an empty one and put back after
            // the round, so exactly one rule fails each time.
            JsonArray kept = notes ? null : template.getAsJsonArray(rule[0]);
            if (!notes)
                template.add(rule[0], new JsonArray());
            // The form is left and opened again each round, so it loads the edited template.
            claims.onBackPressed();
            TestApp.idleUntil(() -> list(claims) != null && list(claims).getChildCount() > 0);
            openForm(claims);
            type(claims, R.id.editor, "20");
            if (!notes)
                type(claims, R.id.comments_editor, "A comment");
            claims.findViewById(R.id.btn_preview).performClick();
            // getIdentifier turns the string name into its resource id at run time; the assertion
            // message names the rule under test.
            int message = claims.getResources().getIdentifier(rule[1], "string", claims.getPackageName());
            assertEquals(rule[1], claims.getString(message), Views.toast());
            if (!notes)
                template.add(rule[0], kept);
        }
    }

    @Test
    public void choosesAndAddsAPayProvider() {
        ClaimsFragmentActivity claims = openClaims();
        openForm(claims);
        type(claims, R.id.editor, "75");
        claims.findViewById(R.id.rb_yes).performClick();
        claims.findViewById(R.id.provider_name).performClick();
        ListView providers = (ListView) claims.findViewById(R.id.listview);
        // The provider list holds two seeded providers, each row showing name and address.
        TestApp.idleUntil(() -> providers.getChildCount() == 2 && !claims.isProgressShowing());
        assertEquals(Arrays.asList("Lakeside Family Clinic", "12 Lake St Suite 4"), Views.texts(providers.getChildAt(0)));

        // The add-provider form checks name, address, city, state and zip in that order, and each
        // save names the first one missing.
        claims.findViewById(R.id.btn_add).performClick();
        TestApp.idleUntil(() -> claims.findViewById(R.id.address_line_1) != null);
        claims.findViewById(R.id.save).performClick();
        assertEquals(claims.getString(R.string.please_fill_provider_name), Views.toast());
        type(claims, R.id.provider_name, "Elm Street Pediatrics");
        claims.findViewById(R.id.save).performClick();
        assertEquals(claims.getString(R.string.please_fill_address), Views.toast());
        type(claims, R.id.address_line_1, "9 Elm St");
        claims.findViewById(R.id.save).performClick();
        assertEquals(claims.getString(R.string.please_fill_city), Views.toast());
        type(claims, R.id.city, "Springfield");
        claims.findViewById(R.id.save).performClick();
        assertEquals(claims.getString(R.string.please_fill_state), Views.toast());
        Spinner states = (Spinner) claims.findViewById(R.id.state);
        // The spinner holds State objects; IL is selected by its code.
        for (int i = 0; i < states.getCount(); i++)
            if ("IL".equals(((com.zenrador.data.State) states.getItemAtPosition(i)).code))
                states.setSelection(i);
        claims.findViewById(R.id.save).performClick();
        assertEquals(claims.getString(R.string.please_fill_zip), Views.toast());
        type(claims, R.id.zip, "62702");
        claims.findViewById(R.id.save).performClick();

        // Saved: back on the list, which shows it; picking it fills the claim's provider.
        TestApp.idleUntil(() -> claims.findViewById(R.id.listview) != null
            && ((ListView) claims.findViewById(R.id.listview)).getChildCount() == 3 && !claims.isProgressShowing());
        ListView saved = (ListView) claims.findViewById(R.id.listview);
        // The address text is expected exactly, trailing space included.
        assertEquals(Arrays.asList("Elm Street Pediatrics", "9 Elm St "), Views.texts(saved.getChildAt(2)));
        // Picking the new provider returns to the form with its name filled in; the amount is
        // typed again before the preview.
        saved.performItemClick(saved.getChildAt(2), 2, saved.getItemIdAtPosition(2));
        TestApp.idleUntil(() -> claims.findViewById(R.id.btn_preview) != null && !claims.isProgressShowing()
            && "Elm Street Pediatrics".equals(((TextView) claims.findViewById(R.id.provider_name)).getText().toString()));
        type(claims, R.id.editor, "75");
        preview(claims);
        assertTrue(Views.texts(claims).contains("Elm Street Pediatrics"));
        // The new provider is stored third, with the chosen state.
        assertEquals("IL", server.member("claims", "jsmith").getAsJsonArray("PayProviders").get(2).getAsJsonObject()
            .get("State").getAsString());
    }

    @Test
    public void showsAStoredReceiptOrHandsItToAViewer() {
        ClaimsFragmentActivity claims = openClaims();
        openClaim(claims, "11/04/2025", "Lakeside Family Clinic");
        // The first receipt of the 11/04 claim is a picture: it opens in the full-screen image
        // view with the footer hidden.
        receipts(claims).get(0).performClick();
        TestApp.idleUntil(() -> claims.findViewById(R.id.photo_image_view) != null && !claims.isProgressShowing());
        assertTrue(claims.findViewById(R.id.photo_image_view).isShown());
        assertTrue(((android.widget.ImageView) claims.findViewById(R.id.photo_image_view)).getDrawable() != null);
        assertFalse(claims.findViewById(R.id.footer).isShown());

        // A PDF is saved and offered to the apps that can show it.
        claims.onBackPressed();
        // The first back closes the picture and the second leaves the details for the list.
        TestApp.idleUntil(() -> claims.findViewById(R.id.photo_image_view) == null && !receipts(claims).isEmpty());
        claims.onBackPressed();
        TestApp.idleUntil(() -> list(claims) != null && list(claims).isShown() && list(claims).getChildCount() > 0);
        // Nothing has been started so far, so the later check sees only what the PDF's tap starts.
        assertNull(shadowOf(claims).peekNextStartedActivity());
        openClaim(claims, "12/01/2025", "Bright Smile Dental");
        receipts(claims).get(0).performClick();
        // Only the chooser counts (in a full run another start was seen first once in a while).
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Each poll consumes one recorded start and drops any whose request code is not 811. The
        // one-element array lets the lambda hand out the match.
        TestApp.idleUntil(() -> (started[0] = shadowOf(claims).getNextStartedActivityForResult()) != null && started[0].requestCode == 811);
        ShadowActivity.IntentForResult viewer = started[0];
        // The chooser carries the real view intent in EXTRA_INTENT; its data points at the saved
        // PDF.
        Intent view = viewer.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().getPath().endsWith("invoice-7002.pdf"));
    }

    @Test
    public void aReceiptStaysOnScreenWhenTheDeviceTurns() {
        ActivityController<ClaimsFragmentActivity> controller = openClaimsController();
        openClaim(controller.get(), "11/04/2025", "Lakeside Family Clinic");
        receipts(controller.get()).get(0).performClick();
        TestApp.idleUntil(() -> controller.get().findViewById(R.id.photo_image_view) != null && !controller.get().isProgressShowing());
        // recreate() plays a configuration change and returns the new activity. The picture must
        // come back, with no error message shown.
        ClaimsFragmentActivity turned = controller.recreate().get();
        TestApp.idleUntil(() -> turned.findViewById(R.id.photo_image_view) != null);
        assertTrue(turned.findViewById(R.id.photo_image_view).isShown());
        assertFalse(turned.findViewById(R.id.error_message).isShown());
    }

    @Test
    public void replacesAndRemovesAReceiptOfTheNewClaim() throws IOException {
        ClaimsFragmentActivity claims = openClaims();
        openForm(claims);
        claims.findViewById(R.id.add_photo_button).performClick();
        pickPicture(claims);
        TestApp.idleUntil(() -> receipts(claims).size() == 1);

        // On the new-claim form a tapped tile opens the picture with an edit button.
        receipts(claims).get(0).performClick();
        TestApp.idleUntil(() -> claims.findViewById(R.id.btn_edit) != null && claims.findViewById(R.id.btn_edit).isShown());
        claims.findViewById(R.id.btn_edit).performClick();
        clickInDialog("Replace", R.id.replace);
        // Replacing goes through the same gallery flow and returns the new file.
        File replacement = pickPicture(claims);
        claims.onBackPressed();
        TestApp.idleUntil(() -> claims.findViewById(R.id.btn_preview) != null && receipts(claims).size() == 1);
        // The form fragment keeps the claim as a string argument under CLAIM. It must name the
        // replacement file, so the form's state follows the replacement and not just the shown
        // picture.
        String claim = claims.getSupportFragmentManager().findFragmentByTag("AddClaimFragment").getArguments().getString("CLAIM");
        assertTrue(claim, claim.contains(replacement.getName()));

        receipts(claims).get(0).performClick();
        TestApp.idleUntil(() -> claims.findViewById(R.id.btn_edit) != null && claims.findViewById(R.id.btn_edit).isShown());
        claims.findViewById(R.id.btn_edit).performClick();
        // Removing asks for confirmation; after OK the form returns with no tiles.
        clickInDialog("Remove", R.id.remove);
        clickInDialog(claims.getString(R.string.delete_image_dlg_message), R.id.ok);
        TestApp.idleUntil(() -> claims.findViewById(R.id.btn_preview) != null && claims.findViewById(R.id.btn_preview).isShown());
        TestApp.idleUntil(() -> receipts(claims).isEmpty());
    }
}
