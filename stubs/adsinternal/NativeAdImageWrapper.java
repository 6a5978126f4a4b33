// Stand-in for the mobile ads SDK's native ad image, over its interface.
package adsinternal;

public final class NativeAdImageWrapper {
    public final NativeAdImage image;

    public NativeAdImageWrapper(NativeAdImage image) {
        this.image = image;
    }
}
