// Stand-in for the mobile ads SDK's status callback: completes the initialiser it was made for.
package adsinit;

public final class StatusListener {
    private final AdsInitializer initializer;

    public StatusListener(AdsInitializer initializer) {
        this.initializer = initializer;
    }

    void onStatus(InitStatus status) {
        initializer.complete(status);
    }
}
