// Stand-in for the mobile ads SDK's banner: a blank, focusable grey view of the set height that
// reports each load as loaded to its AdEvents.
package ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import adview.AdEvents;

public class BannerAd extends View {
    public AdEvents listener;
    public String adUnitId;
    public BannerAdSize adSize = BannerAdSize.INVALID;
    public boolean paused;

    public BannerAd(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        setFocusable(true);
    }

    public void setAdListener(AdEvents listener) {
        this.listener = listener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(BannerAdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * Reports loaded at once, on the calling thread, ignoring the request; the SDK's banner loads
     * asynchronously and may report failure.
     */
    public void load(AdRequest request) {
        if (listener != null) {
            listener.onLoaded();
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        listener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(getDefaultSize(Math.round(adSize.width * density), widthMeasureSpec), Math.round(adSize.height * density));
    }
}
