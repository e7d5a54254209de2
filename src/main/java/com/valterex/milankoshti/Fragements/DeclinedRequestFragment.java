/*
 * Shows a paged list of profile cards fetched by POST for the profile id kept in default shared
 * preferences, turning each entry of the response's "profile" array into a ShortListProfile. The
 * first view creation asks for ten entries from offset 0, and each time the list stops at its last
 * row the offset moves forward by ten and the next page is appended to mAppList, which AppAdapter
 * renders. onPause records the first visible row and the row count. onResume, after the first
 * time, refetches that many rows from offset 0, rebuilds the list and scrolls back. Tapping a card
 * writes the profile's fields into preferences and swaps in a detail fragment on the back stack.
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
import com.valterex.milankoshti.Classes.Utils;
import com.valterex.milankoshti.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeclinedRequestFragment extends Fragment {
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * offset is the start position sent with the next getdata request. It starts at 0, grows by 10
     * for each page asked for, and is pulled back by 10 when a page comes back empty.
     */
    int check,count=0,totalcount=0,totalprice=0,totalprice1=0,itemincart=0,offset = 0;
    EditText etaddaddress;
    Toolbar t1;
    JSONArray jsonArray;
    String success1,firstname,first_name,last_name,profileuri;
    Drawable draw;
    Dialog dialog;
    private ListView mListView;
    String strfrnds[];
    TextView tvfrndone,tvfrndtwo,tvaddaddress,tvtoolbartitle,tvname,tvcartItems,tvcartItemsprize;
    ProgressBar progressbar;
    RelativeLayout rl_footerlayout;
    LinearLayout llemptyresult,llviewcart;
    ImageView iv1,iv2,iv3,ivtoolcart,ivtoolhome,ivcancelname;
    List<ShortListProfile> listitem;
    int topicid;
    private ArrayAdapter<String> adapter;
    List<String>name;
    ProgressDialog pd;
    private AppAdapter mAdapter;
    /**
     * mAppList is the single backing list read by AppAdapter. getdata appends to it, getdataResume
     * replaces its contents, and onCreateView swaps in a new empty list each time the view is
     * built.
     */
    public List<ShortListProfile> mAppList;
    /**
     * index holds the first visible row saved in onPause, or -1 when no position is waiting to be
     * restored. getdataResume sets it back to -1 once it has used it.
     */
    private int index = -1;
    /**
     * top is the pixel offset passed with each setSelectionFromTop call. Nothing in this class
     * changes it, so restored rows line up with the top edge.
     */
    private int top = 0;
    /**
     * isFirstTime outlives view recreation because the fragment instance is kept on the back
     * stack. That lets onCreateView skip the initial load and leave reloading to onResume when the
     * user comes back.
     */
    private boolean isFirstTime = true;
    /**
     * totalItems is the number of rows the list held at the last pause. It becomes the page size
     * of the single refetch in onResume.
     */
    private int totalItems = 0;
    private ListAdapter tempAdapter = null;

    @Override
    public void onPause() {
        // Taking the position snapshot here means it reflects the list just before this fragment
        // is replaced by the detail fragment.
        super.onPause();
        // Any failure while reading the list is only logged, and index and totalItems then keep
        // their earlier values.
        try {
            index = mListView.getFirstVisiblePosition();
            totalItems = mListView.getCount();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Log.i("Pause index", "" + index);
        Log.i("Pause A", "" + offset);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("Resume A", "" + offset);
        Log.i("Total items", "" + totalItems);
        // On the first resume the initial page is already on its way from onCreateView, so the
        // refetch only runs on later resumes, such as returning from the detail fragment.
        if (!isFirstTime) {
            getdataResume(totalItems);
            // The request above is asynchronous, so this jump acts on whatever the list holds
            // right now. The response handler in getdataResume restores the position again once
            // the rows arrive.
            mListView.setSelectionFromTop(index, 0);
        }
    }

    int last = 0;
    /**
     * loadingOver is set to true whenever a request returns an empty "profile" array, and getdata
     * clears it when a page with entries arrives.
     */
    boolean loadingOver = false;
    private AbsListView.OnScrollListener scrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // count is the index of the last row. With 10 rows it is 9, so reaching a last
                // visible position of 9 triggers the next page.
                int count = mListView.getCount() - 1;
                // load the next page once the list has stopped at its last item
                if (scrollState == SCROLL_STATE_IDLE && mListView.getLastVisiblePosition() >= count) {
                    Log.i("Loading Data", "loading more data");
                    // Example: after the first page offset is 0. Stopping at row 9 makes it 10,
                    // and the request then sends start=10 with 10 as the page size.
                    offset = offset + 10;
                    Log.i("Value of A : ", "" + offset);
                    getdata(10);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
// Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_declined_request, container, false);
        // The editor is created once per view and shared by every card's click listener for
        // writing the chosen profile's fields.
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = preferences.edit();
        name = new ArrayList<>();
        progressbar = view.findViewById(R.id.progressbar);
        llemptyresult = view.findViewById(R.id.llemptyresult);
        mAppList = new ArrayList<>();
        // The scroll listener is attached before the first request, so paging works as soon as
        // rows appear.
        mListView = view.findViewById(R.id.lvshortprofile);
        strfrnds = new String[0];


        mListView.setOnScrollListener(scrollListener());
        // Loading only when isFirstTime is set prevents a second page-0 load when the view is
        // rebuilt after returning from the back stack.
        if (isFirstTime) {
            getdata(10);
            isFirstTime = false;
        }

        return view;
    }


    /**
     * Fetches one page of up to limit profiles starting at the current offset and appends it to
     * mAppList. The list is not cleared, so each call adds to the rows already shown.
     */
    private void getdata(final int limit) {

        StringRequest stringRequest1 = new StringRequest(Request.Method.POST,
                "https://matrimony.example/webdir/getrequestdeclinedprofile.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // The progress bar is hidden only after the body parses as JSON. A
                            // response that fails to parse leaves it visible, and the exception is
                            // only logged.
                            progressbar.setVisibility(View.GONE);
                            // A missing "profile" key, or a missing field in any entry, throws
                            // JSONException into the catch below. Entries parsed before the
                            // failing one stay in mAppList, but the adapter is not notified in
                            // that call.
                            JSONArray jsonArray = obj.getJSONArray("profile");
                            loadingOver = false;
                            if ( jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String id = jsonArray.getJSONObject(i).getString("profileid");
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
                    String originalimagepath = jsonArray.getJSONObject(i).getString("imagepath");
                    String compressimagepath = jsonArray.getJSONObject(i).getString("compressimagepath");
                    String about = jsonArray.getJSONObject(i).getString("about");

                                    mAppList.add(new ShortListProfile(id, name,dob, age, mobile,altmobile,email, mothertongue, familytype, cast, maritalstatus, district, city, height, weight, bodytype, complexion, haircolor, eyecolor, zoadiacsign,
                                            physicalstatus, education, occupation, annualincome, hobbies, originalimagepath,compressimagepath,about));



                                }
                                // The first page with entries attaches the adapter. Later pages
                                // only notify it, so the ListView keeps its scroll position while
                                // rows are appended.
                                if ((mListView.getAdapter() == null)) {
                                    mAdapter = new AppAdapter();
                                    mListView.setAdapter(mAdapter);
                                } else {
                                    mAdapter.notifyDataSetChanged();
                                }
                                //Force to scroll the ListView to last scrolled position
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
                            }else{
                                // An empty page marks the end of the data and pulls offset back so
                                // the next scroll asks for the same start again. Example: offset
                                // 20 becomes 10, and the next scroll requests 20 again. An offset
                                // of exactly 10 is left at 10.
                                loadingOver = true;
                                if (offset>10){
                                    offset=offset-10;
                                }
                                Log.i("Decrement A =",""+offset);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //displaying the error in toast if occurrs
                        if (isAdded()) {
                            Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                        }
                        Log.e("Volley", error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // An empty string is sent as profileid when no id is stored under that key.
                params.put("profileid", ""+preferences.getString("profileid",""));
                params.put("start", ""+offset);
                params.put("end", ""+limit);
                return params;
            }
        };
        //adding the string request to request queue
        stringRequest1.setRetryPolicy(new DefaultRetryPolicy(
                Constants.SOCKET_TIME_OUT_IN_MS,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest1.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest1);
    }


    /**
     * Refetches the first limit profiles from position 0 and replaces mAppList with them. Example:
     * after three pages totalItems is 30, so one request with start=0 and 30 as the page size
     * rebuilds all three pages. The offset used for later scroll paging is left unchanged.
     */
    private void getdataResume(final int limit) {

        StringRequest stringRequest1 = new StringRequest(Request.Method.POST,
                "https://matrimony.example/webdir/getrequestdeclinedprofile.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONArray jsonArray = obj.getJSONArray("profile");
                            // On an empty array mAppList is not cleared, so the rows it already
                            // holds stay in place.
                            if ( jsonArray.length() > 0) {
                                // Clearing happens only after a non-empty array has been received,
                                // and before the loop appends the fresh rows.
                                mAppList.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String id = jsonArray.getJSONObject(i).getString("profileid");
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
                                    String originalimagepath = jsonArray.getJSONObject(i).getString("imagepath");
                                    String compressimagepath = jsonArray.getJSONObject(i).getString("compressimagepath");
                                    String about = jsonArray.getJSONObject(i).getString("about");

                                    mAppList.add(new ShortListProfile(id, name,dob, age, mobile,altmobile,email, mothertongue, familytype, cast, maritalstatus, district, city, height, weight, bodytype, complexion, haircolor, eyecolor, zoadiacsign,
                                            physicalstatus, education, occupation, annualincome, hobbies, originalimagepath,compressimagepath,about));

                                }
                                // A new adapter is attached every time, so a ListView freshly
                                // built by onCreateView, which has no adapter yet, gets one before
                                // the position is restored.
                                mAdapter = new AppAdapter();
                                mListView.setAdapter(mAdapter);
                                if ((mListView.getAdapter() == null)) {
                                    mAdapter = new AppAdapter();
                                    mListView.setAdapter(mAdapter);
                                } else {
                                    mAdapter.notifyDataSetChanged();
                                }
                                //Force to scroll the ListView to last scrolled position
                                if (index != -1) {
                                    mListView.setAdapter(mAdapter);
                                    mAdapter.notifyDataSetChanged();
                                    // If an earlier request had hit the end of the data, yet
                                    // another fresh adapter is attached before jumping to the
                                    // saved row.
                                    if (loadingOver) {
                                        mAdapter = new AppAdapter();
                                        mListView.setAdapter(mAdapter);
                                        mListView.setSelectionFromTop(index, top);
                                    } else {
                                        mListView.setSelectionFromTop(index, top);
                                    }
                                    // Resetting index stops getdata's append path from jumping
                                    // back to this row when later pages arrive.
                                    index = -1;
                                }
                            }else{
                                loadingOver = true;
                                if (offset>10){
                                    offset=offset-10;
                                }
                                Log.i("Decrement A =",""+offset);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //displaying the error in toast if occurrs
                        if (isAdded()) {
                            Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                        }
                        Log.e("Volley", error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("profileid", ""+preferences.getString("profileid",""));
                // The start is fixed at 0 here, unlike getdata, so the whole previously loaded
                // range comes back in one response.
                params.put("start", ""+0);
                params.put("end", ""+limit);
                return params;
            }
        };
        //adding the string request to request queue
        stringRequest1.setRetryPolicy(new DefaultRetryPolicy(
                Constants.SOCKET_TIME_OUT_IN_MS,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest1.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest1);
    }


    /**
     * Renders mAppList as cards using the shortlist row layout. It reads the outer field on every
     * call, so it always sees whichever list instance the fragment currently holds.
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

        @Override
        public int getCount() {
            // The row count follows mAppList directly, so notifyDataSetChanged after an append is
            // enough to show the new rows.
            return mAppList.size();
        }

        @Override
        public ShortListProfile getItem(int position) {
            return mAppList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            final ShortListProfile item = getItem(position);
            // Rows are inflated and their child views looked up only when no recycled view is
            // supplied. A recycled row reuses the ViewHolder stored in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(),
                        R.layout.shortlist_result_row_item, null);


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


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // the signature changes every 30 seconds so the cached image gets refreshed
            Glide.with(getActivity()).load("https://matrimony.example/webdir/compressuserimage/"+item.getCompressimagepath()).signature(new StringSignature(Long.toString(System.currentTimeMillis() / (30 * 1000)))).into(holder.ivprofilePhoto);

            // Age and height are joined into one label. An age of "27" gives "27 years, " followed
            // by the height text formatted by Utils.getStringHeight.
            String stringHeight = Utils.getStringHeight(item.getheight());
            String ageandheight = item.getage()+" years, "+stringHeight;

            // The displayed name is a fixed prefix plus the profile id, not the profile's name
            // field.
            holder.tvname.setText("MK"+item.getid());
            holder.tvAgeAndHeight.setText(ageandheight);
            holder.tvProfession.setText(item.getoccupation());
            holder.tvCast.setText(item.getcast());
            // This view shows city and district joined by a comma.
            holder.tvReligion.setText(item.getcity()+","+item.getdistrict());
            holder.tvSalary.setText(item.getannualincome());
            holder.tvEducation.setText(item.geteducation());
            // The city view is cleared on every bind, so a recycled row never keeps text from an
            // earlier profile.
            holder.tvCity.setText("");


            // The listener is replaced on every bind and captures this position's item, so a
            // recycled card always opens the profile it currently shows.
            holder.cvdetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No arguments are passed to the new fragment. Instead, the selected profile's
                    // fields are left in the default preferences under partner-prefixed keys, and
                    // each is written with commit.
                    editor.putString("partnerid",item.getid()).commit();
                    editor.putString("partnername",item.getname()).commit();
                    editor.putString("partnerage",item.getage()).commit();
                    editor.putString("partnerheight",item.getheight()).commit();
                    editor.putString("partneroccupation",item.getoccupation()).commit();
                    editor.putString("partnermothertongue",item.getmothertongue()).commit();
                    editor.putString("partnereducation",item.geteducation()).commit();
                    editor.putString("partnercast",item.getcast()).commit();
                    editor.putString("partnerzoadiacsign",item.getzoadiacsign()).commit();
                    editor.putString("partnercity",item.getcity()+","+item.getdistrict()).commit();
                    editor.putString("partnermaritalstatus",item.getmaritalstatus()).commit();
                    editor.putString("partnerabout",item.getabout()).commit();
                    editor.putString("partnerbody_type",item.getbodytype()).commit();
                    editor.putString("partnercomplexion",item.getcomplexion()).commit();
                    editor.putString("partnerhair_color",item.gethaircolor()).commit();
                    // This value is written to disk by the commit on the next line, because every
                    // put on this editor belongs to the same pending batch.
                    editor.putString("partnereye_color",item.geteyecolor());
                    editor.putString("partnerphysical_status",item.getphysicalstatus()).commit();
                    editor.putString("partnerweight",item.getweight()).commit();
                    editor.putString("partnerannualincome",item.getannualincome()).commit();
                    editor.putString("partnerfamily_type",item.getfamilytype()).commit();
                    editor.putString("partnermobileno",""+item.getmobile()).commit();
                    editor.putString("partneremail",""+item.getemail()).commit();
                    editor.putString("partnerhobbies",""+item.gethobbies()).commit();
                    editor.putString("partneroriginalimage",""+item.getoriginalimagepath()).commit();
                    editor.putString("partnercompressimagepath",""+item.getCompressimagepath()).commit();
                    // Adding the transaction to the back stack keeps this fragment instance alive
                    // while its view is destroyed. Pressing Back then recreates the view and runs
                    // onResume, which reloads the list and restores the saved row.
                    getFragmentManager().beginTransaction().addToBackStack("DecliendRequestFragment").replace(R.id.fragment_container, new MatchProfileDetailFragment())
                            .commit();
                }
            });
            return convertView;
        }

        /**
         * Caches the card's child views so a recycled row does not have to look them up again on
         * every bind.
         */
        class ViewHolder {
            CardView cvdetails;
            ImageView ivprofilePhoto;
            TextView tvname;
            TextView tvAgeAndHeight;
            TextView tvProfession;
            TextView tvCast;
            TextView tvSalary;
            TextView tvReligion;
            TextView tvEducation;
            TextView tvCity;
        }

    }

}
