/*
 * Looks up one profile by the id stored under "searchid", shows its summary on a card, and lets
 * the user shortlist it, send interest, open its contact screen or open the full profile.
 * onCreateView binds views and preferences in initialise, strips the id, then getdata posts it
 * with the user's own "profileid" and passes each returned profile to setdata. setdata fills the
 * views and installs click handlers that either copy the profile into preferences before replacing
 * the fragment, or call saveinterest or sendrequest. A successful sendrequest chains into
 * sendreqnoti. Every request goes through the application-wide queue with no retries and no
 * caching.
 */
package com.valterex.milankoshti.Fragements;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.valterex.milankoshti.Classes.Constants;
import com.valterex.milankoshti.Classes.MyApplication;
import com.valterex.milankoshti.Classes.Utils;
import com.valterex.milankoshti.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultFragment extends Fragment {

    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    LinearLayout llcontact, llemptyresult, llsendreq, llignore;
    TextView tvAgeAndHeight, tvProfession, tvCast, tvSalary, tvReligion, tvEducation, tvCity, tvshotList, tvsendinterest,tvname;
    ImageView ivprofilePhoto;
    CardView cvdetails;
    /**
     * The view with id view2, hidden and shown together with llcontact depending on whether
     * contact details were already seen.
     */
    View view2;
    /**
     * Shared by sendrequest and sendreqnoti: when the interest request succeeds, the dialog it
     * opened is closed only by the notification call's response or error.
     */
    ProgressDialog progressDialog;

    /**
     * Search id after the prefix is stripped. getdata's getParams reads it when Volley builds the
     * request body, which happens after onCreateView has set it.
     */
    String id;

    public SearchResultFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);

        // Must run first, because it sets preferences, which the next line reads.
        initialise(view);

        // strip the two-character prefix of the entered profile id
        String searchid = preferences.getString("searchid","");
        id = ""+(searchid.length() >= 2 ? searchid.substring(2) : searchid);
        getdata();

        return view;
    }
    /**
     * Shows a non-cancellable dialog, then posts the user's profileid and the stripped search id.
     * The dialog is dismissed on any response or error, so the screen is never left blocked.
     */
    private void getdata() {
        // This local dialog hides the field of the same name, so it is separate from the one
        // sendrequest and sendreqnoti share.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Geting data from server");
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, "https://app.example/webdir/getsearchresult.php",
                new Response.Listener<String>() {
                    @Override

                    public void onResponse(String response) {
                        Log.i("Response", response.toString());
                        // Dismissed before parsing, so the dialog closes even when the body is not
                        // valid JSON.
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // A response without a "profile" array, or an entry missing any key
                            // read below, throws JSONException. The exception is only logged, and
                            // neither the card nor the empty-result panel is made visible by this
                            // method.
                            JSONArray array = jsonObject.getJSONArray("profile");
                            if(array.length()>0)
                            {
                                cvdetails.setVisibility(View.VISIBLE);
                                // Each entry calls setdata on the same views and replaces the same
                                // click listeners, so with several entries only the last one's
                                // values and handlers remain.
                                for (int i = 0; i < array.length(); i++) {
                                    String profileid = array.getJSONObject(i).getString("profileid");
                                    String name = array.getJSONObject(i).getString("name");
                                    String dob = array.getJSONObject(i).getString("dob");
                                    String age = array.getJSONObject(i).getString("age");
                                    String mobile = array.getJSONObject(i).getString("mobile");
                                    String altmobile = array.getJSONObject(i).getString("altmobile");
                                    String email = array.getJSONObject(i).getString("email");
                                    String mothertongue = array.getJSONObject(i).getString("mothertongue");
                                    String familytype = array.getJSONObject(i).getString("familytype");
                                    String cast = array.getJSONObject(i).getString("cast");
                                    String maritalstatus = array.getJSONObject(i).getString("maritalstatus");
                                    String district = array.getJSONObject(i).getString("district");
                                    String city = array.getJSONObject(i).getString("city");
                                    String height = array.getJSONObject(i).getString("height");
                                    String weight = array.getJSONObject(i).getString("weight");
                                    String bodytype = array.getJSONObject(i).getString("bodytype");
                                    String complexion = array.getJSONObject(i).getString("complexion");
                                    String haircolor = array.getJSONObject(i).getString("haircolor");
                                    String eyecolor = array.getJSONObject(i).getString("eyecolor");
                                    String zoadiacsign = array.getJSONObject(i).getString("zoadiacsign");
                                    String physicalstatus = array.getJSONObject(i).getString("physicalstatus");
                                    String education = array.getJSONObject(i).getString("education");
                                    String occupation = array.getJSONObject(i).getString("occupation");
                                    String annualincome = array.getJSONObject(i).getString("annualincome");
                                    String hobbies = array.getJSONObject(i).getString("hobbies");
                                    String imagepath = array.getJSONObject(i).getString("imagepath");
                                    String compressimagepath = array.getJSONObject(i).getString("compressimagepath");
                                    String about = array.getJSONObject(i).getString("about");
                                    String shortlistt = array.getJSONObject(i).getString("shortlist");
                                    String req = array.getJSONObject(i).getString("request");
                                    String firebasetoken = array.getJSONObject(i).getString("firebasetoken");
                                    String ignore = array.getJSONObject(i).getString("ignore");
                                    String contactseen = array.getJSONObject(i).getString("contactseen");

                                    setdata(profileid, name, dob, age, mobile, altmobile, email, mothertongue, familytype, cast, maritalstatus, district, city, height, weight, bodytype, complexion, haircolor, eyecolor, zoadiacsign, physicalstatus, education, occupation, annualincome, hobbies, imagepath, compressimagepath, about,shortlistt,req,firebasetoken,contactseen);
                                }


                            }
                            else
                            {
                                // An empty array shows the empty-result panel instead of the card.
                                llemptyresult.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Network failure or timeout shows a toast; the card stays as the layout defines
                // it.
                Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());


            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Built when Volley encodes the POST body. "profileid" is the signed-in user's own
                // id from preferences, and is sent empty if it was never stored.
                Map<String, String> params = new HashMap<String, String>();
                params.put("profileid", preferences.getString("profileid", ""));
                params.put("searchid", id);
                return params;
            }
        };

        // Timeout comes from Constants, with zero retries, so a timed-out POST is not sent a
        // second time. Caching is off, so each lookup reaches the server.
        request.setRetryPolicy(new DefaultRetryPolicy(Constants.SOCKET_TIME_OUT_IN_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(request);
    }
    /**
     * Fills the card from one profile's fields and installs the four click handlers. The handlers
     * capture the final parameters, so each click acts on the profile passed in the latest call.
     */
    public void setdata(final String profileid, final String name, final String dob, final String age, final String mobile, final String altmobile, final String email, final String mothertongue, final String familytype, final String cast, final String maritalstatus, final String district, final String city, final String height, final String weight, final String bodytype, final String complexion, final String haircolor, final String eyecolor, final String zoadiacsign,
                        final String physicalstatus, final String education, final String occupation, final String annualincome, final String hobbies, final String imagepath, final String compressimagepath, final String about, String shortlist, final String req, final String firebasetoken, String contactseen) {
        // The URL joins the compressed-image directory with imagepath. The separate
        // compressimagepath value is only passed on to the detail screen.
        String urlThumbnail = "https://app.example/webdir/compressuserimage/" + imagepath;
        // A signature from the current time gives each load a new cache key, so Glide fetches the
        // photo again instead of reusing a cached copy.
        Glide.with(getActivity()).load(urlThumbnail)
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                .into(ivprofilePhoto);
        // For example, age "27" gives "27 years, " followed by whatever Utils.getStringHeight
        // returns for the height string.
        String ageandheight = "" + age + " years, " + Utils.getStringHeight(height);
        // Shown with an "MK" prefix. If the server returns profileid "123", the name line reads
        // "MK123".
        tvname.setText("MK"+profileid);
        tvAgeAndHeight.setText(ageandheight);
        tvProfession.setText(occupation);
        tvCast.setText(cast);
        // tvReligion shows "city,district" with no space, so city "A" and district "B" give "A,B".
        // tvCity is blanked.
        tvReligion.setText(city + "," + district);
        tvSalary.setText(annualincome);
        tvEducation.setText(education);
        tvCity.setText("");
        // Flags arrive as strings, and only "1" counts as set; any other value, including "0" or
        // an empty string, shows the unset label. The label text then serves as state for the
        // click handlers below.
        if (shortlist.equals("1")) {
            tvshotList.setText("Shortlisted");
        } else {
            tvshotList.setText("Shortlist");
        }
        // Once contact details have been seen, the contact row and its view2 are hidden together.
        if (contactseen.equals("1")) {
            llcontact.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
        } else {
            llcontact.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
        }

        if (req.equals("1")) {
            tvsendinterest.setText("Interest Sent");
        } else {
            tvsendinterest.setText("Send Interest");
        }

        // Copies every field of the shown profile into preferences under partner* keys, then opens
        // the detail fragment. Those keys always hold the profile opened last.
        cvdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("partnerid", profileid).commit();
                editor.putString("partnername", name).commit();
                editor.putString("partnerage", age).commit();
                editor.putString("partnerheight", height).commit();
                editor.putString("partneroccupation", occupation).commit();
                editor.putString("partnermothertongue", mothertongue).commit();
                editor.putString("partnereducation", education).commit();
                editor.putString("partnercast", cast).commit();
                editor.putString("partnerzoadiacsign", zoadiacsign).commit();
                // Stored in the same "city,district" form shown in tvReligion.
                editor.putString("partnercity", city + "," + district).commit();
                editor.putString("partnermaritalstatus", maritalstatus).commit();
                editor.putString("partnerabout", about).commit();
                editor.putString("partnerbody_type", bodytype).commit();
                editor.putString("partnercomplexion", complexion).commit();
                editor.putString("partnerhair_color", haircolor).commit();
                // This put has no commit of its own, but the next commit on the same editor writes
                // it along with the following value.
                editor.putString("partnereye_color", eyecolor);
                editor.putString("partnerphysical_status", physicalstatus).commit();
                editor.putString("partnerweight", weight).commit();
                editor.putString("partnerannualincome", annualincome).commit();
                editor.putString("partnerfamily_type", familytype).commit();
                editor.putString("partnermobileno", "" + mobile).commit();
                editor.putString("partneremail", "" + email).commit();
                editor.putString("partnerhobbies", "" + hobbies).commit();
                editor.putString("partneroriginalimage", "" + imagepath).commit();
                editor.putString("partnercompressimagepath", "" + compressimagepath).commit();

                // Added to the back stack, so Back returns to this result screen.
                getFragmentManager().beginTransaction().addToBackStack("MatchProfileDetailFragment").replace(R.id.fragment_container, new MatchProfileDetailFragment()).commit();

            }
        });

        // Acts only while the label reads "Send Interest". The label changes before the request is
        // sent, so further taps do nothing even if the request later fails.
        tvsendinterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView tv = (TextView) view;
                if (tv.getText().toString().equals("Send Interest")) {
                    tv.setText("Interest Sent");
                    // Sender id and name are the user's own from preferences. The receiver is the
                    // shown profile, and its firebasetoken is passed on for the notification.
                    sendrequest("" + preferences.getString("profileid", ""), profileid,preferences.getString("name",""),name,firebasetoken);
                }
            }
        });

        tvshotList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView tv = (TextView) view;
                // Same pattern as interest: only the "Shortlist" label triggers a call, and it
                // flips to "Shortlisted" at once, so repeated taps send nothing.
                if (tv.getText().toString().equals("Shortlist")) {
                    tv.setText("Shortlisted");
                    saveinterest("" + preferences.getString("profileid", ""), "" + profileid);
                }
            }
        });

        // Stores the contact fields plus "back" set to "search" before swapping in
        // ContactFragment.
        llcontact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putString("contactid", profileid).commit();
                editor.putString("contactname", name).commit();
                editor.putString("contactemail", email).commit();
                editor.putString("contactmobile", mobile).commit();
                editor.putString("contactaltmobile", altmobile).commit();
                editor.putString("back", "search").commit();
                getFragmentManager().beginTransaction().addToBackStack("").replace(R.id.fragment_container, new ContactFragment()).commit();
            }
        });

    }
    /**
     * Posts a shortlist entry from senderid to receiverid and reports the outcome in a toast. Each
     * toast is guarded by isAdded, so a reply arriving after the fragment is detached shows
     * nothing.
     */
    public void saveinterest(final String senderid, final String receiverid) {
        Log.i("", "Sender id " + senderid + " Rec ID " + receiverid);
        StringRequest request = new StringRequest(Request.Method.POST, "https://app.example/webdir/shortlist.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject;
                        String success = null;
                        try {
                            jsonObject = new JSONObject(response);
                            // A missing "success" key throws and is only logged, with no toast.
                            success = jsonObject.getString("success");
                            Log.i("Response Shortlist", jsonObject.toString());
                            // "1" means a new entry was saved; any other value is reported as
                            // already shortlisted.
                            if (success.equals("1")) {
                                if (isAdded()) Toast.makeText(getActivity(), "Save as Shortlist", Toast.LENGTH_LONG).show();
                            } else {
                                if (isAdded()) Toast.makeText(getActivity(), "Already Shortlisted", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()) Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("senderid", senderid);
                params.put("receiverid", receiverid);
                return params;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(Constants.SOCKET_TIME_OUT_IN_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(request);
    }
    /**
     * Posts the interest with status "1". On success the dialog stays open and sendreqnoti is
     * called, and that call's response closes it. A non-"1" success value, a parse error or a
     * network error closes it here.
     */
    private void sendrequest(final String senderid, final String receiverid,final String sendername,final String receivername,final String firebaseid) {
        // Stored in the field, not a local, because sendreqnoti must dismiss this same dialog.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("geting data from server");
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, "https://app.example/webdir/sendrequest.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            if(success.equals("1")){
                                // Chained only after the server reports the request as recorded,
                                // so no notification goes out for a refused request.
                                sendreqnoti(senderid,sendername,firebaseid);
                                // This toast appears at once, while the notification call is still
                                // pending.
                                Toast.makeText(getActivity(),"Request Send", Toast.LENGTH_LONG).show();
                            } else {
                                progressDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("senderid", senderid);
                params.put("receiverid", receiverid);
                params.put("sendername", sendername);
                params.put("receivername", receivername);
                // The status sent is always "1" from this screen.
                params.put("status", "1");
                return params;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(Constants.SOCKET_TIME_OUT_IN_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(request);
    }
    /**
     * Posts a notification text addressed to firebaseid. It expects sendrequest to have already
     * set the progressDialog field, since both the response and error paths dismiss it.
     */
    public void sendreqnoti(final String senderid,final String sendername,final String firebaseid) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://app.example/webdir/SendNotification.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject;
                        try {
                            // Dismissed before parsing, so the dialog closes whatever the body
                            // contains. The "success" value is read but changes nothing shown.
                            progressDialog.dismiss();
                            jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            if (success.equals("1")) {

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The body is "MM" followed by the sender's id, so sender "45" gives "MM45
                // interested in you.".
                params.put("body", "MM" + senderid + " interested in you.");
                params.put("firebaseid", firebaseid);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(Constants.SOCKET_TIME_OUT_IN_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(request);
    }

    /**
     * Binds preferences, editor and every view from the inflated fragment_search_result layout. It
     * must run before any other method here reads these fields.
     */
    private void initialise(View view) {
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = preferences.edit();
        tvname = (TextView) view.findViewById(R.id.tvname);
        ivprofilePhoto = (ImageView) view.findViewById(R.id.ivprofile);
        tvAgeAndHeight = (TextView) view.findViewById(R.id.tvAgeAndHeight);
        tvProfession = (TextView) view.findViewById(R.id.tvProfession);
        tvCast = (TextView) view.findViewById(R.id.tvCast);
        tvSalary = (TextView) view.findViewById(R.id.tvSalary);
        tvReligion = (TextView) view.findViewById(R.id.tvReligion);
        tvEducation = (TextView) view.findViewById(R.id.tvEducation);
        tvCity = (TextView) view.findViewById(R.id.tvCity);
        cvdetails = (CardView) view.findViewById(R.id.cvdetail);
        llemptyresult = (LinearLayout) view.findViewById(R.id.llemptyresult);
        llsendreq = (LinearLayout) view.findViewById(R.id.llsendreq);
        llignore = (LinearLayout) view.findViewById(R.id.llignore);
        llcontact = (LinearLayout) view.findViewById(R.id.llcontact);
        tvshotList = (TextView) view.findViewById(R.id.tvShortList);
        tvsendinterest = (TextView) view.findViewById(R.id.tvsendinterest);
        view2 = view.findViewById(R.id.view2);

    }

}
