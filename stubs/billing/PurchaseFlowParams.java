// Stand-in for the Play Billing library's billing flow parameters.
package billing;

import extras.BillingExtraParams;

import java.util.ArrayList;

public final class PurchaseFlowParams {
    public boolean skuPackageEnabled;
    public BillingExtraParams extraParams;
    public ArrayList skus;
    public Object productDetails;
}
