/*
 * Shows a static screen: inflates the about-us layout without attaching it to the container,
 * leaving that to the fragment manager, and holds no state or listeners.
 */
package com.valterex.milankoshti.Fragements;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valterex.milankoshti.R;

public class AboutUsFragment extends Fragment
{

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_about_us, container, false);
        return view;
    }

}
