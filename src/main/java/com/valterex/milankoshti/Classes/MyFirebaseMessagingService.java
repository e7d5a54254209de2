/*
 * Turns incoming Firebase Cloud Messaging messages into a status-bar notification that opens
 * LoginActivity when tapped. onMessageReceived sets up the shared preferences editor. It then
 * calls sendNotification once for a data payload and once more for a notification payload.
 * sendNotification uses that editor to record a "notification" flag before playing a sound and
 * posting the notification.
 */
package com.valterex.milankoshti.Classes;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.valterex.milankoshti.Activity.LoginActivity;
import com.valterex.milankoshti.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    private static final int MISSED_CALL_TYPE = 0;
    List<Address> addresses;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    Geocoder geocoder;
    Date date , date1;
    DateFormat dateFormat, dateFormat1;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // The editor must be assigned here before any sendNotification call, because
        // sendNotification writes through it and would fail on a null editor.
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = preferences.edit();

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            //Calling method to generate notification
            sendNotification(remoteMessage.getData().get("title"), remoteMessage.getData().get("message"));
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());

            sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
        }
    }


    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param title FCM message title received.
     * @param messagebody FCM message body received.
     */
    private void sendNotification(String title, String messagebody) {

        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT means the pending intent can be used only once.
        // FLAG_ACTIVITY_CLEAR_TOP brings back an existing LoginActivity in the task by closing the
        // activities above it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        // commit writes the "1" flag synchronously, so it is stored before the notification is
        // posted.
        editor.putString("notification", "1").commit();
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone r = RingtoneManager.getRingtone ( getApplicationContext (), sound );
        // The ringtone plays right away, separately from the same sound that is attached to the
        // notification further down.
        r.play ();

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
        // Both branches set the same icon, so devices on either side of the version check show
        // app_logo.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.drawable.app_logo);
        } else {
            notificationBuilder.setSmallIcon(R.drawable.app_logo);
        }
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(messagebody);
        // BigTextStyle shows the whole body when the notification is expanded, while the plain
        // content text is cut to a single line.
        notificationBuilder.setStyle( new NotificationCompat.BigTextStyle().bigText(messagebody));
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService ( Context.NOTIFICATION_SERVICE );
        notificationBuilder.setSound ( sound );
        Notification notification = notificationBuilder.build ();
        // The fixed id 0 makes each notify call replace the previous notification instead of
        // adding another.
        notificationManager.notify ( 0 , notification );
    }
}
