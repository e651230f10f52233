/*
 * Exercises the background parts the app starts, each test on a fresh app from setUp. Covered are
 * the notification service and its buttons, the alarm and job scheduled at start, and the
 * connectivity and home-key receivers. Also covered are the usage counters kept in PrefsHelper,
 * the analytics lines logged under the GrowingIO tag, and the debug file log. Several parts keep
 * static state (ScheduleJobService.tasks, HomeWatcherReceiver.firstListeners, TraceHub.tracer, the
 * global preferences), so tests reset it first or restore it in a finally block.
 */
package com.zentetec.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.support.v7.widget.statistics.StatisticsTracker;
import android.support.v7.widget.trace.DebugLog;
import android.support.v7.widget.trace.TraceHub;
import android.support.v7.widget.trace.TraceLogger;
import android.support.v7.widget.usage.FrequencyTracker;
import android.support.v7.widget.util.PrefsHelper;
import android.view.View;
import android.widget.FrameLayout;

import com.allmate.wifi.R;
import com.allmate.wifi.TestSupport;
import com.lorriren.master.mvp.view.activity.MainActivity;
import com.lorriren.master.mvp.view.fragment.WifiHomeFragment;
import com.zentetec.common.receiver.HomeWatcherReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The background parts MyApplication starts: the persistent notification, the alarm and the job,
 * the two receivers, the usage trackers with their analytics, and the file log.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundPartsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.freshApp();
    }

    @Test
    public void notificationShowsWithItsButtonsAndHomePopsBackToTheHomeScreen() throws Exception {
        // The app start is expected to have queued the notification service, so the first started
        // service must be its intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());

        // create() runs onCreate, which must put the service in the foreground with the
        // notification checked below.
        NotificationService service = Robolectric.buildService(NotificationService.class, started).create().get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(R.layout.de, notification.contentView.getLayoutId());
        // The RemoteViews are inflated into a throwaway parent so their buttons can be found and
        // clicked like normal views.
        View shown = notification.contentView.apply(app, new FrameLayout(app));
        for (int id : new int[]{R.id.of, R.id.p1, R.id.ns, R.id.pg, R.id.p6, R.id.ob}) {
            assertTrue(shown.findViewById(id).hasOnClickListeners());
        }

        // The app is open with settings over its home page.
        MainActivity activity = TestSupport.launchHome();
        WifiHomeFragment homePage = TestSupport.home(activity);
        homePage.iv_setting.performClick();
        TestSupport.idle(100);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(homePage.isVisible());

        // This button must broadcast the home action to the app's own package with EX_FM 2; the
        // last sent broadcast is taken as that one.
        shown.findViewById(R.id.of).performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent home = sent.get(sent.size() - 1);
        assertEquals("com.allmate.wifi.ACTION_HOME", home.getAction());
        assertEquals(app.getPackageName(), home.getPackage());
        assertEquals(2, home.getIntExtra("EX_FM", 0));
        // The app's receiver hands it to MainActivity, which pops back to the home page.
        TestSupport.idleUntil(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 0, 3000);
        assertTrue(homePage.isVisible());
    }

    @Test
    public void alarmAndJobAreScheduledAndTheAlarmRunsTheTaskList() throws Exception {
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(1);
        assertEquals(RecallService.class.getName(), job.getService().getClassName());

        PendingIntent alarm = null;
        // Alarms are matched by the action of their saved intent; if several carry the schedule
        // action, the last one found is kept.
        for (ShadowAlarmManager.ScheduledAlarm scheduled : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (ScheduleJobService.getScheduleAction().equals(shadowOf(scheduled.operation).getSavedIntent().getAction())) {
                alarm = scheduled.operation;
            }
        }
        assertNotNull(alarm);
        final AtomicInteger runs = new AtomicInteger();
        // A task that always wants to run, so handling the started intent must run it exactly
        // once.
        ScheduleJobService.tasks.add(new ScheduleJobService.ScheduledTask() {
            public boolean shouldRun() {
                return true;
            }

            public void run() {
                runs.incrementAndGet();
            }

            public long getInterval() {
                return 1;
            }
        });
        try {
            // The alarm fires: its broadcast reaches SchelduleJobReceiver, which starts the service.
            alarm.send();
            TestSupport.idle(50);
            Intent started;
            // getNextStartedService removes each intent it returns, so the loop drops other
            // services' starts until the ScheduleJobService one comes up.
            do {
                started = shadowOf(app).getNextStartedService();
            } while (!ScheduleJobService.class.getName().equals(started.getComponent().getClassName()));
            // create() only runs onCreate, so onHandleIntent is called directly with the started
            // intent.
            ScheduleJobService service = Robolectric.buildService(ScheduleJobService.class, started).create().get();
            service.onHandleIntent(started);
            assertEquals(1, runs.get());
        } finally {
            // tasks is static, so it is emptied even when an assertion fails; this clears the
            // whole list, not only the task added here.
            ScheduleJobService.tasks.clear();
        }
    }

    @Test
    public void theRunningJobStaysScheduledAndAStoppedOneAsksToRunAgain() {
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Parameters for job id 1, built through the platform constructor with the other fields
        // null.
        JobParameters params = new JobParameters(null, null, 1, null, null, null, 0, false, false, false, null, null, null);
        RecallService service = Robolectric.buildService(RecallService.class).create().get();
        // The system runs the job MyApplication scheduled; cancelling a running job would stop it.
        assertTrue(service.onStartJob(params));
        assertNotNull(scheduler.getPendingJob(1));
        // The shadow records jobFinished, so this waits for the first run to finish.
        TestSupport.idleUntil(() -> shadowOf(service).getIsJobFinished(), 3000);

        // The system stops the next run, e.g. the network is lost: the job asks to be run again.
        assertTrue(service.onStartJob(params));
        // true from onStopJob asks the scheduler to run the job again.
        assertTrue(service.onStopJob(params));
    }

    @Test
    public void receiversAreRegisteredAndDispatch() {
        // With no active network, the connectivity broadcast must end in the no-connection toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.idle(50);
        assertEquals("当前无网络连接，请检查网络设置", ShadowToast.getTextOfLatestToast());

        final AtomicInteger calls = new AtomicInteger();
        // The close-system-dialogs broadcast with secondReasonValue as its reason must reach this
        // counting listener exactly once.
        HomeWatcherReceiver.FirstEventListener listener = calls::incrementAndGet;
        HomeWatcherReceiver.addFirstListener(listener);
        try {
            app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
                    .putExtra(HomeWatcherReceiver.reasonExtraKey, HomeWatcherReceiver.secondReasonValue));
            TestSupport.idle(50);
            assertEquals(1, calls.get());
        } finally {
            HomeWatcherReceiver.firstListeners.remove(listener);
        }
    }

    @Test
    public void anActivityStartAndStopUpdateTheStoredUsageAndReachAnalytics() throws Exception {
        // The preference store may outlive an earlier test's app: start from nothing stored.
        PrefsHelper.getGlobal().putInt("SP_KEY_FREQ_DAYS", 0);
        PrefsHelper.getGlobal().putLong("SP_KEY_LAST_PAUSE_TIME", 0);
        ActivityController<? extends Activity> activity = TestSupport.launcher();
        // First open today: count 1 in the bits from 9 up.
        assertEquals(1, PrefsHelper.getGlobal().getInt("SP_KEY_FREQ_DAYS", 0) >> 9);
        activity.pause().stop();
        assertTrue(PrefsHelper.getGlobal().getLong("SP_KEY_LAST_PAUSE_TIME", 0) > 0);
        // IntervalTracker reported the first use on the statistics thread.
        TestSupport.idleUntil(() -> ShadowLog.getLogsForTag("GrowingIO").stream()
                .anyMatch(log -> log.msg.startsWith("track app_interval")), 5000);
    }

    @Test
    public void anEventWithALastKeyWithoutValueIsSentWithItsPairs() {
        // Both argument lists end in a key with no value; the expected lines hold only k1:v1, so
        // the unpaired k2 is dropped.
        StatisticsTracker.trackEvent("oddEvent", -1, "k1", "v1", "k2");
        StatisticsTracker.trackEventJson("oddJsonEvent", "k1", "v1", "k2");
        TestSupport.idleUntil(() -> ShadowLog.getLogsForTag("GrowingIO").stream()
                .filter(log -> log.msg.equals("track oddEvent {\"k1\":\"v1\"}")
                        || log.msg.equals("track oddJsonEvent {\"k1\":\"v1\"}")).count() == 2, 5000);
    }

    @Test
    public void aLaterStartKeepsTheUploadAlarmADayAfterTheFirst() {
        // With no last upload time stored, the first FrequencyTracker schedules the upload alarm
        // afresh.
        PrefsHelper.getGlobal().putLong("SP_KEY_LAST_FREQ_UPLOAD_TIME", 0);
        new FrequencyTracker();
        long first = uploadAlarmTime();
        // The app starts again an hour later.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        new FrequencyTracker();
        assertEquals(first, uploadAlarmTime());
    }

    /**
     * Trigger time of the last scheduled alarm whose intent carries the event-upload action, or -1
     * when there is none.
     */
    private long uploadAlarmTime() {
        long at = -1;
        for (ShadowAlarmManager.ScheduledAlarm scheduled : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if ("com.zentetec.statistics.extrastatistics.EventUploadReceiver".equals(shadowOf(scheduled.operation).getSavedIntent().getAction())) {
                at = scheduled.getTriggerAtMs();
            }
        }
        return at;
    }

    @Test
    public void aDebugLogLineReachesTheLogFileWhenLoggingIsOn() throws Exception {
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        TraceHub.DefaultTracer tracer = new TraceHub.DefaultTracer();
        TraceHub.tracer = tracer;
        try {
            // The tracer's logger appears later than its construction, so the test waits for it.
            TestSupport.idleUntil(() -> tracer.logger != null, 5000);
            // The file gets the line with the console output off.
            tracer.logger.setConsoleEnabled(false);
            DebugLog.debug("BackgroundPartsTest", "line for the file");
            // Flushing writes the buffered line out before the first file in the log directory is
            // read.
            tracer.logger.fileTracer.flush();
            File[] files = TraceLogger.getLogDir().listFiles();
            assertNotNull(files);
            String text = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
            assertTrue(text, text.contains("BackgroundPartsTest: line for the file"));
        } finally {
            // TraceHub.tracer is static, so the default tracer is put back even on failure.
            TraceHub.tracer = TraceHub.DEFAULT_TRACER;
        }
    }
}
