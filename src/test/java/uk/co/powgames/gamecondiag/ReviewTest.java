/*
 * Robolectric tests for the in-app review commands, driven through AppHarness.start and
 * AppHarness.send, which check MainActivity's reviewFlow and reviewPending fields and the Review
 * and PlayCore logs. Whether the Play Store is present depends on whether a package named
 * com.android.vending is installed in Robolectric's package manager, as startWithPlayStore does.
 * Without that package, command 32808 fails with status -1. The last test checks
 * ReviewTaskCompletionSource on its own: a task completes once, and a listener added after
 * completion is called at once.
 */
package uk.co.powgames.gamecondiag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import errors.ReviewErrorCodes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import reviewclient.ReviewFailure;

import reviewinfo.ReviewFlow;

import tasks.ReviewTask;
import tasks.ReviewTaskCompletionSource;

/** In-app review: commands 32808, 32788 and 32789, and the task rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {
    @Test
    public void command32808WithoutThePlayStoreFailsWithErrorMinusOne() {
        MainActivity activity = AppHarness.start();
        // Clears the startup logs so that the first Review entry read below belongs to this
        // command.
        ShadowLog.clear();
        AppHarness.send(32808, null);
        // The failure is logged as the throwable of the Review entry rather than thrown, so the
        // test reads it back from ShadowLog.
        ReviewFailure failure = (ReviewFailure) ShadowLog.getLogsForTag("Review").get(0).throwable;
        assertEquals(-1, failure.status.statusCode);
        // The message joins the status code, its text from ReviewErrorCodes.MESSAGES and the
        // reference link for that code.
        assertEquals("Review Error(-1): " + ReviewErrorCodes.MESSAGES.get(-1)
            + " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#PLAY_STORE_NOT_FOUND)",
            failure.getMessage());
        // A failed request leaves no flow behind for command 32789 to launch.
        assertNull(activity.reviewFlow);
    }

    @Test
    public void command32788PreparesAFlowThroughThePlayStore() {
        MainActivity activity = startWithPlayStore();
        AppHarness.send(32788, null);
        assertNotNull(activity.reviewFlow);
    }

    @Test
    public void command32789LaunchesTheStoredFlowOrTheNextOneToArrive() {
        MainActivity activity = startWithPlayStore();
        // First round: a flow is already stored, so 32789 launches it at once and clears the
        // field.
        activity.reviewFlow = new ReviewFlow();
        AppHarness.send(32789, null);
        assertTrue(AppHarness.log("PlayCore").contains("review sheet shown"));
        assertNull(activity.reviewFlow);
        assertFalse(activity.reviewPending);

        // Second round: no flow is stored, yet the sheet still shows, so 32789 must fetch a new
        // flow and launch it when it arrives, leaving reviewPending false again.
        ShadowLog.clear();
        AppHarness.send(32789, null);
        assertTrue(AppHarness.log("PlayCore").contains("review sheet shown"));
        assertNull(activity.reviewFlow);
        assertFalse(activity.reviewPending);
    }

    @Test
    public void aTaskCompletesOnceAndCallsLateListenersAtOnce() {
        ReviewTaskCompletionSource source = new ReviewTaskCompletionSource();
        source.setResult("flow");
        try {
            // Any second completion is refused with IllegalStateException; fail() is reached only
            // if it was accepted, and its AssertionError is not caught here.
            source.setException(new Exception("second"));
            fail("a second completion was taken");
        } catch (IllegalStateException expected) {
        }
        // A one-element array lets the lambda record the task it was called with.
        ReviewTask[] called = new ReviewTask[1];
        source.task.addOnCompleteListener(task -> called[0] = task);
        // This is checked right after adding the listener, so a listener on an already completed
        // task must run before addOnCompleteListener returns.
        assertSame(source.task, called[0]);
        assertEquals("flow", source.task.result);
    }

    private static MainActivity startWithPlayStore() {
        MainActivity activity = AppHarness.start();
        PackageInfo store = new PackageInfo();
        // Adding a PackageInfo with this package name makes Robolectric's package manager report
        // it as installed, which the review path treats as the Play Store being present.
        store.packageName = "com.android.vending";
        shadowOf(activity.getPackageManager()).installPackage(store);
        return activity;
    }
}
