/*
 * Marks a job builder as expedited before the job is built.
 */
package app.handler;

import android.app.job.JobInfo;

public abstract class JobInfoHelper {
    public static void setExpedited(JobInfo.Builder builder) {
        builder.setExpedited(true);
    }
}
