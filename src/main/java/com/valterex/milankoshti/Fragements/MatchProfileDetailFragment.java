/*
 * Shows the details of the selected partner, all read from the default SharedPreferences under
 * "partner…" keys, with the photo fetched by Glide. Contact details and the real name appear only
 * when the "contactseen" flag is "1". Showing them consumes that flag and writes "contactseen1",
 * which PartnerImageFragment consumes in turn, so each reveal shows the name once on each screen.
 * Otherwise the name is masked as "MK" plus the partner id. Tapping the photo swaps in
 * PartnerImageFragment on the back stack.
 */
package com.valterex.milankoshti.Fragements;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.valterex.milankoshti.Classes.Utils;
import com.valterex.milankoshti.R;

public class MatchProfileDetailFragment extends Fragment {

    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    ImageView ivpartnerimage;
    String firstname;
    RelativeLayout rlpartnerimage;
    LinearLayout llcontactdetail;
    TextView tvname,tvagenheight,tvoccupation,tvmothertongue,tvzoadiacsign,tvmobileno,tvemail,tveducation,tvcity,
            tvcast,tvreligion,tvmaritalstatus,tvabout,tvbodytype,tvcomplexion,tvhaircolor,tveyecolor,tvphysicalstatus,
            tvweight,tvemployeeas,tvearning,tvfamilytype,tvhobbies,tvaltmobileno;
    public MatchProfileDetailFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_match_profile_detail, container, false);

        // initialiseview must run first, because setdata reads the preferences field and every
        // view that initialiseview binds.
        initialiseview(view);
        setdata();

      rlpartnerimage.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // addToBackStack lets Back return to this profile. On return onCreateView runs again
              // and setdata re-reads the flags; "contactseen" was removed by then, so unless it is
              // set again the name is masked and contact details are hidden.
              getFragmentManager().beginTransaction().addToBackStack("").replace(R.id.fragment_container,new PartnerImageFragment()).commit();
          }
      });
        return  view;
    }

    public void setdata()
    {
        // Loads the compressed copy; PartnerImageFragment loads the same stored path from the
        // full-size userimage folder.
        final String url="https://app.example/webdir/compressuserimage/" + preferences.getString("partnercompressimagepath","");

        // A signature built from the current millisecond time gives every load a new cache key, so
        // Glide fetches the image again instead of reusing a cached copy.
        Glide.with(getActivity()).load(url).signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).into(ivpartnerimage);

        String stringheightft=Utils.getStringHeight("" + preferences.getString("partnerheight",""));

        // For example, age "27" gives "27yr  " followed by whatever Utils.getStringHeight returns
        // for the stored height.
        tvagenheight.setText(preferences.getString("partnerage","") + "yr  "+stringheightft);
        tvoccupation.setText(preferences.getString("partneroccupation",""));
        tvmothertongue.setText(preferences.getString("partnermothertongue",""));
        tveducation.setText(preferences.getString("partnereducation",""));
        tvcast.setText(preferences.getString("partnercast",""));
        tvreligion.setText(preferences.getString("partnermaritalstatus",""));
        tvcity.setText(preferences.getString("partnercity",""));
        tvzoadiacsign.setText(preferences.getString("partnerzoadiacsign",""));
        tvmaritalstatus.setText(preferences.getString("partnermaritalstatus",""));
        tvabout.setText(preferences.getString("partnerabout",""));
        tvbodytype.setText(preferences.getString("partnerbody_type",""));
        tvcomplexion.setText(preferences.getString("partnercomplexion",""));
        tvhaircolor.setText(preferences.getString("partnerhair_color",""));
        tveyecolor.setText(preferences.getString("partnereye_color",""));
        tvphysicalstatus.setText(preferences.getString("partnerphysical_status",""));
        // Unlike the other fields, a missing weight shows "None" rather than an empty string.
        tvweight.setText(preferences.getString("partnerweight","None"));
        tvemployeeas.setText(preferences.getString("partneroccupation",""));
        tvearning.setText(preferences.getString("partnerannualincome",""));
        tvfamilytype.setText(preferences.getString("partnerfamily_type",""));
        tvhobbies.setText(preferences.getString("partnerhobbies",""));
        tvmobileno.setText(preferences.getString("partnermobileno",""));
        tvaltmobileno.setText(preferences.getString("partneraltmobileno",""));
        tvemail.setText(preferences.getString("partneremail",""));


        // With the default "0", a missing flag hides the contact details, the same as an explicit
        // "0".
        if (preferences.getString("contactseen","0").equals("1"))
        {
         tvname.setText(preferences.getString("partnername",""));
         llcontactdetail.setVisibility(View.VISIBLE);
            // commit writes synchronously, so "contactseen1" is stored before the photo screen can
            // be opened and read it. Removing "contactseen" makes the reveal one-shot for this
            // screen.
            editor.putString("contactseen1","1").commit();
            editor.remove("contactseen").commit();

        }
        else
        {
            // For example, partner id "1045" is shown as "MK1045".
            tvname.setText("MK" + preferences.getString("partnerid",""));
            llcontactdetail.setVisibility(View.GONE);
        }

    }
    /**
     * Also creates the editor that setdata uses to rewrite the contact flags.
     */
    public void initialiseview(View view)
    {
        preferences= PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor=preferences.edit();
        ivpartnerimage=(ImageView)view.findViewById(R.id.ivpartnerimage);
        rlpartnerimage = (RelativeLayout)view.findViewById(R.id.rlpartnerimage);
        tvname= (TextView)view.findViewById(R.id.tvname);
        tvagenheight=(TextView)view.findViewById(R.id.tvagenheight);
        tvoccupation=(TextView)view.findViewById(R.id.tvoccupation);
        tvmothertongue=(TextView)view.findViewById(R.id.tvmothertongue);
        tvzoadiacsign=(TextView)view.findViewById(R.id.tvzoadiacsign);
        tvmobileno=(TextView)view.findViewById(R.id.tvmobileno);
        tvemail=(TextView)view.findViewById(R.id.tvemail);
        tveducation=(TextView)view.findViewById(R.id.tveducation);
        tvcast=(TextView)view.findViewById(R.id.tvcast);
        tvreligion=(TextView)view.findViewById(R.id.tvreligion);
        tvcity=(TextView)view.findViewById(R.id.tvcity);
        tvmaritalstatus=(TextView)view.findViewById(R.id.tvmaritalstatus);
        tvabout=(TextView)view.findViewById(R.id.tvabout);
        tvbodytype=(TextView)view.findViewById(R.id.tvbodytype);
        tvcomplexion=(TextView)view.findViewById(R.id.tvcomplexion);
        tvhaircolor=(TextView)view.findViewById(R.id.tvhaircolor);
        tveyecolor=(TextView)view.findViewById(R.id.tveyecolor);
        tvphysicalstatus=(TextView)view.findViewById(R.id.tvphysicalstatus);
       tvweight=(TextView)view.findViewById(R.id.tvweight);
       tvemployeeas=(TextView)view.findViewById(R.id.tvemployeeas);
       tvaltmobileno=(TextView)view.findViewById(R.id.tvaltmobileno);
       tvearning=(TextView)view.findViewById(R.id.tvearning);
       tvfamilytype=(TextView)view.findViewById(R.id.tvfamilytype);
       tvhobbies=(TextView)view.findViewById(R.id.tvhobbies);
         llcontactdetail = (LinearLayout)view.findViewById(R.id.llcontactdetail);
    }


}
