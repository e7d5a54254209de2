package com.valterex.milankoshti;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valterex.milankoshti.Activity.HomeActivity;
import com.valterex.milankoshti.Fragements.MatchProfileDetailFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ContactSeenFragmentTest extends ListScreenTestBase {

    @Test
    public void seenContactsAreListedAndARowShowsTheContact() throws Exception {
        String me = register("Asha Patil", "asha@example.com", "Female");
        String ravi = register("Ravi", "ravi@example.com", "Male");
        String sunil = register("Sunil", "sunil@example.com", "Male", "altmobile", "9111111111");
        seeContacts(me, ravi, sunil);
        HomeActivity home = login("asha@example.com", "secret1");
        ListView contacts = list(home, R.id.navcontactseen, R.id.lvshortprofile);
        assertEquals(Arrays.asList("Ravi", "Sunil"), names(contacts, 2));

        row(contacts, "Sunil").findViewById(R.id.cvdetail).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MatchProfileDetailFragment);
        Map<String, String> shown = backend.profileById(sunil);
        assertEquals("Sunil", text(home, R.id.tvname));
        assertEquals(shown.get("mobile"), text(home, R.id.tvmobileno));
        assertEquals("9111111111", text(home, R.id.tvaltmobileno));
        assertEquals("sunil@example.com", text(home, R.id.tvemail));
        assertEquals(View.VISIBLE, home.findViewById(R.id.llcontactdetail).getVisibility());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        String me = register("Asha Patil", "asha@example.com", "Female");
        String[] ids = new String[12];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = register("Man" + i, "man" + i + "@example.com", "Male");
        }
        seeContacts(me, ids);
        HomeActivity home = login("asha@example.com", "secret1");
        ListView contacts = list(home, R.id.navcontactseen, R.id.lvshortprofile);
        names(contacts, 10);
        contacts.setSelection(9);
        ShadowLooper.idleMainLooper();
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(contacts, "mOnScrollListener");
        listener.onScrollStateChanged(contacts, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(12, names(contacts, 12).size());
    }

    @Test
    public void nextPageKeepsTheListWhereItIsAfterPauseAndResume() throws Exception {
        String me = register("Asha Patil", "asha@example.com", "Female");
        String[] ids = new String[12];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = register("Man" + i, "man" + i + "@example.com", "Male");
        }
        seeContacts(me, ids);
        HomeActivity home = login("asha@example.com", "secret1");
        ListView contacts = list(home, R.id.navcontactseen, R.id.lvshortprofile);
        names(contacts, 10);
        ListAdapter before = contacts.getAdapter();
        pauseAndResume(home);
        waitFor("the reload", () -> contacts.getAdapter() != before);
        contacts.setSelection(9);
        layout();
        int first = contacts.getFirstVisiblePosition();
        ListAdapter adapter = contacts.getAdapter();
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(contacts, "mOnScrollListener");
        listener.onScrollStateChanged(contacts, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        names(contacts, 12);
        layout();
        assertSame(adapter, contacts.getAdapter());
        assertEquals(first, contacts.getFirstVisiblePosition());
        contacts.setSelection(11);
        layout();
        contacts.setSelection(0);
        layout();
    }

    @Test
    public void failedLoadHidesTheProgressAlsoAfterGoingBack() {
        register("Asha Patil", "asha@example.com", "Female");
        backend.breakCall("getcontactseenprofiles", null);
        HomeActivity home = login("asha@example.com", "secret1");
        View progress = openDrawer(home, R.id.navcontactseen).getView().findViewById(R.id.progressbar);
        home.onBackPressed();
        waitFor("the progress hidden", () -> progress.getVisibility() != View.VISIBLE);
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}
