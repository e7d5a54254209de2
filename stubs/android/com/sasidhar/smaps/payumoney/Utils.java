// Stand-in for Utils of the PayUMoney library (package com.sasidhar.smaps.payumoney), which no
// registry serves. Written from the app's callers only: generateHash gives the payment hash, the
// lowercase hex SHA-512 of key|txnid|amount|productinfo|firstname|email|udf1|udf2|udf3|udf4|udf5||||||salt
// taken from the params (a missing param counts as empty).
package com.sasidhar.smaps.payumoney;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class Utils {

    private static final String[] HASH_KEYS = {"key", "txnid", "amount", "productinfo", "firstname", "email",
            "udf1", "udf2", "udf3", "udf4", "udf5"};

    public static String generateHash(HashMap<String, String> params, String salt) {
        StringBuilder hashString = new StringBuilder();
        for (String key : HASH_KEYS) {
            String value = params.get(key);
            hashString.append(value == null ? "" : value).append('|');
        }
        hashString.append("|||||").append(salt);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-512").digest(hashString.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
