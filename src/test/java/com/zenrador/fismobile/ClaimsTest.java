package com.zenrador.fismobile;

import android.widget.ListView;

import com.tasc_wealthcare.fismobile.R;
import com.zenrador.fismobile.view.ClaimsFragmentActivity;
import com.zenrador.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Claims (jobs F1-F7) through the home screen's Claims button and the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ClaimsTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = TestApp.startServer();
    }

    private static ClaimsFragmentActivity openClaims() {
        ClaimsFragmentActivity claims = Views.open(TestApp.signIn("jsmith", "Passw0rd!"), R.id.main_claims,
            ClaimsFragmentActivity.class);
        TestApp.idleUntil(() -> list(claims) != null && list(claims).getChildCount() > 0 && !claims.isProgressShowing());
        return claims;
    }

    private static ListView list(ClaimsFragmentActivity claims) {
        return (ListView) claims.findViewById(R.id.claims_listview);
    }

    @Test
    public void listsTheClaimsNewestFirst() {
        ClaimsFragmentActivity claims = openClaims();
        ListView list = list(claims);
        assertEquals(3, list.getChildCount());
        assertEquals(Arrays.asList("12/01/2025", "Manual Claim", "$310.50"), Views.texts(list.getChildAt(0)));
        assertEquals(Arrays.asList("11/04/2025", "Manual Claim", "$125.00"), Views.texts(list.getChildAt(1)));
        assertEquals(Arrays.asList("09/14/2025", "Card Swipe", "$48.75"), Views.texts(list.getChildAt(2)));
        assertTrue(list.getChildAt(0).findViewById(R.id.is_uploaded_icon).isShown());
        assertTrue(!list.getChildAt(2).findViewById(R.id.is_uploaded_icon).isShown());
    }
}
