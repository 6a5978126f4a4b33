/*
 * Plain holder for one joystick: the id is fixed at construction, while both lists start empty and
 * are filled by whoever registers the device.
 */
package app.handler;

import android.view.InputDevice;

import java.util.ArrayList;

/**
 * One registered joystick: its axes, and its hats as x/y motion range pairs.
 */
public final class ControllerDevice {
    public final int deviceId;
    public final ArrayList<InputDevice.MotionRange> axes = new ArrayList<>();
    public final ArrayList<InputDevice.MotionRange> hats = new ArrayList<>();

    public ControllerDevice(int deviceId) {
        this.deviceId = deviceId;
    }
}
