package com.valterex.milankoshti;

import android.support.design.widget.NavigationView;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.valterex.milankoshti.Activity.HomeActivity;
import com.valterex.milankoshti.Classes.MyApplication;
import com.valterex.milankoshti.Fragements.ShortlistFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ShortlistFragmentTest extends ListScreenTestBase {

    @Test
    public void shortlistedProfilesAreListedAndTakeAnInterest() {
        String me = register("Ravi Koshti", "ravi@example.com", "Male");
        String asha = register("Asha Patil", "asha@example.com", "Female");
        String neha = register("Neha Rao", "neha@example.com", "Female");
        register("Priya Joshi", "priya@example.com", "Female");
        HomeActivity home = login("ravi@example.com", "secret1");
        shortlistFirstTwo(home, me, asha, neha);

        ListView list = openShortlist(home, 2);
        assertEquals(Arrays.asList("MK" + asha, "MK" + neha), names(list));
        row(list, 1).findViewById(R.id.tvsendinterest).performClick();
        waitFor("progress dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("1", backend.requestStatus(me, neha));
        assertEquals(new Backend.Notification("token-Neha Rao", "MM" + me + " interested in you."), backend.notifications().get(0));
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
        waitFor("list reloaded", () -> list.getAdapter() != before);
        assertEquals(Arrays.asList("MK" + asha, "MK" + neha), names(list));
    }

    /** After a pause, the next page is added below the rows shown; the list keeps its adapter and place. */
    @Test
    public void theNextPageAfterAPauseKeepsTheListWhereItIs() throws IOException {
        String me = register("Ravi Koshti", "ravi@example.com", "Male");
        for (int i = 1; i <= 12; i++) {
            post("shortlist", "senderid", me, "receiverid", register("Girl " + i, "girl" + i + "@example.com", "Female"));
        }
        HomeActivity home = login("ravi@example.com", "secret1");
        ListView list = openShortlist(home, 10);
        ListAdapter before = list.getAdapter();
        pauseAndResume(home);
        waitFor("list reloaded", () -> list.getAdapter() != before);
        ListAdapter adapter = list.getAdapter();
        list.setSelection(9);
        layout();
        int first = list.getFirstVisiblePosition();
        assertTrue(first > 0);
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor("second page", () -> list.getCount() == 12);
        layout();
        assertSame(adapter, list.getAdapter());
        assertEquals(first, list.getFirstVisiblePosition());
    }

    /** Leaving the screen before its list arrives: a failed load then finishes quietly. */
    @Test
    public void aLoadFailingAfterTheScreenWasLeftIsIgnored() {
        register("Ravi Koshti", "ravi@example.com", "Male");
        HomeActivity home = login("ravi@example.com", "secret1");
        backend.breakCall("getshortlistprofiles", null);
        List<String> finished = new ArrayList<>();
        RequestQueue queue = ReflectionHelpers.getField(MyApplication.getInstance(), "requestQueue");
        queue.addRequestFinishedListener(request -> finished.add(request.getUrl()));
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_shortlisted_profile));
        home.onBackPressed();
        waitFor("the failed load", () -> finished.stream().anyMatch(url -> url.endsWith("getshortlistprofiles.php")));
    }

    /** Shortlists the first two matches with the matched screen's Shortlist button. */
    private void shortlistFirstTwo(HomeActivity home, String me, String first, String second) {
        ListView matches = openDrawer(home, R.id.nav_matched_profile).getView().findViewById(R.id.lvmatchprofile);
        waitFor("matches", () -> matches.getCount() >= 2);
        // One after the other, so that the stand-in lists them in this order.
        row(matches, 0).findViewById(R.id.tvShortList).performClick();
        waitFor("first shortlist stored", () -> backend.isShortlisted(me, first));
        row(matches, 1).findViewById(R.id.tvShortList).performClick();
        waitFor("second shortlist stored", () -> backend.isShortlisted(me, second));
    }

    private ListView openShortlist(HomeActivity home, int rows) {
        assertTrue(openDrawer(home, R.id.nav_shortlisted_profile) instanceof ShortlistFragment);
        ListView list = home.findViewById(R.id.lvshortprofile);
        waitFor(rows + " shortlisted", () -> list.getCount() == rows);
        return list;
    }
}
