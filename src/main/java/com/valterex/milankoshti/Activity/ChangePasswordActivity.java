/*
 * Lets a signed-in user set a new password: the screen shows the name passed in with the launching
 * intent and checks the two password fields on submit. It then posts the re-entered password and
 * the mobile number to the server through the app-wide Volley queue. A progress dialog covers the
 * screen while the request is out, and both callbacks dismiss it. A reply whose success field is
 * "1" closes the screen; any other outcome leaves it open with a toast.
 */
package com.valterex.milankoshti.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import com.valterex.milankoshti.Classes.Constants;
import com.valterex.milankoshti.Classes.MyApplication;
import com.valterex.milankoshti.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity {
    TextView tv_name;
    Button btn_submit;
    EditText renew_pssord,new_pssord;
    /**
     * Mobile number from the launching intent, sent as the mobileno parameter in getParams.
     */
    String mobileno;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        tv_name = (TextView)findViewById(R.id.tv_name);
        btn_submit = (Button)findViewById(R.id.btn_submit);
        renew_pssord = (EditText)findViewById(R.id.renew_pssord);
        new_pssord = (EditText)findViewById(R.id.new_pssord);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("geting data from server");
        progressDialog.setMessage("Please wait...");
        // Not cancelable, so back or an outside tap can't close it; only the response and error
        // callbacks dismiss it.
        progressDialog.setCancelable(false);
        // The launching intent must carry extras: getExtras() returns null when it has none, and
        // this line would then throw.
        mobileno =  getIntent().getExtras().getString("mobileno");
        String name = getIntent().getExtras().getString("name");
        tv_name.setText(name);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Length is checked on the raw text, spaces included, so "abc12" (5 chars) shows
                // the error and "abc123" goes on to the match check.
                if (new_pssord.getText().length() < 6) {
                    new_pssord.setError("min 6 character");
                } else {
                    // Exact, case-sensitive comparison of the two fields; only a match sends the
                    // request.
                    if (new_pssord.getText().toString()
                            .equals(renew_pssord.getText().toString())) {
                        submitpass();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                " password and reenter password not match ",
                                Toast.LENGTH_LONG).show();
                    }
                }

            }
        });
    }
    private void submitpass(){
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, "https://matrimony.example/webdir/changepassword.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                progressDialog.dismiss();
                try {

                    // The body must be a JSON object with a string field named success. A missing
                    // field or a non-JSON body throws JSONException, and the catch gives the same
                    // server-error toast as any value other than "1".
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("success").equals("1")) {
                        Toast.makeText(getApplicationContext()," Password Successfully change ...", Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(getApplication().getApplicationContext(),
                                "server error please try after some time",
                                Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),
                            "server error please try after some time",
                            Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(),
                        "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", volleyError.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The value sent is the re-entered field, trimmed, while the checks above read the
                // untrimmed text.
                params.put("password", renew_pssord.getText().toString().trim());
                params.put("mobileno", mobileno);
                return params;
            }
        };
        // Timeout comes from Constants with zero retries, so a slow server leads straight to
        // onErrorResponse rather than a second POST.
        request.setRetryPolicy(new DefaultRetryPolicy(
                Constants.SOCKET_TIME_OUT_IN_MS, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(request);

    }
}
