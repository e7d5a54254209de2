/*
 * Tests FilterMatchProfile, which opens from the toolbar's filter action on the matched list.
 * graduates() waits for all three matched women, then picks category Education and subcategory
 * Graduate, so that only Asha and Priya remain. The tests then shortlist from a filtered row, and
 * check that the same filtered names come back after returning from a profile card and after a
 * pause and resume reloads the list.
 */
package com.valterex.milankoshti;

import android.support.v7.widget.Toolbar;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valterex.milankoshti.Activity.HomeActivity;
import com.valterex.milankoshti.Fragements.FilterMatchProfile;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FilterMatchProfileTest extends AppTestBase {

    @Test
    public void categoryAndSubcategoryShowOnlyMatchingProfiles() {
        String me = register("Ravi Koshti", "ravi@example.com", "Male");
        String asha = register("Asha Patil", "asha@example.com", "Female", "education", "Graduate");
        // Neha is the one woman whose education is not Graduate, so the filter must drop her.
        register("Neha Rao", "neha@example.com", "Female", "education", "Doctorate");
        String priya = register("Priya Joshi", "priya@example.com", "Female", "education", "Graduate");
        HomeActivity home = login("ravi@example.com", "secret1");
        ListView list = graduates(home).getView().findViewById(R.id.lvmatchprofile);
        // names() draws every row through the adapter, so rows off screen are counted too.
        assertEquals(Arrays.asList("MK" + asha, "MK" + priya), names(list));

        layout();
        // layout() lets the list lay out its children; child 0 is then Asha's row, and tvShortList
        // is its shortlist button.
        list.getChildAt(0).findViewById(R.id.tvShortList).performClick();
        waitFor("shortlist stored", () -> backend.isShortlisted(me, asha));
        layout();
        // Once the backend has stored the shortlist, the row's label changes to "Shortlisted"
        // after the next layout.
        assertEquals("Shortlisted", ((TextView) list.getChildAt(0).findViewById(R.id.tvShortList)).getText().toString());
    }

    @Test
    public void comingBackFromACardShowsTheFilteredProfilesAgain() {
        register("Ravi Koshti", "ravi@example.com", "Male");
        String asha = register("Asha Patil", "asha@example.com", "Female", "education", "Graduate");
        register("Neha Rao", "neha@example.com", "Female", "education", "Doctorate");
        String priya = register("Priya Joshi", "priya@example.com", "Female", "education", "Graduate");
        HomeActivity home = login("ravi@example.com", "secret1");
        FilterMatchProfile filter = graduates(home);
        layout();
        ((ListView) filter.getView().findViewById(R.id.lvmatchprofile)).getChildAt(0).findViewById(R.id.cvdetail).performClick();
        // Tapping the card opens a detail screen in place of the filter, which is then no longer
        // visible.
        waitFor("detail screen", () -> !filter.isVisible());

        home.onBackPressed();
        layout();
        ListView list = filter.getView().findViewById(R.id.lvmatchprofile);
        // Coming back reloads the filtered list, so this waits for an adapter before reading
        // names.
        waitFor("the reload", () -> list.getAdapter() != null);
        assertEquals(Arrays.asList("MK" + asha, "MK" + priya), names(list));

        ListAdapter before = list.getAdapter();
        pauseAndResume(home);
        // A resume sets a new adapter, but the filter must still apply to it.
        waitFor("the reload on resume", () -> list.getAdapter() != before);
        assertEquals(Arrays.asList("MK" + asha, "MK" + priya), names(list));
    }

    /** Opens the filter from the matched list and chooses Education, Graduate. */
    private static FilterMatchProfile graduates(HomeActivity home) {
        ListView matches = openDrawer(home, R.id.nav_matched_profile).getView().findViewById(R.id.lvmatchprofile);
        // Three matches are expected: the three women registered besides the logged-in man.
        waitFor("matches", () -> matches.getCount() == 3);
        layout();
        // performIdentifierAction returns true only if some handler took the filter action.
        assertTrue(((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_filter, 0));
        layout();
        FilterMatchProfile filter = (FilterMatchProfile) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        ListView list = filter.getView().findViewById(R.id.lvmatchprofile);
        waitFor("all matches", () -> list.getCount() == 3);
        choose(filter.getView().findViewById(R.id.spcategory), "Education");
        choose(filter.getView().findViewById(R.id.spsubcategory), "Graduate");
        waitFor("filtered matches", () -> list.getAdapter() != null);
        return filter;
    }

    /** Picks the entry with this text, as a tap in the spinner's list does (one selection event, after layout). */
    private static void choose(Spinner spinner, String entry) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(entry)) {
                // Passing false skips animation, and the layout afterwards lets the spinner
                // deliver a single selection event to its listener.
                spinner.setSelection(i, false);
                layout();
                return;
            }
        }
        // Reached only when no entry equals the text, so a missing category or subcategory fails
        // with its name.
        throw new AssertionError(entry + " is not offered");
    }
}
