/*
 * Receives the full-screen ad load result and updates the activity's interstitial fields. A ready
 * ad is shown at once if a show was requested while loading; otherwise it is kept for later.
 */
package app.ui;

import adcallbacks.LoadCallback;

import adsinternal.FullScreenAd;

import adview.LoadFailure;

import org.libsdl.app.SDLActivity;

import uk.co.powgames.gamecondiag.MainActivity;

public final class AdCallback extends LoadCallback {
    public final MainActivity activity;

    public AdCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailedToLoad(LoadFailure error) {
        MainActivity mainActivity = this.activity;
        // A failure clears the pending-show request along with the loading flag.
        mainActivity.interstitialLoading = false;
        mainActivity.showInterstitialOnLoad = false;
    }

    @Override
    public final void onAdReady(FullScreenAd ad) {
        MainActivity mainActivity = this.activity;
        if (mainActivity.showInterstitialOnLoad) {
            mainActivity.showInterstitialOnLoad = false;
            // Shown on the SDL activity singleton and not stored, so it is used only once.
            ad.show(SDLActivity.mSingleton);
        } else {
            mainActivity.interstitialAd = ad;
        }
        mainActivity.interstitialLoading = false;
    }
}
