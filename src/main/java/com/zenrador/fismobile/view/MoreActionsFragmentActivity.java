/*
 * Single-pane host for information screens, opened by the fragment tag in the intent's
 * "FRAGMENT_NAME" extra. onCreate passes that tag to openFragment, which builds an HTML text
 * fragment from string resources for the about, privacy and contact tags, or a fragment for
 * clearing the saved ID, and swaps it into the left frame. createFragment returns null, so any
 * lookup that goes through it builds nothing here.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.webkit.WebViewClient;

import com.tasc_wealthcare.fismobile.R;

public class MoreActionsFragmentActivity extends BaseActivity
{

    @Override
    protected int getContentLayout()
    {
        return LayoutResolver.getPhoneActivityLayout();
    }


    @Override
    protected int getContainerId(Fragment fragment)
    {
        // Every fragment goes into the left frame, which fits the disabled two-pane mode.
        return LayoutResolver.getLeftFrameId();
    }


    @Override
    protected int getRootBackStackDepth()
    {
        return 1;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The extra must be one of the four tags in openFragment: a missing extra makes the string
        // switch throw NullPointerException, and an unknown tag throws IllegalArgumentException.
        String fragmentName = this.getIntent().getStringExtra("FRAGMENT_NAME");
        // The HTML screens build their own Bundle, so the null args reach only the CLEAR_ID
        // fragment.
        this.openFragment(fragmentName, null);
    }


    @Override
    protected int getActionBarLayoutId()
    {
        return R.layout.action_bar_layout_normal;
    }


    public WebViewClient createLinkWebViewClient() {
        return new LinkWebViewClient(this);
    }


    /**
     * All HTML screens share one fragment class; the header is passed as a resource id, while the
     * body is resolved to its string here.
     */
    private BaseFragment createHtmlFragment(String tag, int headerTextId, int bodyTextId)
    {
        Bundle args = new Bundle();
        args.putString("html_text", this.getString(bodyTextId));
        args.putInt("HEADER_ID", headerTextId);
        BaseFragment fragment = this.instantiateFragment(tag, AboutUsFragment.class, args);
        // Registered under "HTML_FRAGMENT" whatever tag it was instantiated with.
        this.replaceFragment(fragment, "HTML_FRAGMENT", true);
        return fragment;
    }

    @Override
    protected BaseFragment createFragment(
        String tag,
        Bundle args,
        boolean pushToBackStack)
    {
        return null;
    }

    @Override
    protected boolean isTwoPaneEnabled()
    {
        return false;
    }

    @Override
    public BaseFragment openFragment(String tag, Bundle args)
    {


        switch (tag)
        {
            case "ABOUT_US":
                return this.createHtmlFragment("ABOUT_US",
                    R.string.about_us_cap,
                    R.string.about_us_message);

            case "PRIVACY_AND_SECURITY":
                return this.createHtmlFragment("PRIVACY_AND_SECURITY",
                    R.string.privacy_and_security_cap,
                    R.string.privacy_and_security_message);

            case "CONTACT_US":
                return this.createHtmlFragment("CONTACT_US",
                    R.string.contact_us_cap,
                    R.string.contact_us_message);

                

            case "CLEAR_ID":
                BaseFragment frag = this.instantiateFragment("CLEAR_ID",
                    ClearSavedIdFragment.class, args);
                // Unlike the HTML screens, this fragment is registered under its own tag.
                replaceFragment(frag, "CLEAR_ID", true);
                return frag;


            default:
                throw new IllegalArgumentException("Invalid fragment name");
        }
    }

}
