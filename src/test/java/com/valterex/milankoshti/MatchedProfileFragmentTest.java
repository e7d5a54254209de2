/*
 * Checks the matched-profile list: which profiles it shows, and what the shortlist, interest,
 * ignore, contact and card actions store at the backend and do to the rows. It also covers paging
 * on scroll and reloads after pause, resume and going back. Tests create profiles with register,
 * log in, and open the list through openMatches, which waits for an exact row count. Because the
 * app answers asynchronously, they then poll the backend or the list with waitFor. current reads
 * the fragment on screen, and scrollToEnd drives the list to its last row.
 */
package com.valterex.milankoshti;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sasidhar.smaps.payumoney.MakePaymentActivity;
import com.valterex.milankoshti.Activity.HomeActivity;
import com.valterex.milankoshti.Activity.PayUMoneyActivity;
import com.valterex.milankoshti.Fragements.ContactFragment;
import com.valterex.milankoshti.Fragements.MatchProfileDetailFragment;
import com.valterex.milankoshti.Fragements.PartnerImageFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MatchedProfileFragmentTest extends AppTestBase {

    @Test
    public void listsOppositeGenderAndActsOnRows() {
        String me = register("Ravi Koshti", "ravi@example.com", "Male");
        register("Amit Patil", "amit@example.com", "Male");
        String asha = register("Asha Patil", "asha@example.com", "Female");
        String neha = register("Neha Rao", "neha@example.com", "Female");
        String priya = register("Priya Joshi", "priya@example.com", "Female");
        ListView list = openMatches(login("ravi@example.com", "secret1"), 3);
        // Only the three women are listed for a male viewer, in registration order, and the other
        // man is left out.
        assertEquals(Arrays.asList("MK" + asha, "MK" + neha, "MK" + priya), names(list));

        row(list, 0).findViewById(R.id.tvShortList).performClick();
        waitFor("shortlist stored", () -> backend.isShortlisted(me, asha));
        // Row 0 is read again after the wait, so the label reflects the stored shortlist.
        assertEquals("Shortlisted", ((TextView) row(list, 0).findViewById(R.id.tvShortList)).getText().toString());

        row(list, 1).findViewById(R.id.llsendreq).performClick();
        waitFor("interest notified", () -> !backend.notifications().isEmpty());
        assertEquals("1", backend.requestStatus(me, neha));
        // The notice goes to Neha's token and names the sender as MM followed by Ravi's id, after
        // which Neha drops out of the list.
        assertEquals(new Backend.Notification("token-Neha Rao", "MM" + me + " interested in you."), backend.notifications().get(0));
        assertEquals(Arrays.asList("MK" + asha, "MK" + priya), names(list));

        // With Neha gone, index 1 is Priya, and ignoring her leaves only Asha.
        row(list, 1).findViewById(R.id.llignore).performClick();
        waitFor("ignore stored", () -> backend.isIgnored(me, priya));
        assertEquals(Collections.singletonList("MK" + asha), names(list));
    }

    @Test
    public void openingACardRecordsTheViewAndShowsThePartner() {
        String me = register("Ravi Koshti", "ravi@example.com", "Male");
        // Extra key/value pairs set the fields the detail screen must show.
        String asha = register("Asha Patil", "asha@example.com", "Female", "maritalstatus", "Divorced", "occupation", "Doctor", "height", "5.4");
        register("Neha Rao", "neha@example.com", "Female");
        HomeActivity home = login("ravi@example.com", "secret1");
        row(openMatches(home, 2), 0).findViewById(R.id.cvdetail).performClick();
        waitFor("detail screen", () -> current(home) instanceof MatchProfileDetailFragment);
        // Opening the card records exactly one view of Asha, and the viewer is Ravi.
        assertEquals(Collections.singletonList(me), backend.viewers(asha));
        View detail = current(home).getView();
        assertEquals("MK" + asha, text(detail, R.id.tvname));
        assertEquals("Doctor", text(detail, R.id.tvoccupation));
        assertEquals("Divorced", text(detail, R.id.tvmaritalstatus));

        detail.findViewById(R.id.rlpartnerimage).performClick();
        // Idling the main looper runs the pending fragment change before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(home) instanceof PartnerImageFragment);
        assertEquals("MK" + asha, text(current(home).getView(), R.id.tvpartnername));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        register("Ravi Koshti", "ravi@example.com", "Male");
        List<String> all = new ArrayList<>();
        // Twelve profiles against a first page of ten: the first load shows girls 1 to 10 in
        // order, and the scroll brings 11 and 12.
        for (int i = 1; i <= 12; i++) {
            all.add("MK" + register("Girl " + i, "girl" + i + "@example.com", "Female"));
        }
        ListView list = openMatches(login("ravi@example.com", "secret1"), 10);
        assertEquals(all.subList(0, 10), names(list));

        scrollToEnd(list);
        waitFor("second page", () -> list.getCount() == 12);
        assertEquals(all, names(list));
    }

    /** After a pause, the next page is added below the rows shown; the list stays where it is. */
    @Test
    public void theNextPageAfterAPauseKeepsTheListWhereItIs() {
        register("Ravi Koshti", "ravi@example.com", "Male");
        for (int i = 1; i <= 12; i++) {
            register("Girl " + i, "girl" + i + "@example.com", "Female");
        }
        HomeActivity home = login("ravi@example.com", "secret1");
        assertNextPageAfterAPauseKeepsThePlace(home, openMatches(home, 10));
    }

    @Test
    public void aFailedViewRecordClosesTheProgressDialog() {
        register("Ravi Koshti", "ravi@example.com", "Male");
        register("Asha Patil", "asha@example.com", "Female");
        HomeActivity home = login("ravi@example.com", "secret1");
        ListView list = openMatches(home, 1);
        // Only the view record breaks here, after the list has already loaded.
        backend.breakCall("insertviewprofile", null);
        row(list, 0).findViewById(R.id.cvdetail).performClick();
        // The progress dialog must close even when recording the view fails.
        waitFor("progress dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Profiles the viewer sent interest to, ignored or saw the contact of are left out of a fresh list. */
    @Test
    public void requestedIgnoredAndContactedProfilesAreNotListed() {
        String me = register("Ravi Koshti", "ravi@example.com", "Male");
        String asha = register("Asha Patil", "asha@example.com", "Female");
        String neha = register("Neha Rao", "neha@example.com", "Female");
        String priya = register("Priya Joshi", "priya@example.com", "Female");
        String sita = register("Sita Kale", "sita@example.com", "Female");
        HomeActivity home = login("ravi@example.com", "secret1");
        // Four candidates: Asha gets interest, Neha is ignored, Priya's contact is paid for, and
        // Sita is left.
        ListView list = openMatches(home, 4);
        row(list, 0).findViewById(R.id.llsendreq).performClick();
        waitFor("request stored", () -> backend.requestStatus(me, asha) != null);
        // Asha has left after the request, so row 0 is now Neha.
        row(list, 0).findViewById(R.id.llignore).performClick();
        waitFor("ignore stored", () -> backend.isIgnored(me, neha));

        // Row 0 is now Priya, and her contact button leads to the premium offer.
        row(list, 0).findViewById(R.id.llcontact).performClick();
        waitFor("contact screen", () -> current(home) instanceof ContactFragment);
        View premium = current(home).getView().findViewById(R.id.llpremium);
        waitFor("premium offer", () -> premium.getVisibility() == View.VISIBLE);
        current(home).getView().findViewById(R.id.btnpayumoney).performClick();
        // The payment screen is built from the intent the home screen sent, MakePaymentActivity's
        // result is answered with RESULT_OK, and the home screen it then starts is built as the
        // paid session.
        PayUMoneyActivity payu = start(PayUMoneyActivity.class, nextStarted(home, PayUMoneyActivity.class));
        shadowOf(payu).receiveResult(nextStarted(payu, MakePaymentActivity.class), Activity.RESULT_OK, new Intent());
        HomeActivity paid = start(HomeActivity.class, nextStarted(payu, HomeActivity.class));
        waitFor("contact recorded", () -> backend.isContactSeen(me, priya));

        // A fresh list on the new home screen shows only Sita, the one profile with no action
        // taken.
        ListView fresh = openMatches(paid, 1);
        assertEquals(Collections.singletonList("MK" + sita), names(fresh));
    }

    @Test
    public void pauseAndResumeListsEachProfileOnce() {
        register("Ravi Koshti", "ravi@example.com", "Male");
        String asha = register("Asha Patil", "asha@example.com", "Female");
        String neha = register("Neha Rao", "neha@example.com", "Female");
        HomeActivity home = login("ravi@example.com", "secret1");
        ListView list = openMatches(home, 2);
        ListAdapter before = list.getAdapter();
        pauseAndResume(home);
        // A new adapter marks the reload, and each of the two profiles must then appear once, not
        // twice.
        waitFor("list reloaded", () -> list.getAdapter() != before);
        assertEquals(Arrays.asList("MK" + asha, "MK" + neha), names(list));
    }

    /** Coming back from a card lists the same profiles, also after interest was sent from the list. */
    @Test
    public void comingBackFromACardListsTheSameProfiles() {
        String me = register("Ravi Koshti", "ravi@example.com", "Male");
        String asha = register("Asha Patil", "asha@example.com", "Female");
        String neha = register("Neha Rao", "neha@example.com", "Female");
        String priya = register("Priya Joshi", "priya@example.com", "Female");
        HomeActivity home = login("ravi@example.com", "secret1");
        ListView list = openMatches(home, 3);
        row(list, 0).findViewById(R.id.llsendreq).performClick();
        waitFor("request stored", () -> backend.requestStatus(me, asha) != null);
        // After the request row 0 is Neha, and her card is the one opened.
        row(list, 0).findViewById(R.id.cvdetail).performClick();
        waitFor("detail screen", () -> current(home) instanceof MatchProfileDetailFragment);

        // Going back rebuilds the list screen, so its ListView is looked up again rather than
        // reused. Asha stays out of it.
        home.onBackPressed();
        ShadowLooper.idleMainLooper();
        ListView back = current(home).getView().findViewById(R.id.lvmatchprofile);
        waitFor("the reload", () -> back.getAdapter() != null);
        assertEquals(Arrays.asList("MK" + neha, "MK" + priya), names(back));
    }

    /** Shows the last row and lets the list's scroll listener see the scroll stop. */
    private static void scrollToEnd(ListView list) {
        // setSelection puts the last row in view, and layout makes the visible positions real
        // before they are read.
        list.setSelection(list.getCount() - 1);
        layout();
        assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
        // A first visible position above 0 proves the rows did not all fit, so this is a real
        // scroll.
        assertTrue(list.getFirstVisiblePosition() > 0);
        scrollStopped(list);
    }

    private ListView openMatches(HomeActivity home, int rows) {
        ListView list = openDrawer(home, R.id.nav_matched_profile).getView().findViewById(R.id.lvmatchprofile);
        // Polls for an exact count, so a list that ends up with more rows keeps the wait going
        // instead of passing.
        waitFor(rows + " matches", () -> list.getCount() == rows);
        return list;
    }

    private static Fragment current(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
