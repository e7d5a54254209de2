/*
 * Collects the first registration step (name, gender, date of birth, mobile numbers, email and
 * password), checks it, saves it to the default shared preferences and moves on to
 * ProfileDetailsActivity. onCreate binds the views, builds the terms dialog and wires the
 * listeners. It then calls setvalues, which refills the form from the same preference keys that
 * setpreferences writes, so returning to this screen shows earlier input. The Next button is
 * enabled only after the user accepts the terms in the dialog, and the isChecked flag tracks that
 * acceptance. Pressing Next runs validate, which checks fields in form order and stops at the
 * first failure; ValidationTextWatcher hides a field's error again as soon as that field is
 * edited.
 */
package com.valterex.milankoshti.Activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valterex.milankoshti.Classes.CustomTypefaceSpan;
import com.valterex.milankoshti.Classes.StringsSpinnerAdapter;
import com.valterex.milankoshti.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BasicDetailsActivity extends AppCompatActivity{

    EditText etFullName, etMobileNumber,etAltMobileNumber, etDOB, etEmail, etPassword, etConfirmPassword;
    TextView tvErrorFullName, tvErrorMobileNumber, tvErrorDOB,tvErrorGender,tvErrorEmail, tvErrorPassword, tvErrorConfirmPassword;
    TextView tvErrorProfileCreator;

    RadioGroup genderRadioGroup;
    RadioButton rbMale,rbFemale;

    String enteredFullName;
    /**
     * validate fills dateInMySQLFormat in yyyy-MM-dd form, and selectedGender holds the label text
     * of the checked radio button.
     */
    String selectedDOB,dateInMySQLFormat,selectedGender;
    String enteredMobileNumber;

    String enteredEmail;

    String enteredPassword;
    String confirmPassword;

    CheckBox checkBoxTermsAndConditions;

    String selectedProfileCreator;
    List<String> profileCreatorsList;
    StringsSpinnerAdapter profileCreatorsSpinnerAdapter;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    JSONObject registrationJsonObject;
    ProgressDialog progressDialog;

    /**
     * Set true only by the dialog's Agree button; the terms checkbox click handler reads it to
     * choose between opening the dialog and withdrawing acceptance.
     */
    boolean isChecked = false;
    Button btnNext;
    /**
     * Date of birth in yyyy-MM-dd form, set by the date picker or restored from the "dob"
     * preference, and written back by setpreferences.
     */
    String dobForStorage;

    LinearLayout mainContainer;
    Dialog dialog;
    WebView dgTAndCWebView;
    CheckBox dgCheckBoxReadTermsAndConditions;
    Button dgBtnAgree, dgBtnDisagree;
                           
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_details);

        SpannableString titleText = new SpannableString(getResources().getString(R.string.label_registration));
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/VarelaRound-Regular.ttf");
        // The title is set as styled text so the bundled font can be applied to its full length
        // through CustomTypefaceSpan.
        titleText.setSpan(new CustomTypefaceSpan("", typeface), 0, titleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(titleText);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mainContainer = (LinearLayout) findViewById(R.id.main_container);

        etFullName = (EditText) findViewById(R.id.etFullName);
        etMobileNumber = (EditText) findViewById(R.id.etMobileNumber);
        etAltMobileNumber = (EditText) findViewById(R.id.etAltMobileNumber);
        etDOB = (EditText) findViewById(R.id.etDOB);
        genderRadioGroup=(RadioGroup)findViewById(R.id.genderRadioGroup);
        rbMale=(RadioButton)findViewById(R.id.rbMale);
        rbFemale=(RadioButton)findViewById(R.id.rbFemale);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etPassword = (EditText) findViewById(R.id.etPassword);
        etConfirmPassword = (EditText) findViewById(R.id.etConfirmPassword);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();

        tvErrorFullName = (TextView) findViewById(R.id.tvErrorFullName);
        tvErrorGender = (TextView) findViewById(R.id.tvErrorGender);
        tvErrorDOB = (TextView) findViewById(R.id.tvErrorDOB);
        tvErrorMobileNumber = (TextView) findViewById(R.id.tvErrorMobileNumber);
        tvErrorEmail = (TextView) findViewById(R.id.tvErrorEmail);
        tvErrorPassword = (TextView) findViewById(R.id.tvErrorPassword);
        tvErrorConfirmPassword = (TextView) findViewById(R.id.tvErrorConfirmPassword);

        checkBoxTermsAndConditions = (CheckBox) findViewById(R.id.checkBoxTermsAndConditions);
        btnNext = (Button) findViewById(R.id.btnNext);

        SpannableString termsText = new SpannableString(getResources().getString(R.string.label_accept_terms_and_conditions));
        // Underlines and colours characters 13 to 30 of the terms label, so the string resource
        // must be at least 31 characters long or setSpan throws.
        termsText.setSpan(new UnderlineSpan(), 13, 31, 0);
        termsText.setSpan(new ForegroundColorSpan( getResources().getColor(R.color.textback)), 13, 31, 0);
        checkBoxTermsAndConditions.setText(termsText);

        // The terms dialog is built once and reused on every tap, and it cannot be dismissed by
        // touching outside, so the user must choose Agree or Disagree.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_terms_and_conditions);

        dgTAndCWebView = (WebView)dialog.findViewById(R.id.dgTAndCWebView);
        dgTAndCWebView.loadUrl("file:///android_asset/html/terms_and_conditions.html");
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        dgCheckBoxReadTermsAndConditions = (CheckBox)dialog.findViewById(R.id.dgCheckBoxReadTermsAndConditions);
        dgBtnDisagree = (Button)dialog.findViewById(R.id.dgBtnDisagree);
        dgBtnAgree = (Button)dialog.findViewById(R.id.dgBtnAgree);

        // Each watcher only hides the matching error text when its field is edited. The alternate
        // mobile field gets none because validate never checks it.
        etFullName.addTextChangedListener(new ValidationTextWatcher(etFullName));
        etDOB.addTextChangedListener(new ValidationTextWatcher(etDOB));
        etMobileNumber.addTextChangedListener(new ValidationTextWatcher(etMobileNumber));
        etEmail.addTextChangedListener(new ValidationTextWatcher(etEmail));
        etPassword.addTextChangedListener(new ValidationTextWatcher(etPassword));
        etConfirmPassword.addTextChangedListener(new ValidationTextWatcher(etConfirmPassword));

        genderRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // -1 means the selection was cleared, so any real choice hides the gender error.
                if (checkedId != -1) {
                    tvErrorGender.setVisibility(View.GONE);
                }
            }
        });

        etDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
            }
        });

        // The checkbox is only ticked through the terms dialog's "Agree" button
        checkBoxTermsAndConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap toggles the box by default, so it is unticked straight away; only the
                // dialog's Agree button can leave it ticked.
                checkBoxTermsAndConditions.setChecked(false);
                // If the terms are not yet accepted, the dialog's read checkbox is reset so Agree
                // must be enabled again, and the dialog is shown. A tap after acceptance withdraws
                // it and disables Next instead.
                if (!isChecked) {
                    dgCheckBoxReadTermsAndConditions.setChecked(false);
                    dialog.show();
                } else {
                    isChecked = false;
                    btnNext.setEnabled(false);
                    btnNext.setTextColor(getResources().getColor(R.color.colorPrimary));
                    btnNext.setBackgroundResource(R.drawable.bg_disable_button);
                }
            }
        });
        // Agree is enabled only while the read checkbox is ticked. The state comes from
        // buttonView, because the isChecked parameter shadows the activity field of the same name.
        dgCheckBoxReadTermsAndConditions.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    dgBtnAgree.setEnabled(true);
                    dgBtnAgree.setTextColor(getResources().getColor(R.color.Black));
                } else {
                    dgBtnAgree.setEnabled(false);
                    dgBtnAgree.setTextColor(getResources().getColor(R.color.Gray));
                }
            }
        });

        // Disagree undoes any earlier acceptance: the checkbox is unticked, Next is disabled and
        // the flag is cleared.
        dgBtnDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBoxTermsAndConditions.setChecked(false);
                btnNext.setEnabled(false);
                btnNext.setTextColor(getResources().getColor(R.color.colorPrimary));
                btnNext.setBackgroundResource(R.drawable.bg_disable_button);
                isChecked = false;
                dialog.dismiss();
            }
        });

        // Agree is the only place that ticks the terms checkbox, enables Next and sets isChecked
        // to true.
        dgBtnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBoxTermsAndConditions.setChecked(true);
                btnNext.setEnabled(true);
                btnNext.setTextColor(getResources().getColor(R.color.White));
                btnNext.setBackgroundResource(R.drawable.bg_button);
                isChecked = true;
                dialog.dismiss();
            }
        });

		// Runs after the watchers and listeners are attached, so restored text and gender fire
		// them and leave the error texts hidden. isChecked starts false on each launch, so the
		// terms must be accepted again.
		setvalues();
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validate();
            }
        });
}
	/**
	 * An absent key yields "" and leaves its field empty. A gender other than "Male" or "Female"
	 * leaves both radio buttons unchecked. "dob" holds the yyyy-MM-dd form, so the field shows
	 * that form until a new date is picked.
	 */
	public void setvalues()
		{
		etFullName.setText(preferences.getString("name",""));

        if(preferences.getString("gender","").equals("Male"))
		{
			rbMale.setChecked(true);
		}
		else if(preferences.getString("gender","").equals("Female"))
		{
			rbFemale.setChecked(true);
		}
		etDOB.setText(preferences.getString("dob",""));
		dobForStorage = preferences.getString("dob","");
		etMobileNumber.setText(preferences.getString("mobile",""));
       

       etAltMobileNumber.setText(preferences.getString("altmobile",""));
               etEmail.setText(preferences.getString("email1",""));
                etPassword.setText(preferences.getString("password",""));
                // The confirm field also gets the saved password, so a restored form passes
                // validateConfirmPassword.
                etConfirmPassword.setText(preferences.getString("password",""));
		}
	@Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its fonts to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


  /**
   * Opens a date picker set to today. On selection it builds a dd-MM-yyyy display string and a
   * yyyy-MM-dd storage string, and puts the date in the field only if the age works out to at
   * least 18.
   */
  public void showDatePickerDialog() {

        // The field is cleared first, so a rejected or cancelled pick leaves it empty and validate
        // reports the missing date. Clearing it also fires the watcher, which hides the
        // date-of-birth error.
        etDOB.setText("");
        etDOB.setHint(getResources().getString(R.string.hint_dob));
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
               StringBuilder date=new StringBuilder();
                
				StringBuilder dateForStorage=new StringBuilder();
			
				// DatePicker months start at zero. For example, day 5 with month index 2 in year Y
				// becomes month 3, so the display string is 05-03-Y and the storage string is
				// Y-03-05.
				monthOfYear = monthOfYear+1;
                if (dayOfMonth < 10)
                    date.append(0);
                date.append(dayOfMonth).append("-");
                if (monthOfYear < 10)
                    date.append(0);
                date.append(monthOfYear).append("-");
                date.append(year);
				dateForStorage.append(year).append("-");
				  if (monthOfYear < 10)
                    dateForStorage.append(0);
				dateForStorage.append(monthOfYear).append("-");
				  if (dayOfMonth < 10)
                    dateForStorage.append(0);
                dateForStorage.append(dayOfMonth);
                String dateStr = date.toString();
				dobForStorage = dateForStorage.toString();
                try {
                    Calendar userAge = new GregorianCalendar();
                    Calendar minAdultAge = new GregorianCalendar();
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    Date userDateOfBirth = sdf.parse(dateStr);
                    Date minAdultDateOfBirth = new Date();
                    userAge.setTime(userDateOfBirth);
                    minAdultAge.setTime(minAdultDateOfBirth);
                    // The age is the difference in years, minus one when today's day of year is
                    // earlier than the birth day of year, because the birthday has not yet come
                    // this year. For example, a birth on day 166 and today on day 165 of a year 18
                    // later gives 18 - 1 = 17, so the toast is shown and the field stays empty.
                    int adjust = 0;
                    if (minAdultAge.get(Calendar.DAY_OF_YEAR) < userAge.get(Calendar.DAY_OF_YEAR))
                        adjust = -1;

                    if ((minAdultAge.get(Calendar.YEAR) - userAge.get(Calendar.YEAR)) + adjust >= 18)
                        etDOB.setText(date.toString());
                    
					else
					Toast.makeText(BasicDetailsActivity.this, "Minimum age for registration is 18 years !", Toast.LENGTH_SHORT).show();
           
                } catch (ParseException e) {
                    // Reached only if the string just built in dd-MM-yyyy form cannot be parsed.
                    Toast.makeText(BasicDetailsActivity.this, "Date of Birth " + dateStr + "  is not in expected format (DD-MM-YYYY).", Toast.LENGTH_SHORT).show();
                }
            }
        }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * Each failing check shows its error text, focuses the field and returns, so only the first
     * problem is reported per press. The order is name, gender, date of birth, mobile, email,
     * password and confirmation. When all checks pass, setpreferences saves the data and
     * navigates.
     */
    private void validate() {

        enteredFullName = etFullName.getText().toString().trim();
		int  id = genderRadioGroup.getCheckedRadioButtonId();
        selectedDOB = etDOB.getText().toString().trim();
        
        if (enteredFullName.equals("")) {
            tvErrorFullName.setText("Please enter name !");
            tvErrorFullName.setVisibility(View.VISIBLE);
            requestFocus(etFullName);
            return;
        }  
        else if(id==-1)
          {
			  tvErrorGender.setText("Please select gender !");
            tvErrorGender.setVisibility(View.VISIBLE);
			genderRadioGroup.setFocusable(true);
            genderRadioGroup.requestFocus();
            return;
		  }
		else
			{
				// The gender saved is the radio button's label text, which setvalues later
				// compares with "Male" and "Female".
				RadioButton selectedGenderRadioButton=(RadioButton)findViewById(id);
                String selectedGenderRadioButtonText=selectedGenderRadioButton.getText().toString();
                selectedGender =selectedGenderRadioButtonText;
			}
		
        if (selectedDOB.equals("")) {
            tvErrorDOB.setText("Please select Date of Birth !");
            tvErrorDOB.setVisibility(View.VISIBLE);
            requestFocus(etDOB);
            return;
        }
       
        if (!validateMobileNumber()) {
            return;
        }
      

        if (!validateEmail()) {
            return;
        }

        if (!validatePassword()) {
            return;
        }

        if (!validateConfirmPassword()) {
            return;
        }

       
        SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateInMySQLFormat = "0000-00-00";

        try {
            dateInMySQLFormat = outputDateFormat.format(inputDateFormat.parse(selectedDOB));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        setpreferences();
    }

    /**
     * Commits each key separately and then opens ProfileDetailsActivity with a slide animation.
     * This activity is not finished, so Back returns to the filled form.
     */
    private void setpreferences() {
        editor.putString("name",enteredFullName+" ").commit();
        editor.putString("gender",selectedGender).commit();
        editor.putString("dob",""+dobForStorage).commit();
        editor.putString("mobile",etMobileNumber.getText().toString()).commit();
        editor.putString("altmobile",etAltMobileNumber.getText().toString()).commit();
               editor.putString("email1",etEmail.getText().toString()).commit();
                editor.putString("password",etPassword.getText().toString()).commit();
       startActivity(new Intent(BasicDetailsActivity.this, ProfileDetailsActivity.class));
       overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

    }


    /**
     * The soft keyboard is requested only if the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Empty and malformed addresses get different messages, and the format is checked with
     * Android's Patterns.EMAIL_ADDRESS. On success the error text is left as it is; the watcher
     * hides it when the field is edited.
     */
    private boolean validateEmail() {
        enteredEmail = etEmail.getText().toString().trim();

        if (enteredEmail.equals("")) {
            tvErrorEmail.setText("Please enter email !");
            tvErrorEmail.setVisibility(View.VISIBLE);
            requestFocus(etEmail);
            return false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(enteredEmail).matches()) {
            tvErrorEmail.setText("Incorrect email !");
            tvErrorEmail.setVisibility(View.VISIBLE);
            requestFocus(etEmail);
            return false;
        }
        return true;
    }

    private boolean validateMobileNumber() {
        enteredMobileNumber = etMobileNumber.getText().toString().trim();
        // Accepts either a country code group or a 2 to 3 digit area code, then 3 to 4 digits and
        // 4 digits, with optional space or hyphen separators and an optional " x" or " ext"
        // extension. For example, "9876543210" matches as 987, 654 and 3210.
        Pattern pattern = Pattern.compile("^((\\+\\d{1,3}(-| )?\\(?\\d\\)?(-| )?\\d{1,3})|(\\(?\\d{2,3}\\)?))(-| )?(\\d{3,4})(-| )?(\\d{4})(( x| ext)\\d{1,5}){0,1}$");
        Matcher matcher = pattern.matcher(enteredMobileNumber);

        // Empty input satisfies both parts of the condition, because its length 0 differs from 10,
        // and gets the "Please enter" message. Any other input goes on to the pattern check.
        if (enteredMobileNumber.equals("") && (enteredMobileNumber).length() != 10) {
            tvErrorMobileNumber.setText("Please enter Mobile Number !");
            tvErrorMobileNumber.setVisibility(View.VISIBLE);
            requestFocus(etMobileNumber);
            return false;
        }
        if (!matcher.matches()) {
            tvErrorMobileNumber.setText("Incorrect Mobile Number !");
            tvErrorMobileNumber.setVisibility(View.VISIBLE);
            requestFocus(etMobileNumber);
            return false;
        }
        tvErrorMobileNumber.setVisibility(View.GONE);
        return true;
    }

    private boolean validatePassword() {
        enteredPassword = etPassword.getText().toString().trim();
        // The whole trimmed password must be 6 to 15 characters long, drawn from letters, digits
        // and the listed symbols.
        Pattern pattern = Pattern.compile("[A-Za-z\\d$@$!_%*#?&]{6,15}");
        Matcher matcher = pattern.matcher(enteredPassword);

        if (enteredPassword.equals("")) {
            tvErrorPassword.setText("Please enter password !");
            tvErrorPassword.setVisibility(View.VISIBLE);
            requestFocus(etPassword);
            return false;
        } else if (enteredPassword.length() < 6 || enteredPassword.length() > 15) {
            tvErrorPassword.setText("Password should be between 6 to 15 characters !");
            tvErrorPassword.setVisibility(View.VISIBLE);
            requestFocus(etPassword);
            return false;
        } else if (!matcher.matches()) {
            tvErrorPassword.setText("Password containing invalid characters !");
            tvErrorPassword.setVisibility(View.VISIBLE);
            requestFocus(etPassword);
            return false;
        }
        tvErrorPassword.setVisibility(View.GONE);
        return true;

    }

    private boolean validateConfirmPassword() {
        // Compares the untrimmed texts of both fields, so surrounding spaces must match exactly
        // even though validatePassword trims them.
        confirmPassword = etConfirmPassword.getText().toString();

        if (!confirmPassword.equals(etPassword.getText().toString())) {
            tvErrorConfirmPassword.setText("Password and Confirm Password does not Match !");
            tvErrorConfirmPassword.setVisibility(View.VISIBLE);
            requestFocus(etConfirmPassword);
            return false;
        } else {
            tvErrorConfirmPassword.setVisibility(View.GONE);
            return true;
        }
    }

    private void showDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("Ok", null);
        builder.show();
    }

    /**
     * One watcher class serves all validated fields. The watched view's id selects which error
     * text to hide once the content changes; it only hides errors and never validates.
     */
    private class ValidationTextWatcher implements TextWatcher {
        private View view;

        private ValidationTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            switch (view.getId()) {
                case R.id.etFullName:
                    tvErrorFullName.setVisibility(View.GONE);
                    break;
                case R.id.etDOB:
                    tvErrorDOB.setVisibility(View.GONE);
                    break;
                case R.id.etMobileNumber:
                    tvErrorMobileNumber.setVisibility(View.GONE);
                    break;
                case R.id.etEmail:
                    tvErrorEmail.setVisibility(View.GONE);
                    break;
                case R.id.etPassword:
                    tvErrorPassword.setVisibility(View.GONE);
                    break;
                case R.id.etConfirmPassword:
                    tvErrorConfirmPassword.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
