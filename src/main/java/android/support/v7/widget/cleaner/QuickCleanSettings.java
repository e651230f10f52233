/*
 * Stores the quick-clean switch in global preferences, reading it as off when unset. Auto-clean is
 * always reported as disabled, and onQuickCleanChanged does nothing.
 */
package android.support.v7.widget.cleaner;

import android.support.v7.widget.contract.IQuickCleanSettings;
import android.support.v7.widget.util.PrefsHelper;

public class QuickCleanSettings implements IQuickCleanSettings {

    @Override
    public boolean isQuickCleanEnabled() {
        return PrefsHelper.getGlobal().getBoolean("SettingsQuickCleanSwitchState", false);
    }

    @Override
    public boolean isAutoCleanEnabled() {
        return false;
    }

    @Override
    public void onQuickCleanChanged(boolean enabled) {

    }

    /**
     * Stores the float-permission dialog flag; this class never reads it back.
     */
    public void setFloatPermissionDialogState(boolean enabled) {
        PrefsHelper.getGlobal().putBoolean("GrantFloatPermissionDialogState", enabled);
    }

    public void setQuickCleanEnabled(boolean enabled) {
        PrefsHelper.getGlobal().putBoolean("SettingsQuickCleanSwitchState", enabled);
    }

    private static QuickCleanSettings instance;

    /**
     * Created lazily with double-checked locking on the class object, so every caller shares one
     * instance.
     */
    public static QuickCleanSettings getInstance() {
        if (instance == null) {
            synchronized (QuickCleanSettings.class) {
                if (instance == null) {
                    instance = new QuickCleanSettings();
                }
            }
        }
        return instance;
    }

}
