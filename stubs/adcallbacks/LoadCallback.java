// Stand-in for the mobile ads SDK's full-screen ad load callback.
package adcallbacks;

import adsinternal.FullScreenAd;

import adview.LoadFailure;

public abstract class LoadCallback {
    public void onAdReady(FullScreenAd ad) {
    }

    public void onFailedToLoad(LoadFailure error) {
    }
}
