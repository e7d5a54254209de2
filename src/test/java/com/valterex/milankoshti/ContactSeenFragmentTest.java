/*
 * Tests the drawer's contacts-seen list, filled from contacts recorded in the backend, using the
 * list helpers of its base class. One test opens a row and checks that MatchProfileDetailFragment
 * shows that profile's contact details. The others cover paging 12 contacts as 10 and then 2, also
 * after a pause and resume, and a failed load.
 */
package com.valterex.milankoshti;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valterex.milankoshti.Activity.HomeActivity;
import com.valterex.milankoshti.Fragements.MatchProfileDetailFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ContactSeenFragmentTest extends ListScreenTestBase {

    @Test
    public void seenContactsAreListedAndARowShowsTheContact() throws Exception {
        String me = register("Asha Patil", "asha@example.com", "Female");
        String ravi = register("Ravi", "ravi@example.com", "Male");
        // A known altmobile is set so that the detail screen's alternate number can be compared
        // directly.
        String sunil = register("Sunil", "sunil@example.com", "Male", "altmobile", "9111111111");
        seeContacts(me, ravi, sunil);
        HomeActivity home = login("asha@example.com", "secret1");
        ListView contacts = list(home, R.id.navcontactseen, R.id.lvshortprofile);
        assertEquals(Arrays.asList("Ravi", "Sunil"), names(contacts, 2));

        row(contacts, "Sunil").findViewById(R.id.cvdetail).performClick();
        // Idling runs the fragment transaction the tap queued, so the container holds the detail
        // fragment.
        ShadowLooper.idleMainLooper();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MatchProfileDetailFragment);
        Map<String, String> shown = backend.profileById(sunil);
        assertEquals("Sunil", text(home, R.id.tvname));
        // register derives the mobile from the email's hash, so the expected value is read from
        // the backend instead of being written out.
        assertEquals(shown.get("mobile"), text(home, R.id.tvmobileno));
        assertEquals("9111111111", text(home, R.id.tvaltmobileno));
        assertEquals("sunil@example.com", text(home, R.id.tvemail));
        // The contact block is visible because Asha has already seen Sunil's contact.
        assertEquals(View.VISIBLE, home.findViewById(R.id.llcontactdetail).getVisibility());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        ListView contacts = list(loginWithTwelveSeenContacts(), R.id.navcontactseen, R.id.lvshortprofile);
        names(contacts, 10);
        // Row 9 is the last of the first page of 10; stopping the scroll there is what asks for
        // the remaining 2 rows.
        contacts.setSelection(9);
        ShadowLooper.idleMainLooper();
        scrollStopped(contacts);
        assertEquals(12, names(contacts, 12).size());
    }

    @Test
    public void nextPageKeepsTheListWhereItIsAfterPauseAndResume() throws Exception {
        HomeActivity home = loginWithTwelveSeenContacts();
        ListView contacts = list(home, R.id.navcontactseen, R.id.lvshortprofile);
        names(contacts, 10);
        assertNextPageAfterAPauseKeepsThePlace(home, contacts);
    }

    /** Logs in as a profile that has seen the contacts of 12 others. */
    private HomeActivity loginWithTwelveSeenContacts() throws Exception {
        // Twelve men give one full page of 10 and a second page of 2.
        String me = register("Asha Patil", "asha@example.com", "Female");
        String[] ids = new String[12];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = register("Man" + i, "man" + i + "@example.com", "Male");
        }
        seeContacts(me, ids);
        return login("asha@example.com", "secret1");
    }

    @Test
    public void failedLoadHidesTheProgressAlsoAfterGoingBack() {
        // getcontactseenprofiles is the call this screen loads its list from, and it is made to
        // fail here.
        assertFailedLoadHidesTheProgress(R.id.navcontactseen, "getcontactseenprofiles");
    }

    /**
     * Reads views from the whole activity, so fields of the detail fragment are found without
     * getting its view first.
     */
    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}
