package com.valterex.milankoshti;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.valterex.milankoshti.Activity.HomeActivity;
import com.valterex.milankoshti.Activity.LoginActivity;
import com.valterex.milankoshti.Classes.MyApplication;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in, empties it before each test, and joins the app's screens as the app does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Backend backend;
    protected SharedPreferences prefs;

    @Before
    public void startBackend() {
        backend = Backend.start();
        backend.reset();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** A profile as RegisterUser.php stores it; returns its profileid. */
    protected String register(String name, String email, String gender, String... fields) {
        Map<String, String> p = new HashMap<>();
        p.put("profilecreator", "Self");
        p.put("name", name);
        p.put("gender", gender);
        p.put("dob", "1995-06-15");
        p.put("mobile", "98" + Math.abs(email.hashCode() % 100000000));
        p.put("altmobile", "9000000000");
        p.put("email", email);
        p.put("password", "secret1");
        p.put("mothertongue", "Marathi");
        p.put("familytype", "Nuclear");
        p.put("cast", "Koshti");
        p.put("maritalstatus", "Never Married");
        p.put("district", "Pune");
        p.put("city", "Pune");
        p.put("height", "5.8");
        p.put("weight", "60");
        p.put("bodytype", "Slim");
        p.put("complexion", "Fair");
        p.put("haircolor", "Black");
        p.put("eyecolor", "Black");
        p.put("zoadiacsign", "Leo");
        p.put("physicalstatus", "Normal");
        p.put("education", "BE");
        p.put("occupation", "Engineer");
        p.put("annualincome", "5-10 Lakh");
        p.put("hobbies", "Reading");
        p.put("about", "About " + name);
        p.put("firebasetoken", "token-" + name);
        for (int i = 0; i + 1 < fields.length; i += 2) {
            p.put(fields[i], fields[i + 1]);
        }
        return backend.register(p);
    }

    /** Runs the main looper, where Volley delivers its answers, until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity to start another one and returns the intent it used. */
    protected static Intent nextStarted(Activity activity, Class<?> expected) {
        Intent[] started = new Intent[1];
        waitFor(expected.getSimpleName() + " to start", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Logs in through LoginActivity and opens the HomeActivity it starts. */
    protected HomeActivity login(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etemail)).setText(email);
        ((EditText) login.findViewById(R.id.etpassword)).setText(password);
        login.findViewById(R.id.btnlogin).performClick();
        return start(HomeActivity.class, nextStarted(login, HomeActivity.class));
    }

    /** Pauses and resumes the screen, as leaving the app and coming back does. */
    protected static void pauseAndResume(Activity activity) {
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Lets the main looper lay out what the last action changed. */
    protected static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The laid-out row at this position, as the user taps it. */
    protected static View row(ListView list, int position) {
        layout();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The names the rows show, each row drawn by the list's adapter. */
    protected static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(text(list.getAdapter().getView(i, null, list), R.id.tvname));
        }
        return names;
    }

    /** Waits for the view to show the bitmap that Glide loaded into it. */
    protected static void waitForLoadedPicture(ImageView view) {
        waitFor("the loaded picture", () -> view.getDrawable() != null && view.getDrawable().getCurrent() instanceof GlideBitmapDrawable);
    }

    /** Picks a drawer item of HomeActivity and returns the fragment it shows. */
    protected static Fragment openDrawer(HomeActivity home, int itemId) {
        MenuItem item = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(itemId);
        assertNotNull(item);
        home.onNavigationItemSelected(item);
        ShadowLooper.idleMainLooper();
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Lets the list's scroll listener see the scroll stop where the list stands, as lifting the finger does. */
    protected static void scrollStopped(ListView list) {
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * With a first page of 10 rows shown, pauses and resumes the app and stops at the end of the reloaded list:
     * the next page of 2 comes below the rows shown, the list keeps its adapter and place, and reuses its rows
     * over both pages.
     */
    protected static void assertNextPageAfterAPauseKeepsThePlace(HomeActivity home, ListView list) {
        ListAdapter before = list.getAdapter();
        pauseAndResume(home);
        waitFor("the reload", () -> list.getAdapter() != before);
        list.setSelection(9);
        layout();
        int first = list.getFirstVisiblePosition();
        assertTrue(first > 0);
        ListAdapter adapter = list.getAdapter();
        scrollStopped(list);
        waitFor("the next page", () -> list.getCount() == 12);
        layout();
        assertSame(adapter, list.getAdapter());
        assertEquals(first, list.getFirstVisiblePosition());
        list.setSelection(11);
        layout();
        list.setSelection(0);
        layout();
    }

    /** Makes the call fail, opens the drawer item and goes back at once, then waits for the failed answer. */
    protected void leaveBeforeAFailedLoad(HomeActivity home, int itemId, String call) {
        backend.breakCall(call, null);
        List<String> finished = new ArrayList<>();
        RequestQueue queue = ReflectionHelpers.getField(MyApplication.getInstance(), "requestQueue");
        queue.addRequestFinishedListener(request -> finished.add(request.getUrl()));
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(itemId));
        home.getSupportFragmentManager().executePendingTransactions();
        home.onBackPressed();
        waitFor("the failed " + call, () -> finished.stream().anyMatch(url -> url.endsWith("/" + call + ".php")));
    }
}
