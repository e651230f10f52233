/*
 * Static getters and setters over the global PrefsHelper store, with one key per value, grouped by
 * feature. Every call goes through prefs(), so this class caches nothing itself. Time values pass
 * through getTime and setTime and default to 0, which the isFirst checks treat as never done.
 * Booleans default to false, so flags meaning "first" are stored inverted and flip on the first
 * mark call. The selected functions are stored as one comma-joined string and parsed back into a
 * fresh set on each load.
 */
package android.support.v7.widget.fragment;

import android.support.v7.widget.app.AppContext;
import android.support.v7.widget.util.PrefsHelper;
import android.text.TextUtils;

import com.allmate.wifi.R;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's settings and function state (last-run times, cached sizes, first-use flags), kept in
 * {@link PrefsHelper}. Times are System.currentTimeMillis() values; 0 means never.
 */
public final class AppSettings {

    /**
     * Fetches the global store on every call; this class keeps no reference of its own.
     */
    private static PrefsHelper prefs() {
        return PrefsHelper.getGlobal();
    }

    /**
     * A missing time key reads as 0L, the value the isFirst checks compare against.
     */
    private static long getTime(String key) {
        return prefs().getLong(key, 0L);
    }

    private static void setTime(String key, long time) {
        prefs().putLong(key, time);
    }

    // ---- home screen and function list ----

    public static boolean isFirstIn() {
        // An inverted flag: the key reads false until markHomeEntered stores true, so this stays
        // true until then.
        return !prefs().getBoolean("home_entered", false);
    }

    public static void markHomeEntered() {
        prefs().putBoolean("home_entered", true);
    }

    public static boolean isTabHintEnabled() {
        return prefs().getBoolean("tab_hint_enabled", false);
    }

    /**
     * When true, MainActivity does not post the permission-state events.
     */
    public static boolean isPermissionCheckDisabled() {
        return prefs().getBoolean("permission_check_disabled", false);
    }

    public static boolean isFunctionPopupShown() {
        return prefs().getBoolean("function_popup_shown", false);
    }

    public static void markFunctionPopupShown() {
        prefs().putBoolean("function_popup_shown", true);
    }

    public static Set<Integer> loadSelectedFunctions() {
        Set<Integer> functions = new HashSet<>();
        // Example: a stored "2,5" splits into "2" and "5" and loads {2, 5}. Empty pieces are
        // skipped, and a non-numeric piece makes Integer.valueOf throw NumberFormatException.
        for (String item : TextUtils.split(prefs().getString("selected_functions"), ",")) {
            if (!item.isEmpty()) {
                functions.add(Integer.valueOf(item));
            }
        }
        return functions;
    }

    public static void saveSelectedFunctions(Set<Integer> functions) {
        // Joins the values in the set's iteration order, e.g. {2, 5} as "2,5"; the order does not
        // matter, because loading rebuilds a set.
        prefs().putString("selected_functions", TextUtils.join(",", functions));
    }

    public static int getSignalScore() {
        return prefs().getInt("signal_score", 0);
    }

    public static void setSignalScore(int score) {
        // Stored as given, with no range check.
        prefs().putInt("signal_score", score);
    }

    public static String getUserAgreement() {
        return prefs().getString("user_agreement");
    }

    public static void setUserAgreement(String value) {
        prefs().putString("user_agreement", value);
    }

    // ---- network speed-up, safety and speed test ----

    public static long getNetSpeedupTime() {
        return getTime("net_speedup_time");
    }

    public static void markNetSpeedup() {
        // Stamps System.currentTimeMillis(), so getNetSpeedupTime stops returning 0.
        setTime("net_speedup_time", System.currentTimeMillis());
    }

    public static int getRootViewHeight() {
        return prefs().getInt("root_view_height", 0);
    }

    public static void setRootViewHeight(int height) {
        prefs().putInt("root_view_height", height);
    }

    public static int getWifiSpeedUpPercent() {
        return prefs().getInt("wifi_speedup_percent", 0);
    }

    public static void setWifiSpeedUpPercent(int percent) {
        prefs().putInt("wifi_speedup_percent", percent);
    }

    public static long getNetSafeTime() {
        return getTime("net_safe_time");
    }

    public static void setNetSafeTime(long time) {
        setTime("net_safe_time", time);
    }

    public static void markNetSafeDone() {
        // Writes the same key as setNetSafeTime, using the current time.
        setNetSafeTime(System.currentTimeMillis());
    }

    public static void setDeviceCount(int count) {
        // Only the count is stored; isDeviceConnected derives its answer from it.
        prefs().putInt("device_count", count);
    }

    public static boolean isDeviceConnected() {
        // True for any stored count above 0; a missing key, 0 or a negative count gives false.
        return prefs().getInt("device_count", 0) > 0;
    }

    public static long getNetSpeedTestTime() {
        return getTime("net_speed_test_time");
    }

    public static void setNetSpeedTestTime(long time) {
        setTime("net_speed_test_time", time);
    }

    /**
     * Base URL of the speed-test server (it serves ping, download and upload); when none is set,
     * the app's R.string.speed_test_server.
     */
    public static String getSpeedTestServer() {
        String server = prefs().getString("speed_test_server");
        // An empty stored string falls back to R.string.speed_test_server, so storing "" restores
        // the default; AppContext must already hold a context.
        return server.isEmpty() ? AppContext.getContext().getString(R.string.speed_test_server) : server;
    }

    public static void setSpeedTestServer(String url) {
        prefs().putString("speed_test_server", url);
    }

    // ---- phone speed-up and cool-down ----

    public static long getPhoneSpeedingTime() {
        return getTime("phone_speeding_time");
    }

    public static void setPhoneSpeedingTime(long time) {
        setTime("phone_speeding_time", time);
    }

    public static long getPhoneCoolDownTime() {
        return getTime("phone_cool_down_time");
    }

    public static void setPhoneCoolDownTime(long time) {
        setTime("phone_cool_down_time", time);
    }

    public static int getMemoryTarget() {
        // A plain int that reads 0 until it is stored.
        return prefs().getInt("memory_target", 0);
    }

    public static void setMemoryTarget(int percent) {
        prefs().putInt("memory_target", percent);
    }

    public static boolean isFirstSpeedingScan() {
        // An inverted flag, like isFirstIn: true until markSpeedingScanShown stores true.
        return !prefs().getBoolean("speeding_scan_shown", false);
    }

    public static void markSpeedingScanShown() {
        prefs().putBoolean("speeding_scan_shown", true);
    }

    public static void markSpeedingResultShown() {
        prefs().putBoolean("speeding_result_shown", true);
    }

    public static String getSpeedUpDate() {
        // Kept as whatever string the caller passes; no date format is enforced here.
        return prefs().getString("speed_up_date");
    }

    public static void setSpeedUpDate(String date) {
        prefs().putString("speed_up_date", date);
    }

    public static int getSpeedUpTimes() {
        // Stored as given; this class does no counting or resetting itself.
        return prefs().getInt("speed_up_times", 0);
    }

    public static void setSpeedUpTimes(int times) {
        prefs().putInt("speed_up_times", times);
    }

    // ---- junk clean ----

    public static long getJunkCleanTime() {
        return getTime("junk_clean_time");
    }

    public static void setJunkCleanTime(long time) {
        setTime("junk_clean_time", time);
    }

    public static void setJunkCleanDate(String date) {
        prefs().putString("junk_clean_date", date);
    }

    public static float getJunkBase() {
        // Reads 0f when nothing is stored.
        return prefs().getFloat("junk_base", 0f);
    }

    public static long getJunkBaseTime() {
        return getTime("junk_base_time");
    }

    public static boolean isFirstJunkClean() {
        // True while the stored junk-clean time is 0; setJunkCleanTime with a non-zero time turns
        // it false, and storing 0 makes it true again.
        return getJunkCleanTime() == 0;
    }

    // ---- deep clean ----

    public static long getDeepCleanTime() {
        return getTime("deep_clean_time");
    }

    public static void setDeepCleanTime(long time) {
        setTime("deep_clean_time", time);
    }

    public static void markDeepCleanDone() {
        // Sends the current time through setDeepCleanTime, so isFirstDeepClean returns false
        // afterwards.
        setDeepCleanTime(System.currentTimeMillis());
    }

    public static boolean isFirstDeepClean() {
        // The same zero-means-never rule as isFirstJunkClean.
        return getDeepCleanTime() == 0;
    }

    public static float getDeepJunkBase() {
        return prefs().getFloat("deep_junk_base", 0f);
    }

    public static void setDeepJunkBase(float megabytes) {
        // No unit conversion or range check is done here.
        prefs().putFloat("deep_junk_base", megabytes);
    }

    public static long getDeepJunkBaseTime() {
        // Reads 0 until setDeepJunkBaseTime stores a time.
        return getTime("deep_junk_base_time");
    }

    public static void setDeepJunkBaseTime(long time) {
        setTime("deep_junk_base_time", time);
    }

    public static void setDeepJunkSize(float size) {
        prefs().putFloat("deep_junk_size", size);
    }

    // ---- short-video and WeChat clean ----

    public static long getVideoCleanTime() {
        return getTime("video_clean_time");
    }

    public static void setVideoCleanTime(long time) {
        setTime("video_clean_time", time);
    }

    public static float getVideoJunkBase() {
        return prefs().getFloat("video_junk_base", 0f);
    }

    public static void setVideoJunkBase(float megabytes) {
        // Stored as given, with no unit conversion or range check.
        prefs().putFloat("video_junk_base", megabytes);
    }

    public static long getVideoJunkBaseTime() {
        return getTime("video_junk_base_time");
    }

    public static void setVideoJunkBaseTime(long time) {
        setTime("video_junk_base_time", time);
    }

    public static void setVideoJunkBytes(long bytes) {
        // Stored as a long under its own key, separate from the float written by setVideoJunkSize;
        // this class does not keep the two in step.
        prefs().putLong("video_junk_bytes", bytes);
    }

    public static void setVideoJunkSize(float size) {
        prefs().putFloat("video_junk_size", size);
    }

    public static long getWechatCleaningTime() {
        return getTime("wechat_cleaning_time");
    }

    public static void setWechatCleaningTime(long time) {
        setTime("wechat_cleaning_time", time);
    }

    public static boolean isFirstWechatClean() {
        // The same zero-means-never rule as the other isFirst checks.
        return getWechatCleaningTime() == 0;
    }

    public static void setWechatJunkSize(float size) {
        prefs().putFloat("wechat_junk_size", size);
    }

    public static long getKillVirusTime() {
        // Reads 0 when nothing is stored, like the other times.
        return getTime("kill_virus_time");
    }

    // ---- result page ----

    public static boolean isFirstFinish() {
        // An inverted flag: true until clearFirstFinish stores true under first_finish_done.
        return !prefs().getBoolean("first_finish_done", false);
    }

    public static void clearFirstFinish() {
        // Stores true under first_finish_done, which makes isFirstFinish return false from then
        // on.
        prefs().putBoolean("first_finish_done", true);
    }

    public static void markResultShown() {
        prefs().putBoolean("result_shown", true);
    }

    public static void markOptimized() {
        prefs().putBoolean("optimized", true);
    }

    public static void setIssueCount(int count) {
        // Stored as given, with no range check.
        prefs().putInt("issue_count", count);
    }

    // ---- quick-clean float window ----

    public static void setFloatGuidePending(boolean pending) {
        // Overwrites the flag with whatever value is passed, true or false.
        prefs().putBoolean("float_guide_pending", pending);
    }
}
