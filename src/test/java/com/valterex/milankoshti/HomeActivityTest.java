/*
 * Drives the drawer entries of the logged-in home screen (feedback, share, deactivate, about,
 * contact us and logout) and checks what each one changes: the backend records, the kept session
 * preferences or the next started activity. Each test starts from loggedIn, which registers two
 * accounts and logs in as the second. That account's profile id is kept in me so backend records
 * can be compared with it.
 */
package com.valterex.milankoshti;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.valterex.milankoshti.Activity.HomeActivity;
import com.valterex.milankoshti.Activity.LoginActivity;
import com.valterex.milankoshti.Fragements.AboutUsFragment;
import com.valterex.milankoshti.Fragements.ContactUsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends AppTestBase {

    /**
     * Profile id of the logged-in account, set by loggedIn and used to match feedback and
     * deactivation at the backend.
     */
    private String me;

    /**
     * Two accounts exist after this, and the returned home screen belongs to the second one, Asha.
     */
    private HomeActivity loggedIn() {
        register("Ravi Kale", "ravi@example.com", "Male");
        me = register("Asha Patil", "asha@example.com", "Female");
        return login("asha@example.com", "secret1");
    }

    @Test
    public void feedbackIsSent() {
        HomeActivity home = loggedIn();
        View form = openDrawer(home, R.id.nav_feedback).getView();
        ((EditText) form.findViewById(R.id.etfeedback)).setText("Very useful app");
        form.findViewById(R.id.btnsend).performClick();
        // Sending ends by starting HomeActivity again, so the stored feedback is checked only
        // after that start is seen.
        nextStarted(home, HomeActivity.class);
        assertEquals(List.of(new Backend.Feedback(me, "Very useful app")), backend.feedback());
    }

    @Test
    public void feedbackAnsweredAfterGoingBackIsStillSent() {
        HomeActivity home = loggedIn();
        View form = openDrawer(home, R.id.nav_feedback).getView();
        ((EditText) form.findViewById(R.id.etfeedback)).setText("Very useful app");
        form.findViewById(R.id.btnsend).performClick();
        // The progress dialog opened by the send is captured before going back, so the wait
        // watches that dialog and not whichever dialog is latest later.
        Dialog progress = ShadowDialog.getLatestDialog();
        home.onBackPressed();
        // The hidden progress marks the answer's arrival, and the feedback must be stored even
        // though back was pressed first.
        waitFor("the answer", () -> !progress.isShowing());
        assertEquals(List.of(new Backend.Feedback(me, "Very useful app")), backend.feedback());
    }

    @Test
    public void shareSendsTheAppLinkAsText() {
        HomeActivity home = loggedIn();
        openDrawer(home, R.id.nav_share);
        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        // endsWith allows any wording before the store link in the shared text.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.valterex.milankoshti"));
    }

    @Test
    public void deactivateClosesTheAccountAndTheSession() {
        HomeActivity home = loggedIn();
        openDrawer(home, R.id.nav_deactivate);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deactivation and session clearing finish asynchronously, so each is polled before the
        // finishing state is asserted.
        waitFor("account deactivated", () -> !backend.isActive(me));
        waitFor("session cleared", () -> prefs.getAll().isEmpty());
        assertTrue(home.isFinishing());
    }

    @Test
    public void aboutAndContactUsOpenFromTheDrawer() {
        HomeActivity home = loggedIn();
        assertTrue(openDrawer(home, R.id.nav_about) instanceof AboutUsFragment);
        assertTrue(openDrawer(home, R.id.nav_contactus) instanceof ContactUsFragment);
    }

    @Test
    public void logOutClearsTheSessionAndShowsLogin() {
        HomeActivity home = loggedIn();
        openDrawer(home, R.id.nav_logout);
        nextStarted(home, LoginActivity.class);
        // Logout empties every kept preference, not only the profile id.
        assertTrue(prefs.getAll().isEmpty());
        assertTrue(home.isFinishing());
    }
}
