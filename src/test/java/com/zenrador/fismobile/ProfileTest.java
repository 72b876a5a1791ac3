/*
 * Drives the profile screen: viewing the member and dependants, editing contact details, addresses
 * and the reimbursement method, and the validation message of each form. openProfile opens the
 * screen from the home button and waits for the dependants to load. edit opens a form and waits
 * for one of its fields, and save clicks a button and waits for an exact toast text, so it serves
 * both successful saves and refused ones. Saved changes are confirmed by going back, or by opening
 * a new profile screen from the same home.
 */
package com.zenrador.fismobile;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.tasc_wealthcare.fismobile.R;
import com.zenrador.fismobile.view.MainActivity;
import com.zenrador.fismobile.view.ProfileFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Profile through the home screen's Profile button and the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Kept so that a test can open several profile screens from one sign-in.
     */
    private MainActivity home;

    @Before
    public void signIn() throws Exception {
        TestApp.startServer();
        home = TestApp.signIn("jsmith", "Passw0rd!");
    }

    private static ProfileFragmentActivity openProfile(MainActivity home) {
        ProfileFragmentActivity profile = Views.open(home, R.id.main_profile, ProfileFragmentActivity.class);
        TestApp.idleUntil(() -> profile.findViewById(R.id.dependants) != null && !profile.isProgressShowing());
        return profile;
    }

    private static void type(ProfileFragmentActivity profile, int id, String text) {
        ((EditText) profile.findViewById(id)).setText(text);
    }

    /** Saves the open form and waits for the toast. */
    private static void save(ProfileFragmentActivity profile, int buttonId, int messageId) {
        // The message is resolved once and compared with the whole toast text. A partial or
        // differently worded toast keeps waiting.
        profile.findViewById(buttonId).performClick();
        String message = profile.getString(messageId);
        TestApp.idleUntil(() -> message.equals(Views.toast()));
    }

    private static void edit(ProfileFragmentActivity profile, int formViewId) {
        profile.findViewById(R.id.edit_button).performClick();
        // The form is ready when the given field exists. Which form opens depends on the screen
        // shown when edit is clicked.
        TestApp.idleUntil(() -> profile.findViewById(formViewId) != null);
    }

    private static void openTom(ProfileFragmentActivity profile) {
        // The detail counts as loaded once the dependant's own address shows.
        Views.click(profile, "Tom Smith");
        TestApp.idleUntil(() -> Views.texts(profile).contains("40 College Ave, Champaign, IL 61820"));
    }

    private static void back(ProfileFragmentActivity profile, String shown) {
        // Waiting for the given text after going back shows that the saved change reached the view
        // below.
        profile.onBackPressed();
        TestApp.idleUntil(() -> Views.texts(profile).contains(shown));
    }

    @Test
    public void showsTheProfileAndDependants() {
        ProfileFragmentActivity profile = openProfile(home);
        assertTrue(Views.texts(profile).containsAll(Arrays.asList("john.smith@example.com", "555-201-3344",
            "12 Oak Street, Apt 4, Springfield, IL 62704", "Direct Deposit", "First Springfield Bank",
            "01/15/2024", "Mary Smith", "Tom Smith")));
    }

    @Test
    public void showsADependant() {
        ProfileFragmentActivity profile = openProfile(home);
        openTom(profile);
        assertTrue(Views.texts(profile).containsAll(Arrays.asList("Child", "12 Oak Street, Apt 4, Springfield, IL 62704")));
    }

    @Test
    public void savesContactDetailsAndAddresses() {
        ProfileFragmentActivity profile = openProfile(home);
        edit(profile, R.id.et_email);
        type(profile, R.id.et_phone, "555-000-1111");
        type(profile, R.id.billing_line_1, "77 Lake Shore Dr");
        type(profile, R.id.et_city, "Chicago");
        type(profile, R.id.et_zip, "60601");
        save(profile, R.id.btn_save, R.string.profile_saved_success);
        back(profile, "77 Lake Shore Dr, Apt 4, Chicago, IL 60601");
        assertTrue(Views.texts(openProfile(home)).containsAll(Arrays.asList("555-000-1111",
            "77 Lake Shore Dr, Apt 4, Chicago, IL 60601")));
    }

    @Test
    public void changesTheReimbursementMethod() {
        ProfileFragmentActivity profile = openProfile(home);
        // The first click opens the profile form. btn_edit inside it then opens the
        // reimbursement-method form.
        edit(profile, R.id.btn_edit);
        profile.findViewById(R.id.btn_edit).performClick();
        TestApp.idleUntil(() -> profile.findViewById(R.id.rb_card) != null);
        ((RadioButton) profile.findViewById(R.id.rb_card)).setChecked(true);
        profile.findViewById(R.id.save).performClick();
        // Saving the card method first shows a confirmation dialog. The method is saved, and the
        // label reads Card, only after its ok button is clicked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Views.texts(confirm.getWindow().getDecorView()).contains(profile.getString(R.string.card_save_message)));
        confirm.findViewById(R.id.ok).performClick();
        TestApp.idleUntil(() -> profile.getString(R.string.reimb_method_saved_successfully).equals(Views.toast())
            && profile.findViewById(R.id.reimbursement_method) != null);
        assertEquals("Card", ((TextView) profile.findViewById(R.id.reimbursement_method)).getText().toString());
        assertTrue(Views.texts(openProfile(home)).contains("Card"));
    }

    @Test
    public void savesADependantsAddress() {
        ProfileFragmentActivity profile = openProfile(home);
        openTom(profile);
        edit(profile, R.id.address_line_1);
        type(profile, R.id.address_line_1, "55 Green St");
        save(profile, R.id.btn_save, R.string.profile_saved_success);
        back(profile, "55 Green St, Champaign, IL 61820");
    }

    @Test
    public void checksTheForms() {
        ProfileFragmentActivity profile = openProfile(home);
        // Each save below expects one validation message. The field is then corrected before the
        // next check, so each message comes from a single bad field.
        edit(profile, R.id.et_email);
        type(profile, R.id.et_email, "");
        save(profile, R.id.btn_save, R.string.please_fill_email);
        type(profile, R.id.et_email, "john.smith");
        save(profile, R.id.btn_save, R.string.invalid_email);
        type(profile, R.id.et_email, "john@example.com");
        type(profile, R.id.billing_line_1, "");
        save(profile, R.id.btn_save, R.string.please_fill_address);
        type(profile, R.id.billing_line_1, "12 Oak Street");
        type(profile, R.id.et_city, "");
        save(profile, R.id.btn_save, R.string.please_fill_city);
        type(profile, R.id.et_city, "Springfield");
        Spinner state = (Spinner) profile.findViewById(R.id.et_state);
        // The member's current state position is remembered so it can be restored. Position 0
        // makes the save ask for a state.
        int illinois = state.getSelectedItemPosition();
        state.setSelection(0);
        save(profile, R.id.btn_save, R.string.please_fill_state);
        state.setSelection(illinois);
        type(profile, R.id.et_zip, "");
        save(profile, R.id.btn_save, R.string.please_fill_zip);
        type(profile, R.id.et_zip, "62704");
        ((RadioButton) profile.findViewById(R.id.rb_yes)).setChecked(true);
        save(profile, R.id.btn_save, R.string.please_fill_address);
        ((RadioButton) profile.findViewById(R.id.rb_no)).setChecked(true);

        profile.findViewById(R.id.btn_edit).performClick();
        TestApp.idleUntil(() -> profile.findViewById(R.id.account_number_et) != null);
        ((RadioButton) profile.findViewById(R.id.rb_direct_deposit)).setChecked(true);
        // The account number and routing number each fail when empty, and again when their
        // confirmation field differs.
        type(profile, R.id.account_number_et, "");
        save(profile, R.id.save, R.string.please_fill_acc_number);
        type(profile, R.id.account_number_et, "123456");
        type(profile, R.id.re_bank_acc_num, "123465");
        save(profile, R.id.save, R.string.invalid_acc_number);
        type(profile, R.id.re_bank_acc_num, "123456");
        type(profile, R.id.routing_num_et, "");
        save(profile, R.id.save, R.string.please_fill_routing_num);
        type(profile, R.id.routing_num_et, "071000013");
        type(profile, R.id.re_routing_num_et, "071000031");
        save(profile, R.id.save, R.string.invalid_routing_number);
        // The stand-in takes only 9-digit routing numbers.
        type(profile, R.id.routing_num_et, "07100");
        type(profile, R.id.re_routing_num_et, "07100");
        profile.findViewById(R.id.save).performClick();
        // Exactly 9 digits is the server's rule, so this message is the server's text and not a
        // string resource.
        TestApp.idleUntil(() -> "The routing number must have 9 digits".equals(Views.toast()));

        // A new profile screen is opened for the dependant's form. It reuses the state position
        // read from the member's spinner.
        ProfileFragmentActivity dependant = openProfile(home);
        openTom(dependant);
        edit(dependant, R.id.address_line_1);
        type(dependant, R.id.address_line_1, "");
        save(dependant, R.id.btn_save, R.string.please_fill_address);
        type(dependant, R.id.address_line_1, "40 College Ave");
        type(dependant, R.id.et_city, "");
        save(dependant, R.id.btn_save, R.string.please_fill_city);
        type(dependant, R.id.et_city, "Champaign");
        state = (Spinner) dependant.findViewById(R.id.et_state);
        state.setSelection(0);
        save(dependant, R.id.btn_save, R.string.please_fill_state);
        state.setSelection(illinois);
        // The dependant's zip uses shipping_et_zip rather than et_zip.
        type(dependant, R.id.shipping_et_zip, "");
        save(dependant, R.id.btn_save, R.string.please_fill_zip);
    }

    @Test
    public void withoutTheConfigFlagsOnlyTheAddressIsEdited() {
        // Another member signs in. For that member the email field is disabled and the
        // reimbursement edit button is gone, while the address stays editable.
        ProfileFragmentActivity profile = openProfile(TestApp.signIn("rlee", "Passw0rd!"));
        edit(profile, R.id.et_email);
        assertFalse(profile.findViewById(R.id.et_email).isEnabled());
        assertEquals(android.view.View.GONE, profile.findViewById(R.id.btn_edit).getVisibility());
        // Direct deposit without an account type on file.
        save(profile, R.id.btn_save, R.string.please_specify_bank_acc_type);
    }
}
