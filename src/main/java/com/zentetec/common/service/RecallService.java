/*
 * Runs registered scheduled tasks from a JobScheduler job and re-arms that job after each run.
 * onStartJob hands the work to a RecallJobTask on AsyncTask's serial executor. Its background step
 * checks that the screen is on and that the last-run time kept by ScheduleJobService is at least
 * the minimum interval old. It then stamps the time and runs each task whose shouldRun is true.
 * onPostExecute schedules the next job with id 1 and only then reports the current job finished.
 */
package com.zentetec.common.service;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;
import android.support.v7.widget.app.AppContext;
import android.support.v7.widget.trace.LogFacade;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 唤醒服务
 */
@TargetApi(Build.VERSION_CODES.N)
public class RecallService extends JobService {
    /**
     * Shared by all job runs and read by computeMinInterval; copy-on-write, so a run iterates a
     * snapshot and tasks added meanwhile neither throw nor join the current loop.
     */
    public static List<ScheduleJobService.ScheduledTask> scheduledTasks = new CopyOnWriteArrayList<>();
    /**
     * Set in onStartJob and read in onStopJob so a stop can cancel the work in progress.
     */
    public AsyncTask<Void, Void, Void> runningTask;
    /**
     * 获取调度间隔
     */
    public static long getMinimumInterval() {
        return computeMinInterval();
    }

    /**
     * Starts at 300000 ms and only ever lowers it: task intervals of 60000 and 600000 give 60000,
     * and an empty list gives 300000.
     */
    public static long computeMinInterval() {
        // 初始值为5分钟
        long minInterval = 5 * 60 * 1000;
        for (ScheduleJobService.ScheduledTask scheduledTask : scheduledTasks) {
            if (scheduledTask.getInterval() < minInterval) {
                minInterval = scheduledTask.getInterval();
            }
        }
        return minInterval;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        try {
            // onPreExecute runs here on the calling thread and doInBackground on the serial
            // executor, so runs of this task never overlap each other or other serial AsyncTasks.
            runningTask = new RecallJobTask(getApplicationContext(), this, scheduledTasks, params);
            runningTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // true keeps the job active until onPostExecute calls jobFinished; the false above ends it
        // at once when the task could not be started.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        AsyncTask<Void, Void, Void> task = runningTask;
        if (task != null) {
            // cancel(true) may interrupt the background thread, and a cancelled AsyncTask skips
            // onPostExecute.
            task.cancel(true);
            runningTask = null;
        }
        // The task is cancelled before onPostExecute schedules the next job, so true asks the
        // system to run this stopped job again.
        return true;
    }



    /**
     * Weak references let the service and context be collected while work is pending; a cleared
     * context skips rescheduling and a cleared service skips jobFinished.
     */
    public static class RecallJobTask extends AsyncTask<Void, Void, Void> {
        public WeakReference<Context> contextRef;
        public WeakReference<JobService> serviceRef;
        public List<ScheduleJobService.ScheduledTask> tasks;
        public JobParameters params;
        public JobScheduler jobScheduler;

        public RecallJobTask(Context context, JobService jobService, List<ScheduleJobService.ScheduledTask> scheduledTasks, JobParameters params) {
            // 使用弱引用持有Context与Service
            contextRef = new WeakReference<>(context);
            serviceRef = new WeakReference<>(jobService);
            this.tasks = scheduledTasks;
            this.params = params;
        }

        @Override
        public Void doInBackground(Void... params) {
            runScheduledTasks();
            return null;
        }

        public final void runScheduledTasks() {
            LogFacade.debug("test","JobExecutingService: handle job");
            PowerManager pm = (PowerManager)AppContext.getContext().getSystemService(Context.POWER_SERVICE);
            // A screen-off run returns without stamping the last-run time, so the next run with
            // the screen on still finds the tasks due.
            if(!pm.isScreenOn()) {
                return;
            }

            long lastRunTime = ScheduleJobService.getLastRunTime();

            long currentTime = System.currentTimeMillis();
            // The minimum comes from RecallService.scheduledTasks, not from this task's own list;
            // onStartJob passes that same list, so both agree there.
            if((currentTime - lastRunTime) < getMinimumInterval()) {
                // job run time < minimu interval
                return;
            }

            // update
            ScheduleJobService.saveLastRunTime(System.currentTimeMillis());

            // iterate
            for (ScheduleJobService.ScheduledTask task : tasks) {
                // The time is stamped before the loop, so a task that throws still counts as a
                // completed run for the interval check.
                if (task.shouldRun()) {
                    task.run();
                }
            }

        }

        public final void scheduleJob() {
            LogFacade.debug("test", "RecallService: schedule job");
            Context ctx = contextRef.get();
            if (ctx == null) {
                return;
            }

            if (jobScheduler == null) {
                jobScheduler = (JobScheduler) ctx.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            }

            // The id is fixed at 1, so scheduling again replaces any pending job with that id, and
            // cancelJob searches for the same id.
            JobInfo.Builder builder = new JobInfo.Builder(1, new ComponentName(ctx, RecallService.class));
            // 等待时长
            builder.setMinimumLatency(300000L);
            // 最迟等待时长
            builder.setOverrideDeadline(330000L);
            // 重启后需要继续调度
            builder.setPersisted(true);
            // 需要任意网络连接
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            // With a latency of 300000 ms and a deadline of 330000 ms, the next run falls between
            // 5 and 5.5 minutes after this call.
            jobScheduler.schedule(builder.build());
        }

        @Override
        public void onPreExecute() {
            // 开始执行之前删除已存在的相同定时任务
            // A run of the job keeps it: the pending job with id 1 is then the running one, and
            // cancelling it would stop this run.
            if (params == null)
                cancelJob();
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // notify this job is finished
            scheduleJob();
            // scheduleJob runs first so the next job exists before this one is reported finished;
            // false asks for no retry because rescheduling is done by hand.
            JobService jobService = serviceRef.get();
            if (jobService != null)
                jobService.jobFinished(params, false);
        }

        public final void cancelJob() {
            LogFacade.debug("test", "RecallService: cancel all job");
            if (jobScheduler == null) {
                Context ctx = contextRef.get();
                if (ctx == null) {
                    return;
                }
                jobScheduler = (JobScheduler) ctx.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            }

            for (JobInfo info : jobScheduler.getAllPendingJobs()) {
                if (info.getId() == 1) {
                    jobScheduler.cancel(1);
                }
            }
        }


    }

}
