/*
 * Collects mother tongue, family type, caste and marital status from four spinners, plus district
 * and city from text fields. It fills them from the default shared preferences, checks them when
 * Next is tapped, saves them back under the same keys and then opens PhysicalAttributesActivity.
 * All four spinners share one selection listener. It hides a spinner's error label and, for mother
 * tongue and caste, opens an input dialog when "Other" is picked. That dialog either selects an
 * existing matching entry or inserts the typed value into the spinner's list.
 */
package com.valterex.milankoshti.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valterex.milankoshti.Classes.CustomTypefaceSpan;
import com.valterex.milankoshti.Classes.StringsSpinnerAdapter;
import com.valterex.milankoshti.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ProfileDetailsActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    Spinner spMotherTongue,spFamilyType,spCast,spMaritalStatus;
    StringsSpinnerAdapter motherTongueAdapter,familyTypeAdapter,castAdapter,maritalStatusAdapter;
    List<String> motherTongueList,familyTypeList,castList,maritalStatusList;
    Button btnNext;
    TextView tvErrorMotherTongue,tvErrorFamilyType,tvErrorCast,tvErrorMaritalStatus,tvErrorCastClassification,tvErrorCity,tvErrorReligion;

    /**
     * Filled by validate and read by setpreferences, so they only hold current values after
     * validate has run.
     */
    String selectedMotherTongue,selectedFamilyType,selectedCast,selectedMaritalStatus,selectedCastClassification,selectedCountry,selectedCity,selectedReligion;

    SharedPreferences preferences;
    /**
     * Created once in onCreate and reused for every put in setpreferences.
     */
    SharedPreferences.Editor editor;
    EditText etdistrict,etcity;
    List<String> Mother_tongue;
    List<String> family_typeone;
    List<String> Cast_type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_details);
        SpannableString s = new SpannableString(getResources().getString(R.string.label_profile_details));
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/VarelaRound-Regular.ttf");
        // Spans the whole title, from 0 to its length, so the action bar draws all of it in the
        // bundled asset font.
        s.setSpan(new CustomTypefaceSpan("", font), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        spMotherTongue = findViewById(R.id.spMotherTongue);
        spFamilyType = findViewById(R.id.spFamilyType);
        spCast = findViewById(R.id.spCast);
        spMaritalStatus = findViewById(R.id.spMaritalStatus);
        btnNext = findViewById(R.id.btnNext);
        etcity= findViewById(R.id.etcity);
        etdistrict= findViewById(R.id.etdistrict);

        tvErrorMotherTongue = findViewById(R.id.tvErrorMotherTongue);
        tvErrorFamilyType = findViewById(R.id.tvErrorFamilyType);
        tvErrorCast = findViewById(R.id.tvErrorCast);
        tvErrorMaritalStatus = findViewById(R.id.tvErrorMaritalStatus);
        tvErrorCity = findViewById(R.id.tvErrorCity);

        // modifiable list: the "Other" dialog may add entries to it
        motherTongueList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.Mother_tongue)));
        motherTongueAdapter = new StringsSpinnerAdapter(this, motherTongueList);
        spMotherTongue.setAdapter(motherTongueAdapter);

        // Fixed-size list from Arrays.asList. This is fine because the "Other" dialog is never
        // opened for this spinner, so nothing adds to it.
        familyTypeList = Arrays.asList(getResources().getStringArray(R.array.family_typeone));
        familyTypeAdapter = new StringsSpinnerAdapter(this, familyTypeList);
        spFamilyType.setAdapter(familyTypeAdapter);

        // modifiable list: the "Other" dialog may add entries to it
        castList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.Cast_type)));
        castAdapter = new StringsSpinnerAdapter(this,castList  );
        spCast.setAdapter(castAdapter);

        maritalStatusList = Arrays.asList(getResources().getStringArray(R.array.marital_status));
        maritalStatusAdapter = new StringsSpinnerAdapter(this,maritalStatusList );
        spMaritalStatus.setAdapter(maritalStatusAdapter);


        // The activity is the one listener for all four spinners; onItemSelected tells them apart
        // by view id.
        spMotherTongue.setOnItemSelectedListener(this);
        spFamilyType.setOnItemSelectedListener(this);
        spCast.setOnItemSelectedListener(this);
        spMaritalStatus.setOnItemSelectedListener(this);

        // Runs after the adapters are set, since indexOf and setSelection work on the lists those
        // adapters show.
        setvalues();

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              validate();
            }
        });

    }

    /**
     * Restores earlier answers by finding each stored string in its list. An empty default, or a
     * custom entry typed in an earlier session, is not found because the lists are rebuilt from
     * resources, and indexOf then yields -1.
     */
    public void setvalues(){
        spMotherTongue.setSelection( motherTongueList.indexOf(""+preferences.getString("mothertongue","")));
        spFamilyType.setSelection( familyTypeList.indexOf(""+preferences.getString("familytype","")));
        spCast.setSelection( castList.indexOf(""+preferences.getString("cast","")));
        spMaritalStatus.setSelection( maritalStatusList.indexOf(""+preferences.getString("maritalstatus","")));
        etcity.setText(preferences.getString("city",""));
        etdistrict.setText(preferences.getString("district",""));
    }
    @Override
    protected void attachBaseContext(Context newBase){
        // Wraps the base context so the font library applies to the views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Checks district, city, then each spinner in turn, stopping at the first failure, so one tap
     * reports at most one problem. For example, a filled district with an empty city gives only
     * the city toast and no spinner is checked. Only when every check passes are the values saved
     * and the next screen opened.
     */
    private void validate() {

        selectedMotherTongue =(String) spMotherTongue.getSelectedItem();
        selectedFamilyType=(String) spFamilyType.getSelectedItem();
        selectedCast =(String) spCast.getSelectedItem();
        selectedMaritalStatus =(String) spMaritalStatus.getSelectedItem();
       // The text is not trimmed here, so spaces alone count as filled.
       if(etdistrict.getText().toString().equals("")){
            Toast.makeText(ProfileDetailsActivity.this,"Enter Your District",Toast.LENGTH_LONG).show();
        } else if(etcity.getText().toString().equals("")){
           Toast.makeText(ProfileDetailsActivity.this,"Enter Your City",Toast.LENGTH_LONG).show();
        }else if (selectedMotherTongue.equals("Select") ||selectedMotherTongue.equals("Other")) {
            setError(tvErrorMotherTongue,getResources().getString(R.string.error_select_mother_tongue),spMotherTongue );
        }else if (selectedFamilyType.equals("Select")) {
            setError(tvErrorFamilyType,getResources().getString(R.string.error_select_family_type),spFamilyType );
       } else if (selectedCast.equals("Select")||selectedCast.equals("Other")) {
            setError(tvErrorCast,getResources().getString(R.string.error_select_cast),spCast );
        } else if (selectedMaritalStatus.equals("Select")) {
            setError(tvErrorMaritalStatus,getResources().getString(R.string.error_select_marital_status),spMaritalStatus );
      }  else {
            setpreferences();
        }
    }

    private void setpreferences() {
        // Each put is committed synchronously on its own. The keys match those read by setvalues,
        // so the next visit shows these answers.
        editor.putString("mothertongue", selectedMotherTongue).commit();
        editor.putString("familytype", selectedFamilyType).commit();
        editor.putString("cast", selectedCast).commit();
        editor.putString("maritalstatus", selectedMaritalStatus).commit();
        editor.putString("district", etdistrict.getText().toString()).commit();
        editor.putString("city",etcity.getText().toString()).commit();
        Intent intent = new Intent(this, PhysicalAttributesActivity.class);
        startActivity(intent);
        // Runs right after startActivity so the new screen slides in with the custom animations.
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    /**
     * Shows the message in the label under the spinner and moves focus there. The spinner is made
     * focusable first so requestFocus can take effect.
     */
    private void setError(TextView textView, String string, Spinner spinner) {
        textView.setText(string);
        textView.setVisibility(View.VISIBLE);
        spinner.setFocusable(true);
        spinner.requestFocus();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Spinner spinner = (Spinner) parent;
        // Reads the item from the spinner rather than using position, so the comparisons below
        // work on the displayed text.
        String selecteditem = (String) spinner.getSelectedItem();
        switch (spinner.getId()) {
            case R.id.spMotherTongue:
                // Landing on "Select" leaves any error label as it is; any other choice hides it.
                if(!selecteditem.equalsIgnoreCase("Select")) {
                    tvErrorMotherTongue.setVisibility(View.GONE);
                    // The label is hidden even for "Other", but validate still rejects "Other"
                    // until the dialog replaces it with a real entry.
                    if (selecteditem.equalsIgnoreCase("Other")) {
                        showOtherInputDialog(getResources().getString(R.string.title_enter_mother_tongue), spMotherTongue, motherTongueList, motherTongueAdapter);
                    }
                }
                break;
            case R.id.spFamilyType:
                if(!selecteditem.equalsIgnoreCase("Select")) {
                    tvErrorFamilyType.setVisibility(View.GONE);

                }
                break;
            case R.id.spCast:
                if(!selecteditem.equalsIgnoreCase("Select")) {
                    tvErrorCast.setVisibility(View.GONE);
                    if (selecteditem.equalsIgnoreCase("Other")) {
                        showOtherInputDialog(getResources().getString(R.string.title_enter_cast), spCast, castList, castAdapter);
                    }
                }
                break;
            case R.id.spMaritalStatus:
                if(!selecteditem.equalsIgnoreCase("Select")) {
                    tvErrorMaritalStatus.setVisibility(View.GONE);
                }
                break;

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Lets the user know when a spinner reports no selection at all.
        Toast.makeText(this, "Nothing Selected", Toast.LENGTH_LONG).show();
    }

    /**
     * @param title          Dialog title
     * @param associatedSpin selected spinner on which this dialog shoul be implemented
     * @param list           List related to selected spinner which needs to be updated
     * @param arrayAdapter   Array adapter related to selected spinner which needs to be updated
     */
    private void showOtherInputDialog(String title, final Spinner associatedSpin, final List<String> list, final StringsSpinnerAdapter arrayAdapter) {

        // A bare dialog with no title bar, which a touch outside does not close.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_input_other_field);
        dialog.setCanceledOnTouchOutside(false);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        final EditText etOtherInput = (EditText) dialog.findViewById(R.id.etOtherInput);
        final Button btnDone = (Button) dialog.findViewById(R.id.dgBtnDone);
        final Button btnCancel = (Button) dialog.findViewById(R.id.dgBtnCancel);

        tvTitle.setText(title);

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selectedInput = etOtherInput.getText().toString().trim();
                // Input is trimmed first, so blank or space-only text keeps the dialog open with a
                // toast.
                if (selectedInput.equals("")) {
                    Toast.makeText(ProfileDetailsActivity.this, "Please provide input !", Toast.LENGTH_LONG).show();
                } else {
                    boolean spinnerSelected=false;
                    // Matches case-insensitively against existing entries. For example, if the
                    // list held "Hindi" at index 1, typing "hindi" just selects index 1 and adds
                    // nothing.
                    for (int counter = 0; counter < list.size(); counter++) {
                        if (list.get(counter).equalsIgnoreCase(selectedInput)) {
                            associatedSpin.setSelection(counter);
                            dialog.dismiss();
                            spinnerSelected = true;
                            break;
                        }
                    }
                    if(!spinnerSelected){
                        // New values go just before the last entry. With a list of size 3, index
                        // is 2, the typed value takes position 2 and the old last entry moves to
                        // 3. The list must be modifiable for add to work, which is why the two
                        // lists passed here are ArrayLists.
                        int index  = list.size() - 1;
                        list.add(index, selectedInput);
                        // Tells the adapter the list changed so the spinner can show the new row
                        // before it is selected.
                        arrayAdapter.notifyDataSetChanged();
                        associatedSpin.setSelection(index);
                        dialog.dismiss();
                    }
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling leaves the spinner on "Other", so Next will report an error for it.
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        // Set after the content view so the dialog spans the screen width and is only as tall as
        // its content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
