/*
 * Runs SplashActivity under Robolectric and checks where it goes from the stored session. With no
 * profile id, or with an id that checkid accepts or rejects, it opens LoginActivity, and it keeps
 * the stored profileid and name only when the id is accepted. When checkid fails, or answers with
 * a body that isn't the expected JSON, the splash closes with a toast instead.
 */
package com.valterex.milankoshti;

import com.valterex.milankoshti.Activity.LoginActivity;
import com.valterex.milankoshti.Activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void withoutSavedProfileOpensLoginAfterTheDelay() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(shadowOf(splash).getNextStartedActivity());
        nextStarted(splash, LoginActivity.class);
    }

    @Test
    public void checkidKeepsAKnownSessionAndClearsAnUnknownOne() {
        String id = register("Asha Patil", "asha@example.com", "Female");
        prefs.edit().putString("profileid", id).putString("name", "Asha Patil").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        nextStarted(splash, LoginActivity.class);
        assertEquals(id, prefs.getString("profileid", ""));
        assertEquals("Asha Patil", prefs.getString("name", ""));

        // No profile 99 was registered in this test, so checkid answers with success 0 and both
        // stored keys must be gone.
        prefs.edit().putString("profileid", "99").commit();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        nextStarted(splash, LoginActivity.class);
        assertFalse(prefs.contains("profileid"));
        assertFalse(prefs.contains("name"));
    }

    @Test
    public void failedOrMalformedCheckidClosesTheSplash() {
        prefs.edit().putString("profileid", "1").commit();
        for (String answer : new String[]{null, "oops"}) {
            // A null body makes the backend answer with status 500, while "oops" gives status 200
            // with a body that isn't JSON.
            backend.breakCall("checkid", answer);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            waitFor("splash closed", splash::isFinishing);
            assertEquals("Could not connect", ShadowToast.getTextOfLatestToast());
        }
    }
}
