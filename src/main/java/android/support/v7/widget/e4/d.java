package android.support.v7.widget.e4;

/**
 * Holds the flag the settings screen sets after it opened the system storage settings.
 */
public class d {

    private static d instance;

    private boolean storageSettingsOpened;

    public static synchronized d f() {
        if (instance == null) {
            instance = new d();
        }
        return instance;
    }

    public void a(boolean opened) {
        storageSettingsOpened = opened;
    }
}
