/*
 * A lazily made, process-wide singleton holding one boolean flag; getInstance is synchronized, so
 * concurrent first calls share one instance.
 */
package android.support.v7.widget.system;

/**
 * Holds the flag the settings screen sets after it opened the system storage settings.
 */
public class StorageSettingsState {

    private static StorageSettingsState instance;

    /**
     * False until set, and held only in memory, so it is false again in a new process.
     */
    private boolean storageSettingsOpened;

    public static synchronized StorageSettingsState getInstance() {
        if (instance == null) {
            instance = new StorageSettingsState();
        }
        return instance;
    }

    public void setStorageSettingsOpened(boolean opened) {
        storageSettingsOpened = opened;
    }
}
