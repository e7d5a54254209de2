/*
 * Drives the contact screen of a matched profile against the backend. Each test goes through
 * openContact, which registers three profiles, logs in as the man, taps the contact button of the
 * second woman in the matched list and waits for the premium offer, and then follows one payment
 * path. The PayUMoneyActivity path runs MakePaymentActivity and hands its result back. The
 * btnccavenue paths start WebViewActivity and then either capture what it posts, through a proxy
 * over the WebView's provider, or give HTML to its "HTMLOUT" interface as the payment page's last
 * step. Outcomes are checked on screen and in the backend's premium flag, transactions and seen
 * contacts.
 */
package com.valterex.milankoshti;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sasidhar.smaps.payumoney.MakePaymentActivity;
import com.valterex.milankoshti.Activity.HomeActivity;
import com.valterex.milankoshti.Activity.PayUMoneyActivity;
import com.valterex.milankoshti.Activity.StatusActivity;
import com.valterex.milankoshti.Activity.WebViewActivity;
import com.valterex.milankoshti.Fragements.ContactFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContactFragmentTest extends AppTestBase {

    /**
     * Set by openContact to the logged-in man's profileid, which the tests use to check his
     * premium state, his transactions and the order id.
     */
    private String me;
    /**
     * Set by openContact to the profileid of the woman whose contact is opened; her mobile is
     * fixed at registration so the unlocked details can be compared with a known number.
     */
    private String contact;

    /** A man logs in, lists two matched women and taps the contact button of the second. */
    private HomeActivity openContact() {
        me = register("Ravi Kale", "ravi@example.com", "Male");
        register("Asha Patil", "asha@example.com", "Female");
        contact = register("Meera Joshi", "meera@example.com", "Female", "mobile", "9811122233");
        HomeActivity home = login("ravi@example.com", "secret1");
        ListView matches = (ListView) openDrawer(home, R.id.nav_matched_profile).getView().findViewById(R.id.lvmatchprofile);
        // The matched list's tvname shows "MK" followed by the profileid, so the row is looked up
        // by that code; llcontact is the row's contact button.
        row(matches, "MK" + contact).findViewById(R.id.llcontact).performClick();
        // The offer panel turns visible only when the screen's asynchronous answer arrives, so
        // this waits instead of asserting at once.
        waitFor("premium offered", () -> contactScreen(home).findViewById(R.id.llpremium).getVisibility() == View.VISIBLE);
        return home;
    }

    @Test
    public void nonPremiumMemberIsOfferedPremiumAndACancelledPayUMoneyLeavesItUnpaid() {
        HomeActivity home = openContact();
        View screen = contactScreen(home);
        assertEquals("Become a premium member for Rs. 500 to see the contact details", text(screen, R.id.tvamount));
        // assertNotEquals accepts both GONE and INVISIBLE, so this passes however the details are
        // hidden.
        assertNotEquals(View.VISIBLE, screen.findViewById(R.id.llcontactdetails).getVisibility());
        assertEquals("", text(screen, R.id.tvcontactmobile));

        screen.findViewById(R.id.btnpayumoney).performClick();
        // Once set up, PayUMoneyActivity itself asks for MakePaymentActivity with
        // startActivityForResult, which Robolectric records without running it.
        PayUMoneyActivity payu = start(PayUMoneyActivity.class, nextStarted(home, PayUMoneyActivity.class));
        ShadowActivity.IntentForResult payment = shadowOf(payu).getNextStartedActivityForResult();
        assertEquals(MakePaymentActivity.class.getName(), payment.intent.getComponent().getClassName());
        // The gateway's parameters travel as one serialized HashMap; its "key" must be the
        // backend's key and its amount must match the 500 offered above.
        HashMap<?, ?> params = (HashMap<?, ?>) payment.intent.getSerializableExtra("params");
        assertEquals(backend.payuKey(), params.get("key"));
        assertEquals("500", params.get("amount"));
        // The gateway is set up with nothing tapped, and the result code and intent it leaves are
        // handed back to PayUMoneyActivity through receiveResult, which yields the cancelled toast
        // asserted next.
        MakePaymentActivity gateway = Robolectric.buildActivity(MakePaymentActivity.class, payment.intent).setup().get();
        shadowOf(payu).receiveResult(payment.intent, shadowOf(gateway).getResultCode(), shadowOf(gateway).getResultIntent());

        assertEquals("Payment Failed | Cancelled.", ShadowToast.getTextOfLatestToast());
        // After the cancel, PayUMoneyActivity goes back to HomeActivity, and nothing reaches the
        // backend.
        nextStarted(payu, HomeActivity.class);
        assertFalse(backend.isPremium(me));
        assertTrue(backend.transactions().isEmpty());
    }

    @Test
    public void ccAvenuePageIsPostedTheAmountEncryptedWithTheBackendKey() {
        HomeActivity home = openContact();
        // Every AsyncTask is held in this list instead of running, so the post recorder can be
        // installed on the WebView before the page's background work posts anything.
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        contactScreen(home).findViewById(R.id.btnccavenue).performClick();
        WebViewActivity web = start(WebViewActivity.class, nextStarted(home, WebViewActivity.class));
        String[] posted = recordPosts((WebView) web.findViewById(R.id.webview));
        // Each held task then runs on its own thread, and the test waits on the looper for the
        // post.
        held.forEach(task -> new Thread(task).start());

        // recordPosts sets the URL after the body, so a non-null URL means both halves are there.
        waitFor("payment page posted", () -> posted[0] != null);
        assertEquals("https://secure.ccavenue.com/transaction/initTrans", posted[0]);
        Map<String, String> form = new HashMap<>();
        // The body is split on "&" and each pair at its first "="; values stay URL-encoded, which
        // is why enc_val is decoded before decryption below.
        for (String pair : posted[1].split("&")) {
            form.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        assertEquals(backend.accessCode(), form.get("access_code"));
        assertEquals(backend.merchantId(), form.get("merchant_id"));
        // The order id must be the payer's profileid followed by exactly six digits.
        assertTrue(form.get("order_id").matches(me + "\\d{6}"));
        // enc_val is URL-decoded and then decrypted with the backend's key, which must give back
        // the plain amount and currency.
        assertEquals("amount=500&currency=INR", backend.decrypt(URLDecoder.decode(form.get("enc_val"), StandardCharsets.UTF_8)));
    }

    @Test
    public void successfulCcAvenuePaymentMakesThePremiumThatShowsAndRecordsTheContact() throws Exception {
        HomeActivity home = openContact();
        contactScreen(home).findViewById(R.id.btnccavenue).performClick();
        WebViewActivity web = start(WebViewActivity.class, nextStarted(home, WebViewActivity.class));
        // The final page reports success through its h2 heading, and WebViewActivity then records
        // the transaction and returns to HomeActivity.
        processHtml(web, "<head><body><h2>Payment Success</h2></body></head>");

        Intent paid = nextStarted(web, HomeActivity.class);
        assertEquals("Successful", paid.getStringExtra("transStatus"));
        // The first recorded transaction must belong to the payer, carry the 500 amount and be
        // marked Successful.
        Backend.Transaction transaction = backend.transactions().get(0);
        assertEquals(me, transaction.profileid());
        assertEquals("500", transaction.amount());
        assertEquals("Successful", transaction.transactionstatus());

        // A HomeActivity started with that intent opens StatusActivity with the transStatus text
        // and leaves the contact screen in its fragment container.
        HomeActivity after = start(HomeActivity.class, paid);
        StatusActivity status = start(StatusActivity.class, nextStarted(after, StatusActivity.class));
        assertEquals("Successful", ((TextView) status.findViewById(R.id.textView1)).getText().toString());
        View screen = contactScreen(after);
        // The details panel shows only once the backend answers that the payer is now premium.
        waitFor("contact shown", () -> screen.findViewById(R.id.llcontactdetails).getVisibility() == View.VISIBLE);
        assertTrue(backend.isPremium(me));
        assertEquals("Name: Meera Joshi", text(screen, R.id.tvcontactname));
        assertEquals("Email: meera@example.com", text(screen, R.id.tvcontactemail));
        assertEquals("Mobile: 9811122233", text(screen, R.id.tvcontactmobile));

        // Seeing the contact is recorded in the backend asynchronously, so this waits before
        // opening the contacts-seen list.
        waitFor("contact recorded", () -> backend.isContactSeen(me, contact));
        ListView seen = (ListView) openDrawer(after, R.id.navcontactseen).getView().findViewById(R.id.lvshortprofile);
        waitFor("contacts seen listed", () -> seen.getAdapter() != null && seen.getAdapter().getCount() > 0);
        assertEquals(1, seen.getAdapter().getCount());
        // Unlike the matched list, this list's tvname shows the real name, so the row is found by
        // "Meera Joshi".
        row(seen, "Meera Joshi");
    }

    @Test
    public void failedRecordOfThePaymentIsShownAndLeavesItUnpaid() throws Exception {
        HomeActivity home = openContact();
        contactScreen(home).findViewById(R.id.btnccavenue).performClick();
        WebViewActivity web = start(WebViewActivity.class, nextStarted(home, WebViewActivity.class));
        // The call that records the transaction is broken before the success page is processed, so
        // the payment reaches the page but never gets stored.
        backend.breakCall("sendtransactionresponse", null);
        processHtml(web, "<head><body><h2>Payment Success</h2></body></head>");

        waitFor("failure shown", () -> "Could not connect".equals(ShadowToast.getTextOfLatestToast()));
        // With the record failing, WebViewActivity must start no other screen, and the payer stays
        // non-premium.
        assertNull(shadowOf(web).getNextStartedActivity());
        assertFalse(backend.isPremium(me));
    }

    @Test
    public void malformedKeyEndsTheWait() {
        HomeActivity home = openContact();
        // The key call is broken with the body "oops" before the button is tapped, so
        // WebViewActivity starts without a usable key.
        backend.breakCall("getRSAKey", "oops");
        contactScreen(home).findViewById(R.id.btnccavenue).performClick();
        start(WebViewActivity.class, nextStarted(home, WebViewActivity.class));
        // The latest dialog is the wait shown by WebViewActivity; the test passes only if the
        // failure dismisses it and no transaction is recorded.
        Dialog wait = ShadowDialog.getLatestDialog();
        waitFor("wait dismissed", () -> !wait.isShowing());
        assertTrue(backend.transactions().isEmpty());
    }

    /** Gives the page's HTML to the "HTMLOUT" interface, as the payment page's last step does. */
    private static void processHtml(WebViewActivity web, String html) throws Exception {
        WebView page = (WebView) web.findViewById(R.id.webview);
        // The interface may be added only after setup has run, so this polls until it is there.
        waitFor("page interface", () -> shadowOf(page).getJavascriptInterface("HTMLOUT") != null);
        Object htmlout = shadowOf(page).getJavascriptInterface("HTMLOUT");
        Method processHtml = htmlout.getClass().getMethod("processHTML", String.class);
        // getMethod finds only public methods, but the interface object's class itself may not be
        // public, so access is opened before invoke.
        processHtml.setAccessible(true);
        processHtml.invoke(htmlout, html);
    }

    private static View contactScreen(HomeActivity home) {
        // The cast throws if the container holds any other fragment, which makes a wrong screen
        // fail the test at once.
        return ((ContactFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).getView();
    }

    /** The list's row whose tvname shows this text, once the list has rows. */
    private static View row(ListView list, String name) {
        // Unlike the base class's row by position, this searches only the laid-out children and
        // polls until one shows the name; if several match, the last one wins.
        View[] found = new View[1];
        waitFor("row " + name, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (text(list.getChildAt(i), R.id.tvname).equals(name)) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Keeps the URL and body the app posts through WebView.postUrl, which Robolectric's WebView drops. */
    private static String[] recordPosts(WebView webView) {
        // WebView hands its work to the private mProvider field, whose type is the hidden
        // WebViewProvider interface, loaded here by name.
        Object provider = ReflectionHelpers.getField(webView, "mProvider");
        Class<?> type = ReflectionHelpers.loadClass(WebView.class.getClassLoader(), "android.webkit.WebViewProvider");
        String[] posted = new String[2];
        // The proxy forwards every call to the original provider; for postUrl it first copies the
        // URL and the body bytes as UTF-8 text.
        Object recorder = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("postUrl")) {
                posted[1] = new String((byte[]) args[1], StandardCharsets.UTF_8);
                posted[0] = (String) args[0];
            }
            return method.invoke(provider, args);
        });
        // The proxy replaces the field, so every later WebView call, including postUrl, passes
        // through the recorder.
        ReflectionHelpers.setField(webView, "mProvider", recorder);
        return posted;
    }
}
