/*
 * Drives the expenses screen of a signed-in member under Robolectric against a StubServer, and
 * checks both what the screen shows and what the server ends up storing. Tests open the screen
 * from the home button and narrow it to a period with filter. From there they reach per-row
 * actions through rowButton, or the add form through openForm, fillNewExpense and
 * previewAndSubmit. Every step waits with TestApp.idleUntil on a visible condition rather than a
 * fixed delay, because loads and submissions finish asynchronously. Assertions read the server's
 * member JSON through stored, matched by ExpenseKey.
 */
package com.zenrador.fismobile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tasc_wealthcare.fismobile.R;
import com.zenrador.fismobile.view.ExpensesFragmentActivity;
import com.zenrador.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Expenses through the home screen's Expenses button and the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ExpensesTest {
    /**
     * Reassigned before each test. Tests edit its member JSON before opening a screen, so that the
     * app's first load already sees the change.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = TestApp.startServer();
    }

    /** Opens the expenses and shows those of the last 30 days: 4001 (5 days ago), 4002 (12), 4003 (20). */
    private static ExpensesFragmentActivity openExpenses() {
        // The first wait lets the initial load finish before the filter dialog is opened. The
        // filter then waits for exactly 3 groups, so callers can index rows 0 to 2 in the order
        // given above.
        ExpensesFragmentActivity expenses = Views.open(TestApp.signIn("jsmith", "Passw0rd!"), R.id.main_expenses,
            ExpensesFragmentActivity.class);
        TestApp.idleUntil(() -> list(expenses) != null && !expenses.isProgressShowing());
        filter(expenses, "Last 30 days", 3);
        return expenses;
    }

    /**
     * The list can be null until the layout holding it is inflated, which is why the waits and
     * rows check for null.
     */
    private static ExpandableListView list(ExpensesFragmentActivity expenses) {
        return (ExpandableListView) expenses.findViewById(R.id.expenses_listview);
    }

    /** Chooses a period with the filter button and waits for that many rows. */
    private static void filter(ExpensesFragmentActivity expenses, String period, int rows) {
        // The dialog's list must have laid-out children before clickRow can find the period by its
        // text. The final wait needs both no progress and the exact group count, so passing 0
        // waits for an empty or hidden list, as after a failed load.
        expenses.findViewById(R.id.filter_btn).performClick();
        TestApp.idleUntil(() -> ClaimsTest.shownDialog() != null
            && ((ListView) ClaimsTest.shownDialog().findViewById(R.id.filter_listview)).getChildCount() > 0);
        Views.clickRow((ListView) ClaimsTest.shownDialog().findViewById(R.id.filter_listview), period);
        TestApp.idleUntil(() -> !expenses.isProgressShowing() && rows(expenses) == rows);
    }

    /**
     * Counts groups, not visible rows. A missing or hidden list, or one without an adapter, counts
     * as 0, so a list hidden by an error message reads as empty even if its adapter still holds
     * groups.
     */
    private static int rows(ExpensesFragmentActivity expenses) {
        ExpandableListView list = list(expenses);
        return list == null || !list.isShown() || list.getExpandableListAdapter() == null ? 0
            : list.getExpandableListAdapter().getGroupCount();
    }

    /**
     * Subtracts whole days from the current time and formats it as MM/dd/yyyy in the US locale,
     * matching the dates the rows show. daysAgo(0) is today, and the characters from index 6 on
     * are the four-digit year.
     */
    static String daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -days);
        return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(day.getTime());
    }

    /** Opens the row that shows this text and clicks the button of its child row. */
    private static void rowButton(ExpensesFragmentActivity expenses, String shown, int buttonId) {
        // Only rows currently laid out are searched (getChildCount), so the wanted row must be on
        // screen. Clicking it expands the group, and the wait lets its child row with the action
        // buttons appear before the click. A missing row fails the test with an AssertionError
        // naming the text.
        ExpandableListView list = list(expenses);
        for (int i = 0; i < list.getChildCount(); i++)
            if (Views.texts(list.getChildAt(i)).contains(shown)) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                TestApp.idleUntil(() -> expenses.findViewById(buttonId) != null);
                expenses.findViewById(buttonId).performClick();
                return;
            }
        throw new AssertionError("No row shows " + shown);
    }

    /**
     * Amount fields are compound views, so the text goes into the inner EditText with id editor
     * rather than into the view with the given id.
     */
    private static void type(ExpensesFragmentActivity expenses, int amountViewId, String amount) {
        ((EditText) expenses.findViewById(amountViewId).findViewById(R.id.editor)).setText(amount);
    }

    private static void openForm(ExpensesFragmentActivity expenses) {
        // The form counts as ready only when the preview button exists, the fragment wrapper shows
        // and no progress remains. The claimant choices it loads come from the claims member's
        // Template, as the form-check test shows by emptying it.
        expenses.findViewById(R.id.add_button).performClick();
        TestApp.idleUntil(() -> expenses.findViewById(R.id.btn_preview) != null && expenses.findViewById(R.id.fragment_wrapper).isShown()
            && !expenses.isProgressShowing());
    }

    private static void fillNewExpense(ExpensesFragmentActivity expenses) {
        // The amounts give a worked result checked in addsAnExpenseWithAReceipt: allowed 240 minus
        // paid by insurance 200 leaves a responsibility of $40.00.
        ClaimsTest.choose(expenses, R.id.claimant, "Tom Smith");
        ((EditText) expenses.findViewById(R.id.provider_name_et)).setText("Kids Dental");
        ((EditText) expenses.findViewById(R.id.description)).setText("Filling");
        type(expenses, R.id.billed_amount, "300");
        type(expenses, R.id.insurance_allowed_amount, "240");
        type(expenses, R.id.insurance_paid_amount, "200");
    }

    /**
     * Submit is clicked only after the preview caption and the submit button show. Nothing here
     * waits for the outcome, so each caller waits for its own dialog or toast.
     */
    private static void previewAndSubmit(ExpensesFragmentActivity expenses) {
        expenses.findViewById(R.id.btn_preview).performClick();
        TestApp.idleUntil(() -> Views.texts(expenses).contains(expenses.getString(R.string.preview_cap))
            && expenses.findViewById(R.id.submit).isShown());
        expenses.findViewById(R.id.submit).performClick();
    }

    private static AlertDialog alert(String message) {
        // Matches by prefix, because the shown message may carry more text after the given one.
        // Only the latest AlertDialog is checked, so an older dialog with the same message would
        // still pass. That is why the form-check test first waits for the latest dialog to change
        // before calling this again.
        TestApp.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
            && String.valueOf(org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith(message));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private JsonArray stored() {
        // The expenses the server holds for the member that the tests sign in.
        return server.member("expenses", "jsmith").getAsJsonArray("Expenses");
    }

    private JsonObject stored(int key) {
        // A linear search by ExpenseKey. It returns null when no expense has the key, which the
        // delete test relies on.
        for (JsonElement e : stored())
            if (e.getAsJsonObject().get("ExpenseKey").getAsInt() == key)
                return e.getAsJsonObject();
        return null;
    }

    @Test
    public void listsTheExpensesOfAPeriod() {
        // Row 0 shows the uploaded icon and row 1 does not, so the icon follows the expense rather
        // than the row.
        ExpensesFragmentActivity expenses = openExpenses();
        assertEquals("Last 30 days", ((TextView) expenses.findViewById(R.id.date_range_value)).getText().toString());
        List<String> first = Views.texts(list(expenses).getChildAt(0));
        assertTrue(first.toString(), first.containsAll(Arrays.asList(daysAgo(5), "Office visit", "$50.00",
            expenses.getString(R.string.reimbursable))));
        assertTrue(list(expenses).getChildAt(0).findViewById(R.id.is_uploaded_icon).isShown());
        assertTrue(Views.texts(list(expenses).getChildAt(1)).containsAll(Arrays.asList(daysAgo(12), "Lab work",
            expenses.getString(R.string.processed))));
        assertFalse(list(expenses).getChildAt(1).findViewById(R.id.is_uploaded_icon).isShown());
        assertTrue(Views.texts(list(expenses).getChildAt(2)).containsAll(Arrays.asList("Dental cleaning", "$220.00", "$70.00",
            expenses.getString(R.string.in_process))));
        // Widening to six months gives 5 groups. The fourth is built through the adapter's
        // getGroupView because it may be off screen, and so not a child of the list.
        filter(expenses, "Last 6 months", 5);
        View fourth = list(expenses).getExpandableListAdapter().getGroupView(3, false, null, list(expenses));
        assertTrue(Views.texts(fourth).contains(expenses.getString(R.string.matched_to_a_card_swipe)));
    }

    @Test
    public void aPeriodWithoutExpensesOrAFailedLoadShowsTheMessage() {
        // Replaces the member's expenses with an empty array before the screen opens, so the first
        // load finds none and shows the error message instead of the list.
        server.member("expenses", "jsmith").add("Expenses", new JsonArray());
        ExpensesFragmentActivity expenses = Views.open(TestApp.signIn("jsmith", "Passw0rd!"), R.id.main_expenses,
            ExpensesFragmentActivity.class);
        TestApp.idleUntil(() -> expenses.findViewById(R.id.error_message) != null && expenses.findViewById(R.id.error_message).isShown()
            && !expenses.isProgressShowing());
        assertFalse(list(expenses).isShown());

        // From here every list request fails with 500. The filter waits for 0 rows, and the
        // server's message text comes back as a toast.
        server.route("expenses/list", call -> StubServer.Reply.error(500, 500, "Expenses are not available"));
        filter(expenses, "Last 30 days", 0);
        TestApp.idleUntil(() -> "Expenses are not available".equals(Views.toast()));
    }

    @Test
    public void showsTheSummaryOfThePeriod() {
        // All three from today, so that they count as this year's whatever the date.
        for (int i = 0; i < 3; i++)
            stored().get(i).getAsJsonObject().addProperty("DaysAgo", 0);
        ExpensesFragmentActivity expenses = openExpenses();
        // The summary loads after the click, so the wait is for its total_responsibility view to
        // appear.
        expenses.findViewById(R.id.info_button).performClick();
        TestApp.idleUntil(() -> expenses.findViewById(R.id.total_responsibility) != null);
        List<String> shown = Views.texts(expenses);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Total billed", "$695.00", "Paid by insurance", "$380.00",
            "My responsibility", "$270.00", "Reimbursed from my accounts", "$150.00",
            expenses.getString(R.string.eligible_for_reimb), expenses.getString(R.string.remaining_responsibility))));
        // This year's share: $270.00, of which $150.00 was reimbursed and $120.00 remains.
        assertEquals(Arrays.asList(expenses.getString(R.string.eligible_for_reimb), "$270.00", expenses.getString(R.string.reimbursed),
            "$150.00", expenses.getString(R.string.remaining_responsibility), "$120.00"),
            Views.texts(expenses.findViewById(R.id.my_responsibility)));
    }

    /** On a tablet the summary shows after the load: the latest year's bar is selected and its popup and legend show. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void showsTheYearsChartOnATablet() {
        // The screen is opened by hand rather than through openExpenses, but with the same waits
        // and filter.
        ExpensesFragmentActivity expenses = Views.open(TestApp.signIn("jsmith", "Passw0rd!"), R.id.main_expenses,
            ExpensesFragmentActivity.class);
        TestApp.idleUntil(() -> list(expenses) != null && !expenses.isProgressShowing());
        filter(expenses, "Last 30 days", 3);
        // Idles the main looper for one second so that work posted with a delay, such as the chart
        // popup, has run before it is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(expenses.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup's first text is the year of the newest expense, taken from its date by
        // substring(6).
        assertEquals(daysAgo(5).substring(6), Views.texts(popup.getContentView()).get(0));
        assertEquals(4, Views.texts(expenses.findViewById(R.id.pie_chart_legend_group)).size());
    }

    @Test
    public void showsAnExpensesDetails() {
        ExpensesFragmentActivity expenses = openExpenses();
        // Opens the details of the expense dated five days ago through its child row's button.
        rowButton(expenses, "Office visit", R.id.expense_details);
        TestApp.idleUntil(() -> Views.texts(expenses).contains(expenses.getString(R.string.expense_details_cap))
            && !expenses.isProgressShowing());
        assertTrue(Views.texts(expenses).containsAll(Arrays.asList(daysAgo(5), "John Smith", "Lakeside Family Clinic",
            "Office visit", "$180.00", "$150.00", "$100.00", "$50.00", "Follow-up visit")));
        // The details show that expense's single receipt, and the submit button reads as an edit
        // button.
        assertEquals(1, ClaimsTest.receipts(expenses).size());
        assertEquals(expenses.getString(R.string.edit_cap), ((TextView) expenses.findViewById(R.id.submit)).getText().toString());
    }

    @Test
    public void addsAnExpenseWithAReceipt() throws IOException {
        ExpensesFragmentActivity expenses = openExpenses();
        // Billed alone, 120, with no allowed or paid amount, makes the full $120.00 both the
        // responsibility and what remains of it.
        openForm(expenses);
        // Without an allowed amount the billed amount is the member's share, and what remains of it.
        type(expenses, R.id.billed_amount, "120");
        assertEquals("$120.00", ((TextView) expenses.findViewById(R.id.my_responsibility)).getText().toString());
        assertEquals("$120.00", ((TextView) expenses.findViewById(R.id.my_remaining_responsibility)).getText().toString());
        fillNewExpense(expenses);
        // After fillNewExpense, 240 allowed minus 200 paid gives $40.00.
        assertEquals("$40.00", ((TextView) expenses.findViewById(R.id.my_responsibility)).getText().toString());
        expenses.findViewById(R.id.add_photo_button).performClick();
        ClaimsTest.pickPicture(expenses);
        TestApp.idleUntil(() -> ClaimsTest.receipts(expenses).size() == 1);
        previewAndSubmit(expenses);
        TestApp.idleUntil(() -> ClaimsTest.shownDialog() != null && Views.texts(ClaimsTest.shownDialog().getWindow().getDecorView())
            .contains(expenses.getString(R.string.expense_submit_success)));

        // The server stores the new expense under key 4007 with the employee and dependant keys of
        // the chosen claimant. Its FileKey must name an entry in the member's Documents, so the
        // picked receipt was uploaded with it.
        JsonObject added = stored(4007);
        assertEquals("Filling", added.get("DescOfService").getAsString());
        assertEquals(1001, added.get("EmpeKey").getAsInt());
        assertEquals(1003, added.get("DepKey").getAsInt());
        assertTrue(server.member("expenses", "jsmith").getAsJsonObject("Documents").has(added.get("FileKey").getAsString()));

        // Back on the list, the new expense is there (its service date is today).
        ClaimsTest.shownDialog().dismiss();
        // Going back and filtering again reloads the list. The new expense, dated today, is now
        // first of 4 rows.
        expenses.onBackPressed();
        filter(expenses, "Last 30 days", 4);
        assertTrue(Views.texts(list(expenses).getChildAt(0)).containsAll(Arrays.asList(daysAgo(0), "Filling", "$40.00")));
    }

    /** The preview checks the form, and the outcomes of a submission show their messages. */
    @Test
    public void checksTheFormAndReportsEachSubmitOutcome() {
        // The claimant list is kept aside and emptied so that the preview refuses the form. It is
        // put back before the form is opened again.
        JsonObject template = server.member("claims", "jsmith").getAsJsonObject("Template");
        JsonArray claimants = template.getAsJsonArray("Claimants");
        template.add("Claimants", new JsonArray());
        ExpensesFragmentActivity expenses = openExpenses();
        openForm(expenses);
        expenses.findViewById(R.id.btn_preview).performClick();
        assertEquals(expenses.getString(R.string.please_select_claimant), Views.toast());
        template.add("Claimants", claimants);
        // Back on the list, the wait for 3 rows shows the list came back unchanged before the form
        // is reopened.
        expenses.onBackPressed();
        TestApp.idleUntil(() -> rows(expenses) == 3 && !expenses.isProgressShowing());
        openForm(expenses);
        expenses.findViewById(R.id.btn_preview).performClick();
        // With claimants back, an empty form fails on the amounts instead.
        assertEquals(expenses.getString(R.string.enter_billed_or_ins_amount), Views.toast());
        fillNewExpense(expenses);

        // Not saved (the stand-in refuses a service date in the future): the error, a retry, cancel.
        ClaimsTest.pickDate(expenses, R.id.start_date, 1);
        previewAndSubmit(expenses);
        AlertDialog notSent = alert(expenses.getString(R.string.error_expense_not_sent));
        // The positive button retries the submission. The wait for a different latest dialog keeps
        // alert from returning this same dialog. The second failure is then cancelled.
        notSent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != notSent);
        alert(expenses.getString(R.string.error_expense_not_sent)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Still 6 stored expenses, so neither attempt added one.
        assertEquals(6, stored().size());

        // Saved, but loading it back fails: said so, and the success screen shows.
        expenses.onBackPressed();
        TestApp.idleUntil(() -> expenses.findViewById(R.id.fragment_wrapper) != null && expenses.findViewById(R.id.fragment_wrapper).isShown()
            && !expenses.isProgressShowing());
        ClaimsTest.pickDate(expenses, R.id.start_date, 0);
        // From here the details request fails. The save itself succeeds, so both the listing-error
        // toast and the success dialog appear, and the expense is stored.
        server.route("expenses/details", call -> StubServer.Reply.error(500, 500, "Expenses are not available"));
        previewAndSubmit(expenses);
        TestApp.idleUntil(() -> expenses.getString(R.string.error_listing_expenses_submit_success).equals(Views.toast()));
        TestApp.idleUntil(() -> ClaimsTest.shownDialog() != null && Views.texts(ClaimsTest.shownDialog().getWindow().getDecorView())
            .contains(expenses.getString(R.string.expense_submit_success)));
        assertEquals("Filling", stored(4007).get("DescOfService").getAsString());
    }

    @Test
    public void editsAnExpense() {
        ExpensesFragmentActivity expenses = openExpenses();
        // Opens the edit form of the expense dated five days ago. Only its description and billed
        // amount change.
        rowButton(expenses, "Office visit", R.id.edit_expense);
        TestApp.idleUntil(() -> expenses.findViewById(R.id.fragment_wrapper) != null && expenses.findViewById(R.id.fragment_wrapper).isShown()
            && !expenses.isProgressShowing());
        assertTrue(Views.texts(expenses).contains(expenses.getString(R.string.edit_expense_cap)));
        EditText description = (EditText) expenses.findViewById(R.id.description);
        assertEquals("Office visit", description.getText().toString());
        description.setText("Office visit and X-ray");
        type(expenses, R.id.billed_amount, "260");
        previewAndSubmit(expenses);
        TestApp.idleUntil(() -> ClaimsTest.shownDialog() != null && Views.texts(ClaimsTest.shownDialog().getWindow().getDecorView())
            .contains(expenses.getString(R.string.expense_submit_success)));
        assertEquals("Office visit and X-ray", stored(4001).get("DescOfService").getAsString());
        // FileKey stays 8001 after the edit, so the receipt stays attached.
        assertEquals(8001, stored(4001).get("FileKey").getAsInt());

        ClaimsTest.shownDialog().dismiss();
        expenses.onBackPressed();
        filter(expenses, "Last 30 days", 3);
        assertTrue(Views.texts(list(expenses).getChildAt(0)).contains("Office visit and X-ray"));
    }

    @Test
    public void deletesAnExpenseButNotOneFromTheCarrier() {
        ExpensesFragmentActivity expenses = openExpenses();
        // The first delete succeeds: the list drops to 2 groups and key 4003 is gone from the
        // server.
        rowButton(expenses, "Dental cleaning", R.id.delete_expense);
        alert(expenses.getString(R.string.delete_exp_message)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idleUntil(() -> !expenses.isProgressShowing() && rows(expenses) == 2);
        assertEquals(null, stored(4003));

        // Deleting the second expense makes the server reply with an error. The app shows its
        // server_error toast, and the expense stays stored.
        rowButton(expenses, "Lab work", R.id.delete_expense);
        alert(expenses.getString(R.string.delete_exp_message)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idleUntil(() -> expenses.getString(R.string.server_error).equals(Views.toast()));
        assertTrue(stored(4002) != null);
    }

    @Test
    public void requestsReimbursementForAnExpense() {
        ExpensesFragmentActivity expenses = openExpenses();
        rowButton(expenses, "Office visit", R.id.request_reimb);
        TestApp.idleUntil(() -> expenses.findViewById(R.id.btn_preview) != null && expenses.findViewById(R.id.btn_preview).isShown()
            && Views.texts(expenses).contains(expenses.getString(R.string.request_reimbursement_cap)) && !expenses.isProgressShowing());
        // Waits one more second on the main looper before reading the prefilled fields, which the
        // request screen fills in after it shows.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The claim amount is prefilled with 50.00 from the expense, and the provider name comes
        // from it too.
        assertEquals("50.00", ((EditText) expenses.findViewById(R.id.editor)).getText().toString());
        assertEquals("Lakeside Family Clinic", ((EditText) expenses.findViewById(R.id.provider_name_et)).getText().toString());
        TestApp.idleUntil(() -> ClaimsTest.receipts(expenses).size() == 1);
        expenses.findViewById(R.id.btn_preview).performClick();
        TestApp.idleUntil(() -> Views.texts(expenses).contains(expenses.getString(R.string.reimb_preview)));
        expenses.findViewById(R.id.submit).performClick();
        // Submitting a reimbursement first asks the member to accept in a dialog. The claim is
        // sent only after its ok button is clicked.
        ClaimsTest.clickInDialog(expenses.getString(R.string.accept), R.id.ok);
        TestApp.idleUntil(() -> ClaimsTest.shownDialog() != null && Views.texts(ClaimsTest.shownDialog().getWindow().getDecorView())
            .contains(expenses.getString(R.string.claim_submit_success)));

        JsonArray claims = server.member("claims", "jsmith").getAsJsonArray("Claims");
        // The newest claim on the server points back at expense 4001 with amount 50 and one
        // receipt. The expense's status becomes in process.
        JsonObject claim = claims.get(claims.size() - 1).getAsJsonObject();
        assertEquals(4001, claim.get("ExpenseKey").getAsInt());
        assertEquals(50.0, claim.get("TxnAmt").getAsDouble(), 0.001);
        assertEquals(1, claim.getAsJsonArray("ReceiptsInfo").size());
        assertEquals("EXPENSE_STATUS_IN_PROCESS", stored(4001).get("EClaimUIStatus").getAsString());
    }
}
