/*
 * Home screen that hooks each section button to its own click listener and the show_menu button to
 * a menu listener. Without feature 1 or 2 enabled it uses a layout with no claims section.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.zenrador.fismobile.SessionActivity;
import com.zenrador.fismobile.FisApplication;
import com.tasc_wealthcare.fismobile.R;

public class MainActivity extends SessionActivity
{
    /**
     * The claims and privacy buttons may be missing from the layout and are wired only when
     * present; findViewById must find every other button, or the call on it throws.
     */
    private void setUpSectionButtons()
    {
        View claims = findViewById(R.id.main_claims);
        if (claims != null)
            claims.setOnClickListener(new ClaimsClickListener(this));

        View privacySecurity = findViewById(R.id.main_privacy);

        if (privacySecurity != null)
            privacySecurity.setOnClickListener(new PrivacyClickListener(this));

        findViewById(R.id.main_accts).setOnClickListener(new AccountClickListener(this));
        findViewById(R.id.main_cards).setOnClickListener(new CardsClickListener(this));
        findViewById(R.id.main_alerts).setOnClickListener(new AlertsClickListener(this));
        findViewById(R.id.main_profile).setOnClickListener(new ProfileClickListener(this));
        findViewById(R.id.main_contacts).setOnClickListener(new ContactUsClickListener(this));
        findViewById(R.id.main_logout).setOnClickListener(new LogoutClickListener(this));
        findViewById(R.id.main_expenses).setOnClickListener(new ExpensesClickListener(this));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The action bar is set up before any listener is attached; show_menu must exist in the
        // content layout.
        getActionBarHelper().setup();

        findViewById(R.id.show_menu).setOnClickListener(new ShowMenuClickListener(this));

        setUpSectionButtons();

    }

    @Override
    protected boolean showsActionBarUp()
    {
        return false;
    }

    @Override
    protected int getContentLayout()
    {
        
        // Either feature flag selects the layout that includes claims; with neither,
        // main_activity_no_claims is used.
        return (FisApplication.getInstance().isFeatureEnabled(2) || FisApplication.getInstance().isFeatureEnabled(1)) ? 
            R.layout.main_activity : R.layout.main_activity_no_claims;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returning false means no options menu is shown.
        return false;
    }
}
