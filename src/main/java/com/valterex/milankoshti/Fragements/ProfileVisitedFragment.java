/*
 * Shows a paged list of profiles fetched by POST from a recent-view endpoint for the profile id
 * kept in default shared preferences. getdata appends pages of ten as the user scrolls to the
 * bottom, while getdataResume reloads the whole list from offset zero when the fragment resumes
 * after a pause, using the row count saved in onPause so the list regains its length and scroll
 * position. Both parse the same "profile" JSON array into AcceptProfilePojo entries in mAppList,
 * which AppAdapter renders row by row. Tapping a row copies its fields into shared preferences
 * before replacing this fragment with a detail or contact fragment.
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
import com.valterex.milankoshti.Classes.Utils;
import com.valterex.milankoshti.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileVisitedFragment extends Fragment {

    ProgressDialog pd;
    /**
     * Backing list shared by both loaders and AppAdapter; getdata appends to it, getdataResume
     * clears and refills it, and onCreateView replaces it with a new empty list each time the view
     * is built.
     */
    public List<AcceptProfilePojo> mAppList;
    private ListView mListView;
    RelativeLayout rl_footerlayout;
    LinearLayout llviewcart, llemptyresult;
    Toolbar t1;
    /**
     * Spinner hidden by getdata on success or error; getdataResume leaves it as it is.
     */
    ProgressBar progressbar;
    int topicid;
    String[] strfrnds;
    ImageView iv1, iv2, iv3, ivcancelname, ivtoolhome, ivtoolcart;
    String first_name, last_name, profileuri, firstname, success1;
    /**
     * Default shared preferences supplying the "profileid" request parameter and receiving the
     * tapped row's fields through editor.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    TextView tvcartItems, tvaddaddress, tvfrndone, tvfrndtwo, tvname, tvcartItemsprize, tvtoolbartitle;
    Dialog dialog;
    EditText etaddaddress;
    JSONArray jsonArray;
    int check, count = 0, totalcount = 0, totalprice = 0, totalprice1 = 0, itemincart = 0;
    List<AcceptProfilePojo> listitem;
    Drawable draw;
    /**
     * Offset sent as "start" by getdata, advanced by 10 each time the list is scrolled to its end
     * and moved back by 10 when a page comes back empty.
     */
    int startIndex = 0;
    /**
     * Current adapter over mAppList; getdata reuses it for later pages, getdataResume and the
     * index branch may replace it.
     */
    private AppAdapter mAdapter;
    /**
     * First visible row saved in onPause; -1 means no position to restore, and getdataResume
     * resets it to -1 once the position is restored.
     */
    private int index = -1;
    /**
     * Pixel offset passed with index to setSelectionFromTop; nothing in this class assigns it, so
     * rows are restored flush with the top edge.
     */
    private int top = 0;
    /**
     * True only until onCreateView starts the first load, so a view rebuilt later on the same
     * instance skips that load and relies on onResume instead.
     */
    private boolean isFirstTime = true;
    /**
     * Row count saved in onPause and used by onResume as the size of the reload, so the list comes
     * back as long as it was.
     */
    private int totalItems = 0;
    private ListAdapter tempAdapter = null;
    List<String> name;
    int last = 0;
    /**
     * Set when a response holds no profiles and cleared at the start of every parsed response.
     */
    boolean loadingOver = false;
    private ArrayAdapter<String> adapter;


    /**
     * Records where the user was before leaving, so onResume can reload the same number of rows
     * and scroll back to the same place.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Any exception here is printed and swallowed, leaving index and totalItems with their
        // previous values.
        try {
            index = mListView.getFirstVisiblePosition();
            totalItems = mListView.getCount();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        Log.i("Pause index", index + "");

        Log.i("Pause A", startIndex + "");

    }

    /**
     * Restoration runs only after the first load and only if a previous pause saw at least one
     * row; with totalItems 25 it asks for 25 rows from offset 0 in one request.
     */
    @Override
    public void onResume() {
        super.onResume();

        Log.i("Resume A", startIndex + "");
        Log.i("Total items", totalItems + "");
        if (!isFirstTime && totalItems > 0) {
            getdataResume(totalItems);
            // Runs at once, before the reload response arrives; the reload's response handler
            // scrolls again once rows are in place.
            mListView.setSelectionFromTop(index, top);
        }

    }


    /**
     * Loads the next page when scrolling stops with the last row visible, which gives infinite
     * scrolling without a load-more button.
     */
    private AbsListView.OnScrollListener scrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                int count = mListView.getCount();
                // Checking only on the idle state means one request per scroll gesture rather than
                // one per scroll frame.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (mListView.getLastVisiblePosition() >= count - 1) {
                        Log.i("Loading Data", "loading more data");
                        // The offset is advanced before the request, and getParams reads
                        // startIndex when the request is built, so the new value is sent; e.g.
                        // after the first page of 10, the next request sends start 10 and end 10.
                        startIndex = startIndex + 10;
                        Log.i("Value of A : ", startIndex + "");
                        getdata(10);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        };
    }


    /**
     * Builds the view and wires the scroll listener before starting the first load, so later pages
     * can be requested as soon as rows appear.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profile_visited, container, false);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // One editor is kept for the fragment's life and shared by both row click handlers.
        editor = preferences.edit();


        progressbar = (ProgressBar) v.findViewById(R.id.progressbar);
        name = new ArrayList<>();
        llemptyresult = (LinearLayout) v.findViewById(R.id.llemptyresult);
        mAppList = new ArrayList<>();
        mListView = (ListView) v.findViewById(R.id.lvshortprofile);
        strfrnds = new String[]{};


        mListView.setOnScrollListener(scrollListener());

        // A view rebuilt after returning from the back stack finds isFirstTime false and fetches
        // nothing here; onResume then reloads the rows counted in onPause.
        if (isFirstTime) {
            getdata(10);
            isFirstTime = false;
        }

        return v;
    }


    /**
     * Fetches one page of profiles starting at startIndex and appends it to mAppList; limit is
     * sent as "end", so the server receives an offset and a page size rather than a range end.
     */
    private void getdata(final int limit) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/webdir/getrecentviewprofile.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The spinner is hidden before parsing, so it also disappears when the
                        // JSON turns out to be malformed.
                        progressbar.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing "profile" key throws JSONException, which the catch below
                            // only prints, leaving the list unchanged.
                            JSONArray jsonArray = jsonObject.getJSONArray("profile");
                            loadingOver = false;

                            if ((jsonArray.length() > 0)) {
                                for (int i = 0; i <= jsonArray.length() - 1; i++) {
                                    // Every field is read with getString, which throws on a
                                    // missing key; the catch then stops the loop, and rows already
                                    // added stay in mAppList but are not shown until the adapter
                                    // is next notified.
                                    final String profileid = jsonArray.getJSONObject(i).getString("profileid");
                                    String name = jsonArray.getJSONObject(i).getString("name");
                                    String partnerdob = jsonArray.getJSONObject(i).getString("dob");
                                    String partnerage = jsonArray.getJSONObject(i).getString("age");
                                    String mobile = jsonArray.getJSONObject(i).getString("mobile");
                                    String altmobile = jsonArray.getJSONObject(i).getString("altmobile");
                                    String partneremail = jsonArray.getJSONObject(i).getString("email");
                                    String partnermotherTongue = jsonArray.getJSONObject(i).getString("mothertongue");
                                    String partnerfamilyType = jsonArray.getJSONObject(i).getString("familytype");
                                    String partnercast = jsonArray.getJSONObject(i).getString("cast");
                                    String partnermaritalStatus = jsonArray.getJSONObject(i).getString("maritalstatus");
                                    String partnerdistrict = jsonArray.getJSONObject(i).getString("district");
                                    String partnercity = jsonArray.getJSONObject(i).getString("city");
                                    String partnerheight = jsonArray.getJSONObject(i).getString("height");
                                    String partnerweight = jsonArray.getJSONObject(i).getString("weight");
                                    String partnerbodyType = jsonArray.getJSONObject(i).getString("bodytype");
                                    String partnercomplexion = jsonArray.getJSONObject(i).getString("complexion");
                                    String partnerhairColor = jsonArray.getJSONObject(i).getString("haircolor");
                                    String partnereyeColor = jsonArray.getJSONObject(i).getString("eyecolor");
                                    String partnerzoadiacsign = jsonArray.getJSONObject(i).getString("zoadiacsign");
                                    String partnerphysicalStatus = jsonArray.getJSONObject(i).getString("physicalstatus");
                                    String partnereducation = jsonArray.getJSONObject(i).getString("education");
                                    String partneroccupation = jsonArray.getJSONObject(i).getString("occupation");
                                    String partnerannualIncome = jsonArray.getJSONObject(i).getString("annualincome");
                                    String partnerhobbies = jsonArray.getJSONObject(i).getString("hobbies");
                                    String imagepath = jsonArray.getJSONObject(i).getString("imagepath");
                                    String compressimagepath = jsonArray.getJSONObject(i).getString("compressimagepath");
                                    String partnerabout = jsonArray.getJSONObject(i).getString("about");
                                    String contactseen = jsonArray.getJSONObject(i).getString("contactseen");


                                    mAppList.add(new AcceptProfilePojo(profileid, name, partnerdob, partnerage, mobile,
                                            altmobile, partneremail, partnermotherTongue, partnerfamilyType, partnercast
                                            , partnermaritalStatus, partnerdistrict, partnercity, partnerheight, partnerweight,
                                            partnerbodyType, partnercomplexion, partnerhairColor, partnereyeColor,
                                            partnerzoadiacsign, partnerphysicalStatus, partnereducation, partneroccupation,
                                            partnerannualIncome, partnerhobbies, imagepath, compressimagepath
                                            , partnerabout, contactseen));

                                }


                                // The first non-empty page creates and attaches the adapter; later
                                // pages only notify it, so the list grows without losing its
                                // scroll position.
                                if (mListView.getAdapter() == null) {
                                    mAdapter = new AppAdapter();
                                    mListView.setAdapter(mAdapter);

                                } else {
                                    mAdapter.notifyDataSetChanged();
                                }

                                // After any pause has stored a position, the adapter is
                                // re-attached and the list scrolls back to index; since index is
                                // not reset here, later pages also return the view to that saved
                                // row.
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
                                // With no more rows, the offset advanced by the scroll listener is
                                // taken back so the same page is asked for on the next scroll;
                                // e.g. 30 becomes 20, while 10 stays 10 because the test is
                                // strictly greater than 10.
                                loadingOver = true;
                                if (startIndex > 10)
                                    startIndex = startIndex - 10;
                                Log.i("Decrement A =", startIndex + "");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Hides the spinner on any Volley failure; the toast needs isAdded because
                        // getActivity is only valid while the fragment is attached.
                        progressbar.setVisibility(View.GONE);
                        if (isAdded())
                            Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                        Log.e("Volley", error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("profileid", (preferences.getString("profileid", "") + ""));
                params.put("start", startIndex + "");
                params.put("end", limit + "");


                return params;
            }
        };
        //Add the request to the RequestQueue.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                Constants.SOCKET_TIME_OUT_IN_MS,
                0,
                1f));
        // Caching is switched off so each scroll or resume asks the server again instead of
        // replaying an earlier page.
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);

    }

    /**
     * Reloads rows 0 up to limit in one request and replaces the list contents, used by onResume
     * to rebuild what was shown before a pause.
     */
    private void getdataResume(final int limit) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/webdir/getrecentviewprofile.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("profile");
                            loadingOver = false;

                            if ((jsonArray.length() > 0)) {
                                // The list is cleared only once the response holds at least one
                                // profile, so an empty or failed reload keeps the rows already on
                                // screen.
                                mAppList.clear();
                                for (int i = 0; i <= jsonArray.length() - 1; i++) {
                                    final String profileid = jsonArray.getJSONObject(i).getString("profileid");
                                    String name = jsonArray.getJSONObject(i).getString("name");
                                    String partnerdob = jsonArray.getJSONObject(i).getString("dob");
                                    String partnerage = jsonArray.getJSONObject(i).getString("age");
                                    String mobile = jsonArray.getJSONObject(i).getString("mobile");
                                    String altmobile = jsonArray.getJSONObject(i).getString("altmobile");
                                    String partneremail = jsonArray.getJSONObject(i).getString("email");
                                    String partnermotherTongue = jsonArray.getJSONObject(i).getString("mothertongue");
                                    String partnerfamilyType = jsonArray.getJSONObject(i).getString("familytype");
                                    String partnercast = jsonArray.getJSONObject(i).getString("cast");
                                    String partnermaritalStatus = jsonArray.getJSONObject(i).getString("maritalstatus");
                                    String partnerdistrict = jsonArray.getJSONObject(i).getString("district");
                                    String partnercity = jsonArray.getJSONObject(i).getString("city");
                                    String partnerheight = jsonArray.getJSONObject(i).getString("height");
                                    String partnerweight = jsonArray.getJSONObject(i).getString("weight");
                                    String partnerbodyType = jsonArray.getJSONObject(i).getString("bodytype");
                                    String partnercomplexion = jsonArray.getJSONObject(i).getString("complexion");
                                    String partnerhairColor = jsonArray.getJSONObject(i).getString("haircolor");
                                    String partnereyeColor = jsonArray.getJSONObject(i).getString("eyecolor");
                                    String partnerzoadiacsign = jsonArray.getJSONObject(i).getString("zoadiacsign");
                                    String partnerphysicalStatus = jsonArray.getJSONObject(i).getString("physicalstatus");
                                    String partnereducation = jsonArray.getJSONObject(i).getString("education");
                                    String partneroccupation = jsonArray.getJSONObject(i).getString("occupation");
                                    String partnerannualIncome = jsonArray.getJSONObject(i).getString("annualincome");
                                    String partnerhobbies = jsonArray.getJSONObject(i).getString("hobbies");
                                    String imagepath = jsonArray.getJSONObject(i).getString("imagepath");
                                    String compressimagepath = jsonArray.getJSONObject(i).getString("compressimagepath");
                                    String partnerabout = jsonArray.getJSONObject(i).getString("about");
                                    String contactseen = jsonArray.getJSONObject(i).getString("contactseen");


                                    mAppList.add(new AcceptProfilePojo(profileid, name, partnerdob, partnerage, mobile,
                                            altmobile, partneremail, partnermotherTongue, partnerfamilyType, partnercast
                                            , partnermaritalStatus, partnerdistrict, partnercity, partnerheight, partnerweight,
                                            partnerbodyType, partnercomplexion, partnerhairColor, partnereyeColor,
                                            partnerzoadiacsign, partnerphysicalStatus, partnereducation, partneroccupation,
                                            partnerannualIncome, partnerhobbies, imagepath, compressimagepath
                                            , partnerabout, contactseen));
                                }

                                // A new adapter is attached on every reload, so the checks that
                                // follow always find an adapter and only notify it.
                                mAdapter = new AppAdapter();
                                mListView.setAdapter(mAdapter);


                                if (mListView.getAdapter() == null) {
                                    mAdapter = new AppAdapter();
                                    mListView.setAdapter(mAdapter);

                                } else {
                                    mAdapter.notifyDataSetChanged();
                                }

                                // Restores the row saved in onPause after the reloaded rows are
                                // attached, then sets index to -1 so later pages from getdata do
                                // not jump back to it.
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
                                    index = -1;
                                }


                            } else {
                                // Same offset adjustment as in getdata, although this request
                                // always sends start 0 and does not read startIndex.
                                loadingOver = true;
                                if (startIndex > 10)
                                    startIndex = startIndex - 10;
                                Log.i("Decrement A =", startIndex + "");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Unlike getdata, the spinner is left as it is when a reload fails.
                        if (isAdded())
                            Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                        Log.e("Volley", error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("profileid", (preferences.getString("profileid", "") + ""));
                params.put("start", "0");
                params.put("end", limit + "");

                return params;
            }
        };
        //Add the request to the RequestQueue.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                Constants.SOCKET_TIME_OUT_IN_MS,
                0,
                1f));
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);

    }


    /**
     * Holds a row's child views in the row's tag so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        ImageView ivprofilePhoto;
        TextView tvname, tvAgeAndHeight, tvProfession, tvCast, tvSalary, tvReligion, tvEducation, tvCity;
        CardView cvdetails;
        LinearLayout llcontact;
    }


    /**
     * Adapter reading mAppList directly, so the list must only change on the main thread, as the
     * Volley callbacks here do, before notifyDataSetChanged or a new adapter is set.
     */
    class AppAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mAppList.size();
        }

        @Override
        public AcceptProfilePojo getItem(int position) {
            return mAppList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so they change when getdataResume rebuilds the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            final AcceptProfilePojo item = getItem(position);
            // A new row is inflated and its views looked up only when no recycled view is offered;
            // otherwise the holder stored in the tag is reused.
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
            // Both branches set visibility because a recycled row keeps whatever visibility its
            // previous profile left; a contactseen of exactly "1" hides the contact area.
            if (item.getcontactseen().equals("1")) {
                holder.llcontact.setVisibility(View.GONE);
            } else {
                holder.llcontact.setVisibility(View.VISIBLE);
            }


            // The signature changes every 30 seconds so the cached thumbnail is refreshed periodically
            Glide.with(getActivity())
                    .load("https://api.example/webdir/compressuserimage/" + item.getCompressimagepath())
                    .signature(new StringSignature(Long.toString(System.currentTimeMillis() / (600 * 50))))
                    .into(holder.ivprofilePhoto);

            // The raw height string is converted by Utils.getStringHeight and joined with the age,
            // giving text such as "28 years, " followed by the converted height.
            String heightinfeetc = item.getheight();
            String heightinfeet = Utils.getStringHeight(heightinfeetc);
            final String agyaandheight = item.getage() + " years, " + heightinfeet;


            // The displayed title is the profile id prefixed with "MK", not the profile's name.
            holder.tvname.setText("MK"+item.getid());
            holder.tvAgeAndHeight.setText(agyaandheight);
            holder.tvProfession.setText(item.getoccupation());
            holder.tvCast.setText(item.getcast());
            // The tvReligion view shows city and district joined by a comma, and tvCity is cleared
            // so recycled rows show no stale text there.
            holder.tvReligion.setText(item.getcity() + "," + item.getdistrict());
            holder.tvSalary.setText(item.getannualincome());
            holder.tvEducation.setText(item.geteducation());
            holder.tvCity.setText("");

            // A new listener is attached on every bind so that each click uses the item of the
            // row's current position, not the one it was first inflated for.
            holder.cvdetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Each put is committed right away, writing the whole profile into default
                    // preferences under partner-prefixed keys before the detail fragment is shown.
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
                    // This put has no commit of its own; commit on the next line writes out every
                    // pending edit of the shared editor, this value included.
                    editor.putString("partnereye_color", item.geteyecolor());
                    editor.putString("partnerphysical_status", item.getphysicalstatus()).commit();
                    editor.putString("partnerweight", item.getweight()).commit();
                    editor.putString("partnerannualincome", item.getannualincome()).commit();
                    editor.putString("partnerfamily_type", item.getfamilytype()).commit();
                    editor.putString("partnermobileno", item.getmobile() + "").commit();
                    editor.putString("partneremail", item.getemail() + "").commit();
                    editor.putString("partnerhobbies", item.gethobbies() + "").commit();
                    editor.putString("partneroriginalimage", item.getoriginalimagepath() + "").commit();
                    editor.putString("partnercompressimagepath", item.getCompressimagepath() + "").commit();

                    // Added to the back stack, so pressing back rebuilds this fragment's view,
                    // which reloads the rows through onResume rather than onCreateView.
                    getFragmentManager().beginTransaction()
                            .addToBackStack("MatchProfileDetailFragment")
                            .replace(R.id.fragment_container, new MatchProfileDetailFragment()).commit();

                }
            });

            holder.llcontact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the contact details and a "back" marker of "profilevisit" before
                    // showing ContactFragment, which is also placed on the back stack.
                    editor.putString("contactid", item.getid()).commit();
                    editor.putString("contactname", item.getname()).commit();
                    editor.putString("contactemail", item.getemail()).commit();
                    editor.putString("contactmobile", item.getmobile()).commit();
                    editor.putString("contactaltmobile", item.getaltmobile()).commit();
                    editor.putString("back", "profilevisit").commit();
                    getFragmentManager().beginTransaction()
                            .addToBackStack("")
                            .replace(R.id.fragment_container, new ContactFragment()).commit();

                }
            });
            return convertView;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }
    }

}
