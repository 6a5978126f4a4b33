/*
 * Drives input-device vibrators, scaling an amplitude from 0..1 to the platform range. mode picks
 * the path: vibrateDual acts only when mode is 1 and reaches the device's vibrators through its
 * VibratorManager. vibrate looks up an entry with the inherited findVibrator; mode 0 scales
 * inline, and every other mode calls the shared helper. Both paths round, clamp, cancel on
 * near-zero values and fall back to a plain timed vibration.
 */
package app.handler;

import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.view.InputDevice;

import core.EffectCompat;

public final class DeviceVibrationController extends VibrationController {
    /**
     * Set once at construction; 1 enables vibrateDual, 0 selects the inline scaling branch of
     * vibrate.
     */
    public final int mode;

    public DeviceVibrationController(int mode) {
        // Kind 0 makes the base class start with an empty entry list.
        super(0);
        this.mode = mode;
    }

    /**
     * Scales to 1..MAX_AMPLITUDE: with MAX_AMPLITUDE 255, 0.5 gives 127.5, which rounds to 128.
     * Zero, or anything that rounds below 1 (0.001 gives 0, and negatives too), cancels instead.
     */
    public static void vibrateAmplitude(Vibrator v, float amplitude, int duration) {
        if (amplitude == 0.0f) {
            v.cancel();
            return;
        }
        int round = Math.round(amplitude * VibrationEffect.MAX_AMPLITUDE);
        // Values above 1.0 are clamped, so 1.5 yields MAX_AMPLITUDE rather than 383.
        if (round > VibrationEffect.MAX_AMPLITUDE) {
            round = VibrationEffect.MAX_AMPLITUDE;
        }
        if (round < 1) {
            v.cancel();
            return;
        }
        long length = duration;
        // If building or playing the amplitude effect throws, the vibrator still runs for the same
        // length at its default strength.
        try {
            v.vibrate(EffectCompat.createOneShot(round, length));
        } catch (Exception e) {
            v.vibrate(length);
        }
    }

    @Override
    public void vibrateDual(int deviceId, float low, float high, int duration) {
        // Only mode 1 supports two-motor rumble; other modes ignore the call.
        if (this.mode != 1) {
            return;
        }
        InputDevice device = InputDevice.getDevice(deviceId);
        // No input device has this id, so there is nothing to drive.
        if (device == null) {
            return;
        }
        VibratorManager vibratorManager = device.getVibratorManager();
        int[] vibratorIds = vibratorManager.getVibratorIds();
        // With two or more motors the first takes low and the second takes high; any further
        // motors are left alone.
        if (vibratorIds.length >= 2) {
            vibrateAmplitude(vibratorManager.getVibrator(vibratorIds[0]), low, duration);
            vibrateAmplitude(vibratorManager.getVibrator(vibratorIds[1]), high, duration);
            return;
        }
        if (vibratorIds.length == 1) {
            // A single motor gets a 60/40 blend: low 1.0 and high 0.5 give 0.8, an amplitude of
            // 204.
            vibrateAmplitude(vibratorManager.getVibrator(vibratorIds[0]), (high * 0.4f) + (low * 0.6f), duration);
        }
    }

    @Override
    public final void vibrate(int deviceId, float amplitude, int duration) {
        // Every mode but 0 hands the found vibrator to the shared scaling helper.
        if (this.mode != 0) {
            VibratorHolder holder = findVibrator(deviceId);
            if (holder != null) {
                vibrateAmplitude(holder.vibrator, amplitude, duration);
            }
            return;
        }
        // Mode 0 repeats the helper's scaling inline but looks the entry up again before each
        // cancel, so if no entry is found there the call just returns.
        VibratorHolder holder = findVibrator(deviceId);
        if (holder != null) {
            if (amplitude == 0.0f) {
                VibratorHolder current = findVibrator(deviceId);
                if (current != null) {
                    current.vibrator.cancel();
                    return;
                }
                return;
            }
            int round = Math.round(amplitude * VibrationEffect.MAX_AMPLITUDE);
            if (round > VibrationEffect.MAX_AMPLITUDE) {
                round = VibrationEffect.MAX_AMPLITUDE;
            }
            if (round < 1) {
                VibratorHolder current = findVibrator(deviceId);
                if (current != null) {
                    current.vibrator.cancel();
                    return;
                }
                return;
            }
            try {
                holder.vibrator.vibrate(EffectCompat.createOneShot(round, duration));
            } catch (Exception e) {
                holder.vibrator.vibrate(duration);
            }
        }
    }
}
