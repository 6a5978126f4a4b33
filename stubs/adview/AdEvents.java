// Stand-in for the mobile ads SDK's ad listener: a banner's load results.
package adview;

public abstract class AdEvents {
    public void onLoaded() {
    }

    public void onLoadFailed(LoadFailure error) {
    }
}
