/*
 * Holds the server endpoint addresses as constants, each formed by appending a script name or
 * folder to BASE_URL. These are compile-time constant strings, so Java copies their values into
 * every class that uses them, and changing one means rebuilding those classes too.
 */
package com.valterex.milankoshti.Classes;

public class Config {



    /**
     * Must end with a slash, because every constant below appends its path directly with no
     * separator added.
     */
    public static final String BASE_URL = "https://app.example/webdir/";

    public static final String FORGOT_PASSWORD = BASE_URL + "forgotpassword.php";

     public static final String MATCHED_PROFILES =BASE_URL+"getmatchedprofiles.php";

    public static final String FILTER_MATCHED_PROFILES =BASE_URL+"getfiltermatchedprofiles.php";

    public static final String CHANGE_PASSWORD=BASE_URL+"changepassword.php";

    public static final String INSERT_FEEDBACK=BASE_URL+"insertfeedback.php";

    public static final String Getsearchresult=BASE_URL+"getsearchresult.php";

    public static final String Insertviewprofile=BASE_URL+"insertviewprofile.php";

    public static final String Sendrequest=BASE_URL+"sendrequest.php";

    public static final String Shortlist=BASE_URL+"shortlist.php";
    public static final String Getuserinfo=BASE_URL+"getuserinfo.php";

    public static final String Uploadimage=BASE_URL+"uploadimage.php";

    /**
     * Each path string must match the server's file name character for character, including case,
     * as in RegisterUser.php and SendNotification.php; constant names don't always follow the
     * spelling or case of their paths.
     */
    public static final String Register_Parent=BASE_URL+"RegisterUser.php";

    public static final String Userlogin=BASE_URL+"userlogin.php";

    public static final String Updateprofile=BASE_URL+"updateprofile.php";

    /**
     * Unlike the script endpoints, originalimage and compressimage are folder prefixes ending in a
     * slash, so a file name can be appended straight to them.
     */
    public static final String originalimage=BASE_URL+"userimage/";

    public static final String compressimage=BASE_URL+"compressuserimage/";

    public static final String deactivateaacount=BASE_URL+"deactivateaacount.php";

    public static final String Getshortlistprofiles=BASE_URL+"getshortlistprofiles.php";

    public static final String getViewrequest=BASE_URL+"getViewrequest.php";

    public static final String urlKeys=BASE_URL+"paymentKey.php";

    public static final String Getsendrequest=BASE_URL+"getsendrequest.php";

    public static final String Getrecentviewprofile=BASE_URL+"getrecentviewprofile.php";

    /**
     * Target of WebViewActivity.sendresponse, which posts the payment status with the profile,
     * order, amount and date fields.
     */
    public static final String Sendtransactionresponse=BASE_URL+"sendtransactionresponse.php";

    public static final String Getpremiuminfo=BASE_URL+"getpremiuminfo.php";

    public static final String Updatepremium=BASE_URL+"updatepremium.php";

    public static final String checkid= BASE_URL+"checkid.php";

    public static final String Insertcontacts=BASE_URL+"insertcontacts.php";

    public static final String Getconactinfo=BASE_URL+"getconactinfo.php";

    public static final String Getcontactseenprofiles=BASE_URL+"getcontactseenprofiles.php";

    public static final String Ignore=BASE_URL+"ignore.php";

    public static final String Updatefirebasetoken=BASE_URL+"updatefirebasetoken.php";

    public static final String Requestresponse=BASE_URL+"requestresponse.php";

    public static final String SendNotification=BASE_URL+"SendNotification.php";

    public static final String SendNotificationtosender=BASE_URL+"SendNotificationtosender.php";

    public static final String GetrequestAcceptedprofile=BASE_URL+"getrequestacceptedprofile.php";

    public static final String Getrequestdeclinedprofile=BASE_URL+"getrequestdeclinedprofile.php";

    public static final String Change_profileimage=BASE_URL+"change_profileimage.php";

    public static final String Viewrequest=BASE_URL+"viewrequest.php";

    public static final String Checkaccount=BASE_URL+"checkaccount.php";





}
