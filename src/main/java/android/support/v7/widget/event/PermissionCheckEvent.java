package android.support.v7.widget.event;

/**
 * The permission state is about to be reported.
 */
public class PermissionCheckEvent {
}
