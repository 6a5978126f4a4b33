// Stand-in for the Play Billing library's standard results (codes: 0 OK, -1 service disconnected,
// -2 feature not supported, -3 service timeout, 5 developer error).
package billing;

public final class BillingOutcomes {
    public static final BillingOutcome OK = new BillingOutcome(0, "");
    public static final BillingOutcome SERVICE_DISCONNECTED = new BillingOutcome(-1, "The billing service is not connected.");
    public static final BillingOutcome TIMEOUT = new BillingOutcome(-3, "The billing service timed out.");
    public static final BillingOutcome NOT_CONFIGURED = new BillingOutcome(5, "The client has no purchases listener.");
    public static final BillingOutcome EMPTY_PRODUCT_TYPE = new BillingOutcome(5, "The product type must be set.");
    public static final BillingOutcome EMPTY_PURCHASE_TOKEN = new BillingOutcome(5, "The purchase token must be set.");
    public static final BillingOutcome SUBSCRIPTIONS_NOT_SUPPORTED = new BillingOutcome(-2, "Subscriptions are not supported.");
    public static final BillingOutcome PACKAGE_NAME_NOT_SUPPORTED = new BillingOutcome(-2, "Buying for another package is not supported.");
    public static final BillingOutcome MULTI_ITEM_NOT_SUPPORTED = new BillingOutcome(-2, "Buying several items at once is not supported.");
    public static final BillingOutcome EXTRA_ITEMS_NOT_SUPPORTED = new BillingOutcome(-2, "Extra items are not supported.");
    public static final BillingOutcome OFFER_TOKENS_NOT_SUPPORTED = new BillingOutcome(-2, "Offer tokens need accountNameSupported.");
    public static final BillingOutcome ACKNOWLEDGE_NOT_SUPPORTED = new BillingOutcome(-2, "Acknowledging purchases is not supported.");

    public static BillingOutcome fromResponse(int responseCode, String debugMessage) {
        return new BillingOutcome(responseCode, debugMessage);
    }
}
