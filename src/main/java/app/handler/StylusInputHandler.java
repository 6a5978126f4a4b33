/*
 * Adds a relativeMode flag; when it is set, mouse pointers report AXIS_RELATIVE_X/Y movement
 * instead of absolute positions. Enabling capture here only flips that flag.
 */
package app.handler;

import android.view.MotionEvent;

public class StylusInputHandler extends InputHandler {
    public boolean relativeMode;

    @Override
    public float getPointerX(MotionEvent event, int index) {
        // Only mouse pointers switch to the relative axes; stylus and other tools keep absolute
        // coordinates.
        if (this.relativeMode && event.getToolType(index) == MotionEvent.TOOL_TYPE_MOUSE) {
            return event.getAxisValue(MotionEvent.AXIS_RELATIVE_X, index);
        }
        return super.getPointerX(event, index);
    }

    @Override
    public float getPointerY(MotionEvent event, int index) {
        if (this.relativeMode && event.getToolType(index) == MotionEvent.TOOL_TYPE_MOUSE) {
            return event.getAxisValue(MotionEvent.AXIS_RELATIVE_Y, index);
        }
        return super.getPointerY(event, index);
    }

    @Override
    public boolean isCaptureEnabled() {
        return this.relativeMode;
    }

    @Override
    public boolean setCaptureEnabled(boolean enabled) {
        // No system capture is requested, so the change always succeeds.
        this.relativeMode = enabled;
        return true;
    }

    @Override
    public boolean supportsCapture() {
        return true;
    }
}
