// Stand-in for the Play Billing library's buy request at an API version, asked of the store.
package billing;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class PurchaseTask implements Callable<Bundle> {
    private final PlayBillingClient client;
    private final int apiVersion;
    private final String productId;
    private final String skuType;
    private final Bundle extraParams;

    public PurchaseTask(PlayBillingClient client, int apiVersion, String productId, String skuType, PurchaseFlowParams params, Bundle extraParams) {
        this.client = client;
        this.apiVersion = apiVersion;
        this.productId = productId;
        this.skuType = skuType;
        this.extraParams = extraParams;
    }

    @Override
    public Bundle call() {
        return PlayStore.getBuyIntent(client.context, apiVersion, productId, skuType, extraParams);
    }
}
