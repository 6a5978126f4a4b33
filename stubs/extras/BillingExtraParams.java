// Stand-in for the Play Billing library's extra purchase parameters; none are set here.
package extras;

public final class BillingExtraParams {
}
