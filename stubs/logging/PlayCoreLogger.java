// Stand-in for the Play Billing library's acknowledge request: the purchase token to acknowledge.
package logging;

public final class PlayCoreLogger {
    public String purchaseToken;
}
