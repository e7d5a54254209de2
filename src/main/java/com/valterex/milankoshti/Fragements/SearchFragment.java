/*
 * Takes a profile id typed by the user and hands it to SearchResultFragment through the default
 * SharedPreferences under the key "searchid". Each time the view is built, any stored id is
 * cleared. A tap on the button then either stores the non-empty text and swaps the result fragment
 * into R.id.fragment_container with a back-stack entry, or shows a toast asking for an id.
 */
package com.valterex.milankoshti.Fragements;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valterex.milankoshti.R;

public class SearchFragment extends Fragment {

    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    EditText etsearchprofileid;
    Button btnsearch;

    public SearchFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_search, container, false);

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = preferences.edit();

        etsearchprofileid = (EditText) view.findViewById(R.id.etsearchprofileid);
        btnsearch = (Button) view.findViewById(R.id.btnsearch);

        // Clears any id left from an earlier search each time the view is built, so the result
        // screen only sees an id stored by the tap below.
        editor.remove("searchid").commit();
        btnsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the exact empty string is refused; text made only of spaces passes and is
                // stored as typed.
                if (!etsearchprofileid.getText().toString().equals(""))
                {
                    // commit() writes the id before the transaction is queued, so the new fragment
                    // finds it when it reads "searchid" in its onCreateView.
                    editor.putString("searchid",""+etsearchprofileid.getText().toString()).commit();
                    getFragmentManager().beginTransaction().addToBackStack("").replace(R.id.fragment_container, new SearchResultFragment()).commit();
                }
                else {
                    Toast.makeText(getActivity(), "Enter Profile Id", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }

}
