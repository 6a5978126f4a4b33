/*
 * Extends SDL's activity: once its layout exists, onCreate publishes itself and a new command
 * handler through statics, attaches a motion listener chosen by platform level, installs joystick
 * and device vibration handlers, and starts billing. Native commands reach that handler, and ad,
 * review and purchase callbacks write their results into the fields below.
 */
package uk.co.powgames.gamecondiag;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;

import ads.AdRequest;
import ads.BannerAdView;

import adsinternal.FullScreenAd;

import app.handler.ActivityMessageHandler;
import app.handler.DeviceVibrationController;
import app.handler.InputHandler;
import app.handler.PointerCaptureInputHandler;
import app.handler.StylusInputHandler;
import app.handler.VibrationController;
import app.handler.VibratorHolder;
import app.ui.AdCallback;
import app.ui.BillingPurchaseHandler;

import billing.PlayBillingClient;

import com.android.billingclient.api.SkuDetails;

import org.libsdl.app.SDLActivity;
import org.libsdl.app.SDLControllerManager;

import reviewinfo.ReviewFlow;

import support.HandlerHolder;

/**
 * The start: SDLActivity lays out the surface, then this joins the command handler, input,
 * vibration and billing parts to it.
 */
public class MainActivity extends SDLActivity {
    public static MainActivity instance;
    // 1 once the "noads" purchase is owned and acknowledged, else 0
    public static int purchaseStatus;
    /**
     * Static, so banner state outlives one activity; 32778 reloads an existing banner only while
     * bannerLoading is false.
     */
    public static boolean bannerLoaded;
    public static boolean bannerLoading;
    public static boolean adapterStatusEmpty;

    public BannerAdView adView;
    public boolean adStarted;
    public View focusView;
    public ReviewFlow reviewFlow;
    public boolean reviewPending;
    public SkuDetails skuDetails;
    public PlayBillingClient billingClient;
    public String billingMessage;
    public Intent launchIntent;
    public FullScreenAd interstitialAd;
    public boolean interstitialLoading;
    /**
     * Tells AdCallback to show the interstitial once it loads rather than cache it.
     */
    public boolean showInterstitialOnLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Comes first: SDLActivity creates mSurface, which the listener below is attached to.
        super.onCreate(savedInstanceState);
        instance = this;
        // Set before billing starts, so commands posted during start-up find a handler.
        HandlerHolder.handler = new ActivityMessageHandler();
        int sdk = Build.VERSION.SDK_INT;
        // API 26 and up gets the pointer capture handler, API 24 and 25 the stylus handler, older
        // levels the base handler.
        InputHandler motionListener = sdk >= Build.VERSION_CODES.O ? new PointerCaptureInputHandler()
            : sdk >= Build.VERSION_CODES.N ? new StylusInputHandler() : new InputHandler();
        mSurface.setOnGenericMotionListener(motionListener);
        SDLControllerManager.mJoystickHandler = new VibrationController(0);
        VibratorHolder holder = new VibratorHolder();
        holder.vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Mode 1 from API 31, 0 below; the phone's own vibrator is its one holder.
        DeviceVibrationController haptic = new DeviceVibrationController(sdk >= Build.VERSION_CODES.S ? 1 : 0);
        haptic.holders.add(holder);
        SDLControllerManager.mHapticHandler = haptic;
        launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        BillingPurchaseHandler purchaseHandler = new BillingPurchaseHandler(this);
        billingClient = new PlayBillingClient(this, purchaseHandler);
        // The same handler gets purchase updates and the connection result.
        billingClient.startConnection(purchaseHandler);
    }

    public AdRequest buildAdRequest() {
        return new AdRequest();
    }

    // Asks the store for the owned in-app purchases; the answer goes to onPurchasesUpdated.
    public void refreshPurchases() {
        billingClient.queryPurchasesAsync("inapp", billingClient.serviceConnection.purchaseHandler);
    }

    // Posts the review request (command 32808) to the command handler.
    public void refreshReview() {
        // Queued rather than run inline, so the request is handled on the handler's next turn.
        Message msg = HandlerHolder.handler.obtainMessage();
        msg.arg1 = 32808;
        HandlerHolder.handler.sendMessage(msg);
    }

    // The native side's request to show an interstitial: a cached one is shown, else one is loaded
    // and AdCallback shows it.
    public void showInterstitial() {
        // A cached ad is shown once and dropped, so the next call loads another.
        if (interstitialAd != null) {
            interstitialAd.show(this);
            interstitialAd = null;
            return;
        }
        showInterstitialOnLoad = true;
        // A repeat call while loading only sets the show flag again; it starts no second load.
        if (!interstitialLoading) {
            interstitialLoading = true;
            FullScreenAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", buildAdRequest(), new AdCallback(this));
        }
    }
}
