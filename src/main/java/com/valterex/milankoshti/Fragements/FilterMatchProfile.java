/*
 * Shows a filterable list of matched profiles loaded from the server with Volley, and lets the
 * user shortlist, ignore, send a request to, view or contact each one. onCreateView wires two
 * spinners and starts the first load, and picking a subcategory reloads through getdata, which
 * clears mAppList, posts the filter with the user's stored details and rebuilds the list from the
 * reply. onPause saves the scroll position and row count, and later resumes call getdataResume to
 * refetch that many rows and scroll back. AppAdapter reads mAppList directly, and its row buttons
 * call the request methods and write to the default SharedPreferences.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.valterex.milankoshti.Classes.StringsSpinnerAdapter;
import com.valterex.milankoshti.Classes.Utils;
import com.valterex.milankoshti.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley calls every response and error listener on the main thread, so these fields are only read
 * and written from the UI thread.
 */
public class FilterMatchProfile extends Fragment {


    Spinner spCategory, spSubcategory;
    private ListView mListView;
    /**
     * Holds the rows currently shown. It is recreated empty in each onCreateView, cleared by
     * getdata, refilled by both load methods, and shrunk by the ignore and send-request handlers.
     */
    public List<MatchedProfile> mAppList;
    private AppAdapter mAdapter;
    LinearLayout llemptyresult;
    int check;
    Toolbar t1;

    int count = 0;
    // offset sent as "start" when loading profiles
    int start = 0;
    String success1;
    /**
     * loadingOver becomes true when a reply carries an empty profile array, and false when it
     * carries any profiles.
     */
    boolean loaddata = true, loadingOver = false;
    int last = 0;
    StringsSpinnerAdapter categoryAdapter, subCategoryAdapter;
    List<String> categoryList;
    List<String> subCategoryList;
    int selectPosition = 0;
    ProgressDialog pd;
    List<MatchedProfile> listitem;
    /**
     * getdata stores the shortlist flag of every profile in the reply here, including those
     * filtered out of mAppList. Its size can therefore exceed mAppList's.
     */
    ArrayList<String> shortListed = new ArrayList<>();
    Dialog dialog;
    int totalcount = 0, totalprice = 0, totalprice1 = 0, itemincart = 0;
    String profileuri, firstname, last_name, first_name;
    Drawable draw;
    JSONArray jsonArray;
    String[] strfrnds;
    RelativeLayout rl_footerlayout;
    Button btnLoadExtra;
    /**
     * -1 means no saved scroll position. onPause sets it to the first visible row, and
     * getdataResume resets it after restoring.
     */
    private int index = -1;
    ImageView iv1, iv2, iv3;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Pixel offset used when restoring the scroll position. Nothing here reassigns it, so restored
     * rows line up with the list's top edge.
     */
    private int top = 0;
    /**
     * Stays true until onCreateView has started the first load. If the device was offline then, it
     * stays true, so onResume does not attempt a resume load for a list that was never filled.
     */
    private boolean isFirstTime = true;
    List<String> name;
    private ArrayAdapter<String> adapter;
    TextView tvfrndone, tvfrndtwo, tvaddaddress, tvname;
    ImageView ivcancelname;
    EditText etaddaddress;
    /**
     * Row count saved in onPause, which onResume later passes as the number of profiles to
     * refetch.
     */
    private int totalItems = 0;
    ProgressBar progressbar;
    /**
     * Filter values sent with every load. selcategory is set to "all" before the first load, and
     * selsubcategory stays empty until a subcategory other than "Select" is picked.
     */
    String selcategory = "", selsubcategory = "";
    TextView tvtoolbartitle;
    ProgressDialog progressDialog;
    int topicid;
    TextView tvcartItems, tvcartItemsprize;


    @Override
    public void onPause() {
        // The position is saved before the view goes away, for example when another fragment
        // replaces this one on the back stack. A Throwable, such as a NullPointerException when
        // mListView is not set, is logged, and the previous index and totalItems are kept.
        super.onPause();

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
        // Skipped on the first resume because onCreateView has just started getdata. On later
        // resumes, such as returning from the back stack after the view was recreated with an
        // empty mAppList, getdataResume refills the same number of rows.
        if (!isFirstTime) {
            getdataResume(totalItems);
        }
    }

    /**
     * A public no-argument constructor is needed so the framework can re-create the fragment from
     * saved state.
     */
    public FilterMatchProfile() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_filter_match_profile, container, false);
        Log.i("Null View", "frue");
        progressbar = (ProgressBar) view.findViewById(R.id.progressbar);

        // Gives mAdapter a value before any load. The load methods replace it with a fresh
        // AppAdapter when they attach the list.
        if (mAdapter == null) mAdapter = new AppAdapter();

        // editor is shared by the row click handlers, which write partner and contact details into
        // the default preferences before switching fragments.
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = preferences.edit();

        spCategory = (Spinner) view.findViewById(R.id.spcategory);
        spSubcategory = (Spinner) view.findViewById(R.id.spsubcategory);

        // Arrays.asList wraps the resource array in a fixed-size list, which is enough because the
        // spinner entries are never changed here.
        categoryList = Arrays.asList(getResources().getStringArray(R.array.catedory_filter));
        categoryAdapter = new StringsSpinnerAdapter(getActivity(), categoryList);

        spCategory.setAdapter(categoryAdapter);

        name = new ArrayList<>();
        mAppList = new ArrayList<>();
        mListView = (ListView) view.findViewById(R.id.lvmatchprofile);
        llemptyresult = (LinearLayout) view.findViewById(R.id.llemptyresult);

        strfrnds = new String[]{};

        // The first load runs only with a network connection. Offline, only a toast shows and
        // isFirstTime stays true, so a later onCreateView retries. The 5000 passed to getdata is
        // sent as the request's end value.
        if(Utils.isConnectedToNetwork(getActivity())) {
            if (isFirstTime) {
                selcategory="all";
                getdata(5000);
                isFirstTime = false;

            }
        } else {
            Toast.makeText(getActivity(),"Check Internet Connectivity",Toast.LENGTH_SHORT).show();
        }

        // Choosing a category only swaps the subcategory spinner's entries, and no data is loaded
        // until a subcategory is chosen. selcategory already holds the new name, though, so a
        // getdataResume in between sends it with the old selsubcategory.
        spCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                selcategory = spCategory.getSelectedItem().toString();

                // The comparisons must match the category array's entries exactly. A name matching
                // none of the five branches leaves the subcategory spinner with its previous
                // entries.
                if (!(selcategory.equals("Select Category"))) {

                    selcategory = spCategory.getSelectedItem().toString();

                    if (selcategory.equals("Education")) {

                        subCategoryList = Arrays.asList(getResources().getStringArray(R.array.education_array));

                        subCategoryAdapter = new StringsSpinnerAdapter(getActivity(), subCategoryList);

                        spSubcategory.setAdapter(subCategoryAdapter);
                    } else if (selcategory.equals("Occupation")) {

                        subCategoryList = Arrays.asList(getResources().getStringArray(R.array.occupation_array));

                        subCategoryAdapter = new StringsSpinnerAdapter(getActivity(), subCategoryList);

                        spSubcategory.setAdapter(subCategoryAdapter);
                    } else if (selcategory.equals("Cast")) {

                        subCategoryList = Arrays.asList(getResources().getStringArray(R.array.Cast_type));

                        subCategoryAdapter = new StringsSpinnerAdapter(getActivity(), subCategoryList);

                        spSubcategory.setAdapter(subCategoryAdapter);
                    } else if (selcategory.equals("Annual Income")) {

                        subCategoryList = Arrays.asList(getResources().getStringArray(R.array.annual_income_array));

                        subCategoryAdapter = new StringsSpinnerAdapter(getActivity(), subCategoryList);

                        spSubcategory.setAdapter(subCategoryAdapter);
                    } else if (selcategory.equals("Zoadiac Sign")) {

                        subCategoryList = Arrays.asList(getResources().getStringArray(R.array.zoadiac_sign));

                        subCategoryAdapter = new StringsSpinnerAdapter(getActivity(), subCategoryList);

                        spSubcategory.setAdapter(subCategoryAdapter);
                    }

                } else {
                    Toast.makeText(getActivity(), "Select Category...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Any subcategory other than "Select" triggers getdata, which clears the list and reloads
        // with the current category and this subcategory.
        spSubcategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (!(spSubcategory.getSelectedItem().toString()).equals("Select")) {
                    selsubcategory = spSubcategory.getSelectedItem().toString();

                    getdata(5000);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return view;

    }

    /**
     * Serves rows straight from mAppList, since getCount and getItem index that list. Any change
     * to it must be followed by notifyDataSetChanged or a new setAdapter before the list redraws.
     */
    class AppAdapter extends BaseAdapter {

        public AppAdapter() {
        }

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
            // The position doubles as the id, so ids shift when a row above is removed.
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

        /**
         * Inflates a row and its ViewHolder only when no recycled view is given. It then binds the
         * current item's fields and creates new click listeners on every call, so each listener
         * captures this position's item.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final MatchedProfile item = mAppList.get(position);
            ViewHolder holder;

            if (convertView == null) {

                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.matches_result_row_item, null);
                holder.tvname = convertView.findViewById(R.id.tvname);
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
                // This listener is attached once per inflated view, and that view is reused for
                // other rows. It therefore finds the row through getPositionForView instead of
                // capturing a position.
                holder.tvshotList.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {

                        final TextView bt = (TextView) v;
                        final int pos = mListView.getPositionForView(v);

                        String text = bt.getText().toString();

                        // Only an unmarked row acts. The label and the model change at once,
                        // before the server replies, and saveinterest posts the pair. Tapping
                        // "Shortlisted" only logs the id.
                        if (text.equals("Shortlist")) {
                            bt.setText("Shortlisted");
                            mAppList.get(pos).setshortlist("1");
                            saveinterest(preferences.getString("profileid","") + "", mAppList.get(pos).getid()+"");
                        }
                        Log.i("ID",""+mAppList.get(pos).getid());

                    }
                });

                // The send-request area is hidden only when a view is first inflated for an item
                // whose request is "1". Both load methods already leave such items out of
                // mAppList.
                if(item.getrequest().equals("1")) {
                    holder.llsendreq.setVisibility(View.GONE);
                }

                // Storing the holder on the view lets recycled rows skip the findViewById calls.
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Glide loads the compressed image path, appended to the server's image directory,
            // into the row's photo view.
            Glide.with(getActivity()).load("https://api.example/webdir/compressuserimage/"+ item.getCompressimagepath()).into(holder.ivprofilePhoto);

            String heightInFeet = Utils.getStringHeight(item.getheight());

            // Utils.getStringHeight turns the stored height into display text. For example, age
            // "27" gives "27 years, " followed by that text.
            String ageandheight = item.getage() + " years, " + heightInFeet;

            // The name field shows "MK" followed by the profile id, so id 105 gives "MK105". City
            // and district go into tvReligion, and tvCity is cleared.
            holder.tvname.setText("MK"+item.getid());
            holder.tvAgeAndHeight.setText(ageandheight);
            holder.tvProfession.setText(item.getoccupation());
            holder.tvCast.setText(item.getcast());
            holder.tvReligion.setText(item.getcity()+","+item.getdistrict());
            holder.tvSalary.setText(item.getannualincome());
            holder.tvEducation.setText(item.geteducation());
            holder.tvCity.setText("");

            // The label is set on every bind because a recycled view may still show the previous
            // row's state.
            if (item.getshortlist().equals("1")) {
                holder.tvshotList.setText("Shortlisted");
            }else {
                holder.tvshotList.setText("Shortlist");
            }

            // Copies the tapped profile into the default preferences under keys starting with
            // partner, then setprofileview records the visit and opens the detail fragment. Each
            // commit writes synchronously, so the values are stored before the request is queued.
            holder.cvdetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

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
                    editor.putString("partnerfamily_type",item.getfamilytype()).commit();
                    // Prefixing "" turns a null value into the text "null" for these five keys.
                    editor.putString("partnermobileno",""+item.getmobile()).commit();
                    editor.putString("partneremail",""+item.getemail()).commit();
                    editor.putString("partnerhobbies",""+item.gethobbies()).commit();
                    editor.putString("partneroriginalimage",""+item.getoriginalimagepath()).commit();
                    editor.putString("partnercompressimagepath",""+item.getCompressimagepath()).commit();

                    setprofileview(preferences.getString("profileid","")+"",item.getid()+"");
                }
            });
            // Posts the request with the user's stored profileid and name and the item's
            // firebasetoken, then removes the row at once without waiting for the reply. The
            // position used is the one captured when this view was last bound.
            holder.llsendreq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    sendrequest(preferences.getString("profileid","")+"", item.getid(),preferences.getString("name",""),item.getname(),item.getfirebasetoken());
                    frndremovesendreq(position);
                }
            });

            // Posts the ignore and removes the row immediately. The server's answer only decides
            // whether a toast appears.
            holder.llignore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    ignore(preferences.getString("profileid","")+"", item.getid()+"");
                    frndremovesendreq(position);
                }
            });

            // Stores the contact details, plus back set to "match", then swaps ContactFragment
            // into fragment_container on the back stack. Pressing back returns here, and onResume
            // reloads the list.
            holder.llcontact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    editor.putString("contactid",item.getid()).commit();
                    editor.putString("contactname",item.getname()).commit();
                    editor.putString("contactemail",item.getemail()).commit();
                    editor.putString("contactmobile",item.getmobile()).commit();
                    editor.putString("contactaltmobile",item.getaltmobile()).commit();
                    editor.putString("back","match").commit();
                    getFragmentManager().beginTransaction().addToBackStack("").replace(R.id.fragment_container, new ContactFragment()).commit();


                }
            });

            if (mAppList.get(position).getshortlist().equals("1")) {
                holder.tvshotList.setText("Shortlisted");
            }else {
                holder.tvshotList.setText("Shortlist");
            }

            return convertView;
        }

        /**
         * Removing a row shifts every later row up by one. notifyDataSetChanged rebinds the
         * visible rows, so their listeners capture the new positions.
         */
        private void frndremovesendreq(int pos) {

            mAppList.remove(pos);
            notifyDataSetChanged();
        }

        /**
         * Caches a row's child views; they are filled once per inflation.
         */
        class ViewHolder {
            ImageView ivprofilePhoto;
            TextView tvAgeAndHeight;
            TextView tvProfession;
            TextView tvCast;
            TextView tvReligion;
            TextView tvSalary;
            TextView tvEducation;
            TextView tvCity;
            TextView tvname,tvshotList;
            CardView cvdetails;
            LinearLayout llsendreq,llignore,llcontact;
        }

    }

    /**
     * Shows a non-cancelable progress dialog, posts the visitor and viewed profile ids, and on any
     * parsable reply replaces the container with MatchProfileDetailFragment on the back stack.
     * Both branches of the success check navigate the same way. A JSON parse error only dismisses
     * the dialog and logs, and a network error shows a toast.
     */
    public void setprofileview(final String visitorid, final String profileid) {

        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("geting data from server");
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://api.example/webdir/insertviewprofile.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject data = new JSONObject(response);
                            String success = data.getString("success");

                            if (success.equals("1")) {

                                getFragmentManager().beginTransaction().addToBackStack("MatchProfileDetailFragment").replace(R.id.fragment_container, new MatchProfileDetailFragment()).commit();
                            } else {
                                getFragmentManager().beginTransaction().addToBackStack("MatchProfileDetailFragment").replace(R.id.fragment_container, new MatchProfileDetailFragment()).commit();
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
                        Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                        Log.e("Volley", error.toString());
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("visitorid", visitorid);
                params.put("profileid", profileid);

                return params;
            }

        };

        // A retry count of 0 sends the POST once, so a timeout after
        // Constants.SOCKET_TIME_OUT_IN_MS goes straight to the error listener instead of repeating
        // the write. Caching is off, so every call reaches the server.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.SOCKET_TIME_OUT_IN_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        postRequest.setShouldCache(false);

        // MyApplication's shared queue runs the request, and its listeners are called later on the
        // main thread.
        MyApplication.getInstance().addToReqQueue(postRequest);


    }

    /**
     * Posts the sender and receiver ids, and a success of "1" shows a toast. The isAdded checks
     * keep the toasts from using a null activity when the reply arrives after the fragment was
     * detached.
     */
    public void ignore(final String senderid,final String receiverid) {

        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://api.example/webdir/ignore.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject data = new JSONObject(response);
                            String success = data.getString("success");

                            if (success.equals("1")) {

                                if (isAdded()) Toast.makeText(getActivity(), "You Cant See this Profile Again", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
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
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("senderid", senderid);
                params.put("receiverid", receiverid);
                return params;
            }

        };

        postRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.SOCKET_TIME_OUT_IN_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        postRequest.setShouldCache(false);

        MyApplication.getInstance().addToReqQueue(postRequest);


    }

    /**
     * Posts the shortlist pair. "1" means newly saved, and any other success value is reported as
     * already shortlisted. The row was marked before this call, so a failed request still leaves
     * it labeled Shortlisted.
     */
    public void saveinterest(final String senderid, final String receiverid) {
        Log.i("","Sender id "+senderid +" Rec ID "+receiverid);

        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://api.example/webdir/shortlist.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject data = new JSONObject(response);
                            String success = data.getString("success");

                            Log.i("Response Shortlist",data.toString());
                            if (success.equals("1")) {

                                if (isAdded()) Toast.makeText(getActivity(),"Save as Shortlist",Toast.LENGTH_LONG).show();
                            } else {
                                if (isAdded()) Toast.makeText(getActivity(),"Already Shortlisted",Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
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
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("senderid", senderid);
                params.put("receiverid", receiverid);

                return params;
            }

        };

        postRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.SOCKET_TIME_OUT_IN_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        postRequest.setShouldCache(false);

        MyApplication.getInstance().addToReqQueue(postRequest);

    }

    /**
     * Posts the request with status "1". Only a success of "1" calls sendreqnoti, so a rejected or
     * failed request sends no notification.
     */
    private void sendrequest(final String senderid, final String receiverid, final String sendername, final String receivername,final String firebaseid) {

        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://api.example/webdir/sendrequest.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject data = new JSONObject(response);
                            String success = data.getString("success");

                            if (success.equals("1")) {
                                sendreqnoti(senderid,sendername,firebaseid);
                                if (isAdded()) Toast.makeText(getActivity(),"Request Send",Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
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
                }
        ) {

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

        postRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.SOCKET_TIME_OUT_IN_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        postRequest.setShouldCache(false);

        MyApplication.getInstance().addToReqQueue(postRequest);


    }

    /**
     * Posts a notification body built from the sender id, together with the receiver's
     * firebasetoken; for example, "42" gives "MM42 interested in you.". The reply is parsed, but
     * its success value changes nothing, and only a network error is shown.
     */
    public void sendreqnoti(final String senderid, final String sendername,final String firebaseid) {

        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://api.example/webdir/SendNotification.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject data = new JSONObject(response);
                            String success = data.getString("success");

                            if (success.equals("1")) {
                            }
                        } catch (JSONException e) {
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
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("body","MM"+senderid+" interested in you.");
                params.put("firebaseid", firebaseid);
                return params;
            }

        };

        postRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.SOCKET_TIME_OUT_IN_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        postRequest.setShouldCache(false);

        MyApplication.getInstance().addToReqQueue(postRequest);

    }

    /**
     * Posts the filter and rebuilds the list from the reply. limit is sent as end.
     */
    private void getdata(final int limit) {
        final int start = this.start;
        shortListed.clear();
        mAppList.clear();
        // Clearing mAppList and detaching the adapter blank the list until the reply arrives.
        // Leaving the adapter null also makes the response attach a new one.
        mListView.setAdapter(null);
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://api.example/webdir/getfiltermatchedprofiles.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.i("Response", response.toString());

                        final int start = FilterMatchProfile.this.start;
                        // The progress bar is hidden on any reply, but not on a network error.
                        progressbar.setVisibility(View.INVISIBLE);
                        try {
                            JSONObject data = new JSONObject(response);

                            JSONArray jsonArray = data.getJSONArray("profile");
                            if (jsonArray.length() > 0) {

                                loadingOver = false;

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
                                    String imagepath = jsonArray.getJSONObject(i).getString("imagepath");
                                    String compressimagepath = jsonArray.getJSONObject(i).getString("compressimagepath");
                                    String about = jsonArray.getJSONObject(i).getString("about");
                                    String shortlist = jsonArray.getJSONObject(i).getString("shortlist");
                                    String request = jsonArray.getJSONObject(i).getString("request");
                                    String firebasetoken = jsonArray.getJSONObject(i).getString("firebasetoken");
                                    String ignore = jsonArray.getJSONObject(i).getString("ignore");
                                    String contactseen = jsonArray.getJSONObject(i).getString("contactseen");

                                    // Profiles already requested, ignored or with contact seen are
                                    // left out. For example, a reply of three profiles, one with
                                    // request "1" and one with contactseen "1", yields one row,
                                    // while shortListed gets three entries.
                                    if(!request.equals("1") && !ignore.equals("1") && !contactseen.equals("1")) {
                                        mAppList.add(new MatchedProfile(id, name, dob, age, mobile, altmobile, email, mothertongue, familytype, cast, maritalstatus, district, city,height,weight,bodytype,complexion,haircolor,eyecolor,zoadiacsign,physicalstatus,education,occupation,annualincome,hobbies,imagepath,compressimagepath,about,shortlist,request,firebasetoken));
                                    }

                                    shortListed.add(jsonArray.getJSONObject(i).getString("shortlist"));
                                }

                                // Every profile may have been filtered out, so the empty view
                                // depends on mAppList's size, not on the reply's length.
                                if(mAppList.size()==0) {
                                    llemptyresult.setVisibility(View.VISIBLE);
                                } else {
                                    llemptyresult.setVisibility(View.GONE);
                                }

                                // getdata detached the adapter, so this normally attaches a new
                                // AppAdapter. notifyDataSetChanged covers an adapter attached by
                                // another reply in between.
                                if (mListView.getAdapter() == null) {
                                    mAdapter = new AppAdapter();
                                    mListView.setAdapter(mAdapter);
                                } else {
                                    mAdapter.notifyDataSetChanged();
                                }

                                // Restores a position saved by onPause. loadingOver was just set
                                // false above, so the else branch runs and scrolls back to index.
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
                                // With no profiles, mAppList is already empty and the adapter
                                // detached, so only the empty view shows.
                                loadingOver = true;
                                llemptyresult.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {
                            // A missing key in any profile throws before the adapter is attached,
                            // so the list stays blank even though earlier rows are in mAppList.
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
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // Matching uses the logged-in user's stored email, gender, district, cast and
                // profileid, and a missing key is sent as an empty string.
                params.put("email", preferences.getString("email", ""));
                params.put("gender", preferences.getString("gender", ""));
                params.put("district", preferences.getString("district", ""));
                params.put("cast", preferences.getString("cast", ""));
                params.put("profileid", preferences.getString("profileid", ""));
                // Nothing in this class changes start, so every load asks from offset 0, with end
                // carrying the limit (5000 for getdata).
                params.put("start", FilterMatchProfile.this.start + "");
                params.put("end", limit + "");

                // The "Select Category" placeholder is sent as "all", so this request never
                // carries the placeholder.
                if (!(selcategory.equals("Select Category"))) {
                    params.put("category", selcategory + "");
                } else {
                    params.put("category", "all" + "");
                }

                params.put("subcategory", selsubcategory + "");


                return params;
            }

        };

        postRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.SOCKET_TIME_OUT_IN_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        postRequest.setShouldCache(false);

        MyApplication.getInstance().addToReqQueue(postRequest);

    }

    /**
     * Refetches the first limit rows after the view was recreated, rebuilds the adapter and
     * scrolls to the saved index. Unlike getdata, it leaves shortListed, the progress bar and the
     * empty view alone, and keeps the current rows when the reply is empty. For example, paused
     * with 12 rows and row 7 first visible, it sends start 0 and end 12 and scrolls to row 7.
     */
    private void getdataResume(final int limit) {
        final int start = FilterMatchProfile.this.start;
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://api.example/webdir/getfiltermatchedprofiles.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject data = new JSONObject(response);

                            JSONArray jsonArray = data.getJSONArray("profile");
                            if (jsonArray.length() > 0) {
                                loadingOver = false;
                                // The list is cleared only once the reply has profiles, so an
                                // empty reply keeps what is shown.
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
                                    String imagepath = jsonArray.getJSONObject(i).getString("imagepath");
                                    String compressimagepath = jsonArray.getJSONObject(i).getString("compressimagepath");
                                    String about = jsonArray.getJSONObject(i).getString("about");
                                    String shortlist = jsonArray.getJSONObject(i).getString("shortlist");
                                    String request = jsonArray.getJSONObject(i).getString("request");
                                    String firebasetoken = jsonArray.getJSONObject(i).getString("firebasetoken");
                                    String ignore = jsonArray.getJSONObject(i).getString("ignore");
                                    String contactseen = jsonArray.getJSONObject(i).getString("contactseen");

                                    if(!request.equals("1") && !ignore.equals("1") && !contactseen.equals("1")) {
                                        mAppList.add(new MatchedProfile(id, name, dob, age, mobile, altmobile, email, mothertongue, familytype, cast, maritalstatus, district, city,height,weight,bodytype,complexion,haircolor,eyecolor,zoadiacsign,physicalstatus,education,occupation,annualincome,hobbies,imagepath,compressimagepath,about,shortlist,request,firebasetoken));
                                    }

                                }

                                // A new adapter makes the list view rebind every row against the
                                // refilled mAppList before the scroll position is applied.
                                mAdapter = new AppAdapter();
                                mListView.setAdapter(mAdapter);
                                mListView.setSelectionFromTop(index, top);
                                // the saved position is restored; later loads keep the list where it is
                                index = -1;

                            } else {
                                loadingOver = true;
                            }

                        } catch (JSONException e) {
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
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("email", preferences.getString("email", ""));
                params.put("gender", preferences.getString("gender", ""));
                params.put("district", preferences.getString("district", ""));
                params.put("cast", preferences.getString("cast", ""));
                params.put("profileid", preferences.getString("profileid", ""));
                // Always starts from 0 so the rows before the saved position come back too.
                // Category is sent as stored, without the placeholder mapping getdata applies.
                params.put("start", 0 + "");
                params.put("end", limit + "");
                params.put("category", selcategory + "");
                params.put("subcategory", selsubcategory + "");

                return params;
            }

        };

        postRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.SOCKET_TIME_OUT_IN_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        postRequest.setShouldCache(false);

        MyApplication.getInstance().addToReqQueue(postRequest);


    }


}
