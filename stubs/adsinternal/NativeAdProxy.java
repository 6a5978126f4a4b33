// Stand-in for the mobile ads SDK's native ad binder proxy.
package adsinternal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class NativeAdProxy {
    public static final String DESCRIPTOR = "com.google.android.gms.ads.internal.formats.client.INativeAd";

    private final IBinder remote;

    public NativeAdProxy(IBinder remote) {
        this.remote = remote;
    }

    public Parcel obtainData() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    // Sends data with the code and returns the reply after its exception header.
    public Parcel transactAndRead(Parcel data, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }
}
