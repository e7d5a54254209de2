/*
 * Keeps the process's Application object in a static field and one Volley RequestQueue shared by
 * every caller. getInstance() returns null until onCreate has run; the queue is built and started
 * on the first addToReqQueue call and then reused.
 */
package com.valterex.milankoshti.Classes;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public class MyApplication extends Application {

    private static MyApplication instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public <T> void addToReqQueue(Request<T> request) {
        if (requestQueue == null) {
            // Built from its parts: Volley.newRequestQueue refers to the Apache HTTP client, which
            // newer platforms no longer hold.
            requestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
            // start() launches the cache and network dispatchers; without it added requests would
            // never be processed.
            requestQueue.start();
        }
        requestQueue.add(request);
    }
}
