/*
 * Reads and writes QuickCleanSettings for a settings screen. isRunning maps to the quick-clean
 * flag and isActive to the auto-clean flag. setEnabled stores the float-permission dialog state.
 * setChecked compares the new value with isRunning before writing it, so that order must stay.
 */
package android.support.v7.widget.presenter;

import android.content.Context;
import android.support.v7.widget.base.BasePresenter;
import android.support.v7.widget.cleaner.QuickCleanSettings;
import android.support.v7.widget.contract.SwitchContract;
import android.support.v7.widget.contract.SwitchView;

public class SwitchPresenter extends BasePresenter<SwitchView> implements SwitchContract {

    public QuickCleanSettings settings = QuickCleanSettings.getInstance();

    public SwitchPresenter(Context context) {
        super(context);
    }

    /**
     * Despite the name, only stores the float-permission dialog state.
     */
    public void setEnabled(boolean enabled) {
        settings.setFloatPermissionDialogState(enabled);
    }

    public void setChecked(boolean enabled) {
        // The change callback fires only when enabled differs from isQuickCleanEnabled(). The
        // quick-clean flag is written either way.
        if (isRunning() != enabled) {
            settings.onQuickCleanChanged(enabled);
        }

        settings.setQuickCleanEnabled(enabled);
    }

    public boolean isActive() {
        return settings.isAutoCleanEnabled();
    }

    public boolean isRunning() {
        return settings.isQuickCleanEnabled();
    }
}
