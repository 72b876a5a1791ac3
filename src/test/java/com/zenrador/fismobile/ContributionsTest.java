/*
 * Drives the HSA contributions screens of AccountsFragmentActivity under Robolectric against a
 * StubServer whose JSON data the tests read and change directly. Each test reaches the
 * contributions overview, then works through the list, details, preview and submit steps with the
 * private helpers, which poll with TestApp.idleUntil instead of assuming any timing. The helpers
 * must run in order: openContribution or the add button comes before preview, and preview comes
 * before submit. Assertions check both the texts on screen and the stored "201" array, so what the
 * list shows and what the server saved must agree.
 */
package com.zenrador.fismobile;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tasc_wealthcare.fismobile.R;
import com.zenrador.fismobile.view.AccountsFragmentActivity;
import com.zenrador.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** HSA contributions from the HSA's Contributions button, through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContributionsTest {
    /**
     * A new server is started before each test and stopped after it, so data one test changes,
     * such as an added or cleared contribution, never reaches the next test.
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

    /** The HSA's contributions overview, loaded. */
    private static AccountsFragmentActivity openOverview() {
        AccountsFragmentActivity accounts = AccountsTest.openAccounts();
        AccountsTest.expand(accounts, "Health Savings Account");
        Views.click(accounts, "Contributions");
        // The "$4,400.00" figure arrives through a delayed post, so it is awaited first. The next
        // wait then needs more than one adapter item and no progress indicator, so later clicks
        // land on a loaded list.
        waitForFigures(accounts, () -> Views.texts(accounts).contains("$4,400.00"));
        TestApp.idleUntil(() -> contributions(accounts).getAdapter().getCount() > 1 && !accounts.isProgressShowing());
        return accounts;
    }

    /** The overview asks for the HSA figures a moment after its contributions came (a delayed post). */
    private static void waitForFigures(AccountsFragmentActivity accounts, BooleanSupplier shown) {
        TestApp.idleUntil(() -> {
            // Each poll moves the main looper's clock on by 100 ms so that the delayed request
            // eventually falls due; idling without moving the clock would leave it queued.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return shown.getAsBoolean();
        });
    }

    private static ListView contributions(AccountsFragmentActivity accounts) {
        return (ListView) accounts.findViewById(R.id.contributions_listview);
    }

    private JsonArray stored() {
        // The HSA's stored contributions on the server. Tests count this array and read its
        // entries to see what a submit actually saved, and failedSubmitShowsTheReason changes an
        // entry here so the server sees it.
        return AccountsTest.data(server).getAsJsonObject("Contributions").getAsJsonArray("201");
    }

    private static String day(int daysFromToday) {
        // Calendar.add rolls across month and year ends, so day(-1) on the first of a month gives
        // the last day of the month before, formatted as MM/dd/yyyy.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(day.getTime());
    }

    /** Opens the details of the contribution whose row shows this amount. */
    private static void openContribution(AccountsFragmentActivity accounts, String amount) {
        ListView list = contributions(accounts);
        // Only visible children are searched, and every row holding the amount is clicked; if no
        // row matches, nothing opens and the wait below cannot succeed.
        for (int i = 0; i < list.getChildCount(); i++)
            if (Views.texts(list.getChildAt(i)).contains(amount)) {
                // The child index counts only visible rows, so the adapter position is the first
                // visible position plus i; header views are part of the adapter, and this position
                // already includes them.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
            }
        // The details count as open once editButton exists, even when it is hidden, which the
        // pending-only test relies on.
        TestApp.idleUntil(() -> accounts.findViewById(R.id.editButton) != null);
    }

    /** Fills the open form's amount and date and asks for the preview. */
    private static void preview(AccountsFragmentActivity accounts, String amount, String date) {
        // Waits for the form to finish loading before typing, since an edit prefills the amount
        // and would otherwise overwrite what is set here.
        TestApp.idleUntil(() -> accounts.findViewById(R.id.btn_preview) != null && !accounts.isProgressShowing());
        ((EditText) accounts.findViewById(R.id.editor)).setText(amount);
        ((TextView) accounts.findViewById(R.id.contribution_date)).setText(date);
        accounts.findViewById(R.id.btn_preview).performClick();
    }

    /** Submits the previewed contribution once its withdrawal date is in. */
    private static void submit(AccountsFragmentActivity accounts) {
        // The preview reuses the editButton id; a click before it is enabled and the progress
        // indicator is gone would not submit.
        TestApp.idleUntil(() -> accounts.findViewById(R.id.editButton) != null && accounts.findViewById(R.id.editButton).isEnabled()
            && !accounts.isProgressShowing());
        accounts.findViewById(R.id.editButton).performClick();
    }

    @Test
    public void contributionsOverview() {
        AccountsFragmentActivity accounts = openOverview();
        List<String> shown = Views.texts(accounts);
        // The year's contributions are the member's (250.00 + 150.00 pending) and the employer's.
        assertTrue(shown.toString(), shown.containsAll(List.of("$400.00", "$600.00", "$1,000.00")));
        assertTrue(shown.containsAll(List.of("$300.00", "$500.00", "$800.00")));
        assertTrue(shown.containsAll(List.of("$4,300.00", "$8,750.00", "$25.00", "$50.00", "HSA - John Smith")));
        // The adapter count includes header views, so subtracting them leaves the three
        // contribution rows, matching the three entries stored() holds before any add.
        assertEquals(3, contributions(accounts).getAdapter().getCount() - contributions(accounts).getHeaderViewsCount());

        // A tap folds the open year and shows the plus; another opens it again with the minus.
        TextView currentYear = (TextView) accounts.findViewById(R.id.currentYearOpen);
        currentYear.performClick();
        // Index 2 of getCompoundDrawables is the right-hand drawable, and the shadow reports which
        // resource it was created from.
        assertEquals(R.drawable.plus, shadowOf(currentYear.getCompoundDrawables()[2]).getCreatedFromResId());
        currentYear.performClick();
        assertEquals(R.drawable.minus, shadowOf(currentYear.getCompoundDrawables()[2]).getCreatedFromResId());
    }

    @Test
    public void allContributions() {
        AccountsFragmentActivity accounts = openOverview();
        accounts.findViewById(R.id.seeMoreButton).performClick();
        // The full list replaces the overview, so the wait ends only when no "See more" text
        // remains and a row showing $300.00 exists.
        TestApp.idleUntil(() -> Views.withText(accounts.getWindow().getDecorView(), "See more") == null
            && contributions(accounts) != null && Views.row(contributions(accounts), "$300.00") != null);
        ListView list = contributions(accounts);
        assertTrue(Views.row(list, "$150.00").containsAll(List.of("12/28/2026", "12/30/2026")));
        assertTrue(Views.row(list, "$250.00").containsAll(List.of("03/10/2026", "03/12/2026")));
        assertTrue(Views.row(list, "$300.00").contains("04/01/2026"));
    }

    @Test
    public void oneContributionCanBeEditedOnlyWhilePending() {
        AccountsFragmentActivity accounts = openOverview();
        openContribution(accounts, "$150.00");
        List<String> shown = Views.texts(accounts);
        assertTrue(shown.toString(), shown.containsAll(List.of("12/28/2026", "$150.00", "Checking ...1234", "12/30/2026")));
        assertTrue(shown.contains(accounts.getString(R.string.current_year)));
        assertTrue(accounts.findViewById(R.id.editButton).isShown());

        // Going back needs the list reloaded before the next tap. The $250.00 details still
        // contain editButton, but hidden, because that contribution is not pending.
        accounts.onBackPressed();
        TestApp.idleUntil(() -> accounts.findViewById(R.id.editButton) == null && contributions(accounts) != null);
        openContribution(accounts, "$250.00");
        assertTrue(Views.texts(accounts).contains("Checking ...1234"));
        assertFalse(accounts.findViewById(R.id.editButton).isShown());
    }

    @Test
    public void addContribution() {
        AccountsFragmentActivity accounts = openOverview();
        accounts.findViewById(R.id.addContributionBution).performClick();
        // day(0) keeps the date inside the allowed window, which starts today, as
        // previewChecksAmountAndDate shows.
        preview(accounts, "125", day(0));
        submit(accounts);
        TestApp.idleUntil(() -> accounts.findViewById(R.id.backToListButton) != null);
        assertTrue(Views.texts(accounts).contains(accounts.getString(R.string.confirmation_num, "HSA-1004")));
        assertTrue(Views.texts(accounts).contains("$125.00"));

        accounts.findViewById(R.id.backToListButton).performClick();
        // Back on the list, the figures reload through the delayed post; the member's total
        // becomes $525.00, that is $400.00 plus the new $125.00.
        waitForFigures(accounts, () -> Views.texts(accounts).contains("$525.00") && !accounts.isProgressShowing());
        // Three stored entries plus the new one gives 4.
        assertEquals(4, stored().size());
        assertTrue(Views.row(contributions(accounts), "$125.00").contains(day(0)));
    }

    @Test
    public void previewChecksAmountAndDate() {
        AccountsFragmentActivity accounts = openOverview();
        accounts.findViewById(R.id.addContributionBution).performClick();
        // An empty amount is rejected with its own message before any request is made.
        preview(accounts, "", day(0));
        assertEquals(accounts.getString(R.string.enter_valid_contribution_amount), Views.toast());

        // Yesterday falls before the window, whose message begins with today's date.
        preview(accounts, "50", day(-1));
        assertTrue(Views.toast(), Views.toast().startsWith("Current year contribution can only be made between " + day(0)));

        // An unparsable amount and date give the generic internal error instead of a field
        // message.
        preview(accounts, "abc", "not a date");
        assertEquals(accounts.getString(R.string.internal_error), Views.toast());
        // None of the three rejected previews reached the server, so the stored count is still 3.
        assertEquals(3, stored().size());
    }

    @Test
    public void editPendingContribution() {
        AccountsFragmentActivity accounts = openOverview();
        openContribution(accounts, "$150.00");
        accounts.findViewById(R.id.editButton).performClick();
        TestApp.idleUntil(() -> accounts.findViewById(R.id.btn_preview) != null && !accounts.isProgressShowing());
        // The edit form is prefilled from the stored 150, shown with two decimals.
        assertEquals("150.00", ((EditText) accounts.findViewById(R.id.editor)).getText().toString());
        preview(accounts, "175", day(0));
        submit(accounts);
        TestApp.idleUntil(() -> accounts.findViewById(R.id.backToListButton) != null);
        assertTrue(Views.texts(accounts).contains(accounts.getString(R.string.confirmation_num, "HSA-1003")));
        // Entry 2 is the pending $150.00 contribution. The edit replaces its amount with 175, and
        // the count stays 3 because no entry is added.
        JsonObject edited = stored().get(2).getAsJsonObject();
        assertEquals(175, edited.get("DepositAmtTotal").getAsDouble(), 0);
        assertEquals(3, stored().size());
    }

    @Test
    public void failedSubmitShowsTheReason() {
        AccountsFragmentActivity accounts = openOverview();
        openContribution(accounts, "$150.00");
        accounts.findViewById(R.id.editButton).performClick();
        preview(accounts, "175", day(0));
        // Meanwhile the bank takes the contribution, so it is no longer pending.
        stored().get(2).getAsJsonObject().addProperty("PendingContribStatus", 2);
        submit(accounts);
        // The server refuses the change, and the toast shows the reason it sent.
        TestApp.idleUntil(() -> "Only a pending contribution can be changed".equals(Views.toast()));
        // The refused submit leaves the stored amount at 150.
        assertEquals(150, stored().get(2).getAsJsonObject().get("DepositAmtTotal").getAsDouble(), 0);
    }

    @Test
    public void noContributionsShowTheHint() {
        AccountsFragmentActivity accounts = AccountsTest.openAccounts();
        // The array is emptied before the HSA is expanded, so the first load already finds no
        // contributions; the $600.00 figure still shows because the HSA figures load on their own.
        AccountsTest.data(server).getAsJsonObject("Contributions").add("201", new JsonArray());
        AccountsTest.expand(accounts, "Health Savings Account");
        Views.click(accounts, "Contributions");
        waitForFigures(accounts, () -> Views.texts(accounts).contains("$600.00"));
        TestApp.idleUntil(() -> accounts.findViewById(R.id.add_contribution_hint).isShown());
        assertFalse(contributions(accounts).isShown());
    }

    @Test
    public void failedOverviewLoadShowsInternalError() {
        AccountsFragmentActivity accounts = AccountsTest.openAccounts();
        // Removing the HSA's "201" figures makes that later request fail, while its contributions
        // are still served.
        AccountsTest.data(server).getAsJsonObject("Hsa").remove("201");
        AccountsTest.expand(accounts, "Health Savings Account");
        Views.click(accounts, "Contributions");
        waitForFigures(accounts, () -> accounts.getString(R.string.internal_error).equals(Views.toast()));
    }
}
