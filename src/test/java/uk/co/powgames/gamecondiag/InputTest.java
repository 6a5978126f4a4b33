/*
 * Feeds built motion events through SDL's surface and calls the vibration entry points, checking
 * what reaches the native side by the lines logged under the SDL tag. addJoystick registers a
 * device with known ranges and motion builds a single-pointer event from axis and value pairs.
 * RecordingVibrator and Motors capture each effect, so amplitudes are compared exactly. Most tests
 * start the app first, so the listeners and haptic handlers installed by onCreate are live.
 */
package uk.co.powgames.gamecondiag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.input.InputManager;
import android.os.CombinedVibration;
import android.os.VibrationAttributes;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.handler.ControllerDevice;
import app.handler.DeviceVibrationController;
import app.handler.InputHandler;
import app.handler.StylusInputHandler;
import app.handler.VibratorHolder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.libsdl.app.SDLActivity;
import org.libsdl.app.SDLControllerManager;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

/** Joystick, mouse, stylus and pointer-capture input on SDL's surface, and vibration. */
@RunWith(RobolectricTestRunner.class)
public class InputTest {
    private static final int JOYSTICK = InputDevice.SOURCE_JOYSTICK;

    @Test
    public void aRegisteredJoystickReachesTheJoyAndHatCallbacks() {
        MainActivity activity = AppHarness.start();
        addJoystick(activity, 7);
        // Polling makes the controller manager register the new device; unregistered ids are
        // ignored below.
        SDLControllerManager.pollInputDevices();
        ShadowLog.clear();
        assertTrue(SDLActivity.mSurface.dispatchGenericMotionEvent(motion(7, JOYSTICK, 0, MotionEvent.ACTION_MOVE, 0,
            MotionEvent.AXIS_X, 0.5f, MotionEvent.AXIS_Z, 0.25f, MotionEvent.AXIS_HAT_X, 0.7f, MotionEvent.AXIS_HAT_Y, -0.4f)));
        // Axes map as (value - min) / (max - min) * 2 - 1: X over -1..1 keeps 0.5, Z over 0..1
        // turns 0.25 into -0.5; hat values round, so 0.7 gives 1 and -0.4 gives 0.
        assertEquals("onNativeJoy 7 0 0.5\nonNativeJoy 7 1 -0.5\nonNativeHat 7 0 1 0\n", AppHarness.log("SDL"));

        ShadowLog.clear();
        // Device 8 was never registered: the event is still consumed, yet nothing is reported.
        assertTrue(SDLActivity.mSurface.dispatchGenericMotionEvent(motion(8, JOYSTICK, 0, MotionEvent.ACTION_MOVE, 0, MotionEvent.AXIS_X, 1)));
        assertEquals("", AppHarness.log("SDL"));
    }

    @Test
    public void axesMapOntoMinusOneToOneAndAnOddLastHatEntryIsIgnored() {
        MainActivity activity = AppHarness.start();
        // ranges[1] is Z and ranges[2] and [3] are HAT_X and HAT_Y, as the Z-only output below
        // confirms.
        InputDevice.MotionRange[] ranges = addJoystick(activity, 9).getMotionRanges().toArray(new InputDevice.MotionRange[0]);
        // Built by hand and added straight to the joystick handler, without polling, to give an
        // odd-length hat list.
        ControllerDevice device = new ControllerDevice(9);
        device.axes.add(ranges[1]);
        device.hats.add(ranges[2]);
        device.hats.add(ranges[3]);
        // The third hat entry has no y partner, so only one hat is reported.
        device.hats.add(ranges[2]);
        SDLControllerManager.mJoystickHandler.holders.add(device);
        ShadowLog.clear();
        SDLActivity.mSurface.dispatchGenericMotionEvent(motion(9, JOYSTICK, 0, MotionEvent.ACTION_MOVE, 0,
            MotionEvent.AXIS_Z, 1, MotionEvent.AXIS_HAT_X, -1, MotionEvent.AXIS_HAT_Y, 0.4f));
        // Z = 1 over 0..1 gives 1 * 2 - 1 = 1.0; the hat gives -1 and round(0.4) = 0.
        assertEquals("onNativeJoy 9 0 1.0\nonNativeHat 9 0 -1 0\n", AppHarness.log("SDL"));
    }

    @Test
    public void aMouseReportsItsHoverPositionAndScroll() {
        AppHarness.start();
        ShadowLog.clear();
        // Mouse lines carry button state, action (7 hover move, 8 scroll), the two values and the
        // relative flag.
        assertTrue(SDLActivity.mSurface.dispatchGenericMotionEvent(motion(1, InputDevice.SOURCE_MOUSE, MotionEvent.TOOL_TYPE_MOUSE,
            MotionEvent.ACTION_HOVER_MOVE, 0, MotionEvent.AXIS_X, 12, MotionEvent.AXIS_Y, 34)));
        assertTrue(SDLActivity.mSurface.dispatchGenericMotionEvent(motion(1, InputDevice.SOURCE_MOUSE, MotionEvent.TOOL_TYPE_MOUSE,
            MotionEvent.ACTION_SCROLL, 0, MotionEvent.AXIS_HSCROLL, 1, MotionEvent.AXIS_VSCROLL, -2)));
        // A button press is not consumed and logs nothing.
        assertFalse(SDLActivity.mSurface.dispatchGenericMotionEvent(motion(1, InputDevice.SOURCE_MOUSE, MotionEvent.TOOL_TYPE_MOUSE,
            MotionEvent.ACTION_BUTTON_PRESS, 0)));
        assertEquals("onNativeMouse 0 7 12.0 34.0 false\nonNativeMouse 0 8 1.0 -2.0 false\n", AppHarness.log("SDL"));
    }

    @Test
    public void aStylusOrEraserHoverReachesThePenCallback() {
        AppHarness.start();
        ShadowLog.clear();
        // Button state 0x20 on a stylus shows as 3 in the second field; pressure 1.5 is reported
        // as 1.0.
        SDLActivity.mSurface.dispatchGenericMotionEvent(motion(1, InputDevice.SOURCE_STYLUS, MotionEvent.TOOL_TYPE_STYLUS,
            MotionEvent.ACTION_HOVER_MOVE, 0x20, MotionEvent.AXIS_X, 5, MotionEvent.AXIS_Y, 6, MotionEvent.AXIS_PRESSURE, 1.5f));
        // The eraser tool puts 1073741824 there instead, with the hover exit action 10.
        SDLActivity.mSurface.dispatchGenericMotionEvent(motion(1, InputDevice.SOURCE_STYLUS, MotionEvent.TOOL_TYPE_ERASER,
            MotionEvent.ACTION_HOVER_EXIT, 0, MotionEvent.AXIS_X, 5, MotionEvent.AXIS_Y, 6, MotionEvent.AXIS_PRESSURE, 0.5f));
        assertEquals("onNativePen 0 3 7 5.0 6.0 1.0\nonNativePen 0 1073741824 10 5.0 6.0 0.5\n", AppHarness.log("SDL"));
    }

    @Test
    public void pointerCaptureFlagsRelativeEventsAndStylusModeReportsRelativeAxes() {
        MainActivity activity = AppHarness.start();
        boolean[] requested = {false};
        SDLActivity.mLayout = new RelativeLayout(activity) {
            @Override
            public void requestPointerCapture() {
                requested[0] = true;
            }
        };
        // Reads back the listener that onCreate installed, through the view's private listener
        // info.
        InputHandler handler = ReflectionHelpers.getField(ReflectionHelpers.getField(SDLActivity.mSurface, "mListenerInfo"), "mOnGenericMotionListener");
        // Enabling capture asks SDL's layout for pointer capture; the layout is replaced here to
        // record the request.
        assertTrue(handler.setCaptureEnabled(true));
        assertTrue(requested[0]);
        assertTrue(handler.isCaptureEnabled());
        ShadowLog.clear();
        // Relative-mouse events under capture set the last field to true.
        SDLActivity.mSurface.dispatchGenericMotionEvent(motion(1, InputDevice.SOURCE_MOUSE_RELATIVE, MotionEvent.TOOL_TYPE_MOUSE,
            MotionEvent.ACTION_HOVER_MOVE, 0, MotionEvent.AXIS_X, 3, MotionEvent.AXIS_Y, 4));
        assertEquals("onNativeMouse 0 7 3.0 4.0 true\n", AppHarness.log("SDL"));

        // The stylus handler with capture on reports AXIS_RELATIVE_X and AXIS_RELATIVE_Y in place
        // of absolute X and Y.
        StylusInputHandler stylus = new StylusInputHandler();
        stylus.setCaptureEnabled(true);
        SDLActivity.mSurface.setOnGenericMotionListener(stylus);
        ShadowLog.clear();
        SDLActivity.mSurface.dispatchGenericMotionEvent(motion(1, InputDevice.SOURCE_MOUSE, MotionEvent.TOOL_TYPE_MOUSE,
            MotionEvent.ACTION_HOVER_MOVE, 0, MotionEvent.AXIS_X, 3, MotionEvent.AXIS_Y, 4, MotionEvent.AXIS_RELATIVE_X, -1, MotionEvent.AXIS_RELATIVE_Y, 2));
        assertEquals("onNativeMouse 0 7 -1.0 2.0 true\n", AppHarness.log("SDL"));
    }

    @Test
    public void hapticRunVibratesTheDevice() {
        AppHarness.start();
        // Id 999999 reaches the device vibrator; half intensity for 100 ms starts it.
        SDLControllerManager.hapticRun(999999, 0.5f, 100);
        ShadowVibrator vibrator = shadowOf((Vibrator) SDLActivity.mSingleton.getSystemService(Context.VIBRATOR_SERVICE));
        assertTrue(vibrator.isVibrating());
        assertEquals(100, vibrator.getMilliseconds());
        // Intensity 0 cancels instead of vibrating.
        SDLControllerManager.hapticRun(999999, 0, 100);
        assertTrue(vibrator.isCancelled());
    }

    @Test
    public void amplitudesRoundToOneTo255AndCancelBelowOne() {
        // Both controller modes must give identical results.
        for (int mode = 0; mode < 2; mode++) {
            RecordingVibrator motor = new RecordingVibrator();
            VibratorHolder holder = new VibratorHolder();
            holder.vibrator = motor;
            DeviceVibrationController controller = new DeviceVibrationController(mode);
            controller.holders.add(holder);
            // 0.5 * 255 = 127.5 rounds to 128.
            controller.vibrate(999999, 0.5f, 100);
            // 1.2 is above 1 and is held at 255.
            controller.vibrate(999999, 1.2f, 100);
            // 0.001 * 255 = 0.255 rounds to 0, below 1, so it cancels like 0 does.
            controller.vibrate(999999, 0.001f, 100);
            controller.vibrate(999999, 0, 100);
            // Only id 999999 reaches this holder, so id 1 records nothing.
            controller.vibrate(1, 0.5f, 100);
            assertEquals(List.of(VibrationEffect.createOneShot(100, 128), VibrationEffect.createOneShot(100, 255), "cancel", "cancel"), motor.calls);
        }
    }

    @Test
    public void hapticRumbleDrivesAControllersOneOrTwoMotors() {
        MainActivity activity = AppHarness.start();
        RecordingVibrator first = new RecordingVibrator();
        RecordingVibrator second = new RecordingVibrator();
        // Setting the device's private vibrator manager gives controller 11 two recording motors
        // and controller 12 one, sharing the first.
        ReflectionHelpers.setField(addJoystick(activity, 11), "mVibratorManager", new Motors(first, second));
        ReflectionHelpers.setField(addJoystick(activity, 12), "mVibratorManager", new Motors(first));
        // With two motors the first takes 0.2 * 255 = 51 and the second 0.6 * 255 = 153.
        SDLControllerManager.hapticRumble(11, 0.2f, 0.6f, 50);
        assertEquals(List.of(VibrationEffect.createOneShot(50, 51)), first.calls);
        assertEquals(List.of(VibrationEffect.createOneShot(50, 153)), second.calls);
        // Cleared because both devices share the first motor.
        first.calls.clear();
        SDLControllerManager.hapticRumble(12, 0.2f, 0.6f, 50);
        // one motor: 0.6 * 0.2 + 0.4 * 0.6 = 0.36, amplitude 92
        assertEquals(List.of(VibrationEffect.createOneShot(50, 92)), first.calls);
    }

    // A joystick with axes X (-1..1) and Z (0..1) and one hat.
    private static InputDevice addJoystick(Context context, int id) {
        InputDevice device = new InputDevice.Builder().setId(id).setName("pad " + id).setSources(JOYSTICK)
            .addMotionRange(MotionEvent.AXIS_X, JOYSTICK, -1, 1, 0, 0, 0)
            .addMotionRange(MotionEvent.AXIS_Z, JOYSTICK, 0, 1, 0, 0, 0)
            .addMotionRange(MotionEvent.AXIS_HAT_X, JOYSTICK, -1, 1, 0, 0, 0)
            .addMotionRange(MotionEvent.AXIS_HAT_Y, JOYSTICK, -1, 1, 0, 0, 0).build();
        // Registers it with the shadow InputManager so lookups and polling find it.
        shadowOf(context.getSystemService(InputManager.class)).addInputDevice(device);
        return InputDevice.getDevice(id);
    }

    // One pointer of the tool type with the axis values given as (axis, value) pairs.
    private static MotionEvent motion(int deviceId, int source, int toolType, int action, int buttonState, float... axisValues) {
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        properties.id = 0;
        properties.toolType = toolType;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        // Pairs are read two at a time; an odd count would read past the array end.
        for (int i = 0; i < axisValues.length; i += 2) {
            coords.setAxisValue((int) axisValues[i], axisValues[i + 1]);
        }
        // Single pointer at time 0 with the given button state, device id and source; precisions
        // 1, meta state, edge flags and flags 0.
        return MotionEvent.obtain(0, 0, action, 1, new MotionEvent.PointerProperties[]{properties},
            new MotionEvent.PointerCoords[]{coords}, 0, buttonState, 1, 1, deviceId, 0, source, 0);
    }

    /** Records each effect it plays, and "cancel". */
    static final class RecordingVibrator extends Vibrator {
        /**
         * Effects and "cancel" entries in call order, compared with List.equals.
         */
        final List<Object> calls = new ArrayList<>();

        @Override
        public boolean hasVibrator() {
            return true;
        }

        @Override
        public boolean hasAmplitudeControl() {
            return true;
        }

        @Override
        public void vibrate(int uid, String opPkg, VibrationEffect effect, String reason, VibrationAttributes attributes) {
            calls.add(effect);
        }

        @Override
        public void cancel() {
            calls.add("cancel");
        }

        /**
         * Both cancel forms add one "cancel" entry, whichever one the code calls.
         */
        @Override
        public void cancel(int usageFilter) {
            cancel();
        }
    }

    /** A controller's motors, ids 0 and up. */
    static final class Motors extends VibratorManager {
        /**
         * Ids are array positions, so getVibrator(i) returns the i-th motor and the first is the
         * default.
         */
        private final Vibrator[] motors;

        Motors(Vibrator... motors) {
            this.motors = motors;
        }

        @Override
        public int[] getVibratorIds() {
            int[] ids = new int[motors.length];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = i;
            }
            return ids;
        }

        @Override
        public Vibrator getVibrator(int id) {
            return motors[id];
        }

        @Override
        public Vibrator getDefaultVibrator() {
            return motors[0];
        }

        /**
         * Combined vibrations and cancels are ignored; the tests record at each Vibrator.
         */
        @Override
        public void vibrate(int uid, String opPkg, CombinedVibration effect, String reason, VibrationAttributes attributes) {
        }

        @Override
        public void cancel() {
        }

        @Override
        public void cancel(int usageFilter) {
        }
    }
}
