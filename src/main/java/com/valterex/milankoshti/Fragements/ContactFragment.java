/*
 * Shows a chosen profile's contact details to premium members and offers payment to everyone else,
 * driven by a chain of POST requests on the shared Volley queue. When the view is created, a
 * "transaction" flag equal to "Successful" first triggers updatepremium, which clears the flag and
 * then calls getpremiuminfo; otherwise getpremiuminfo runs directly. Its answer either reveals the
 * stored contact details and reports the contact through insertcontacts, or calls getkeys, which
 * loads payment keys and shows the premium panel. The fields amount, accesscode and merchantid
 * carry values from these responses to the two payment buttons.
 */
package com.valterex.milankoshti.Fragements;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valterex.milankoshti.Activity.PayUMoneyActivity;
import com.valterex.milankoshti.Activity.WebViewActivity;
import com.valterex.milankoshti.Classes.Config;
import com.valterex.milankoshti.Classes.Constants;
import com.valterex.milankoshti.Classes.MyApplication;
import com.valterex.milankoshti.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactFragment extends Fragment {

    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    LinearLayout llcontactdetails, llpremium;
    TextView tvcontactname, tvcontactemail, tvcontactmobile, tvcontactaltmobile, tvamount;
    Button btnpayumoney, btnccavenue, btnback;
    /**
     * All three start as "" and are filled only by the responses in getpremiuminfo and getkeys, so
     * a payment button tapped before those arrive passes empty strings.
     */
    String amount = "", accesscode = "", merchantid = "";

    public ContactFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact, container, false);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = preferences.edit();

        llcontactdetails = (LinearLayout) view.findViewById(R.id.llcontactdetails);
        llpremium = (LinearLayout) view.findViewById(R.id.llpremium);
        tvcontactname = (TextView) view.findViewById(R.id.tvcontactname);
        tvcontactemail = (TextView) view.findViewById(R.id.tvcontactemail);
        tvcontactmobile = (TextView) view.findViewById(R.id.tvcontactmobile);
        tvcontactaltmobile = (TextView) view.findViewById(R.id.tvcontactaltmobile);
        tvamount = (TextView) view.findViewById(R.id.tvamount);
        btnpayumoney = (Button) view.findViewById(R.id.btnpayumoney);
        btnccavenue = (Button) view.findViewById(R.id.btnccavenue);
        btnback = (Button) view.findViewById(R.id.btnback);

        btnpayumoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PayUMoneyActivity.class);
                // The amount goes out under "amt", unlike the "amount" extra of the second payment
                // button.
                intent.putExtra("amt", amount);
                startActivity(intent);
            }
        });

        btnccavenue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Random random = new Random();
                // nextFloat() lies in [0, 1), so the product truncates to 0..899899 and the sum is
                // a six-digit number from 100000 to 999999; for 0.5 it is 449950 + 100000 =
                // 549950.
                int orderno = (int) (random.nextFloat() * 899900) + 100000;
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("access_code", accesscode);
                intent.putExtra("merchant_id", merchantid);
                // The order id is the stored profileid followed by those six digits, so profile
                // "42" and 549950 give "42549950"; with no stored id it is just the six digits.
                intent.putExtra("order_id", preferences.getString("profileid", "") + String.valueOf(orderno));
                // Success and cancellation both return to the same server script, and the RSA key
                // is fetched from the same base URL.
                intent.putExtra("redirect_url", Config.BASE_URL + "ccavResponseHandler.php");
                intent.putExtra("cancel_url", Config.BASE_URL + "ccavResponseHandler.php");
                intent.putExtra("rsa_key_url", Config.BASE_URL + "getRSAKey.php");
                intent.putExtra("amount", amount);
                intent.putExtra("currency", "INR");
                startActivity(intent);
            }
        });

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "back" marker names the list screen to return to; any unmatched value,
                // including the "" default, falls back to ProfileFragment.
                String back = preferences.getString("back", "");
                Fragment fragment;
                if (back.equals("match")) {
                    fragment = new MatchedProfileFragment();
                } else if (back.equals("short")) {
                    fragment = new ShortlistFragment();
                } else if (back.equals("search")) {
                    fragment = new SearchResultFragment();
                } else if (back.equals("request")) {
                    fragment = new SendRequestFragment();
                } else if (back.equals("acceptrequest")) {
                    fragment = new AcceptRequestFragment();
                } else if (back.equals("profilevisit")) {
                    fragment = new ProfileVisitedFragment();
                } else {
                    fragment = new ProfileFragment();
                }
                // The replacement is committed without addToBackStack, so the system Back button
                // does not bring this fragment back.
                getFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
            }
        });

        // Only an exact "Successful" triggers the premium update; any other value just queries the
        // current status.
        if (preferences.getString("transaction", "").equals("Successful")) {
            updatepremium();
        } else {
            getpremiuminfo();
        }
        return view;
    }

    /**
     * The response body is not inspected: any answer counts as done. If the call fails, the flag
     * stays and the update is posted again the next time this view is created.
     */
    public void updatepremium() {
        StringRequest request = new StringRequest(Request.Method.POST, Config.Updatepremium, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Clearing the flag before re-querying keeps a later creation of this view from
                // posting the update a second time.
                editor.remove("transaction").commit();
                getpremiuminfo();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("profileid", preferences.getString("profileid", ""));
                return params;
            }
        };
        // Each request in this class is tried once with zero retries and bypasses the Volley
        // cache.
        request.setRetryPolicy(new DefaultRetryPolicy(Constants.SOCKET_TIME_OUT_IN_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(request);
    }

    public void getpremiuminfo() {
        StringRequest request = new StringRequest(Request.Method.POST, Config.Getpremiuminfo, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // amount is stored before the premium check so both branches have it; getkeys
                    // puts it into the premium message.
                    amount = obj.getString("amount");
                    // premium is compared as a string; only "1" shows the details, and anything
                    // else leads to the payment offer.
                    if (obj.getString("premium").equals("1")) {
                        // The details shown come from saved preferences, not from this response.
                        tvcontactname.setText("Name: " + preferences.getString("contactname", ""));
                        tvcontactemail.setText("Email: " + preferences.getString("contactemail", ""));
                        tvcontactmobile.setText("Mobile: " + preferences.getString("contactmobile", ""));
                        tvcontactaltmobile.setText("Alt. mobile: " + preferences.getString("contactaltmobile", ""));
                        llcontactdetails.setVisibility(View.VISIBLE);
                        insertcontacts();
                    } else {
                        getkeys();
                    }
                } catch (JSONException e) {
                    // A malformed answer or missing key only prints a trace, and neither panel is
                    // made visible.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("profileid", preferences.getString("profileid", ""));
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(Constants.SOCKET_TIME_OUT_IN_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(request);
    }

    public void insertcontacts() {
        StringRequest request = new StringRequest(Request.Method.POST, Config.Insertcontacts, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The answer is only logged; nothing on screen depends on it.
                Log.i("Insertcontacts", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Both ids come from preferences, and a missing one is sent as "".
                params.put("profileid", preferences.getString("profileid", ""));
                params.put("contactid", preferences.getString("contactid", ""));
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(Constants.SOCKET_TIME_OUT_IN_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(request);
    }

    public void getkeys() {
        StringRequest request = new StringRequest(Request.Method.POST, Config.urlKeys, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // Each put is committed on its own, so the key is already saved if reading the
                    // salt throws. The access code and merchant id stay only in fields, used by
                    // the second payment button.
                    editor.putString("SSkey", obj.getString("key")).commit();
                    editor.putString("SSsalt", obj.getString("salt")).commit();
                    accesscode = obj.getString("access_code");
                    merchantid = obj.getString("merchant_id");
                    // The message and panel appear only after all four values have parsed; any
                    // missing key leaves the panel not made visible.
                    tvamount.setText("Become a premium member for Rs. " + amount + " to see the contact details");
                    llpremium.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("profileid", preferences.getString("profileid", ""));
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(Constants.SOCKET_TIME_OUT_IN_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(request);
    }
}
