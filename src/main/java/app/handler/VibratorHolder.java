/*
 * Mutable box for one Vibrator, found by findVibrator.
 */
package app.handler;

import android.os.Vibrator;

public final class VibratorHolder {
    public Vibrator vibrator;
}
