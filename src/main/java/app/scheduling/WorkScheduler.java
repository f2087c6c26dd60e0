package app.scheduling;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

import app.transport.TransportTarget;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import java.util.Objects;

// Schedules the upload of a transport target as a job that runs once a network is available.
public final class WorkScheduler {
    public final Context context;

    public WorkScheduler(Context context) {
        this.context = context;
    }

    // Unless force is set, a job already pending for the target is kept.
    public void schedule(TransportTarget target, int attempt, boolean force) {
        JobScheduler jobs = context.getSystemService(JobScheduler.class);
        int jobId = Objects.hash(target.backendName, target.priority);
        if (!force && jobs.getPendingJob(jobId) != null) {
            return;
        }
        PersistableBundle extras = new PersistableBundle();
        extras.putString("backendName", target.backendName);
        extras.putInt("priority", target.priority);
        extras.putInt("attemptNumber", attempt);
        jobs.schedule(new JobInfo.Builder(jobId, new ComponentName(context, JobInfoSchedulerService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setExtras(extras)
                .build());
    }
}
