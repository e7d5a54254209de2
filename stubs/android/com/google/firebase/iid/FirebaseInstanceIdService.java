// Stand-in for FirebaseInstanceIdService of Firebase Instance ID (firebase-iid), which no registry
// serves. Written from the app's callers only: a Service whose onTokenRefresh the app overrides.
// onCreate hands the application context to FirebaseInstanceId, whose getInstance() takes none.
// Nothing refreshes tokens here; a host or a test calls onTokenRefresh itself.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseInstanceId.context = getApplicationContext();
    }

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
