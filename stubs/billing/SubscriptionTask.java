// Stand-in for the Play Billing library's store requests: kind 0 asks the in-app details of a list
// of ids, kind 1 a plain buy intent, kind 2 acknowledges a purchase. Answers reach the listener on
// the client's executor.
package billing;

import app.ui.BillingPurchaseHandler;

import java.util.List;
import java.util.concurrent.Callable;

import listeners.ProductDetailsListener;

public final class SubscriptionTask implements Callable<Object> {
    private final PlayBillingClient client;
    private final Object request;
    private final Object listener;
    private final int kind;

    public SubscriptionTask(PlayBillingClient client, Object request, Object listener, int kind) {
        this.client = client;
        this.request = request;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 0: {
                List details = PlayStore.querySkuDetails("inapp", (List<String>) request);
                client.executor.post(() -> ((ProductDetailsListener) listener).onSkuDetailsResponse(BillingOutcomes.OK, details));
                return null;
            }
            case 1:
                return PlayStore.getBuyIntent(client.context, 3, (String) request, (String) listener, null);
            default: {
                int code = PlayStore.acknowledge(((AcknowledgePurchaseParams) request).purchaseToken);
                BillingOutcome result = code == 0 ? BillingOutcomes.OK : BillingOutcomes.fromResponse(code, "The item is not owned.");
                client.executor.post(() -> ((BillingPurchaseHandler) listener).onAcknowledgePurchaseResponse(result));
                return null;
            }
        }
    }
}
