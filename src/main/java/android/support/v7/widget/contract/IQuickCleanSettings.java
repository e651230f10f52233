/*
 * Two read-only flags, plus one change callback that receives the new quick-clean state.
 */
package android.support.v7.widget.contract;

/**
 * The quick-clean settings the Switch presenter reads and writes.
 */
public interface IQuickCleanSettings {

    boolean isQuickCleanEnabled();

    boolean isAutoCleanEnabled();

    void onQuickCleanChanged(boolean enabled);
}
