/*
 * Exercises the noads purchase path against PlayStore. Tests start the app, add purchases to
 * PlayStore's static list or switch client capability flags, then trigger 32799 or a purchases
 * refresh. They check purchaseStatus, billingMessage and the intents started. Billing work runs on
 * a background thread, so each check first waits through AppHarness.
 */
package uk.co.powgames.gamecondiag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;

import app.ui.BillingPurchaseHandler;

import billing.BillingOutcome;
import billing.BillingOutcomes;
import billing.PlayBillingClient;
import billing.PlayStore;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The "noads" purchase: start-up, command 32799, owned purchases and failures. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * PlayStore keeps owned purchases in a static list, so without this they would leak into the
     * next test.
     */
    @After
    public void emptyTheStore() {
        ((List) ReflectionHelpers.getStaticField(PlayStore.class, "owned")).clear();
    }

    @Test
    public void startUpCachesTheNoadsDetailsAndFindsNothingBought() {
        MainActivity activity = AppHarness.start();
        assertEquals("noads", activity.skuDetails.parsedJson.optString("productId"));
        assertEquals("inapp", activity.skuDetails.getType());
        // The store starts empty, so nothing is owned and the status stays 0.
        assertEquals(0, MainActivity.purchaseStatus);
    }

    @Test
    public void command32799OpensThePurchaseSheetForTheCachedDetails() {
        MainActivity activity = AppHarness.start();
        // A prior message must survive a successful launch.
        activity.billingMessage = "earlier";
        AppHarness.send(32799, null);
        Intent sheet = purchaseSheet(activity);
        assertEquals("noads", sheet.getStringExtra("productId"));
        // The cached start-up details yield API version 9.
        assertEquals(9, sheet.getIntExtra("apiVersion", 0));
        assertEquals("earlier", activity.billingMessage);

        // With no cached details, 32799 starts nothing.
        activity.skuDetails = null;
        AppHarness.send(32799, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void command32799WithTheClientNotReadyStoresServiceDisconnected() {
        MainActivity activity = AppHarness.start();
        // This replacement client was never connected, so the buy command fails before any
        // activity starts.
        activity.billingClient = new PlayBillingClient(activity, new BillingPurchaseHandler(activity));
        AppHarness.send(32799, null);
        assertEquals(BillingOutcomes.SERVICE_DISCONNECTED.debugMessage, activity.billingMessage);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anOwnedUnacknowledgedPurchaseIsAcknowledgedAndRemovesTheBanner() {
        MainActivity activity = AppHarness.start();
        AppHarness.send(32778, null);
        View banner = activity.adView;
        // purchaseState 1 and not yet acknowledged: the refresh must acknowledge it, and the wait
        // ends once ownership is reported.
        PlayStore.addPurchase("inapp", "{\"productId\":\"noads\",\"purchaseToken\":\"token-1\",\"purchaseState\":1,\"acknowledged\":false}");
        activity.refreshPurchases();
        AppHarness.settle(() -> MainActivity.purchaseStatus == 1);
        // Ownership removes the banner from the layout and clears adView.
        assertNull(activity.adView);
        assertNull(banner.getParent());
        assertTrue(PlayStore.queryPurchases("inapp").get(0).parsedJson.optBoolean("acknowledged"));
    }

    @Test
    public void acknowledgedPurchasesCountAtOnceAndPendingOnesNot() {
        MainActivity activity = AppHarness.start();
        // purchaseState 4 leaves the status at 0.
        PlayStore.addPurchase("inapp", "{\"productId\":\"noads\",\"purchaseToken\":\"token-2\",\"purchaseState\":4}");
        activity.refreshPurchases();
        AppHarness.billingAnswered(activity);
        assertEquals(0, MainActivity.purchaseStatus);
        // An already acknowledged purchase counts right away; the pending one is still in the
        // store but does not prevent that.
        PlayStore.addPurchase("inapp", "{\"productId\":\"noads\",\"purchaseToken\":\"token-3\",\"acknowledged\":true}");
        activity.refreshPurchases();
        AppHarness.billingAnswered(activity);
        assertEquals(1, MainActivity.purchaseStatus);
    }

    @Test
    public void failuresStoreTheMessageAndOnlyRestoreAndQueryResetTheStatus() {
        MainActivity activity = AppHarness.start();
        BillingPurchaseHandler handler = activity.billingClient.serviceConnection.purchaseHandler;
        BillingOutcome failure = new BillingOutcome(6, "store error");
        MainActivity.purchaseStatus = 1;
        // A failed acknowledgement keeps the status it had.
        handler.onAcknowledgePurchaseResponse(failure);
        assertEquals("store error", activity.billingMessage);
        assertEquals(1, MainActivity.purchaseStatus);
        // A failed setup stores its message and resets the status.
        handler.onBillingSetupFinished(BillingOutcomes.TIMEOUT);
        assertEquals(BillingOutcomes.TIMEOUT.debugMessage, activity.billingMessage);
        assertEquals(0, MainActivity.purchaseStatus);
        MainActivity.purchaseStatus = 1;
        // Even a successful query with a null list resets the status and stores the empty message.
        handler.onQueryResult(BillingOutcomes.OK, null);
        assertEquals("", activity.billingMessage);
        assertEquals(0, MainActivity.purchaseStatus);
    }

    @Test
    public void theBillingFlowRefusesWhatTheClientDoesNotSupport() throws JSONException {
        MainActivity activity = AppHarness.start();
        PlayBillingClient client = activity.billingClient;
        // Each refusal needs one capability off; proxyEnabled is switched back so the third check
        // is not refused for the package.
        client.subscriptionsSupported = false;
        // A subs product is refused while subscriptions are unsupported.
        assertRefused(activity, "{\"productId\":\"vip\",\"type\":\"subs\"}", BillingOutcomes.SUBSCRIPTIONS_NOT_SUPPORTED);
        client.proxyEnabled = false;
        // Details naming another package are refused while the proxy is disabled.
        assertRefused(activity, "{\"productId\":\"noads\",\"type\":\"inapp\",\"packageName\":\"other.app\"}", BillingOutcomes.PACKAGE_NAME_NOT_SUPPORTED);
        client.proxyEnabled = true;
        client.accountNameSupported = false;
        // An offer token is refused while account names are unsupported.
        assertRefused(activity, "{\"productId\":\"noads\",\"type\":\"inapp\",\"offerIdToken\":\"offer\"}", BillingOutcomes.OFFER_TOKENS_NOT_SUPPORTED);
    }

    @Test
    public void theBuyRequestTakesTheFirstApiVersionTheClientSupports() throws JSONException {
        MainActivity activity = AppHarness.start();
        // Details naming this app's own package allow the highest version.
        activity.skuDetails = new SkuDetails("{\"productId\":\"noads\",\"type\":\"inapp\",\"packageName\":\"uk.co.powgames.gamecondiag\"}");
        AppHarness.send(32799, null);
        // Each capability switched off drops the request one step: 15, then 9, then 6.
        assertEquals(15, purchaseSheet(activity).getIntExtra("apiVersion", 0));
        activity.billingClient.packageNameSupported = false;
        AppHarness.send(32799, null);
        assertEquals(9, purchaseSheet(activity).getIntExtra("apiVersion", 0));
        activity.billingClient.pendingPurchasesEnabled = false;
        AppHarness.send(32799, null);
        assertEquals(6, purchaseSheet(activity).getIntExtra("apiVersion", 0));
    }

    private static void assertRefused(MainActivity activity, String details, BillingOutcome refusal) throws JSONException {
        activity.skuDetails = new SkuDetails(details);
        AppHarness.send(32799, null);
        // assertSame: the stored message must be the refusal's own string instance.
        assertSame(refusal.debugMessage, activity.billingMessage);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    // The store's purchase sheet, from the BUY_INTENT that 32799 handed to ProxyBillingActivity.
    private static Intent purchaseSheet(MainActivity activity) {
        // getNextStartedActivity consumes the intent, so each 32799 result is read once.
        Intent proxy = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProxyBillingActivity.class.getName(), proxy.getComponent().getClassName());
        // The sheet sits inside the BUY_INTENT PendingIntent; the shadow returns the intent it was
        // created with.
        return shadowOf((PendingIntent) proxy.getParcelableExtra("BUY_INTENT")).getSavedIntent();
    }
}
