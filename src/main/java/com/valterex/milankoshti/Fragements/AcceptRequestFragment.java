/*
 * Shows the accepted-request matches for the profile id stored in preferences, as a list that
 * loads in pages. onCreateView sends the first POST for ten rows. Each time the list stops
 * scrolling at its last row, offset rises by ten and the next page is requested. Each page's JSON
 * "profile" array is parsed into AcceptProfilePojo objects and appended to mAppList, which the
 * inner AppAdapter binds to card rows. onPause records the first visible row and the row count;
 * onResume refetches that many rows from row 0 in one request and scrolls back. Volley runs the
 * callbacks on the main thread, and they share mAppList, offset, index and loadingOver with the
 * lifecycle methods.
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
import com.valterex.milankoshti.Classes.AcceptProfilePojo;
import com.valterex.milankoshti.Classes.Constants;
import com.valterex.milankoshti.Classes.MyApplication;
import com.valterex.milankoshti.Classes.ShortListProfile;
import com.valterex.milankoshti.Classes.Utils;
import com.valterex.milankoshti.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AcceptRequestFragment extends Fragment {
    private ArrayAdapter<String> adapter;
    /**
     * Backing list for AppAdapter. getdata appends each page to it, and getdataResume replaces its
     * contents. Any change must be followed by notifyDataSetChanged or a new adapter before the
     * ListView sees it.
     */
    public List<AcceptProfilePojo> mAppList;
    Drawable draw;
    List<ShortListProfile> listitem;
    List<String> name;
    Toolbar t1;
    TextView tvtoolbartitle;
    String[] strfrnds;
    String profileuri;
    String first_name, last_name;
    Dialog dialog;
    TextView tvcartItems, tvcartItemsprize, tvname, tvaddaddress;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    ImageView ivcancelname, iv1, iv2, iv3;
    int check;
    EditText etaddaddress;
    int topicid;
    ProgressDialog pd;
    JSONArray jsonArray;
    String success1, firstname;
    TextView tvfrndone, tvfrndtwo;
    int count = 0;
    int totalcount = 0;
    int totalprice = 0;
    int totalprice1 = 0;
    int itemincart = 0;
    RelativeLayout rl_footerlayout;
    ImageView ivtoolhome, ivtoolcart;
    LinearLayout llviewcart, llemptyresult;
    ProgressBar progressbar;
    /**
     * Start row sent as the "start" parameter by getdata. It grows by 10 on each bottom scroll and
     * drops back by 10 when a page comes back empty, but only while it is above 10.
     */
    int offset = 0;
    private ListView mListView;
    private AppAdapter mAdapter;
    /**
     * First visible row saved in onPause. The value -1 means no saved position, and both response
     * handlers reposition the list only when index differs from -1.
     */
    private int index = -1;//you can intialise this with other value other than -1
    /**
     * Pixel offset from the top of the list, passed to setSelectionFromTop. Nothing in this class
     * assigns it, so it stays 0.
     */
    private int top = 0;//you can intialise this with other value other than 0
    /**
     * Lives on the fragment instance, not the view, so it survives while the fragment sits on the
     * back stack with its view destroyed. onCreateView therefore fetches the first page only once,
     * and later returns rely on onResume.
     */
    private boolean isFirstTime = true;
    /**
     * Row count saved in onPause and used by onResume as the number of rows to refetch in one
     * request.
     */
    private int totalItems = 0;
    private ListAdapter tempAdapter = null;
    int last = 0;

    /**
     * Set to true once a page comes back empty; no code in this class sets it back to false. While
     * it is true, the response handlers build a fresh adapter before restoring the saved position.
     */
    boolean loadingOver = false;

    /**
     * Android recreates fragments through this public no-argument constructor, so the class must
     * keep it.
     */
    public AcceptRequestFragment() {

    }

    @Override
    public void onPause() {

        super.onPause();
        // mListView is null if onPause runs before any view was created. The catch keeps that case
        // from crashing the lifecycle call, and index and totalItems then keep their old values.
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

        // On a return, this rebuilds the whole list from row 0 with as many rows as were shown
        // before the pause. For example, after three pages totalItems is 30, so one request asks
        // for 30 rows, and the list then jumps to the saved row.
        if (!isFirstTime) {
            getdataResume(totalItems);
            // This runs at once against the current rows, before the refetch answers;
            // getdataResume repositions again once the data arrives.
            mListView.setSelectionFromTop(index, 0);

        }
    }

    private AbsListView.OnScrollListener scrollListener() {
        return new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // load the next page once scrolling stops at the last row
                int count = mListView.getCount();
                // Fires only when scrolling has stopped and the last row is visible. With 20 rows,
                // getLastVisiblePosition must reach 19. With an empty list the count is 0 and the
                // position -1, so the test also passes.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mListView.getLastVisiblePosition() >= count - 1) {
                    Log.i("Loading Data", "loading more data");
                    // Volley calls getParams when it sends the request, not when the request is
                    // created, so the new offset is what reaches the server. Going from 0 to 10
                    // asks for rows starting at 10.
                    offset = offset + 10;
                    Log.i("Value of A : ", offset + "");
                    // The "end" parameter carries the page size of 10, not the index of the last
                    // row.
                    getdata(10);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Each new view gets a fresh, empty mAppList. When the fragment comes back from the back
        // stack, the list stays empty until the onResume refetch fills it.
        View view = inflater.inflate(R.layout.fragment_accept_request, container, false);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = preferences.edit();
        name = new ArrayList<>();
        progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
        llemptyresult = (LinearLayout) view.findViewById(R.id.llemptyresult);
        mAppList = new ArrayList<AcceptProfilePojo>();
        mListView = (ListView) view.findViewById(R.id.lvshortprofile);
        strfrnds = new String[0];
        mListView.setOnScrollListener(scrollListener());
        if (isFirstTime) {
            getdata(10);
            isFirstTime = false;
        }
        return view;
    }

    private void getdata(final int limit) {
        // Posts profileid, start and end as form fields. The reply must be a JSON object holding a
        // "profile" array of profile objects.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/webdir/getrequestacceptedprofile.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // The spinner is hidden on every parsed reply, including an empty page,
                        // but not when the request fails.
                        progressbar.setVisibility(View.INVISIBLE);
                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONArray jsonArray = obj.getJSONArray("profile");
                            // An empty array is taken to mean there are no more rows; see the else
                            // branch below.
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Every field is read with getString, which throws
                                    // JSONException for a missing key. Rows parsed before that
                                    // point stay in mAppList, but the adapter update below is
                                    // skipped by the catch.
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
                                    String zodiacsign = jsonArray.getJSONObject(i).getString("zoadiacsign");
                                    String physicalstatus = jsonArray.getJSONObject(i).getString("physicalstatus");
                                    String education = jsonArray.getJSONObject(i).getString("education");
                                    String occupation = jsonArray.getJSONObject(i).getString("occupation");
                                    String annualincome = jsonArray.getJSONObject(i).getString("annualincome");
                                    String hobbies = jsonArray.getJSONObject(i).getString("hobbies");
                                    String imagepath = jsonArray.getJSONObject(i).getString("imagepath");
                                    String compressimagepath = jsonArray.getJSONObject(i).getString("compressimagepath");
                                    String about = jsonArray.getJSONObject(i).getString("about");
                                    String contactseen = jsonArray.getJSONObject(i).getString("contactseen");

                                    mAppList.add(new AcceptProfilePojo(profileid, name, dob, age, mobile, altmobile, email, mothertongue, familytype, cast, maritalstatus,
                                            district, city, height, weight, bodytype, complexion, haircolor, eyecolor, zodiacsign, physicalstatus, education
                                            , occupation, annualincome, hobbies, imagepath, compressimagepath, about, contactseen));

                                }
                                // The first page attaches a new adapter. Later pages only notify,
                                // so the ListView keeps its scroll position while rows are
                                // appended.
                                if (mListView.getAdapter() == null) {
                                    mAdapter = new AppAdapter();
                                    mListView.setAdapter(mAdapter);
                                } else {
                                    mAdapter.notifyDataSetChanged();
                                }
                                // A position saved by an earlier onPause exists. The adapter is
                                // reattached and the list is scrolled back to that row, so the
                                // appended page does not leave the user somewhere else.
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
                            } else {
                                // This undoes the bump made by the scroll listener. For example,
                                // offset 30 becomes 20, so the next bottom scroll asks for row 30
                                // again. At 10 or below, offset is left unchanged.
                                loadingOver = true;
                                if (offset > 10)
                                    offset = offset - 10;
                                Log.i("Decrement A =", offset + "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Toast needs the activity as its context, and getActivity returns null once the
                // fragment is detached. The check lets a late failure be logged without crashing.
                if (isAdded()) {
                    Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                }
                Log.e("Volley", error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // The stored profile id is read at send time. If none is stored, an empty string
                // is sent.
                params.put("profileid", "" + preferences.getString("profileid", ""));
                params.put("start", "" + offset);
                params.put("end", "" + limit);
                return params;
            }
        };

        // Uses the shared timeout from Constants with zero retries, so a timeout goes straight to
        // the error listener after one attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.SOCKET_TIME_OUT_IN_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Turns off Volley's response cache, so every page comes fresh from the server instead of
        // from an earlier reply.
        stringRequest.setShouldCache(false);
        // Requests go through the application-wide queue, so they continue even if the fragment's
        // view is gone. The callbacks then touch views held in fields.
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }

    /**
     * Same endpoint and parsing as getdata, but always from row 0 with limit rows, and the result
     * replaces mAppList instead of extending it.
     */
    private void getdataResume(final int limit) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/webdir/getrequestacceptedprofile.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONArray jsonArray = obj.getJSONArray("profile");
                            if (jsonArray.length() > 0) {
                                // Clearing happens only for a non-empty reply, so an empty or
                                // failed refetch leaves the rows already shown in place.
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
                                    String zodiacsign = jsonArray.getJSONObject(i).getString("zoadiacsign");
                                    String physicalstatus = jsonArray.getJSONObject(i).getString("physicalstatus");
                                    String education = jsonArray.getJSONObject(i).getString("education");
                                    String occupation = jsonArray.getJSONObject(i).getString("occupation");
                                    String annualincome = jsonArray.getJSONObject(i).getString("annualincome");
                                    String hobbies = jsonArray.getJSONObject(i).getString("hobbies");
                                    String imagepath = jsonArray.getJSONObject(i).getString("imagepath");
                                    String compressimagepath = jsonArray.getJSONObject(i).getString("compressimagepath");
                                    String about = jsonArray.getJSONObject(i).getString("about");
                                    String contactseen = jsonArray.getJSONObject(i).getString("contactseen");

                                    mAppList.add(new AcceptProfilePojo(profileid, name, dob, age, mobile, altmobile, email, mothertongue, familytype, cast, maritalstatus,
                                            district, city, height, weight, bodytype, complexion, haircolor, eyecolor, zodiacsign, physicalstatus, education
                                            , occupation, annualincome, hobbies, imagepath, compressimagepath, about, contactseen));

                                }
                                // A new adapter is attached every time, so the ListView drops rows
                                // it had recycled for the old contents before the position is
                                // restored.
                                mAdapter = new AppAdapter();
                                mListView.setAdapter(mAdapter);

                                if (mListView.getAdapter() == null) {
                                    mAdapter = new AppAdapter();
                                    mListView.setAdapter(mAdapter);
                                } else {
                                    mAdapter.notifyDataSetChanged();
                                }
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
                                    // Clearing the saved position here stops later getdata pages
                                    // from jumping back to it.
                                    index = -1;
                                }
                            } else {
                                loadingOver = true;
                                if (offset > 10)
                                    offset = offset - 10;
                                Log.i("Decrement A =", offset + "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                }
                Log.e("Volley", error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("profileid", "" + preferences.getString("profileid", ""));
                // Always starts at 0. The running offset is not used or changed by this request
                // unless the reply is empty.
                params.put("start", "" + 0);
                params.put("end", "" + limit);
                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.SOCKET_TIME_OUT_IN_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }

    /**
     * Reads mAppList directly rather than holding its own copy. Row positions are indices into
     * that list, and getItemId returns the position itself.
     */
    class AppAdapter extends BaseAdapter {

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public int getCount() {
            return mAppList.size();
        }

        @Override
        public AcceptProfilePojo getItem(int position) {
            return mAppList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // The row's profile is fetched before view reuse so the click listeners below can
            // capture it as a final local.
            final AcceptProfilePojo item = mAppList.get(position);

            // Rows are inflated once and their child views are cached in a ViewHolder tag.
            // Recycled rows skip findViewById and are only rebound.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.sent_request, null);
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
                holder.llcontact = (LinearLayout) convertView.findViewById(R.id.llcontact);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A contactseen value of exactly "1" hides the contact button. Any other string,
            // including "0" or an empty string, shows it.
            if (item.getcontactseen().equals("1")) {
                holder.llcontact.setVisibility(View.GONE);
            } else {
                holder.llcontact.setVisibility(View.VISIBLE);
            }
            // The signature is the current time divided by 30000 ms, so Glide's cache key for a
            // URL changes every 30 seconds. At 59,999 ms the key is "1", and at 60,000 ms it is
            // "2", which forces a fresh download.
            Glide.with(getActivity())
                    .load("https://api.example/webdir/compressuserimage/" + item.getCompressimagepath())
                    .signature(new StringSignature(Long.toString(System.currentTimeMillis() / 30000L)))
                    .into(holder.ivprofilePhoto);
            String ageAndHeight = null;
            String heightInString = Utils.getStringHeight(item.getheight());
            // For example, age "27" gives "27 years, " followed by the text Utils.getStringHeight
            // returns for the raw height value.
            ageAndHeight = item.getage() + " years" + ", " + heightInString;
            holder.tvname.setText("MK" + item.getid());
            holder.tvAgeAndHeight.setText(ageAndHeight);
            holder.tvProfession.setText(item.getoccupation());
            holder.tvCast.setText(item.getcast());
            // The view named tvReligion shows city and district joined by a comma, with no space.
            holder.tvReligion.setText(item.getcity() + "," + item.getdistrict());
            holder.tvSalary.setText(item.getannualincome());
            holder.tvEducation.setText(item.geteducation());
            // Cleared on every bind, so this view never keeps text from an earlier row.
            holder.tvCity.setText("");

            // The listeners are set again on every bind, so a recycled row's click acts on its
            // current profile and not on the one it showed before.
            holder.cvdetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The tapped profile is handed over only through these default-preference
                    // keys; no arguments Bundle is set on the new fragment. Each commit writes to
                    // storage synchronously on the main thread.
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
                    // There is no commit here, but all puts share one editor, so the commit on the
                    // next line writes this value too.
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
                    // Replaces the container's content and adds the step to the back stack, so
                    // Back returns to this fragment. onResume then refetches the list.
                    getFragmentManager().beginTransaction()
                            .addToBackStack("MatchProfileDetailFragment")
                            .replace(R.id.fragment_container, new MatchProfileDetailFragment())
                            .commit();
                }
            });
            holder.llcontact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only the fields needed to show contact details are stored, under keys
                    // separate from the partner keys used by the card click.
                    editor.putString("contactid", item.getid()).commit();
                    editor.putString("contactname", item.getname()).commit();
                    editor.putString("contactemail", item.getemail()).commit();
                    editor.putString("contactmobile", item.getmobile()).commit();
                    editor.putString("contactaltmobile", item.getaltmobile()).commit();
                    // Records under the key "back" that this list was where the contact screen was
                    // opened from.
                    editor.putString("back", "acceptrequest").commit();
                    getFragmentManager().beginTransaction()
                            .addToBackStack("")
                            .replace(R.id.fragment_container, new ContactFragment())
                            .commit();
                }
            });

            return convertView;
        }

        /**
         * Holds the row's child views so a recycled row can be rebound without looking them up
         * again.
         */
        class ViewHolder {
            ImageView ivprofilePhoto;
            TextView tvname, tvAgeAndHeight, tvProfession, tvCast, tvSalary, tvReligion, tvEducation, tvCity;
            CardView cvdetails;
            LinearLayout llcontact;
        }


    }


}
