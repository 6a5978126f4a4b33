// Stand-in for the mobile ads SDK's proxy to a native ad image in another process.
package adsinternal;

import android.os.IBinder;

public final class NativeAdImageProxy implements NativeAdImage {
    private final IBinder remote;

    public NativeAdImageProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
