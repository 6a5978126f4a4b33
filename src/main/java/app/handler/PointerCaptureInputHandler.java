/*
 * Extends the stylus handler with real pointer capture on the SDL layout view; captureActive
 * records whether capture was last enabled. Mouse events count as relative only when they come
 * from the relative-mouse source.
 */
package app.handler;

import android.os.Build;
import android.view.InputDevice;
import android.view.MotionEvent;

import org.libsdl.app.SDLActivity;

public final class PointerCaptureInputHandler extends StylusInputHandler {
    public boolean captureActive;

    @Override
    public final boolean isTouchpad(MotionEvent event) {
        // Decided per event by its source, independent of captureActive.
        return event.getSource() == InputDevice.SOURCE_MOUSE_RELATIVE;
    }

    @Override
    public final float getPointerX(MotionEvent event, int index) {
        // Reads plain x and y, which bypasses the parent's relativeMode check.
        return event.getX(index);
    }

    @Override
    public final float getPointerY(MotionEvent event, int index) {
        return event.getY(index);
    }

    @Override
    public final boolean isCaptureEnabled() {
        return this.captureActive;
    }

    @Override
    public final void requestCapture() {
        // Capture is requested again only if it was enabled and isDeXMode is false.
        if (this.captureActive && !SDLActivity.isDeXMode()) {
            SDLActivity.mLayout.requestPointerCapture();
        }
    }

    @Override
    public final boolean setCaptureEnabled(boolean enabled) {
        // When isDeXMode is true below API 27, the request is refused and captureActive is left
        // unchanged.
        if (SDLActivity.isDeXMode() && Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            return false;
        }
        if (enabled) {
            SDLActivity.mLayout.requestPointerCapture();
        } else {
            SDLActivity.mLayout.releasePointerCapture();
        }
        this.captureActive = enabled;
        return true;
    }

    @Override
    public final boolean supportsCapture() {
        // Mirrors the refusal condition in setCaptureEnabled, so callers can check before trying.
        return !SDLActivity.isDeXMode() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1;
    }
}
