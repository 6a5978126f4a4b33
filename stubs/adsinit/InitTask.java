// Stand-in for the mobile ads SDK's off-thread initialisation task.
package adsinit;

import android.content.Context;

public final class InitTask implements Runnable {
    private final AdsInitializer initializer;
    private final Context context;

    public InitTask(AdsInitializer initializer, Context context, int kind) {
        this.initializer = initializer;
        this.context = context;
    }

    @Override
    public void run() {
        synchronized (initializer.settingsLock) {
            initializer.initializeNow(context);
        }
    }
}
