/*
 * An immutable event carrying one junk item's size and its app's package name, both fixed at
 * construction.
 */
package android.support.v7.widget.event;

/**
 * A junk item of an app was found during the scan.
 */
public class AppJunkFoundEvent {

    public final long size;
    public final String packageName;

    public AppJunkFoundEvent(long size, String packageName) {
        this.size = size;
        this.packageName = packageName;
    }
}
