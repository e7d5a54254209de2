/*
 * Tests the received-interest screen. Two users send interest from their match screens, then the
 * receiver accepts one and declines the other. The waits show the backend status codes: "1" for
 * sent, "2" for accepted and "3" for declined. Each answer must also notify the sender's token
 * with a matching message and take that row off the list.
 */
package com.valterex.milankoshti;

import android.widget.ListView;

import com.valterex.milankoshti.Activity.HomeActivity;

import org.junit.Test;

import java.util.Arrays;

import backend.Backend;

import static org.junit.Assert.assertEquals;

public class RequestViewFragmentTest extends ListScreenTestBase {

    @Test
    public void receivedInterestIsAcceptedOrDeclinedAndTheSenderIsTold() {
        String me = register("Asha Patil", "asha@example.com", "Female");
        String ravi = register("Ravi", "ravi@example.com", "Male");
        String sunil = register("Sunil", "sunil@example.com", "Male");
        // Each sender's tap has to reach status "1" before the next step, so the order of requests
        // is fixed.
        fromMatches("ravi@example.com", me, R.id.llsendreq, home -> "1".equals(backend.requestStatus(ravi, me)));
        fromMatches("sunil@example.com", me, R.id.llsendreq, home -> "1".equals(backend.requestStatus(sunil, me)));

        HomeActivity home = login("asha@example.com", "secret1");
        ListView requests = list(home, R.id.nav_view_request, R.id.lvviewrequestprofile);
        assertEquals(Arrays.asList("MK" + ravi, "MK" + sunil), names(requests, 2));

        row(requests, "MK" + ravi).findViewById(R.id.llaccept).performClick();
        // Accepting sets status "2" and sends the sender's token a message naming the receiver as
        // "MM" plus the id.
        waitFor("acceptance", () -> "2".equals(backend.requestStatus(ravi, me))
                && backend.notifications().contains(new Backend.Notification("token-Ravi", "MM" + me + " accepted your interest")));
        // The accepted row leaves the list, so only Sunil's row remains.
        assertEquals(Arrays.asList("MK" + sunil), names(requests, 1));

        row(requests, "MK" + sunil).findViewById(R.id.llreject).performClick();
        waitFor("decline", () -> "3".equals(backend.requestStatus(sunil, me))
                && backend.notifications().contains(new Backend.Notification("token-Sunil", "MM" + me + " decline your interest")));
        // After the decline, which sets status "3", no rows remain.
        assertEquals(0, requests.getAdapter().getCount());
    }
}
