// Stand-in for the Play Billing library's client: connects to the PlayStore stand-in in this
// process, runs requests on a background thread and answers on the main thread.
package billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.ui.BillingPurchaseHandler;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class PlayBillingClient {
    public final Context context;
    public final Handler executor = new Handler(Looper.getMainLooper());
    public final ServiceConnection serviceConnection;
    public final String libraryVersion = "5.2.1";
    public boolean subscriptionsSupported;
    public boolean proxyEnabled;
    public boolean packageNameSupported;
    public boolean multiItemSupported;
    public boolean extraItemsSupported;
    public boolean accountNameSupported;
    public boolean supportsAcknowledge;
    public boolean pendingPurchasesEnabled;
    public boolean alternativeBillingEnabled;
    private ExecutorService background;

    public PlayBillingClient(Context context, BillingPurchaseHandler purchasesListener) {
        this.context = context;
        this.serviceConnection = new ServiceConnection(purchasesListener);
    }

    // Connects to the store, which supports every feature, and reports OK on the main thread.
    public void startConnection(BillingPurchaseHandler listener) {
        // Every feature flag is set true without asking any store; the library learns feature
        // support from the Play Store service.
        subscriptionsSupported = proxyEnabled = packageNameSupported = multiItemSupported = true;
        extraItemsSupported = accountNameSupported = supportsAcknowledge = pendingPurchasesEnabled = true;
        background = Executors.newSingleThreadExecutor(task -> {
            Thread thread = new Thread(task, "billing");
            thread.setDaemon(true);
            return thread;
        });
        executor.post(() -> listener.onBillingSetupFinished(BillingOutcomes.OK));
    }

    /**
     * True as soon as startConnection has run, even before the setup callback; the library's
     * client is ready only once its service connection is made.
     */
    public boolean isReady() {
        return background != null;
    }

    public void logEvent(String event) {
        Log.w("BillingClient", event);
    }

    // Hands a failed flow's result to the purchases listener.
    public void deliverResult(BillingOutcome result) {
        serviceConnection.purchaseHandler.onPurchasesUpdated(result, null);
    }

    // Runs the task in the background; past the timeout, onTimeout runs on the handler. Null when
    // not connected.
    public Future submit(Callable task, long timeoutMillis, Runnable onTimeout, Handler handler) {
        if (!isReady()) {
            return null;
        }
        Future future = background.submit(task);
        if (onTimeout != null) {
            handler.postDelayed(() -> {
                if (!future.isDone()) {
                    future.cancel(true);
                    onTimeout.run();
                }
            }, timeoutMillis);
        }
        return future;
    }

    // Asks the store for the owned purchases of a type; the answer reaches the listener on the
    // main thread.
    public void queryPurchasesAsync(String type, BillingPurchaseHandler listener) {
        Callable query = () -> {
            List purchases = PlayStore.queryPurchases(type);
            executor.post(() -> listener.onPurchasesUpdated(BillingOutcomes.OK, purchases));
            return null;
        };
        if (submit(query, 30000L, null, executor) == null) {
            listener.onPurchasesUpdated(BillingOutcomes.SERVICE_DISCONNECTED, null);
        }
    }

    // The connection's purchases listener.
    public static final class ServiceConnection {
        public final BillingPurchaseHandler purchaseHandler;

        ServiceConnection(BillingPurchaseHandler purchaseHandler) {
            this.purchaseHandler = purchaseHandler;
        }
    }
}
