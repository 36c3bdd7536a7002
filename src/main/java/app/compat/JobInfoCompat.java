/*
 * Marks a JobInfo.Builder's job as expedited; always passes true.
 */
package app.compat;

import android.app.job.JobInfo;

public final class JobInfoCompat {

    public static void setExpedited(JobInfo.Builder builder) {
        builder.setExpedited(true);
    }
}
