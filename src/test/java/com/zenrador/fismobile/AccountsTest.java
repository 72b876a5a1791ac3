/*
 * Robolectric tests that sign in, open the accounts screen from home and use it as a member would,
 * checking the texts shown against the JSON the server holds for that member. Each test gets a
 * fresh StubServer. The helpers build on each other: openAccounts waits for rows, expand opens one
 * account row, open taps a button and waits for what it loads, and openTransaction chains these
 * steps. Some tests edit the member's JSON before or during navigation to force empty or failing
 * replies.
 */
package com.zenrador.fismobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.tasc_wealthcare.fismobile.R;
import com.zenrador.fismobile.view.AccountsFragmentActivity;
import com.zenrador.fismobile.view.MainActivity;
import com.zenrador.fismobile.view.MultiLineReceiptsView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenrador.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Accounts through the home screen's Accounts button and the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * Replaced before every test and stopped after it, so changes to its data stay inside one
     * test.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = TestApp.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static AccountsFragmentActivity openAccounts() {
        // Signs in as the same member key that data() reads, so edits made through data() change
        // what this session loads.
        MainActivity home = TestApp.signIn("jsmith", "Passw0rd!");
        AccountsFragmentActivity accounts = Views.open(home, R.id.main_accts, AccountsFragmentActivity.class);
        // Waits until the list has laid out at least one row, because the later helpers find rows
        // by child index.
        TestApp.idleUntil(() -> list(accounts).getChildCount() > 0);
        return accounts;
    }

    static ExpandableListView list(AccountsFragmentActivity accounts) {
        return (ExpandableListView) accounts.findViewById(R.id.accounts_listview);
    }

    /** Taps the account row that shows this type, so it opens to its buttons. */
    static void expand(AccountsFragmentActivity accounts, String type) {
        ExpandableListView list = list(accounts);
        // Only rows currently laid out as children are searched, so an account scrolled out of
        // view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Views.texts(row).contains(type)) {
                // Child index 0 is the first visible row, so the adapter position adds
                // getFirstVisiblePosition.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                // Returns only after an Info label appears in the list, which is the sign that the
                // group has opened.
                TestApp.idleUntil(() -> Views.withText(list, "Info") != null);
                return;
            }
        }
        // The message lists every text in the list, showing which rows were present.
        throw new AssertionError("No account " + type + ": " + Views.texts(list));
    }

    /** Taps a button of the opened account row and waits until the screen it opens shows this text. */
    static void open(AccountsFragmentActivity accounts, String button, String shows) {
        Views.click(accounts, button);
        // Also waiting for the progress indicator to go keeps the test from reading the screen
        // halfway through a load.
        TestApp.idleUntil(() -> Views.withText(accounts.getWindow().getDecorView(), shows) != null && !accounts.isProgressShowing());
    }

    static ListView transactions(AccountsFragmentActivity accounts) {
        return (ListView) accounts.findViewById(R.id.transactions_listview);
    }

    static JsonObject data(StubServer server) {
        // The member's accounts JSON as the server serves it; changes to it are seen by later
        // requests.
        return server.member("accounts", "jsmith");
    }

    /** Opens the Health Care FSA's transactions, then the one that shows this description. */
    static void openTransaction(AccountsFragmentActivity accounts, String amount, String description) {
        expand(accounts, "Health Care FSA");
        open(accounts, "Transactions", amount);
        Views.clickRow(transactions(accounts), amount);
        // The description text marks the detail screen as loaded.
        TestApp.idleUntil(() -> Views.withText(accounts.getWindow().getDecorView(), description) != null && !accounts.isProgressShowing());
    }

    @Test
    public void seeMyAccounts() {
        AccountsFragmentActivity accounts = openAccounts();
        List<String> shown = Views.texts(accounts);
        // Passing the shown texts as the message prints the whole screen when the check fails.
        assertTrue(shown.toString(), shown.contains("All accounts"));
        assertTrue(shown.contains("Health Care FSA"));
        assertTrue(shown.contains("Health Savings Account"));
        assertTrue(shown.contains("$1,254.80"));
        assertTrue(shown.contains("01/01/2026"));

        expand(accounts, "Health Savings Account");
        List<String> buttons = Views.texts(list(accounts));
        // An HSA row opens to more buttons than Info, and all three must be there.
        assertTrue(buttons.toString(), buttons.contains("Contributions") && buttons.contains("Investment") && buttons.contains("Transactions"));
    }

    @Test
    public void filterAccounts() {
        AccountsFragmentActivity accounts = openAccounts();
        // The filter button sits in the action bar's custom view, not in the activity's layout.
        accounts.getSupportActionBar().getCustomView().findViewById(R.id.filters).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TestApp.idleUntil(() -> Views.withText(dialog.getWindow().getDecorView(), "Previous") != null);
        View previous = Views.withText(dialog.getWindow().getDecorView(), "Previous");
        // The label itself has no listener, so the loop climbs to the ancestor that handles the
        // click.
        while (!previous.hasOnClickListeners())
            previous = (View) previous.getParent();
        previous.performClick();

        // The header text changing confirms the filter took effect, and a row must exist before
        // the list is read.
        TestApp.idleUntil(() -> Views.texts(accounts).contains("Previous accounts") && list(accounts).getChildCount() > 0);
        List<String> shown = Views.texts(list(accounts));
        assertTrue(shown.toString(), shown.contains("Dependent Care FSA"));
        assertFalse(shown.contains("Health Savings Account"));
        // Picking a filter also closes its dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fsaSummary() {
        AccountsFragmentActivity accounts = openAccounts();
        expand(accounts, "Health Care FSA");
        open(accounts, "Info", "Annual election");
        List<String> shown = Views.texts(accounts);
        assertTrue(shown.toString(), shown.contains("Health Care FSA 2026"));
        assertTrue(shown.contains("$2,000.00"));
        assertTrue(shown.contains("$745.20"));
        assertTrue(shown.contains("$1,254.80"));
        assertTrue(shown.contains("03/31/2027"));
    }

    @Test
    public void hsaDetails() {
        AccountsFragmentActivity accounts = openAccounts();
        expand(accounts, "Health Savings Account");
        open(accounts, "Info", "HSA - John Smith");
        List<String> shown = Views.texts(accounts);
        // The year's totals add the member's contributions (400.00) to the employer's (600.00).
        assertTrue(shown.toString(), shown.contains("$1,000.00"));
        assertTrue(shown.contains("$800.00"));
        assertTrue(shown.contains("$370.75"));
        assertTrue(shown.contains("$3,420.55"));
    }

    @Test
    public void recentTransactions() {
        AccountsFragmentActivity accounts = openAccounts();
        expand(accounts, "Health Care FSA");
        open(accounts, "Transactions", "$45.20");
        ListView rows = transactions(accounts);
        // The server holds exactly three transactions for this account.
        assertEquals(3, rows.getAdapter().getCount());
        assertTrue(Views.row(rows, "$45.20").containsAll(List.of("11/02/2026", "Card")));
        // The first row shows the uploaded icon; the second keeps the icon INVISIBLE, which holds
        // its space, rather than GONE.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.is_uploaded_icon).getVisibility());
        assertEquals(View.INVISIBLE, rows.getChildAt(1).findViewById(R.id.is_uploaded_icon).getVisibility());
        // The spent label from the app's resources must be on screen.
        assertTrue(Views.texts(accounts).contains(accounts.getString(R.string.spent)));
    }

    @Test
    public void transactionDetails() {
        AccountsFragmentActivity accounts = openAccounts();
        openTransaction(accounts, "$580.00", "Dental cleaning and x-rays");
        List<String> shown = Views.texts(accounts);
        // The details show the payee, status, check number and paid date from the server's record.
        assertTrue(shown.toString(), shown.containsAll(List.of("Mary Smith", "Paid", "Check Number", "100234", "10/20/2026")));
        assertTrue(shown.contains("Check"));
        assertTrue(shown.contains("No"));
    }

    @Test
    public void attachReceiptPhoto() throws Exception {
        AccountsFragmentActivity accounts = openAccounts();
        // The first receipt of a transaction that takes receipts but has none.
        openTransaction(accounts, "$580.00", "Dental cleaning and x-rays");
        MultiLineReceiptsView receipts = (MultiLineReceiptsView) accounts.findViewById(R.id.photo_container);
        // The chosen transaction starts with no receipts.
        assertEquals(0, receipts.getReceiptCount());

        // The add button may appear only after the details load, so the test waits before tapping
        // it.
        TestApp.idleUntil(() -> receipts.findViewById(R.id.add_photo_button) != null);
        receipts.findViewById(R.id.add_photo_button).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.choose_photo).performClick();
        // Choosing a photo starts an activity for a result, and the test answers that request
        // itself below.
        ShadowActivity.IntentForResult gallery = shadowOf(accounts).getNextStartedActivityForResult();
        // Writes a real 40 by 60 PNG to disk so the app has a decodable file to load and upload.
        File photo = File.createTempFile("receipt", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns the temporary file's Uri as the picked picture with RESULT_OK.
        shadowOf(accounts).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // Waits until the view counts the new receipt.
        TestApp.idleUntil(() -> receipts.getReceiptCount() == 1);
        // Entry 1 in account 101's transactions is the $580.00 one opened above; its ReceiptsInfo
        // records the upload.
        JsonArray stored = data(server).getAsJsonObject("Transactions").getAsJsonArray("101").get(1).getAsJsonObject()
                .getAsJsonArray("ReceiptsInfo");
        assertEquals(1, stored.size());
        // The receipt's FileKey must name a stored document, which ties the record to uploaded
        // content.
        assertTrue(data(server).getAsJsonObject("Documents").has(stored.get(0).getAsJsonObject().get("FileKey").getAsString()));
    }

    @Test
    public void investments() {
        AccountsFragmentActivity accounts = openAccounts();
        expand(accounts, "Health Savings Account");
        open(accounts, "Investment", "Vanguard 500 Index Admiral");
        List<String> shown = Views.texts(accounts);
        assertTrue(shown.toString(), shown.containsAll(List.of("$3,120.40", "PIMCO Total Return", "$1,590.00", "Fidelity Contrafund")));
        // The portfolio total is shown alongside the listed holdings.
        assertTrue(shown.contains("$5,210.40"));
        // That holding is in the server data but is not listed.
        assertFalse(shown.contains("Money Market Settlement"));
    }

    @Test
    public void investmentsWithoutHoldings() {
        // Before sign-in, account 201's portfolio is cut down to its fourth entry alone, so the
        // app loads only that entry.
        JsonObject hsa = data(server).getAsJsonObject("Hsa").getAsJsonObject("201");
        JsonArray portfolio = new JsonArray();
        portfolio.add(hsa.getAsJsonArray("Portfolio").get(3));
        hsa.add("Portfolio", portfolio);
        AccountsFragmentActivity accounts = openAccounts();
        expand(accounts, "Health Savings Account");
        // Waits on the total label, since no holding names are expected to appear.
        open(accounts, "Investment", accounts.getString(R.string.total_portfolio));
        // Even as the only entry, that holding is left out of the list.
        assertFalse(Views.texts(accounts).contains("Money Market Settlement"));
    }

    @Test
    public void noAccountsOrTransactionsShowTheMessage() {
        AccountsFragmentActivity accounts = openAccounts();
        expand(accounts, "Dependent Care FSA");
        open(accounts, "Transactions", "No transactions found");
        // With no transactions, the list is GONE and only the message shows.
        assertEquals(View.GONE, transactions(accounts).getVisibility());

        // The accounts array is emptied, then the member signs in again so a new screen loads the
        // empty reply.
        data(server).add("Accounts", new JsonArray());
        MainActivity home = TestApp.signIn("jsmith", "Passw0rd!");
        AccountsFragmentActivity none = Views.open(home, R.id.main_accts, AccountsFragmentActivity.class);
        TestApp.idleUntil(() -> none.findViewById(R.id.error_message) != null);
        assertEquals(View.VISIBLE, none.findViewById(R.id.error_message).getVisibility());
        assertEquals(View.GONE, list(none).getVisibility());
    }

    @Test
    public void failedLoadsShowTheirMessage() {
        AccountsFragmentActivity accounts = openAccounts();
        // The FSA record is removed after the list has loaded, so the account row still shows but
        // its Info request fails.
        data(server).getAsJsonObject("Fsa").remove("101");
        expand(accounts, "Health Care FSA");
        Views.click(accounts, "Info");
        // The failure reaches the user as a toast carrying this message.
        TestApp.idleUntil(() -> "This account is not a flexible spending account".equals(Views.toast()));

        open(accounts, "Transactions", "$580.00");
        // The $580.00 record is removed after the transactions list loaded, so its row remains but
        // its detail request fails.
        data(server).getAsJsonObject("Transactions").getAsJsonArray("101").remove(1);
        Views.clickRow(transactions(accounts), "$580.00");
        TestApp.idleUntil(() -> accounts.getString(R.string.error_while_loadingreimbursement_information).equals(Views.toast()));
        // The details still show what the list gave.
        assertTrue(Views.texts(accounts).contains("Dental cleaning and x-rays"));
        // Check Number appears only in loaded reimbursement details, so its absence shows that the
        // detail load failed.
        assertFalse(Views.texts(accounts).contains("Check Number"));
    }
}
