/*
 * Shows the partner's full-size photo with a caption, reading the image path, name and id from the
 * default SharedPreferences. The real name appears only if "contactseen1" is "1". That flag is
 * removed right away, so later openings show the masked "MK" plus id.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.valterex.milankoshti.R;

public class PartnerImageFragment extends Fragment {

    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    ImageView ivpartnerfullimage;
    String firstname;
    TextView tvpartnername;
    public PartnerImageFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_partner_image, container, false);
        preferences= PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor=preferences.edit();

        ivpartnerfullimage=(ImageView)view.findViewById(R.id.ivpartnerfullimage);
        tvpartnername =(TextView)view.findViewById(R.id.tvpartnername);

            final String url="https://app.example/webdir/userimage/" + preferences.getString("partnercompressimagepath","");

            // Dividing the time by 30000 changes the signature every 30 seconds: at 65000 ms and
            // at 89999 ms it is "2", at 90000 ms it is "3". Within one window Glide reuses its
            // cached copy.
            Glide.with(getActivity()).load(url).signature(new StringSignature(Long.toString(System.currentTimeMillis()/30000))).into(ivpartnerfullimage);

            if (preferences.getString("contactseen1","0").equals("1"))
            {
                tvpartnername.setText(preferences.getString("partnername",""));
                // Removing the flag here makes the real name a one-time display on this screen.
                editor.remove("contactseen1").commit();
            }
            else
            {
                tvpartnername.setText("MK" + preferences.getString("partnerid",""));
            }



        return view;
    }

}
