/*
 * Tests the drawer's edit-profile form: it opens with the stored values in its text fields and
 * spinners, and its update button sends the form to the backend. Each save is checked in the
 * backend and in the default SharedPreferences, which change only after the answer arrives. A
 * password change passes through a dialog that checks the existing and confirmation fields, shows
 * the new value in tvPassword, and is saved only on update; logging out and back in proves it.
 * Heights round-trip between the stored decimal form and the spinner's feet-and-inches text.
 */
package com.valterex.milankoshti;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.valterex.milankoshti.Activity.HomeActivity;
import com.valterex.milankoshti.Activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EditProfileFragmentTest extends AppTestBase {

    /**
     * Used both when registering and when checking the about field, so the two always agree.
     */
    private static final String ABOUT = "A calm person who enjoys reading, travelling and cooking with the family.";

    /** A profile whose values all pass the form's checks. */
    private void registerEditable(String email, String height) {
        // Several values are overridden so that they match the form's own spinner entries, for
        // example education "Graduate" which spEducation must select.
        register("Asha Patil", email, "Female", "mobile", "9876543210", "height", height, "education", "Graduate",
                "occupation", "Private Job", "annualincome", "5 - 10 Lakh", "about", ABOUT);
    }

    private static View openForm(HomeActivity home) {
        return openDrawer(home, R.id.nav_editprofile).getView();
    }

    @Test
    public void formShowsTheStoredValuesAndUpdateSavesAChange() {
        registerEditable("asha@example.com", "5.4");
        View form = openForm(login("asha@example.com", "secret1"));
        assertEquals("Asha Patil", text(form, R.id.etFullName));
        assertEquals("9876543210", text(form, R.id.etMobileNumber));
        assertEquals("Pune", text(form, R.id.etcity));
        assertEquals("Koshti", selected(form, R.id.spCast));
        assertEquals("Graduate", selected(form, R.id.spEducation));
        assertEquals("Leo", selected(form, R.id.spZoadiacsign));
        assertEquals(ABOUT, text(form, R.id.textInputEditTextAboutCandidate));

        ((EditText) form.findViewById(R.id.etcity)).setText("Nagpur");
        form.findViewById(R.id.btnupdate).performClick();
        // The preferences change only after the backend answers, so waiting on them marks the end
        // of the update.
        waitFor("update saved", () -> "Nagpur".equals(prefs.getString("city", "")));
        assertEquals("Nagpur", backend.profileByEmail("asha@example.com").get("city"));
        assertEquals("Update profile successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateAnsweredAfterGoingBackIsStillSaved() {
        registerEditable("asha@example.com", "5.4");
        HomeActivity home = login("asha@example.com", "secret1");
        View form = openForm(home);
        ((EditText) form.findViewById(R.id.etcity)).setText("Nagpur");
        form.findViewById(R.id.btnupdate).performClick();
        // The latest dialog is the progress shown while the update is sent.
        Dialog progress = ShadowDialog.getLatestDialog();
        // Leaving the form before the answer must not lose it: the city is still written to the
        // preferences.
        home.onBackPressed();
        waitFor("the answer", () -> !progress.isShowing());
        assertEquals("Nagpur", prefs.getString("city", ""));
    }

    @Test
    public void changedPasswordIsSentAndThenLogsIn() {
        registerEditable("asha@example.com", "5.4");
        HomeActivity home = login("asha@example.com", "secret1");
        View form = openForm(home);
        form.findViewById(R.id.tvPassword).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();

        // The same dialog is filled three times: a wrong existing password, then a confirmation
        // that differs, and only the third, valid try closes it.
        fill(dialog, "wrong1", "newpass9", "newpass9");
        assertEquals("Existing password does not match..Please try again", ShadowToast.getTextOfLatestToast());
        fill(dialog, "secret1", "newpass9", "newpass8");
        assertEquals("password and confirm password does not match", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        fill(dialog, "secret1", "newpass9", "newpass9");
        assertFalse(dialog.isShowing());
        // After the dialog closes, the new password is only shown in tvPassword; the update below
        // is what sends it.
        assertEquals("newpass9", text(form, R.id.tvPassword));

        form.findViewById(R.id.btnupdate).performClick();
        waitFor("password saved", () -> "newpass9".equals(prefs.getString("password", "")));
        assertEquals("newpass9", backend.profileByEmail("asha@example.com").get("password"));
        logOut(home);
        login("asha@example.com", "newpass9");
    }

    @Test
    public void heightOpensAsStoredAndAnUnchangedUpdateKeepsIt() {
        // Each pair maps the stored height to the spinner text, for example "5.8" opens as 5' 8".
        String[][] heights = {{"4.5", "4' 5\""}, {"5.8", "5' 8\""}};
        for (String[] height : heights) {
            // A separate email for each height lets each round register its own profile.
            String email = "h" + height[0] + "@example.com";
            registerEditable(email, height[0]);
            HomeActivity home = login(email, "secret1");
            View form = openForm(home);
            assertEquals(height[1], selected(form, R.id.spHeight));
            // Clearing the toasts means showedToast can only see this round's answer.
            ShadowToast.reset();
            form.findViewById(R.id.btnupdate).performClick();
            // An untouched form is answered with "No change in profile", and the stored height
            // must stay in decimal form, for example "4.5".
            waitFor("update answered", () -> ShadowToast.showedToast("No change in profile"));
            assertEquals(height[0], backend.profileByEmail(email).get("height"));
            // Logging out starts the next round from LoginActivity.
            logOut(home);
        }
    }

    private static void logOut(HomeActivity home) {
        // Choosing the logout item must start LoginActivity, which nextStarted asserts.
        openDrawer(home, R.id.nav_logout);
        nextStarted(home, LoginActivity.class);
    }

    private static void fill(Dialog dialog, String existing, String password, String confirm) {
        ((EditText) dialog.findViewById(R.id.etexistingPassword)).setText(existing);
        ((EditText) dialog.findViewById(R.id.etnewPassword)).setText(password);
        ((EditText) dialog.findViewById(R.id.etconfirmPassword)).setText(confirm);
        dialog.findViewById(R.id.btnChangePassword).performClick();
    }

    private static String selected(View view, int id) {
        // String.valueOf turns a missing selection into "null", so the assertion fails with a
        // message rather than a NullPointerException.
        return String.valueOf(((Spinner) view.findViewById(id)).getSelectedItem());
    }
}
