/*
 * Tests search by profile id from the drawer. A known id opens the result screen with the
 * profile's card, an empty id stays on the search screen with a toast, and an unknown id shows the
 * empty-result view. The last test makes the send-interest call answer with failure and checks
 * that the progress dialog still closes.
 */
package com.valterex.milankoshti;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.valterex.milankoshti.Activity.HomeActivity;
import com.valterex.milankoshti.Fragements.SearchFragment;
import com.valterex.milankoshti.Fragements.SearchResultFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTestBase {

    @Test
    public void aProfileIdShowsThatProfile() {
        register("Ravi Koshti", "ravi@example.com", "Male");
        register("Asha Patil", "asha@example.com", "Female");
        // The extra occupation pair is what the result card shows as the profession.
        String neha = register("Neha Rao", "neha@example.com", "Female", "occupation", "Doctor");
        HomeActivity home = login("ravi@example.com", "secret1");
        // The result screen's view is captured once; its card turns visible only after the backend
        // answers.
        View result = search(home, "MK" + neha).getView();
        waitFor("result card", () -> result.findViewById(R.id.cvdetail).getVisibility() == View.VISIBLE);
        assertEquals("MK" + neha, text(result, R.id.tvname));
        assertEquals("Doctor", text(result, R.id.tvProfession));
    }

    @Test
    public void anEmptyIdAsksForOneAndAnUnknownIdFindsNothing() {
        register("Ravi Koshti", "ravi@example.com", "Male");
        register("Asha Patil", "asha@example.com", "Female");
        HomeActivity home = login("ravi@example.com", "secret1");
        // With an empty id the search screen stays in the container.
        assertTrue(search(home, "") instanceof SearchFragment);
        assertEquals("Enter Profile Id", ShadowToast.getTextOfLatestToast());

        // No profile has this id, so the empty-result layout appears and the card stays hidden.
        View result = search(home, "MK99").getView();
        waitFor("no result view", () -> result.findViewById(R.id.llemptyresult).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, result.findViewById(R.id.cvdetail).getVisibility());
    }

    @Test
    public void aRefusedInterestClosesTheProgressDialog() {
        register("Ravi Koshti", "ravi@example.com", "Male");
        String asha = register("Asha Patil", "asha@example.com", "Female");
        HomeActivity home = login("ravi@example.com", "secret1");
        View result = search(home, "MK" + asha).getView();
        waitFor("result card", () -> result.findViewById(R.id.cvdetail).getVisibility() == View.VISIBLE);
        // From here sendrequest answers with success "0", so the tap below follows the refused
        // path.
        backend.breakCall("sendrequest", "{\"success\":\"0\"}");
        result.findViewById(R.id.tvsendinterest).performClick();
        // The progress dialog shown for the request must be closed even though the request was
        // refused.
        waitFor("progress dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Types the id into the drawer's search screen, taps Search and returns the screen then shown. */
    private static Fragment search(HomeActivity home, String id) {
        // openDrawer returns the fragment opened by the drawer item, and its view holds the id
        // field and the Search button.
        View screen = openDrawer(home, R.id.nav_searchbyprofileid).getView();
        ((EditText) screen.findViewById(R.id.etsearchprofileid)).setText(id);
        screen.findViewById(R.id.btnsearch).performClick();
        // Running the main looper completes the fragment change started by Search.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // An empty id leaves the search screen in place, so only a non-empty id must lead to the
        // result screen.
        if (!id.isEmpty()) {
            assertTrue(shown instanceof SearchResultFragment);
        }
        return shown;
    }
}
