/*
 * Checks the accepted-requests list on the home screen through helpers from ListScreenTestBase:
 * each test registers users, posts request and response calls, logs in and reads the list.
 */
package com.valterex.milankoshti;

import android.widget.ListView;

import com.valterex.milankoshti.Activity.HomeActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class AcceptRequestFragmentTest extends ListScreenTestBase {

    @Test
    public void requestsAcceptedEitherWayAreListed() throws Exception {
        String me = register("Asha Patil", "asha@example.com", "Female");
        String ravi = register("Ravi", "ravi@example.com", "Male");
        String sunil = register("Sunil", "sunil@example.com", "Male");
        String vijay = register("Vijay", "vijay@example.com", "Male");
        // The requests between me and ravi and between me and sunil are both answered with status
        // 2, while vijay's stays unanswered. The expected list therefore holds ravi then sunil,
        // each shown as "MK" plus the id, and no vijay.
        post("sendrequest", "senderid", ravi, "receiverid", me, "status", "1");
        post("requestresponse", "senderid", ravi, "receiverid", me, "status", "2");
        post("sendrequest", "senderid", me, "receiverid", sunil, "status", "1");
        post("requestresponse", "senderid", me, "receiverid", sunil, "status", "2");
        post("sendrequest", "senderid", vijay, "receiverid", me, "status", "1");
        HomeActivity home = login("asha@example.com", "secret1");
        ListView accepted = list(home, R.id.nav_acceptprofile, R.id.lvshortprofile);
        assertEquals(Arrays.asList("MK" + ravi, "MK" + sunil), names(accepted, 2));
    }

    @Test
    public void contactButtonIsSetForEveryRow() throws Exception {
        String me = register("Asha Patil", "asha@example.com", "Female");
        String ravi = register("Ravi", "ravi@example.com", "Male");
        String sunil = register("Sunil", "sunil@example.com", "Male");
        for (String id : new String[] {ravi, sunil}) {
            post("sendrequest", "senderid", me, "receiverid", id, "status", "1");
            post("requestresponse", "senderid", me, "receiverid", id, "status", "2");
        }
        // Only the pair with ravi goes through seeContacts, yet the assertion still expects a
        // contact button on every row.
        seeContacts(me, ravi);
        HomeActivity home = login("asha@example.com", "secret1");
        ListView accepted = list(home, R.id.nav_acceptprofile, R.id.lvshortprofile);
        names(accepted, 2);
        assertContactButtonPerRow(accepted);
    }
}
