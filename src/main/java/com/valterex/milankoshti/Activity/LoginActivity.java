/*
 * Signs a user in against the server and caches the returned profile in the default shared
 * preferences, which is also how a returning user skips this screen. onCreate checks the stored
 * profileid first and builds the form only when none is saved. The login button runs login(),
 * which posts the trimmed email and password through the app-wide Volley queue. On success it
 * writes every profile field through the shared editor before opening HomeActivity. The
 * forgot-password link opens a dialog whose Submit posts the mobile number via forgotpassword(),
 * and a known number is handed with the returned name to ChangePasswordActivity.
 */
package com.valterex.milankoshti.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valterex.milankoshti.Classes.Config;
import com.valterex.milankoshti.Classes.Constants;
import com.valterex.milankoshti.Classes.MyApplication;
import com.valterex.milankoshti.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LoginActivity extends AppCompatActivity {

    /**
     * The views are bound only after the saved-session check in onCreate, so they stay null when
     * the activity finishes early.
     */
    EditText etemail, etpassword;
    Button btnlogin, btnregister;
    TextView tvforgotpassword;
    /**
     * Both are set before the session check; the response handler in login() writes through this
     * same editor.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();

        // Both "0", the default for an absent key, and "" count as signed out; any other value,
        // for example "17", counts as a session.
        String profileid = preferences.getString("profileid", "0");
        if (!profileid.equals("0") && !profileid.equals("")) {
            // finish() drops this screen from the back stack, and the return stops onCreate before
            // setContentView, so no view lookups or listeners run for a signed-in user.
            startActivity(new Intent(LoginActivity.this, HomeActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_login);
        etemail = (EditText) findViewById(R.id.etemail);
        etpassword = (EditText) findViewById(R.id.etpassword);
        btnlogin = (Button) findViewById(R.id.btnlogin);
        btnregister = (Button) findViewById(R.id.btnregister);
        tvforgotpassword = (TextView) findViewById(R.id.tvforgotpassword);

        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness after trimming is checked, so input made only of spaces counts as
                // empty; no format check happens before the request.
                if (etemail.getText().toString().trim().equals("") || etpassword.getText().toString().trim().equals("")) {
                    Toast.makeText(LoginActivity.this, "Enter email and password", Toast.LENGTH_LONG).show();
                } else {
                    login();
                }
            }
        });

        btnregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration opens on top without finishing this activity, so backing out
                // returns here.
                startActivity(new Intent(LoginActivity.this, ProfileCreatorActivity.class));
            }
        });

        tvforgotpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgotpassworddialog();
            }
        });
    }

    /**
     * The Calligraphy wrapper must be the context handed to super, before any layout is inflated,
     * so its font settings reach this activity's views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Returns at once; Volley sends the request in the background and delivers the outcome to one
     * of the two listeners on the main thread.
     */
    public void login() {
        StringRequest request = new StringRequest(Request.Method.POST, Config.Userlogin, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // success arrives as a string; any value other than "1" is reported as bad
                    // credentials.
                    if (obj.getString("success").equals("1")) {
                        // Only the first profile entry is used. getString throws for a missing
                        // key, so one absent field jumps to the catch: nothing is committed and
                        // HomeActivity is not opened.
                        JSONObject profile = obj.getJSONArray("profile").getJSONObject(0);
                        editor.putString("profileid", profile.getString("profileid"));
                        editor.putString("name", profile.getString("name"));
                        editor.putString("email", profile.getString("email"));
                        editor.putString("mobile", profile.getString("mobile"));
                        editor.putString("altmobile", profile.getString("altmobile"));
                        editor.putString("gender", profile.getString("gender"));
                        editor.putString("dob", profile.getString("dob"));
                        editor.putString("age", profile.getString("age"));
                        editor.putString("height", profile.getString("height"));
                        editor.putString("weight", profile.getString("weight"));
                        editor.putString("cast", profile.getString("cast"));
                        editor.putString("district", profile.getString("district"));
                        editor.putString("city", profile.getString("city"));
                        editor.putString("education", profile.getString("education"));
                        editor.putString("occupation", profile.getString("occupation"));
                        editor.putString("annualincome", profile.getString("annualincome"));
                        editor.putString("about", profile.getString("about"));
                        editor.putString("zoadiacsign", profile.getString("zoadiacsign"));
                        // Stored as "imagepath" but read from the server's "compressimagepath"
                        // field.
                        editor.putString("imagepath", profile.getString("compressimagepath"));
                        editor.putString("password", profile.getString("password"));
                        // commit() writes synchronously, so profileid is on disk before
                        // HomeActivity starts and before a later launch runs the check in
                        // onCreate.
                        editor.commit();
                        startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, "Invalid email or password", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A malformed body only prints a stack trace; the user sees no message.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(LoginActivity.this, "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        }) {
            // Volley calls getParams when it builds the POST body, so the fields are read at send
            // time, not when login() was called.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", etemail.getText().toString().trim());
                params.put("password", etpassword.getText().toString().trim());
                return params;
            }
        };
        // Zero retries: each attempt is made once and times out after
        // Constants.SOCKET_TIME_OUT_IN_MS, so the backoff multiplier has no effect.
        request.setRetryPolicy(new DefaultRetryPolicy(
                Constants.SOCKET_TIME_OUT_IN_MS,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request bypasses the disk cache set up in MyApplication, so an answer is never
        // served from it or stored in it.
        request.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(request);
    }

    private void forgotpassworddialog() {
        // The phone input type only picks the keypad; the text is not checked, so an empty entry
        // is still sent.
        final EditText etmobileno = new EditText(this);
        etmobileno.setHint("Registered mobile number");
        etmobileno.setInputType(InputType.TYPE_CLASS_PHONE);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Forgot password");
        builder.setView(etmobileno);
        builder.setPositiveButton("Submit",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The number is read once when Submit is tapped and captured as a final
                        // value by the request's callbacks.
                        forgotpassword(etmobileno.getText().toString().trim());
                        dialog.cancel();
                    }
                });
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    public void forgotpassword(final String mobileno) {
        StringRequest request = new StringRequest(Request.Method.POST, Config.FORGOT_PASSWORD, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // On success the server also returns the account name; this activity stays
                    // open beneath ChangePasswordActivity.
                    if (obj.getString("success").equals("1")) {
                        Intent intent = new Intent(LoginActivity.this, ChangePasswordActivity.class);
                        intent.putExtra("mobileno", mobileno);
                        intent.putExtra("name", obj.getString("name"));
                        startActivity(intent);
                    } else {
                        Toast.makeText(LoginActivity.this, "Mobile number not registered", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(LoginActivity.this, "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobileno", mobileno);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                Constants.SOCKET_TIME_OUT_IN_MS,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(request);
    }
}
