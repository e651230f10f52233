package android.support.v7.widget.contract;

/**
 * View of the settings screen; the presenter calls back nothing.
 */
public interface SettingsPageView {
}
