/*
 * Finds the running process's name by matching Process.myPid() against the ActivityManager's list
 * of running app processes, and treats the process whose name equals the package name as the main
 * one.
 */
package android.support.v7.widget.system;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;

/**
 * Which of the app's processes the code runs in.
 */
public final class ProcessUtils {

    private ProcessUtils() {
    }

    /**
     * The name of the current process (e.g. "com.allmate.wifi" or "com.allmate.wifi:push"), or
     * null when it cannot be found.
     */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        // Each of the app's processes has its own pid, so the first entry with this pid names the
        // current process.
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    /**
     * True in the process named after the package; false for a null context or an unknown name.
     */
    public static boolean isMainProcess(Context context) {
        return context != null && TextUtils.equals(getProcessName(context), context.getPackageName());
    }
}
