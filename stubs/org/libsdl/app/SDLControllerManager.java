// Stand-in for SDL's controller manager: what native SDL calls (device polling and haptics) and
// the joystick callbacks, which write one "SDL" log line each.
package org.libsdl.app;

import android.util.Log;
import android.view.InputDevice;
import android.view.MotionEvent;

import app.handler.ControllerDevice;
import app.handler.VibrationController;

public class SDLControllerManager {
    public static VibrationController mJoystickHandler;
    public static VibrationController mHapticHandler;

    public static void onNativeJoy(int deviceId, int axis, float value) {
        Log.i("SDL", "onNativeJoy " + deviceId + " " + axis + " " + value);
    }

    public static void onNativeHat(int deviceId, int hatId, int x, int y) {
        Log.i("SDL", "onNativeHat " + deviceId + " " + hatId + " " + x + " " + y);
    }

    // Registers each joystick not yet known: its hat axes as x/y pairs, every other range as an axis.
    public static void pollInputDevices() {
        for (int id : InputDevice.getDeviceIds()) {
            InputDevice device = InputDevice.getDevice(id);
            if (device == null || (device.getSources() & InputDevice.SOURCE_JOYSTICK) != InputDevice.SOURCE_JOYSTICK) {
                continue;
            }
            boolean known = false;
            for (Object holder : mJoystickHandler.holders) {
                known |= ((ControllerDevice) holder).deviceId == id;
            }
            if (known) {
                continue;
            }
            ControllerDevice joystick = new ControllerDevice(id);
            for (InputDevice.MotionRange range : device.getMotionRanges()) {
                if ((range.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) == 0) {
                    continue;
                }
                if (range.getAxis() == MotionEvent.AXIS_HAT_X || range.getAxis() == MotionEvent.AXIS_HAT_Y) {
                    joystick.hats.add(range);
                } else {
                    joystick.axes.add(range);
                }
            }
            // SDL also tells native code of each joystick it adds and drops those no longer
            // attached, while here a device once listed stays and native code hears nothing.
            mJoystickHandler.holders.add(joystick);
        }
    }

    public static void hapticRun(int deviceId, float intensity, int length) {
        mHapticHandler.vibrate(deviceId, intensity, length);
    }

    public static void hapticRumble(int deviceId, float lowIntensity, float highIntensity, int length) {
        mHapticHandler.vibrateDual(deviceId, lowIntensity, highIntensity, length);
    }
}
