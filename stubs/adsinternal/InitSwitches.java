// Stand-in for the mobile ads SDK's initialisation switches: both off, so it initialises on the
// calling thread.
package adsinternal;

public final class InitSwitches {
    public static final ClientFlags backgroundThread = new ClientFlags(false);
    public static final ClientFlags separateExecutor = new ClientFlags(false);
}
