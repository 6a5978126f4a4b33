/*
 * Routes generic motion events from the view into SDL's native input calls. Joystick-source events
 * are matched by device id to an entry in the vibration controller's list; each listed axis is
 * normalised to -1..1, and each pair of hat axes is rounded to whole directions. Other events are
 * handled per pointer: mouse hover moves and scrolls go to onNativeMouse, stylus and eraser hover
 * events to onNativePen. The position and capture hooks return fixed defaults here, and subclasses
 * override them to supply relative motion and capture state.
 */
package app.handler;

import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import java.util.Iterator;

import org.libsdl.app.SDLActivity;
import org.libsdl.app.SDLControllerManager;

public class InputHandler implements View.OnGenericMotionListener {
    @Override
    public final boolean onGenericMotion(View view, MotionEvent event) {
        // Becomes true once any pointer is forwarded; it tells the view whether the event was
        // used.
        boolean handled = false;
        // Joystick events are always consumed, even when no device matches or
        // the action is not a move.
        if (event.getSource() == InputDevice.SOURCE_JOYSTICK) {
            VibrationController vibrationController = SDLControllerManager.mJoystickHandler;
            int actionIndex = event.getActionIndex();
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                int deviceId = event.getDeviceId();
                ControllerDevice device;
                // Linear search for the first entry whose deviceId matches; device stays null if
                // none does.
                Iterator it = vibrationController.holders.iterator();
                while (true) {
                    if (it.hasNext()) {
                        ControllerDevice next = (ControllerDevice) it.next();
                        if (next.deviceId == deviceId) {
                            device = next;
                            break;
                        }
                    } else {
                        device = null;
                        break;
                    }
                }
                if (device != null) {
                    for (int i = 0; i < device.axes.size(); i++) {
                        InputDevice.MotionRange motionRange = device.axes.get(i);
                        // Maps the raw value from its range to -1..1: with min -1 and range 2, a
                        // raw 0.5 gives ((0.5+1)/2)*2-1 = 0.5; with min 0 and range 255, a raw 255
                        // gives 1.0.
                        SDLControllerManager.onNativeJoy(device.deviceId, i, (((event.getAxisValue(motionRange.getAxis(), actionIndex) - motionRange.getMin()) / motionRange.getRange()) * 2.0f) - 1.0f);
                    }
                    // Hats are stored as consecutive x/y axis pairs, so an odd trailing axis is
                    // ignored; each value is rounded, so -0.7 becomes -1.
                    for (int hat = 0; hat < device.hats.size() / 2; hat++) {
                        SDLControllerManager.onNativeHat(device.deviceId, hat, Math.round(event.getAxisValue(device.hats.get(hat * 2).getAxis(), actionIndex)), Math.round(event.getAxisValue(device.hats.get((hat * 2) + 1).getAxis(), actionIndex)));
                    }
                }
            }
            return true;
        }
        int actionMasked = event.getActionMasked();
        int pointerCount = event.getPointerCount();
        for (int pointer = 0; pointer < pointerCount; pointer++) {
            int toolType = event.getToolType(pointer);
            if (toolType == MotionEvent.TOOL_TYPE_MOUSE) {
                // Mouse pointers report only hover moves and scrolls; any other action skips this
                // pointer without marking the event handled.
                if (actionMasked != MotionEvent.ACTION_HOVER_MOVE) {
                    if (actionMasked != MotionEvent.ACTION_SCROLL) {
                        continue;
                    }
                    // For scrolls the x and y slots carry the horizontal and vertical scroll
                    // amounts, and the last argument is always false.
                    SDLActivity.onNativeMouse(0, actionMasked, event.getAxisValue(MotionEvent.AXIS_HSCROLL, pointer), event.getAxisValue(MotionEvent.AXIS_VSCROLL, pointer), false);
                } else {
                    // Position comes from the overridable getters, so subclasses can substitute
                    // relative motion; isTouchpad supplies the last argument.
                    SDLActivity.onNativeMouse(0, actionMasked, getPointerX(event, pointer), getPointerY(event, pointer), isTouchpad(event));
                }
            } else if (toolType == MotionEvent.TOOL_TYPE_STYLUS || toolType == MotionEvent.TOOL_TYPE_ERASER) {
                if (actionMasked != MotionEvent.ACTION_HOVER_MOVE && actionMasked != MotionEvent.ACTION_HOVER_ENTER && actionMasked != MotionEvent.ACTION_HOVER_EXIT) {
                    continue;
                }
                float x = event.getX(pointer);
                float y = event.getY(pointer);
                float pressure = event.getPressure(pointer);
                // Pressure above 1.0 is clamped to 1.0; lower values pass through unchanged.
                if (pressure > 1.0f) {
                    pressure = 1.0f;
                }
                // Button state is shifted right by 4 and one marker bit is set: bit 0 for a
                // stylus, bit 30 for an eraser.
                SDLActivity.onNativePen(event.getPointerId(pointer), (event.getButtonState() >> 4) | (1 << (toolType == MotionEvent.TOOL_TYPE_STYLUS ? 0 : 30)), actionMasked, x, y, pressure);
            } else {
                continue;
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Defers to isCaptureEnabled, so a subclass that tracks capture changes this result as well.
     */
    public boolean isTouchpad(MotionEvent event) {
        return isCaptureEnabled();
    }

    public float getPointerX(MotionEvent event, int index) {
        return event.getX(index);
    }

    public float getPointerY(MotionEvent event, int index) {
        return event.getY(index);
    }

    /**
     * The base handler has no capture: requestCapture does nothing, and setCaptureEnabled and
     * supportsCapture both return false.
     */
    public boolean isCaptureEnabled() {
        return false;
    }

    public void requestCapture() {
    }

    public boolean setCaptureEnabled(boolean enabled) {
        return false;
    }

    public boolean supportsCapture() {
        return false;
    }
}
