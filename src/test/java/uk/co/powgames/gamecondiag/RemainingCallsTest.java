/*
 * Three Robolectric tests, each building its own objects: a StartupRunnable queues work through a
 * TaskOwner and its SerialRunner, JobInfoHelper marks a job builder as expedited, and
 * VibrationController reads native ad images over a binder the test defines. That binder answers
 * transaction code 2 with a headline string and any other code with a list of a local image
 * binder, a plain string and a second binder. It can also be made to throw on code 2. Only the
 * first test reads logs, through AppHarness.
 */
package uk.co.powgames.gamecondiag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import adsinternal.NativeAdImage;
import adsinternal.NativeAdImageWrapper;
import adsinternal.NativeAdProxy;

import app.handler.JobInfoHelper;
import app.handler.VibrationController;
import app.ui.StartupRunnable;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import work.TaskOwner;

import workexec.SerialRunner;

/** Queued work, expedited jobs and native ad images. */
@RunWith(RobolectricTestRunner.class)
public class RemainingCallsTest {
    @Test
    public void startupRunnableQueuesATaskOnTheOwnersSerialRunner() {
        // Runnable::run executes whatever it is given on this thread before returning, so the log
        // can be read straight after run() with no waiting.
        new StartupRunnable(1, new TaskOwner(new SerialRunner(Runnable::run))).run();
        assertEquals("task 4 ran\n", AppHarness.log("WorkManager"));
    }

    @Test
    public void setExpeditedMakesTheJobExpedited() {
        JobInfo.Builder builder = new JobInfo.Builder(1, new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class));
        JobInfoHelper.setExpedited(builder);
        assertTrue(builder.build().isExpedited());
    }

    @Test
    public void nativeAdImagesAreReadOverTheBinderEvenWhenTheTextFails() {
        Binder localImage = new Binder();
        // The lambda makes the image's asBinder return localImage, so the binder and the interface
        // point at each other.
        NativeAdImage image = () -> localImage;
        // attachInterface makes queryLocalInterface on localImage return image itself, which the
        // assertSame below expects VibrationController to reuse instead of wrapping the binder.
        localImage.attachInterface(image, "com.google.android.gms.ads.internal.formats.client.INativeAdImage");
        Binder remoteImage = new Binder();
        // The same checks run twice, with the text read succeeding and with it throwing, to show
        // the image list is read either way.
        for (boolean textFails : new boolean[]{false, true}) {
            Binder ad = new Binder() {
                @Override
                protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                    // Throws SecurityException for a parcel that does not begin with the
                    // NativeAdProxy descriptor token.
                    data.enforceInterface(NativeAdProxy.DESCRIPTOR);
                    // Only the headline request fails; the image list request still gets its
                    // answer.
                    if (code == 2 && textFails) {
                        throw new RemoteException("text");
                    }
                    reply.writeNoException();
                    if (code == 2) {
                        reply.writeString("headline");
                    } else {
                        // Of the three entries only the two binders are images, so the string in
                        // the middle must be skipped, which the size check of 2 below asserts.
                        reply.writeList(Arrays.asList(localImage, "not a binder", remoteImage));
                    }
                    return true;
                }
            };
            VibrationController controller = new VibrationController(new NativeAdProxy(ad));
            // holders[0] is the attached local image itself; remoteImage has no local interface,
            // so holders[1] wraps something whose asBinder hands back that same binder.
            assertEquals(2, controller.holders.size());
            assertSame(image, ((NativeAdImageWrapper) controller.holders.get(0)).image);
            assertSame(remoteImage, ((NativeAdImageWrapper) controller.holders.get(1)).image.asBinder());
            // Image entries hold no vibrator, so the built-in id finds nothing instead of crashing.
            controller.vibrate(999999, 0.5f, 100);
        }
    }
}
