/*
 * Wraps a private SharedPreferences file to save and read one string under the firebaseid key.
 */
package com.valterex.milankoshti.Classes;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {

    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    int PRIVATE_MODE = Context.MODE_PRIVATE;

    public SessionManager(Context context) {

        this.context = context;
        pref = context.getSharedPreferences("Milan Maratha", PRIVATE_MODE);
        editor = pref.edit();

    }

    public void setfirebaseid(String id) {
        editor.putString("firebaseid", id);
        // commit writes synchronously before returning; getfirebaseid returns an empty string
        // until a value is stored.
        editor.commit();
    }

    public String getfirebaseid() {
        return pref.getString("firebaseid", "");
    }


}
