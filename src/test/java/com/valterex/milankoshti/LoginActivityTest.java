package com.valterex.milankoshti;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.valterex.milankoshti.Activity.HomeActivity;
import com.valterex.milankoshti.Activity.LoginActivity;
import com.valterex.milankoshti.Fragements.ProfileFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void registeredAccountLogsInAndSeesItsProfile() {
        String id = register("Asha Patil", "asha@example.com", "Female");
        HomeActivity home = login("asha@example.com", "secret1");
        assertEquals(id, prefs.getString("profileid", ""));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ProfileFragment);
        waitFor("profile shown", () -> ((TextView) home.findViewById(R.id.tvName)).getText().length() > 0);
        assertEquals("Asha Patil", ((TextView) home.findViewById(R.id.tvName)).getText().toString());
    }
}
