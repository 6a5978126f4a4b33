// Stand-in for the mobile ads SDK's initialisation-complete listener.
package adsinit;

public interface InitListener {
    void onInitializationComplete(InitStatus status);
}
