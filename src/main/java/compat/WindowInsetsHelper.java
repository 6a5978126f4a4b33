/*
 * Changes only the passed parameters object; the window picks up the new cutout mode once those
 * parameters are applied to it.
 */
package compat;

import android.view.WindowManager;

public final class WindowInsetsHelper {
    // Lets the window extend into the display cutout on the short edges (API 28 and up).
    public static void applyCutoutMode(WindowManager.LayoutParams params) {
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
