/*
 * Shows a paged list of matched profiles fetched with Volley POST requests and lets the user
 * shortlist, send a request to, ignore, open or contact each one. onCreateView starts the first
 * page through getdata, and the scroll listener asks for 10 more rows each time the list comes to
 * rest on its last row; each reply is filtered and appended to mAppList, which AppAdapter renders.
 * onPause saves the first visible row and the row count, and onResume calls getdataResume to fetch
 * that many rows again from start 0 and restore the position. Row actions either post to the
 * server (ignore, saveinterest, sendrequest, which chains sendreqnoti) or copy the profile's
 * fields into default SharedPreferences before replacing the fragment container with another
 * fragment.
 */
package com.valterex.milankoshti.Fragements;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.valterex.milankoshti.Classes.Constants;
import com.valterex.milankoshti.Classes.MatchedProfile;
import com.valterex.milankoshti.Classes.MyApplication;
import com.valterex.milankoshti.Classes.Utils;
import com.valterex.milankoshti.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields survive while the fragment instance lives, including across view recreation when it comes
 * back from the back stack, so offset, index, isFirstTime and mAdapter carry paging state between
 * onCreateView, onPause and onResume calls.
 */
public class MatchedProfileFragment extends Fragment {

    /**
     * First visible list position saved in onPause; -1 means no saved position. getdataResume sets
     * it back to -1 after restoring it, so getdata only re-applies a position while a saved one is
     * pending.
     */
    private int index = -1;
    /**
     * Pixel offset from the list's top edge used with every setSelectionFromTop call; it stays 0,
     * so a restored row is aligned flush with the top.
     */
    private int top = 0;
    EditText etaddaddress;
    TextView tvaddaddress;
    ProgressDialog progressDialog;
    SharedPreferences.Editor editor;
    SharedPreferences preferences;
    /**
     * Rows that AppAdapter renders: getdata appends to it, getdataResume clears and refills it,
     * and frndremovesendreq removes single rows from it.
     */
    public List<MatchedProfile> mAppList;
    JSONArray jsonArray;
    private AppAdapter mAdapter;
    Button btnLoadExtra;
    Drawable draw;
    String profileuri;
    ImageView ivcancelname;
    String firstname;
    int check;
    TextView tvname;
    Toolbar t1;
    TextView tvtoolbartitle;
    ImageView iv1, iv2, iv3;
    Dialog dialog;
    TextView tvfrndone, tvfrndtwo;
    String first_name;
    List<String> name;
    String[] strfrnds;
    String last_name;
    private ListView mListView;
    /**
     * Start index sent with the next getdata request. The scroll listener raises it by 10 before
     * each load, and an empty page lowers it by 10 again when it is above 10.
     */
    int count = 0, offset = 0;
    boolean loaddata = true;
    /**
     * Set true when a page comes back with no profiles and false when a page has rows.
     */
    boolean loadingOver = false;
    /**
     * Stays 0 here, so any selection built from last + 1 lands on row 1.
     */
    int last = 0;
    int selectPosition = 0;
    List<MatchedProfile> listitem;
    /**
     * Receives the shortlist flag of every profile getdata parses, including profiles filtered out
     * of mAppList, so its positions do not line up with the list rows.
     */
    ArrayList<String> shortListed = new ArrayList<>();
    RelativeLayout rl_footerlayout;
    TextView tvcartItems;
    TextView tvcartItemsprize;
    int totalcount = 0;
    int totalprice = 0, totalprice1 = 0, itemincart = 0;
    int topicid;
    String success1;
    ProgressDialog pd;
    /**
     * Lets only the first onCreateView start a load. Later view creations leave the fetch to
     * onResume, which reloads through getdataResume once this is false.
     */
    private boolean isFirstTime = true;
    ProgressBar progressbar;
    LinearLayout llemptyresult;
    private ArrayAdapter<String> adapter;
    /**
     * Row count saved in onPause and used as the number of rows getdataResume asks for.
     */
    private int totalItems = 0;

    /**
     * Records where the user was, so onResume can reload the same span of rows and scroll back to
     * it.
     */
    @Override
    public void onPause() {
        super.onPause();
        // If mListView has not been set up, the exception is printed and index and totalItems keep
        // their earlier values.
        try {
            index = mListView.getFirstVisiblePosition();
            totalItems = mListView.getCount();
        }
        catch (Throwable error) {
            error.printStackTrace();
        }
        Log.i("Pause index","" + index);
        Log.i("Pause A",""+offset);
    }

    /**
     * The first resume is skipped because onCreateView has already started getdata. After a pause,
     * getdataResume fetches totalItems rows from 0.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i("Resume A",""+offset);
        Log.i("Total items","" + totalItems);
        if (!isFirstTime) {
            getdataResume(totalItems);
            // This scroll applies to whatever rows are present now; getdataResume scrolls again
            // once its reply has filled the list.
            mListView.setSelectionFromTop(index, top);
        }
    }

    //To Get Next Records when the list is scrolled to its end
    private AbsListView.OnScrollListener scrollListener() {
        return new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Loads only when scrolling has stopped and the last visible row is the final one.
                // Example: 10 rows, last visible position 9, so 9 >= 9 holds, offset goes 0 to 10
                // and getdata(10) asks for rows starting at 10.
                int total = (mListView.getCount());
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                        mListView.getLastVisiblePosition() >= total - 1) {
                    Log.i("Loading Data", "loading more data");
                    // The offset must change before the call because getdata copies offset into
                    // its start value when it is called, not when the request is sent.
                    offset = offset + 10;
                    Log.i("Value of A : ", "" + offset);
                    getdata(10);
                }
            }

            // Loading is decided only when scrolling stops, so per-frame scroll events are
            // ignored.
            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        };
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_matched_profile, container, false);
        Log.i("Null View", "frue");

        // The progress bar is only hidden, in getdata's response handler.
        progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);

        // The adapter object is kept across view recreations. It reads the mAppList field on each
        // call, so it also sees the new list assigned below.
        if (mAdapter == null) {
            mAdapter = new AppAdapter();
        }
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = preferences.edit();
        name = new ArrayList<>();
        // Each view creation starts from an empty list. Because isFirstTime is false by then, the
        // rows come back only through onResume's getdataResume.
        mAppList = new ArrayList<MatchedProfile>();
        mListView = (ListView) view.findViewById(R.id.lvmatchprofile);
        llemptyresult = (LinearLayout) view.findViewById(R.id.llemptyresult);
        // The listener reads mListView and offset from this fragment when it fires, so it must be
        // attached after mListView is assigned.
        mListView.setOnScrollListener(scrollListener());

        strfrnds = new String[0];
        // If there is no network, isFirstTime stays true, so the next view creation tries the
        // first load again.
        if (Utils.isConnectedToNetwork(getActivity())) {
            if (isFirstTime) {
                // Asks for 10 rows from the current offset, which is 0 on first creation.
                getdata(10);
                isFirstTime = false;
            }
        }
        else {
            Toast.makeText(getActivity(),"Check Internet Connectivity",Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /**
     * Called because setHasOptionsMenu(true) was set in onCreateView; it adds the filter menu to
     * the host's options menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.filtermenu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The filter screen replaces this fragment in fragment_container and is added to the back
        // stack, so Back returns here and triggers onResume's reload.
        if (item.getItemId() == R.id.action_filter) {
            getFragmentManager().beginTransaction().addToBackStack("MatchFilterFragment").replace(R.id.fragment_container,
                    new FilterMatchProfile()).commit();
        }
        // Every item is reported as handled, including items that are not the filter action.
        return true;
    }

    /**
     * Posts that visitorid viewed profileid, then opens MatchProfileDetailFragment. It is called
     * from a row's card click after that row's fields are written to preferences.
     */
    public void setprofileview(final String visitorid, final String profileid) {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("geting data from server");
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        // The dialog cannot be cancelled, so it stays on screen until the response or error
        // listener dismisses it.
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://server.example/webdir/insertviewprofile.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            // Both branches open the same detail fragment, so navigation happens
                            // whenever the reply parses and has a "success" key. A JSONException
                            // skips navigation and only prints the stack trace.
                            if (success.equals("1")) {
                                MatchedProfileFragment.this.getFragmentManager().beginTransaction()
                                        .addToBackStack("MatchProfileDetailFragment")
                                        .replace(R.id.fragment_container, new MatchProfileDetailFragment()).commit();
                            }
                            else {
                                MatchedProfileFragment.this.getFragmentManager().beginTransaction()
                                        .addToBackStack("MatchProfileDetailFragment")
                                        .replace(R.id.fragment_container, new MatchProfileDetailFragment()).commit();
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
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
                params.put("visitorid", visitorid);
                params.put("profileid", profileid);
                return params;
            }
        };
        // A retry count of 0 means one attempt with Constants.SOCKET_TIME_OUT_IN_MS as its
        // timeout, so the backoff multiplier has no effect. The other requests in this class use
        // the same policy.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                Constants.SOCKET_TIME_OUT_IN_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        // With caching off, each POST goes to the network rather than being answered from Volley's
        // cache.
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }

    /**
     * Posts that senderid ignores receiverid. The caller has already removed the row from the
     * list, so a failed request does not bring the row back.
     */
    public void ignore(final String senderid, final String receiverid) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://server.example/webdir/ignore.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            if (success.equals("1")) {
                                // isAdded guards the toast because the reply can arrive after the
                                // fragment has been detached, when getActivity returns null.
                                if (isAdded()) Toast.makeText(getActivity(), "You Cant See this Profile Again", Toast.LENGTH_LONG).show();
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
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
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                Constants.SOCKET_TIME_OUT_IN_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }

    /**
     * Posts a shortlist of receiverid by senderid. The row's label has already been changed by the
     * click listener before this request is sent.
     */
    public void saveinterest(final String senderid, final String receiverid) {
        Log.i("", "Sender id " + senderid + " Rec ID " + receiverid);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://server.example/webdir/shortlist.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            Log.i("Response Shortlist", jsonObject.toString());
                            // "1" means a new shortlist was saved; any other value is reported as
                            // already shortlisted.
                            if (success.equals("1")) {
                                if (isAdded()) Toast.makeText(getActivity(), "Save as Shortlist", Toast.LENGTH_LONG).show();
                            }
                            else {
                                if (isAdded()) Toast.makeText(getActivity(), "Already Shortlisted", Toast.LENGTH_LONG).show();
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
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
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                Constants.SOCKET_TIME_OUT_IN_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }

    /**
     * Posts a request from senderid to receiverid, with both names and a fixed status of "1". When
     * the reply reports success, it follows up with sendreqnoti.
     */
    private void sendrequest(final String senderid, final String receiverid, final String sendername, final String receivername, final String firebaseid) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://server.example/webdir/sendrequest.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            if (success.equals("1")) {
                                // The notification goes out only after the server confirms the
                                // request, using the receiver's firebase token passed in from the
                                // row.
                                sendreqnoti(senderid, sendername, firebaseid);
                                if (isAdded()) Toast.makeText(getActivity(), "Request Send", Toast.LENGTH_LONG).show();
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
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
                params.put("sendername", sendername);
                params.put("receivername", receivername);
                params.put("status", "1");
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                Constants.SOCKET_TIME_OUT_IN_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }

    /**
     * Posts a notification body and a firebase token. The body is built from the sender id only.
     */
    public void sendreqnoti(final String senderid, final String sendername, final String firebaseid) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://server.example/webdir/SendNotification.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            // A successful reply has no further effect; only network errors reach
                            // the user, as a toast.
                            if (success.equals("1")) {
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isAdded()) Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                        Log.e("Volley", error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                String body = "MM" + senderid + " interested in you.";
                params.put("body", body);
                params.put("firebaseid", firebaseid);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                Constants.SOCKET_TIME_OUT_IN_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }

    /**
     * Fetches up to limit matched profiles starting at the current offset and appends the ones
     * that pass the filter to mAppList.
     */
    private void getdata(final int limit) {
        // Copied once so that later scroll events moving offset do not change what this request
        // sends.
        final int start = offset;
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://server.example/webdir/getmatchedprofiles.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("Response", response.toString());
                        // Hidden on any reply, before parsing, so it goes away even if the JSON is
                        // malformed. A network error leaves it visible.
                        progressbar.setVisibility(View.INVISIBLE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("profile");
                            // A non-empty page clears loadingOver. Each field is read with
                            // getString, so a profile missing any key throws JSONException and
                            // stops processing of the rest of the page.
                            if (jsonArray.length() > 0) {
                                loadingOver = false;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String profileid = jsonArray.getJSONObject(i).getString("profileid");
                                    String name = jsonArray.getJSONObject(i).getString("name");
                                    String dob = jsonArray.getJSONObject(i).getString("dob");
                                    String age = jsonArray.getJSONObject(i).getString("age");

                                    String mobile = jsonArray.getJSONObject(i).getString("mobile");
                                    String altmobile = jsonArray.getJSONObject(i).getString("altmobile");
                                    String email = jsonArray.getJSONObject(i).getString("email");
                                    String mothertongue = jsonArray.getJSONObject(i).getString("mothertongue");
                                    String familytype = jsonArray.getJSONObject(i).getString("familytype");
                                    String cast = jsonArray.getJSONObject(i).getString("cast");
                                    String maritalstatus = jsonArray.getJSONObject(i).getString("maritalstatus");
                                    String district = jsonArray.getJSONObject(i).getString("district");
                                    String city = jsonArray.getJSONObject(i).getString("city");
                                    String height = jsonArray.getJSONObject(i).getString("height");
                                    String weight = jsonArray.getJSONObject(i).getString("weight");
                                    String bodytype = jsonArray.getJSONObject(i).getString("bodytype");
                                    String complexion = jsonArray.getJSONObject(i).getString("complexion");
                                    String haircolor = jsonArray.getJSONObject(i).getString("haircolor");
                                    String eyecolor = jsonArray.getJSONObject(i).getString("eyecolor");
                                    String zoadiacsign = jsonArray.getJSONObject(i).getString("zoadiacsign");
                                    String physicalstatus = jsonArray.getJSONObject(i).getString("physicalstatus");
                                    String education = jsonArray.getJSONObject(i).getString("education");
                                    String occupation = jsonArray.getJSONObject(i).getString("occupation");
                                    String annualincome = jsonArray.getJSONObject(i).getString("annualincome");
                                    String hobbies = jsonArray.getJSONObject(i).getString("hobbies");
                                    String imagepath = jsonArray.getJSONObject(i).getString("imagepath");
                                    String compressimagepath = jsonArray.getJSONObject(i).getString("compressimagepath");
                                    String about = jsonArray.getJSONObject(i).getString("about");
                                    String shortlist = jsonArray.getJSONObject(i).getString("shortlist");
                                    String request = jsonArray.getJSONObject(i).getString("request");
                                    String firebasetoken = jsonArray.getJSONObject(i).getString("firebasetoken");
                                    String ignore = jsonArray.getJSONObject(i).getString("ignore");
                                    String contactseen = jsonArray.getJSONObject(i).getString("contactseen");

                                    // Profiles already requested, ignored or contacted are not listed
                                    if (request.equals("1") || ignore.equals("1") || contactseen.equals("1")) {

                                    }
                                    else {
                                        // The argument order must match MatchedProfile's
                                        // constructor. request and firebasetoken are stored, but
                                        // ignore and contactseen are only used for the filter
                                        // above.
                                        mAppList.add(new MatchedProfile(profileid, name, dob, age, mobile, altmobile,
                                                email, mothertongue, familytype, cast, maritalstatus, district, city, height,
                                                weight, bodytype, complexion, haircolor, eyecolor, zoadiacsign, physicalstatus,
                                                education, occupation, annualincome,  hobbies, imagepath, compressimagepath, about, shortlist,request,firebasetoken));
                                    }

                                    // Runs for every profile, whether or not it was filtered out.
                                    shortListed.add(jsonArray.getJSONObject(i).getString("shortlist"));
                                }

                                // Shows the empty-result layout when every profile so far has been
                                // filtered out. It is never hidden again in this class.
                                if(mAppList.size() == 0){
                                    llemptyresult.setVisibility(View.VISIBLE);
                                }
                                // The first page with rows attaches the adapter; later pages only
                                // notify it, so the list keeps its scroll position.
                                if (MatchedProfileFragment.this.mListView.getAdapter() == null) {
                                    mAdapter = new AppAdapter();
                                    mListView.setAdapter(mAdapter);
                                }
                                else {
                                    mAdapter.notifyDataSetChanged();
                                }
                                // A saved index is pending only between onPause and the reply to
                                // getdataResume. In that window the adapter is reattached and the
                                // list scrolls back to the saved row.
                                if (MatchedProfileFragment.this.index != -1) {
                                    mListView.setAdapter(mAdapter);
                                    mAdapter.notifyDataSetChanged();
                                    if (loadingOver) {
                                        mAdapter = new AppAdapter();
                                        mListView.setAdapter(mAdapter);
                                        mListView.setSelectionFromTop(last + 1, top);
                                    }
                                    else {
                                        mListView.setSelectionFromTop(index, top);
                                    }
                                }
                            }
                            else {
                                // An empty page steps offset back so the next scroll to the end
                                // asks for the same start again. Example: offset 20, empty reply,
                                // offset 10; the next scroll raises it to 20 and requests start
                                // 20. At offset 10 or below it is left unchanged.
                                loadingOver = true;
                                if (mAppList.size() == 0) {
                                    llemptyresult.setVisibility(View.VISIBLE);
                                }
                                if (offset > 10) {
                                    offset = offset - 10;
                                }
                                Log.i("Decrement A =",""+offset);
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        final int index = start;
                        if (isAdded()) Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                        Log.e("Volley", error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Missing preferences are sent as empty strings. "end" carries the page size
                // passed in as limit, not start plus size.
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", preferences.getString("email", ""));
                params.put("gender", preferences.getString("gender", ""));
                params.put("district", preferences.getString("district", ""));
                params.put("cast", preferences.getString("cast", ""));
                params.put("profileid", preferences.getString("profileid", ""));
                params.put("start", "" + start);
                params.put("end", "" + limit);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                Constants.SOCKET_TIME_OUT_IN_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }

    /**
     * Reloads the whole span shown before the pause in one request from row 0, then restores the
     * saved scroll position. Example: 25 rows at pause gives start 0, end 25.
     */
    private void getdataResume(final int limit) {
        final int start = offset;
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://server.example/webdir/getmatchedprofiles.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("profile");
                            if (jsonArray.length() > 0) {
                                loadingOver = false;
                                // The list is cleared only when the reply has rows, so an empty
                                // reply leaves the old rows on screen. Unlike getdata, this path
                                // does not touch the progress bar, shortListed or the empty-result
                                // layout.
                                mAppList.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String profileid = jsonArray.getJSONObject(i).getString("profileid");
                                    String name = jsonArray.getJSONObject(i).getString("name");
                                    String dob = jsonArray.getJSONObject(i).getString("dob");
                                    String age = jsonArray.getJSONObject(i).getString("age");

                                    String mobile = jsonArray.getJSONObject(i).getString("mobile");
                                    String altmobile = jsonArray.getJSONObject(i).getString("altmobile");
                                    String email = jsonArray.getJSONObject(i).getString("email");
                                    String mothertongue = jsonArray.getJSONObject(i).getString("mothertongue");
                                    String familytype = jsonArray.getJSONObject(i).getString("familytype");
                                    String cast = jsonArray.getJSONObject(i).getString("cast");
                                    String maritalstatus = jsonArray.getJSONObject(i).getString("maritalstatus");
                                    String district = jsonArray.getJSONObject(i).getString("district");
                                    String city = jsonArray.getJSONObject(i).getString("city");
                                    String height = jsonArray.getJSONObject(i).getString("height");
                                    String weight = jsonArray.getJSONObject(i).getString("weight");
                                    String bodytype = jsonArray.getJSONObject(i).getString("bodytype");
                                    String complexion = jsonArray.getJSONObject(i).getString("complexion");
                                    String haircolor = jsonArray.getJSONObject(i).getString("haircolor");
                                    String eyecolor = jsonArray.getJSONObject(i).getString("eyecolor");
                                    String zoadiacsign = jsonArray.getJSONObject(i).getString("zoadiacsign");
                                    String physicalstatus = jsonArray.getJSONObject(i).getString("physicalstatus");
                                    String education = jsonArray.getJSONObject(i).getString("education");
                                    String occupation = jsonArray.getJSONObject(i).getString("occupation");
                                    String annualincome = jsonArray.getJSONObject(i).getString("annualincome");
                                    String hobbies = jsonArray.getJSONObject(i).getString("hobbies");
                                    String imagepath = jsonArray.getJSONObject(i).getString("imagepath");
                                    String compressimagepath = jsonArray.getJSONObject(i).getString("compressimagepath");
                                    String about = jsonArray.getJSONObject(i).getString("about");
                                    String shortlist = jsonArray.getJSONObject(i).getString("shortlist");
                                    String request = jsonArray.getJSONObject(i).getString("request");
                                    String firebasetoken = jsonArray.getJSONObject(i).getString("firebasetoken");
                                    String ignore = jsonArray.getJSONObject(i).getString("ignore");
                                    String contactseen = jsonArray.getJSONObject(i).getString("contactseen");

                                    // Uses the same filter as getdata, so the reloaded list
                                    // matches what paging would have produced.
                                    if (request.equals("1") || ignore.equals("1") || contactseen.equals("1")) {

                                    }
                                    else {
                                        mAppList.add(new MatchedProfile(profileid, name, dob, age, mobile, altmobile,
                                                email, mothertongue, familytype, cast, maritalstatus, district, city, height,
                                                weight, bodytype, complexion, haircolor, eyecolor, zoadiacsign, physicalstatus,
                                                education, occupation, annualincome,  hobbies, imagepath, compressimagepath, about, shortlist,request,firebasetoken));
                                    }
                                }
                                // A fresh adapter is attached before scrolling, so the selection
                                // applies to the refilled rows.
                                mAdapter = new AppAdapter();
                                mListView.setAdapter(mAdapter);
                                mListView.setSelectionFromTop(MatchedProfileFragment.this.index, top);
                                // the saved position is restored; later pages keep the list where it is
                                MatchedProfileFragment.this.index = -1;

                            }
                            else {
                                // offset is not reset here, so paging after a reload continues
                                // from the offset reached before the pause.
                                loadingOver = true;
                                if (offset > 10) {
                                    offset = offset - 10;
                                }
                                Log.i("Decrement A =",""+offset);
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        final int index = start;
                        if (isAdded()) Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                        Log.e("Volley", error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", preferences.getString("email", ""));
                params.put("gender", preferences.getString("gender", ""));
                params.put("district", preferences.getString("district", ""));
                params.put("cast", preferences.getString("cast", ""));
                params.put("profileid", preferences.getString("profileid", ""));
                // The reload always starts at row 0, whatever offset is, so the fetched rows can
                // replace the whole list.
                params.put("start", "" + 0);
                params.put("end", "" + limit);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                Constants.SOCKET_TIME_OUT_IN_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }

    /**
     * Adapter over the fragment's mAppList field. It reads the field on every call, so reassigning
     * or clearing the list is picked up on the next notify or setAdapter.
     */
    class AppAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mAppList.size();
        }

        @Override
        public MatchedProfile getItem(int position) {
            return mAppList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so ids shift whenever a row above is removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The profile is read before the view is bound, so the listeners attached below
            // capture this row's item.
            final MatchedProfile item = mAppList.get(position);
            // New row views are inflated and their child views looked up once. Recycled views get
            // their holder back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.matches_result_row_item, null);
                holder.tvname = (TextView) convertView.findViewById(R.id.tvname);
                holder.ivprofilePhoto = (ImageView) convertView.findViewById(R.id.ivprofile);
                holder.tvAgeAndHeight = (TextView) convertView.findViewById(R.id.tvAgeAndHeight);
                holder.tvProfession = (TextView) convertView.findViewById(R.id.tvProfession);
                holder.tvCast = (TextView) convertView.findViewById(R.id.tvCast);
                holder.tvSalary = (TextView) convertView.findViewById(R.id.tvSalary);
                holder.tvReligion = (TextView) convertView.findViewById(R.id.tvReligion);
                holder.tvEducation = (TextView) convertView.findViewById(R.id.tvEducation);
                holder.tvCity = (TextView) convertView.findViewById(R.id.tvCity);
                holder.cvdetails = (CardView) convertView.findViewById(R.id.cvdetail);
                holder.llsendreq = (LinearLayout) convertView.findViewById(R.id.llsendreq);
                holder.llignore = (LinearLayout) convertView.findViewById(R.id.llignore);
                holder.llcontact = (LinearLayout) convertView.findViewById(R.id.llcontact);
                holder.tvshotList = (TextView) convertView.findViewById(R.id.tvShortList);
                // The shortlist listener is attached only when the view is inflated, so it finds
                // its row with getPositionForView at click time rather than capturing a position.
                // It only acts on the "Shortlist" label: it marks the model and posts, while taps
                // on "Shortlisted" only log the id.
                holder.tvshotList.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        TextView tv = (TextView) v;
                        int pos = mListView.getPositionForView(v);
                        if (tv.getText().toString().equals("Shortlist")) {
                            tv.setText("Shortlisted");
                            // Updating the model keeps the label correct when the row is rebound
                            // after scrolling.
                            mAppList.get(pos).setshortlist("1");

                            saveinterest(preferences.getString("profileid", "") + "", mAppList.get(pos).getid() + "");
                        }
                        Log.i("ID", "" + mAppList.get(pos).getid());
                    }
                });


                // Runs only at inflation. getdata and getdataResume already drop profiles whose
                // request flag is "1", so rows that reach here normally keep the send-request area
                // visible.
                if (item.getrequest().equals("1")) {
                    holder.llsendreq.setVisibility(View.GONE);
                }
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The image is loaded on every bind, so a recycled view shows the current row's
            // compressed image rather than the previous one.
            Glide.with(getActivity()).load("https://server.example/webdir/compressuserimage/" + item.getCompressimagepath())
                    .into(holder.ivprofilePhoto);

            // If converting the height or reading a field throws, the exception is swallowed.
            // Fields set before the failure show new values, and later ones keep what the recycled
            // view showed before.
            try {
                String heightval = Utils.getStringHeight(item.getheight());
                String AgeAndHeight = item.getage() + " years, " + heightval;
                // The displayed name is "MK" followed by the profile id, not the profile's name
                // field.
                holder.tvname.setText("MK" + item.getid());
                holder.tvAgeAndHeight.setText(AgeAndHeight);
                holder.tvProfession.setText(item.getoccupation());
                holder.tvCast.setText(item.getcast());
                holder.tvReligion.setText(item.getcity() + "," + item.getdistrict());
                holder.tvSalary.setText(item.getannualincome());
                holder.tvEducation.setText(item.geteducation());
                holder.tvCity.setText("");
            }catch (Exception e){

            }

            // The label follows the model's shortlist flag, which the shortlist click listener
            // updates, so the state survives recycling.
            if (item.getshortlist().equals("1")) {
                holder.tvshotList.setText("Shortlisted");
            }
            else {
                holder.tvshotList.setText("Shortlist");

            }
            // The row listeners are replaced on every bind so they refer to the row's current item
            // and position.
            holder.cvdetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies the profile into default SharedPreferences under partner* keys before
                    // navigating. Each commit writes synchronously on the UI thread.
                    editor.putString("partnerid", item.getid()).commit();
                    editor.putString("partnername", item.getname()).commit();//name
                    editor.putString("partnerage", item.getage()).commit();//age
                    editor.putString("partnerheight", item.getheight()).commit();//height
                    editor.putString("partneroccupation", item.getoccupation()).commit();//occupation
                    editor.putString("partnermothertongue", item.getmothertongue()).commit();
                    editor.putString("partnereducation", item.geteducation()).commit();
                    editor.putString("partnercast", item.getcast()).commit();
                    editor.putString("partnerzoadiacsign", item.getzoadiacsign()).commit();
                    editor.putString("partnercity", item.getcity() + "," + item.getdistrict()).commit();
                    editor.putString("partnermaritalstatus", item.getmaritalstatus()).commit();
                    editor.putString("partnerabout", item.getabout()).commit();//About
                    editor.putString("partnerbody_type", item.getbodytype()).commit();
                    editor.putString("partnercomplexion", item.getcomplexion()).commit();
                    editor.putString("partnerhair_color", item.gethaircolor()).commit();
                    // This put has no commit of its own; the commit on the next line writes it
                    // along with the physical status.
                    editor.putString("partnereye_color", item.geteyecolor());
                    editor.putString("partnerphysical_status", item.getphysicalstatus()).commit();
                    editor.putString("partnerweight", item.getweight()).commit();//weight
                    editor.putString("partnerannualincome", item.getannualincome()).commit();//annualincome
                    editor.putString("partnerfamily_type", item.getfamilytype()).commit();//familytype
                    editor.putString("partnermobileno", "" + item.getmobile()).commit();
                    editor.putString("partneremail", "" + item.getemail()).commit();
                    editor.putString("partnerhobbies", "" + item.gethobbies()).commit();//hobbies
                    editor.putString("partneroriginalimage", "" + item.getoriginalimagepath()).commit();
                    editor.putString("partnercompressimagepath", "" + item.getCompressimagepath()).commit();

                    // Runs after the preferences are written, so they are in place before the
                    // reply to setprofileview opens the detail fragment.
                    setprofileview(preferences.getString("profileid", "")+"",item.getid()+"");
                }
            });

            holder.llsendreq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the request using the logged-in profile id and name from preferences
                    // and the row's firebase token. The row is removed right away, without waiting
                    // for the server.
                    sendrequest(preferences.getString("profileid", "") + "", item.getid(),
                            preferences.getString("name", ""), item.getname(), item.getfirebasetoken());
                    // The position captured at bind time is valid because notifyDataSetChanged
                    // after each removal rebinds the rows with fresh positions.
                    frndremovesendreq(position);
                }
            });

            holder.llignore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The ignored profile disappears from the list at once, before the server
                    // answers.
                    ignore((preferences.getString("profileid", "") + ""), item.getid() + "");
                    frndremovesendreq(position);
                }
            });

            holder.llcontact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores the contact fields and sets "back" to "match" before ContactFragment
                    // replaces this fragment. The back-stack entry lets Back return here.
                    editor.putString("contactid", item.getid()).commit();
                    editor.putString("contactname", item.getname()).commit();//name
                    editor.putString("contactemail", item.getemail()).commit();
                    editor.putString("contactmobile", item.getmobile()).commit();
                    editor.putString("contactaltmobile", item.getaltmobile()).commit();

                    editor.putString("back", "match").commit();
                    MatchedProfileFragment.this.getFragmentManager().beginTransaction()
                            .addToBackStack("")
                            .replace(R.id.fragment_container, new ContactFragment()).commit();

                }
            });


            // Repeats the label choice made above from the same shortlist flag, so the result is
            // the same.
            if (mAppList.get(position).getshortlist().equals("1")) {
                holder.tvshotList.setText("Shortlisted");
            }
            else {
                holder.tvshotList.setText("Shortlist");

            }
            return convertView;
        }

        /**
         * Removes the row at index i and refreshes the list. An index outside mAppList throws
         * IndexOutOfBoundsException.
         */
        private void frndremovesendreq(int i) {
            mAppList.remove(i);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        /**
         * Caches each row's child views so that rebinding a recycled row skips the findViewById
         * lookups.
         */
        class ViewHolder {
            TextView tvAgeAndHeight, tvProfession, tvCast, tvReligion, tvSalary, tvEducation, tvCity, tvname, tvshotList;
            ImageView ivprofilePhoto;
            CardView cvdetails;
            LinearLayout llsendreq, llignore, llcontact;
        }
    }
}
