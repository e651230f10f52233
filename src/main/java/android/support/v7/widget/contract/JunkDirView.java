/*
 * One callback that receives whether scanning is in progress and the path concerned.
 */
package android.support.v7.widget.contract;

/**
 * The view of JunkDirPresenter: the path being scanned.
 */
public interface JunkDirView {

    void updateScanPath(boolean scanning, String path);
}
