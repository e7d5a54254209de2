/*
 * Tests the request list screens. Sent interests appear in the order sent, each row sets its
 * contact button, and the sent, accepted, declined and visited lists each show every profile once
 * after a pause and resume. Tests also check that loading the next page keeps the list's place and
 * that leaving a list before a failed load causes no message and no crash. Requests are made
 * through the matches screen or by posting to the backend calls sendrequest, requestresponse and
 * insertviewprofile.
 */
package com.valterex.milankoshti;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.valterex.milankoshti.Activity.HomeActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class SendRequestFragmentTest extends ListScreenTestBase {

    @Test
    public void interestSentFromMatchesIsListed() {
        String me = register("Asha Patil", "asha@example.com", "Female");
        String ravi = register("Ravi", "ravi@example.com", "Male");
        String sunil = register("Sunil", "sunil@example.com", "Male");
        HomeActivity home = login("asha@example.com", "secret1");
        ListView matches = list(home, R.id.nav_matched_profile, R.id.lvmatchprofile);
        // One after the other, so that the stand-in lists them in this order.
        row(matches, "MK" + ravi).findViewById(R.id.llsendreq).performClick();
        // The first request has to be stored before the second tap so that the order is fixed.
        waitFor("first request", () -> "1".equals(backend.requestStatus(me, ravi)));
        row(matches, "MK" + sunil).findViewById(R.id.llsendreq).performClick();
        waitFor("second request", () -> "1".equals(backend.requestStatus(me, sunil)));
        ListView sent = list(home, R.id.navsentrequest, R.id.lvshortprofile);
        // Rows appear in the order the requests were sent: Ravi, then Sunil.
        assertEquals(Arrays.asList("MK" + ravi, "MK" + sunil), names(sent, 2));
    }

    @Test
    public void contactButtonIsSetForEveryRow() throws Exception {
        String me = register("Asha Patil", "asha@example.com", "Female");
        String ravi = register("Ravi", "ravi@example.com", "Male");
        String sunil = register("Sunil", "sunil@example.com", "Male");
        // Requests are posted with status "1" directly, without going through the matches screen.
        post("sendrequest", "senderid", me, "receiverid", ravi, "status", "1");
        post("sendrequest", "senderid", me, "receiverid", sunil, "status", "1");
        seeContacts(me, ravi);
        HomeActivity home = login("asha@example.com", "secret1");
        ListView sent = list(home, R.id.navsentrequest, R.id.lvshortprofile);
        // Waiting for both rows makes sure the adapter is filled before the per-row check.
        names(sent, 2);
        assertContactButtonPerRow(sent);
    }

    /** Every list screen that reloads on resume lists each profile once afterwards. */
    @Test
    public void listsKeepEachProfileOnceAfterPauseAndResume() throws Exception {
        String me = register("Asha Patil", "asha@example.com", "Female");
        String[] others = new String[8];
        for (int i = 0; i < others.length; i++) {
            others[i] = register("Man" + i, "man" + i + "@example.com", "Male");
        }
        // For i = 0 and 1: others[0..1] receive requests, others[2..3] send requests that are
        // accepted (status "2"), others[4..5] send requests that are declined ("3"), and
        // others[6..7] view the profile, so each of the four screens has exactly two rows.
        for (int i = 0; i < 2; i++) {
            post("sendrequest", "senderid", me, "receiverid", others[i], "status", "1");
            post("sendrequest", "senderid", others[2 + i], "receiverid", me, "status", "1");
            post("requestresponse", "senderid", others[2 + i], "receiverid", me, "status", "2");
            post("sendrequest", "senderid", others[4 + i], "receiverid", me, "status", "1");
            post("requestresponse", "senderid", others[4 + i], "receiverid", me, "status", "3");
            post("insertviewprofile", "visitorid", others[6 + i], "profileid", me);
        }
        HomeActivity home = login("asha@example.com", "secret1");
        int[] navs = {R.id.navsentrequest, R.id.nav_acceptprofile, R.id.nav_declinedprofile, R.id.nav_visitedprofile};
        for (int n = 0; n < navs.length; n++) {
            ListView list = list(home, navs[n], R.id.lvshortprofile);
            names(list, 2);
            // The adapter is captured so the wait below can tell that the reload has replaced it.
            ListAdapter before = list.getAdapter();
            pauseAndResume(home);
            waitFor("the reload", () -> list.getAdapter() != before);
            // The message is the resource name of the drawer item, which identifies the failing
            // screen; the count must still be 2, not doubled by the reload.
            assertEquals(home.getResources().getResourceEntryName(navs[n]), 2, list.getAdapter().getCount());
        }
    }

    /** The request lists keep their place when the next page loads, also after a pause and resume. */
    @Test
    public void nextPageKeepsTheListWhereItWas() throws Exception {
        String me = register("Asha Patil", "asha@example.com", "Female");
        for (int i = 0; i < 12; i++) {
            // Each round adds one sent request and three received ones, one left pending ("1"),
            // one accepted ("2") and one declined ("3"); the status is part of each email so every
            // registration gets its own email.
            post("sendrequest", "senderid", me, "receiverid", register("To" + i, "to" + i + "@example.com", "Male"), "status", "1");
            for (String status : new String[] {"1", "2", "3"}) {
                String from = register("From" + i, "from" + status + "-" + i + "@example.com", "Male");
                post("sendrequest", "senderid", from, "receiverid", me, "status", "1");
                post("requestresponse", "senderid", from, "receiverid", me, "status", status);
            }
        }
        HomeActivity home = login("asha@example.com", "secret1");
        // Each pair is a drawer item and the id of its ListView; the received-request screen uses
        // its own list id.
        int[][] screens = {{R.id.navsentrequest, R.id.lvshortprofile}, {R.id.nav_acceptprofile, R.id.lvshortprofile},
                {R.id.nav_declinedprofile, R.id.lvshortprofile}, {R.id.nav_view_request, R.id.lvviewrequestprofile}};
        for (int[] screen : screens) {
            ListView list = list(home, screen[0], screen[1]);
            // With twelve profiles each, ten rows fill the first page and the rest wait for the
            // next load.
            names(list, 10);
            assertNextPageAfterAPauseKeepsThePlace(home, list);
        }
    }

    /** A request list left (back pressed) before its load fails neither shows a message nor crashes. */
    @Test
    public void leavingAListBeforeItsLoadFails() {
        register("Asha Patil", "asha@example.com", "Female");
        HomeActivity home = login("asha@example.com", "secret1");
        // Parallel arrays: calls[n] is the backend call that fails while the screen at navs[n]
        // loads.
        String[] calls = {"getsendrequest", "getrequestacceptedprofile", "getrequestdeclinedprofile", "getViewrequest"};
        int[] navs = {R.id.navsentrequest, R.id.nav_acceptprofile, R.id.nav_declinedprofile, R.id.nav_view_request};
        for (int n = 0; n < navs.length; n++) {
            leaveBeforeAFailedLoad(home, navs[n], calls[n]);
        }
    }
}
