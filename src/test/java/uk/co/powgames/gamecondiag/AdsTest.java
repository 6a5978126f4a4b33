/*
 * Drives the ad commands through AppHarness the way native code posts them, then checks the banner
 * and interstitial state left on MainActivity and its static flags. Each test starts a fresh
 * activity, sends commands, and inspects the banner view's parent, layout rules, pause state and
 * visibility together with the shared load flags. bannerSize rebuilds the activity under chosen
 * screen qualifiers and reads the size the banner was created with.
 */
package uk.co.powgames.gamecondiag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import ads.BannerAdSize;
import ads.BannerAdView;

import adsinternal.FullScreenAd;

import adview.LoadFailure;

import app.ui.AdCallback;
import app.ui.StartupRunnable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.libsdl.app.SDLActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Banner commands 32778, 32779 and 32780, the banner's load results, interstitials. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Test
    public void command32778InitialisesAdsAndShowsALoadedBannerAtTheBottom() {
        MainActivity activity = AppHarness.start();
        AppHarness.send(32778, null);
        // Ads initialisation finishes asynchronously, so the banner is only checked once the init
        // listener has recorded its status.
        AppHarness.settle(() -> MainActivity.adapterStatusEmpty);
        assertTrue(activity.adStarted);
        BannerAdView banner = activity.adView;
        assertSame(SDLActivity.mLayout, banner.getParent());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        // RelativeLayout.TRUE in the ALIGN_PARENT_BOTTOM slot means the bottom rule is set.
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertTrue(MainActivity.bannerLoaded);
        assertFalse(MainActivity.bannerLoading);

        // after initialisation a caller only records the empty adapter statuses
        MainActivity.adapterStatusEmpty = false;
        // Running the start-up step again with the flag cleared shows it still reaches the
        // listener.
        new StartupRunnable(0, activity).run();
        assertTrue(MainActivity.adapterStatusEmpty);
    }

    @Test
    public void command32779HidesTheBannerAnd32778ResumesItReloadingOnlyWhenIdle() {
        MainActivity activity = AppHarness.start();
        AppHarness.send(32778, null);
        BannerAdView banner = activity.adView;
        AppHarness.send(32779, null);
        // 32779 pauses the banner and hides it with GONE, so it no longer takes layout space.
        assertTrue(banner.paused);
        assertEquals(View.GONE, banner.getVisibility());

        // A load still in flight: 32778 must resume and show the same banner without starting
        // another load, so bannerLoaded stays false.
        MainActivity.bannerLoaded = false;
        MainActivity.bannerLoading = true;
        AppHarness.send(32778, null);
        assertSame(banner, activity.adView);
        assertFalse(banner.paused);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertFalse(MainActivity.bannerLoaded);

        // Once idle, the same command reloads it, and the load has completed by the time send
        // returns.
        MainActivity.bannerLoading = false;
        AppHarness.send(32778, null);
        assertTrue(MainActivity.bannerLoaded);
    }

    @Test
    public void command32780FocusesTheBannerAndTheFocusViewSendsKeyUp() {
        MainActivity activity = AppHarness.start();
        AppHarness.send(32780, null);
        // With no banner there is nothing to focus, so no focus view is made.
        assertNull(activity.focusView);

        AppHarness.send(32778, null);
        AppHarness.send(32780, null);
        View focusView = activity.focusView;
        assertSame(SDLActivity.mLayout, focusView.getParent());
        assertTrue(activity.adView.isFocused());
        ShadowLog.clear();
        // Focusing the helper view hides it and forwards a native key down with code 19 to SDL.
        focusView.requestFocus();
        assertEquals(View.GONE, focusView.getVisibility());
        assertTrue(AppHarness.log("SDL").contains("onNativeKeyDown 19"));

        int children = SDLActivity.mLayout.getChildCount();
        // A second 32780 shows the existing view again instead of adding a new child.
        AppHarness.send(32780, null);
        assertSame(focusView, activity.focusView);
        assertEquals(View.VISIBLE, focusView.getVisibility());
        assertEquals(children, SDLActivity.mLayout.getChildCount());
    }

    @Test
    public void aFailedLoadKeepsTheBannerOnlyForCode3() {
        MainActivity activity = AppHarness.start();
        AppHarness.send(32778, null);
        BannerAdView banner = activity.adView;
        // Code 3 leaves the view attached; only bannerLoaded is false.
        banner.listener.onLoadFailed(new LoadFailure(3));
        assertSame(SDLActivity.mLayout, banner.getParent());
        assertFalse(MainActivity.bannerLoaded);

        // Set first so the other failure path can be seen clearing it.
        MainActivity.bannerLoading = true;
        // Any other code tears the banner down: it leaves the layout, and adView and the banner's
        // listener are cleared.
        banner.listener.onLoadFailed(new LoadFailure(2));
        assertNull(banner.getParent());
        assertNull(activity.adView);
        assertNull(banner.listener);
        assertFalse(MainActivity.bannerLoading);
    }

    @Test
    public void showInterstitialShowsTheCachedAdOrLoadsOneAndShowsIt() {
        MainActivity activity = AppHarness.start();
        ShadowLog.clear();
        // Nothing cached: the load completes within the call and AdCallback shows it straight
        // away, resetting both flags.
        activity.showInterstitial();
        assertTrue(AppHarness.log("Ads").contains("shown"));
        assertNull(activity.interstitialAd);
        assertFalse(activity.interstitialLoading);
        assertFalse(activity.showInterstitialOnLoad);

        // Loaded while showInterstitialOnLoad is false, so AdCallback caches it instead of showing
        // it.
        FullScreenAd.load(activity, "unit", activity.buildAdRequest(), new AdCallback(activity));
        assertTrue(activity.interstitialAd != null);
        ShadowLog.clear();
        activity.showInterstitial();
        // The cached ad is shown under its unit name and dropped.
        assertTrue(AppHarness.log("Ads").contains("interstitial unit shown"));
        assertNull(activity.interstitialAd);
    }

    /**
     * The width band gives round(width / 320 * 50), 56 for 360; a cap of 15% of 360 lowers that to
     * 54; in the 640 by 300 landscape case 15% of 300 is 45, so the floor of 50 holds while the
     * width stays 640.
     */
    @Test
    public void bannerSizeFollowsTheWidthBandsCapFloorAndResources() {
        // the 15% cap: a 360dp portrait screen gives 54
        assertEquals(54, bannerSize("w360dp-h640dp-port", MainActivity.class).height);
        // the floor of 50 wins over a cap under 50
        BannerAdSize floored = bannerSize("w640dp-h300dp-land", MainActivity.class);
        assertEquals(640, floored.width);
        assertEquals(50, floored.height);
        // a 360dp window on a larger landscape screen gives round(360 / 320 * 50) = 56
        Configuration landscape = new Configuration();
        // Landscape application resources of 1280 by 800 pixels describe a larger screen than the
        // 360dp window, and with them the result is the uncapped 56.
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        WindowedActivity.screen = new Resources(RuntimeEnvironment.getApplication().getAssets(), new DisplayMetrics(), landscape);
        DisplayMetrics tablet = WindowedActivity.screen.getDisplayMetrics();
        tablet.widthPixels = 1280;
        tablet.heightPixels = 800;
        assertEquals(56, bannerSize("w360dp-h640dp-port", WindowedActivity.class).height);
        // with no resources the INVALID size is used
        WindowedActivity.screen = null;
        BannerAdSize invalid = bannerSize("w360dp-h640dp-port", WindowedActivity.class);
        assertSame(BannerAdSize.INVALID, invalid);
        assertTrue(invalid.fullWidth);
    }

    /** MainActivity in a window whose application resources describe another screen, or none. */
    public static class WindowedActivity extends MainActivity {
        /**
         * Static so it can be set before the activity is built; the context wrapper changes only
         * getResources.
         */
        static Resources screen;

        @Override
        public Context getApplicationContext() {
            return new ContextWrapper(super.getApplicationContext()) {
                @Override
                public Resources getResources() {
                    return screen;
                }
            };
        }
    }

    private static BannerAdSize bannerSize(String qualifiers, Class<? extends MainActivity> type) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        // The subclass is built directly, without AppHarness.start's flag reset and billing wait.
        MainActivity activity = type == MainActivity.class ? AppHarness.start() : Robolectric.buildActivity(type).setup().get();
        AppHarness.send(32778, null);
        return activity.adView.adSize;
    }
}
