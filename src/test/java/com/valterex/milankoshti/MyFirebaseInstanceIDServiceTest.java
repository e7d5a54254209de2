/*
 * Checks that a refreshed Firebase token is kept in the preferences, reads back through
 * SessionManager, and reaches the backend record of the logged-in profile. Login comes first so
 * there is a profile id to attach the token to.
 */
package com.valterex.milankoshti;

import com.valterex.milankoshti.Classes.MyFirebaseInstanceIDService;
import com.valterex.milankoshti.Classes.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class MyFirebaseInstanceIDServiceTest extends AppTestBase {

    @Test
    public void refreshedTokenIsStoredAndReachesTheBackendOverHttps() {
        String me = register("Asha Patil", "asha@example.com", "Female");
        login("asha@example.com", "secret1");
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();

        String token = prefs.getString("firebasetoken", "");
        assertNotEquals("", token);
        assertEquals(token, new SessionManager(RuntimeEnvironment.getApplication()).getfirebaseid());
        // The upload is asynchronous, so the backend record is polled.
        waitFor("the token at the stand-in", () -> token.equals(backend.profileById(me).get("firebasetoken")));
    }
}
