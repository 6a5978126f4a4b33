/*
 * A smoke test that starts MainActivity through AppHarness and prints what it set up: the
 * component and title, and each child of SDL's shared layout with the surface and text edit
 * marked. It also prints the command handler, the surface's generic motion listener, the
 * controller handlers and the billing state. Only three things are asserted: the activity is the
 * SDL singleton, the motion listener is a PointerCaptureInputHandler, and the layout has exactly
 * two children. Everything else is printed for a person to read.
 */
package uk.co.powgames.gamecondiag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RelativeLayout;

import app.handler.PointerCaptureInputHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.libsdl.app.SDLActivity;
import org.libsdl.app.SDLControllerManager;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import support.HandlerHolder;

/** The start command: launches MainActivity as the launcher does and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsMainActivityAndPrintsWhatItShows() {
        MainActivity activity = AppHarness.start();
        RelativeLayout layout = SDLActivity.mLayout;
        System.out.println("Started " + activity.getComponentName().flattenToShortString() + ", title \"" + activity.getTitle() + "\"");
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            System.out.println("  layout child " + i + ": " + child.getClass().getSimpleName() + (child == SDLActivity.mSurface ? " (surface)" : child == SDLActivity.mTextEdit ? " (text edit)" : ""));
        }
        // View keeps its listeners in a private ListenerInfo object and offers no getter for the
        // generic motion listener, so both fields are read by reflection, and the read fails if
        // the platform renames either field.
        Object motion = ReflectionHelpers.getField(ReflectionHelpers.getField(SDLActivity.mSurface, "mListenerInfo"), "mOnGenericMotionListener");
        System.out.println("  command handler: " + HandlerHolder.handler.getClass().getSimpleName());
        System.out.println("  surface motion listener: " + motion.getClass().getSimpleName());
        System.out.println("  joystick handler: " + SDLControllerManager.mJoystickHandler.getClass().getSimpleName() + ", haptic handler: " + SDLControllerManager.mHapticHandler.getClass().getSimpleName());
        System.out.println("  billing ready: " + activity.billingClient.isReady() + ", \"noads\" details: " + activity.skuDetails.parsedJson + ", purchaseStatus " + MainActivity.purchaseStatus);
        assertSame(activity, SDLActivity.mSingleton);
        assertTrue(motion instanceof PointerCaptureInputHandler);
        assertEquals(2, layout.getChildCount());
    }
}
