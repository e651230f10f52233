package android.support.v7.widget.contract;

/**
 * Marks a presenter of the JunkDirStats screen.
 */
public interface JunkDirStatsContract {
}
