/*
 * Runs a recharge payment. onCreate reads the amount from the launching intent, builds a random
 * order id and a timestamp, and lets init fill the params map with the key, profile details and a
 * salted hash. It then hands that map to the library's MakePaymentActivity and waits for a result.
 * onActivityResult routes the outcome: on success, sendresponse posts the order to the server with
 * Volley and opens HomeActivity once the server answers success 1; on cancel it returns home
 * directly. SSkey and SSsalt come from default SharedPreferences, and pd always points to the most
 * recently created progress dialog.
 */
package com.valterex.milankoshti.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valterex.milankoshti.Classes.Constants;
import com.valterex.milankoshti.Classes.MyApplication;
import com.valterex.milankoshti.R;
import com.sasidhar.smaps.payumoney.MakePaymentActivity;
import com.sasidhar.smaps.payumoney.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUMoneyActivity extends AppCompatActivity {
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    String SSkey, SSsalt;
    Intent launchIntent;
    /**
     * Filled by init and passed whole as the params extra, so init must run before the payment
     * intent is built.
     */
    private HashMap<String, String> params = new HashMap<>();
    String finalTotal = "";
    ProgressDialog pd;
    /**
     * Profile id followed by a six-digit random number, sent with the server report.
     */
    String order_id = "";
    /**
     * Captured in onCreate, not when the payment finishes; stays null when the intent has no
     * extras.
     */
    String strDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_umoney);
        setTitle("Recharge");
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = preferences.edit();
        SSkey = preferences.getString("SSkey", "");
        SSsalt = preferences.getString("SSsalt", "");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Without extras, finalTotal and order_id stay empty and strDate stays null, yet init
        // still runs and the payment screen is still launched.
        if (getIntent().getExtras() != null) {
            launchIntent = getIntent();
            finalTotal = launchIntent.getStringExtra("amt");
            Random random = new Random();
            // nextFloat is in [0,1), so the product truncates to 0..899899 and adding 100000 gives
            // 100000..999999, always six digits; for example 0.5 gives 449950 + 100000 = 549950.
            int orderno = (int) (random.nextFloat() * 899900) + 100000;
            // A stored profile id of 42 with that number yields order id 42549950; an empty stored
            // profile id leaves just the six digits.
            order_id = preferences.getString("profileid", "") + String.valueOf(orderno);
            Calendar cc = Calendar.getInstance();
            SimpleDateFormat dfmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            strDate = "" + dfmt.format(cc.getTime());
        }

        showprogressdialog();

        init();
        Intent intent = new Intent(PayUMoneyActivity.this, MakePaymentActivity.class);

        // Request code 1 here must match the check in onActivityResult.
        intent.putExtra("environment", 1);
        intent.putExtra("params", params);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs right after onCreate and again when the payment screen returns, each time
        // creating a new dialog and reassigning pd.
        showtransactiondialog();

    }

    private void showprogressdialog() {
        pd = new ProgressDialog(PayUMoneyActivity.this);
        pd.setTitle("Loading");
        pd.setMessage("Please Wait");
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.show();

    }

    private void showtransactiondialog() {
        pd = new ProgressDialog(PayUMoneyActivity.this);
        pd.setTitle("Please Wait");
        pd.setMessage("Your transaction is being processed");
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.show();

    }

    private synchronized void init() {
        // The transaction id is the current time to the second as 14 digits, so two launches
        // within the same second get the same id.
        String txnid = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

        params.put("key", SSkey);
        params.put("txnid", txnid);
        showprogressdialog();
        params.put("amount", finalTotal);

        params.put("productinfo", "Production");

        params.put("firstname", preferences.getString("name", ""));
        params.put("email", preferences.getString("email", ""));
        params.put("phone", preferences.getString("mobile", ""));

        params.put("surl", "https://payu.herokuapp.com/success");
        params.put("furl", "https://payu.herokuapp.com/failure");

        params.put("udf1", "");
        params.put("udf2", "");
        params.put("udf3", "");
        params.put("udf4", "");
        params.put("udf5", "");

        // The hash is computed from the map as filled so far. hash and service_provider are put
        // after this call, so any new field meant to be hashed must be put before it.
        String hash = Utils.generateHash(params, SSsalt);

        params.put("hash", hash);
        params.put("service_provider", "payu_paisa");

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result codes other than OK and CANCELED fall through with no action, and the dialog
        // stays up.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                pd.dismiss();
                Toast.makeText(this,
                        "Payment Success,", Toast.LENGTH_SHORT)
                        .show();
                // The user stays on this screen until the server confirms; an error or a reply
                // other than 1 leaves them here.
                sendresponse();


            } else if (resultCode == RESULT_CANCELED) {
                pd.dismiss();
                Toast.makeText(this, "Payment Failed | Cancelled.",
                        Toast.LENGTH_SHORT).show();
                // Finishing after starting HomeActivity removes this screen from the back stack;
                // Up and Back use the same pattern.
                startActivity(new Intent(PayUMoneyActivity.this, HomeActivity.class));
                finish();

            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(PayUMoneyActivity.this, HomeActivity.class));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(PayUMoneyActivity.this, HomeActivity.class));
        finish();
    }

    public void sendresponse() {
        StringRequest jreq = new StringRequest(Request.Method.POST,
                "https://matrimony.example/webdir/sendtransactionresponse.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // getString throws JSONException if success is missing, and the catch below
                    // only prints the stack trace.
                    String success = jsonObject.getString("success");
                    if (success.equals("1")) {
                        Toast.makeText(getApplicationContext(), "Transaction Success", Toast.LENGTH_SHORT).show();
                        editor.putString("transaction", "Successful").commit();
                        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                        intent.putExtra("transStatus", "Successful");
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", error.toString());

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // This local map shadows the activity's params field, so only these five fields go
                // in the POST body.
                Map<String, String> params = new HashMap<String, String>();
                params.put("profileid", preferences.getString("profileid", ""));
                params.put("orderid", "" + order_id);
                params.put("amount", "" + finalTotal);
                // Always success, because sendresponse is called only from the RESULT_OK branch.
                params.put("transactionstatus", "success");
                params.put("date", strDate);
                return params;
            }

        };
        // With zero retries, a timed-out POST goes once to the error listener and is not resent.
        jreq.setRetryPolicy(new DefaultRetryPolicy(Constants.SOCKET_TIME_OUT_IN_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jreq.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(jreq);
    }
}
