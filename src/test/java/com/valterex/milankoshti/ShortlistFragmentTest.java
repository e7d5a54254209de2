/*
 * Tests the shortlist screen. Profiles are shortlisted from the matches screen with each row's
 * Shortlist button, or by posting to the backend, and then appear on the shortlist, where Send
 * Interest stores a request and a notification. Further tests check that a pause and resume
 * reloads the list without duplicates, that the next page keeps the list's place, and that a
 * failed load after leaving the screen is ignored.
 */
package com.valterex.milankoshti;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valterex.milankoshti.Activity.HomeActivity;
import com.valterex.milankoshti.Fragements.ShortlistFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Arrays;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShortlistFragmentTest extends ListScreenTestBase {

    @Test
    public void shortlistedProfilesAreListedAndTakeAnInterest() {
        String me = register("Ravi Koshti", "ravi@example.com", "Male");
        String asha = register("Asha Patil", "asha@example.com", "Female");
        String neha = register("Neha Rao", "neha@example.com", "Female");
        // A third woman is registered, and the matches screen has more profiles than the two
        // shortlisted.
        register("Priya Joshi", "priya@example.com", "Female");
        HomeActivity home = login("ravi@example.com", "secret1");
        shortlistFirstTwo(home, me, asha, neha);

        // openShortlist waits until exactly two rows are shown.
        ListView list = openShortlist(home, 2);
        assertEquals(Arrays.asList("MK" + asha, "MK" + neha), names(list));
        // Row 1 is Neha's, as the order just checked shows.
        row(list, 1).findViewById(R.id.tvsendinterest).performClick();
        waitFor("progress dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("1", backend.requestStatus(me, neha));
        // The first stored notification goes to Neha's token with the text for a new interest.
        assertEquals(new Backend.Notification("token-Neha Rao", "MM" + me + " interested in you."), backend.notifications().get(0));
        // The button in that row changes its text once the request succeeds.
        assertEquals("Interest Sent", ((TextView) row(list, 1).findViewById(R.id.tvsendinterest)).getText().toString());
    }

    @Test
    public void pauseAndResumeListsEachProfileOnce() {
        String me = register("Ravi Koshti", "ravi@example.com", "Male");
        String asha = register("Asha Patil", "asha@example.com", "Female");
        String neha = register("Neha Rao", "neha@example.com", "Female");
        HomeActivity home = login("ravi@example.com", "secret1");
        shortlistFirstTwo(home, me, asha, neha);
        ListView list = openShortlist(home, 2);
        ListAdapter before = list.getAdapter();
        pauseAndResume(home);
        // A new adapter means the reload has run; it must still list each profile once, in the
        // same order.
        waitFor("list reloaded", () -> list.getAdapter() != before);
        assertEquals(Arrays.asList("MK" + asha, "MK" + neha), names(list));
    }

    /** After a pause, the next page is added below the rows shown; the list keeps its adapter and place. */
    @Test
    public void theNextPageAfterAPauseKeepsTheListWhereItIs() throws IOException {
        String me = register("Ravi Koshti", "ravi@example.com", "Male");
        for (int i = 1; i <= 12; i++) {
            // Twelve shortlisted profiles, more than the ten rows of the first page.
            post("shortlist", "senderid", me, "receiverid", register("Girl " + i, "girl" + i + "@example.com", "Female"));
        }
        HomeActivity home = login("ravi@example.com", "secret1");
        assertNextPageAfterAPauseKeepsThePlace(home, openShortlist(home, 10));
    }

    /** Leaving the screen before its list arrives: a failed load then finishes quietly. */
    @Test
    public void aLoadFailingAfterTheScreenWasLeftIsIgnored() {
        register("Ravi Koshti", "ravi@example.com", "Male");
        // The base test leaves the shortlist before getshortlistprofiles fails and checks that
        // nothing is shown and nothing crashes.
        leaveBeforeAFailedLoad(login("ravi@example.com", "secret1"), R.id.nav_shortlisted_profile, "getshortlistprofiles");
    }

    /** Shortlists the first two matches with the matched screen's Shortlist button. */
    private void shortlistFirstTwo(HomeActivity home, String me, String first, String second) {
        ListView matches = openDrawer(home, R.id.nav_matched_profile).getView().findViewById(R.id.lvmatchprofile);
        // Both rows must exist before tapping positions 0 and 1.
        waitFor("matches", () -> matches.getCount() >= 2);
        // One after the other, so that the stand-in lists them in this order.
        row(matches, 0).findViewById(R.id.tvShortList).performClick();
        // The wait requires the first shortlist to be stored before the second tap, so that the
        // order is fixed.
        waitFor("first shortlist stored", () -> backend.isShortlisted(me, first));
        row(matches, 1).findViewById(R.id.tvShortList).performClick();
        waitFor("second shortlist stored", () -> backend.isShortlisted(me, second));
    }

    private ListView openShortlist(HomeActivity home, int rows) {
        // The drawer item must put the shortlist fragment in the container before its list is
        // read.
        assertTrue(openDrawer(home, R.id.nav_shortlisted_profile) instanceof ShortlistFragment);
        ListView list = home.findViewById(R.id.lvshortprofile);
        // The count must equal rows exactly, so an extra or missing row keeps the wait from
        // ending.
        waitFor(rows + " shortlisted", () -> list.getCount() == rows);
        return list;
    }
}
