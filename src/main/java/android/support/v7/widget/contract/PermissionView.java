package android.support.v7.widget.contract;

/**
 * The view of the Permission presenter; it calls back nothing.
 */
public interface PermissionView {
}
