// Stand-in for the mobile ads SDK's banner view (see BannerAd).
package ads;

import android.content.Context;

public final class BannerAdView extends BannerAd {
    public BannerAdView(Context context) {
        super(context);
    }
}
