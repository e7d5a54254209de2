// Stand-in for FirebaseMessagingService of Firebase Cloud Messaging (firebase-messaging), which no
// registry serves. Written from the app's callers only: a Service whose onMessageReceived the app
// overrides. Nothing delivers messages here; a host or a test calls onMessageReceived itself.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
