package app.handler;

import android.view.MotionEvent;

/**
 * Capture here only toggles relativeMode. While it is set, mouse pointers report AXIS_RELATIVE_X/Y
 * deltas instead of absolute position.
 */
public class StylusInputHandler extends InputHandler {
    public boolean relativeMode;

    @Override
    public float getPointerX(MotionEvent event, int index) {
        if (this.relativeMode && event.getToolType(index) == 3) {
            return event.getAxisValue(27, index);
        }
        return super.getPointerX(event, index);
    }

    @Override
    public float getPointerY(MotionEvent event, int index) {
        if (this.relativeMode && event.getToolType(index) == 3) {
            return event.getAxisValue(28, index);
        }
        return super.getPointerY(event, index);
    }

    @Override
    public boolean isCaptureEnabled() {
        return this.relativeMode;
    }

    @Override
    public boolean setCaptureEnabled(boolean enabled) {
        // Always succeeds; no system pointer capture is requested.
        this.relativeMode = enabled;
        return true;
    }

    @Override
    public boolean supportsCapture() {
        return true;
    }
}
