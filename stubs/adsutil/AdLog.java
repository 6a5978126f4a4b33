// Stand-in for the mobile ads SDK's log.
package adsutil;

import android.util.Log;

public final class AdLog {
    public static void info(String message) {
        Log.i("Ads", message);
    }
}
