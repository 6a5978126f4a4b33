// Stand-in for the Play Billing library's billing flow parameters.
package billing;

import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.play_billing.ImmutableList;

import extras.BillingExtraParams;

import java.util.ArrayList;

public final class PurchaseFlowParams {
    public boolean skuPackageEnabled;
    public BillingExtraParams extraParams;
    public ArrayList<SkuDetails> skus;
    public ImmutableList productDetails;
}
