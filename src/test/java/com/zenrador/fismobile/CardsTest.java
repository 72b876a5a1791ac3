/*
 * Exercises the debit-card screens against a StubServer: the list, a card's details, the PIN shown
 * as a picture, lost/stolen reports with or without a replacement, and refusals once a card's
 * state no longer allows an action. The helpers chain in a fixed order. openCards waits for the
 * list, and openCard opens a row and waits for its details. submitReport fills and sends the
 * report form, and confirm accepts the dialog that follows. Each helper waits for the next screen
 * before returning, so later steps never act on a screen that is still loading. Server data edited
 * before openCards is the data the screens load.
 */
package com.zenrador.fismobile;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tasc_wealthcare.fismobile.R;
import com.zenrador.fismobile.view.CardsFragmentActivity;
import com.zenrador.fismobile.view.MainActivity;
import com.zenrador.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Debit cards through the home screen's Cards button and the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    /**
     * Fresh for every test; one test edits its card data before the screen opens.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = TestApp.startServer();
    }

    private static CardsFragmentActivity openCards(MainActivity home) {
        CardsFragmentActivity cards = Views.open(home, R.id.main_cards, CardsFragmentActivity.class);
        // The list must exist and show more than one row, since right after start the view may be
        // missing or still empty.
        TestApp.idleUntil(() -> list(cards) != null && list(cards).getChildCount() > 1);
        return cards;
    }

    private static ListView list(CardsFragmentActivity cards) {
        // Looked up on each call instead of stored, so callers get the list on screen after moving
        // between details and list.
        return (ListView) cards.findViewById(R.id.list_view);
    }

    /** Opens a card's details from the list. */
    private static void openCard(CardsFragmentActivity cards, String last4) {
        // Rows show the card number masked except for its last four digits, so the row is found by
        // that masked text.
        Views.clickRow(list(cards), "xxxx-xxxx-xxxx-" + last4);
        // Besides the report button and the end of progress, the details must show this card's
        // number, so details still showing another card can't satisfy the wait.
        TestApp.idleUntil(() -> cards.findViewById(R.id.mark_stolen) != null
            && Views.texts(cards).contains("xxxx-xxxx-xxxx-" + last4) && !cards.isProgressShowing());
    }

    /** Reports the open card lost/stolen, with or without a new card. */
    private static void submitReport(CardsFragmentActivity cards, boolean newCard) {
        // The report button opens the report form; waiting for its submit button makes sure the
        // radio buttons found next belong to that form.
        cards.findViewById(R.id.mark_stolen).performClick();
        TestApp.idleUntil(() -> cards.findViewById(R.id.submit) != null);
        ((RadioButton) cards.findViewById(newCard ? R.id.rb_yes : R.id.rb_no)).setChecked(true);
        cards.findViewById(R.id.submit).performClick();
    }

    /** Waits for the dialog with this message and clicks its OK. */
    private static void confirm(String message) {
        // String.valueOf turns a null message into the text "null", so a dialog without a message
        // keeps the wait going instead of throwing.
        TestApp.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
            && ShadowAlertDialog.getLatestAlertDialog().isShowing()
            && message.equals(String.valueOf(shadowDialog().getMessage())));
        // After the OK click the main looper is idled, so the click's handlers have run before the
        // test checks the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static ShadowAlertDialog shadowDialog() {
        return org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static String markStolenText(CardsFragmentActivity cards) {
        return ((TextView) cards.findViewById(R.id.mark_stolen)).getText().toString();
    }

    @Test
    public void listsTheMembersAndDependantsCards() {
        CardsFragmentActivity cards = openCards(TestApp.signIn("jsmith", "Passw0rd!"));
        // Each row's text includes the card's status; the second card's row also shows the app's
        // YES string.
        assertTrue(Views.row(list(cards), "xxxx-xxxx-xxxx-4821").contains("Active"));
        assertTrue(Views.row(list(cards), "xxxx-xxxx-xxxx-7734").contains(cards.getString(R.string.YES)));
        assertTrue(Views.row(list(cards), "xxxx-xxxx-xxxx-5190").contains("Lost/Stolen"));
    }

    @Test
    public void showsACardsDetails() {
        CardsFragmentActivity cards = openCards(TestApp.signIn("jsmith", "Passw0rd!"));
        openCard(cards, "4821");
        // The details show the status and four dates, each in month/day/year form.
        assertTrue(Views.texts(cards).containsAll(java.util.Arrays.asList("Active", "02/03/2023", "01/16/2023",
            "01/31/2027", "01/18/2023")));
        // An active card offers its PIN and the plain report button.
        assertEquals(View.VISIBLE, cards.findViewById(R.id.view_pin).getVisibility());
        assertEquals(cards.getString(R.string.mark_stolen), markStolenText(cards));
    }

    @Test
    public void showsThePinAsAnImage() {
        CardsFragmentActivity cards = openCards(TestApp.signIn("jsmith", "Passw0rd!"));
        openCard(cards, "4821");
        cards.findViewById(R.id.view_pin).performClick();
        TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Bitmap pin = ((BitmapDrawable) (Views.imageIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()))
            .getDrawable()).getBitmap();
        // PIN 2580 in the stand-in's 3x5 font, 6 px a dot: the 2's top row is dark, the space left of it light.
        assertEquals(17 * 6, pin.getWidth());
        assertEquals(Color.BLACK, pin.getPixel(8, 8));
        assertEquals(Color.WHITE, pin.getPixel(2, 8));
    }

    @Test
    public void reportsACardLostOrStolen() {
        CardsFragmentActivity cards = openCards(TestApp.signIn("jsmith", "Passw0rd!"));
        openCard(cards, "4821");
        // Reports without ordering a replacement.
        submitReport(cards, false);
        confirm("Your request has been sent successfully");
        // The open details switch to the new status without leaving the screen.
        TestApp.idleUntil(() -> Views.texts(cards).contains("Lost/Stolen"));
        // Once a card is lost/stolen, the PIN button is gone and the report button turns into the
        // issue-new-card button.
        assertEquals(View.GONE, cards.findViewById(R.id.view_pin).getVisibility());
        assertEquals(cards.getString(R.string.issue_new_card), markStolenText(cards));
        cards.onBackPressed();
        TestApp.idleUntil(() -> list(cards) != null);
        // The list shown after going back carries the new status as well.
        assertTrue(Views.row(list(cards), "xxxx-xxxx-xxxx-4821").contains("Lost/Stolen"));
    }

    @Test
    public void reportsACardAndOrdersANewOne() {
        CardsFragmentActivity cards = openCards(TestApp.signIn("jsmith", "Passw0rd!"));
        openCard(cards, "7734");
        submitReport(cards, true);
        confirm("Your request has been sent successfully");
        TestApp.idleUntil(() -> Views.texts(cards).contains("Lost/Stolen"));
        cards.onBackPressed();
        // Ordering a replacement adds a fifth card. The adapter count is used because the new row
        // may lie past the visible children.
        TestApp.idleUntil(() -> list(cards) != null && list(cards).getAdapter().getCount() == 5);
        ListView list = list(cards);
        // getView builds the fifth row directly from the adapter; the new card is listed as
        // inactive.
        assertTrue(Views.texts(list.getAdapter().getView(4, null, list)).contains("Inactive"));
    }

    @Test
    public void ordersANewCardForALostOneOnlyOnce() {
        CardsFragmentActivity cards = openCards(TestApp.signIn("jsmith", "Passw0rd!"));
        openCard(cards, "5190");
        // A card that is already lost opens with its PIN hidden and the issue-new-card button.
        // Clicking that button goes straight to the confirmation, with no form.
        assertEquals(View.GONE, cards.findViewById(R.id.view_pin).getVisibility());
        assertEquals(cards.getString(R.string.issue_new_card), markStolenText(cards));
        cards.findViewById(R.id.mark_stolen).performClick();
        confirm("Your request has been sent successfully");
        TestApp.idleUntil(() -> !cards.isProgressShowing() && cards.findViewById(R.id.mark_stolen) != null);
        // A second click is refused with a toast. The list still ending at five entries shows that
        // only one replacement was added.
        cards.findViewById(R.id.mark_stolen).performClick();
        TestApp.idleUntil(() -> "A new card was already issued for this card".equals(Views.toast()));
        cards.onBackPressed();
        TestApp.idleUntil(() -> list(cards) != null && list(cards).getAdapter().getCount() == 5);
    }

    @Test
    public void refusesWhatTheCardNoLongerAllows() {
        MainActivity home = TestApp.signIn("jsmith", "Passw0rd!");
        // Both activities come from the same home screen. The first keeps this card's details as
        // they were loaded before the report.
        CardsFragmentActivity stale = openCards(home);
        openCard(stale, "4821");
        // Meanwhile the card is reported from another screen.
        CardsFragmentActivity other = openCards(home);
        openCard(other, "4821");
        submitReport(other, false);
        confirm("Your request has been sent successfully");

        // The stale details still offer both actions, and each is refused with its own toast once
        // tried.
        stale.findViewById(R.id.view_pin).performClick();
        TestApp.idleUntil(() -> "The PIN of this card is not available".equals(Views.toast()));
        submitReport(stale, false);
        TestApp.idleUntil(() -> "This card is already reported lost/stolen".equals(Views.toast()));
    }

    @Test
    public void withoutNewCardsOnlyReports() {
        // A second member, whose cards get a different set of buttons.
        CardsFragmentActivity cards = openCards(TestApp.signIn("rlee", "Passw0rd!"));
        openCard(cards, "9051");
        // For this card the whole button row is hidden.
        assertEquals(View.GONE, cards.findViewById(R.id.btns_wrapper).getVisibility());
        cards.onBackPressed();
        TestApp.idleUntil(() -> list(cards) != null);
        openCard(cards, "3307");
        cards.findViewById(R.id.mark_stolen).performClick();
        TestApp.idleUntil(() -> cards.findViewById(R.id.submit) != null);
        // The new-card choice is hidden, "no" is preselected and "yes" is disabled, so this card
        // can only be reported without a replacement.
        assertEquals(View.GONE, cards.findViewById(R.id.checkbox_wrapper).getVisibility());
        assertTrue(((RadioButton) cards.findViewById(R.id.rb_no)).isChecked());
        assertFalse(cards.findViewById(R.id.rb_yes).isEnabled());
    }

    @Test
    public void aCardWithoutAPinCannotBeReported() {
        // Runs before the screen opens, so the list loads the second stored card with PinAvailable
        // false. The test expects that to be card 7734, whose report form then keeps submit
        // disabled.
        server.member("cards", "jsmith").getAsJsonArray("Cards").get(1).getAsJsonObject().addProperty("PinAvailable", false);
        CardsFragmentActivity cards = openCards(TestApp.signIn("jsmith", "Passw0rd!"));
        openCard(cards, "7734");
        cards.findViewById(R.id.mark_stolen).performClick();
        TestApp.idleUntil(() -> cards.findViewById(R.id.submit) != null);
        assertFalse(cards.findViewById(R.id.submit).isEnabled());
    }

    /** On a tablet the list reaches 1dp under the details pane. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land-xhdpi")
    public void onATabletTheListReachesUnderTheDetails() {
        CardsFragmentActivity cards = openCards(TestApp.signIn("jsmith", "Passw0rd!"));
        // At xhdpi 1dp is 2 px, so a right margin of -2 px lets the list reach 1dp under the
        // details pane.
        assertEquals(-2, ((LinearLayout.LayoutParams) list(cards).getLayoutParams()).rightMargin);
    }
}
