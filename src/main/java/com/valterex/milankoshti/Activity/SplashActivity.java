/*
 * Launch screen that chooses the next step from the stored profileid. With no stored id it opens
 * LoginActivity after 4 seconds. With an id and a network connection, checkid asks the server
 * about the id; with no connection it shows a toast and closes the task after 4 seconds. The
 * server's answer either keeps or clears all stored preferences before LoginActivity opens after 3
 * seconds, and a parse or network error closes the task.
 */
package com.valterex.milankoshti.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valterex.milankoshti.Classes.Constants;
import com.valterex.milankoshti.Classes.MyApplication;
import com.valterex.milankoshti.Classes.Utils;
import com.valterex.milankoshti.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SplashActivity extends AppCompatActivity {

    Context context;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();

        context = this;
        // The default "0" stands for no saved profile, so an empty preference store takes the else
        // branch.
        if (!preferences.getString("profileid", "0").equals("0")) {
            if (Utils.isConnectedToNetwork(this)) {
                checkid();
            } else {
                Toast.makeText(this, "No internet connection", Toast.LENGTH_LONG).show();
                // Closes the task without opening any screen; the toast stays visible during the
                // 4-second wait.
                Thread myThread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            sleep(4000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } finally {
                            finishAffinity();
                        }
                    }
                };
                myThread.start();
            }
        } else {
            Thread myThread = new Thread() {
                @Override
                public void run() {
                    try {
                        sleep(4000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        // onPause finishes this activity, so if the user left during the wait
                        // isFinishing is true and login is not opened.
                        if (!isFinishing()) {
                            startActivity(new Intent(context, LoginActivity.class));
                            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        }
                    }
                }
            };
            myThread.start();
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Finishing on pause keeps the splash out of the back stack once another screen covers it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }

    /**
     * Sends the stored profileid to the server. Both answers lead to LoginActivity; any value
     * other than "1" first clears every stored preference.
     */
    public void checkid() {

        StringRequest request = new StringRequest(Request.Method.POST, "https://api.example/webdir/checkid.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject obj = new JSONObject(response);
                    String success = obj.getString("success");
                    if (success.equals("1")) {

                        Thread myThread = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    sleep(3000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } finally {
                                    if (!isFinishing()) {
                                        startActivity(new Intent(context, LoginActivity.class));
                                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                    }
                                }
                            }
                        };
                        myThread.start();

                    } else {
                        Thread myThread = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    sleep(3000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } finally {
                                    // Clearing comes before the isFinishing check, so the stored
                                    // session is dropped even if the splash has already been left.
                                    editor.clear().commit();
                                    if (!isFinishing()) {
                                        startActivity(new Intent(context, LoginActivity.class));
                                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                    }
                                }
                            }
                        };
                        myThread.start();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(SplashActivity.this, "Could not connect", Toast.LENGTH_LONG).show();
                    // A malformed reply closes the task instead of falling through to login.
                    finishAffinity();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(SplashActivity.this, "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
                // A network failure or timeout also closes the task.
                finishAffinity();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("profileid", "" + preferences.getString("profileid", ""));
                // returning parameters
                return params;
            }
        };
        // With zero retries, a single timeout goes straight to onErrorResponse.
        request.setRetryPolicy(new DefaultRetryPolicy(
                Constants.SOCKET_TIME_OUT_IN_MS,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(request);

    }
}
