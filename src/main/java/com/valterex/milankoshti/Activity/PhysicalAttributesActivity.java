/*
 * Collects physical profile details for the registration flow. onCreate fills six spinners from
 * string-array resources, pre-selects saved values through setvalues, and wires Next to validate.
 * validate reads each spinner, stops at the first required one still on its prompt, and shows that
 * field's error through setError. Once height, body type, complexion, hair and eye colour pass and
 * weight is at most three characters, setpreferences writes everything to default
 * SharedPreferences and moves to EducationAndProfessionActivity. onItemSelected serves all six
 * spinners and hides a field's error when its selection is not Select.
 */
package com.valterex.milankoshti.Activity;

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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class PhysicalAttributesActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener{
    /**
     * Error labels shown by setError and hidden by onItemSelected; validate never shows
     * tvZoadiacSign, since the zodiac sign is optional.
     */
    TextView tvErrorHeight,tvErrorBodyType,tvErrorComplexion,tvErrorHairColor,tvErrorEyeColor,tvErrorDisabilityDescription,tvZoadiacSign;
    Spinner spHeight,spBodyType,spComplexion,spHairColor,spEyeColor,spZoadiacSIgn;
    List<String> heightList,bodyTypeList,complexionList,hairColorList,eyeColorList,ZoadiacSignList;
    StringsSpinnerAdapter heightAdapter,bodyTypeAdapter,complexionAdapter,hairColorAdapter,eyeColorAdapter,ZoadiacSignAdaptor;
    RadioGroup physicalStatusRadioGroup;
    RadioButton rbNormal,rbDisabled;
    EditText etweight,etDisabilityDescription;
    /**
     * Copies of the spinner selections, taken in validate and written out by setpreferences.
     */
    String selectedHeight,selectedBodyType,selectedComplexion,selectedHairColor,selectedEyeColor,selectedZoadiacSign;

    Button btnNext;

    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    /**
     * Physical status chosen in validate; when no radio button is checked it keeps its earlier
     * value, which is null on the first pass.
     */
    String status;
    String[] religionArray;
    String[] castArray;
    String[] cityArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physical_attributes);

        SpannableString s = new SpannableString(getResources().getString(R.string.label_physical_attributes));
        // The font is loaded from assets on each onCreate and applied only to the action bar
        // title, through a span covering the whole string.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/VarelaRound-Regular.ttf");
        s.setSpan(new CustomTypefaceSpan("", font), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        spHeight = (Spinner)findViewById(R.id.spHeight);
        spBodyType = (Spinner)findViewById(R.id.spBodyType);
        spComplexion = (Spinner)findViewById(R.id.spComplexion);
        spHairColor = (Spinner)findViewById(R.id.spHairColor);
        spEyeColor = (Spinner)findViewById(R.id.spEyeColor);
        spZoadiacSIgn = (Spinner)findViewById(R.id.spZoadiacSign);
        physicalStatusRadioGroup = (RadioGroup) findViewById(R.id.physicalStatusRadioGroup);
        rbNormal = (RadioButton) findViewById(R.id.rbNormal);
        rbDisabled = (RadioButton) findViewById(R.id.rbDisabled);
        etDisabilityDescription = (EditText) findViewById(R.id.etDisabilityDescription);
        etweight = (EditText) findViewById(R.id.etweight);
        btnNext = (Button)findViewById(R.id.btnNext);

        tvErrorHeight = (TextView)findViewById(R.id.tvErrorHeight);
        tvErrorBodyType = (TextView)findViewById(R.id.tvErrorBodyType);
        tvErrorComplexion = (TextView)findViewById(R.id.tvErrorComplexion);
        tvErrorHairColor = (TextView)findViewById(R.id.tvErrorHairColor);
        tvErrorEyeColor = (TextView)findViewById(R.id.tvErrorEyeColor);
        tvErrorDisabilityDescription = (TextView)findViewById(R.id.tvErrorDisabilityDescription);
        tvZoadiacSign = (TextView)findViewById(R.id.tvZoaticSign);


        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();

        // Height is the only list wrapped in an ArrayList, because Arrays.asList is fixed-size and
        // add would throw UnsupportedOperationException; the prompt at index 0 is the text
        // validate compares against.
        heightList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.height_array)));
        heightList.add(0,"Select Height (Feet/Inch)");
        heightAdapter = new StringsSpinnerAdapter(PhysicalAttributesActivity.this,heightList);
        spHeight.setAdapter(heightAdapter);

        // The other lists come straight from their arrays with no prompt added; validate treats an
        // item equal to Select as not chosen.
        bodyTypeList = Arrays.asList(getResources().getStringArray(R.array.body_type_array));
        bodyTypeAdapter = new StringsSpinnerAdapter(PhysicalAttributesActivity.this,bodyTypeList);
        spBodyType.setAdapter(bodyTypeAdapter);

        complexionList = Arrays.asList(getResources().getStringArray(R.array.complexion_array));
        complexionAdapter = new StringsSpinnerAdapter(PhysicalAttributesActivity.this,complexionList);
        spComplexion.setAdapter(complexionAdapter);

        hairColorList = Arrays.asList(getResources().getStringArray(R.array.hair_color_array));
        hairColorAdapter = new StringsSpinnerAdapter(PhysicalAttributesActivity.this,hairColorList);
        spHairColor.setAdapter(hairColorAdapter);

        eyeColorList = Arrays.asList(getResources().getStringArray(R.array.eye_color_array));
        eyeColorAdapter = new StringsSpinnerAdapter(PhysicalAttributesActivity.this,eyeColorList);
        spEyeColor.setAdapter(eyeColorAdapter);

        ZoadiacSignList = Arrays.asList(getResources().getStringArray(R.array.zoadiac_sign));
        ZoadiacSignAdaptor = new StringsSpinnerAdapter(PhysicalAttributesActivity.this,ZoadiacSignList);
        spZoadiacSIgn.setAdapter(ZoadiacSignAdaptor);

        // One listener serves all six spinners and tells them apart by view id.
        spHeight.setOnItemSelectedListener(this);
        spBodyType.setOnItemSelectedListener(this);
        spComplexion.setOnItemSelectedListener(this);
        spHairColor.setOnItemSelectedListener(this);
        spEyeColor.setOnItemSelectedListener(this);
        spZoadiacSIgn.setOnItemSelectedListener(this);

        physicalStatusRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbDisabled) {
                    etDisabilityDescription.setVisibility(View.GONE);
                } else {
                    etDisabilityDescription.setVisibility(View.GONE);
                }
            }
        });
        // setvalues runs after the radio listener is registered, so restoring the saved status
        // also fires that listener.
        setvalues();
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validate();

            }
        });

    }

    public void setvalues()
    {
        etweight.setText(preferences.getString("weight",""));
        // indexOf returns -1 when the saved value, or the empty default, is not an item of the
        // list.
        spBodyType.setSelection(bodyTypeList.indexOf(""+preferences.getString("bodytype","")));
        spComplexion.setSelection(complexionList.indexOf(""+preferences.getString("complexion","")));
        spHairColor.setSelection(hairColorList.indexOf(""+preferences.getString("haircolor","")));
        spEyeColor.setSelection(eyeColorList.indexOf(""+preferences.getString("eyecolor","")));
        spZoadiacSIgn.setSelection(ZoadiacSignList.indexOf(""+preferences.getString("zoadiacsign","")));
        // Only the exact strings Normal and Disabled, as written by validate, restore a radio
        // button; any other value leaves the group as laid out.
        if(preferences.getString("physicalstatus","").equals("Normal"))
        {
            rbNormal.setChecked(true);
        }
        else if(preferences.getString("physicalstatus","").equals("Disabled"))
        {
            rbDisabled.setChecked(true);
        }

    }


    @Override
    protected void attachBaseContext(Context newBase) {

        // Wrapping the base context lets the Calligraphy library apply its font when views are
        // inflated.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void validate(){
        selectedHeight = (String) spHeight.getSelectedItem();
        selectedBodyType = (String) spBodyType.getSelectedItem();
        selectedComplexion = (String) spComplexion.getSelectedItem();
        selectedHairColor = (String) spHairColor.getSelectedItem();
        selectedEyeColor = (String) spEyeColor.getSelectedItem();
        selectedZoadiacSign = (String) spZoadiacSIgn.getSelectedItem();

        // The else-if chain reports one missing field per tap, in form order: height, body type,
        // complexion, hair colour, eye colour.
        if(selectedHeight.equals("Select Height (Feet/Inch)")){
            setError(tvErrorHeight,getResources().getString(R.string.error_select_height),spHeight);
        }
        else if(selectedBodyType.equals("Select")){
            setError(tvErrorBodyType,getResources().getString(R.string.error_select_body_type),spBodyType);
        }
        else if(selectedComplexion.equals("Select")){
            setError(tvErrorComplexion,getResources().getString(R.string.error_select_complexion),spComplexion);
        }
        else if(selectedHairColor.equals("Select")){
            setError(tvErrorHairColor,getResources().getString(R.string.error_select_hair_color),spHairColor);
        }
        else if(selectedEyeColor.equals("Select")){
            setError(tvErrorEyeColor,getResources().getString(R.string.error_select_eye_color),spEyeColor);
        }
        else {
            // The zodiac sign does not block saving: the prompt or Dont know is stored as Not
            // Mention.
            if(selectedZoadiacSign.equals("Select")||selectedZoadiacSign.equals("Dont know")){
                selectedZoadiacSign = "Not Mention";
            }
            // Weight is checked only by length: 75 or 120 passes, 1000 is rejected with a toast,
            // and an empty field passes and is saved as an empty string.
            if(etweight.getText().toString().length()>3)
            {
                Toast.makeText(getApplicationContext(),"Please check your weight...",Toast.LENGTH_SHORT).show();
            }
            else {
                // getCheckedRadioButtonId returns -1 when nothing is checked, and -1 matches
                // neither branch.
                int selectedId = physicalStatusRadioGroup.getCheckedRadioButtonId();

                if (selectedId == R.id.rbNormal) {
                    status = "Normal";

                } else if (selectedId == R.id.rbDisabled) {
                    status = "Disabled";

                }
                setpreferences();
            }
        }
    }

    private void setpreferences() {
        // Each commit writes synchronously on the UI thread, so all eight keys are stored before
        // the next screen starts.
        editor.putString("height",selectedHeight).commit();
        editor.putString("weight",etweight.getText().toString()).commit();
        editor.putString("bodytype",selectedBodyType).commit();
        editor.putString("complexion",selectedComplexion).commit();
        editor.putString("haircolor",selectedHairColor).commit();
        editor.putString("eyecolor",selectedEyeColor).commit();
        editor.putString("zoadiacsign",selectedZoadiacSign).commit();
        editor.putString("physicalstatus",status).commit();
        // This activity is not finished, so Back from the next screen returns here with the fields
        // still filled.
        startActivity(new Intent(PhysicalAttributesActivity.this,EducationAndProfessionActivity.class));
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);



    }

    /**
     * Shows the message under the field and moves focus to its spinner; the label stays visible
     * until onItemSelected hides it.
     */
    private void setError(TextView tv,String error,Spinner sp){
        tv.setText(error);
        tv.setVisibility(View.VISIBLE);
        sp.setFocusable(true);
        sp.requestFocus();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Spinner mySpinner=(Spinner) parent;
        int parentId = mySpinner.getId();
        // Spinners also call this when their adapter is first laid out, so the initial selection
        // passes through here too.
        String selectedItem = (String) mySpinner.getSelectedItem();
        switch (parentId) {
            case R.id.spHeight:
                // The comparison ignores case. The height prompt is not the text Select, so any
                // height selection, the prompt included, hides tvErrorHeight.
                if (!selectedItem.equalsIgnoreCase("Select")) {
                    tvErrorHeight.setVisibility(View.GONE);
                }
                break;
            case R.id.spBodyType:
                if (!selectedItem.equalsIgnoreCase("Select")) {
                    tvErrorBodyType.setVisibility(View.GONE);
                }
                break;
            case R.id.spComplexion:
                if (!selectedItem.equalsIgnoreCase("Select")) {
                    tvErrorComplexion.setVisibility(View.GONE);
                }
                break;
            case R.id.spHairColor:
                if (!selectedItem.equalsIgnoreCase("Select")) {
                    tvErrorHairColor.setVisibility(View.GONE);
                }
                break;
            case R.id.spEyeColor:
                if (!selectedItem.equalsIgnoreCase("Select")) {
                    tvErrorEyeColor.setVisibility(View.GONE);
                }
                break;
            case R.id.spZoadiacSign:
                if (!selectedItem.equalsIgnoreCase("Select")) {
                    tvZoadiacSign.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        Toast.makeText(PhysicalAttributesActivity.this, "Nothing Selected", Toast.LENGTH_LONG).show();
    }
}
