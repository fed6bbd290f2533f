/*
 * Keeps a JobScheduler job rescheduling itself. init schedules job id 0 to run no sooner than one
 * second and no later than three seconds later. Each run of onStartJob calls
 * JHTTPRequest.initHTTPQueueServices with the application context and then calls init again, so
 * the job comes back every one to three seconds. JRequest.getInstance starts the cycle on API
 * levels above Lollipop.
 */
package org.miriria.base;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import org.miriria.connection.InetServices;
import org.miriria.request.JHTTPRequest;

@SuppressLint("NewApi")
public class InitInetQueueServices extends JobService {

    /********************************************************************** INIT INET SERVICES */
    public static void init(Context context) {
        ComponentName serviceName = new ComponentName(context, InitInetQueueServices.class);
        // Every call reuses job id 0, so scheduling replaces any still-pending job with that id
        // rather than adding a second one.
        JobInfo.Builder builder = new JobInfo.Builder(0, serviceName);
        builder.setMinimumLatency(1 * 1000); //wait at least a sec
        builder.setOverrideDeadline(3 * 1000); //queueing for 3 seconds

        JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
        if(InetServices.logging){
            Log.e("InitInetServices","Queue initializing... ");
        }
        jobScheduler.schedule(builder.build());
    }

    /********************************************************************** INIT, STOP JOB */
    @Override
    public boolean onStartJob(JobParameters params) {
        JHTTPRequest.initHTTPQueueServices(getApplicationContext());
        // Rescheduling from inside the job is what keeps the cycle going; without this call the
        // queue services would run only once.
        InitInetQueueServices.init(getApplicationContext());
        // The work above is done when it returns, so false tells JobScheduler the job is finished.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true asks JobScheduler to reschedule the job if the system stops it before it
        // finishes.
        return true;
    }
    
    
}
