/*
 * Lets the user send free-text feedback: the send button fires a Volley POST with the stored
 * profile id and the typed text, while a progress dialog covers the screen. If the JSON reply's
 * "success" field is "1", the fragment thanks the user, clears the text, opens HomeActivity and
 * finishes the host activity. Any other reply only dismisses the dialog. initialise must run
 * before the click listener is attached, because it fills the preferences and view fields that
 * sendfeedback reads.
 */
package com.valterex.milankoshti.Fragements;

import android.app.ProgressDialog;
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
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valterex.milankoshti.Activity.HomeActivity;
import com.valterex.milankoshti.Classes.Constants;
import com.valterex.milankoshti.Classes.MyApplication;
import com.valterex.milankoshti.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackFragment extends Fragment {


    /**
     * Set in initialise; sendfeedback reads the stored profile id through it.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    EditText etfeedback;
    Button btnsend;
    ProgressDialog pd;
    /**
     * A new dialog is created on each send, and whichever Volley listener runs (success or error)
     * dismisses it.
     */
    ProgressDialog progressDialog;
    public FeedbackFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);

        initialise(view);
        btnsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendfeedback();
            }
        });

        return view;
    }

    public void initialise(View view)
    {
        preferences= PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor=preferences.edit();

        etfeedback = (EditText)view.findViewById(R.id.etfeedback);
        btnsend = (Button)view.findViewById(R.id.btnsend);
    }
    private void showprogressdialog(){
        pd=new ProgressDialog(getActivity());
        pd.setMessage("Getting data.....");
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
    }

    public void sendfeedback() {

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Contacting Server");
        progressDialog.setMessage("Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();


        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.example/webdir/insertfeedback.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {

                            // A body that is not JSON, or has no "success" key, throws
                            // JSONException and is only logged. The dialog is already dismissed by
                            // then, so the user sees no message.
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            // isAdded guards the getActivity calls, which return null once the
                            // fragment is detached. A successful reply that arrives after that is
                            // ignored.
                            if (success.equals("1") && isAdded()) {
                                Toast.makeText(getActivity(), "Thank you for your Valuable Feedback", Toast.LENGTH_SHORT).show();
                                etfeedback.setText("");
                                getActivity().startActivity(new Intent(getActivity(),HomeActivity.class));
                                getActivity().finish();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // The dialog is dismissed even when the fragment is detached; only the toast needs
                // an attached activity.
                if (isAdded())
                    Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();


                params.put("profileid", preferences.getString("profileid", "") + "");
                params.put("feedback",""+ etfeedback.getText().toString());

                return params;
            }
        };

        // Zero retries: after SOCKET_TIME_OUT_IN_MS a timeout goes straight to the error listener
        // instead of posting the same feedback a second time.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.SOCKET_TIME_OUT_IN_MS,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);


    }

}
