/*
 * Keeps the device's Firebase registration token in step with the backend. When Firebase reports a
 * new token, onTokenRefresh stores it in default shared preferences and in SessionManager. Then,
 * if the device is online and a profile id is saved, updatefirebasetoken posts both values to the
 * server. The preferences field is shared between the two methods, so onTokenRefresh must assign
 * it before the request is built. A network failure only shows a toast.
 */
package com.valterex.milankoshti.Classes;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "TestApplication";

    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    SessionManager sessionManager;

    @Override
    public void onTokenRefresh() {
        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        //Noting the refresh on logcat without the token itself
        Log.d(TAG, "Refreshed token received");

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = preferences.edit();
        sessionManager = new SessionManager(getApplicationContext());
        // commit() writes synchronously, so the token is stored before updatefirebasetoken reads it.
        editor.putString("firebasetoken", refreshedToken).commit();
        sessionManager.setfirebaseid(refreshedToken);

        // An empty profileid, which is the default when the key is absent, means no profile is
        // saved. In that case the token is only kept locally, and this class does not send it
        // later.
        if (Utils.isConnectedToNetwork(getApplicationContext()) && !preferences.getString("profileid", "").equals("")) {
            updatefirebasetoken();
        }
    }

    private void updatefirebasetoken() {

        StringRequest request = new StringRequest(Request.Method.POST,
                "https://backend.example/webdir/updatefirebasetoken.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("success").equals("1")) {

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        }) {

            // Volley calls getParams when it sends the request, so both values are read from
            // preferences at that moment, not when the request object was created.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("profileid", "" + preferences.getString("profileid", ""));
                params.put("firebasetoken", preferences.getString("firebasetoken", ""));
                return params;
            }
        };
        // Each attempt times out after 30000 ms. A retry count of 0 means only one attempt is
        // made, so the backoff multiplier has no effect.
        request.setRetryPolicy(new DefaultRetryPolicy(
                Constants.SOCKET_TIME_OUT_IN_MS,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is turned off so the POST is never answered from Volley's cache.
        request.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(request);
    }

}
