// Stand-in for FirebaseInstanceId of Firebase Instance ID (firebase-iid), which no registry serves.
// Written from the app's callers only: getInstance().getToken(). The token is a random UUID made
// on first use and kept in SharedPreferences of its own, so it stays the same for the install.
// The context comes from FirebaseInstanceIdService.onCreate.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final String PREFS = "firebase_instance_id";
    private static final String KEY_TOKEN = "token";

    static Context context;

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }
}
