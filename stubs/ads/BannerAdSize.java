// Stand-in for the mobile ads SDK's banner size, in dp.
package ads;

public final class BannerAdSize {
    public static final BannerAdSize INVALID = new BannerAdSize(0, 0);

    public final int width;
    public final int height;
    public boolean fullWidth;

    public BannerAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
