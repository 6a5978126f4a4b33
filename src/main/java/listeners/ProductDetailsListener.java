/*
 * Caches the first product details of a successful store answer on the handler's activity, then
 * passes every answer on unchanged.
 */
package listeners;

import app.ui.BillingPurchaseHandler;

import billing.BillingOutcome;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * Receives the "noads" details: keeps the first SkuDetails of a successful answer and hands the
 * answer on to onQueryResult.
 */
public final class ProductDetailsListener {
    public final int kind;
    public final BillingPurchaseHandler handler;

    public ProductDetailsListener(int kind, BillingPurchaseHandler handler) {
        this.kind = kind;
        this.handler = handler;
    }

    public void onSkuDetailsResponse(BillingOutcome billingResult, List list) {
        // Response code 0 with a non-empty list is the only case that replaces skuDetails; a
        // failure keeps the earlier value.
        if (billingResult.responseCode == 0 && list != null && !list.isEmpty()) {
            handler.activity.skuDetails = (SkuDetails) list.get(0);
        }
        // Forwarded even on failure or a null list, so onQueryResult must handle both.
        handler.onQueryResult(billingResult, list);
    }
}
