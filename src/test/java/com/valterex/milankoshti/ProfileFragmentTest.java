/*
 * Checks the profile screen after login: the fields and drawer header built from the stored
 * profile, and the photo change. That change runs from the floating button through the bottom
 * picker and the confirm dialog to the backend. The photo test writes a 400-pixel-wide PNG to the
 * public pictures directory and grants storage write permission so the picker can list it. It then
 * checks that the backend stores two copies of different widths, named after the profile id.
 */
package com.valterex.milankoshti;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valterex.milankoshti.Activity.HomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import gun0912.tedbottompicker.TedBottomPicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ProfileFragmentTest extends AppTestBase {

    @Test
    public void homeShowsTheStoredProfileAndDrawerHeader() {
        String id = register("Asha Patil", "asha@example.com", "Female", "mobile", "9876543210",
                "height", "5.4", "district", "Pune", "city", "Hadapsar");
        HomeActivity home = login("asha@example.com", "secret1");
        waitFor("profile shown", () -> text(home, R.id.tvName).length() > 0);

        assertEquals("Asha Patil", text(home, R.id.tvName));
        assertEquals("MK" + id, text(home, R.id.tvid));
        // Age is read from the backend record, so the test does not depend on its value.
        assertEquals(backend.profileById(id).get("age") + " years", text(home, R.id.tvAge));
        // Height 5.4 is shown as feet and inches, 5' 4".
        assertEquals("5' 4\"", text(home, R.id.tvHeight));
        // District and city are joined by a comma with no space.
        assertEquals("Pune,Hadapsar", text(home, R.id.tvCity));
        View header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Asha Patil", text(header, R.id.tvNavName));
        assertEquals("Mob. No: 9876543210", text(header, R.id.tvNavMobile));
        assertEquals("Email: asha@example.com", text(header, R.id.tvNavEmail));
    }

    @Test
    public void changedPhotoReplacesTheStoredPicture() throws Exception {
        String id = register("Asha Patil", "asha@example.com", "Female");
        HomeActivity home = login("asha@example.com", "secret1");
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "me.png"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // No compressed copy exists before the change, so the later non-null poll proves the
        // upload happened.
        assertNull(backend.compressImage(id + ".png"));

        home.findViewById(R.id.floatingActionButton).performClick();
        waitFor("picker shown", () -> home.getSupportFragmentManager().findFragmentByTag("TedBottomPicker") != null);
        TedBottomPicker picker = (TedBottomPicker) home.getSupportFragmentManager().findFragmentByTag("TedBottomPicker");
        // The picker's file list is its second child, and its first item must be the PNG just
        // written.
        ListView files = (ListView) ((ViewGroup) picker.getView()).getChildAt(1);
        assertEquals("me.png", files.getAdapter().getItem(0));
        files.performItemClick(null, 0, 0);
        waitForLoadedPicture((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.ivSelectedProfilePhoto));
        ShadowDialog.getLatestDialog().findViewById(R.id.dgBtnOk).performClick();

        waitFor("picture stored", () -> backend.compressImage(id + ".png") != null);
        assertEquals(id + ".png", backend.profileById(id).get("compressimagepath"));
        // From the 400-pixel source, the compressed copy is 200 pixels wide and the full image is
        // 800.
        assertEquals(200, size(backend.compressImage(id + ".png")));
        assertEquals(800, size(backend.userImage(id + ".png")));
    }

    /**
     * Decodes the PNG bytes and returns only the width.
     */
    private static int size(byte[] png) {
        return BitmapFactory.decodeByteArray(png, 0, png.length).getWidth();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
