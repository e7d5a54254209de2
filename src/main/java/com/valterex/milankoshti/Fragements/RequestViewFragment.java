/*
 * Shows a paged list of incoming profile requests for the logged-in profile, whose id is read from
 * the default SharedPreferences key "profileid", using Volley POSTs to the same list endpoint.
 * getdata appends pages of ten to mAppList from the offset in start. The scroll listener moves
 * start forward by ten whenever the idle list shows its last row, and an empty page sets
 * loadingOver and steps start back. onPause saves the first visible position and the row count,
 * and onResume refetches that many rows from offset 0 through getdataResume and scrolls back.
 * AppAdapter binds each row: tapping the card stores the profile in preferences and opens a detail
 * fragment, while accept or reject posts status "2" or "3", drops the row locally and sends a
 * notification.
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
import com.valterex.milankoshti.Classes.Utils;
import com.valterex.milankoshti.Classes.viewRequestProfile;
import com.valterex.milankoshti.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestViewFragment extends Fragment {
    ProgressDialog progressDialog;
    RelativeLayout rl_footerlayout;
    ImageView iv1, iv2, iv3, ivcancelname;
    TextView tvcartItems, tvcartItemsprize, tvfrndone, tvfrndtwo, tvaddaddress, tvname;
    EditText etaddaddress;
    int count = 0, totalcount = 0, totalprice = 0, totalprice1 = 0, itemincart = 0;
    LinearLayout llviewcart,llemptyresult;
    /**
     * start is the offset sent as "start" by getdata. It goes up by 10 each time the list is
     * scrolled to its end, and goes back down by 10 after an empty page, but only while it is
     * above 10.
     */
    int topicid, start = 0;

    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    String firstname;
    String success1, first_name, last_name;
    JSONArray jsonArray;
    Drawable draw;
    private ArrayAdapter<String> adapter;
    Toolbar t1;
    TextView tvtoolbartitle;
    /**
     * index holds the first visible position saved in onPause; -1 means nothing is saved, so the
     * fetch handlers skip restoring a scroll position. getdataResume sets it back to -1 once it
     * has been applied.
     */
    private int index = -1;
    /**
     * top is the pixel offset passed to every setSelectionFromTop call; nothing here assigns it,
     * so restored rows sit flush with the top of the list.
     */
    private int top = 0;
    /**
     * onCreateView clears this before onResume runs, so even the first onResume takes the reload
     * path, calling getdataResume with totalItems still 0 and setSelectionFromTop with index -1.
     */
    private boolean isFirstTime = true;
    /**
     * totalItems is the row count recorded in onPause; onResume passes it as the limit so every
     * row loaded before the pause comes back in one request.
     */
    private int totalItems = 0;
    private ListAdapter tempAdapter = null;
    /**
     * last is only read, as last + 1, in getdata's restore branch when loadingOver is set; nothing
     * here changes it from 0, so that branch scrolls to position 1.
     */
    int last = 0;
    /**
     * loadingOver becomes true after the first response with an empty "profile" array and is never
     * set back to false; it picks which restore branch the fetch handlers take.
     */
    boolean loadingOver = false;
    ImageView ivtoolcart, ivtoolhome;
    private AppAdapter mAdapter;
    private ListView mListView;
    Dialog dialog;
    /**
     * mAppList is the single backing list for AppAdapter: getdata appends to it, getdataResume
     * clears and refills it, and frndremovesendreq removes from it by position.
     */
    public List<viewRequestProfile> mAppList;
    String[] strfrnds;
    List<String> name;
    ProgressBar progressbar;
    List<viewRequestProfile> listitem;
    int check;
    String profileuri;

    public RequestViewFragment() {
        // Required empty public constructor
    }

    // Loads the next page of requests once the list is scrolled to its end
    private AbsListView.OnScrollListener scrollListener() {
        return new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The ListView's own count decides whether the bottom is reached: with 10 rows and
                // the last visible position at 9, 9 >= 9 holds once scrolling stops, and the next
                // page is requested with start 10.
                int count = mListView.getCount();
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mListView.getLastVisiblePosition() >= count - 1) {
                    {
                        Log.i("Loading Data", "loading more data");

                        // start is advanced before the request is queued, because getParams reads
                        // the field when Volley builds the body, not when the request object is
                        // created.
                        start = start + 10;
                        Log.i("Value of A : ", start + "");
                        getdata(10);
                    }
                }

            }
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
    }

    @Override
    public void onPause() {
        super.onPause();
        // A failure while reading the list is only printed, so index and totalItems keep their
        // earlier values.
        try {
            index = mListView.getFirstVisiblePosition();
            totalItems = mListView.getCount();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Log.i("Pause index", "" + index);
        Log.i("Pause A", "" + start);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("Resume A", "" + start);
        Log.i("Total items", "" + totalItems);
        // The refetch restores the rows; the immediate setSelectionFromTop below jumps to the
        // saved position, and the response handler applies it again after the adapter is replaced.
        if (!isFirstTime) {
            getdataResume(totalItems);
            mListView.setSelectionFromTop(index, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_request_view, container, false);
        // The preferences supply "profileid" for the receiverid parameter and the sender messages,
        // and editor is where the partner* keys are written when a card is tapped.
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = preferences.edit();
        name = new ArrayList<String>();
        progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
        llemptyresult = (LinearLayout) view.findViewById(R.id.llemptyresult);
        // mAppList is replaced every time the view is built, so when the user comes back from the
        // back stack the list starts empty and only getdataResume, run from onResume, fills it
        // again.
        mAppList = new ArrayList<viewRequestProfile>();
        mListView = (ListView) view.findViewById(R.id.lvviewrequestprofile);
        strfrnds = new String[0];
        mListView.setOnScrollListener(scrollListener());
        // A view rebuilt for this same instance skips the paged first load, because isFirstTime is
        // already false.
        if (isFirstTime) {
            getdata(10);
            isFirstTime = false;
        }
        return view;
    }

    /**
     * Posts message as "body" and senderid to the notification endpoint. A success value of "1"
     * triggers nothing further, and a failure shows a toast only while the fragment is attached.
     */
    public void sendreqnoti(final String senderid, final String message) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://matchapp.example/webdir/SendNotificationtosender.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonresult = new JSONObject(response);
                            String ans = jsonresult.getString("success");
                            if (ans.equals("1")) {
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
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
                Map<String, String> map = new HashMap<String, String>();
                map.put("body", message);
                map.put("senderid", senderid);
                return map;
            }
        };
        // The timeout is Constants.SOCKET_TIME_OUT_IN_MS with zero retries, so a timed-out POST is
        // not sent again. Caching is turned off so every call reaches the server.
        request.setRetryPolicy(new DefaultRetryPolicy(Constants.SOCKET_TIME_OUT_IN_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        // The request joins the application-wide queue from MyApplication, and Volley delivers
        // both listeners on the main thread.
        MyApplication.getInstance().addToReqQueue(request);
    }

    /**
     * Sends the accept or reject decision: status is "2" from the accept button and "3" from the
     * reject button. A progress dialog blocks the screen until the server answers or the request
     * fails.
     */
    public void requestresponse(final String senderid, final String receiverid, final String status) {

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Contacting Server");
        progressDialog.setMessage("Please wait...");
        // The dialog cannot be closed by tapping outside it; only the two listeners below dismiss
        // it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, "https://matchapp.example/webdir/requestresponse.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before parsing, so a malformed response still
                        // closes it.
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonresult = new JSONObject(response);
                            String ans = jsonresult.getString("success");
                            if (ans.equals("1")) {
                                // isAdded guards getActivity(), which returns null once the
                                // fragment is detached while the request is in flight.
                                if (isAdded()) {
                                    Toast.makeText(getActivity(), "Response sent", Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        if (isAdded()) {
                            Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                        }
                        Log.e("Volley", error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("senderid", senderid);
                map.put("receiverid", receiverid);
                map.put("status", status);
                return map;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(Constants.SOCKET_TIME_OUT_IN_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(request);
    }

    /**
     * limit is sent as "end" and the offset comes from start; the response is appended to
     * mAppList, so each call adds at most one page to the rows already shown.
     */
    private void getdata(final int limit) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://matchapp.example/webdir/getViewrequest.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The progress bar is hidden on any successful response, even an empty or
                        // unparsable one; the error listener leaves it visible.
                        progressbar.setVisibility(View.INVISIBLE);
                        try {
                            JSONObject jsonResult = new JSONObject(response);
                            // getJSONArray throws when "profile" is missing, and the catch below
                            // then leaves the list and adapter unchanged.
                            JSONArray jsonArray = jsonResult.getJSONArray("profile");
                            if (jsonArray.length() > 0) {
                                // Every key read below must be present in each element. A missing
                                // key throws partway through, the rest of the page is skipped, and
                                // rows already added are not announced to the adapter.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String profileid = jsonArray.getJSONObject(i).getString("profileid");
                                    String name = jsonArray.getJSONObject(i).getString("name");
                                    String dob = jsonArray.getJSONObject(i).getString("dob");
                                    String age = jsonArray.getJSONObject(i).getString("age");
                                    String mobile = jsonArray.getJSONObject(i).getString("mobile");
                                    String altMobile = jsonArray.getJSONObject(i).getString("altmobile");
                                    String email = jsonArray.getJSONObject(i).getString("email");
                                    String mothertongue = jsonArray.getJSONObject(i).getString("mothertongue");
                                    String familytype = jsonArray.getJSONObject(i).getString("familytype");
                                    String cast = jsonArray.getJSONObject(i).getString("cast");
                                    String maritalstatus = jsonArray.getJSONObject(i).getString("maritalstatus");
                                    String district = jsonArray.getJSONObject(i).getString("district");
                                    String city = jsonArray.getJSONObject(i).getString("city");
                                    String height = jsonArray.getJSONObject(i).getString("height");
                                    String weight = jsonArray.getJSONObject(i).getString("weight");
                                    String bodyType = jsonArray.getJSONObject(i).getString("bodytype");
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
                                    String firebasetoken = jsonArray.getJSONObject(i).getString("firebasetoken");
                                    // The constructor arguments are positional strings, so their
                                    // order must match viewRequestProfile's parameters; swapping
                                    // two of them still compiles.
                                    mAppList.add(new viewRequestProfile(profileid, name, dob, age, mobile, altMobile, email, mothertongue, familytype, cast, maritalstatus, district, city, height, weight, bodyType, complexion, haircolor, eyecolor, zoadiacsign, physicalstatus, education, occupation, annualincome, hobbies, imagepath, compressimagepath, about, firebasetoken));
                                }
                                if (mAppList.size() == 0) {
                                    llemptyresult.setVisibility(View.VISIBLE);
                                }
                                // The ListView has no adapter until the first non-empty page
                                // arrives; after that, new rows are announced with
                                // notifyDataSetChanged on the same adapter.
                                if (mListView.getAdapter() == null) {
                                    mAdapter = new AppAdapter();
                                    mListView.setAdapter(mAdapter);
                                } else {
                                    mAdapter.notifyDataSetChanged();
                                }

                                // A saved index exists only after onPause has run. The adapter is
                                // set again and the list is scrolled back, to last + 1 once
                                // loadingOver is set and otherwise to the saved index.
                                if (index != -1) {
                                    mListView.setAdapter(mAdapter);
                                    mAdapter.notifyDataSetChanged();
                                    if (loadingOver) {
                                        mAdapter = new AppAdapter();
                                        mListView.setAdapter(mAdapter);
                                        mListView.setSelectionFromTop(last + 1, top);
                                    } else {
                                        mListView.setSelectionFromTop(index, top);
                                    }
                                }

                            } else {
                                // The scroll listener keeps firing after the end is reached, so
                                // start is stepped back to make the next scroll ask for the same
                                // offset again. For example, with 20 rows start is 10; scrolling
                                // raises it to 20, the empty reply drops it to 10, and the next
                                // scroll asks for 20 again.
                                loadingOver = true;
                                // An empty first reply shows the empty-result view; nothing in
                                // this class hides it again.
                                if (mAppList.size() == 0) {
                                    llemptyresult.setVisibility(View.VISIBLE);
                                }
                                if (start > 10) {
                                    start = start - 10;
                                }
                                Log.i("Decrement A =", start + "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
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
                Map<String, String> map = new HashMap<String, String>();
                // Without a stored "profileid" the receiver id is sent as an empty string.
                map.put("receiverid", preferences.getString("profileid", "") + "");
                map.put("start", start + "");
                // "end" carries the page size, not start plus limit, so the second page is sent as
                // start 10, end 10.
                map.put("end", limit + "");
                return map;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(Constants.SOCKET_TIME_OUT_IN_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(request);
    }

    /**
     * Refetches from offset 0 with limit set to the row count saved in onPause, replacing mAppList
     * instead of appending, so the list rebuilds to its size before the pause.
     */
    private void getdataResume(final int limit) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://matchapp.example/webdir/getViewrequest.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonResult = new JSONObject(response);
                            JSONArray jsonArray = jsonResult.getJSONArray("profile");
                            // An empty reply leaves the current rows in place and only marks the
                            // end as reached.
                            if (jsonArray.length() > 0) {
                                // The whole list is reloaded from the first item
                                mAppList.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String profileid = jsonArray.getJSONObject(i).getString("profileid");
                                    String name = jsonArray.getJSONObject(i).getString("name");
                                    String dob = jsonArray.getJSONObject(i).getString("dob");
                                    String age = jsonArray.getJSONObject(i).getString("age");
                                    String mobile = jsonArray.getJSONObject(i).getString("mobile");
                                    String altMobile = jsonArray.getJSONObject(i).getString("altmobile");
                                    String email = jsonArray.getJSONObject(i).getString("email");
                                    String mothertongue = jsonArray.getJSONObject(i).getString("mothertongue");
                                    String familytype = jsonArray.getJSONObject(i).getString("familytype");
                                    String cast = jsonArray.getJSONObject(i).getString("cast");
                                    String maritalstatus = jsonArray.getJSONObject(i).getString("maritalstatus");
                                    String district = jsonArray.getJSONObject(i).getString("district");
                                    String city = jsonArray.getJSONObject(i).getString("city");
                                    String height = jsonArray.getJSONObject(i).getString("height");
                                    String weight = jsonArray.getJSONObject(i).getString("weight");
                                    String bodyType = jsonArray.getJSONObject(i).getString("bodytype");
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
                                    String firebasetoken = jsonArray.getJSONObject(i).getString("firebasetoken");
                                    mAppList.add(new viewRequestProfile(profileid, name, dob, age, mobile, altMobile, email, mothertongue, familytype, cast, maritalstatus, district, city, height, weight, bodyType, complexion, haircolor, eyecolor, zoadiacsign, physicalstatus, education, occupation, annualincome, hobbies, imagepath, compressimagepath, about, firebasetoken));
                                }
                                // Setting a new adapter returns the ListView to its top, which is
                                // why the saved index is applied again below.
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
                                    // Clearing index stops later getdata pages from jumping back
                                    // to this position.
                                    index = -1;
                                }

                            } else {
                                loadingOver = true;
                                // start is not reset here although the reload began at 0, so
                                // paging continues from where it stopped: 30 rows loaded with
                                // start 20 come back as 30 rows, and the next scroll asks for
                                // offset 30.
                                if (start > 10) {
                                    start = start - 10;
                                }
                                Log.i("Decrement A =", start + "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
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
                Map<String, String> map = new HashMap<String, String>();
                map.put("receiverid", preferences.getString("profileid", "") + "");
                map.put("start", "0");
                map.put("end", limit + "");
                return map;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(Constants.SOCKET_TIME_OUT_IN_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(request);
    }

    /**
     * Binds mAppList rows to the viewrequest_result_row layout, reading the list field of the
     * enclosing fragment directly.
     */
    class AppAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mAppList.size();
        }

        @Override
        public viewRequestProfile getItem(int position) {
            return mAppList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are positions, so they shift whenever frndremovesendreq removes a row.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AppAdapter.ViewHolder holder;
            final viewRequestProfile item = mAppList.get(position);
            // New rows are inflated and their child views are cached in a ViewHolder tag; recycled
            // rows reuse that holder instead of looking the views up again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.viewrequest_result_row, null);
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
                holder.llaccept = (LinearLayout) convertView.findViewById(R.id.llaccept);
                holder.llreject = (LinearLayout) convertView.findViewById(R.id.llreject);
                convertView.setTag(holder);
            } else {
                holder = (AppAdapter.ViewHolder) convertView.getTag();
            }
            // The Glide signature changes every 30 seconds (currentTimeMillis / 30000), so a
            // cached thumbnail is reused within one window and fetched again in the next; for
            // example, times from 60000 to 89999 ms all give signature "2".
            Glide.with(getActivity()).load("https://matchapp.example/webdir/compressuserimage/"+item.getCompressimagepath())
                    .signature(new StringSignature(Long.toString(System.currentTimeMillis() / 30000L)))
                    .into(holder.ivprofilePhoto);

            String height = item.getheight();
            // The stored height string is turned into display text by Utils.getStringHeight and
            // then joined after the age, as in "<age> years, <height text>".
            String myheight = Utils.getStringHeight(height);


            String agesapn = item.getage() + " years, " + myheight;
            // The title row shows "MK" followed by the profile id, not the person's name.
            holder.tvname.setText("MK" + item.getid());
            holder.tvAgeAndHeight.setText(agesapn);
            holder.tvProfession.setText(item.getoccupation());
            holder.tvCast.setText(item.getcast());
            // tvReligion displays "city,district". tvCity is set to an empty string on purpose, so
            // a recycled row never shows text left over from an earlier item.
            holder.tvReligion.setText(item.getcity() + "," + item.getdistrict());
            holder.tvSalary.setText(item.getannualincome());
            holder.tvEducation.setText(item.geteducation());
            holder.tvCity.setText("");

            // Listeners are set on every bind so they capture this row's current item and
            // position, not those of the item the recycled view showed before.
            holder.cvdetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped profile is written under the partner* keys in the default
                    // preferences before the detail fragment opens. That fragment is created with
                    // no arguments, so these keys are the only data written for it here.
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
                    // This put has no commit of its own; the commit on the next line writes it
                    // too, because both use the same editor.
                    editor.putString("partnereye_color", item.geteyecolor());
                    editor.putString("partnerphysical_status", item.getphysicalstatus()).commit();
                    editor.putString("partnerweight", item.getweight()).commit();
                    editor.putString("partnerannualincome", item.getannualincome()).commit();
                    editor.putString("partnerfamily_type", item.getfamilytype()).commit();
                    editor.putString("partnermobileno", "" + item.getmobile()).commit();
                    editor.putString("partneremail", item.getemail() + "").commit();
                    editor.putString("partnerhobbies", item.gethobbies() + "").commit();
                    editor.putString("partneroriginalimage", item.getoriginalimagepath() + "").commit();
                    editor.putString("partnercompressimagepath", item.getCompressimagepath() + "").commit();
                    // The transaction replaces this fragment and adds it to the back stack, so
                    // pressing back rebuilds this view through onCreateView and onResume, which
                    // reloads the list.
                    getFragmentManager().beginTransaction()
                            .addToBackStack("MatchProfileDetailFragment")
                            .replace(R.id.fragment_container, new MatchProfileDetailFragment()).commit();
                }
            });

            holder.llaccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked profile is the sender and the logged-in profile the receiver.
                    // The row is removed at once, without waiting for the server's answer.
                    requestresponse(item.getid(), preferences.getString("profileid","") + "", "2");
                    // position is the one captured when this row was bound, and the removal uses
                    // that index into mAppList.
                    frndremovesendreq(position);
                    // The notification text is "MM" followed by the logged-in id, and it goes to
                    // the clicked profile's id.
                    sendreqnoti(item.getid(), "MM"+preferences.getString("profileid","") + " accepted your interest");
                }
            });
            holder.llreject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same sequence as accept, but with status "3" and the decline message.
                    requestresponse(item.getid(), preferences.getString("profileid","") + "", "3");
                    frndremovesendreq(position);
                    sendreqnoti(item.getid(), "MM"+preferences.getString("profileid","") + " decline your interest");
                }
            });
            return convertView;
        }

        /**
         * Only the local list changes; start and totalItems keep their values after a row is
         * removed.
         */
        private void frndremovesendreq(int i) {
            mAppList.remove(i);
            notifyDataSetChanged();
        }

        /**
         * Caches a row's child views so a recycled convertView can be rebound without calling
         * findViewById again.
         */
        class ViewHolder {
            ImageView ivprofilePhoto;
            TextView tvname, tvAgeAndHeight, tvProfession, tvCast, tvSalary, tvReligion, tvEducation, tvCity;
            LinearLayout llaccept, llreject;
            CardView cvdetails;
        }
    }
}
