// Stand-in for the Play Billing library's acknowledge request: the purchase token to acknowledge.
package billing;

public final class AcknowledgePurchaseParams {
    public String purchaseToken;
}
