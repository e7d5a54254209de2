/*
 * Shows the signed-in user's profile from values kept in the default SharedPreferences, fills both
 * this screen and the navigation drawer header, and lets the user replace the profile photo. A
 * picked image is checked for size, previewed in a dialog and scaled into two bitmaps held in
 * fields. On confirmation, two chained AsyncTasks Base64-encode the large and then the small
 * bitmap into string fields. Only after both are set is a Volley POST queued, which reads those
 * fields in getParams. When that POST succeeds, both image views are reloaded with a cache-busting
 * key.
 */
package com.valterex.milankoshti.Fragements;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.OpenableColumns;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.valterex.milankoshti.Classes.Constants;
import com.valterex.milankoshti.Classes.CustomTypefaceSpan;
import com.valterex.milankoshti.Classes.MyApplication;
import com.valterex.milankoshti.Classes.Utils;
import com.valterex.milankoshti.R;

import de.hdodenhof.circleimageview.CircleImageView;

import gun0912.tedbottompicker.TedBottomPicker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment
{

    Context context;
    /**
     * Filled once in onCreateView from preference keys; none of them is refreshed when preferences
     * change later.
     */
    TextView tvid, tvName, tvGender, tvEducation, tvAge, tvHeight, tvCity, tvCast, tvOccupation, tvAnnualIncome, tvAbout;
    ImageView ivProfilePhoto;
    FloatingActionButton floatingActionButton;

    /**
     * PNG-then-Base64 text of the 800 px and 200 px bitmaps, set by EncodePhoto and EncodePhoto1
     * and read when the upload request builds its form body.
     */
    String encodedProfilePhotoString, compressencodedProfilePhotoString;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    /**
     * Built from the "imagepath" preference, so it is the image location, not only a file name;
     * reloading it with a new signature refetches the image.
     */
    String profilePhotoUrl = "";
    /**
     * Shared by changeProfilePhotoOnServer and setpackage; each response handler dismisses
     * whatever dialog the field holds at callback time.
     */
    ProgressDialog progressDialog;
    /**
     * bitmap holds the 800x800 copy and reducedbitmap the 200x200 copy of the last picked image;
     * both are overwritten on every pick, before the encode tasks read them.
     */
    Bitmap bitmap;
    Bitmap reducedbitmap;
    Bitmap bm1;
    String name, email, mobileNumber;
    CircleImageView navCIVProfilePhoto;
    Uri selectedUri;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        context = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = preferences.edit();

        // Applies the bundled font to the whole app name, from index 0 to its length, and uses it
        // as the action bar title; it assumes the host is an AppCompatActivity with a support
        // action bar.
        SpannableString s = new SpannableString(getResources().getString(R.string.app_name));
        Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/VarelaRound-Regular.ttf");
        s.setSpan(new CustomTypefaceSpan("", face), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(s);

        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) rootView.findViewById(R.id.main_collapsing);
        ivProfilePhoto = (ImageView) rootView.findViewById(R.id.main_backdrop);
        floatingActionButton = (FloatingActionButton) rootView.findViewById(R.id.floatingActionButton);

        tvid = (TextView) rootView.findViewById(R.id.tvid);
        tvName = (TextView) rootView.findViewById(R.id.tvName);
        tvGender = (TextView) rootView.findViewById(R.id.tvGender);
        tvEducation = (TextView) rootView.findViewById(R.id.tvEducation);
        tvAge = (TextView) rootView.findViewById(R.id.tvAge);
        tvHeight = (TextView) rootView.findViewById(R.id.tvHeight);
        tvCity = (TextView) rootView.findViewById(R.id.tvCity);
        tvCast = (TextView) rootView.findViewById(R.id.tvCast);
        tvOccupation = (TextView) rootView.findViewById(R.id.tvOccupation);
        tvAnnualIncome = (TextView) rootView.findViewById(R.id.tvAnnualIncome);
        tvAbout = (TextView) rootView.findViewById(R.id.tvAbout);

        // An empty "imagepath" leaves only the directory prefix, and Glide then loads that
        // directory path.
        profilePhotoUrl = "https://app.example/webdir/compressuserimage/" + preferences.getString("imagepath", "");

        name = preferences.getString("name", "");
        email = preferences.getString("email", "");
        mobileNumber = preferences.getString("mobile", "");

        // The drawer lives in the host activity, not in this fragment's layout, so the lookup goes
        // through getActivity(); getHeaderView(0) is the first header of the drawer.
        NavigationView navigationView = (NavigationView) ((Activity)getActivity()).findViewById(R.id.nav_view);
        View header=navigationView.getHeaderView(0);
        navCIVProfilePhoto = (CircleImageView) header.findViewById(R.id.navCIVProfilePhoto);
        TextView tvNavName = (TextView) header.findViewById(R.id.tvNavName);
        TextView tvNavMobile = (TextView) header.findViewById(R.id.tvNavMobile);
        TextView tvNavEmail = (TextView) header.findViewById(R.id.tvNavEmail);
        // A signature based on the current time gives each load a new Glide cache key, so an image
        // replaced under the same path is fetched again instead of served from cache.
        Glide.with(context).load(profilePhotoUrl).signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).into(navCIVProfilePhoto);
        tvNavName.setText(name);
        tvNavMobile.setText("Mob. No: " + mobileNumber);
        tvNavEmail.setText("Email: " + email);

        Glide.with(context).load(profilePhotoUrl).signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).into(ivProfilePhoto);

        tvid.setText("MK" + preferences.getString("profileid", ""));
        tvName.setText(preferences.getString("name", ""));
        tvGender.setText(preferences.getString("gender", ""));
        tvEducation.setText(preferences.getString("education", ""));
        tvAge.setText(preferences.getString("age", "") + " years");

        // The formatted height is written back under "heightinfeet" with a synchronous commit
        // before it is shown.
        String heightInFeet = Utils.getStringHeight(preferences.getString("height", ""));
        editor.putString("heightinfeet", heightInFeet + "").commit();

        tvHeight.setText(heightInFeet);
        // Joins district and city with a comma and no space, for example "A,B"; two empty values
        // still show ",".
        tvCity.setText(preferences.getString("district", "") + "," + preferences.getString("city", ""));
        tvCast.setText(preferences.getString("cast", ""));
        tvOccupation.setText(preferences.getString("occupation", ""));
        tvAnnualIncome.setText(preferences.getString("annualincome", ""));
        tvAbout.setText(preferences.getString("about", ""));

        floatingActionButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showImagePicker();
            }
        });

        // A stored "1" under "notification" makes the fragment switch straight to
        // RequestViewFragment, added to the back stack so Back returns here. The flag is removed
        // so recreating this view does not switch again.
        if (preferences.getString("notification", "0").equals("1"))
        {
            getFragmentManager().beginTransaction().addToBackStack("").replace(R.id.fragment_container, new RequestViewFragment()).commit();
            editor.remove("notification").commit();
        }

        return rootView;
    }

    /**
     * Asks at runtime for storage read and camera access with request code 1; the result goes to
     * the activity's permission callback.
     */
    public void requestPermission()
    {

        // Runtime permissions exist only from API 23; on older versions grants come with
        // installation, so only a log line is written.
        if (Build.VERSION.SDK_INT >= 23)
        {

            // Storage and camera are checked and requested separately, so up to two system prompts
            // can appear in a row.
            if (getActivity().checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED)
            {

                Log.v("tag", "Permission is revoked");
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }

            if (getActivity().checkSelfPermission(android.Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED)
            {
                Log.v("tag", "Permission is granted");
            } else
            {

                Log.v("tag", "Permission is revoked");
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 1);
            }
        } else
        {
            Log.v("Tag", "Permission is granted");
        }
    }

    /**
     * Shows a bottom image picker after the permission check; the chosen image goes through the
     * size check and the preview dialog before any upload.
     */
    private void showImagePicker()
    {
        PermissionListener permissionListener = new PermissionListener()
        {
            @Override
            public void onPermissionGranted()
            {
                final TedBottomPicker tedBottomPickerWithDialog = new TedBottomPicker.Builder(context).setOnImageSelectedListener(new TedBottomPicker.OnImageSelectedListener()
                {
                    @Override
                    public void onImageSelected(final Uri uri)
                    {
                        Log.d("ted", "uri: " + uri);
                        Log.d("ted", "uri.getPath(): " + uri.getPath());
                        try
                        {
                            long imageLength = 0;
                            // A null MIME type is treated as a plain file Uri, whose path is read
                            // directly. Other Uris are asked for OpenableColumns.SIZE through the
                            // content resolver, and the first row gives the byte count.
                            if (context.getContentResolver().getType(uri) == null)
                            {
                                File file = new File(uri.getPath());
                                imageLength = file.length();
                            } else
                            {
                                Cursor returnCursor = context.getContentResolver().query(uri, null, null, null, null);
                                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                                returnCursor.moveToFirst();
                                imageLength = returnCursor.getLong(sizeIndex);
                                returnCursor.close();
                            }

                            // size limit checked in KB
                            if ((imageLength / 1024) <= 5000)
                            {

                                final Dialog dialog = new Dialog(context);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_change_profile_photo);
                                // Touching outside does not close the preview, so it ends through
                                // its two buttons or Back.
                                dialog.setCanceledOnTouchOutside(false);

                                final ImageView ivSelectedProfilePhoto = (ImageView) dialog.findViewById(R.id.ivSelectedProfilePhoto);

                                Button btnCancel = (Button) dialog.findViewById(R.id.dgBtnCancel);
                                Button btnOk = (Button) dialog.findViewById(R.id.dgBtnOk);

                                InputStream imageStream = context.getContentResolver().openInputStream(uri);
                                // The full image is decoded before scaling; if decoding yields
                                // null, createScaledBitmap throws and the catch below shows the
                                // exception text.
                                bitmap = BitmapFactory.decodeStream(imageStream);
                                imageStream.close();

                                // Both copies are square regardless of the source's aspect ratio;
                                // the 200 px copy is taken from the original, before bitmap is
                                // replaced by the 800 px copy.
                                reducedbitmap = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
                                bitmap = Bitmap.createScaledBitmap(bitmap, 800, 800, true);

                                selectedUri = uri;
                                // The preview is loaded by Glide from the Uri, not from the scaled
                                // bitmaps, so it shows the picked image itself.
                                Glide.with(context).load(uri).into(ivSelectedProfilePhoto);

                                btnCancel.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View view)
                                    {
                                        dialog.dismiss();
                                    }
                                });

                                btnOk.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View view)
                                    {
                                        // Encoding starts only with a network connection; the
                                        // dialog is dismissed in both cases, so without network
                                        // the user has to pick the image again.
                                        if (Utils.isConnectedToNetwork(context))
                                            new EncodePhoto().execute();
                                        else
                                            Toast.makeText(context, "No Internet Connection !", Toast.LENGTH_LONG).show();
                                        dialog.dismiss();
                                    }
                                });

                                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                dialog.show();
                            } else
                                Toast.makeText(context, "Please select photo less than 5 MB in size.", Toast.LENGTH_SHORT).show();
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                            Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                })
                        .setTitle(getResources().getString(R.string.label_select_profile_photo))
                        .setPeekHeight(getResources().getDisplayMetrics().heightPixels / 2)
                        .create();
                tedBottomPickerWithDialog.show(((AppCompatActivity) getActivity()).getSupportFragmentManager());
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions)
            {
                Toast.makeText(context, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            }
        };

        new TedPermission(context)
                .setPermissionListener(permissionListener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();


    }

    /**
     * Uploads both encoded strings for the user's stored email and, on a reply, refreshes the
     * backdrop and the drawer photo. It must run only after both encode tasks have finished, since
     * getParams reads their fields.
     */
    private void changeProfilePhotoOnServer(final String fileName)
    {

        // Not cancelable, so the user cannot dismiss it while the request is pending; both
        // listeners dismiss it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Changing Your Profile Photo");
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://app.example/webdir/change_profileimage.php",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        progressDialog.dismiss();
                        try
                        {
                            // A reply that is not a JSON object throws JSONException, so the image
                            // reload below runs only for JSON replies.
                            JSONObject obj = new JSONObject(response);

                            try
                            {
                                // The URL is rebuilt from the same "imagepath" preference; the
                                // fresh signature is what makes Glide fetch the image anew for
                                // both views.
                                profilePhotoUrl = "https://app.example/webdir/compressuserimage/" + preferences.getString("imagepath", "");
                                Glide.with(context).load(profilePhotoUrl).signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).into(ivProfilePhoto);
                                Glide.with(context).load(profilePhotoUrl).signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).into(navCIVProfilePhoto);

                            } catch (Exception e)
                            {
                                profilePhotoUrl = "https://app.example/webdir/compressuserimage/" + preferences.getString("imagepath", "");
                                Glide.with(context).load(profilePhotoUrl).signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).into(ivProfilePhoto);
                                Glide.with(context).load(profilePhotoUrl).signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).into(navCIVProfilePhoto);
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        progressDialog.dismiss();
                        // Any Volley failure, including the timeout, gives the same message.
                        Toast.makeText(context, "Could not connect", Toast.LENGTH_LONG).show();
                        Log.e("Volley", error.toString());
                    }
                }
        )
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<>();
                params.put("email", preferences.getString("email", ""));
                params.put("encoded_string", encodedProfilePhotoString);
                params.put("compressencoded_string", compressencodedProfilePhotoString);

                return params;
            }
        };

        // Timeout comes from Constants.SOCKET_TIME_OUT_IN_MS, and zero retries means the upload
        // POST is never sent a second time by Volley.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.SOCKET_TIME_OUT_IN_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is turned off so each POST reaches the server.
        postRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(postRequest);
    }


    /**
     * Posts a form with a single profile_id field behind a progress dialog, using the same timeout
     * and no-retry policy as the photo upload.
     */
    public void setpackage()
    {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Contacting Server");
        progressDialog.setMessage("Please wait...");
        // Unlike the upload dialog, this one can still be dismissed with Back; only outside
        // touches are ignored.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://app.example/webdir/userimage/",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        progressDialog.dismiss();
                        try
                        {
                            JSONObject jsonObject = new JSONObject(response);
                            jsonObject.getString("success").equals("1");
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                        Log.e("Volley", error.toString());
                    }
                }
        )
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<>();
                params.put("profile_id", "");

                return params;
            }
        };

        postRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.SOCKET_TIME_OUT_IN_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        postRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(postRequest);
    }

    /**
     * First step of the upload chain: encodes the 800 px bitmap off the main thread, then starts
     * EncodePhoto1 from onPostExecute on the main thread.
     */
    private class EncodePhoto extends AsyncTask<Void, Void, Void>
    {
        ByteArrayOutputStream stream;

        @Override
        protected Void doInBackground(Void... params)
        {
            stream = new ByteArrayOutputStream();
            // Android writes PNG losslessly and ignores the quality value for this format, so the
            // 60 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 60, stream);
            byte[] byte_arr = stream.toByteArray();
            // Base64.DEFAULT inserts line breaks into the encoded text; the string goes into the
            // form body as is.
            encodedProfilePhotoString = Base64.encodeToString(byte_arr, Base64.DEFAULT);

            return null;
        }

        @Override
        protected void onPostExecute(Void v)
        {
            // Takes the text after the last slash; for a path ending in "/u/42.png" the result is
            // "42.png", and with no slash lastIndexOf gives -1 and the whole URL is kept.
            int lastindex = profilePhotoUrl.lastIndexOf("/");
            String fileName = profilePhotoUrl.substring(lastindex + 1, profilePhotoUrl.length());
            // Starting the second task here runs the two encodes one after the other, so
            // compressencodedProfilePhotoString is set only after encodedProfilePhotoString.
            new EncodePhoto1().execute();
        }
    }


    /**
     * Second step: encodes the 200 px bitmap and then queues the upload, the only path in this
     * class that calls changeProfilePhotoOnServer.
     */
    private class EncodePhoto1 extends AsyncTask<Void, Void, Void>
    {
        ByteArrayOutputStream stream;

        @Override
        protected Void doInBackground(Void... params)
        {
            stream = new ByteArrayOutputStream();
            // Same PNG and Base64 steps as the large copy, on the smaller bitmap.
            reducedbitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byte_arr = stream.toByteArray();
            compressencodedProfilePhotoString = Base64.encodeToString(byte_arr, Base64.DEFAULT);

            return null;
        }

        @Override
        protected void onPostExecute(Void v)
        {
            int lastindex = profilePhotoUrl.lastIndexOf("/");
            String fileName = profilePhotoUrl.substring(lastindex + 1, profilePhotoUrl.length());
            // Runs on the main thread after both encoded strings are set, so the progress dialog
            // and the Volley queue are touched from the UI thread.
            changeProfilePhotoOnServer(fileName);
        }
    }


}
