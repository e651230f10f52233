/*
 * Two callbacks that the presenter makes on its view, with no arguments and no results.
 */
package android.support.v7.widget.contract;

/**
 * The view of CacheCleanPresenter.
 */
public interface CacheCleanView {

    void showProgress();

    void onTaskFinished();
}
