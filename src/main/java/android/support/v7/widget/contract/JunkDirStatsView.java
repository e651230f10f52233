/*
 * One callback that receives the scanning flag together with the path it refers to.
 */
package android.support.v7.widget.contract;

/**
 * The view of JunkDirStatsPresenter: the path being scanned.
 */
public interface JunkDirStatsView {

    void updateScanPath(boolean scanning, String path);
}
