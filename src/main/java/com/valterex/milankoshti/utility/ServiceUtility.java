/*
 * Helpers for request strings: chkNull maps null to "", and addToPostParams emits key=value&
 * without encoding, leaving a trailing ampersand.
 */
package com.valterex.milankoshti.utility;

public class ServiceUtility {

    public static String chkNull(Object pData) {
        return (pData == null ? "" : pData.toString());
    }

    public static String addToPostParams(String paramKey, String paramValue) {
        return paramKey + "=" + paramValue + "&";
    }
}
