// Stand-in for the Play Billing library's activity that opens the store's purchase sheet. The
// sheet is not rebuilt here, so it only finishes: nothing is bought.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;

public final class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
