/*
 * Runs a hosted payment page inside a WebView and reports its outcome to the app's server.
 * onCreate stamps the current time and starts RenderView. In the background, RenderView fetches a
 * key from the intent's rsa_key_url and encrypts the amount and currency with it; then, on the
 * main thread, it posts the order fields and the encrypted value to the gateway page. When a
 * finished URL contains the response handler path, injected script hands the page HTML to the
 * HTMLOUT bridge, which sets status from the text and calls sendresponse. On a success reply,
 * sendresponse saves the status and opens HomeActivity.
 */
package com.valterex.milankoshti.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valterex.milankoshti.Classes.Config;
import com.valterex.milankoshti.Classes.Constants;
import com.valterex.milankoshti.Classes.MyApplication;
import com.valterex.milankoshti.R;
import com.valterex.milankoshti.utility.RSAUtility;
import com.valterex.milankoshti.utility.ServiceHandler;
import com.valterex.milankoshti.utility.ServiceUtility;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends AppCompatActivity {


    /**
     * Taken once in onCreate and sent unchanged as the "date" parameter, so it records when this
     * screen opened rather than when the payment finished.
     */
    String strDate;
    private ProgressDialog dialog;
    /**
     * encVal is filled by RenderView.doInBackground and read in onPostExecute; status is set by
     * the HTMLOUT bridge and read by sendresponse. Both start null.
     */
    String encVal,status = null;
    Intent mainIntent;
    String html;
    SharedPreferences preferences;
    /**
     * Editor taken once here and reused by sendresponse to save the final status.
     */
    SharedPreferences.Editor editor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);


        preferences=PreferenceManager.getDefaultSharedPreferences(this);
        editor=preferences.edit();

        mainIntent = getIntent();

        Calendar c = Calendar.getInstance();
        // The pattern gives year-month-day hour:minute:second in 24-hour time, in the device's
        // default time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        strDate = df.format(c.getTime())+"";


        // The key fetch runs off the main thread; the WebView is set up only after it completes,
        // in onPostExecute.
        new RenderView().execute();
    }


    /**
     * Reports the status chosen by processHTML to the server. The parameters are read from fields
     * and the intent when Volley builds the body, so status must be set before this call.
     */
    public void sendresponse(){

        StringRequest stringRequest=new StringRequest(Request.Method.POST,Config.Sendtransactionresponse, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject=new JSONObject(response);

                // A reply without a "success" key throws JSONException, which is caught below and
                // leaves the user on this screen.
                String success=jsonObject.getString("success");

                // Any value other than "1" is ignored: no message, no saved status and no
                // navigation.
                if(success.equals("1")){

                    Toast.makeText(WebViewActivity.this.getApplicationContext(),"Transaction "+status,Toast.LENGTH_SHORT).show();
                    // commit writes synchronously, so the status is already in preferences when
                    // HomeActivity starts.
                    editor.putString("transaction",status).commit();
                    Intent intent=new Intent(WebViewActivity.this.getApplicationContext(),HomeActivity.class);
                    intent.putExtra("transStatus",status);
                    startActivity(intent);
                    finish();

                }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley",error.toString());
                // On a network or server error the status is not saved and the activity stays
                // open.
                Toast.makeText(WebViewActivity.this.getApplicationContext(),"Could not connect",Toast.LENGTH_SHORT).show();
            }
        }){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String,String> map=new HashMap<String, String>();

                map.put("profileid",preferences.getString("profileid",""));
                // Concatenating with "" turns a missing extra into the text "null"; for example,
                // an absent amount is sent as amount=null.
                map.put("orderid",""+mainIntent.getStringExtra("order_id"));
                map.put("amount",""+mainIntent.getStringExtra("amount"));
                map.put("transactionstatus",""+status);
                map.put("date",strDate);

                return map;
            }
        };


        // The timeout comes from Constants; with zero retries, a timed-out post goes straight to
        // the error listener instead of being sent again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.SOCKET_TIME_OUT_IN_MS,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        stringRequest.setShouldCache(false);

        MyApplication.getInstance().addToReqQueue(stringRequest);


    }



    /**
     * runOnUiThread is needed because doInBackground, which calls this, runs off the main thread.
     */
    public void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(WebViewActivity.this, "Toast: " + msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Fetches the RSA key, encrypts amount and currency and opens the payment page
     * */
    private class RenderView extends AsyncTask<Void, Void, Void> {
        /**
         * Runs on the main thread before the background step; the dialog cannot be cancelled, so
         * the user waits until onPostExecute dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog=new ProgressDialog(WebViewActivity.this);
            dialog.setMessage("Please wait...");
            dialog.setCancelable(false);
            dialog.show();

        }

        /**
         * Posts access_code and order_id to the intent's rsa_key_url and, if the reply passes the
         * check below, RSA-encrypts the amount and currency pairs with it into encVal.
         */
        @Override
        protected Void doInBackground(Void... arg0) {
            ServiceHandler sh = new ServiceHandler();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("access_code", mainIntent.getStringExtra("access_code")));
            params.add(new BasicNameValuePair("order_id", mainIntent.getStringExtra("order_id")));
            // 2 = POST
            String vResponse = sh.makeServiceCall(mainIntent.getStringExtra("rsa_key_url"),2, params);
            System.out.println(vResponse);
            Log.i("Response", vResponse.toString());
            // The reply is used as a key only when it is non-empty and contains no "ERROR" text;
            // otherwise encVal stays null and onPostExecute still runs.
            if(!ServiceUtility.chkNull(vResponse).equals("")
                    && ServiceUtility.chkNull(vResponse).toString().indexOf("ERROR")==-1){
                StringBuffer vEncVal = new StringBuffer("");
                try {
                    vEncVal.append(ServiceUtility.addToPostParams("amount",mainIntent.getStringExtra("amount")));
                    vEncVal.append(ServiceUtility.addToPostParams("currency",mainIntent.getStringExtra("currency")));
                    // substring drops the final character of the joined pairs before encryption;
                    // the raw reply vResponse is passed as the key.
                    encVal = RSAUtility.encrypt(vEncVal.substring(0,
                            vEncVal.length() - 1), vResponse);

                    Log.i("Enc Val", encVal);
                } catch (Exception e) {
                    showToast(e.getMessage().toString());
                }
            }
// The result travels through the encVal field, not the return value.
return null;
        }

        /**
         * Runs on the main thread, where the WebView may be touched.
         */
        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);

            if(dialog.isShowing()){
                dialog.dismiss();
            }



            final WebView webview = (WebView) findViewById(R.id.webview);

            // pd is shown on every page start and dismissed on every page finish, so it tracks
            // each navigation inside the gateway.
            final ProgressDialog pd = new ProgressDialog(WebViewActivity.this);
            pd.setMessage("Please Wait...");
            // JavaScript must be on for the injected processHTML call to run; DOM storage is
            // enabled for pages that use it.
            webview.getSettings().setJavaScriptEnabled(true);

            webview.getSettings().setDomStorageEnabled(true);


            // Bridge whose processHTML page script can call once it is registered as HTMLOUT; the
            // WebView invokes it on a background thread, not the main thread.
            class MyJavaScriptInterface
            {
                @JavascriptInterface
                @SuppressWarnings("unused")
                public void processHTML(String html)
                {
                    // The checks are case-sensitive and ordered, so the first match wins. A page
                    // containing both Failure and Success becomes Declined, and one with only
                    // Aborted becomes Cancelled. A page with none of the three words, or with only
                    // lower-case success, becomes Unknown.
                    if(html.indexOf("Failure")!=-1){
                        status = "Declined";
                    }else if(html.indexOf("Success")!=-1){
                        status = "Successful";
                    }else if(html.indexOf("Aborted")!=-1){
                        status = "Cancelled";
                    }else{
                        status = "Unknown";
                    }
                    // Runs on every call, so each time the page HTML is sent here another report
                    // is queued.
                    sendresponse();
                }
            }
            /* An instance of this class will be registered as a JavaScript interface */

            webview.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");

            // The name HTMLOUT registered just above must match window.HTMLOUT in the script
            // injected by onPageFinished.
            webview.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    Log.i("Param 2", url.toString());

                    if(pd!=null){
                        pd.dismiss();
                    }

                    // This is a plain substring match, so the path anywhere in the URL, query
                    // included, triggers capture, and every finished load of such a page triggers
                    // it again.
                    if(url.indexOf("/ccavResponseHandler.php")!=-1){
                        // Passes the whole document HTML to processHTML; the '<head>' wrapper does
                        // not change the result, since processHTML only searches for words.
                        webview.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                        Log.i("URL", "javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');"   );
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url,
                                          Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    if(pd!=null){
                        pd.show();
                    }
                }

                // Only a toast is shown; no status is reported and the WebView keeps whatever it
                // displays.
                @Override
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {
                    Toast.makeText(getApplicationContext(), "Oh no! " + description,
                            Toast.LENGTH_SHORT).show();
                }
                // Builds a message from the primary SSL error type and shows it in a dialog.
                @Override
                public void onReceivedSslError(WebView view,
                                               final SslErrorHandler handler, SslError error) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
                    String message = "SSL Certificate Error : ";
                    switch (error.getPrimaryError()) {
                        case SslError.SSL_NOTYETVALID:
                            message += "SSL Certificate Is Not Valid";
                            break;
                        case SslError.SSL_EXPIRED:
                            message += "SSL Certificate Expired";
                            break;
                        case SslError.SSL_IDMISMATCH:
                            message += "SSL Certificate ID Missed Match";
                            break;
                        case SslError.SSL_UNTRUSTED:
                            message += "SSL Certificate Untrusted";
                            break;
                        default:
                            message += "SSL Certificate Is Unknown";
                            break;
                    }
                    message += ".  The Page Cannot Be Opened Securely.";
                    builder.setMessage(message);
                    builder.setTitle("SSL Certificate Error");
                    // The only button cancels the load through handler.cancel; no option proceeds
                    // past the certificate error.
                    builder.setNegativeButton("cancel",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    handler.cancel();
                                }
                            });
                    final AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });

            // Stays null if building the parameters throws; the next try block then ends in its
            // catch and the page is never posted.
            String vPostParams = null;
            try {
                StringBuffer params = new StringBuffer();
                params.append(ServiceUtility.addToPostParams("access_code",mainIntent.getStringExtra("access_code")));
                params.append(ServiceUtility.addToPostParams("merchant_id",mainIntent.getStringExtra("merchant_id")));
                params.append(ServiceUtility.addToPostParams("order_id",mainIntent.getStringExtra("order_id")));
                params.append(ServiceUtility.addToPostParams("redirect_url",mainIntent.getStringExtra("redirect_url")));
                params.append(ServiceUtility.addToPostParams("cancel_url",mainIntent.getStringExtra("cancel_url")));
                // Only the encrypted value is URL-encoded here; the one-argument encode uses the
                // platform's default charset.
                params.append(ServiceUtility.addToPostParams("enc_val",URLEncoder.encode(encVal)));
                // Drops the final character of the joined pairs, as in doInBackground.
                vPostParams = params.substring(0, params.length()-1);
            } catch (Exception e) {
                showToast( e.getMessage().toString());
            }

            try {
                // The gateway's transaction start address, which receives the form body as a POST.
                String url = "https://secure.ccavenue.com/transaction/initTrans";
                URLEncoder.encode(vPostParams, "UTF-8");
                // postUrl sends vPostParams as UTF-8 form bytes, then the WebView follows the
                // gateway's pages until onPageFinished sees the response handler.
                webview.postUrl(url, EncodingUtils.getBytes(vPostParams, "UTF-8"));
                Log.i("Param 1", vPostParams.toString());
            } catch (Exception e) {
                showToast("Exception occured while opening webview.");
            }

        }
    }
}
