/*
 * Runs one of two actions chosen by kind: 0 starts ads SDK initialisation for a MainActivity
 * payload, and any other kind queues a TaskRunnable on the payload owner's serial executor. The
 * initializer's lock ensures only the first caller starts the run. Callers arriving during it
 * register a listener, and callers after completion only record whether the adapter statuses came
 * back empty. The start itself runs under a separate settings lock, on a background executor, a
 * lightweight executor or the calling thread, depending on switches and flags.
 */
package app.ui;

import adsinit.AdsInitializer;
import adsinit.FlagRegistry;
import adsinit.InitTask;
import adsinit.StatusListener;

import adsinternal.AdapterInitStub;
import adsinternal.ClientFlags;
import adsinternal.InitSwitches;

import adsutil.AdExecutors;
import adsutil.AdLog;

import android.os.RemoteException;

import uk.co.powgames.gamecondiag.MainActivity;

import work.TaskOwner;

import workexec.SerialRunner;

import worktasks.TaskRunnable;

public final class StartupRunnable implements Runnable {
    public final int kind;
    public final Object payload;

    public StartupRunnable(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                MainActivity mainActivity = (MainActivity) this.payload;
                AdsInitListener listener = new AdsInitListener();
                AdsInitializer initializer = AdsInitializer.getInstance();
                synchronized (initializer.lock) {
                    // While initialisation is running, the new listener is queued and no second
                    // run starts.
                    if (initializer.initializing) {
                        initializer.listeners.add(listener);
                        return;
                    }
                    // Already initialised: no listener is added, and only an empty adapter status
                    // collection is recorded in MainActivity.
                    if (initializer.initialized) {
                        if (initializer.getStatus().getAdapterStatuses().isEmpty()) {
                            MainActivity.adapterStatusEmpty = true;
                        }
                        return;
                    }
                    // Set inside the lock, so a concurrent caller sees initializing and queues
                    // instead.
                    initializer.initializing = true;
                    initializer.listeners.add(listener);
                }
                synchronized (initializer.settingsLock) {
                    try {
                        // A RemoteException from attaching or registering is swallowed; flags and
                        // the chosen start path still run.
                        initializer.attach(mainActivity);
                        initializer.manager.addStatusListener(new StatusListener(initializer));
                        initializer.manager.setAdapterInit(new AdapterInitStub());
                    } catch (RemoteException e) {
                    }
                    ClientFlags.initialize(mainActivity);
                    // Each executor option needs both its switch and the backgroundInit flag; the
                    // first match wins, and the calling thread is the fallback.
                    if ((Boolean) InitSwitches.backgroundThread.value() && (Boolean) FlagRegistry.instance.reader.read(ClientFlags.backgroundInit)) {
                        AdLog.info("Initializing on bg thread");
                        AdExecutors.background.execute(new InitTask(initializer, mainActivity, 0));
                    } else if ((Boolean) InitSwitches.separateExecutor.value() && (Boolean) FlagRegistry.instance.reader.read(ClientFlags.backgroundInit)) {
                        AdExecutors.lightweight.execute(new InitTask(initializer, mainActivity, 1));
                    } else {
                        AdLog.info("Initializing on calling thread");
                        initializer.initializeNow(mainActivity);
                    }
                }
                return;
            }
            default: {
                // The payload must be a TaskOwner whose executor is a SerialRunner, or the casts
                // throw ClassCastException.
                TaskOwner owner = (TaskOwner) this.payload;
                TaskRunnable task = new TaskRunnable(4, owner);
                ((SerialRunner) owner.executor).execute(task);
                return;
            }
        }
    }
}
