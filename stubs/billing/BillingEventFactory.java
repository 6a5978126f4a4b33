// Stand-in for the Play Billing library's log events: one line of text per event.
package billing;

public final class BillingEventFactory {
    public static String create(int reason, int operation, BillingOutcome result) {
        return "operation " + operation + " reason " + reason + ": " + result.responseCode + " " + result.debugMessage;
    }
}
