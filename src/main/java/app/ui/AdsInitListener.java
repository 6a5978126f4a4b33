/*
 * Sets the shared static MainActivity.adapterStatusEmpty flag when the status carries no adapter
 * entries; nothing here clears it, so a non-empty status leaves an earlier true in place.
 */
package app.ui;

import adsinit.InitListener;
import adsinit.InitStatus;

import uk.co.powgames.gamecondiag.MainActivity;

/**
 * Queued by StartupRunnable; records when ads initialisation completes with no adapter statuses.
 */
public final class AdsInitListener implements InitListener {
    @Override
    public final void onInitializationComplete(InitStatus status) {
        if (status.getAdapterStatuses().isEmpty()) {
            MainActivity.adapterStatusEmpty = true;
        }
    }
}
