/*
 * Shows the user's profile as an editable form, prefilled from the default SharedPreferences, and
 * sends the edited values to the server. onCreateView calls initialise, then fills each spinner's
 * adapter, then setdata, and this order matters because setdata reads preferences and selects
 * spinner rows by index. On the update button, updateprofile checks the fields in order and calls
 * update, which POSTs them through Volley. A success reply writes every value back to the same
 * preferences and swaps in ProfileFragment. The password-change dialog and the date picker only
 * change on-screen fields, which update later sends.
 */
package com.valterex.milankoshti.Fragements;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valterex.milankoshti.Classes.Constants;
import com.valterex.milankoshti.Classes.MyApplication;
import com.valterex.milankoshti.Classes.StringsSpinnerAdapter;
import com.valterex.milankoshti.Classes.Utils;
import com.valterex.milankoshti.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileFragment extends Fragment {
    EditText etFullName, etDOB, etMobileNumber, etAltMobileNumber, etdistrict, etcity, etweight, etPassword;
    TextInputEditText textInputEditTextAboutCandidate;
    TextView tvPassword;
    ProgressDialog progressDialog;
    Spinner spCast, spHeight, spZoadiacsign, spEducation, spOccupation, spAnnualIncome;
    Button btnupdate;
    StringsSpinnerAdapter castAdapter, heightAdaptor, zoadiacsignAdaptor, eduacationAdaptor, occuapationAdaptor, annualincomeAdaptor;
    List<String> castList, heightList, zoadiacsignList, educationList, occupationList, annualincomeList;
    /**
     * Set by updateprofile and read later by both getParams and the success handler, so those two
     * always see the same mapped zodiac value.
     */
    String selectedZoadiacSign = "";
    AlertDialog.Builder alertDialogBuilder;
    Dialog dialog;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    TextInputLayout textInputLayoutAboutCandidate;
    /**
     * Age from the last birth date accepted by the date picker. update stores it only when the
     * date of birth differs from the saved one.
     */
    int age;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        initialise(view);
        // Selection indices used by setdata line up with these resource arrays only because the
        // lists are built straight from them.
        castList = Arrays.asList(getResources().getStringArray(R.array.Cast_type));
        castAdapter = new StringsSpinnerAdapter(getActivity(), castList);
        spCast.setAdapter(castAdapter);
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and would
        // throw on add. The placeholder at index 0 shifts every height by one, which setdata
        // corrects with +1.
        heightList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.height_array)));
        heightList.add(0, "Select Height (Feet/Inch)");
        heightAdaptor = new StringsSpinnerAdapter(getActivity(), heightList);
        spHeight.setAdapter(heightAdaptor);
        zoadiacsignList = Arrays.asList(getResources().getStringArray(R.array.zoadiac_sign));
        zoadiacsignAdaptor = new StringsSpinnerAdapter(getActivity(), zoadiacsignList);
        spZoadiacsign.setAdapter(zoadiacsignAdaptor);
        educationList = Arrays.asList(getResources().getStringArray(R.array.education_array));
        eduacationAdaptor = new StringsSpinnerAdapter(getActivity(), educationList);
        spEducation.setAdapter(eduacationAdaptor);
        occupationList = Arrays.asList(getResources().getStringArray(R.array.occupation_array));
        occuapationAdaptor = new StringsSpinnerAdapter(getActivity(), occupationList);
        spOccupation.setAdapter(occuapationAdaptor);
        annualincomeList = Arrays.asList(getResources().getStringArray(R.array.annual_income_array));
        annualincomeAdaptor = new StringsSpinnerAdapter(getActivity(), annualincomeList);
        spAnnualIncome.setAdapter(annualincomeAdaptor);
        setdata();
        tvPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changepassworddialog();
            }
        });

        // When an EditText is not yet focused, the first tap usually only gives it focus, so this
        // focus listener opens the picker on that tap. The click listener below handles later taps
        // while the field is already focused.
        etDOB.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    selectdate();
                }
            }
        });

        etDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectdate();
            }
        });

        btnupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateprofile();
            }
        });
        return view;
    }

    /**
     * Opens the picker at today's date. The chosen date goes to datelistener, which accepts it
     * only if the age is at least 18.
     */
    public void selectdate() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(getActivity(), datelistener, year, month, day).show();
    }

    /**
     * Zero-pads day and month and writes the date to etDOB as year-MM-dd. For example, year Y,
     * picker month 2 and day 5 give "Y-03-05". An age under 18 only shows a toast, leaving both
     * etDOB and age unchanged.
     */
    DatePickerDialog.OnDateSetListener datelistener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            // The picker reports zero-based months. Adding 1 here makes the padded text show the
            // calendar month.
            month = month + 1;
            String sDay = String.valueOf(day);
            String sMonth = String.valueOf(month);
            if (day < 10)
                sDay = "0" + day;
            if (month < 10)
                sMonth = "0" + month;
            String date = sDay + "/" + sMonth + "/" + year;
            String dbdate = year + "-" + sMonth + "-" + sDay;
            // getAge works with Calendar's zero-based months
            int currentage = getAge(year, month - 1, Integer.parseInt(sDay));
            if (currentage >= 18) {
                age = currentage;
                etDOB.setText(dbdate);
            } else {
                Toast.makeText(getActivity(), "Minimum age is 18 years !", Toast.LENGTH_SHORT).show();
            }
 }
    };

    /**
     * Whole years between the given date and today. It subtracts the years, then takes one off if
     * this year's birthday is still ahead. For a birth date 18 years back in a later month, a
     * starts at 18, m is smaller than the birth month, and the result is 17.
     */
    public int getAge(int year, int month, int day) {
        GregorianCalendar cal = new GregorianCalendar();
        int y, m, d, a;
        y = cal.get(Calendar.YEAR);
        m = cal.get(Calendar.MONTH);
        d = cal.get(Calendar.DAY_OF_MONTH);
        // Setting the calendar to the birth date only after reading today's fields keeps y, m and
        // d as the current date for the comparison.
        cal.set(year, month, day);
        a = y - cal.get(Calendar.YEAR);
        if ((m < cal.get(Calendar.MONTH))
                || ((m == cal.get(Calendar.MONTH)) && (d < cal
                .get(Calendar.DAY_OF_MONTH)))) {
            --a;
        }
        return a;
    }

    /**
     * Validates the form in a fixed order. The first failing check shows its toast and stops, so
     * only one message appears per tap. The date of birth and the alternate mobile number are not
     * checked here.
     */
    public void updateprofile() {
        selectedZoadiacSign = spZoadiacsign.getSelectedItem().toString();
        // "Select" and "Dont know" are both stored and sent as "Not Mention". Any other sign is
        // sent as displayed.
        if (spZoadiacsign.getSelectedItem().equals("Select") || spZoadiacsign.getSelectedItem().equals("Dont know")) {
            selectedZoadiacSign = "Not Mention";
        }
        if (etFullName.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Please Enter Full Name", Toast.LENGTH_SHORT).show();
        } else if (etMobileNumber.getText().toString().length() != 10) {
            Toast.makeText(getActivity(), "Please Check Mobile no", Toast.LENGTH_SHORT).show();
        } else if (spCast.getSelectedItem().toString().equals("Select")) {
            Toast.makeText(getActivity(), "Please select Cast", Toast.LENGTH_SHORT).show();
        } else if (etdistrict.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Please enter district", Toast.LENGTH_SHORT).show();
        } else if (etcity.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Please enter city", Toast.LENGTH_SHORT).show();
        } else if (spHeight.getSelectedItem().toString().equals("Select Height (Feet/Inch)")) {
            Toast.makeText(getActivity(), "Please select height", Toast.LENGTH_SHORT).show();
        } else if (etweight.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Please enter weight", Toast.LENGTH_SHORT).show();
        } else if (spEducation.getSelectedItem().toString().equals("Select")) {
            Toast.makeText(getActivity(), "Please select education", Toast.LENGTH_SHORT).show();
        } else if (spOccupation.getSelectedItem().toString().equals("Select")) {
            Toast.makeText(getActivity(), "Please select occupation", Toast.LENGTH_SHORT).show();
        } else if (spAnnualIncome.getSelectedItem().toString().equals("Select")) {
            Toast.makeText(getActivity(), "Please select annual income", Toast.LENGTH_SHORT).show();
        } else if (textInputEditTextAboutCandidate.getText().length() <= 50) {
            Toast.makeText(getActivity(), getResources().getString(R.string.error_about_candidate), Toast.LENGTH_SHORT).show();
        } else {
            // Builds "feet.inches" from the selected text: everything before the apostrophe, a
            // dot, then the characters from index 3 up to the double quote. If an entry reads 5'
            // 7", this gives "5.7". The placeholder row has no apostrophe, and the height check
            // above keeps it from reaching this line.
            String height = spHeight.getSelectedItem().toString().substring(0, spHeight.getSelectedItem().toString().indexOf("'")) + "." + spHeight.getSelectedItem().toString().substring(3, spHeight.getSelectedItem().toString().indexOf("\""));
            update(height);
        }
    }

    /**
     * Shows a blocking progress dialog, then POSTs the form. The reply decides whether local
     * preferences are overwritten. In every parsed outcome the user is sent to ProfileFragment
     * only while this fragment is still attached.
     */
    public void update(final String height) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Contacting Server");
        progressDialog.setMessage("Please wait...");
        // Prevents the dialog from being closed by a tap outside it, so the form can't be edited
        // while the request runs.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.example/webdir/updateuserprofile.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Reads "success" as a string and compares it with "1". Any other value is
                    // treated as "no change", and a missing key or non-JSON body lands in the
                    // catch below.
                    String success = jsonObject.getString("success");
                    if (success.equals("1")) {
                        editor.putString("name", "" + etFullName.getText().toString()).commit();
                        // If the date of birth is unchanged, the saved age is kept, because the
                        // age field is set only when the picker accepts a new date. Otherwise the
                        // age from that picker choice is saved.
                        if (preferences.getString("dob", "").equals(etDOB.getText().toString())) {
                            editor.putString("age", preferences.getString("age", "")).commit();
                        } else {
                            editor.putString("age", String.valueOf(age)).commit();
                        }
                        editor.putString("dob", "" + etDOB.getText().toString()).commit();

                        editor.putString("mobile", "" + etMobileNumber.getText().toString()).commit();
                        editor.putString("altmobile", "" + etAltMobileNumber.getText().toString()).commit();
                        // Saves the password held in tvPassword, which holds a new value only if
                        // the change-password dialog accepted one.
                        editor.putString("password", "" + tvPassword.getText().toString()).commit();
                        editor.putString("cast", "" + spCast.getSelectedItem().toString()).commit();
                        editor.putString("district", "" + etdistrict.getText().toString()).commit();
                        editor.putString("city", "" + etcity.getText().toString()).commit();
                        editor.putString("height", height).commit();
                        editor.putString("weight", "" + etweight.getText().toString()).commit();
                        editor.putString("zoadiacsign", "" + selectedZoadiacSign).commit();
                        editor.putString("education", "" + spEducation.getSelectedItem().toString()).commit();
                        editor.putString("occupation", "" + spOccupation.getSelectedItem().toString()).commit();
                        editor.putString("annualincome", "" + spAnnualIncome.getSelectedItem().toString()).commit();
                        editor.putString("about", "" + textInputEditTextAboutCandidate.getText().toString()).commit();
                        // The preference writes above happen even if the fragment has been
                        // detached. The toast and fragment swap need an attached activity, so they
                        // are guarded.
                        if (isAdded()) {
                            Toast.makeText(getActivity(), "Update profile successfully", Toast.LENGTH_LONG).show();
                            getFragmentManager().beginTransaction().replace(R.id.fragment_container, new ProfileFragment()).commit();
                        }
                    } else if (isAdded()) {
                        Toast.makeText(getActivity(), "No change in profile", Toast.LENGTH_LONG).show();
                        getFragmentManager().beginTransaction().replace(R.id.fragment_container, new ProfileFragment()).commit();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                // A network failure leaves the preferences untouched and the form in place, so the
                // user can tap update again.
                if (isAdded())
                    Toast.makeText(getActivity(), "Could not connect", Toast.LENGTH_LONG).show();
                Log.e("Volley", volleyError.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("name", "" + etFullName.getText().toString());
                params.put("dob", "" + etDOB.getText().toString());
                params.put("mobile", "" + etMobileNumber.getText().toString());
                params.put("altmobile", "" + etAltMobileNumber.getText().toString());
                params.put("email", "" + preferences.getString("email", ""));
                params.put("password", "" + tvPassword.getText().toString());
                params.put("cast", "" + spCast.getSelectedItem().toString());
                params.put("district", "" + etdistrict.getText().toString());
                params.put("city", "" + etcity.getText().toString());
                params.put("height", "" + height);
                params.put("weight", "" + etweight.getText().toString());
                params.put("zoadiacsign", "" + selectedZoadiacSign);
                params.put("education", "" + spEducation.getSelectedItem().toString());
                params.put("occupation", "" + spOccupation.getSelectedItem().toString());
                params.put("annualincome", "" + spAnnualIncome.getSelectedItem().toString());
                params.put("about", "" + textInputEditTextAboutCandidate.getText().toString());
                return params;
            }
        };
        // Uses the timeout from Constants with zero retries, so a slow POST is not sent a second
        // time. Caching is turned off so the reply always comes from the server.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.SOCKET_TIME_OUT_IN_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        MyApplication.getInstance().addToReqQueue(stringRequest);
    }

    /**
     * Shows a custom dialog with no title and a transparent window background. A new password is
     * accepted only after the existing one matches the saved "password" preference. Accepting it
     * just puts the new value into tvPassword; nothing is sent until the main update runs.
     */
    private void changepassworddialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View promptView = layoutInflater.inflate(R.layout.passwordchangedialog, null);
        alertDialogBuilder = new AlertDialog.Builder(getActivity());
        dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(layoutInflater.inflate(R.layout.passwordchangedialog, null));
        alertDialogBuilder.setView(promptView);
        alertDialogBuilder.create();
        Button btncancel, btnChangePassword;
        // The buttons and fields are looked up in the Dialog's own content view, so every listener
        // here acts on that Dialog.
        btncancel = (Button) dialog.findViewById(R.id.btncancel);
        btnChangePassword = (Button) dialog.findViewById(R.id.btnChangePassword);
        final EditText etexistingpassword, etnewPassword, etconfirmPassword;
        etexistingpassword = (EditText) dialog.findViewById(R.id.etexistingPassword);
        etnewPassword = (EditText) dialog.findViewById(R.id.etnewPassword);
        etconfirmPassword = (EditText) dialog.findViewById(R.id.etconfirmPassword);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: the three fields must be non-empty, new and confirm
                // must match, then the existing password is compared. The first failure shows its
                // toast and keeps the dialog open.
                if (etexistingpassword.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please Enter Existing Password", Toast.LENGTH_SHORT).show();
                } else if (etnewPassword.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please Enter New Password", Toast.LENGTH_SHORT).show();
                } else if (etconfirmPassword.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please Enter Confirm Password", Toast.LENGTH_SHORT).show();
                } else if (!etconfirmPassword.getText().toString().equals(etnewPassword.getText().toString())) {
                    Toast.makeText(getActivity(), "password and confirm password does not match", Toast.LENGTH_SHORT).show();
                } else if (!etexistingpassword.getText().toString().equals(preferences.getString("password", ""))) {
                    // Only the existing-password field is cleared on a mismatch, so the new and
                    // confirm entries stay for another try.
                    etexistingpassword.setText("");
                    Toast.makeText(getActivity(), "Existing password does not match..Please try again", Toast.LENGTH_SHORT).show();
                } else {
                    tvPassword.setText(etconfirmPassword.getText().toString());
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Fills the form from the default SharedPreferences, using "" when a key is missing. Each
     * spinner row is chosen by finding the saved text in that spinner's resource array.
     */
    public void setdata() {
        etFullName.setText(preferences.getString("name", ""));
        etDOB.setText(preferences.getString("dob", ""));
        etMobileNumber.setText(preferences.getString("mobile", ""));
        etAltMobileNumber.setText(preferences.getString("altmobile", ""));
        tvPassword.setText(preferences.getString("password", ""));
        etdistrict.setText(preferences.getString("district", ""));
        etcity.setText(preferences.getString("city", ""));
        etweight.setText(preferences.getString("weight", ""));
        textInputEditTextAboutCandidate.setText(preferences.getString("about", ""));
        String[] SpinnerCastArray = getResources().getStringArray(R.array.Cast_type);
        int castIndex = Arrays.asList(SpinnerCastArray).indexOf(preferences.getString("cast", ""));
        // indexOf returns -1 when the saved text does not match any entry in the array.
        spCast.setSelection(castIndex);
        String[] SpinnerHeightArray = getResources().getStringArray(R.array.height_array);
        // The saved height is passed through Utils.getStringHeight before lookup, since it is
        // stored in the "feet.inches" form built in updateprofile.
        int heightIndex = Arrays.asList(SpinnerHeightArray).indexOf(Utils.getStringHeight(preferences.getString("height", "")));
        // The +1 skips the placeholder inserted at index 0. A height that can't be found gives -1
        // + 1 = 0, which selects the placeholder, so the height check in updateprofile fails until
        // the user picks one.
        spHeight.setSelection(heightIndex + 1);
        String[] SpinnerZoadiacsignArray = getResources().getStringArray(R.array.zoadiac_sign);
        int zoadiacSignIndex = Arrays.asList(SpinnerZoadiacsignArray).indexOf(preferences.getString("zoadiacsign", ""));
        spZoadiacsign.setSelection(zoadiacSignIndex);
        String[] SpinnerEducationArray = getResources().getStringArray(R.array.education_array);
        int educationIndex = Arrays.asList(SpinnerEducationArray).indexOf(preferences.getString("education", ""));
        spEducation.setSelection(educationIndex);
        String[] SpinnerOccupationArray = getResources().getStringArray(R.array.occupation_array);
        int occupationIndex = Arrays.asList(SpinnerOccupationArray).indexOf(preferences.getString("occupation", ""));
        spOccupation.setSelection(occupationIndex);
        String[] SpinnerAnnualIncomeArray = getResources().getStringArray(R.array.annual_income_array);
        int annualIncomeIndex = Arrays.asList(SpinnerAnnualIncomeArray).indexOf(preferences.getString("annualincome", ""));
        spAnnualIncome.setSelection(annualIncomeIndex);

    }

    /**
     * Creates the shared preferences and editor and binds every view field. It must run before
     * setdata and before any listener fires, since all of them use these fields.
     */
    public void initialise(View view) {
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = preferences.edit();
        etFullName = (EditText) view.findViewById(R.id.etFullName);
        etDOB = (EditText) view.findViewById(R.id.etDOB);
        etMobileNumber = (EditText) view.findViewById(R.id.etMobileNumber);
        etAltMobileNumber = (EditText) view.findViewById(R.id.etAltMobileNumber);
        tvPassword = (TextView) view.findViewById(R.id.tvPassword);
        etdistrict = (EditText) view.findViewById(R.id.etdistrict);
        etcity = (EditText) view.findViewById(R.id.etcity);
        spCast = (Spinner) view.findViewById(R.id.spCast);
        spHeight = (Spinner) view.findViewById(R.id.spHeight);
        etweight = (EditText) view.findViewById(R.id.etweight);
        spZoadiacsign = (Spinner) view.findViewById(R.id.spZoadiacsign);
        spEducation = (Spinner) view.findViewById(R.id.spEducation);
        spOccupation = (Spinner) view.findViewById(R.id.spOccupation);
        spAnnualIncome = (Spinner) view.findViewById(R.id.spAnnualIncome);
        textInputEditTextAboutCandidate = (TextInputEditText) view.findViewById(R.id.textInputEditTextAboutCandidate);
        textInputLayoutAboutCandidate = (TextInputLayout) view.findViewById(R.id.textInputLayoutAboutCandidate);
        btnupdate = (Button) view.findViewById(R.id.btnupdate);
    }
}
