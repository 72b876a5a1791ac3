package com.zenrador.fismobile;

import com.zenrador.fismobile.view.AccountsFragmentActivity;
import com.zenrador.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class AccountsTabletScratch {
    @Test
    public void tablet() throws Exception {
        StubServer server = TestApp.startServer();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        AccountsFragmentActivity accounts = AccountsTest.openAccounts();
        TestApp.idleUntil(() -> !accounts.isProgressShowing());
        System.out.println("T1 " + Views.texts(accounts));
        AccountsTest.expand(accounts, "Health Savings Account");
        TestApp.idleUntil(() -> !accounts.isProgressShowing());
        System.out.println("T2 " + Views.texts(accounts));
        Views.click(accounts, "Contributions");
        for (int i = 0; i < 30; i++) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(50); }
        System.out.println("T3 " + Views.texts(accounts));
        Views.click(accounts, "Transactions");
        for (int i = 0; i < 30; i++) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(50); }
        System.out.println("T4 " + Views.texts(accounts));
        accounts.onBackPressed();
        for (int i = 0; i < 10; i++) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(50); }
        System.out.println("T5 " + Views.texts(accounts));
        Views.click(accounts, "Investment");
        for (int i = 0; i < 20; i++) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(50); }
        System.out.println("T6 " + Views.texts(accounts));
        Views.click(accounts, "Contributions");
        for (int i = 0; i < 30; i++) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(50); }
        accounts.findViewById(com.tasc_wealthcare.fismobile.R.id.addContributionBution).performClick();
        for (int i = 0; i < 20; i++) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(50); }
        ((android.widget.EditText) accounts.findViewById(com.tasc_wealthcare.fismobile.R.id.editor)).setText("20");
        accounts.findViewById(com.tasc_wealthcare.fismobile.R.id.btn_preview).performClick();
        for (int i = 0; i < 20; i++) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(50); }
        System.out.println("T7 " + Views.texts(accounts));
        accounts.findViewById(com.tasc_wealthcare.fismobile.R.id.editButton).performClick();
        for (int i = 0; i < 20; i++) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(50); }
        System.out.println("T8 " + Views.texts(accounts));
        accounts.findViewById(com.tasc_wealthcare.fismobile.R.id.backToListButton).performClick();
        for (int i = 0; i < 30; i++) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(50); }
        System.out.println("T9 " + Views.texts(accounts));
        server.stop();
    }
}
