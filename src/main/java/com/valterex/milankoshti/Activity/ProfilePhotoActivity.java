/*
 * Final step of registration: the user picks a photo, and the activity sends the registration
 * fields saved earlier in default shared preferences to the server, then uploads the photo.
 * Picking first passes a storage permission check, then a bottom-sheet picker and a 5000 KB size
 * limit. A sampled decode then fills bitmap and a 200x200 reducedbitmap. Pressing the complete
 * button runs EncodePhoto and then EncodePhoto1, which Base64-encode both bitmaps and compute
 * height before sendRegistrationDataToServer posts the fields. Only after the server answers "1"
 * does setimage upload the encoded images, after which the preferences are cleared and the login
 * screen takes over.
 */
package com.valterex.milankoshti.Activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.OpenableColumns;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.valterex.milankoshti.Classes.Constants;
import com.valterex.milankoshti.Classes.CustomTypefaceSpan;
import com.valterex.milankoshti.Classes.MyApplication;
import com.valterex.milankoshti.Classes.SessionManager;
import com.valterex.milankoshti.R;

import gun0912.tedbottompicker.TedBottomPicker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ProfilePhotoActivity extends AppCompatActivity {

    Button btnSelectProfilePhoto,btnCompleteRegistration;
    ImageView ivProfilePhoto;

    /**
     * bitmap holds the sampled full photo and reducedbitmap its 200x200 copy; both stay null until
     * a photo under the size limit is decoded, and the complete button checks only bitmap.
     */
    Bitmap bitmap,reducedbitmap;

    /**
     * height is filled from the stored height string just before the registration request is
     * queued, so it must be set before getParams runs.
     */
    String userProfileJsonString = "",height;
    /**
     * Base64 PNG strings written by the encoding tasks on a background thread and read when the
     * upload is started; they stay empty until encoding has run.
     */
    String encodedProfilePhoto="",compressencodedProfilePhoto="";

    SharedPreferences preferences;
    /**
     * The editor is used only to clear every stored registration value once the server accepts the
     * registration.
     */
    SharedPreferences.Editor editor;
    /**
     * Created when the first encoding task finishes and dismissed by either registration callback.
     */
    ProgressDialog progressDialog;
    SessionManager sessionManager;

    boolean isProfilePhotoSelected=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_photo);

        String title = getResources().getString(R.string.label_select_profile_photo);
        SpannableString s = new SpannableString(title);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/VarelaRound-Regular.ttf");
        s.setSpan(new CustomTypefaceSpan("", font), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();
        sessionManager = new SessionManager(ProfilePhotoActivity.this);

        ivProfilePhoto = (ImageView) findViewById(R.id.ivProfilePhoto);

        btnCompleteRegistration = (Button) findViewById(R.id.btnCompleteRegistration);
        btnCompleteRegistration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bitmap is non-null only after a successful pick, so this gates the whole
                // encode-and-send chain.
                if (bitmap != null) {
                    new EncodePhoto().execute();
                } else {
                    Toast.makeText(ProfilePhotoActivity.this, "Please select profile photo !", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnSelectProfilePhoto = (Button) findViewById(R.id.btnSelectProfilePhoto);
        btnSelectProfilePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens only inside onPermissionGranted; a denial shows the list of
                // denied permissions instead.
                PermissionListener permissionlistener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        new TedBottomPicker.Builder(ProfilePhotoActivity.this)
                                .setOnImageSelectedListener(new TedBottomPicker.OnImageSelectedListener() {
                                    @Override
                                    public void onImageSelected(Uri uri) {

                                        Log.d("ted", "uri: " + uri);
                                        Log.d("ted", "uri.getPath(): " + uri.getPath());
                                        try {

                                            long fileSizeInBytes;
                                            // When the resolver reports no MIME type, the URI is
                                            // treated as a plain file path and its length is read
                                            // from disk; otherwise the provider's SIZE column
                                            // gives the byte count.
                                            if (getContentResolver().getType(uri)==null)
                                            {    fileSizeInBytes = new File(uri.getPath()).length();

                                            }
                                            else
                                            {
                                                Cursor returnCursor =
                                                        getContentResolver().query(uri, null, null, null, null);
                                                returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                                int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                                                returnCursor.moveToFirst();
                                                fileSizeInBytes = returnCursor.getLong(sizeIndex);
                                                returnCursor.close();
                                            }

                                            // Integer division truncates: 5,130,000 bytes gives
                                            // 5009 KB and is rejected, while 5,120,000 bytes gives
                                            // exactly 5000 and passes.
                                            long fileSizeInKB = fileSizeInBytes / 1024;

                                            if (fileSizeInKB<=5000)
                                            {
                                                // The preview request is started before the decode
                                                // below, so the view can update even if decoding
                                                // then throws.
                                                Glide.with(ProfilePhotoActivity.this).load(uri).into(ivProfilePhoto);
                                                // a large photo is decoded at a power-of-two fraction of its size, under 2048 pixels a side
                                                BitmapFactory.Options options = new BitmapFactory.Options();
                                                options.inJustDecodeBounds = true;
                                                // The bounds pass reads only width and height and
                                                // consumes its stream, so the pixels are decoded
                                                // from a second stream opened on the same URI.
                                                BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, options);
                                                // For example 4000x3000 gives 4000/1024 = 3, which
                                                // the decoder rounds down to 2, producing 2000x1500;
                                                // images up to 2047 pixels on their longer side get
                                                // 1 and are decoded whole.
                                                options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1024);
                                                options.inJustDecodeBounds = false;
                                                bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, options);
                                                // The 200x200 copy ignores aspect ratio and is the
                                                // smaller image sent later as
                                                // compressencoded_string.
                                                reducedbitmap = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
                                                isProfilePhotoSelected=true;
                                            }
                                            else
                                            {
                                                Toast.makeText(ProfilePhotoActivity.this, "Please select photo less than 5 MB in size.", Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                        catch (Exception ex) {
                                            // Any failure in the size lookup or the decoding is
                                            // shown to the user as the exception text.
                                            ex.printStackTrace();
                                            Toast.makeText(ProfilePhotoActivity.this, ex.toString(), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                })
                                .setTitle(getResources().getString(R.string.label_select_profile_photo))
                                .setPeekHeight(getResources().getDisplayMetrics().heightPixels / 2)
                                .create()
                                .show(getSupportFragmentManager());

                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                        Toast.makeText(ProfilePhotoActivity.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
                    }

                };


                // Picking is gated on WRITE_EXTERNAL_STORAGE; TedPermission calls back into the
                // listener above.
                new TedPermission(ProfilePhotoActivity.this)
                        .setPermissionListener(permissionlistener)
                        .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .check();


            }
        });

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Posts every registration field stored earlier in default shared preferences. On "1" it
     * starts the photo upload, clears the stored values and moves to login; any other value is
     * reported as an account that already exists.
     */
    public void sendRegistrationDataToServer() {

        StringRequest request = new StringRequest(Request.Method.POST, "https://api.example/webdir/RegisterUser.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissing first in both callbacks releases the dialog shown by EncodePhoto
                // whatever the outcome.
                progressDialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(response);
                    String success = obj.getString("success");
                    if (success.equals("1")) {

                        // The upload is started before editor.clear() because the email is read
                        // from preferences here and handed to setimage as a value.
                        setimage(preferences.getString("email1","")+"",encodedProfilePhoto,compressencodedProfilePhoto);
                        editor.clear().commit();
                        Toast.makeText(ProfilePhotoActivity.this, "Registration Successful", Toast.LENGTH_LONG).show();
                        Toast.makeText(ProfilePhotoActivity.this, "Please check your mail for furture verification..", Toast.LENGTH_LONG).show();
                        startActivity(new Intent(ProfilePhotoActivity.this, LoginActivity.class));
                        // finishAffinity closes this activity and those below it in the same task,
                        // so back does not return into the registration flow.
                        finishAffinity();

                    } else {
                        Toast.makeText(ProfilePhotoActivity.this, "Account already created for this credentials", Toast.LENGTH_LONG).show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ProfilePhotoActivity.this, "Could not connect", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(ProfilePhotoActivity.this, "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", error.toString());

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("profilecreator",preferences.getString("profilecreator",""));
                params.put("name",""+preferences.getString("name",""));
                params.put("gender",""+preferences.getString("gender",""));
                params.put("dob",""+preferences.getString("dob",""));
                params.put("mobile",""+preferences.getString("mobile",""));
                params.put("altmobile",""+preferences.getString("altmobile",""));
                params.put("email",""+preferences.getString("email1",""));
                params.put("password",""+preferences.getString("password",""));
                params.put("mothertongue",""+preferences.getString("mothertongue",""));
                params.put("familytype",""+preferences.getString("familytype",""));
                params.put("cast",""+preferences.getString("cast",""));
                params.put("maritalstatus",""+preferences.getString("maritalstatus",""));
                params.put("district",""+preferences.getString("district",""));
               params.put("city",""+preferences.getString("city",""));
                // height is the converted "feet.inches" value set by the encoding task, not the
                // raw stored string.
                params.put("height",height);
                params.put("weight",""+preferences.getString("weight",""));
                params.put("bodytype",""+preferences.getString("bodytype",""));
                params.put("complexion",""+preferences.getString("complexion",""));
                params.put("haircolor",""+preferences.getString("haircolor",""));
                params.put("eyecolor",""+preferences.getString("eyecolor",""));
                params.put("zoadiacsign",""+preferences.getString("zoadiacsign",""));
                params.put("physicalstatus",""+preferences.getString("physicalstatus",""));
                params.put("education",""+preferences.getString("education",""));
                params.put("occupation",""+preferences.getString("occupation",""));
                params.put("annualincome",""+preferences.getString("annualincome",""));
                params.put("hobbies",""+preferences.getString("hobbies",""));
                params.put("about",""+preferences.getString("about",""));
                params.put("firebasetoken",""+sessionManager.getfirebaseid());

                // returning parameters
                return params;
            }
        };
        // Zero retries means a timed-out registration is not sent a second time.
        request.setRetryPolicy(new DefaultRetryPolicy(
                Constants.SOCKET_TIME_OUT_IN_MS_FOR_REGISTRATION,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(request);

    }

    /**
     * Runs without a progress dialog, and its callbacks toast through the application context,
     * because finishAffinity has normally closed this activity by the time they arrive.
     */
    public void setimage(final String email, final String encoded_string, final String compressencoded_string) {

        StringRequest request = new StringRequest(Request.Method.POST, "https://api.example/webdir/uploadimage.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // the registration is already done; a failed upload is only told to the user
                try {
                    JSONObject obj = new JSONObject(response);
                    if (!obj.getString("success").equals("1")) {
                        Toast.makeText(getApplicationContext(), "Profile photo could not be uploaded", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Profile photo could not be uploaded", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Profile photo could not be uploaded", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("email",email);
                params.put("encoded_string",encoded_string);
                params.put("compressencoded_string",compressencoded_string);


                // returning parameters
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                Constants.SOCKET_TIME_OUT_IN_MS_FOR_REGISTRATION,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(request);

    }

    /**
     * First step of the send chain: encodes the full bitmap off the main thread, then on the main
     * thread shows the progress dialog and starts EncodePhoto1, so the two encodings run one after
     * the other.
     */
    private class EncodePhoto extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless and Android ignores the quality value for it, so the string size
            // follows the sampled bitmap dimensions.
            bitmap.compress(Bitmap.CompressFormat.PNG,60, baos);
            byte[] imageBytes = baos.toByteArray();
            encodedProfilePhoto = Base64.encodeToString(imageBytes, Base64.DEFAULT);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            progressDialog = new ProgressDialog(ProfilePhotoActivity.this);
            progressDialog.setTitle("Contacting Server");
            progressDialog.setMessage("Please wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();


            new EncodePhoto1().execute();
        }
    }

    /**
     * Second step: encodes reducedbitmap, then converts height and sends the registration, so both
     * encoded strings are set before any request is made.
     */
    private class EncodePhoto1 extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            reducedbitmap.compress(Bitmap.CompressFormat.PNG,100, baos);
            byte[] imageBytes = baos.toByteArray();
            compressencodedProfilePhoto = Base64.encodeToString(imageBytes, Base64.DEFAULT);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // rebuilds the stored feet/inches height as "feet.inches"
             String heightstring = preferences.getString("height","").substring(0,preferences.getString("height","").indexOf("'"))+"."+preferences.getString("height","").substring(3,preferences.getString("height","").indexOf("\""));

            height = heightstring;

            sendRegistrationDataToServer();
        }
    }


    /**
     * Encodes the bundled defaultuser image at 600x600 instead of a picked photo and then runs
     * EncodePhoto3; it overwrites the bitmap field.
     */
    private class EncodePhoto2 extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.defaultuser);
            bitmap = Bitmap.createScaledBitmap(bitmap, 600, 600, true);
            bitmap.compress(Bitmap.CompressFormat.PNG,60, baos);
            byte[] imageBytes = baos.toByteArray();
            encodedProfilePhoto = Base64.encodeToString(imageBytes, Base64.DEFAULT);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            progressDialog = new ProgressDialog(ProfilePhotoActivity.this);
            progressDialog.setTitle("Contacting Server");
            progressDialog.setMessage("Please wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();


            new EncodePhoto3().execute();
        }
    }

    private class EncodePhoto3 extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {


            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            reducedbitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.defaultuser);
            // Scales the bitmap field set by EncodePhoto2, so this task must run after it.
            reducedbitmap = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
            reducedbitmap.compress(Bitmap.CompressFormat.PNG,100, baos);
            byte[] imageBytes = baos.toByteArray();
            compressencodedProfilePhoto = Base64.encodeToString(imageBytes, Base64.DEFAULT);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // rebuilds the stored feet/inches height as "feet.inches"
            String heightstring = preferences.getString("height","").substring(0,preferences.getString("height","").indexOf("'"))+"."+preferences.getString("height","").substring(3,preferences.getString("height","").indexOf("\""));

            height = heightstring;
            sendRegistrationDataToServer();
        }
    }




}
