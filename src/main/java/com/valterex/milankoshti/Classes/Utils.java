/*
 * Static helpers that parse height and age text into numbers, format a height back into text, and
 * report whether a network is active.
 */
package com.valterex.milankoshti.Classes;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {


    // Turns a height like 5' 10" into 5.10, and 5' 1" into 5.01, so that heights order rightly
    public static double getHeight(String height) {
        // Index 3 assumes one feet digit, an apostrophe and a space; text without an apostrophe or
        // double quote throws StringIndexOutOfBoundsException.
        return Double.parseDouble(height.substring(0, height.indexOf("'"))) + Double.parseDouble(height.substring(3, height.indexOf("\""))) / 100;
    }

    public static int getAge(String age) {
        // Text with no space makes indexOf return -1, and substring then throws.
        return Integer.parseInt(age.substring(0, age.indexOf(" ")));
    }

    public static boolean isConnectedToNetwork(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();

        // A null active network means no default network, giving false.
        return (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
    }

    // Turns a height like 5.10 into 5' 10"
    public static String getStringHeight(String height) {
        String feet = "";
        String inches = "";
        // The first character is the feet and everything from index 2 is the inches, so 5.10 gives
        // 5' 10" and 5.01 gives 5' 01"; text of one or two characters gets 0 inches, and empty
        // text throws.
        if (height.length() > 2) {
            feet = Character.toString(height.charAt(0));
            inches = height.substring(2);
        } else {
            feet = Character.toString(height.charAt(0));
            inches = "0";
        }
        return feet + "' " + inches + "\"";
    }
}
