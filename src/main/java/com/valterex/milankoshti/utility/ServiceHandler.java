/*
 * Sends one blocking form POST with HttpURLConnection and reads the whole reply into a string;
 * because it blocks, it has to run off the Android main thread.
 */
package com.valterex.milankoshti.utility;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

public class ServiceHandler {

    /**
     * Sends params form-encoded with POST (the only method, 2, that callers use) and returns the answer's body, or "" when the call fails
     * */
    public String makeServiceCall(String url, int method, List<NameValuePair> params) {
        // Declared outside the try so the finally block can disconnect it whether the call
        // succeeds or throws.
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            if (params != null) {
                for (NameValuePair pair : params) {
                    // An ampersand goes only between pairs, so the pairs (a b, x&y) and (n, 1)
                    // become "a+b=x%26y&n=1".
                    if (body.length() > 0) {
                        body.append("&");
                    }
                    body.append(URLEncoder.encode(pair.getName(), "UTF-8"));
                    body.append("=");
                    // A pair with a null value makes URLEncoder throw, which the catch turns into
                    // "".
                    body.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                }
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // For an HTTP error status getInputStream throws, so such answers also end as "".
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the server declares.
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
