/*
 * Base vibration controller holding an untyped list of entries, which InputHandler also scans for
 * controller entries by device id. One constructor fills the list from a native ad proxy through
 * two binder calls, wrapping each returned image binder. The int constructor starts the list
 * empty. vibrate gives a plain timed vibration through a VibratorHolder entry, and vibrateDual
 * does nothing by default.
 */
package app.handler;

import adsinternal.NativeAdImage;
import adsinternal.NativeAdImageProxy;
import adsinternal.NativeAdImageWrapper;
import adsinternal.NativeAdProxy;
import adsinternal.ParcelHelper;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Iterator;

public class VibrationController {
    /**
     * Holds entries of mixed types; findVibrator checks each entry's type before casting.
     */
    public final ArrayList holders;

    // Reads the ad's text and image list over the binder; remote failures are skipped.
    public VibrationController(NativeAdProxy adProxy) {
        this.holders = new ArrayList();
        try {
            // The string reply is read only to consume it; if the call fails, the image read below
            // still runs.
            Parcel reply = adProxy.transactAndRead(adProxy.obtainData(), 2);
            reply.readString();
            reply.recycle();
        } catch (RemoteException e) {
        }
        try {
            Parcel reply = adProxy.transactAndRead(adProxy.obtainData(), 3);
            // Code 3 replies with a list read through the helper's class loader; if the call
            // fails, holders stays empty.
            ArrayList list = reply.readArrayList(ParcelHelper.classLoader);
            reply.recycle();
            int size = list.size();
            int i = 0;
            while (i < size) {
                Object item = list.get(i);
                i++;
                NativeAdImage image = null;
                // Non-binder items are skipped. A binder in the same process yields its local
                // image object directly; any other binder gets a proxy that forwards calls across
                // it.
                if (item instanceof IBinder) {
                    IBinder binder = (IBinder) item;
                    IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeAdImage");
                    if (local instanceof NativeAdImage) {
                        image = (NativeAdImage) local;
                    } else {
                        image = new NativeAdImageProxy(binder);
                    }
                }
                if (image != null) {
                    this.holders.add(new NativeAdImageWrapper(image));
                }
            }
        } catch (RemoteException e) {
        }
    }

    // Only the built-in vibrator entry, with id 999999, can be found; other kinds of entry are skipped.
    public VibratorHolder findVibrator(int deviceId) {
        Iterator it = this.holders.iterator();
        while (it.hasNext()) {
            Object item = it.next();
            if (item instanceof VibratorHolder && 999999 == deviceId) {
                return (VibratorHolder) item;
            }
        }
        return null;
    }

    /**
     * Intensity is ignored: the matching holder, if any, vibrates at default strength for duration
     * milliseconds.
     */
    public void vibrate(int deviceId, float intensity, int duration) {
        VibratorHolder holder = findVibrator(deviceId);
        if (holder != null) {
            holder.vibrator.vibrate(duration);
        }
    }

    /**
     * No two-motor support in the base class; DeviceVibrationController overrides this.
     */
    public void vibrateDual(int deviceId, float low, float high, int duration) {
    }

    public VibrationController(int kind) {
        // Both kinds produce the same empty list.
        switch (kind) {
            case 1:
                this.holders = new ArrayList();
                return;
            default:
                this.holders = new ArrayList();
                return;
        }
    }
}
