/*
 * Handles billing client callbacks for one in-app product and records results in MainActivity:
 * purchaseStatus (0 or 1), billingMessage for failure text, and removal of the banner ad once a
 * purchase is acknowledged. On setup it queries product details if none are cached, then refreshes
 * purchases. A purchase update either marks the product owned or sends an acknowledge request,
 * whose result returns through onAcknowledgePurchaseResponse on a new handler. Each client call
 * first checks readiness and inputs, logging an event with a failure outcome when a check fails.
 */
package app.ui;

import android.text.TextUtils;

import billing.AcknowledgePurchaseParams;
import billing.BillingEventFactory;
import billing.BillingOutcome;
import billing.BillingOutcomes;
import billing.PlayBillingClient;
import billing.SubscriptionTask;

import callbacks.BillingTimeout;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import listeners.ProductDetailsListener;

import org.json.JSONObject;
import org.libsdl.app.SDLActivity;

import uk.co.powgames.gamecondiag.MainActivity;

public final class BillingPurchaseHandler {
    /**
     * Every callback reads and writes this activity's fields; handlers created for acknowledge
     * requests share it.
     */
    public final MainActivity activity;

    public BillingPurchaseHandler(MainActivity activity) {
        this.activity = activity;
    }

    public void onAcknowledgePurchaseResponse(BillingOutcome billingResult) {
        // Only response code 0 counts as success; any other code stores the debug message and
        // leaves purchaseStatus as it was.
        if (billingResult.responseCode == 0) {
            MainActivity.purchaseStatus = 1;
            MainActivity mainActivity = this.activity;
            // The banner is torn down and its flags reset only if a banner view exists.
            if (mainActivity.adView != null) {
                SDLActivity.mLayout.removeView(mainActivity.adView);
                mainActivity.adView.destroy();
                mainActivity.adView = null;
                MainActivity.bannerLoading = false;
                MainActivity.bannerLoaded = false;
                return;
            }
            return;
        }
        MainActivity mainActivity = this.activity;
        mainActivity.billingMessage = billingResult.debugMessage;
    }

    public void onBillingSetupFinished(BillingOutcome billingResult) {
        if (billingResult.responseCode == 0) {
            // Product details are fetched only while none are cached; purchases are refreshed
            // either way.
            if (this.activity.skuDetails == null) {
                ArrayList productIds = new ArrayList();
                productIds.add("noads");
                ArrayList products = new ArrayList(productIds);
                PlayBillingClient billingClient = this.activity.billingClient;
                ProductDetailsListener listener = new ProductDetailsListener(2, this);
                // A client that is not ready, or a null return from submit, is logged with its own
                // event code, and the query is not sent.
                if (!billingClient.isReady()) {
                    billingClient.logEvent(BillingEventFactory.create(2, 8, BillingOutcomes.SERVICE_DISCONNECTED));
                } else if (TextUtils.isEmpty("inapp")) {
                    billingClient.logEvent(BillingEventFactory.create(49, 8, BillingOutcomes.EMPTY_PRODUCT_TYPE));
                } else if (billingClient.submit(new SubscriptionTask(billingClient, products, listener, 0), 30000L, new BillingTimeout(3, billingClient, listener), billingClient.executor) == null) {
                    billingClient.logEvent(BillingEventFactory.create(25, 8, BillingOutcomes.SERVICE_DISCONNECTED));
                }
            }
            this.activity.refreshPurchases();
            return;
        }
        // A failed setup stores the message and resets purchaseStatus to 0.
        this.activity.billingMessage = billingResult.debugMessage;
        MainActivity.purchaseStatus = 0;
    }

    public void onQueryResult(BillingOutcome billingResult, List list) {
        // A null list counts as failure even with response code 0.
        if (billingResult.responseCode == 0 && list != null) {
            MainActivity mainActivity = this.activity;
            mainActivity.refreshPurchases();
            return;
        }
        this.activity.billingMessage = billingResult.debugMessage;
        MainActivity.purchaseStatus = 0;
    }

    public void onPurchasesUpdated(BillingOutcome billingResult, List list) {
        // Status resets to 0 first. It becomes 1 at once only for an acknowledged purchase;
        // otherwise it waits on onAcknowledgePurchaseResponse. Non-success leaves everything as it was.
        if (billingResult.responseCode == 0 && list != null) {
            MainActivity.purchaseStatus = 0;
            // Purchases are handled in turn, so an acknowledged purchase sets status 1 even after
            // an earlier one needed a request.
            Iterator it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    return;
                }
                Purchase purchase = (Purchase) it.next();
                // Purchases with purchaseState 4 are skipped; a missing state defaults to 1, which
                // is processed.
                if (purchase.parsedJson.optInt("purchaseState", 1) != 4) {
                    JSONObject json = purchase.parsedJson;
                    // A missing acknowledged field defaults to true, so such a purchase counts as
                    // owned without a request.
                    if (json.optBoolean("acknowledged", true)) {
                        MainActivity.purchaseStatus = 1;
                    } else {
                        MainActivity mainActivity = this.activity;
                        PlayBillingClient billingClient = mainActivity.billingClient;
                        // Prefers token and falls back to purchaseToken; when both are absent the
                        // result is an empty string, which the empty-token check below reports.
                        String token = json.optString("token", json.optString("purchaseToken"));
                        if (token == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                        AcknowledgePurchaseParams request = new AcknowledgePurchaseParams();
                        request.purchaseToken = token;
                        // Every failure path below reports through onAcknowledgePurchaseResponse, which
                        // stores the debug message.
                        BillingPurchaseHandler listener = new BillingPurchaseHandler(mainActivity);
                        // Checks run in order: client ready, non-empty token, acknowledge
                        // supported, then submission; the first failing check reports its outcome
                        // and stops.
                        if (!billingClient.isReady()) {
                            BillingOutcome result = BillingOutcomes.SERVICE_DISCONNECTED;
                            billingClient.logEvent(BillingEventFactory.create(2, 3, result));
                            listener.onAcknowledgePurchaseResponse(result);
                        } else if (TextUtils.isEmpty(request.purchaseToken)) {
                            BillingOutcome result = BillingOutcomes.EMPTY_PURCHASE_TOKEN;
                            billingClient.logEvent(BillingEventFactory.create(26, 3, result));
                            listener.onAcknowledgePurchaseResponse(result);
                        } else {
                            if (!billingClient.supportsAcknowledge) {
                                BillingOutcome result = BillingOutcomes.ACKNOWLEDGE_NOT_SUPPORTED;
                                billingClient.logEvent(BillingEventFactory.create(27, 3, result));
                                listener.onAcknowledgePurchaseResponse(result);
                            } else {
                                // A null return from submit is reported like a disconnected
                                // service.
                                if (billingClient.submit(new SubscriptionTask(billingClient, request, listener, 2), 30000L, new BillingTimeout(6, billingClient, listener), billingClient.executor) == null) {
                                    BillingOutcome result = BillingOutcomes.SERVICE_DISCONNECTED;
                                    billingClient.logEvent(BillingEventFactory.create(25, 3, result));
                                    listener.onAcknowledgePurchaseResponse(result);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
