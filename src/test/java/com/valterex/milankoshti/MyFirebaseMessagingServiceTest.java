/*
 * Sends MyFirebaseMessagingService two messages and checks the notification that each one posts.
 * The first carries a data map, and the second carries only a title and a body. The first also
 * stores a notification flag of "1" in the preferences. The next login reads this flag to open
 * RequestViewFragment instead of the profile, and resets it.
 */
package com.valterex.milankoshti;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.google.firebase.messaging.RemoteMessage;
import com.valterex.milankoshti.Activity.HomeActivity;
import com.valterex.milankoshti.Activity.LoginActivity;
import com.valterex.milankoshti.Classes.MyFirebaseMessagingService;
import com.valterex.milankoshti.Fragements.RequestViewFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyFirebaseMessagingServiceTest extends AppTestBase {

    @Test
    public void messageIsNotifiedAndTheNextLoginOpensTheRequests() {
        register("Asha Patil", "asha@example.com", "Female");
        // The default notification sound is registered with the media player shadow so that
        // playing it has media to load.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Settings.System.DEFAULT_NOTIFICATION_URI),
                new ShadowMediaPlayer.MediaInfo());
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Map<String, String> data = new HashMap<>();
        data.put("title", "Milan Koshti");
        data.put("message", "MM2 interested in you.");
        service.onMessageReceived(new RemoteMessage("sender", data, null, null));

        // Both messages post under id 0, so the second notice replaces the first.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Milan Koshti", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("MM2 interested in you.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notice opens LoginActivity, which is the way to the requests screen.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LoginActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("1", prefs.getString("notification", ""));

        service.onMessageReceived(new RemoteMessage("sender", null, "Request", "MM3 accepted your interest"));
        notification = shadowOf(manager).getNotification(0);
        assertEquals("MM3 accepted your interest", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        HomeActivity home = login("asha@example.com", "secret1");
        // Idling lets HomeActivity put the requests fragment in place before the check.
        ShadowLooper.idleMainLooper();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof RequestViewFragment);
        // Defaulting to "0" lets the check pass whether the flag was set back to "0" or removed.
        assertEquals("0", prefs.getString("notification", "0"));
    }
}
