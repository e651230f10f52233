package android.support.v7.widget.contract;

/**
 * Marks a presenter of the SoftwareManage screen.
 */
public interface SoftwareManageContract {
}
