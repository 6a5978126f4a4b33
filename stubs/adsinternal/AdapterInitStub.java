// Stand-in for the mobile ads SDK's mediation adapter initialiser: there are no adapters here.
package adsinternal;

public final class AdapterInitStub {
}
