package android.support.v7.widget.strategy;

/**
 * Stand-in for the app's remotely configured function strategy (switches for the start-up and
 * notification optimisation ads and the dynamic background icon, served by the maker's strategy
 * service). No such service here: every switch is off.
 */
public final class FunctionStrategy {

    public static boolean isOpenStartUpOptAd() {
        return false;
    }

    public static boolean isOpenNotificationOptAd() {
        return false;
    }

    public static boolean isOpenBackgroundDynamicIcon() {
        return false;
    }
}
