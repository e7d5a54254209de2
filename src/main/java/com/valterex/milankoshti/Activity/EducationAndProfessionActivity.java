/*
 * One step of a profile form. Three spinners and two text fields are filled from the default
 * SharedPreferences when the screen opens, validated on Next, written back to the same keys, and
 * then ProfilePhotoActivity starts. The spinners share this activity as their selection listener,
 * which hides a field's error label once a real item is picked. The about field clears its error
 * on each edit. The keys education, occupation, annualincome, hobbies and about are the state read
 * by setvalues and written by setpreference.
 */
package com.valterex.milankoshti.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.valterex.milankoshti.Classes.CustomTypefaceSpan;
import com.valterex.milankoshti.Classes.StringsSpinnerAdapter;
import com.valterex.milankoshti.R;

import java.util.Arrays;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class EducationAndProfessionActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    Spinner spEducation, spOccupation, spAnnualIncome;
    TextInputLayout textInputLayoutAboutCandidate;
    TextInputEditText textInputEditTextAboutCandidate;
    Button btnNext;
    TextView tvErrorEducation, tvErrorOccupation, tvErrorAnnualIncome;
    /**
     * Filled by validate just before its checks and read again by setpreference, so setpreference
     * is only valid after validate has run.
     */
    String selectedEducation, selectedOccupation, selectedAnnualIncome, aboutProfile;
    String[] cityArray, religionArray, castArray;

    List<String> educationList;
    StringsSpinnerAdapter educationAdapter;

    List<String> occupationList;
    StringsSpinnerAdapter occupationAdapter;

    List<String> annualIncomeList;
    StringsSpinnerAdapter annualIncomeAdapter;
    EditText ethobbies;

    SharedPreferences preferences;
    /**
     * One editor is reused for every write in setpreference.
     */
    SharedPreferences.Editor editor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education_and_profession);
        SpannableString s = new SpannableString(getResources().getString(R.string.label_education_and_profession));
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/VarelaRound-Regular.ttf");
        // Applies the asset font to the whole title text, from index 0 to its full length.
        s.setSpan(new CustomTypefaceSpan("", font), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor=preferences.edit();
        spEducation = (Spinner) findViewById(R.id.spEducation);
        spOccupation = (Spinner) findViewById(R.id.spOccupation);
        spAnnualIncome = (Spinner) findViewById(R.id.spAnnualIncome);
        textInputLayoutAboutCandidate = (TextInputLayout) findViewById(R.id.textInputLayoutAboutCandidate);
        textInputEditTextAboutCandidate = (TextInputEditText) findViewById(R.id.textInputEditTextAboutCandidate);
        btnNext = (Button) findViewById(R.id.btnNext);
        tvErrorEducation = (TextView) findViewById(R.id.tvErrorEducation);
        tvErrorOccupation = (TextView) findViewById(R.id.tvErrorOccupation);
        tvErrorAnnualIncome = (TextView) findViewById(R.id.tvErrorAnnualIncome);
        ethobbies = (EditText)findViewById(R.id.ethobbies);
        // Arrays.asList keeps the resource order, so list indexes match spinner positions;
        // setvalues relies on this when it maps saved text to a position.
        educationList = Arrays.asList(getResources().getStringArray(R.array.education_array));
        educationAdapter = new StringsSpinnerAdapter(this, educationList);
        spEducation.setAdapter(educationAdapter);

        occupationList = Arrays.asList(getResources().getStringArray(R.array.occupation_array));
        occupationAdapter = new StringsSpinnerAdapter(this, occupationList);
        spOccupation.setAdapter(occupationAdapter);

        annualIncomeList = Arrays.asList(getResources().getStringArray(R.array.annual_income_array));
        annualIncomeAdapter = new StringsSpinnerAdapter(this, annualIncomeList);
        spAnnualIncome.setAdapter(annualIncomeAdapter);

        spEducation.setOnItemSelectedListener(this);
        spOccupation.setOnItemSelectedListener(this);
        spAnnualIncome.setOnItemSelectedListener(this);


        textInputEditTextAboutCandidate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Clears the layout's error before every edit, so a stale message goes away as
                // soon as the user types.
                textInputLayoutAboutCandidate.setError("");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Runs after the lists and adapters are set, because it looks up positions in those lists.
        setvalues();
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validate();
            }
        });
    }

    public void setvalues(){
        // Position is found by text in the same list the adapter shows; a saved value that is not
        // in the list, such as the empty default on first run when no item is empty, gives indexOf
        // -1.
        spEducation.setSelection(educationList.indexOf(""+preferences.getString("education","")));
        spOccupation.setSelection(occupationList.indexOf(""+preferences.getString("occupation","")));
        spAnnualIncome.setSelection(annualIncomeList.indexOf(""+preferences.getString("annualincome","")));
        // Text fields take the saved strings as they are, empty when nothing was saved.
        ethobbies.setText(preferences.getString("hobbies",""));
        textInputEditTextAboutCandidate.setText(preferences.getString("about",""));


    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font handling applies to views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one error shows per tap.
     * For example, with education chosen but occupation still on "Select", only the occupation
     * label appears.
     */
    private void validate() {
        selectedEducation = (String) spEducation.getSelectedItem();
        selectedOccupation = (String) spOccupation.getSelectedItem();
        selectedAnnualIncome = (String) spAnnualIncome.getSelectedItem();
        aboutProfile = textInputEditTextAboutCandidate.getText().toString().trim();

        if (selectedEducation.equals("Select")) {
            setError(tvErrorEducation, getResources().getString(R.string.error_select_education), spEducation);
        }
        else if (selectedOccupation.equals("Select")) {
            setError(tvErrorOccupation, getResources().getString(R.string.error_select_occupation), spOccupation);
        }
        else if (selectedAnnualIncome.equals("Select")) {
            setError(tvErrorAnnualIncome, getResources().getString(R.string.error_select_annual_income), spAnnualIncome);
        } else if (aboutProfile.length() < 50) {
            // The trimmed about text needs at least 50 characters: 49 shows this error, 50 passes.
            // The hobbies field is not checked at all.
            textInputLayoutAboutCandidate.setError(getResources().getString(R.string.error_about_candidate));
        } else {
            setpreference();
        }

    }

    private void setpreference(){
        // Each put is committed on its own, so every key is written synchronously before the next;
        // all five are stored before the next screen starts.
        editor.putString("education",selectedEducation).commit();
        editor.putString("occupation",selectedOccupation).commit();
        editor.putString("annualincome",selectedAnnualIncome).commit();
        editor.putString("hobbies",ethobbies.getText().toString()).commit();
        editor.putString("about",aboutProfile).commit();
        final Intent i = new Intent(this, ProfilePhotoActivity.class);
        // This activity is not finished, so back from the photo step returns here with the fields
        // still filled.
        startActivity(i);
        overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);
    }


    /**
     * Shows the message in the label for that spinner and moves focus to the spinner. The label
     * stays visible until onItemSelected hides it.
     */
    private void setError(TextView tv, String message, Spinner spinner) {
        tv.setText(message);
        tv.setVisibility(View.VISIBLE);
        spinner.setFocusable(true);
        spinner.requestFocus();
    }

    @Override
    public void onItemSelected(AdapterView<?> spinner, View selectedItem, int position, long id) {
        Spinner sp = (Spinner) spinner;
        String item = (String) sp.getSelectedItem();
        // Switching on the view id lets all three spinners share one listener.
        switch (spinner.getId()) {
            case R.id.spEducation:
                // A real pick hides the label; choosing "Select" again never shows it again, only
                // validate does.
                if (!item.equalsIgnoreCase("Select"))
                    tvErrorEducation.setVisibility(View.GONE);
                break;
            case R.id.spOccupation:
                if (!item.equalsIgnoreCase("Select"))
                    tvErrorOccupation.setVisibility(View.GONE);
                break;
            case R.id.spAnnualIncome:
                if (!item.equalsIgnoreCase("Select"))
                    tvErrorAnnualIncome.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Required by the interface; nothing happens when the selection is cleared.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
