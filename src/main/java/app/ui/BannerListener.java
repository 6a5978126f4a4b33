/*
 * Tracks the banner ad's load state in MainActivity's static flags and removes the banner view on
 * most load failures.
 */
package app.ui;

import ads.BannerAdView;

import adview.AdEvents;
import adview.LoadFailure;

import org.libsdl.app.SDLActivity;

import uk.co.powgames.gamecondiag.MainActivity;

public final class BannerListener extends AdEvents {
    public final MainActivity activity;

    public BannerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadFailed(LoadFailure adError) {
        MainActivity mainActivity = this.activity;
        BannerAdView bannerAdView = mainActivity.adView;
        // Failures with error code 3 keep the view in the layout; any other code removes it,
        // destroys it and clears the reference.
        if (bannerAdView != null && adError.code != 3) {
            SDLActivity.mLayout.removeView(bannerAdView);
            mainActivity.adView.destroy();
            mainActivity.adView = null;
        }
        // The flags reset on every failure, including code 3.
        MainActivity.bannerLoaded = false;
        MainActivity.bannerLoading = false;
    }

    @Override
    public final void onLoaded() {
        MainActivity.bannerLoaded = true;
        MainActivity.bannerLoading = false;
    }
}
