package app.handler;

import java.util.ArrayList;

/**
 * One registered joystick: its axes, and its hats as x/y motion range pairs.
 */
public final class ControllerDevice {
    public final int deviceId;
    public final ArrayList axes = new ArrayList();
    public final ArrayList hats = new ArrayList();

    public ControllerDevice(int deviceId) {
        this.deviceId = deviceId;
    }
}
