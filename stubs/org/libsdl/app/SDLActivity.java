// Stand-in for SDL's Java side (the engine and the native game are not here): it lays out the
// surface, and each native callback writes one "SDL" log line with what the game would receive.
package org.libsdl.app;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

public class SDLActivity extends Activity {
    public static SDLActivity mSingleton;
    public static RelativeLayout mLayout;
    public static View mSurface;
    public static View mTextEdit;
    public static boolean mFullscreenModeActive;
    public static boolean mScreenKeyboardShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSingleton = this;
        // A plain View, with none of the drawing or input of SDL's surface.
        mSurface = new View(this);
        mSurface.setFocusable(true);
        mSurface.setFocusableInTouchMode(true);
        mTextEdit = new View(this);
        mLayout = new RelativeLayout(this);
        mLayout.addView(mSurface);
        mLayout.addView(mTextEdit);
        setContentView(mLayout);
    }

    public static boolean isDeXMode() {
        // Always false, while SDL's own isDeXMode reads the device configuration.
        return false;
    }

    public static void onNativeInsetsChanged(int left, int right, int top, int bottom) {
        Log.i("SDL", "onNativeInsetsChanged " + left + " " + right + " " + top + " " + bottom);
    }

    public static void onNativeMouse(int button, int action, float x, float y, boolean relative) {
        Log.i("SDL", "onNativeMouse " + button + " " + action + " " + x + " " + y + " " + relative);
    }

    public static void onNativePen(int penId, int button, int action, float x, float y, float pressure) {
        Log.i("SDL", "onNativePen " + penId + " " + button + " " + action + " " + x + " " + y + " " + pressure);
    }

    public static void onNativeKeyDown(int keycode) {
        Log.i("SDL", "onNativeKeyDown " + keycode);
    }
}
