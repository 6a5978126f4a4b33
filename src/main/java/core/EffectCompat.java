/*
 * Takes the amplitude first and passes the duration first, the order VibrationEffect.createOneShot
 * expects.
 */
package core;

import android.os.VibrationEffect;

public final class EffectCompat {
    public static VibrationEffect createOneShot(int amplitude, long milliseconds) {
        return VibrationEffect.createOneShot(milliseconds, amplitude);
    }
}
