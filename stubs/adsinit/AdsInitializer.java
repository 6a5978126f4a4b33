// Stand-in for the mobile ads SDK's initialiser: initialisation completes with an empty adapter
// status map (no mediation adapters here) and calls each queued listener once.
package adsinit;

import adsinternal.AdapterInitStub;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;

public final class AdsInitializer {
    private static final AdsInitializer INSTANCE = new AdsInitializer();

    public final Object lock = new Object();
    public final Object settingsLock = new Object();
    public final ArrayList<InitListener> listeners = new ArrayList<>();
    public boolean initializing;
    public boolean initialized;
    public SettingsManager manager;
    private InitStatus status;

    public static AdsInitializer getInstance() {
        return INSTANCE;
    }

    public void attach(Context context) {
        if (manager == null) {
            manager = new SettingsManager();
        }
    }

    public void initializeNow(Context context) {
        manager.initialize();
    }

    public InitStatus getStatus() {
        synchronized (lock) {
            return status;
        }
    }

    // Called through StatusListener when the manager reports the adapters' statuses.
    void complete(InitStatus status) {
        ArrayList<InitListener> queued;
        synchronized (lock) {
            this.status = status;
            initialized = true;
            initializing = false;
            queued = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (InitListener listener : queued) {
            listener.onInitializationComplete(status);
        }
    }

    // The settings service of the SDK: reports the adapters' statuses to its status listener.
    public static final class SettingsManager {
        private StatusListener statusListener;

        public void addStatusListener(StatusListener listener) throws RemoteException {
            statusListener = listener;
        }

        public void setAdapterInit(AdapterInitStub adapterInit) throws RemoteException {
        }

        void initialize() {
            statusListener.onStatus(new InitStatus(new HashMap<>()));
        }
    }
}
