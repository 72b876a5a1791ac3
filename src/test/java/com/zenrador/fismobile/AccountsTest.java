package com.zenrador.fismobile;

import android.view.View;
import android.widget.ExpandableListView;

import com.tasc_wealthcare.fismobile.R;
import com.zenrador.fismobile.view.AccountsFragmentActivity;
import com.zenrador.fismobile.view.MainActivity;
import com.zenrador.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Accounts (jobs D1-D8) through the home screen's Accounts button and the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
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
        MainActivity home = TestApp.signIn("jsmith", "Passw0rd!");
        AccountsFragmentActivity accounts = Views.open(home, R.id.main_accts, AccountsFragmentActivity.class);
        TestApp.idleUntil(() -> list(accounts).getChildCount() > 0);
        return accounts;
    }

    static ExpandableListView list(AccountsFragmentActivity accounts) {
        return (ExpandableListView) accounts.findViewById(R.id.accounts_listview);
    }

    /** Taps the account row that shows this type, so it opens to its buttons. */
    static void expand(AccountsFragmentActivity accounts, String type) {
        ExpandableListView list = list(accounts);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Views.texts(row).contains(type)) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                TestApp.idleUntil(() -> Views.withText(list, "Info") != null);
                return;
            }
        }
        throw new AssertionError("No account " + type + ": " + Views.texts(list));
    }

    @Test
    public void seeMyAccounts() {
        AccountsFragmentActivity accounts = openAccounts();
        List<String> shown = Views.texts(accounts);
        assertTrue(shown.toString(), shown.contains("All accounts"));
        assertTrue(shown.contains("Health Care FSA"));
        assertTrue(shown.contains("Health Savings Account"));
        assertTrue(shown.contains("$1,254.80"));
        assertTrue(shown.contains("01/01/2026"));

        expand(accounts, "Health Savings Account");
        List<String> buttons = Views.texts(list(accounts));
        assertTrue(buttons.toString(), buttons.contains("Contributions") && buttons.contains("Investment") && buttons.contains("Transactions"));
    }
}
