// Stand-in for MakePaymentActivity of the PayUMoney library (package com.sasidhar.smaps.payumoney),
// which no registry serves. Written from the app's callers only. It reaches no payment gateway:
// it finishes at once with RESULT_CANCELED, so a payment through it is always unpaid.
package com.sasidhar.smaps.payumoney;

import android.app.Activity;
import android.os.Bundle;

public class MakePaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
