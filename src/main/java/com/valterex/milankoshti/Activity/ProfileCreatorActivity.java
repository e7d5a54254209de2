/*
 * Lets the user pick who the profile is being created for. Each of six cards writes its own label
 * (Self, Relative, Brother, Sister, Parent or Friend) under the profilecreator preference key and
 * opens BasicDetailsActivity with a slide-in animation. initialise binds the cards and the shared
 * editor, and it must run before the listeners are attached because every listener uses both.
 */
package com.valterex.milankoshti.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;

import com.valterex.milankoshti.R;

public class ProfileCreatorActivity extends AppCompatActivity {
    /**
     * One card per relationship choice; the click handlers differ only in the label they store.
     */
    CardView cvself,cvrelative,cvbrother,cvsister,cvparent,cvfriend;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_creator);
        // Must come before the setOnClickListener calls below, which dereference the cards and use
        // editor.
        initialise();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Create profile for");

        cvself.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the choice is saved before BasicDetailsActivity
                // starts; picking another card later overwrites the same key.
                editor.putString("profilecreator","Self").commit();
                // This screen is not finished, so Back from the next screen returns here and the
                // user can choose again.
                startActivity(new Intent(ProfileCreatorActivity.this,BasicDetailsActivity.class));
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
        cvrelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("profilecreator","Relative").commit();
                startActivity(new Intent(ProfileCreatorActivity.this,BasicDetailsActivity.class));
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        cvbrother.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("profilecreator","Brother").commit();
                startActivity(new Intent(ProfileCreatorActivity.this,BasicDetailsActivity.class));
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        cvsister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("profilecreator","Sister").commit();
                startActivity(new Intent(ProfileCreatorActivity.this,BasicDetailsActivity.class));
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        cvparent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("profilecreator","Parent").commit();
                startActivity(new Intent(ProfileCreatorActivity.this,BasicDetailsActivity.class));
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        cvfriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("profilecreator","Friend").commit();
                startActivity(new Intent(ProfileCreatorActivity.this,BasicDetailsActivity.class));
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
    }

    public void initialise(){
        cvself = (CardView)findViewById(R.id.cvself);
        cvrelative = (CardView)findViewById(R.id.cvrelative);
        cvbrother = (CardView)findViewById(R.id.cvbrother);
        cvsister = (CardView)findViewById(R.id.cvsister);
        cvparent = (CardView)findViewById(R.id.cvparent);
        cvfriend = (CardView)findViewById(R.id.cvfriend);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // One editor is kept for the activity's lifetime and reused by every click handler.
        editor = preferences.edit();
    }
}
