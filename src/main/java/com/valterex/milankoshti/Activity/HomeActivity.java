/*
 * Main screen after sign-in: a navigation drawer whose items swap fragments into one container,
 * share an invite text, ask to deactivate the account, or log out. The default SharedPreferences
 * are the shared state. onCreate reads the transaction key to choose the first fragment,
 * deactivate reads the stored email, and both logout and a successful deactivation clear every
 * key. Drawer fragment changes go on the back stack, and onBackPressed closes an open drawer
 * before back may pop them. Deactivation passes a confirmation dialog, then posts on the app-wide
 * Volley queue.
 */
package com.valterex.milankoshti.Activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valterex.milankoshti.Classes.MyApplication;
import com.valterex.milankoshti.Fragements.AboutUsFragment;
import com.valterex.milankoshti.Fragements.AcceptRequestFragment;
import com.valterex.milankoshti.Fragements.ContactFragment;
import com.valterex.milankoshti.Fragements.ContactSeenFragment;
import com.valterex.milankoshti.Fragements.ContactUsFragment;
import com.valterex.milankoshti.Fragements.DeclinedRequestFragment;
import com.valterex.milankoshti.Fragements.EditProfileFragment;
import com.valterex.milankoshti.Fragements.FeedbackFragment;
import com.valterex.milankoshti.Fragements.MatchedProfileFragment;
import com.valterex.milankoshti.Fragements.ProfileFragment;
import com.valterex.milankoshti.Fragements.ProfileVisitedFragment;
import com.valterex.milankoshti.Fragements.RequestViewFragment;
import com.valterex.milankoshti.Fragements.SearchFragment;
import com.valterex.milankoshti.Fragements.SendRequestFragment;
import com.valterex.milankoshti.Fragements.ShortlistFragment;
import com.valterex.milankoshti.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{

    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Same object as this, set in onCreate and used to build the logout intent.
     */
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        context=this;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's home button; syncState sets its icon to
        // match whether the drawer is open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        // A missing transaction key reads as "1", so only the exact string "Successful" picks
        // ContactFragment. That branch replaces the fragment even when the activity is recreated.
        // The profile branch runs only on first creation and otherwise keeps the fragment the
        // manager restored.
        if (preferences.getString("transaction","1").equals("Successful")) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.fragment_container, new ContactFragment()).commit();
        }else {
            if (savedInstanceState == null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.fragment_container, new ProfileFragment()).commit();
            }
        }
        // Forwards a transStatus extra to StatusActivity only on first creation, so a rotation
        // does not open it a second time.
        if (savedInstanceState == null && getIntent().getStringExtra("transStatus") != null) {
            startActivity(new Intent(this, StatusActivity.class).putExtra("transStatus", getIntent().getStringExtra("transStatus")));
        }

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only when it is closed does default handling pop a
        // fragment or leave the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();

        }
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wrapping of the base context lets its font handling reach the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each fragment item replaces the single container and pushes the change on the back stack
        // under an empty name, so back returns to the fragment shown before. Share and deactivate
        // leave the container as it is.
        int id = item.getItemId();

        if (id == R.id.nav_profile) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().addToBackStack("").replace(R.id.fragment_container, new ProfileFragment()).commit();
        }  else if (id == R.id.nav_matched_profile) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().addToBackStack("").replace(R.id.fragment_container, new MatchedProfileFragment()).commit();

        }  else if (id == R.id.nav_shortlisted_profile) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().addToBackStack("").replace(R.id.fragment_container, new ShortlistFragment()).commit();

        }
        else if (id == R.id.nav_searchbyprofileid) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().addToBackStack("").replace(R.id.fragment_container, new SearchFragment()).commit();

        } else if (id == R.id.nav_view_request) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().addToBackStack("").replace(R.id.fragment_container, new RequestViewFragment()).commit();
        } else if (id == R.id.navcontactseen) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().addToBackStack("").replace(R.id.fragment_container, new ContactSeenFragment()).commit();
        }
        else if (id == R.id.navsentrequest) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().addToBackStack("").replace(R.id.fragment_container, new SendRequestFragment()).commit();
        }


        else if (id == R.id.nav_acceptprofile) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().addToBackStack("").replace(R.id.fragment_container, new AcceptRequestFragment()).commit();
        } else if (id == R.id.nav_declinedprofile) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().addToBackStack("").replace(R.id.fragment_container, new DeclinedRequestFragment()).commit();
        }
        else if (id == R.id.nav_visitedprofile) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().addToBackStack("").replace(R.id.fragment_container, new ProfileVisitedFragment()).commit();
        }
        else if (id == R.id.nav_editprofile) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().addToBackStack("").replace(R.id.fragment_container, new EditProfileFragment()).commit();
        }
        else if (id == R.id.nav_feedback) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().addToBackStack("").replace(R.id.fragment_container, new FeedbackFragment()).commit();
        }
        else if (id == R.id.nav_share) {
         share();
        }
        else  if (id == R.id.nav_deactivate) {
            deactivateprofile();
        }
        else if (id == R.id.nav_about) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().addToBackStack("").replace(R.id.fragment_container, new AboutUsFragment()).commit();
        }  else if (id == R.id.nav_contactus) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().addToBackStack("").replace(R.id.fragment_container, new ContactUsFragment()).commit();
        } else if (id == R.id.nav_logout) {
            // Clears every key in the default preferences, including the transaction and email
            // keys used here. It then opens LoginActivity and finishes this screen so back can't
            // return to it.
            editor.clear().commit();
            Intent i = new Intent(context,LoginActivity.class);
            startActivity(i);
            finish();
        }

        // Runs for every item, logout included; returning true marks the tapped item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    /**
     * Sends plain text with ACTION_SEND and no chooser; if no installed app handles it,
     * startActivity throws ActivityNotFoundException.
     */
    public void share() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Check out MilanMaratha app on your smartphone."
                + "\nDownload it from https://play.google.com/store/apps/details?id="
                +"com.valterex.milankoshti");
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }


    /**
     * Only the Deactivate button starts the network call. setCancelable(false) means back or an
     * outside tap can't dismiss the dialog, so the user must pick one of the two buttons.
     */
    private void deactivateprofile(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure, want to Logout ?");
        builder.setCancelable(false);

        builder.setPositiveButton("Deactivate",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // deactivate only queues the request, so the dialog closes at once and the
                        // result arrives later in the request callbacks.
                        deactivate();
                        dialog.cancel();
                    }
                });

        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog dialog = builder.create();

        // Styling waits for onShow because getButton returns null until the dialog has been
        // created.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            @TargetApi(16)
            public void onShow(DialogInterface dialogInterface) {
                // posButton is fetched with BUTTON_NEGATIVE (Cancel) and negButton with
                // BUTTON_POSITIVE (Deactivate). As a result, Deactivate gets the lightcolorprimary
                // background with whitesmoke text, and Cancel gets the reverse.
                Button posButton = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_NEGATIVE);
                Button negButton = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);

                int negativeButtonBackColor = getResources().getColor(R.color.lightcolorprimary);
                int negativeButtonTextColor = getResources().getColor(R.color.whitesmoke);

                int positiveButtonBackColor = getResources().getColor(R.color.whitesmoke);
                int positiveButtonTextColor = getResources().getColor(R.color.lightcolorprimary);

                if (Build.VERSION.SDK_INT >= 16) {
                    negButton.setBackgroundColor(negativeButtonBackColor);
                    posButton.setBackgroundColor(positiveButtonBackColor);
                    negButton.setTextColor(negativeButtonTextColor);
                    posButton.setTextColor(positiveButtonTextColor);
                } else {

                    negButton.setBackgroundColor(negativeButtonBackColor);
                    posButton.setBackgroundColor(positiveButtonBackColor);
                    negButton.setTextColor(negativeButtonTextColor);
                    posButton.setTextColor(positiveButtonTextColor);
                }
                // Asks each button to redraw with its new colours.
                posButton.invalidate();
                negButton.invalidate();
            }
        });
        dialog.show();
    }

    /**
     * POSTs the stored email as the only parameter; with no stored email it is sent as an empty
     * string.
     */
    public void deactivate() {
        StringRequest request = new StringRequest(Request.Method.POST, "https://matrimony.example/webdir/deactivateaacount.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only a success value of "1" acts: preferences are cleared, and
                    // finishAffinity closes this activity and those below it in the task that
                    // share its affinity. Any other value shows nothing, and a malformed body only
                    // prints a stack trace.
                    if (jsonObject.getString("success").equals("1")) {
                        editor.clear().commit();
                        finishAffinity();
                        Toast.makeText(HomeActivity.this, "Account deactivate successfully..thank you being with us...", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(HomeActivity.this, "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", volleyError.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", preferences.getString("email", ""));

                return params;
            }
        };
        // A 90000 ms timeout with zero retries, so a slow reply goes to onErrorResponse without
        // the POST being sent twice.
        request.setRetryPolicy(new DefaultRetryPolicy(
                90000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(request);

    }

}
