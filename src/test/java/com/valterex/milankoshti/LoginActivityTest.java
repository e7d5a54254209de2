/*
 * Exercises the login screen against the backend: a registered account reaching HomeActivity with
 * ProfileFragment shown, refusals that keep no session, a kept profile id skipping the form, and
 * the forgot-password path through a dialog and ChangePasswordActivity. Refused attempts go
 * through tryLogin, which resets the recorded toasts and then polls for the refusal message.
 * findEditText finds the dialog's input without knowing its id.
 */
package com.valterex.milankoshti;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valterex.milankoshti.Activity.ChangePasswordActivity;
import com.valterex.milankoshti.Activity.HomeActivity;
import com.valterex.milankoshti.Activity.LoginActivity;
import com.valterex.milankoshti.Fragements.ProfileFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void registeredAccountLogsInAndSeesItsProfile() {
        String id = register("Asha Patil", "asha@example.com", "Female");
        HomeActivity home = login("asha@example.com", "secret1");
        // Login keeps the registered profile's id in the preferences under profileid.
        assertEquals(id, prefs.getString("profileid", ""));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ProfileFragment);
        // The name arrives after the profile loads, so the test polls for non-empty text before
        // comparing it.
        waitFor("profile shown", () -> ((TextView) home.findViewById(R.id.tvName)).getText().length() > 0);
        assertEquals("Asha Patil", ((TextView) home.findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void emptyFieldOrWrongPasswordStaysWithItsMessage() {
        register("Asha Patil", "asha@example.com", "Female");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etemail)).setText("asha@example.com");
        // Only the email is filled, so the refusal toast is read right after the click without any
        // wait.
        login.findViewById(R.id.btnlogin).performClick();
        assertEquals("Enter email and password", ShadowToast.getTextOfLatestToast());

        tryLogin(login, "asha@example.com", "wrong12");
        // A refused login starts nothing, does not finish and keeps neither profileid nor email in
        // the preferences.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(prefs.contains("profileid"));
        assertFalse(prefs.contains("email"));
    }

    @Test
    public void keptSessionGoesStraightToHome() {
        String id = register("Asha Patil", "asha@example.com", "Female");
        // commit writes synchronously, so the id is stored before the activity is built.
        prefs.edit().putString("profileid", id).commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        nextStarted(login, HomeActivity.class);
        assertTrue(login.isFinishing());
        // The login button is not found, so the form's layout is not set when a session already
        // exists.
        assertNull(login.findViewById(R.id.btnlogin));
    }

    @Test
    public void forgotPasswordSetsANewPasswordThatLogsIn() {
        // The extra mobile pair gives the account the number that the forgot-password dialog is
        // then given.
        register("Asha Patil", "asha@example.com", "Female", "mobile", "9876543210");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvforgotpassword).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's input has no known id, so findEditText takes the first EditText under the
        // decor view.
        findEditText(dialog.getWindow().getDecorView()).setText("9876543210");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent intent = nextStarted(login, ChangePasswordActivity.class);
        assertEquals("9876543210", intent.getStringExtra("mobileno"));
        assertEquals("Asha Patil", intent.getStringExtra("name"));
        // ChangePasswordActivity is started with the very intent the login screen sent, so it sees
        // the same name and number.
        ChangePasswordActivity change = start(ChangePasswordActivity.class, intent);
        assertEquals("Asha Patil", ((TextView) change.findViewById(R.id.tv_name)).getText().toString());
        ((EditText) change.findViewById(R.id.new_pssord)).setText("newpass7");
        ((EditText) change.findViewById(R.id.renew_pssord)).setText("newpass7");
        change.findViewById(R.id.btn_submit).performClick();
        // Finishing marks the change as done, and the stored password is then read straight from
        // the backend.
        waitFor("password changed", change::isFinishing);
        assertEquals("newpass7", backend.profileByEmail("asha@example.com").get("password"));

        // The old password must now be refused, and the new one must log in.
        tryLogin(login, "asha@example.com", "secret1");
        assertNull(shadowOf(login).getNextStartedActivity());
        login("asha@example.com", "newpass7");
    }

    /** Logs in with a password the backend refuses and waits for the message. */
    private static void tryLogin(LoginActivity login, String email, String password) {
        // Resetting first keeps a toast from an earlier attempt from satisfying the wait.
        ShadowToast.reset();
        ((EditText) login.findViewById(R.id.etemail)).setText(email);
        ((EditText) login.findViewById(R.id.etpassword)).setText(password);
        login.findViewById(R.id.btnlogin).performClick();
        waitFor("login refused", () -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Depth-first search in child order that returns the first EditText found, or null when the
     * tree has none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
