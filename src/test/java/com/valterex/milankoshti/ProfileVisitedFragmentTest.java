package com.valterex.milankoshti;

import android.widget.ListView;

import com.valterex.milankoshti.Activity.HomeActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class ProfileVisitedFragmentTest extends ListScreenTestBase {

    @Test
    public void profilesThatOpenedMyCardAreListedOverHttps() {
        String me = register("Asha Patil", "asha@example.com", "Female");
        String ravi = register("Ravi", "ravi@example.com", "Male");
        String sunil = register("Sunil", "sunil@example.com", "Male");
        fromMatches("ravi@example.com", me, R.id.cvdetail, () -> backend.viewers(me).contains(ravi));
        fromMatches("sunil@example.com", me, R.id.cvdetail, () -> backend.viewers(me).contains(sunil));

        HomeActivity home = login("asha@example.com", "secret1");
        ListView visitors = list(home, R.id.nav_visitedprofile, R.id.lvshortprofile);
        assertEquals(Arrays.asList("MK" + sunil, "MK" + ravi), names(visitors, 2));
    }

    @Test
    public void contactButtonIsSetForEveryRow() throws Exception {
        String me = register("Asha Patil", "asha@example.com", "Female");
        String ravi = register("Ravi", "ravi@example.com", "Male");
        String sunil = register("Sunil", "sunil@example.com", "Male");
        post("insertviewprofile", "visitorid", sunil, "profileid", me);
        post("insertviewprofile", "visitorid", ravi, "profileid", me);
        seeContacts(me, ravi);
        HomeActivity home = login("asha@example.com", "secret1");
        ListView visitors = list(home, R.id.nav_visitedprofile, R.id.lvshortprofile);
        assertEquals(Arrays.asList("MK" + ravi, "MK" + sunil), names(visitors, 2));
        assertContactButtonPerRow(visitors);
    }
}
