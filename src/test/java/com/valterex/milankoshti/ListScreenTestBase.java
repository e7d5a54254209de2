package com.valterex.milankoshti;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.valterex.milankoshti.Activity.HomeActivity;
import com.valterex.milankoshti.Activity.LoginActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.Predicate;

import backend.Backend;

import static org.junit.Assert.assertEquals;

/** Helpers for the list screens: acting from another profile's matched list, reading rows, setting up the stand-in. */
abstract class ListScreenTestBase extends AppTestBase {

    /** Logs in as email, clicks viewId on the matched row of profile id, waits for done, then logs out. */
    protected void fromMatches(String email, String id, int viewId, Predicate<HomeActivity> done) {
        HomeActivity home = login(email, "secret1");
        ListView matches = list(home, R.id.nav_matched_profile, R.id.lvmatchprofile);
        row(matches, "MK" + id).findViewById(viewId).performClick();
        waitFor("the app to act on the click", () -> done.test(home));
        openDrawer(home, R.id.nav_logout);
        nextStarted(home, LoginActivity.class);
    }

    /** Opens a list screen from the drawer and returns its ListView. */
    protected static ListView list(HomeActivity home, int navId, int listId) {
        return (ListView) openDrawer(home, navId).getView().findViewById(listId);
    }

    /** The row view, as the list's adapter makes it, whose name shows text. */
    protected static View row(ListView list, String text) {
        View[] found = new View[1];
        waitFor(text + " to be listed", () -> {
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                View row = adapter.getView(i, null, list);
                if (text(row, R.id.tvname).equals(text)) {
                    found[0] = row;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The names the list shows, once it holds count rows. */
    protected static List<String> names(ListView list, int count) {
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return names(list);
    }

    /** Makes viewer premium through a successful payment record and lets it see the contacts of ids. */
    protected static void seeContacts(String viewer, String... ids) throws IOException {
        post("sendtransactionresponse", "profileid", viewer, "orderid", viewer + "123456", "amount", Backend.PREMIUM_AMOUNT,
                "transactionstatus", "success", "date", "2024-01-01 10:00:00");
        assertEquals("{\"success\":\"1\"}", post("updatepremium", "profileid", viewer));
        for (String id : ids) {
            assertEquals("{\"success\":\"1\"}", post("insertcontacts", "profileid", viewer, "contactid", id));
        }
    }

    /** Row 0 has its contact seen, row 1 not: the contact button follows each row, also when a row view is reused. */
    protected static void assertContactButtonPerRow(ListView list) {
        ListAdapter adapter = list.getAdapter();
        View first = adapter.getView(0, null, list);
        assertEquals(View.GONE, first.findViewById(R.id.llcontact).getVisibility());
        View second = adapter.getView(1, first, list);
        assertEquals(View.VISIBLE, second.findViewById(R.id.llcontact).getVisibility());
        assertEquals(View.GONE, adapter.getView(0, second, list).findViewById(R.id.llcontact).getVisibility());
    }

    /** Posts a form to the backend stand-in as the app would, for setting up state; returns the answer. */
    protected static String post(String call, String... keysAndValues) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("https://app.example/webdir/" + call + ".php").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Makes the screen's list call fail, opens the screen and goes back at once: its progress bar is hidden. */
    protected void assertFailedLoadHidesTheProgress(int navId, String call) {
        register("Asha Patil", "asha@example.com", "Female");
        backend.breakCall(call, null);
        HomeActivity home = login("asha@example.com", "secret1");
        View progress = openDrawer(home, navId).getView().findViewById(R.id.progressbar);
        home.onBackPressed();
        waitFor("the progress hidden", () -> progress.getVisibility() != View.VISIBLE);
    }
}
