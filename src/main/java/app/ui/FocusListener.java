/*
 * On any focus change of the watched view, hides the activity's focusView and sends one DPAD_UP
 * key-down to SDL.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import org.libsdl.app.SDLActivity;

import uk.co.powgames.gamecondiag.MainActivity;

public final class FocusListener implements View.OnFocusChangeListener {
    public final MainActivity activity;

    public FocusListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        MainActivity mainActivity = this.activity;
        mainActivity.focusView.setVisibility(View.GONE);
        SDLActivity.onNativeKeyDown(KeyEvent.KEYCODE_DPAD_UP);
    }
}
