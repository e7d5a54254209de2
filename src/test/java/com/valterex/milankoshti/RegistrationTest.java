/*
 * Drives the registration wizard through its screens: login's Register button, the profile-creator
 * card, basic details, profile details, physical attributes, education and profession, then the
 * photo screen. Each Next click starts the next activity; nextStarted reads that intent and start
 * builds the activity from it, so screens are walked in the same order as in the app. Values
 * entered on earlier screens are kept in shared preferences (prefs), and a reopened basic-details
 * screen reads them back. Tests check what the backend stored, the refusal of a duplicate email,
 * the under-age check and the restored date of birth.
 */
package com.valterex.milankoshti;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valterex.milankoshti.Activity.BasicDetailsActivity;
import com.valterex.milankoshti.Activity.EducationAndProfessionActivity;
import com.valterex.milankoshti.Activity.LoginActivity;
import com.valterex.milankoshti.Activity.PhysicalAttributesActivity;
import com.valterex.milankoshti.Activity.ProfileCreatorActivity;
import com.valterex.milankoshti.Activity.ProfileDetailsActivity;
import com.valterex.milankoshti.Activity.ProfilePhotoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegistrationTest extends AppTestBase {

    /**
     * The same text is typed on the education screen and compared with the stored "about" field.
     */
    private static final String ABOUT = "Calm and cheerful, fond of music, travel and family gatherings.";

    /**
     * Each screen's setvalues selects indexOf(saved value), -1 on a fresh wizard. Android then keeps
     * the first item; Robolectric's own spinner shortcut would instead report item -1 (null) at once.
     */
    @Before
    public void realSpinnerSelection() {
        // JUnit runs this before the test body, so the property is in place before any activity or
        // spinner is built.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void defaultSpinnerSelection() {
        // Cleared so the setting does not carry over to later tests run in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void wizardRegistersAProfileThatLogsInAndTheSameEmailIsRefused() throws IOException {
        ProfilePhotoActivity photo = wizard("Meera Joshi", "meera@example.com");
        // Completing registration starts LoginActivity; the photo upload then finishes separately,
        // which is why the next line waits.
        nextStarted(photo, LoginActivity.class);
        waitFor("photo stored", () -> !backend.profileByEmail("meera@example.com").get("compressimagepath").isEmpty());
        Map<String, String> profile = backend.profileByEmail("meera@example.com");
        // The stored name carries a trailing space after the typed name, and the assertion pins
        // that exact value.
        assertEquals("Meera Joshi ", profile.get("name"));
        assertEquals("Female", profile.get("gender"));
        // Picked as year 1995, Calendar.JUNE (5, since Calendar months are zero-based), day 15,
        // and stored as "1995-06-15".
        assertEquals("1995-06-15", profile.get("dob"));
        // The spinner item "5' 10\"" is stored as "5.10".
        assertEquals("5.10", profile.get("height"));
        assertEquals("Koshti", profile.get("cast"));
        assertEquals(ABOUT, profile.get("about"));
        assertNotNull(backend.userImage(profile.get("imagepath")));
        assertNotNull(backend.compressImage(profile.get("compressimagepath")));
        login("meera@example.com", "meera123");
        // Logging in writes the profile id into prefs, and it must equal the id the backend gave
        // at registration.
        assertEquals(profile.get("profileid"), prefs.getString("profileid", ""));

        // Prefs are cleared so the second run starts with no values saved from the first.
        prefs.edit().clear().commit();
        // Same email, different name: the backend must refuse it.
        photo = wizard("Meera Kale", "meera@example.com");
        waitFor("refusal", () -> "Account already created for this credentials".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(photo).getNextStartedActivity());
        // The first profile keeps its name, and no profile exists under id "2", so the refused run
        // stored nothing.
        assertEquals("Meera Joshi ", backend.profileByEmail("meera@example.com").get("name"));
        assertNull(backend.profileById("2"));
    }

    @Test
    public void underEighteenDateOfBirthIsRefused() {
        BasicDetailsActivity basic = openBasicDetails();
        Calendar young = Calendar.getInstance();
        // Today's date minus 17 years, so the person is one year short of the minimum of 18.
        young.add(Calendar.YEAR, -17);
        pickDate(basic, young.get(Calendar.YEAR), young.get(Calendar.MONTH), young.get(Calendar.DAY_OF_MONTH));
        assertEquals("Minimum age for registration is 18 years !", ShadowToast.getTextOfLatestToast());
        // After the refusal the date field stays empty, so Next shows the date error and does not
        // advance.
        fillBasicDetails(basic, "Meera Joshi", "meera@example.com");
        basic.findViewById(R.id.btnNext).performClick();
        assertEquals("Please select Date of Birth !", ((TextView) basic.findViewById(R.id.tvErrorDOB)).getText().toString());
        assertEquals(View.VISIBLE, basic.findViewById(R.id.tvErrorDOB).getVisibility());
        assertNull(shadowOf(basic).getNextStartedActivity());
        // No "dob" key reaches prefs when the date was refused.
        assertFalse(prefs.contains("dob"));
    }

    @Test
    public void reopenedBasicDetailsKeepsTheSavedDateOfBirth() {
        BasicDetailsActivity basic = openBasicDetails();
        pickDate(basic, 1995, Calendar.JUNE, 15);
        fillBasicDetails(basic, "Meera Joshi", "meera@example.com");
        basic.findViewById(R.id.btnNext).performClick();
        nextStarted(basic, ProfileDetailsActivity.class);

        // A new wizard run: the field must show the date saved in prefs by the first run.
        basic = openBasicDetails();
        assertEquals("1995-06-15", ((EditText) basic.findViewById(R.id.etDOB)).getText().toString());
        // The terms are accepted again because acceptTerms asserts that Next is enabled only after
        // agreeing.
        acceptTerms(basic);
        basic.findViewById(R.id.btnNext).performClick();
        nextStarted(basic, ProfileDetailsActivity.class);
        assertEquals("1995-06-15", prefs.getString("dob", ""));
    }

    /** Walks the wizard from LoginActivity's Register button and completes it; returns the photo screen. */
    private ProfilePhotoActivity wizard(String name, String email) throws IOException {
        BasicDetailsActivity basic = openBasicDetails();
        pickDate(basic, 1995, Calendar.JUNE, 15);
        fillBasicDetails(basic, name, email);
        basic.findViewById(R.id.btnNext).performClick();

        // The intent started by the previous screen's Next is turned into the next activity; the
        // same pattern repeats for each later screen.
        ProfileDetailsActivity details = start(ProfileDetailsActivity.class, nextStarted(basic, ProfileDetailsActivity.class));
        select(details, R.id.spMotherTongue, "Marathi");
        select(details, R.id.spFamilyType, "Nuclear Family");
        select(details, R.id.spCast, "Koshti");
        select(details, R.id.spMaritalStatus, "Never Married");
        ((EditText) details.findViewById(R.id.etdistrict)).setText("Pune");
        ((EditText) details.findViewById(R.id.etcity)).setText("Hadapsar");
        details.findViewById(R.id.btnNext).performClick();

        PhysicalAttributesActivity physical = start(PhysicalAttributesActivity.class, nextStarted(details, PhysicalAttributesActivity.class));
        select(physical, R.id.spHeight, "5' 10\"");
        select(physical, R.id.spBodyType, "Slim");
        select(physical, R.id.spComplexion, "Fair");
        select(physical, R.id.spHairColor, "Black");
        select(physical, R.id.spEyeColor, "Brown");
        select(physical, R.id.spZoadiacSign, "Leo");
        // Picks the rbNormal radio button before the weight is typed.
        physical.findViewById(R.id.rbNormal).performClick();
        ((EditText) physical.findViewById(R.id.etweight)).setText("55");
        physical.findViewById(R.id.btnNext).performClick();

        EducationAndProfessionActivity education = start(EducationAndProfessionActivity.class, nextStarted(physical, EducationAndProfessionActivity.class));
        select(education, R.id.spEducation, "Graduate");
        select(education, R.id.spOccupation, "Private Job");
        select(education, R.id.spAnnualIncome, "3 - 5 Lakh");
        ((EditText) education.findViewById(R.id.ethobbies)).setText("Music");
        ((EditText) education.findViewById(R.id.textInputEditTextAboutCandidate)).setText(ABOUT);
        education.findViewById(R.id.btnNext).performClick();

        ProfilePhotoActivity photo = start(ProfilePhotoActivity.class, nextStarted(education, ProfilePhotoActivity.class));
        // A 40 by 40 PNG is written into the public pictures folder so the picker has an image
        // file to offer.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "portrait.png"))) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Storage permission is granted before the tap so the picker opens without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        photo.findViewById(R.id.btnSelectProfilePhoto).performClick();
        // Running the main looper lets the picker fragment attach, so the lookup by its tag finds
        // it.
        ShadowLooper.idleMainLooper();
        DialogFragment picker = (DialogFragment) photo.getSupportFragmentManager().findFragmentByTag("TedBottomPicker");
        ListView list = findList(picker.getView());
        // Taps the row at position 0 of the picker's list.
        list.performItemClick(null, 0, 0);
        // Waits until the chosen picture is loaded into the photo view, before Complete
        // Registration is pressed.
        waitForLoadedPicture((ImageView) photo.findViewById(R.id.ivProfilePhoto));
        photo.findViewById(R.id.btnCompleteRegistration).performClick();
        return photo;
    }

    /** LoginActivity's Register button, then the "Self" card of ProfileCreatorActivity. */
    private BasicDetailsActivity openBasicDetails() {
        // setup() runs the activity through create, start and resume, so its buttons are live.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnregister).performClick();
        ProfileCreatorActivity creator = start(ProfileCreatorActivity.class, nextStarted(login, ProfileCreatorActivity.class));
        // The cvself card opens basic details.
        creator.findViewById(R.id.cvself).performClick();
        return start(BasicDetailsActivity.class, nextStarted(creator, BasicDetailsActivity.class));
    }

    private static void fillBasicDetails(BasicDetailsActivity basic, String name, String email) {
        ((EditText) basic.findViewById(R.id.etFullName)).setText(name);
        // Picks female, which the first test reads back as the stored gender "Female".
        basic.findViewById(R.id.rbFemale).performClick();
        ((EditText) basic.findViewById(R.id.etMobileNumber)).setText("9876543210");
        ((EditText) basic.findViewById(R.id.etAltMobileNumber)).setText("9123456780");
        ((EditText) basic.findViewById(R.id.etEmail)).setText(email);
        ((EditText) basic.findViewById(R.id.etPassword)).setText("meera123");
        ((EditText) basic.findViewById(R.id.etConfirmPassword)).setText("meera123");
        acceptTerms(basic);
    }

    /** Ticks the check box, which opens the terms dialog; ticks its own check box and presses Agree. */
    private static void acceptTerms(BasicDetailsActivity basic) {
        // Ticking the box opens the terms dialog, which is fetched as the latest dialog.
        basic.findViewById(R.id.checkBoxTermsAndConditions).performClick();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        terms.findViewById(R.id.dgCheckBoxReadTermsAndConditions).performClick();
        terms.findViewById(R.id.dgBtnAgree).performClick();
        // Next is enabled only after Agree, so this confirms the terms step is complete.
        assertTrue(basic.findViewById(R.id.btnNext).isEnabled());
    }

    /** Taps the date of birth field and sets the date in the picker it opens. */
    private static void pickDate(BasicDetailsActivity basic, int year, int month, int day) {
        basic.findViewById(R.id.etDOB).performClick();
        // The picker is taken as the latest dialog opened by the tap on the date field.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, as in Calendar, so Calendar.JUNE selects June.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the date listener's work (the field text or the under-age toast)
        // is done before the caller checks it.
        ShadowLooper.idleMainLooper();
    }

    private static void select(AppCompatActivity screen, int spinnerId, String value) {
        Spinner spinner = (Spinner) screen.findViewById(spinnerId);
        // Items are compared to the wanted string with equals, and the first match is selected.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (value.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                return;
            }
        }
        // Fails the test when no item equals the value, instead of leaving the spinner unchanged.
        throw new AssertionError(value + " not offered");
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // A depth-first search over child views; for a view that is not a ViewGroup the loop does
        // not run.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        // Reached when no ListView is in this subtree.
        return null;
    }
}
