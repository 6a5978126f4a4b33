// Stand-in for the mobile ads SDK's interstitial: every load is ready at once, and show logs.
package adsinternal;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import adcallbacks.LoadCallback;

import ads.AdRequest;

public final class FullScreenAd {
    public final String adUnitId;

    FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, LoadCallback callback) {
        // Calls back before load returns; the SDK's load is asynchronous.
        callback.onAdReady(new FullScreenAd(adUnitId));
    }

    public void show(Activity activity) {
        Log.i("Ads", "interstitial " + adUnitId + " shown over " + activity.getLocalClassName());
    }
}
