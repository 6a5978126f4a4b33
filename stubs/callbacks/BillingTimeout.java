// Stand-in for the Play Billing library's timeout: reports TIMEOUT to the details (kind 3) or
// acknowledge (kind 6) listener.
package callbacks;

import app.ui.BillingPurchaseHandler;

import billing.BillingEventFactory;
import billing.BillingOutcomes;
import billing.PlayBillingClient;

import listeners.ProductDetailsListener;

public final class BillingTimeout implements Runnable {
    private final int kind;
    private final PlayBillingClient client;
    private final Object listener;

    public BillingTimeout(int kind, PlayBillingClient client, Object listener) {
        this.kind = kind;
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void run() {
        client.logEvent(BillingEventFactory.create(24, kind == 3 ? 8 : 3, BillingOutcomes.TIMEOUT));
        if (kind == 3) {
            ((ProductDetailsListener) listener).onSkuDetailsResponse(BillingOutcomes.TIMEOUT, null);
        } else {
            ((BillingPurchaseHandler) listener).onAcknowledgePurchaseResponse(BillingOutcomes.TIMEOUT);
        }
    }
}
