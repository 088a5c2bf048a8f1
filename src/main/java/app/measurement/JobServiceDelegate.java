/*
 * Callbacks that a job service hands off: a job-id check, intent handling and job stop.
 */
package app.measurement;

import android.app.job.JobParameters;
import android.content.Intent;

public interface JobServiceDelegate {
    boolean checkJobId(final int id);

    void handleIntent(final Intent intent);

    void onStopJob(JobParameters parameters);
}
