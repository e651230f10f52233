package android.support.v7.widget.contract;

/**
 * Marks a presenter of the Permission screen.
 */
public interface PermissionContract {
}
