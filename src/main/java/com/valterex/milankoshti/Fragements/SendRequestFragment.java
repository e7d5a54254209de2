/*
 * Shows a paged list of profiles fetched by POST from a server endpoint, using the profileid held
 * in the default SharedPreferences. onCreateView builds the list and requests the first page. The
 * scroll listener moves the shared start offset forward by 10 and requests the next page whenever
 * the list settles on its last row. Each response is parsed into Sendrequestprofile objects in
 * mAppList, which the inner AppAdapter reads directly. onPause saves the first visible row and the
 * row count, and onResume reloads that many rows from offset 0 and scrolls back. Tapping a row
 * writes its fields to preferences and then replaces this fragment with a detail or contact
 * screen.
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

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.valterex.milankoshti.Classes.Constants;
import com.valterex.milankoshti.Classes.MyApplication;
import com.valterex.milankoshti.Classes.Sendrequestprofile;
import com.valterex.milankoshti.Classes.Utils;
import com.valterex.milankoshti.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendRequestFragment extends Fragment {
    private ArrayAdapter<String> adapter;
    /**
     * Backing list shared by both fetch callbacks and AppAdapter. getdata appends to it, while
     * getdataResume clears it and refills it. onCreateView creates a new one, so each new view
     * starts with no rows.
     */
    public List<Sendrequestprofile> mAppList;
    private AppAdapter mAdapter;
    private ListView mListView;
    /**
     * The editor is created once and reused by every row click listener. Each put on it is
     * followed by a commit.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    ImageView iv1,iv2,iv3;
    int count = 0;
    int check;
    int totalcount=0;
    int totalprice=0,totalprice1=0;
    List<Sendrequestprofile> listitem;
    int itemincart=0 ;
    String first_name;
    String[] strfrnds;
    int topicid;
    TextView tvaddaddress,tvcartItemsprize,tvcartItems,tvtoolbartitle;
    TextView tvfrndone,tvfrndtwo,tvname;
    EditText etaddaddress;
    List<String> name;
    ImageView ivcancelname,ivtoolcart,ivtoolhome;
    Drawable draw;
    Toolbar t1;
    /**
     * Offset of the latest page requested by getdata, sent as the start parameter. It moves in
     * steps of 10: it is 0 for the first page and 20 after two further scroll loads.
     */
    int start=0;
    /**
     * index holds the first visible row saved in onPause, or -1 when no position is waiting to be
     * restored. top is the pixel offset passed to setSelectionFromTop and stays 0 here.
     */
    private int index=-1, top = 0;
    /**
     * Cleared in onCreateView right after the first fetch. As a field it keeps its value while the
     * fragment instance lives, for example on the back stack, so a later onCreateView does not
     * fetch again.
     */
    private boolean isFirstTime=true;
    String profileuri;
    String firstname;
    Dialog dialog;
    ProgressDialog pd;
    /**
     * Row count captured in onPause and passed by onResume as the number of rows to reload from
     * offset 0.
     */
    private int totalItems=0;
    private ListAdapter tempAdapter=null;
    int last=0;
    JSONArray jsonArray;
    String success1;
    String last_name;
    RelativeLayout rl_footerlayout;
    LinearLayout llemptyresult,llviewcart;
    /**
     * Hidden when the first successful response arrives; nothing here shows it again.
     */
    ProgressBar progressbar;

    @Override
    public void onPause() {
        super.onPause();
        try {
            index = mListView.getFirstVisiblePosition();
            totalItems=mListView.getCount();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Log.i("Pause index",""+index);
        Log.i("Pause A",""+start);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("Resume A",""+start);
        Log.i("Total items",""+totalItems);
        if(isFirstTime==false){
            getdataResume(totalItems);
            mListView.setSelectionFromTop(index, 0);
        }
    }

    // Loads the next page once the list has been scrolled to its last item
    private AbsListView.OnScrollListener scrollListener() {
        return new AbsListView.OnScrollListener(){

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // With a threshold of 1, a load fires only when the last row is visible. With 10
                // rows, getLastVisiblePosition must be at least 9.
                int threshold = 1;
                int count = mListView.getCount();

                // Checking only on SCROLL_STATE_IDLE gives one request per settled scroll rather
                // than one per scroll frame. A second idle stop on the last row before the reply
                // arrives advances start again.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (mListView.getLastVisiblePosition() >= count
                            - threshold) {
                        Log.i("Loading Data","loading more data");
                        // start is advanced before the request so that getParams reads the new
                        // offset. After the first page, start goes from 0 to 10 and the request
                        // asks for start 10, end 10.
                        start=start+10;
                        Log.i("Value of A : ",""+start);
                        getdata(10);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        };
    }

    boolean loadingOver=false;
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_send_request, container, false);

        preferences =PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = preferences.edit();
        name=new ArrayList<String>();
        progressbar=(ProgressBar)view.findViewById(R.id.progressbar);
        // Replacing the list here drops any rows from an earlier view. This is why a returning
        // view depends on onResume to reload them.
        mAppList = new ArrayList<>();
        mListView = (ListView) view.findViewById(R.id.lvshortprofile);
        llemptyresult=(LinearLayout)view.findViewById(R.id.llemptyresult);
        strfrnds=new String[0];
        // The listener is attached before the first fetch, so pagination works as soon as the
        // first page appears.
        mListView.setOnScrollListener(scrollListener());
        // Only the first view creation of this instance fetches here. Later creations leave the
        // fetch to onResume.
        if (isFirstTime==true){
            getdata(10);
            isFirstTime=false;

        }
        return view;
    }
    /**
     * Requests limit rows starting at start and appends them to mAppList. The reply must be a JSON
     * object with a profile array whose entries carry every key read below. getString throws
     * JSONException on a missing key, which ends parsing; rows parsed before that entry stay in
     * mAppList, but the adapter is not notified.
     */
    private void getdata(final int limit) {
        StringRequest stringRequest =new StringRequest(Request.Method.POST, "https://app.example/webdir/getsendrequest.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Runs on every successful response, before parsing. The error listener leaves the
                // bar as it is.
                progressbar.setVisibility(View.INVISIBLE);
                try {
                    JSONArray feedArray;
                    JSONObject homeobj = new JSONObject(s);

                    feedArray = homeobj.getJSONArray("profile");
                        loadingOver=false;

                    // A non-empty array means more rows exist. An empty one is handled in the else
                    // branch at the end.
                    if (feedArray.length() > 0){
                        for (int i = 0; i < feedArray.length(); i++) {
                            String id = feedArray.getJSONObject(i).getString("profileid");
                            String name = feedArray.getJSONObject(i).getString("name");
                            String dob = feedArray.getJSONObject(i).getString("dob");
                            String age = feedArray.getJSONObject(i).getString("age");
                            String mobileno = feedArray.getJSONObject(i).getString("mobile");
                            String altmobileno = feedArray.getJSONObject(i).getString("altmobile");
                            String email = feedArray.getJSONObject(i).getString("email");
                            String mothertongue = feedArray.getJSONObject(i).getString("mothertongue");
                            String familytype = feedArray.getJSONObject(i).getString("familytype");
                            String cast = feedArray.getJSONObject(i).getString("cast");
                            String maritalstatus = feedArray.getJSONObject(i).getString("maritalstatus");
                            String district = feedArray.getJSONObject(i).getString("district");
                            String city = feedArray.getJSONObject(i).getString("city");
                            String height = feedArray.getJSONObject(i).getString("height");
                            String weight = feedArray.getJSONObject(i).getString("weight");
                            String bodytype = feedArray.getJSONObject(i).getString("bodytype");
                            String complexion = feedArray.getJSONObject(i).getString("complexion");
                            String haircolor = feedArray.getJSONObject(i).getString("haircolor");
                            String eyecolor = feedArray.getJSONObject(i).getString("eyecolor");
                            String zoadiacsign = feedArray.getJSONObject(i).getString("zoadiacsign");
                            String physicalstatus = feedArray.getJSONObject(i).getString("physicalstatus");
                            String education = feedArray.getJSONObject(i).getString("education");
                            String occupation = feedArray.getJSONObject(i).getString("occupation");
                            String annualincome = feedArray.getJSONObject(i).getString("annualincome");
                            String hobbies = feedArray.getJSONObject(i).getString("hobbies");
                            String imagepath = feedArray.getJSONObject(i).getString("imagepath");
                            String Compressimagepath = feedArray.getJSONObject(i).getString("compressimagepath");
                            String about =feedArray.getJSONObject(i).getString("about");
                            String  contactseen = feedArray.getJSONObject(i).getString("contactseen");
                            mAppList.add(new Sendrequestprofile(id,name,dob,age,mobileno,altmobileno,email,mothertongue,familytype,cast,maritalstatus,district,city,height,weight,bodytype,complexion,haircolor,eyecolor,zoadiacsign,physicalstatus,education,occupation,annualincome,hobbies,imagepath,Compressimagepath,about,contactseen));

                        }
                        // The first non-empty page installs a new AppAdapter. Later pages only
                        // notify it, because the adapter reads mAppList directly.
                        if(mListView.getAdapter()==null){
                            mAdapter = new AppAdapter();
                            mListView.setAdapter(mAdapter);
                        }
                        else{
                            mAdapter.notifyDataSetChanged();
                        }
                        // index is not -1 only after onPause has saved a position. In that case
                        // the adapter is set again and the list jumps back to the saved row.
                        // getdata does not reset index, so this restore runs for every page loaded
                        // after a pause.
                        if (index != -1) {
                            mListView.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                            if (loadingOver == true) {
                                mAdapter = new AppAdapter();
                                mListView.setAdapter(mAdapter);
                                mListView.setSelectionFromTop(index, top);
                            } else {
                                mListView.setSelectionFromTop(index, top);
                            }
                        } }else {
                        // An empty profile array means the offset has passed the last row. start
                        // steps back by 10 only when it is above 10, so the next scroll asks for
                        // the same offset again. For example, start 30 becomes 20, while start 10
                        // stays 10.
                        loadingOver=true;
                        if(start>10)
                        {
                            start=start-10;
                        }
                        Log.i("Decrement A =",""+start);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // getActivity is null once the fragment is detached, so the toast is shown only
                // while it is added. start keeps its advanced offset after a failure.
                if (isAdded()) {
                    Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                }
                Log.e("Volley", volleyError.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Sends the stored profileid, or an empty string when none is stored, along with
                // the current start offset and the page size as end.
                params.put("profileid", "" + preferences.getString("profileid", ""));
                params.put("start", start + "");
                params.put("end", limit + "");
                return params;
            }
        };

        // Uses the timeout from Constants with zero retries, so a slow reply fails once instead of
        // being sent again. Caching is off so every page is fetched fresh.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.SOCKET_TIME_OUT_IN_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        // Goes onto the app-wide request queue. Volley delivers both callbacks on the main thread,
        // which lets them touch the list directly.
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }

    /**
     * Reloads the first limit rows from offset 0 and replaces mAppList with them, so the list
     * comes back with as many rows as it had at the pause. For example, totalItems 30 sends start
     * 0, end 30.
     */
    private void getdataResume(final int limit) {
        StringRequest stringRequest =new StringRequest(Request.Method.POST, "https://app.example/webdir/getsendrequest.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONArray feedArray;
                    JSONObject homeobj = new JSONObject(s);

                    feedArray = homeobj.getJSONArray("profile");
                    loadingOver=false;

                    if (feedArray.length() > 0){
                        // The list is cleared only once a non-empty array arrives. An empty reply
                        // therefore leaves the old rows in place.
                        mAppList.clear();
                        for (int i = 0; i < feedArray.length(); i++) {
                            String id = feedArray.getJSONObject(i).getString("profileid");
                            String name = feedArray.getJSONObject(i).getString("name");
                            String dob = feedArray.getJSONObject(i).getString("dob");
                            String age = feedArray.getJSONObject(i).getString("age");
                            String mobileno = feedArray.getJSONObject(i).getString("mobile");
                            String altmobileno = feedArray.getJSONObject(i).getString("altmobile");
                            String email = feedArray.getJSONObject(i).getString("email");
                            String mothertongue = feedArray.getJSONObject(i).getString("mothertongue");
                            String familytype = feedArray.getJSONObject(i).getString("familytype");
                            String cast = feedArray.getJSONObject(i).getString("cast");
                            String maritalstatus = feedArray.getJSONObject(i).getString("maritalstatus");
                            String district = feedArray.getJSONObject(i).getString("district");
                            String city = feedArray.getJSONObject(i).getString("city");
                            String height = feedArray.getJSONObject(i).getString("height");
                            String weight = feedArray.getJSONObject(i).getString("weight");
                            String bodytype = feedArray.getJSONObject(i).getString("bodytype");
                            String complexion = feedArray.getJSONObject(i).getString("complexion");
                            String haircolor = feedArray.getJSONObject(i).getString("haircolor");
                            String eyecolor = feedArray.getJSONObject(i).getString("eyecolor");
                            String zoadiacsign = feedArray.getJSONObject(i).getString("zoadiacsign");
                            String physicalstatus = feedArray.getJSONObject(i).getString("physicalstatus");
                            String education = feedArray.getJSONObject(i).getString("education");
                            String occupation = feedArray.getJSONObject(i).getString("occupation");
                            String annualincome = feedArray.getJSONObject(i).getString("annualincome");
                            String hobbies = feedArray.getJSONObject(i).getString("hobbies");
                            String imagepath = feedArray.getJSONObject(i).getString("imagepath");
                            String Compressimagepath = feedArray.getJSONObject(i).getString("compressimagepath");
                            String about =feedArray.getJSONObject(i).getString("about");
                            String  contactseen = feedArray.getJSONObject(i).getString("contactseen");
                            mAppList.add(new Sendrequestprofile(id,name,dob,age,mobileno,altmobileno,email,mothertongue,familytype,cast,maritalstatus,district,city,height,weight,bodytype,complexion,haircolor,eyecolor,zoadiacsign,physicalstatus,education,occupation,annualincome,hobbies,imagepath,Compressimagepath,about,contactseen));

                        }
                        // A new AppAdapter is attached on every reload, so the list rebuilds all
                        // its rows from the refilled mAppList.
                        mAdapter = new AppAdapter();
                        mListView.setAdapter(mAdapter);
                        if(mListView.getAdapter()==null){
                            mAdapter = new AppAdapter();
                            mListView.setAdapter(mAdapter);
                        }
                        else{
                            mAdapter.notifyDataSetChanged();
                        }
                        if (index != -1) {
                            mListView.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                            if (loadingOver == true) {
                                mAdapter = new AppAdapter();
                                mListView.setAdapter(mAdapter);
                                mListView.setSelectionFromTop(index, top);
                            } else {
                                mListView.setSelectionFromTop(index, top);
                            }
                            // index is reset after restoring, so pages loaded later by getdata no
                            // longer jump back to this row.
                            index = -1;
                        } }else {
                        // Same step-back as getdata, even though this request itself always asks
                        // from offset 0.
                        loadingOver=true;
                        if(start>10)
                        {
                            start=start-10;
                        }
                        Log.i("Decrement A =",""+start);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                }
                Log.e("Volley", volleyError.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("profileid", "" + preferences.getString("profileid", ""));
                // Always offset 0, whatever the start field holds. The field keeps the offset of
                // the last page, so after a 30-row reload with start at 20 the next scroll asks
                // for offset 30.
                params.put("start", "0");
                params.put("end", limit + "");
                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.SOCKET_TIME_OUT_IN_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }


    /**
     * Reads mAppList live, so any change to that list needs notifyDataSetChanged or a new adapter
     * before the list redraws.
     */
    class AppAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mAppList.size();
        }

        @Override
        public Sendrequestprofile getItem(int position) {
            return mAppList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // A row's id is its position, so ids shift when the list is replaced.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            final Sendrequestprofile item = getItem(position);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.sent_request, null);
                holder.tvname = (TextView) convertView.findViewById(R.id.tvname);
                holder.ivprofilePhoto = (ImageView)convertView.findViewById(R.id.ivprofile);
                holder.tvAgeAndHeight = (TextView) convertView.findViewById(R.id.tvAgeAndHeight);
                holder.tvProfession = (TextView) convertView.findViewById(R.id.tvProfession);
                holder.tvCast = (TextView) convertView.findViewById(R.id.tvCast);
                holder.tvSalary = (TextView) convertView.findViewById(R.id.tvSalary);
                holder.tvReligion = (TextView) convertView.findViewById(R.id.tvReligion);
                holder.tvEducation = (TextView) convertView.findViewById(R.id.tvEducation);
                holder.tvCity = (TextView) convertView.findViewById(R.id.tvCity);
                holder.cvdetails=(CardView) convertView.findViewById(R.id.cvdetail);
                holder.llcontact=(LinearLayout) convertView.findViewById(R.id.llcontact);
                convertView.setTag(holder);
            } else {
                holder= (ViewHolder) convertView.getTag();
            }
            // contactseen equal to "1" hides the contact strip, and any other value shows it. Both
            // branches are needed because a recycled row keeps its earlier visibility.
            if (item.getcontactseen().equals("1")) {
                holder.llcontact.setVisibility(View.GONE);
            }
            else {
                holder.llcontact.setVisibility(View.VISIBLE);
            }
            // The signature changes every 30 seconds so the cached image gets refreshed
            Glide.with(getActivity()).load("https://app.example/webdir/compressuserimage/"
                    +item.getCompressimagepath())
                    .signature(new StringSignature(Long.toString(System.currentTimeMillis()/30000L)))
                    .into(holder.ivprofilePhoto);
            // Builds text such as "25 years, " followed by whatever Utils returns for the height
            // value.
            String heightofPartner = Utils.getStringHeight(item.getheight());
            String ageandHeight = item.getage() + " years, " + heightofPartner;
            // Takes the text before the first space, or the whole name when there is none; "Ab Cd"
            // gives "Ab". The result goes into the shared firstname field, which each bound row
            // overwrites.
            int spaceIndex = item.getname().indexOf(" ");
            firstname = spaceIndex >= 0 ? item.getname().substring(0, spaceIndex) : item.getname();
            // Shows the profile id with an "MK" prefix instead of the name, so id 42 shows as
            // MK42.
            holder.tvname.setText("MK"+item.getid());
            holder.tvAgeAndHeight.setText(ageandHeight);
            holder.tvProfession.setText(item.getoccupation());
            holder.tvCast.setText(item.getcast());
            // tvReligion shows city and district joined by a comma. tvCity is cleared so a
            // recycled row shows no stale text.
            holder.tvReligion.setText(item.getcity()+","+item.getdistrict());
            holder.tvSalary.setText(item.getannualincome());
            holder.tvEducation.setText(item.geteducation());
            holder.tvCity.setText("");
            // Listeners are set again on every bind so they capture this row's item rather than
            // the item of the row the view was recycled from.
            holder.cvdetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // commit writes synchronously, so every partner key is stored before the
                    // transaction below creates the detail fragment.
                    editor.putString("partnerid", item.getid()).commit();
                    editor.putString("partnername", item.getname()).commit();
                    editor.putString("partnerage", item.getage()).commit();
                    editor.putString("partnerheight", item.getheight()).commit();
                    editor.putString("partneroccupation", item.getoccupation()).commit();
                    editor.putString("partnermothertongue", item.getmothertongue()).commit();
                    editor.putString("partnereducation", item.geteducation()).commit();
                    editor.putString("partnercast", item.getcast()).commit();
                    editor.putString("partnerzoadiacsign", item.getzoadiacsign()).commit();
                    editor.putString("partnercity", item.getcity()+","+item.getdistrict()).commit();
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
                    editor.putString("partnermobileno", item.getmobile()+"").commit();
                    editor.putString("partneremail", item.getemail()+"").commit();
                    editor.putString("partnerhobbies", item.gethobbies()+"").commit();
                    editor.putString("partneroriginalimage", item.getoriginalimagepath()+"").commit();
                    editor.putString("partnercompressimagepath", item.getCompressimagepath()+"").commit();
                    // Replaces fragment_container and adds the change to the back stack. Back then
                    // returns here, rebuilding the view and running onResume, which reloads the
                    // list.
                    getFragmentManager().beginTransaction().addToBackStack("MatchProfileDetailFragment").replace(R.id.fragment_container, new MatchProfileDetailFragment()).commit();
                }
            });
            holder.llcontact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores the contact fields, and back set to "request", before showing
                    // ContactFragment, which is also added to the back stack.
                    editor.putString("contactid", item.getid()).commit();
                    editor.putString("contactname", item.getname()).commit();
                    editor.putString("contactemail", item.getemail()).commit();
                    editor.putString("contactmobile", item.getmobile()).commit();
                    editor.putString("contactaltmobile", item.getaltmobile()).commit();
                    editor.putString("back", "request").commit();

                    getFragmentManager().beginTransaction().addToBackStack("").replace(R.id.fragment_container, new ContactFragment()).commit();
                }
            });

            return convertView;
        }
        /**
         * Holds one row's child views so binding a recycled row needs no view lookups.
         */
        class ViewHolder {
            TextView tvname,tvAgeAndHeight,tvProfession,tvCast,tvSalary,tvReligion,tvEducation,tvCity;
            LinearLayout  llcontact;
            ImageView ivprofilePhoto;
            CardView cvdetails;
        }
    }

}
