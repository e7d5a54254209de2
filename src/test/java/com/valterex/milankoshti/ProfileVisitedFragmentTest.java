/*
 * Tests the screen that lists the profiles which opened the logged-in user's card. Each test
 * registers profiles in the backend, records visits either through another user's match screen or
 * by posting to insertviewprofile directly, then logs in and reads the rows, which show "MK"
 * followed by the profile id. Registration, login, list opening and row reading come from
 * ListScreenTestBase, so these tests only arrange visits and check order, contact buttons, paging
 * and failure handling.
 */
package com.valterex.milankoshti;

import android.view.View;
import android.widget.ListView;

import com.valterex.milankoshti.Activity.HomeActivity;
import com.valterex.milankoshti.Fragements.MatchProfileDetailFragment;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class ProfileVisitedFragmentTest extends ListScreenTestBase {

    @Test
    public void profilesThatOpenedMyCardAreListedOverHttps() {
        String me = register("Asha Patil", "asha@example.com", "Female");
        String ravi = register("Ravi", "ravi@example.com", "Male");
        String sunil = register("Sunil", "sunil@example.com", "Male");
        // Ravi logs in, opens the matches and taps the user's card; the wait ends only once the
        // backend holds the view and the detail screen is in the container. This happens before
        // Sunil's visit, which fixes the expected order.
        fromMatches("ravi@example.com", me, R.id.cvdetail, home -> backend.viewers(me).contains(ravi) && detailShown(home));
        fromMatches("sunil@example.com", me, R.id.cvdetail, home -> backend.viewers(me).contains(sunil) && detailShown(home));

        HomeActivity home = login("asha@example.com", "secret1");
        ListView visitors = list(home, R.id.nav_visitedprofile, R.id.lvshortprofile);
        // The later visitor comes first: Sunil visited after Ravi, so the order is Sunil, Ravi.
        assertEquals(Arrays.asList("MK" + sunil, "MK" + ravi), names(visitors, 2));
    }

    /** The card's detail screen, opened by insertviewprofile.php's answer, before logging out. */
    private static boolean detailShown(HomeActivity home) {
        // True only when the fragment in the main container is the detail screen; any other screen
        // there, or none, gives false.
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MatchProfileDetailFragment;
    }

    @Test
    public void contactButtonIsSetForEveryRow() throws Exception {
        String me = register("Asha Patil", "asha@example.com", "Female");
        String ravi = register("Ravi", "ravi@example.com", "Male");
        String sunil = register("Sunil", "sunil@example.com", "Male");
        // Visits are posted in the order Sunil, then Ravi, so with the newest first the list must
        // read Ravi, Sunil.
        post("insertviewprofile", "visitorid", sunil, "profileid", me);
        post("insertviewprofile", "visitorid", ravi, "profileid", me);
        // seeContacts is applied to Ravi only, so the two rows start from different contact states
        // before the per-row button check.
        seeContacts(me, ravi);
        HomeActivity home = login("asha@example.com", "secret1");
        ListView visitors = list(home, R.id.nav_visitedprofile, R.id.lvshortprofile);
        assertEquals(Arrays.asList("MK" + ravi, "MK" + sunil), names(visitors, 2));
        assertContactButtonPerRow(visitors);
    }

    @Test
    public void nextPageKeepsTheListWhereItIsAfterPauseAndResume() throws Exception {
        String me = register("Asha Patil", "asha@example.com", "Female");
        for (int i = 0; i < 12; i++) {
            post("insertviewprofile", "visitorid", register("Man" + i, "man" + i + "@example.com", "Male"), "profileid", me);
        }
        HomeActivity home = login("asha@example.com", "secret1");
        ListView visitors = list(home, R.id.nav_visitedprofile, R.id.lvshortprofile);
        names(visitors, 10);
        assertNextPageAfterAPauseKeepsThePlace(home, visitors);
    }

    @Test
    public void failedLoadHidesTheProgressAlsoAfterGoingBack() {
        // The base test opens this screen while the named backend call fails, then checks that the
        // progress indicator is hidden, also after going back.
        assertFailedLoadHidesTheProgress(R.id.nav_visitedprofile, "getrecentviewprofile");
    }
}
