package android.support.v7.widget.event;

/**
 * An app was installed or removed.
 */
public class PackageChangeEvent {
}
