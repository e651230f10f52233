/*
 * Receives activity lifecycle callbacks and forwards only resumes and pauses to the overridable
 * onResume and onPause; the other callbacks do nothing. onPause stamps two wall-clock times for
 * subclasses: one for every activity, and one that skips the activities isIgnored marks.
 */
package android.support.v7.widget.usage;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Base of the usage trackers: registered as activity lifecycle callbacks, it hands each resume and
 * pause of any of the app's activities to onResume / onPause and records the pause times.
 */
public abstract class BaseUsageTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Time of the last pause of any activity.
     */
    protected long lastPauseTime;

    /**
     * Time of the last pause of an activity that is not ignored.
     */
    protected long lastPauseTimeExceptOuterAd;

    public void onResume(Activity activity) {
    }

    /**
     * A subclass that overrides onPause must call super, or the pause times stop updating.
     */
    public void onPause(Activity activity) {
        long now = System.currentTimeMillis();
        lastPauseTime = now;
        if (!isIgnored(activity)) {
            // Both fields are 0 until the first pause; while isIgnored returns false, the two stay
            // equal.
            lastPauseTimeExceptOuterAd = now;
        }
    }

    /**
     * Activities counted only in the "all" figures (outer ads); the app has none.
     */
    public boolean isIgnored(Activity activity) {
        return false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        onPause(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
