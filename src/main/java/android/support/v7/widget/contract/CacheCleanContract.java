package android.support.v7.widget.contract;

/**
 * Marks a presenter of the CacheClean screen.
 */
public interface CacheCleanContract {
}
