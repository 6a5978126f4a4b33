/*
 * Runs the app on Robolectric's main looper. start builds MainActivity from its launcher intent
 * and waits until the start-up billing answers have arrived; send queues a command on the shared
 * handler; settle and billingAnswered bridge the background billing thread and the paused main
 * looper. Tests call start first, because send needs the handler that onCreate installs.
 */
package uk.co.powgames.gamecondiag;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import support.HandlerHolder;

/** Starts the app from its launcher intent and sends commands as the native side posts them. */
final class AppHarness {
    static MainActivity start() {
        // The statics outlive each activity, so they are reset before one is built.
        MainActivity.purchaseStatus = 0;
        MainActivity.bannerLoaded = false;
        MainActivity.bannerLoading = false;
        MainActivity.adapterStatusEmpty = false;
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // The noads details arrive from the background thread; only then are the remaining
        // start-up requests drained.
        settle(() -> activity.skuDetails != null);
        billingAnswered(activity);
        return activity;
    }

    // Waits for the billing requests asked so far (one background thread runs them in order) and
    // delivers their answers.
    static void billingAnswered(MainActivity activity) {
        try {
            // The no-op task joins the executor's queue behind every earlier request, so its
            // completion means they have run; idle() then delivers the answers they posted to the
            // main looper.
            activity.billingClient.submit(() -> null, 5000L, null, activity.billingClient.executor).get(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void send(int command, Object value) {
        Message msg = HandlerHolder.handler.obtainMessage();
        msg.arg1 = command;
        msg.obj = value;
        HandlerHolder.handler.sendMessage(msg);
        // One looper pass runs the queued command before the test inspects anything.
        settle(() -> true);
    }

    // Billing answers come from a background thread: runs the main looper until done holds.
    static void settle(BooleanSupplier done) {
        // Up to 300 rounds of 10 ms, about three seconds plus looper time, before failing.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("the app did not settle");
    }

    // The messages logged under the tag, one a line.
    static String log(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }
}
