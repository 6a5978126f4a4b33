/*
 * Robolectric tests that start MainActivity through AppHarness, post one window command with
 * AppHarness.send and check the effect on the window, on SDLActivity's static fields or on the
 * started intents. Command 1 sets the title, 2 toggles fullscreen, 3 hides the screen keyboard, 5
 * switches keep-screen-on and 32809 opens the app's store page. The type of the argument matters:
 * command 2 treats the string "1" differently from the integer 1.
 */
package uk.co.powgames.gamecondiag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.libsdl.app.SDLActivity;
import org.robolectric.RobolectricTestRunner;

/** Commands 1, 2, 3, 5 and 32809, posted as the native side posts them. */
@RunWith(RobolectricTestRunner.class)
public class WindowCommandsTest {
    @Test
    public void command1SetsTheTitle() {
        MainActivity activity = AppHarness.start();
        AppHarness.send(1, "Controller test");
        assertEquals("Controller test", activity.getTitle().toString());
    }

    @Test
    public void command2SwitchesBetweenFullscreenAndWindowed() {
        MainActivity activity = AppHarness.start();
        Window window = activity.getWindow();
        // Integer 1 turns fullscreen on: the fullscreen window flag, sticky immersive system UI
        // and drawing into the short-edge display cutout.
        AppHarness.send(2, 1);
        assertTrue(SDLActivity.mFullscreenModeActive);
        assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, window.getAttributes().layoutInDisplayCutoutMode);
        // The string "1" is not read as 1; it switches fullscreen off, clearing the fullscreen
        // flag and setting FLAG_FORCE_NOT_FULLSCREEN.
        AppHarness.send(2, "1");
        assertFalse(SDLActivity.mFullscreenModeActive);
        assertEquals(0, window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN) != 0);
        // Fullscreen is turned back on first so that integer 0 has something to switch off.
        AppHarness.send(2, 1);
        AppHarness.send(2, 0);
        assertFalse(SDLActivity.mFullscreenModeActive);
    }

    @Test
    public void command3HidesTheKeyboardAndRefocusesTheSurface() {
        AppHarness.start();
        // Sets up the state that command 3 undoes: the keyboard marked as shown and the text edit
        // holding focus.
        SDLActivity.mScreenKeyboardShown = true;
        SDLActivity.mTextEdit.requestFocus();
        AppHarness.send(3, null);
        // Hiding shrinks the text edit's layout to 0 by 0 and hands focus back to the surface.
        assertEquals(0, SDLActivity.mTextEdit.getLayoutParams().width);
        assertEquals(0, SDLActivity.mTextEdit.getLayoutParams().height);
        assertFalse(SDLActivity.mScreenKeyboardShown);
        assertTrue(SDLActivity.mSurface.isFocused());

        // With no text edit the command does nothing and the keyboard flag stays set; the test
        // also passes only if the null does not throw.
        SDLActivity.mTextEdit = null;
        SDLActivity.mScreenKeyboardShown = true;
        AppHarness.send(3, null);
        assertTrue(SDLActivity.mScreenKeyboardShown);
    }

    @Test
    public void command5KeepsTheScreenOnOrLetsItSleep() {
        MainActivity activity = AppHarness.start();
        // An argument of 1 sets FLAG_KEEP_SCREEN_ON and 0 clears it.
        AppHarness.send(5, 1);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        AppHarness.send(5, 0);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void command32809OpensTheStorePageAndSwallowsARefusal() {
        MainActivity activity = AppHarness.start();
        // Robolectric records started activities instead of launching them, so the store intent
        // can be read back here.
        AppHarness.send(32809, null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The market URI names the app's own package.
        assertEquals("market://details?id=uk.co.powgames.gamecondiag", started.getDataString());

        boolean[] refused = {false};
        // prepareToLeaveProcess runs as the intent is handed over during the start, so this throw
        // happens inside the command, just as a refused start would.
        activity.launchIntent = new Intent(Intent.ACTION_VIEW) {
            @Override
            public void prepareToLeaveProcess(Context context) {
                refused[0] = true;
                throw new SecurityException("refused");
            }
        };
        AppHarness.send(32809, null);
        // The override ran, so the start was attempted, and send returned normally, so the command
        // caught the SecurityException.
        assertTrue(refused[0]);
    }
}
