package android.support.v7.widget.contract;

/**
 * Marks the software-management store (SoftwareManager).
 */
public interface ISoftwareManager {
}
