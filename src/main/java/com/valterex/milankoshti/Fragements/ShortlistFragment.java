/*
 * Shows a paged list of shortlisted profiles fetched by POST from a server, and lets the user send
 * an interest or open a profile's detail or contact screen. onCreateView attaches a scroll
 * listener and asks for the first 10 rows. Each time scrolling stops with the last row visible,
 * the listener moves offset on by 10 and getdata appends the next page to mAppList, which
 * AppAdapter renders. onPause records the first visible row and the row count, and onResume then
 * re-fetches that many rows from start 0 through getdataResume, which replaces mAppList and
 * scrolls back. Sending an interest chains sendrequest and then sendreqnoti, which share one
 * progress dialog, and row clicks hand profile data to the next screen through the default
 * SharedPreferences.
 */
package com.valterex.milankoshti.Fragements;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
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
import com.bumptech.glide.signature.StringSignature;
import com.valterex.milankoshti.Classes.Constants;
import com.valterex.milankoshti.Classes.MyApplication;
import com.valterex.milankoshti.Classes.ShortListProfile;
import com.valterex.milankoshti.Classes.ShortListProfileone;
import com.valterex.milankoshti.Classes.Utils;
import com.valterex.milankoshti.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShortlistFragment extends Fragment {

    ImageView iv1,iv2,iv3;
    int topicid;
    ProgressBar progressbar;
    ImageView ivtoolcart,ivtoolhome;
    ProgressDialog pd,progressDialog;
    Dialog dialog;
    int check;


    private ListView mListView;
    LinearLayout llviewcart,llemptyresult;
    EditText etaddaddress;
    TextView tvcartItems,tvcartItemsprize,tvaddaddress,tvfrndone,tvfrndtwo,tvname;
    String firstname,profileuri;
    private ArrayAdapter<String> adapter;
    Toolbar t1;
    ImageView ivcancelname;
    RelativeLayout rl_footerlayout;
    int count=0,totalcount=0,totalprice=0,totalprice1=0,itemincart=0;
    JSONArray jsonArray;
    List<String> name;
    String first_name,last_name;
    // start offset of the next page requested from the server
    int offset = 0;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    public List<ShortListProfileone> mAppList;
    List<ShortListProfile> listitem;
    private AppAdapter mAdapter;
    /**
     * First visible row saved by onPause and used to restore the scroll; -1 means no position is
     * pending, so getdata leaves the scroll alone. getdataResume sets it back to -1 after a
     * non-empty reload.
     */
    private int index = -1;
    /**
     * Pixel offset passed to every setSelectionFromTop call. It is private and never assigned in
     * this class, so restored rows always land at the top edge.
     */
    private int top = 0;
    /**
     * Belongs to the fragment instance, not the view, so it stays false when the view is rebuilt
     * on return from the back stack. The first page is then not requested again; onResume's reload
     * fills the list instead.
     */
    private boolean isFirstTime = true;
    /**
     * Row count saved by onPause, used as the limit for getdataResume so the reload covers every
     * row that was on screen.
     */
    private int totalItems = 0;
    private ListAdapter tempAdapter = null;
    String[] strfrnds;
    String success1;
    Drawable draw;
    TextView tvtoolbartitle;
    int last = 0;
    /**
     * Set once the server returns an empty page; nothing in this class clears it.
     */
    boolean loadingOver = false;

    @Override
    public void onPause() {
        super.onPause();
        // Captures the scroll state before the fragment leaves the screen. Any failure is only
        // logged and leaves the earlier values in place.
        try {
            index = mListView.getFirstVisiblePosition();
            totalItems = mListView.getCount();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Log.i("Pause index", index + "");
        Log.i("Pause A", offset + "");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("Resume A", offset + "");
        Log.i("Total items", totalItems + "");
        // onCreateView has already set isFirstTime to false by the time the first onResume runs,
        // so this also runs on first display, with totalItems 0 and index -1.
        if (!isFirstTime) {
            getdataResume(totalItems);
            // Applied at once to the rows already present; getdataResume applies the selection
            // again when the reloaded rows arrive.
            mListView.setSelectionFromTop(index, 0);
        }
    }

    /**
     * Builds the listener that loads the next page. It only reacts when scrolling comes to rest,
     * not on every scroll callback.
     */
    private AbsListView.OnScrollListener scrollListener(){
        AbsListView.OnScrollListener  onScrollListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {


                // With 10 rows, count - threshold is 9, so the load starts only when position 9,
                // the final row, is visible once scrolling stops.
                int threshold = 1;
                int count = mListView.getCount();
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (mListView.getLastVisiblePosition() >= count
                            - threshold) {
                        Log.i("Loading Data", "loading more data");
                        // Offset is advanced before the request because getParams reads the field
                        // when Volley sends it. The second page therefore goes out with start 10
                        // and end 10, the third with start 20.
                        offset = offset + 10;
                        Log.i("Value of A : ", "" + offset);
                        getdata(10);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
        return onScrollListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shortlist, container, false);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = preferences.edit();
        name = new ArrayList<>();
        progressbar = (ProgressBar)view.findViewById(R.id.progressbar);
        llemptyresult =(LinearLayout)view.findViewById(R.id.llemptyresult);
        mAppList = new ArrayList<>();
        mListView = (ListView) view.findViewById(R.id.lvshortprofile);
        strfrnds = new String[0];
        // The listener is attached before the first request so that a short first page can still
        // trigger the next one.
        mListView.setOnScrollListener(scrollListener());

        // When Back pops a detail or contact screen added by the row clicks, this view is rebuilt
        // without a new getdata, and onResume's getdataResume reloads the rows.
        if (isFirstTime) {
            getdata(10);
            isFirstTime = false;
        }



        return view;
    }


    /**
     * Posts an interest from the current user to the clicked profile with status "1". On a success
     * of "1" the dialog is left open and sendreqnoti dismisses it after the notification call.
     * Every other outcome dismisses it here.
     */
    private void sendrequest(final String senderid, final String receiverid, final String sendername, final String receivername, final String firebaseid){
        // Stored in a field rather than a local because sendreqnoti's listeners dismiss this same
        // dialog.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("geting data from server");
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app-server.example/webdir/sendrequest.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // getString throws JSONException when the key is absent, which the catch below
                    // handles by closing the dialog.
                    String success = object.getString("success");
                    if(success.equals("1")){
                        sendreqnoti(senderid,sendername,firebaseid);
                        Toast.makeText(getActivity(), "Request Send", Toast.LENGTH_LONG).show();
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
                Map<String, String> params = new HashMap<>();
                params.put("senderid",senderid);
                params.put("receiverid",receiverid);
                params.put("sendername",sendername);
                params.put("receivername",receivername);
                params.put("status","1");
                return params;
            }
        };
        // A retry count of 0 means one attempt only, bounded by the socket timeout in Constants.
        // Caching is turned off so every POST reaches the network.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.SOCKET_TIME_OUT_IN_MS, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);

    }


    /**
     * Posts a notification to the recipient token taken from the clicked row. It expects
     * progressDialog to have been created and shown by sendrequest, since both of its listeners
     * dismiss it.
     */
    public void sendreqnoti(final String senderid, final String sendername, final String firebaseid){

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app-server.example/webdir/SendNotification.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The dialog is dismissed before parsing so it closes even when the body is
                    // not valid JSON.
                    progressDialog.dismiss();
                    JSONObject parent = new JSONObject(response);
                    String success = parent.getString("success");
                    if (success.equals("1")){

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
                //Creating Map to Store Parameters:
                Map<String, String> params = new HashMap<String, String>();
                //Adding All values to Params.
                params.put("body","MM"+senderid+" interested in you.");
                // Token of the profile that received the interest, passed through from the row via
                // sendrequest.
                params.put("firebaseid",firebaseid);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.SOCKET_TIME_OUT_IN_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);

    }

    /**
     * Fetches one page starting at offset, with end set to limit, and appends it to mAppList. The
     * adapter, scroll position and end-of-data flag are adjusted as the page arrives.
     */
    private void getdata(final int limit){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app-server.example/webdir/getshortlistprofiles.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Hidden on any parsed or unparsed response, including an empty page, but not on a
                // network error.
                progressbar.setVisibility(View.INVISIBLE);
                try {
                    JSONObject parent =  new JSONObject(response);
                    JSONArray profile = parent.getJSONArray("profile");
                    if (!(profile.length() <= 0)) {

                        for (int i = 0; i < profile.length(); i++) {

                            String profileid = profile.getJSONObject(i).getString("profileid");
                            String profileName = profile.getJSONObject(i).getString("name");
                            String dob = profile.getJSONObject(i).getString("dob");
                            String age = profile.getJSONObject(i).getString("age");
                            String mobile = profile.getJSONObject(i).getString("mobile");
                            String altmobile = profile.getJSONObject(i).getString("altmobile");
                            String email = profile.getJSONObject(i).getString("email");
                            String mothertongue = profile.getJSONObject(i).getString("mothertongue");
                            String familytype = profile.getJSONObject(i).getString("familytype");
                            String cast = profile.getJSONObject(i).getString("cast");
                            String maritalstatus = profile.getJSONObject(i).getString("maritalstatus");
                            String district = profile.getJSONObject(i).getString("district");
                            String city = profile.getJSONObject(i).getString("city");
                            String height = profile.getJSONObject(i).getString("height");
                            String weight = profile.getJSONObject(i).getString("weight");
                            String bodytype = profile.getJSONObject(i).getString("bodytype");
                            String complexion = profile.getJSONObject(i).getString("complexion");
                            String haircolor = profile.getJSONObject(i).getString("haircolor");
                            String eyecolor = profile.getJSONObject(i).getString("eyecolor");
                            String zoadiacsign = profile.getJSONObject(i).getString("zoadiacsign");
                            String physicalstatus = profile.getJSONObject(i).getString("physicalstatus");
                            String education = profile.getJSONObject(i).getString("education");
                            String occupation = profile.getJSONObject(i).getString("occupation");
                            String annualincome = profile.getJSONObject(i).getString("annualincome");
                            String hobbies = profile.getJSONObject(i).getString("hobbies");
                            String imagepath = profile.getJSONObject(i).getString("imagepath");
                            String compressimagepath = profile.getJSONObject(i).getString("compressimagepath");
                            String about = profile.getJSONObject(i).getString("about");
                            String firebasetoken = profile.getJSONObject(i).getString("firebasetoken");
                            String request = profile.getJSONObject(i).getString("request");
                            String contactseen = profile.getJSONObject(i).getString("contactseen");

                            // Rows whose contactseen is "1" are dropped, so a page can add fewer
                            // rows than it received. For example, 10 rows with 3 seen add 7, while
                            // offset still moves by 10 and stays in step with the server's rows.
                            if (!contactseen.equals("1")) {
                                mAppList.add(new ShortListProfileone(profileid, profileName, dob, age, mobile, altmobile, email,
                                        mothertongue, familytype, cast, maritalstatus, district, city, height, weight,
                                        bodytype, complexion, haircolor, eyecolor, zoadiacsign, physicalstatus, education,
                                        occupation, annualincome, hobbies, imagepath, compressimagepath, about, firebasetoken, request));
                            }
                        }



                        // Shown once every row received so far has been filtered out; nothing in
                        // this class hides it again.
                        if (mAppList.size() == 0) {
                            llemptyresult.setVisibility(View.VISIBLE);
                        }

                        // The first successful page creates and attaches the adapter. Later pages
                        // only notify it, so the rows already on screen stay where they are.
                        if (mListView.getAdapter() == null) {
                            mAdapter = new ShortlistFragment.AppAdapter();
                            mListView.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                        // A position saved in onPause is still pending here. Setting the adapter
                        // again resets the scroll, which is why a setSelectionFromTop call always
                        // follows.
                        if (index != -1) {
                            mListView.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                            if (loadingOver) {
                                mAdapter = new AppAdapter();
                                mListView.setAdapter(mAdapter);
                                mListView.setSelectionFromTop((last + 1), top);
                            } else {
                                mListView.setSelectionFromTop(index, top);
                            }
                        }
                    } else {
                        // An empty page marks the end and steps offset back by one page, so the
                        // next scroll asks for the same start again. For example, offset 30 with
                        // no rows falls back to 20, and the next scroll returns it to 30. Offset
                        // 10 stays at 10 because of the > 10 test.
                        loadingOver = true;
                        if (mAppList.size() == 0) {
                            llemptyresult.setVisibility(View.VISIBLE);
                        }
                        if (offset > 10) {
                            offset = offset - 10;
                        }
                        Log.i("Decrement A =", offset + "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Guarded by isAdded because a reply can arrive after the fragment has left its
                // activity, when getActivity would be null.
                if (isAdded()) Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The current user's id from preferences, or an empty string when none is stored.
                params.put("profileid", preferences.getString("profileid", "") + "");
                params.put("start", offset + "");
                params.put("end", limit + "");
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.SOCKET_TIME_OUT_IN_MS, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }

    /**
     * Re-fetches from start 0 with end set to the row count saved in onPause. For example, a pause
     * with 25 rows sends start 0 and end 25. Offset is left untouched, so the next scroll
     * continues from where paging stopped before the pause.
     */
    private void getdataResume(final int limit){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app-server.example/webdir/getshortlistprofiles.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject parent =  new JSONObject(response);
                    JSONArray profile = parent.getJSONArray("profile");
                    if (!(profile.length() <= 0)) {
                        // The list is cleared only after a non-empty reply is confirmed. An empty
                        // or failed reply keeps the rows already shown.
                        mAppList.clear();

                        for (int i = 0; i < profile.length(); i++) {

                            String profileid = profile.getJSONObject(i).getString("profileid");
                            String profileName = profile.getJSONObject(i).getString("name");
                            String dob = profile.getJSONObject(i).getString("dob");
                            String age = profile.getJSONObject(i).getString("age");
                            String mobile = profile.getJSONObject(i).getString("mobile");
                            String altmobile = profile.getJSONObject(i).getString("altmobile");
                            String email = profile.getJSONObject(i).getString("email");
                            String mothertongue = profile.getJSONObject(i).getString("mothertongue");
                            String familytype = profile.getJSONObject(i).getString("familytype");
                            String cast = profile.getJSONObject(i).getString("cast");
                            String maritalstatus = profile.getJSONObject(i).getString("maritalstatus");
                            String district = profile.getJSONObject(i).getString("district");
                            String city = profile.getJSONObject(i).getString("city");
                            String height = profile.getJSONObject(i).getString("height");
                            String weight = profile.getJSONObject(i).getString("weight");
                            String bodytype = profile.getJSONObject(i).getString("bodytype");
                            String complexion = profile.getJSONObject(i).getString("complexion");
                            String haircolor = profile.getJSONObject(i).getString("haircolor");
                            String eyecolor = profile.getJSONObject(i).getString("eyecolor");
                            String zoadiacsign = profile.getJSONObject(i).getString("zoadiacsign");
                            String physicalstatus = profile.getJSONObject(i).getString("physicalstatus");
                            String education = profile.getJSONObject(i).getString("education");
                            String occupation = profile.getJSONObject(i).getString("occupation");
                            String annualincome = profile.getJSONObject(i).getString("annualincome");
                            String hobbies = profile.getJSONObject(i).getString("hobbies");
                            String imagepath = profile.getJSONObject(i).getString("imagepath");
                            String compressimagepath = profile.getJSONObject(i).getString("compressimagepath");
                            String about = profile.getJSONObject(i).getString("about");
                            String firebasetoken = profile.getJSONObject(i).getString("firebasetoken");
                            String request = profile.getJSONObject(i).getString("request");
                            String contactseen = profile.getJSONObject(i).getString("contactseen");

                            if (!contactseen.equals("1")) {
                                mAppList.add(new ShortListProfileone(profileid, profileName, dob, age, mobile, altmobile, email,
                                        mothertongue, familytype, cast, maritalstatus, district, city, height, weight,
                                        bodytype, complexion, haircolor, eyecolor, zoadiacsign, physicalstatus, education,
                                        occupation, annualincome, hobbies, imagepath, compressimagepath, about, firebasetoken, request));
                            }
                        }
                        // A fresh adapter is attached on every reload. That resets the list to the
                        // top, so the selection below restores the saved row.
                        mAdapter = new AppAdapter();
                        mListView.setAdapter(mAdapter);
                        if (mListView.getAdapter() == null) {
                            mAdapter = new AppAdapter();
                            mListView.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                        // Both branches restore the same saved row. Clearing index afterwards
                        // keeps later getdata pages from jumping back to it.
                        if (index != -1) {
                            mListView.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                            if (loadingOver) {
                                mAdapter = new AppAdapter();
                                mListView.setAdapter(mAdapter);
                                mListView.setSelectionFromTop(index, top);
                            } else {
                                mListView.setSelectionFromTop(index, top);
                            }
                        }
                        // the saved position is restored; later pages keep the list where it is
                        index = -1;
                    } else {
                        // Unlike getdata, an empty reload does not show the empty-result view; it
                        // only marks the end and steps offset back one page.
                        loadingOver = true;
                        if (offset > 10) {
                            offset = offset - 10;
                        }
                        Log.i("Decrement A =", offset + "");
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
                Map<String, String> params = new HashMap<>();
                params.put("profileid", preferences.getString("profileid", "") + "");
                // Start is fixed at 0 because the reload rebuilds the whole list rather than
                // adding a page.
                params.put("start", "0");
                params.put("end", limit + "");
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.SOCKET_TIME_OUT_IN_MS, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }



    /**
     * Reads mAppList directly on every call, so each change to that list must be followed by
     * notifyDataSetChanged or a new adapter before the ListView next lays out.
     */
    class AppAdapter extends BaseAdapter {
        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public int getCount() {
            return mAppList.size();
        }

        @Override
        public ShortListProfileone getItem(int position) {
            return mAppList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids shift whenever getdataResume rebuilds the
            // list.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ShortListProfileone item = mAppList.get(position);
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.shortlist_result_row_itemnew, null);
                holder.tvname = (TextView) convertView.findViewById(R.id.tvname);
                holder.ivprofilePhoto = (ImageView) convertView.findViewById(R.id.ivprofile);
                holder.tvAgeAndHeight = (TextView) convertView.findViewById(R.id.tvAgeAndHeight);
                holder.tvProfession = (TextView) convertView.findViewById(R.id.tvProfession);
                holder.tvCast = (TextView) convertView.findViewById(R.id.tvCast);
                holder.tvSalary = (TextView) convertView.findViewById(R.id.tvSalary);
                holder.tvReligion = (TextView) convertView.findViewById(R.id.tvReligion);
                holder.tvEducation = (TextView) convertView.findViewById(R.id.tvEducation);
                holder.tvCity = (TextView) convertView.findViewById(R.id.tvCity);
                holder.cvdetails = (CardView)convertView.findViewById(R.id.cvdetail);
                holder.llcontact = (LinearLayout)convertView.findViewById(R.id.llcontact);
                holder.tvsendinterest = (TextView)convertView.findViewById(R.id.tvsendinterest);
                // This listener is set only once, when the view is created, so it cannot capture
                // position. It asks the ListView which row the tapped view currently belongs to
                // instead.
                holder.tvsendinterest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView tv = (TextView) v;
                        int p = mListView.getPositionForView(v);
                        // Acts only while the label reads "Send Interest"; tapping a row already
                        // marked as sent just logs its id.
                        if(tv.getText().toString().equals("Send Interest")){
                            tv.setText("Interest Sent");
                            // The model is marked before the request is sent, so a rebind shows
                            // "Interest Sent" at once. A failed request leaves that mark in place.
                            mAppList.get(p).setrequest("1");
                            // The sender's id and name come from preferences, and the receiver's
                            // id, name and token come from the tapped row.
                            sendrequest(preferences.getString("profileid","")+"",mAppList.get(p).getid(),preferences.getString("name",""),mAppList.get(p).getname(),mAppList.get(p).getfirebasetoken());
                        }
                        Log.i("ID",mAppList.get(p).getid()+"");
                    }
                });
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The cache signature changes every 30 seconds, so Glide reuses a cached image within
            // each 30 s window and loads it again after. For example, 65000 ms and 89999 ms both
            // give "2", while 90000 ms gives "3".
            Glide.with(getActivity()).load("https://app-server.example/webdir/compressuserimage/" + item.getCompressimagepath()).signature(new StringSignature(Long.toString(System.currentTimeMillis() / 30000))).into(holder.ivprofilePhoto);
            // Combines the age with the height formatted by Utils, such as the age, " years, ",
            // then the formatted height.
            String ageandheight = item.getage() + " years, " + Utils.getStringHeight(item.getheight());
            // The title shows the prefix followed by the profile id, not the name.
            holder.tvname.setText("MK" + item.getid());
            holder.tvAgeAndHeight.setText(ageandheight);
            holder.tvProfession.setText(item.getoccupation());
            holder.tvCast.setText(item.getcast());
            // This view shows city and district, while tvCity is cleared so a recycled row shows
            // no text from an earlier row.
            holder.tvReligion.setText(item.getcity() + "," + item.getdistrict());
            holder.tvSalary.setText(item.getannualincome());
            holder.tvEducation.setText(item.geteducation());
            holder.tvCity.setText("");
            // The label is set from the request flag on each bind, so a recycled row never keeps
            // another row's label.
            if(item.getrequest().equals("1")){
                holder.tvsendinterest.setText("Interest Sent");
            }else {
                holder.tvsendinterest.setText("Send Interest");
            }

            // Rebound on every call so the handler captures the item shown at this position.
            holder.cvdetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the row's fields into preferences under partner keys before the
                    // detail screen replaces this one. Each commit writes to storage
                    // synchronously.
                    editor.putString("partnerid", item.getid()).commit();
                    editor.putString("partnername", item.getname()).commit();
                    editor.putString("partnerage", item.getage()).commit();
                    editor.putString("partnerheight", item.getheight()).commit();
                    editor.putString("partneroccupation", item.getoccupation()).commit();
                    editor.putString("partnermothertongue", item.getmothertongue()).commit();
                    editor.putString("partnereducation", item.geteducation()).commit();
                    editor.putString("partnercast", item.getcast()).commit();
                    editor.putString("partnerzoadiacsign", item.getzoadiacsign()).commit();
                    editor.putString("partnercity", item.getcity() + "," + item.getdistrict()).commit();
                    editor.putString("partnermaritalstatus", item.getmaritalstatus()).commit();
                    editor.putString("partnerabout", item.getabout()).commit();
                    editor.putString("partnerbody_type", item.getbodytype()).commit();
                    editor.putString("partnercomplexion", item.getcomplexion()).commit();
                    editor.putString("partnerhair_color", item.gethaircolor()).commit();
                    editor.putString("partnereye_color", item.geteyecolor());
                    editor.putString("partnerphysical_status", item.getphysicalstatus()).commit();
                    editor.putString("partnerweight", item.getweight()).commit();
                    editor.putString("partnerannualincome", item.getannualincome()).commit();
                    editor.putString("partnerfamily_type", item.getfamilytype()).commit();
                    editor.putString("partnermobileno", "" + item.getmobile()).commit();
                    editor.putString("partneremail", "" + item.getemail()).commit();
                    editor.putString("partnerhobbies", "" + item.gethobbies()).commit();
                    editor.putString("partneroriginalimage", "" + item.getoriginalimagepath()).commit();
                    editor.putString("partnercompressimagepath", "" + item.getCompressimagepath()).commit();
                    // Added to the back stack so Back returns here, which rebuilds this view and
                    // lets onResume reload the list.
                    getFragmentManager().beginTransaction().addToBackStack("MatchProfileDetailFragment").replace(R.id.fragment_container, new MatchProfileDetailFragment()).commit();
                }
            });

            if (mAppList.get(position).getrequest().equals("1")) {
                holder.tvsendinterest.setText("Interest Sent");
            }else {
                holder.tvsendinterest.setText("Send Interest");
            }


            holder.llcontact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Hands the contact fields over through preferences. The "back" key is set to
                    // "short" along with them before ContactFragment replaces this screen.
                    editor.putString("contactid",item.getid()).commit();
                    editor.putString("contactname",item.getname()).commit();
                    editor.putString("contactemail",item.getemail()).commit();
                    editor.putString("contactmobile",item.getmobile()).commit();
                    editor.putString("contactaltmobile",item.getaltmobile()).commit();
                    editor.putString("back","short").commit();
                    getFragmentManager().beginTransaction().addToBackStack("").replace(R.id.fragment_container,new ContactFragment()).commit();

                }
            });


            return convertView;
        }

        /**
         * Holds the views found by findViewById and is stored as the row's tag, so recycled rows
         * reuse them without looking them up again.
         */
        class ViewHolder {
            TextView tvname;
            ImageView ivprofilePhoto;
            TextView tvAgeAndHeight;
            TextView tvProfession;
            TextView tvCast;
            TextView tvSalary;
            TextView tvReligion;
            TextView tvEducation;
            TextView tvCity;
            TextView tvsendinterest;
            CardView cvdetails;
            LinearLayout llcontact;
        }
    }

}
